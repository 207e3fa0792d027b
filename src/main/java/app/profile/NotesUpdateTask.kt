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
        adapter?.isLoading = true
        val notesModel = response.data as NotesModel?
        if (notesModel != null) {
            fragment.playerNoteAdapter.clear()
            if (!notesModel.data.isNullOrEmpty()) {
                fragment.playerNoteAdapter.addAll(notesModel.data.toList())
            }
        }

        if ((adapter?.itemCount == 0)) {
            layout.showState(
                imageRes = R.drawable.ic_footy_logo,
                errorMessage = layout.getString(R.string.no_record_found),
                errorButtonRes = R.string.button_refresh
            )

        } else {
            layout.setViewState(emptyList())
        }
    }
}
