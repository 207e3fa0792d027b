package com.cyrelin.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrelin.app.R

/**
 * The screens' API state container: shows the screen's own content, a loading indicator, or a state view (icon,
 * title, message and a retry button) for empty lists, server errors and no internet. It also holds the list of a
 * paged screen: a [SwipeRefreshLayout] with a [RecyclerView] (its own, or the screen's when the screen's layout
 * puts one inside it or hands one over), pull to refresh and load-more at the end of the list.
 */
class ApiViewStateConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private enum class State { CONTENT, LOADING, STATE_VIEW }

    /** Calls [onLoadMore] once when the list is scrolled near its end, until [reset] after the page arrived. */
    class LoadMoreScrollListener(private val onLoadMore: () -> Unit) : RecyclerView.OnScrollListener() {
        private var loading = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy <= 0 || loading) return
            val lastVisible = when (val layoutManager = recyclerView.layoutManager) {
                is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: 0
                else -> return
            }
            val itemCount = recyclerView.layoutManager?.itemCount ?: 0
            if (lastVisible >= itemCount - VISIBLE_THRESHOLD) {
                loading = true
                onLoadMore()
            }
        }

        /** The requested page was handled: a further scroll to the end may load the next one. */
        fun reset() {
            loading = false
        }
    }

    private val ownSwipeRefreshLayout: SwipeRefreshLayout
    private val ownRecyclerView: RecyclerView
    private val progressView: View
    private val stateView: View
    private val ownViews: List<View>

    private var swipeLayout: SwipeRefreshLayout?
    private var listView: RecyclerView?
    private var loadMoreListener: LoadMoreScrollListener? = null
    private var onRefresh: (() -> Unit)? = null

    private var shownState = State.CONTENT
    private val hiddenContent = LinkedHashMap<View, Int>()

    val swipeRefreshLayout: SwipeRefreshLayout?
        get() = swipeLayout

    val recyclerView: RecyclerView?
        get() = listView

    val scrollListener: LoadMoreScrollListener?
        get() = loadMoreListener

    init {
        val before = childCount
        View.inflate(context, R.layout.layout_api_view_state, this)
        ownViews = (before until childCount).map { getChildAt(it) }
        ownSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)!!
        ownRecyclerView = ownSwipeRefreshLayout.findViewById(R.id.recyclerView)!!
        progressView = findViewById(R.id.stateProgressBar)!!
        stateView = findViewById(R.id.stateView)!!
        swipeLayout = ownSwipeRefreshLayout
        listView = ownRecyclerView
    }

    /** A swipe-refresh layout or list that the screen's layout puts inside this one is used instead of the own. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val screenViews = (0 until childCount).map { getChildAt(it) }.filter { it !in ownViews }
        val screenSwipe = screenViews.firstNotNullOfOrNull { findDescendant(it, SwipeRefreshLayout::class.java) }
        val screenList = screenViews.firstNotNullOfOrNull { findDescendant(it, RecyclerView::class.java) }
        if (screenSwipe != null) {
            removeView(ownSwipeRefreshLayout)
            swipeLayout = screenSwipe
        }
        if (screenList != null) {
            listView = screenList
        }
    }

    private fun <V : View> findDescendant(view: View, type: Class<V>): V? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findDescendant(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    /** The own list is shown as soon as a screen sets it up or pulls it to refresh. */
    private fun useOwnList() {
        if (swipeLayout !== ownSwipeRefreshLayout || ownSwipeRefreshLayout.visibility == VISIBLE) return
        if (shownState == State.CONTENT) {
            ownSwipeRefreshLayout.visibility = VISIBLE
        } else {
            hiddenContent[ownSwipeRefreshLayout] = VISIBLE
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        loadMoreListener?.let {
            listView?.removeOnScrollListener(it)
            recyclerView.addOnScrollListener(it)
        }
        listView = recyclerView
    }

    fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeLayout = swipeRefreshLayout
        onRefresh?.let { refresh -> swipeRefreshLayout.setOnRefreshListener { refresh() } }
    }

    fun setupRecyclerView(setup: RecyclerView.() -> Unit) {
        val list = listView ?: return
        list.setup()
        if (list === ownRecyclerView) useOwnList()
    }

    /** Pull to refresh runs [refresh]; the state view's button runs it too when no listener is given. */
    fun setOnSwipeRefreshLayout(refresh: () -> Unit) {
        onRefresh = refresh
        swipeLayout?.let {
            it.isEnabled = true
            it.setOnRefreshListener { refresh() }
        }
        useOwnList()
    }

    fun setOnLoadMore(loadMore: () -> Unit) {
        loadMoreListener?.let { listView?.removeOnScrollListener(it) }
        loadMoreListener = LoadMoreScrollListener(loadMore).also { listView?.addOnScrollListener(it) }
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeLayout?.isRefreshing = refreshing
    }

    /** Hides the screen's content (except the views in [skipIds]) and shows the loading indicator. */
    fun showLoading(skipIds: List<Any?> = emptyList<Int>()) {
        hideContent(skipIds)
        stateView.visibility = GONE
        progressView.visibility = VISIBLE
        shownState = State.LOADING
    }

    /** Shows the screen's content again as it was before loading or a state (views in [skipIds] are left as they are). */
    fun showContent(skipIds: List<Any?> = emptyList<Int>()) {
        progressView.visibility = GONE
        stateView.visibility = GONE
        for ((view, visibility) in hiddenContent) {
            if (view.id == NO_ID || view.id !in skipIds) view.visibility = visibility
        }
        hiddenContent.clear()
        shownState = State.CONTENT
    }

    /**
     * Shows the state view for an empty list, a server error or no internet ([isNetworkError]): an icon, a title and a
     * message (each from a resource or a text), and a button whose click goes to [listener], or, without one, to
     * the pull-to-refresh action. The screen's views in [skipIds] stay as they are.
     */
    fun showState(
        @DrawableRes iconRes: Int = R.drawable.ic_footy_logo,
        @StringRes titleRes: Int? = null,
        title: CharSequence? = null,
        @StringRes messageRes: Int? = null,
        message: CharSequence? = null,
        @StringRes buttonTextRes: Int = 0,
        listener: OnClickListener? = null,
        isNetworkError: Boolean = false,
        buttonText: String? = null,
        skipIds: List<Any?> = emptyList<Int>()
    ) {
        hideContent(skipIds)
        progressView.visibility = GONE

        stateView.findViewById<ImageView>(R.id.stateIconImageView)!!.setImageResource(iconRes)
        setStateText(stateView.findViewById(R.id.stateTitleTextView)!!, title ?: titleRes?.let { context.getString(it) })
        setStateText(
            stateView.findViewById(R.id.stateMessageTextView)!!,
            message ?: messageRes?.let { context.getString(it) }
        )

        val button = stateView.findViewById<Button>(R.id.errorButton)!!
        val label = buttonText?.takeIf { it.isNotEmpty() }
            ?: buttonTextRes.takeIf { it != 0 }?.let { context.getString(it) }
        val refresh = onRefresh
        button.visibility = if (label != null && (listener != null || refresh != null)) VISIBLE else GONE
        button.text = label
        button.setOnClickListener { view ->
            if (listener != null) listener.onClick(view) else refresh?.invoke()
        }

        // without a connection the list can also be pulled to try again
        if (isNetworkError && refresh != null) swipeLayout?.isEnabled = true

        stateView.visibility = VISIBLE
        shownState = State.STATE_VIEW
    }

    private fun setStateText(textView: TextView, text: CharSequence?) {
        textView.text = text
        textView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    private fun hideContent(skipIds: List<*>) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === progressView || child === stateView) continue
            if (child.id != NO_ID && child.id in skipIds) continue
            if (child !in hiddenContent) hiddenContent[child] = child.visibility
            child.visibility = GONE
        }
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 2
    }
}
