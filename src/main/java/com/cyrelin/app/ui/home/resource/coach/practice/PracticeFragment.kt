/*
 * Shows the players of one practice schedule and lets a coach set each player's attendance, notes,
 * coach notes, performance and effort, then save them together. onViewCreated reads the Schedule
 * argument, wires the list and swipe refresh through helper objects, observes the view model's
 * player result and save event, and then requests player information for the schedule. onClick
 * dispatches on the tapped view's id, and row controls carry the player's index in
 * practiceAdapter.players as their tag. Edits go into each player's first Input, and the save
 * button collects those Inputs into one request. Coach notes come back through an event-bus
 * subscription that is matched by player id.
 */
package com.cyrelin.app.ui.home.resource.coach.practice

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.ui.base.BaseFragment
import app.coach.CoachOptionsFragment
import app.coach.CoachViewModel
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Input
import com.cyrelin.app.ui.common.model.Schedule
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.ui.filter.PlayerNotes
import app.util.formatDate
import java.lang.reflect.Field
import java.lang.reflect.Method
import listeners.DialogDismissListener
import coach.game.list.NotesDialogSaveListener
import coach.game.list.PlayerMenuItemListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.practice.PracticeAdapter
import app.practice.PracticeMessageHandler
import app.practice.PracticeResponseHandler
import app.practice.RecyclerViewSetup
import app.practice.ScheduleRefreshAction
import app.util.navigate
import app.util.observe

class PracticeFragment : BaseFragment(R.layout.fragment_practice) {

    /**
     * The view model is resolved through Koin only when viewModel is first read, which happens in
     * onViewCreated.
     */
    private val viewModelHolder = lazy { getViewModel<CoachViewModel>() }
    val viewModel get() = viewModelHolder.value
    /**
     * Stays null when the argument is missing or is not a Schedule, so the ids sent to the view
     * model and the date label are then null.
     */
    var schedule: Schedule? = null
    /**
     * Assigned in onViewCreated, so onClick and onEvent must not run before the view has been
     * created.
     */
    lateinit var practiceAdapter: PracticeAdapter

    /**
     * Returns null before the view exists and after it has been destroyed.
     */
    fun <T : View> findCachedView(id: Int): T? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        // API 33 and above use the typed getParcelable, while older versions read it untyped and
        // the safe cast turns a wrong type into null.
        schedule = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireArguments().getParcelable("INTENT_EXTRA_SCHEDULE", Schedule::class.java)
        else
            requireArguments().getParcelable<Parcelable>("INTENT_EXTRA_SCHEDULE") as? Schedule

        practiceAdapter = PracticeAdapter(this)
        // The list setup and the refresh action receive this fragment and work with its adapter
        // and view model.
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setupRecyclerView(RecyclerViewSetup(this))
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setOnSwipeRefreshLayout(ScheduleRefreshAction(this))
        // The fragment itself is the click listener, so taps on the save button are routed to
        // onClick below.
        requireView().findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener(this@PracticeFragment)

        // Both observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        viewLifecycleOwner.observe(viewModel.playerResult, PracticeResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.saveEvent, PracticeMessageHandler(this))

        requireView().findViewById<MaterialTextView>(R.id.scheduleTextView).text =
            getString(R.string.label_practice_colon, schedule?.repeatDate?.formatDate())

        // This runs after the observers are registered, and it passes null ids when no schedule
        // was supplied.
        viewModel.loadPlayerInformation(schedule?.teamEventRepeatId, schedule?.teamId)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.saveButton -> {
                // Taps are ignored while the adapter reports that it is loading.
                if (practiceAdapter.isLoading) return

                // Players that are null or have no first Input are dropped, and each kept Input is
                // stamped in place with the schedule ids and its player's id. For example, three
                // players where one has no input produce a request of two.
                val request = practiceAdapter.players.mapNotNull {
                    it?.input?.getOrNull(0)?.apply {
                        teamId = schedule?.teamId
                        teamEventRepeatId = schedule?.teamEventRepeatId
                        teamEventId = schedule?.teamEventId
                        playerId = it.playerId
                    }
                }

                viewModel.updateSelections(request)
            }

