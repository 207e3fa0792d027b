package app.ui.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter of the app's paged lists. [items] holds the rows; while a next page loads, a `null` row at the end
 * stands for the load-more footer ([VIEW_TYPE_LOADING]), which the base class inflates and binds itself.
 * Subclasses bind their rows and create their holders for the other view types.
 */
abstract class BaseListAdapter<T>(val items: ArrayList<T> = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Row click (view, position), for adapters whose rows report clicks through the adapter. */
    var onItemClick: ((View, Int) -> Unit)? = null

    /** True while the load-more footer is shown. */
    val isLoading: Boolean
        get() = items.isNotEmpty() && items[items.size - 1] == null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items.getOrNull(position) == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM

    /** Creates the holder of the load-more footer; subclasses create their rows' holders and call this for the rest. */
    open fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val container = FrameLayout(parent.context)
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        container.setPadding(padding, padding, padding, padding)
        container.addView(
            ProgressBar(parent.context),
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        )
        return LoadingViewHolder(container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)

    fun getItem(position: Int): T? = items.getOrNull(position)

    /** Appends one page of rows (the footer, if shown, is removed first). */
    @Suppress("UNCHECKED_CAST")
    fun setItems(list: List<*>?) {
        setLoading(false)
        if (list.isNullOrEmpty()) return
        val start = items.size
        items.addAll(list as List<T>)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** No rows (the load-more footer does not count). */
    fun isEmpty(): Boolean = items.none { it != null }

    /** A new load is a refresh of rows already shown (pull to refresh) rather than a first load. */
    fun shouldRefresh(): Boolean = !isEmpty()

    /** Shows (`true`) or removes (`false`) the load-more footer at the end of the list. */
    @Suppress("UNCHECKED_CAST")
    fun setLoading(loading: Boolean) {
        if (loading == isLoading) return
        if (loading) {
            items.add(null as T)
            notifyItemInserted(items.size - 1)
        } else {
            val index = items.size - 1
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        const val VIEW_TYPE_ITEM = 100
        const val VIEW_TYPE_LOADING = 101
    }
}
