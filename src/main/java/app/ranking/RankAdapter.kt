package app.ranking

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Rank
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView

/** The leaderboard's rows: rank, avatar, name, club and points; the signed-in user's row is selected. */
class RankAdapter(
    private val imageLoader: RequestManager,
    private val userId: Int?,
    val ranks: ArrayList<Rank> = ArrayList()
) : BaseListAdapter<Rank>(ranks) {

    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener(ClickDispatcher(3, this@RankAdapter, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) RankViewHolder(parent.inflate(R.layout.list_item_rank))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rank = ranks.getOrNull(position)
        if (holder !is RankViewHolder || rank == null) return
        with(holder.itemView) {
            isSelected = rank.id != null && rank.id == userId
            findViewById<MaterialTextView>(R.id.rankTextView).text = (rank.rowNumber ?: position + 1).toString()
            imageLoader.loadImage(findViewById<RoundedImageView>(R.id.profileImageView), rank.image, R.drawable.ic_avatar, 8)
            findViewById<MaterialTextView>(R.id.nameTextView).text = rank.userName
            findViewById<MaterialTextView>(R.id.clubTextView).text = rank.clubName
            findViewById<MaterialTextView>(R.id.pointsTextView).text = rank.pointTotal
        }
    }
}
