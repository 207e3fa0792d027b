package app.challenge.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import app.util.navigate
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ExerciseChallenge
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import androidx.appcompat.widget.AppCompatImageView

/**
 * The Challenge tab's exercise/hashtag list: one row per exercise (its matches) or hashtag (its stories),
 * as [type] ("exercise" or "hashtag") says.
 */
class MyExercisesAdapter(
    private val requestManager: RequestManager,
    val currentUser: User?,
    val exercises: ArrayList<ExerciseChallenge> = ArrayList()
) : BaseListAdapter<ExerciseChallenge>(exercises) {

    var type = "exercise"

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        HashTagViewHolder(parent.inflate(R.layout.list_item_my_exercise_challenge))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = exercises.getOrNull(position) ?: return
        val view = holder.itemView
        val challenges = if (type == "exercise") item.challengeMatches else item.hashTagStories
        view.findViewById<MaterialTextView>(R.id.nameTextView).text =
            if (type == "exercise") item.name else "#${item.name.orEmpty()}"
        view.findViewById<MaterialTextView>(R.id.countTextView).text = view.context.getString(
            if (type == "exercise") R.string.label_matches_count else R.string.label_stories_count,
            challenges?.size ?: 0
        )
        requestManager.loadImage(
            view.findViewById<AppCompatImageView>(R.id.exerciseImageView),
            challenges?.firstOrNull()?.thumbUrl ?: item.instructionImageUrl
        )
    }

    /** A row; a hashtag's row opens its stories (alerts.ClickRouter case 1), an exercise's row its matches. */
    inner class HashTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                if (type == "hashtag") alerts.ClickRouter(this@MyExercisesAdapter, this, 1).onClick(it)
                else it.navigate(R.id.action_menuChallenge_to_matchesFragment) {
                    putString("INTENT_EXTRA_TYPE", type)
                    putParcelable("INTENT_EXTRA_EXERCISE", exercises.getOrNull(bindingAdapterPosition))
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
