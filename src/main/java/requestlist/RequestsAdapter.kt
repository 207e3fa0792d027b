package requestlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Notification
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_support_request.*

/** Pending support requests: who asks, with confirm and remove buttons (the request in their tag). */
class RequestsAdapter(private val requestManager: RequestManager, private val clickListener: View.OnClickListener) :
    BaseListAdapter<Notification?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RequestViewHolder(parent.inflate(R.layout.list_item_support_request))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val request = getItem(position) ?: return
        if (holder !is RequestViewHolder) return
        requestManager.loadImage(holder.profileImageView, request.image, R.drawable.ic_avatar)
        holder.nameTextView.text = request.data?.fromName
        holder.confirmButton.tag = request
        holder.removeButton.tag = request
    }

    inner class RequestViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            confirmButton.setOnClickListener(clickListener)
            removeButton.setOnClickListener(clickListener)
        }
    }
}
