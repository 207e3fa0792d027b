package alerts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.loadImage
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Notification

/**
 * Alert rows; a support request or a challenge shows confirm/remove buttons, which go to [listener]. A row opens its
 * challenge, preview or analysis (ItemClickListener case 0, which hands team resources and programs to [listener]);
 * the sender's avatar opens their profile (ClickRouter case 0).
 */
class AlertsAdapter(
    private val glideRequests: RequestManager,
    private val listener: View.OnClickListener,
    private val userId: Int
) : BaseListAdapter<Notification?>() {

    class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun c(): Int = bindingAdapterPosition
    }

    /** The rows, the signed-in user's id and the click listener, as the Java click dispatcher (ItemClickListener case 0) reads them. */
    @JvmField val notifications: ArrayList<Notification?> = items
    @JvmField val viewType = userId
    @JvmField val onClickListener = listener

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) {
            AlertViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_alert, parent, false))
        } else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notification = getItem(position) ?: return
        val view = holder.itemView
        val answerable = (notification.type == "support_request" || notification.type == "challange_create")
        glideRequests.loadImage(view.findViewById<ImageView>(R.id.userImageView), notification.image, R.drawable.ic_avatar)
        view.findViewById<TextView>(R.id.messageTextView).text = notification.data?.message
        view.findViewById<View>(R.id.listItemParent).apply { tag = notification; setOnClickListener(ItemClickListener(this@AlertsAdapter, holder, 0)) }
        view.findViewById<View>(R.id.userImageView).setOnClickListener(ClickRouter(this@AlertsAdapter, holder, 0))
        listOf(R.id.confirmButton, R.id.removeButton).forEach { id ->
            view.findViewById<Button>(id).apply {
                tag = notification
                visibility = if (answerable) View.VISIBLE else View.GONE
                setOnClickListener(listener)
            }
        }
    }
}
