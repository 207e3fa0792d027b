/*
 * Backs a RecyclerView of school rows. Every view type except 101 gets a school row, which is
 * filled on bind from the school at that position in the list shared with the base adapter.
 * Tapping a row opens the school profile, and tapping its check icon goes to the listener given at
 * construction.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.School
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_school.*
import app.util.loadImage
import app.util.navigate

// The same list instance is kept here and handed to the base adapter.
class SchoolAdapter private constructor(
    val schools: ArrayList<School>,
    private val imageLoader: RequestManager,
    private val onClickListener: View.OnClickListener
) : BaseListAdapter<School>(schools) {

    /**
     * The only public constructor starts with an empty list, and callers fill schools afterward,
     * which the base adapter sees too.
     */
    constructor(imageLoader: RequestManager, onClickListener: View.OnClickListener) : this(ArrayList(), imageLoader, onClickListener)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != SchoolAdapter.viewType) {
            SchoolViewHolder(parent.inflate(R.layout.list_item_school))
        } else
            super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SchoolViewHolder -> {
                val school = schools[position]
                school?.let {
                    // The tag is refreshed on every bind, so a recycled holder's icon always
                    // carries its current row position.
                    holder.checkImageView.tag = holder.adapterPosition
                    imageLoader.loadImage(holder.programImageView, school.image)
                    holder.schoolNameTextView.text = school.schoolName
                    // Only the first two characters of the division and the first three of the
                    // conference are shown, and a null name leaves the text empty.
                    holder.divTextView.text = school.divisionName?.substring(0, 2)
                    holder.confTextView.text = school.conferenceName?.substring(0, 3)
                    holder.rpiTextView.text = school.stateName
                    holder.recTextView.text = school.winLossTie
                    // Only ischecked == 1 shows the check mark, and any other value, including 0,
                    // shows the add icon.
                    if (school.ischecked != 1) {
                        holder.checkImageView.setImageResource(R.drawable.ic_circle_add)
                    } else {
                        holder.checkImageView.setImageResource(R.drawable.ic_check_mark)
                    }
                }
            }
        }
    }

    inner class SchoolViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // The bundle initializer for the profile navigation is built from this adapter and the
            // holder that was tapped.
            containerView.setOnClickListener { it.navigate(R.id.schoolProfileFragment, SchoolBundleInitializer(this@SchoolAdapter, this)) }
            checkImageView.setOnClickListener(onClickListener)
        }
    }

    companion object {
        // View type handled by the base adapter
        private const val viewType = 101
    }
}
