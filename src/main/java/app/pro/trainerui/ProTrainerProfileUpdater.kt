/*
 * Runnable that puts a trainer profile from an API result into the fragment's views and then shows
 * either the empty state or the content. sessionState is cast to ApiResult.Success without a
 * check, so it must run only for success results or the cast throws. Trainer details fill the
 * image, title and description, and each category becomes a chip. The session list is handed to
 * ifNotNull with a ProTrainerSessionsUpdater, which clears the adapter and sets the new items. The
 * emptiness check comes after that step, so it sees the updated adapter.
 */
package app.pro.trainerui

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.util.getString
import app.util.ifNotNull
import app.util.loadImage
import app.ui.base.BaseListAdapter
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainerSession
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerProfileFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textview.MaterialTextView

class ProTrainerProfileUpdater(
    private val sessionAdapter: BaseListAdapter<*>?,
    private val sessionState: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: ProTrainerProfileFragment
) : Runnable {

    override fun run() {
        sessionAdapter?.setLoading(true)
        ((sessionState as ApiResult.Success<*>).data as TrainerSession?)
            ?.let { sessionData ->
                sessionData.trainerDetails?.let {
                    // The image value is also stored as the view's tag, so it can be read back
                    // from the view later.
                    fragment.glideRequests.loadImage(fragment.findCachedView(R.id.modeImageView) as AppCompatImageView, it.image)
                    (fragment.findCachedView(R.id.modeImageView) as AppCompatImageView).tag = it.image
                    (fragment.findCachedView(R.id.titleTextView) as MaterialTextView).text = it.name
                    (fragment.findCachedView(R.id.descriptionTextView) as MaterialTextView).text = it.description

                }
                // Chips are added to whatever the group already holds; nothing here removes
                // earlier ones.
                sessionData.categories?.forEach {
                    // The group is passed as the parent only to build layout params; with
                    // attachToRoot false, the chip is attached by the explicit addView below.
                    val chip = LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.chip_category, fragment.findCachedView(R.id.categoryChipGroup) as ChipGroup?, false) as Chip
                    chip.text = it.name
                    (fragment.findCachedView(R.id.categoryChipGroup) as ChipGroup).addView(chip)
                }
                sessionData.trainnerSessions.ifNotNull(ProTrainerSessionsUpdater(fragment))
            }

        // Handle UI state based on data presence
        if (sessionAdapter?.itemCount == 0) {
            // The empty state shows the logo, the "no record found" text and a refresh button
            // wired to retryListener.
            layout.showState(
                R.drawable.ic_footy_logo,
                null,
                null,
                null,
                layout.getString(R.string.no_record_found),
                R.string.button_refresh,
                retryListener
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
