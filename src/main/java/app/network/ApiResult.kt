package app.network

/**
 * Base class for handling API results
 */
sealed class ApiResult<out T> {

    /**
     *  Notify UI to show loading state
     * @param isRefresh is Swipe to Refresh
     * @param isLoadMore is LoadMore from bottom scroll
     */
    data class Loading(
        val isRefresh: Boolean = false,
        val isLoadMore: Boolean = false
    ) : ApiResult<Nothing>()

    /**
     *  Notify UI to show success state and display results from API
     * @param data contains data from API
     */
    data class Success<out T>(
        val data: T?,
        val successMessage: String?
    ) : ApiResult<T>()

    /**
     *  Notify to show server error
     * @param errorMessage is server error message
     */
    data class ServerError(
        val errorMessage: String
    ) : ApiResult<Nothing>()

    /**
     *  Notify to show unauthorized access error
     * @param errorMessage is server error message
     */
    data class UnauthorizedAccess(
        val errorMessage: String = "You are unauthorized to access the requested resource. Please log in."
    ) : ApiResult<Nothing>()

    /**
     *  Notify to show error response from API
     */
    data class ApiError(
        val apiErrorMessage: String? = null
    ) : ApiResult<Nothing>()

    /**
     *  Notify to show success state on empty data
     */
    object Empty : ApiResult<Nothing>()

    /**
     *  Default or idle state
     */
    object Idle : ApiResult<Nothing>()
}