            // The popup is anchored to the tapped image, and the menu listener gets that view so
            // it can find the row.
            R.id.attendanceImageView -> {
                val popup = PopupMenu(requireContext(), view)
                // Force the popup menu to show its item icons
                try {
                    // Reflection looks for the popup's internal field named mPopup. Any failure is
                    // only printed, and the menu still shows without icons.
                    val fields: Array<Field> = popup.javaClass.declaredFields
                    for (field in fields) {
                        if ("mPopup" == field.name) {
                            field.isAccessible = true
                            val menuPopupHelper: Any = field.get(popup)
                            val classPopupHelper =
                                Class.forName(menuPopupHelper.javaClass.name)
                            val setForceIcons: Method = classPopupHelper.getMethod(
                                "setForceShowIcon", Boolean::class.javaPrimitiveType
                            )
                            setForceIcons.invoke(menuPopupHelper, true)
                            // Only one field can match, so the search stops at the first hit.
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                popup.inflate(R.menu.menu_attendance)
                popup.setOnMenuItemClickListener(PlayerMenuItemListener(this, view, 1))
                popup.show()
            }

            R.id.notesImageView -> {
                // The tag is used as an index into players, and getOrNull yields null for an index
                // outside the list.
                val input = practiceAdapter.players.getOrNull(view?.tag as Int)?.input?.getOrNull(0)
                // A stored text of "null" is treated like an empty note, so the edit box starts
                // blank.
                val notes = input?.notes?.takeIf { it.isNotEmpty() && it != "null" }.orEmpty()
                val dialog = Dialog(requireActivity()).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    // The dialog cannot be cancelled by back or an outside tap, so it closes only
                    // through the close image or the save listener.
                    setCancelable(false)
                    setContentView(R.layout.dialog_coach_add_notes)
                    // The width is set after setContentView so the dialog spans the screen, while
                    // its height follows the content.
                    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    findViewById<ImageView>(R.id.closeImageView).setOnClickListener(
                        DialogDismissListener(
                            this, 1
                        )
                    )
                    val editText = findViewById<EditText>(R.id.notesEditText)
                    editText.setText(notes)
                    val typeLabelTextView = findViewById<TextView>(R.id.typeLabelTextView)
                    typeLabelTextView.text = practiceAdapter.players.getOrNull(view?.tag as Int).let {
                        it?.name
                    }

                    val limitLabelTextView = findViewById<TextView?>(R.id.notesCountTextView)
                    // The counter starts at the length of the existing note, so a 12-character
                    // note fills 12 into the label's format.
                    limitLabelTextView?.text = limitLabelTextView?.context?.getString(R.string.label_0_of_250_characters, notes.length)

                    // The counter is refreshed after every edit with the current length.
                    editText?.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            limitLabelTextView?.text = this@apply.context.getString(R.string.label_0_of_250_characters, editable?.length)
                        }

                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                    })

                    // The save listener gets the fragment, the tapped row view, the dialog and the
                    // edit text so it can store the note and dismiss.
                    findViewById<Button>(R.id.saveButton).setOnClickListener(
                        NotesDialogSaveListener(this@PracticeFragment, view, this, editText, 1)
                    )
                }
                dialog.show()
            }

            R.id.coachesNotesImageView -> {
                val input = practiceAdapter.players.getOrNull(view?.tag as Int)
                val notes = input?.input?.getOrNull(0)?.coachNotes?.takeIf { it.isNotEmpty() && it != "null" }.orEmpty()
                navigate(R.id.action_practiceFragment_to_editPlayerNotesDialog) {
                    // A missing player sends -1 as the id.
                    putInt("INTENT_EXTRA_ID", input?.playerId ?: -1)
                    putString("INTENT_EXTRA_NAME", input?.name)
                    putString("INTENT_EXTRA_NOTE", notes)
                    // 111 marks the note as a coach's note on a player
                    putInt("INTENT_EXTRA_NOTE_TYPE", 111)
                }
            }

            R.id.performTextView -> {
                // A null performance becomes the text "null" after toString, and the filter turns
                // that into an empty selection.
                val perform = practiceAdapter.players.getOrNull(view?.tag as Int).let {
                    it?.input?.getOrNull(0)?.performance
                }?.toString()?.takeIf { it.isNotEmpty() && it != "null" }.orEmpty()

                // An empty choice is ignored. Otherwise, a player with no Input gets a new one,
                // and the input list is replaced by a one-element list, which drops any entries
                // after the first.
                val listener: (String) -> Unit = { value: String ->
                    if (value.isNotEmpty()) {
                        val input = practiceAdapter.players.getOrNull(view?.tag as Int).let {
                            it?.input?.getOrNull(0)
                        } ?: Input()
                        practiceAdapter.players.getOrNull(view?.tag as Int)?.let {
                            // toInt succeeds here because the offered options are all digit
                            // strings.
                            input.performance = value.toInt()
                            it.input = listOf(input)
                        }

                        practiceAdapter.notifyDataSetChanged()
                    }
                }

                // The options are the eleven values "0" to "10".
                val list = arrayListOf<String>()
                for (i in 0..10) list.add(i.toString())

                // The picker opens with the current value preselected and calls the listener with
                // the chosen option.
                CoachOptionsFragment().apply {
                    onSubmitListener = listener
                }.let {
                    it.arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", list)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", perform)
                    }
                    it.show(childFragmentManager, "Filter")
                }
            }

            // This mirrors the performance branch but reads and writes workrate.
            R.id.effortTextView -> {
                val effort = practiceAdapter.players.getOrNull(view?.tag as Int).let {
                    it?.input?.getOrNull(0)?.workrate
                }?.toString()?.takeIf { it.isNotEmpty() && it != "null" }.orEmpty()
                val listener: (String) -> Unit = { value: String ->
                    if (value.isNotEmpty()) {
                        val input = practiceAdapter.players.getOrNull(view?.tag as Int).let {
                            it?.input?.getOrNull(0)
                        } ?: Input()
                        practiceAdapter.players.getOrNull(view?.tag as Int)?.let {
                            input.workrate = value.toInt()
                            it.input = listOf(input)
                        }

                        practiceAdapter.notifyDataSetChanged()
                    }
                }

                val list = arrayListOf<String>()
                for (i in 0..10) list.add(i.toString())

                CoachOptionsFragment().apply {
                    onSubmitListener = listener
                }.let {
                    it.arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", list)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", effort)
                    }
                    it.show(childFragmentManager, "Filter")
                }
            }
        }
    }

    /**
     * Events are delivered on the main thread, so the adapter can be changed and refreshed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(playerNotes: PlayerNotes) {
        // 111 marks the note as a coach's note on a player
        if (playerNotes.noteType == 111) {
            // Finds the row by player id, because the event carries no list position.
            val index = practiceAdapter.players.indexOfFirst {
                it?.playerId == playerNotes.id
            }

            if (index != -1) {
                val input =
                    practiceAdapter.players.getOrNull(index).let { it?.input?.getOrNull(0) }
                        ?: Input()
                // The player's inputs are replaced by one Input carrying the new coach notes, and
                // only that row is redrawn.
                practiceAdapter.players.getOrNull(index)?.let {
                    input.coachNotes = playerNotes.notes
                    it.input = listOf(input)
                }
                practiceAdapter.notifyItemChanged(index)
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
