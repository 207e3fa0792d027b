/*
 * Turns each ApiResult for the college checklist screen into changes on the fragment's
 * progressLayout and its checkListAdapter. Each call looks up the layout, clears the adapter
 * unless the result should keep its rows, and then branches on the result type. A success hands
 * list data to ViewStateRunnable and any other data to CheckListBuilder. Both are queued on the
 * recycler view with post rather than run inline. Loading, server error and idle results switch
 * the layout's loading, error and swipe-refresh states.
 */
package app.galroren.listeners

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.util.getString
import app.util.showSnackbar
import app.util.toArrayList
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FieldData
import com.cyrelin.app.ui.common.model.SchoolCheckListModel
import com.cyrelin.app.ui.common.model.SchoolData
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Holds only the fragment and looks the layout up on every call, because fragment.view is null
 * before the view exists or after it is destroyed; then spinner is null and every spinner?. step
 * does nothing, while the adapter clear still runs.
 */
class CheckListResponseHandler(private val fragment: CollagePrepFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val spinner: ApiViewStateConstraintLayout? = fragment.view?.findViewById(R.id.progressLayout)
        // Only success and loading keep the items already shown; a dropped connection during a next page or a pull keeps the rows shown (a snackbar tells)
        val keepsRows = apiResponse is ApiResult.Idle && (fragment.checkListAdapter.isLoading || spinner?.swipeRefreshLayout?.isRefreshing == true)
        // Example: a ServerError, or an Idle with no page load and no pull running, clears the
        // adapter before the branch below; an Idle that arrives while checkListAdapter.isLoading
        // is true skips the clear.
        if (apiResponse !is ApiResult.Success && apiResponse !is ApiResult.Loading && !keepsRows) {
            fragment.checkListAdapter.clear()
        }
        // Read before branching because it feeds both CheckListBuilder, for a success whose data
        // is not a list, and the title of the server error state.
        val emptyMessageText: String? = fragment.getString(R.string.no_check_list)
        when (apiResponse) {
            is ApiResult.Success -> {
                // The refresh helper runs only when a pull-to-refresh is in progress, and before
                // the new data is queued below.
                if (spinner?.swipeRefreshLayout?.isRefreshing == true) {
                    spinner.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            it
                        )
                    }
                }
                // A List payload goes to ViewStateRunnable; a null payload or any other type falls
                // through the elvis to CheckListBuilder. Either one runs later from the view's
                // message queue, so the scroll reset and swipe-refresh changes below happen first.
                apiResponse.data?.let { it as? List<*> }?.also {
                    spinner?.recyclerView?.post(
                        ViewStateRunnable(
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            it,
                            spinner,
                            apiResponse,
                            null,
                            emptyList()
                        )
                    )
                } ?: spinner?.let {
                    spinner.recyclerView?.post(
                        CheckListBuilder(
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            apiResponse,
                            spinner,
                            emptyMessageText,
                            fragment
                        )
                    )
                }
                spinner?.scrollListener?.reset()
                // The table below is built only when there is no recycler view, meaning spinner is
                // null or has no recyclerView; when a recycler view exists, the queued runnable
                // above receives the data instead.
                spinner?.recyclerView ?: run {
                    apiResponse.data?.let { data ->
                        (data as SchoolCheckListModel).let { checkListModel ->
                            fragment.checkListAdapter.apply {
                                clear()
                                // Builds a header row plus one row per school, each holding Rank,
                                // Program and then one cell per fieldsName entry in that order;
                                // for example, 2 schools and 3 fieldsName entries give 3 rows of 5
                                // cells.
                                val schoolDataList: MutableList<SchoolData> = mutableListOf<SchoolData>().apply {
                                    checkListModel.schoolData?.let {
                                        addAll(it.toArrayList().apply {
                                            // The empty SchoolData at index 0 has a null id, which
                                            // is what each check below tests in order to write
                                            // column titles instead of values.
                                            add(0, SchoolData())
                                        }.map { schoolData ->
                                            SchoolData(
                                                fieldData = mutableListOf<FieldData>().apply {
                                                    add(
                                                        FieldData(
                                                            value = if (schoolData.id == null) "Rank" else schoolData.sort.toString(),
                                                            category = "Rank",
                                                            name = "Rank"
                                                        )
                                                    )
                                                    add(
                                                        FieldData(
                                                            value = if (schoolData.id == null) "Program" else schoolData.name,
                                                            category = "Program",
                                                            name = "Program"
                                                        )
                                                    )
                                                    // Takes the school's cell whose schoolChecklistId
                                                    // matches the column, or a new FieldData when there
                                                    // is none, so every row gets the same columns even
                                                    // when a school lacks some answers.
                                                    checkListModel.fieldsName?.forEach { fieldsName ->
                                                        val fieldData = schoolData.fieldData.find { fieldData ->
                                                            fieldData?.schoolChecklistId == fieldsName.id
                                                        } ?: FieldData()
                                                        // A matched FieldData is changed in place, so the
                                                        // object inside checkListModel is altered as well;
                                                        // header cells get category "Field", while school
                                                        // cells take the column's category.
                                                        fieldData.category = if (schoolData.id == null) "Field" else fieldsName.category
                                                        fieldData.name = fieldsName.name
                                                        fieldData.schoolChecklistId = fieldsName.id
                                                        add(fieldData)
                                                    }
                                                },
                                                id = schoolData.id
                                            )
                                        })
                                    }
                                }
                                // Pulling is switched off here, but the block at the end of this
                                // branch sets isEnabled back to true in the same call whenever
                                // spinner is not null.
                                fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)?.swipeRefreshLayout?.isEnabled =
                                    false
                                fragment.checkListAdapter.setItems(schoolDataList)
                            }
                        }
                    }
                    spinner?.showContent(emptyList())
                }
                spinner?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // Stops any pull spinner first, then shows the error state titled with the
                // empty-checklist text, falling back to the server error title only when that text
                // is null.
                spinner?.swipeRefreshLayout?.isRefreshing = false
                spinner?.apply {
                    showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = emptyMessageText
                            ?: getString(R.string.server_error_title),
                        message = "",
                        listener = null,
                        buttonTextRes = R.string.button_try_again,
                    )
                }
            }

            is ApiResult.Loading -> {
                // A next-page load leaves the current rows and screen state alone, runs the
                // animator with 1 on the list, and turns off pulling so a pull cannot start during
                // the page load.
                if (apiResponse.isLoadMore) {
                    spinner?.recyclerView?.let {
                        RecyclerAnimator.animate(
                            1,
                            spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                            it
                        )
                    }
                    spinner?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // Example: isRefresh true shows only the pull spinner and keeps the content;
                    // isRefresh false clears that spinner, shows the full loading state and
                    // disables pulling.
                    spinner?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        spinner?.showLoading()
                        spinner?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Idle -> {
                // Read before the else branch sets isRefreshing to false, so it records whether
                // this Idle ended a pull.
                val isRefreshStart: Boolean = spinner?.swipeRefreshLayout?.isRefreshing == true
                when {
                    // If not able to refresh, show error as items are empty...
                    !isRefreshStart && ((spinner?.recyclerView?.adapter as? BaseListAdapter<*>)?.itemCount
                        ?: 0) <= 0 -> spinner?.apply {
                        showState(
                            iconRes = R.drawable.ic_no_internet_24dp,
                            titleRes = R.string.no_internet_title,
                            messageRes = R.string.no_internet_message,
                            buttonTextRes = R.string.button_try_again,
                            listener = null,
                            isNetworkError = true,
                        )
                    }
                    else -> {
                        // Reached when a pull was running or the adapter holds at least one item;
                        // the rows stay, the spinner stops and pulling is enabled again so the
                        // user can retry.
                        spinner?.swipeRefreshLayout?.isRefreshing = false
                        spinner?.swipeRefreshLayout?.isEnabled = true

                        spinner?.recyclerView?.let {
                            RecyclerUtils.reset(
                                0,
                                spinner.recyclerView?.adapter as? BaseListAdapter<*>,
                                it
                            )
                        }
                        // Show no internet Snackbar on the layout's root view
                        spinner?.rootView?.let {
                            spinner.context?.let { it1 ->
                                it1.showSnackbar(
                                    it,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}
