/*
 * Four lifecycle hooks for reporting the progress of a paged load.
 */
package callbacks

interface PagerCallbacks {
    fun onStarted()

    fun onSucceeded()

    fun onFailed()

    fun onFinished()
}
