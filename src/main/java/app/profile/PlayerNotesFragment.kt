/*
 * Sets up the player notes screen. It picks whose notes to load and attaches a NotesAdapter to the
 * notes RecyclerView. It also hands that RecyclerView to the progress layout, then observes the
 * view model with NotesResponseHandler before requesting the first load.
 */
package app.profile

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.ui.base.BaseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.observe

class PlayerNotesFragment : BaseFragment(R.layout.fragment_player_notes) {

    private val viewModel: ProfileViewModel by lazy {
        getViewModel<ProfileViewModel>()
    }
    lateinit var playerNoteAdapter: NotesAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // A missing argument, or an id of zero or below (the default is -1), falls back to the id
       // from userSession.
       var userId:Int? =  arguments?.getInt("INTENT_EXTRA_USER_ID",-1)
        if(userId != null && userId>0){
            viewModel.userId=userId
        }else{
            viewModel.userId = userSession.getUserId()
        }
        // Must be assigned before any response arrives, because NotesResponseHandler and
        // NotesUpdateTask both read playerNoteAdapter.
        playerNoteAdapter = NotesAdapter()
        requireView().findViewById<RecyclerView>(R.id.notesRecyclerView).adapter = playerNoteAdapter
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setRecyclerView(requireView().findViewById<RecyclerView>(R.id.notesRecyclerView))

        viewLifecycleOwner.observe(viewModel.liveData, NotesResponseHandler(this))

        viewModel.update(viewModel.userId)
    }
}
