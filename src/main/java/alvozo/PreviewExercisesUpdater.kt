/*
 * Hands the preview list to the fragment's adapter; for Live exercises it first overwrites the
 * first item's image, name and score with values from the fragment's arguments, changing that item
 * in place.
 */
package alvozo

import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment

class PreviewExercisesUpdater(private val fragment: ProTestingPreviewFragment) : (List<AlvoZo>) -> Unit {
    override fun invoke(data: List<AlvoZo>) {
        with(fragment) {
            //Set Live Exercise Data
            if (requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE") == "Live") {
                // Missing arguments become empty strings; an empty list skips all three writes.
                data.getOrNull(index = 0)?.exerciseImageUrl =
                    requireArguments().getString("INTENT_EXTRA_IMAGE_URL", "")
                data.getOrNull(index = 0)?.name =
                    requireArguments().getString("INTENT_EXTRA_TITLE", "")
                data.getOrNull(index = 0)?.userScore = null
            }
            proTestingPreviewAdapter.setItems(data)
        }
    }
}
