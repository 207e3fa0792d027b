/*
 * Binds ChallengeExercise items to list rows. Each row stores its item as the tag of its root
 * view, so the one shared click listener can tell which exercise was tapped. Because
 * selectedExerciseId is mutable, a new value shows only on rows that are bound again.
 */
package app.challenge.exercise

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeExercise
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_challenge_exercise.*

class ChallengeExerciseAdapter private constructor(
    val exercises: ArrayList<ChallengeExercise>,
    var selectedExerciseId: Int,
    val onClickListener: View.OnClickListener
) : BaseListAdapter<ChallengeExercise>(exercises) {

    // Starts with an empty list, which is also handed to BaseListAdapter, so items reach the
    // adapter only through the base class.
    constructor(selectedExerciseId: Int, onClickListener: View.OnClickListener) :
        this(ArrayList(), selectedExerciseId, onClickListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExerciseViewHolder) {
            // position indexes the list directly; an index outside the list throws rather than
            // binding an empty row.
            exercises[position]?.run {
                holder.listItemParent.tag = this
                holder.nameTextView.text = name
                // The icon is hidden only for the currently selected exercise
                holder.iconImageView.isVisible = id != selectedExerciseId
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        ExerciseViewHolder(inflate(parent, R.layout.list_item_challenge_exercise))

    // Inner, so each holder can attach the adapter's listener once when it is created instead of
    // on every bind.
    inner class ExerciseViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            listItemParent.setOnClickListener(onClickListener)
        }
    }
}
