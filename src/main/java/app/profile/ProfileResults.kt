package app.profile

import app.network.ApiResult

/** The data of a successful result as [T]; null for any other result or data. */
inline fun <reified T> ApiResult<*>.getResultsConvert(): T? = (this as? ApiResult.Success<*>)?.data as? T
