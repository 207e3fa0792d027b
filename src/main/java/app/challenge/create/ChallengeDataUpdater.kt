/*
 * Applies a fetched challenge's details to the create-challenge screen once its request has
 * succeeded, turning the screen from creating a match into answering one. The first challenge
 * entry fixes the exercise and shows the accept and reject buttons. The first opponent entry is
 * stored in the fragment's view model and shown through the fragment's user-selection display.
 * Afterwards the layout shows either an empty state or the content, depending on the adapter's
 * item count.
 */
package app.challenge.create

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeDetailsModel
import com.cyrelin.app.ui.common.model.ChallengeExercise
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

class ChallengeDataUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: CreateChallengeFragment
) : Runnable {

    override fun run() {
        layout.showContent(emptyList<Int>()) // first, so the buttons set below are not put back as they were before loading
        adapter?.setLoading(false)
        (response as ApiResult.Success<*>).data?.apply {
            val challengeDetailsModel = (this as ChallengeDetailsModel)
            challengeDetailsModel.data?.apply {
                // Only the first entry is used, so an empty or null list leaves the screen in
                // create mode.
                this.getOrNull(0)?.apply {
                    val viewModel = fragment.viewModel

                    //Show the current challenge
                    val exercise = ChallengeExercise(
                        exerciseId = this.exerciseId,
                        exerciseName = this.exerciseName
                    )
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.exerciseButton).text =
                        exercise.exerciseName
                    viewModel.challengeExercise = exercise
                    // Clearing the listener keeps the exercise fixed to the one that the challenge
                    // set.
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.exerciseButton).setOnClickListener(
                            null
                        )

                    //Show accept/reject, hide create and remove
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.acceptMatchButton)
                        .visibility = View.VISIBLE
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.rejectMatchButton)
                        .visibility = View.VISIBLE
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.createMatchButton)
                        .visibility = View.GONE
                    fragment.requireView()
                        .findViewById<MaterialTextView>(R.id.step33TextView)
                        .visibility = View.VISIBLE
                    fragment.requireView().findViewById<AppCompatButton>(R.id.removeButton)
                        .visibility = View.GONE
                    // The accept button's tag carries the whole challenge entry, while the reject
                    // button's tag carries only its challengeId.
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.acceptMatchButton)
                        .setTag(this)
                    fragment.requireView()
                        .findViewById<AppCompatButton>(R.id.rejectMatchButton)
                        .setTag(this.challengeId)
                }
            }

            challengeDetailsModel.opponentDeatils?.apply {
                // Only the first opponent is applied, and an empty list leaves the current
                // selection untouched.
                this.getOrNull(0)?.apply {
                    //Show the opponent
                    fragment.viewModel.opponentUser = this
                    fragment.loadUserSelection(
                        this,
                        false
                    )
                }
            }
        }

        // With no adapter, itemCount is null, which is not 0, so the content is shown; a bound
        // adapter holding 0 items shows the refresh empty state instead.
        if (adapter?.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                buttonTextRes = R.string.button_refresh,
                title = null,
                message = getString(
                    layout,
                    R.string.no_record_found
                )
            )
        } else layout.showContent(emptyList<Int>())
    }
}
