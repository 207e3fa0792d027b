/*
 * Binds AlvoZo exercises to RecyclerView rows in one of two layouts, chosen for the whole list by
 * listType rather than per item. Standard rows expand one at a time: selectedPosition names the
 * expanded row, and only that row shows its video card and gets the shared PlayerManager attached.
 * Each bind tags the row view with its adapter position, so the shared clickListener can tell
 * which row was tapped. Expansion is set only during binding, so after changing selectedPosition
 * the affected rows must be rebound before the change appears.
 */
package alvozo

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.RequestManager
import app.util.inflate
import app.util.loadImage
import app.util.toIntOrZero
import matches.ListItemClickListener
import player.PlayerManager
import util.CoroutineUtils

class AlvoZoAdapter(public val imageLoader: RequestManager, public val videoPlayer: PlayerManager, public val listType: String, public val clickListener: View.OnClickListener, public val exercises: ArrayList<AlvoZo> = ArrayList()) : BaseListAdapter<AlvoZo>(exercises)
{
	/**
	 * -1 means no row is expanded. Any valid position expands just that row: for example, 2 shows
	 * the card on the third row and collapses every other row that gets bound.
	 */
	public var selectedPosition: Int = -1
	// GPS exercises use their own row layout, marked by view type -1
	override fun getItemViewType(position: Int): Int = if (listType == "Gps_Time" || listType == "Gps_Distance") -1 else super.getItemViewType(position)

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		when (holder)
		{
			is ExerciseViewHolder -> exercises[position]?.apply {
				// The tag is written on every bind, not once in the holder, because a recycled
				// view can move to a new position.
				holder.view.findViewById<MaterialCardView>(R.id.childVideoView).tag = holder.adapterPosition
				imageLoader.loadImage(holder.view.findViewById<AppCompatImageView>(R.id.modeImageView), exerciseImageUrl ?: exeImgUrl)
				CoroutineUtils.setLevelImage(holder.view.findViewById<AppCompatImageView>(R.id.levelImageView), effortId, effortTitle)
				holder.view.findViewById<MaterialTextView>(R.id.nameTextView).text = name
				holder.view.findViewById<MaterialTextView>(R.id.timeTextView).text = time
				holder.view.findViewById<MaterialCardView>(R.id.childVideoView).visibility = if (selectedPosition == holder.adapterPosition) View.VISIBLE else View.GONE
				if (holder.view.findViewById<MaterialCardView>(R.id.childVideoView).visibility == View.VISIBLE)
				{
					holder.view.findViewById<AppCompatImageView>(R.id.rightArrowImageView).setImageResource(R.drawable.ic_arrow_top)
					// Only the expanded row attaches the single shared player. If both videoUrl
					// and videoAudioUrl are null, the view is attached but nothing starts playing.
					videoPlayer.attachPlayerView(holder.view.findViewById<PlayerView>(R.id.playerView))
					(videoUrl ?: videoAudioUrl)?.let(videoPlayer::play)
				} else
				{
					holder.view.findViewById<AppCompatImageView>(R.id.rightArrowImageView).setImageResource(R.drawable.ic_arrow_down)
					// Detaching here keeps a collapsed or recycled row from holding the shared
					// player's output.
					holder.view.findViewById<PlayerView>(R.id.playerView).player = null
				}
			}
			is GpsExerciseViewHolder -> exercises[position]?.apply {
				imageLoader.loadImage(holder.view.findViewById<AppCompatImageView>(R.id.gpsModeImageView), exerciseImageUrl ?: exeImgUrl)
				holder.view.findViewById<ConstraintLayout>(R.id.gpsLstItemParent).tag = holder.adapterPosition
				holder.view.findViewById<MaterialTextView>(R.id.gpsNameTextView).text = name
				holder.view.findViewById<MaterialTextView>(R.id.gpsTimeTextView).text = time
				CoroutineUtils.setLevelImage(holder.view.findViewById<AppCompatImageView>(R.id.gpsLevelImageView), effortId.toIntOrZero(), effortTitle)
			}
		}
	}

	/**
	 * viewType -1 matches the GPS marker from getItemViewType; every other value gets the standard
	 * preview layout.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == -1) GpsExerciseViewHolder(inflate(parent, R.layout.list_item_pro_gps_exercise)) else ExerciseViewHolder(inflate(parent, R.layout.list_item_training_preview))
	public inner class ExerciseViewHolder(public val view: View) : RecyclerView.ViewHolder(view)
	{
		init
		{
			// Click listeners are set once, when the holder is created. They find their row
			// through the holder or through the position tags written in onBindViewHolder.
			view.findViewById<ConstraintLayout>(R.id.listItemParent).setOnClickListener(ListItemClickListener(this@AlvoZoAdapter, this, 3))
			view.findViewById<MaterialCardView>(R.id.childVideoView).setOnClickListener(clickListener)
		}
	}
	public inner class GpsExerciseViewHolder(public val view: View) : RecyclerView.ViewHolder(view)
	{
		init
		{
			// GPS rows never expand; a tap goes straight to clickListener, which can read the
			// position tag set on this same view during bind.
			view.findViewById<ConstraintLayout>(R.id.gpsLstItemParent).setOnClickListener(clickListener)
		}
	}
}
