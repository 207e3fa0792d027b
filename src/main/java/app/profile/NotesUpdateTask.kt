/*
 * Applies a successful notes response on the UI thread. It clears the list adapter's loading flag
 * and replaces the fragment's notes with the NotesModel's data. It then shows either a no-records
 * state or the content.
 */
package app.profile

import com.cyrelin.app.R
import app.util.getString
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.NotesModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class NotesUpdateTask(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult.Success<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: PlayerNotesFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        // Throws ClassCastException if data is non-null and is not a NotesModel.
        val notesModel = response.data as NotesModel?
        if (notesModel != null) {
            fragment.playerNoteAdapter.clear()
            // A null or empty list leaves the notes adapter cleared rather than keeping the old
            // notes.
            if (!notesModel.data.isNullOrEmpty()) {
                fragment.playerNoteAdapter.setItems(notesModel.data.toList())
            }
        }

        // Checks the adapter passed in, not playerNoteAdapter. A null adapter compares unequal to
        // 0, so content is shown.
        if ((adapter?.itemCount == 0)) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh
            )

        } else {
            layout.showContent(emptyList())
        }
    }
}
