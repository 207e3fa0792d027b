package requestlist

/** Pull-to-refresh of the support requests screen: reloads the list shown ([current], set by its setup). */
object RequestsSwipeRefresh : () -> Unit {
    var current: java.lang.ref.WeakReference<RequestsRecyclerSetup>? = null

    override fun invoke() {
        current?.get()?.reload()
    }
}
