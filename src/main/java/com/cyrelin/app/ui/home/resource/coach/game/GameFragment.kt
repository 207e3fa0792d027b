/*
 * Shows one game's players to a coach, lets the coach set each player's performance, effort,
 * minutes, notes and coach notes, and sends the collected inputs to the view model. onViewCreated
 * reads the Schedule from the arguments, wires the list, pull-to-refresh, save button and
 * observers, then asks the view model for the players of that event. Each clicked row view holds
 * an Int tag that onClick uses as an index into the adapter's items, and edits go into the first
 * Input of that player's input list before the adapter is refreshed. Saving stamps each of those
 * first Inputs with the schedule's and player's ids, and coach-notes changes arrive separately as
 * PlayerNotes events on the main thread.
 */
package com.cyrelin.app.ui.home.resource.coach.game

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import app.ui.base.BaseFragment
import app.coach.CoachOptionsFragment
import app.coach.CoachViewModel
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Input
import com.cyrelin.app.ui.common.model.Schedule
import app.ui.filter.PlayerNotes
import listeners.DialogDismissListener
import coach.game.list.GameMessageHandler
import coach.game.list.PlayerStatsAdapter as GamePlayerAdapter
import coach.game.list.GameRecyclerSetup
import coach.game.list.GameScheduleLoader
import coach.game.list.GameStateHandler
import coach.game.list.NotesDialogSaveListener
import coach.game.list.PlayerMenuItemListener
import kotlinx.android.synthetic.main.fragment_game.*
import options.getCoachOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.formatDate
import app.util.navigate
import app.util.observe
import java.lang.reflect.Method

class GameFragment : BaseFragment(R.layout.fragment_game) {

    companion object {

        /**
         * Index of the Input entry read and written for each player; every edit below replaces the
         * list with a single element, so index 0 is the only entry kept after any edit.
         */
        const val PLACEHOLDER_ZERO = 0
    }

    /**
     * Created on first access, so it is first built in onViewCreated when the observers are
     * attached.
     */
    val viewModel: CoachViewModel by lazy(FragmentViewModelProvider(this))

    /**
     * Stays null if the arguments hold no Schedule under the key; every later use goes through
     * safe calls, so null ids are then passed on.
     */
    var schedule: Schedule? = null
    /**
     * Assigned in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException, which includes any click or event that arrives first.
     */
    lateinit var gameAdapter: GamePlayerAdapter

    /**
     * Returns null whenever the fragment has no view, that is before onCreateView or after the
     * view is destroyed.
     */
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)
        // API 33 added the typed getParcelable overload; older versions use the deprecated untyped
        // call with a safe cast, which yields null for a missing or non-Schedule value.
        // requireArguments throws if the fragment was created without arguments.
        schedule = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("INTENT_EXTRA_SCHEDULE", Schedule::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable("INTENT_EXTRA_SCHEDULE") as? Schedule
        }

        gameAdapter = GamePlayerAdapter(this)

        // The adapter must exist before these helpers are built, since they are handed this
        // fragment and the adapter is reached through it.
        progressLayout.setupRecyclerView(GameRecyclerSetup(this))

        progressLayout.setOnSwipeRefreshLayout(GameScheduleLoader(this))

        saveButton.setOnClickListener(this)

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are attached again if it is recreated.
        viewLifecycleOwner.observe(viewModel.playerResult, GameStateHandler(this))
        viewLifecycleOwner.observe(viewModel.saveEvent, GameMessageHandler(this))

        // Started after the observers are attached, and sent even when the schedule or its ids are
        // null.
        viewModel.loadPlayerInformation(schedule?.teamEventRepeatId, schedule?.teamId)

        // A null repeatDate skips formatDate and passes null into the format string.
        scheduleTextView.text = requireContext().getString(
            R.string.label_game_colon,
            schedule?.repeatDate?.let { it.formatDate() },
            schedule?.opponentOrTopic,
            schedule?.you,
            schedule?.opp,
            schedule?.result
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Every case below is keyed on the view's id, so a null view cannot be handled.
        if (v == null) return
        when (v.id) {
            R.id.attendanceImageView -> {
                val popup = PopupMenu(requireContext(), v)
                // Force the popup to show the menu item icons
                try {
                    // Looks up the declared field named mPopup and calls setForceShowIcon(true) on
                    // its value through reflection; any failure is printed and ignored, and the
                    // menu is still shown, possibly without icons.
                    val fields = popup.javaClass.declaredFields
                    for (field in fields) {
                        if ("mPopup" == field.name) {
                            field.isAccessible = true
                            val menuPopupHelper = field[popup]
                            val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                            val setForceIcons: Method =
                                classPopupHelper.getMethod("setForceShowIcon", Boolean::class.java)
                            setForceIcons.invoke(menuPopupHelper, true)
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                popup.inflate(R.menu.menu_attendance)
                // The chosen attendance item is handled by PlayerMenuItemListener, which receives
                // this fragment and the clicked view.
                popup.setOnMenuItemClickListener(PlayerMenuItemListener(this, v, 0))
                popup.show()
            }
            R.id.performTextView -> {
                // The tag must be an Int holding the row's index; a non-Int tag throws
                // ClassCastException, while an index out of range only gives a null player.
                val player = gameAdapter.items.getOrNull(v.tag as Int)

                val input = player?.input?.getOrNull(PLACEHOLDER_ZERO)

                val options = mutableListOf<String>().apply {
                    // Builds the 11 choices "0" through "10"; getCoachOptions must return an
                    // ArrayList, as putStringArrayList below requires one.
                    for (i in 0..10) {
                        add(i.toString())
                    }
                }.getCoachOptions()
                var selected = input?.performance?.toString()
                // A missing value, an empty string or the literal text "null" are all sent to the
                // options dialog as an empty string.
                if (selected.isNullOrEmpty() || selected == "null") {
                    selected = ""
                }

                CoachOptionsFragment().apply {
                    onSubmitListener = { result ->
                        if (result.isNotEmpty()) {
                            // The row is read again by its tag when the dialog submits, so the
                            // edit goes to whichever player sits at that index at that moment. A
                            // player without an Input gets a new Input that holds only this value.
                            val inputPerformance =
                                gameAdapter.items.getOrNull(v.tag as Int)?.input?.getOrNull(
                                    PLACEHOLDER_ZERO
                                ) ?: Input()
                            val selectedPlayer = gameAdapter.items.getOrNull(v.tag as Int)

                            selectedPlayer?.let {
                                // toInt throws NumberFormatException if the submitted option is
                                // not a whole number.
                                inputPerformance.performance = result.toInt()

                                // Replaces the whole input list with this single entry, so any
                                // entries past index 0 are dropped.
                                it.input = listOf(inputPerformance)
                            }

                            // Rebinds every row, since only the position, not a changed item, is
                            // tracked here.
                            gameAdapter.notifyDataSetChanged()
                        }
                    }
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selected)
                    }
                }.show(childFragmentManager, "Filter")
            }
            R.id.effortTextView -> {
                val player = gameAdapter.items.getOrNull(v.tag as Int)

                val input = player?.input?.getOrNull(PLACEHOLDER_ZERO)

                // Same flow as the performance case, but reads and writes workrate.
                val options = mutableListOf<String>().apply {
                    for (i in 0..10) {
                        add(i.toString())
                    }
                }.getCoachOptions()
                var selected = input?.workrate?.toString()
                if (selected.isNullOrEmpty() || selected == "null") {
                    selected = ""
                }

                CoachOptionsFragment().apply {
                    onSubmitListener = { result ->
                        if (result.isNotEmpty()) {
                            val inputEffort =
                                gameAdapter.items.getOrNull(v.tag as Int)?.input?.getOrNull(
                                    PLACEHOLDER_ZERO
                                ) ?: Input()
                            val selectedPlayer = gameAdapter.items.getOrNull(v.tag as Int)

                            selectedPlayer?.let {
                                inputEffort.workrate = result.toInt()

                                it.input = listOf(inputEffort)
                            }

                            gameAdapter.notifyDataSetChanged()
                        }
                    }
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selected)
                    }
                }.show(childFragmentManager, "Filter")
            }
            R.id.minTextView -> {
                val player = gameAdapter.items.getOrNull(v.tag as Int)

                val input = player?.input?.getOrNull(PLACEHOLDER_ZERO)

                val options = mutableListOf<String>().apply {
                    // Builds 111 choices, "0" through "110", for the minutes played.
                    for (i in 0..110) {
                        add(i.toString())
                    }
                }.getCoachOptions()
                var selected = input?.min?.toString()
                if (selected.isNullOrEmpty() || selected == "null") {
                    selected = ""
                }

                CoachOptionsFragment().apply {
                    onSubmitListener = { result ->
                        if (result.isNotEmpty()) {
                            val inputMin =
                                gameAdapter.items.getOrNull(v.tag as Int)?.input?.getOrNull(
                                    PLACEHOLDER_ZERO
                                ) ?: Input()
                            val selectedPlayer = gameAdapter.items.getOrNull(v.tag as Int)

                            selectedPlayer?.let {
                                // For example, picking "90" sets min to 90 on the player's first
                                // Input, or on a new Input if there was none.
                                inputMin.min = result.toInt()

                                it.input = listOf(inputMin)
                            }

                            gameAdapter.notifyDataSetChanged()
                        }
                    }
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selected)
                    }
                }.show(childFragmentManager, "Filter")
            }
            R.id.notesImageView -> {
                val player = gameAdapter.items.getOrNull(v.tag as Int)
                // Same cleaning as the numeric fields: null, empty or the text "null" opens the
                // dialog with an empty field.
                val notes = player?.input?.getOrNull(PLACEHOLDER_ZERO)?.notes

                val finalNotes = if (notes.isNullOrEmpty() || notes == "null") {
                    ""
                } else {
                    notes
                }

                val dialog = Dialog(requireActivity())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // With cancel turned off, back presses and outside touches do nothing, so the
                // dialog can only be closed through the listeners on its close image and save
                // button.
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.dialog_coach_add_notes)
                // Sets the size after setContentView so the dialog fills the screen width and
                // wraps its content height.
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                dialog.findViewById<ImageView>(R.id.closeImageView).setOnClickListener(DialogDismissListener(dialog, 0))

                val notesEditText = dialog.findViewById<EditText>(R.id.notesEditText)
                notesEditText.setText(finalNotes)

                val typeLabelTextView = dialog.findViewById<TextView>(R.id.typeLabelTextView)
                typeLabelTextView.text = gameAdapter.items.getOrNull(v.tag as Int)?.name

                val notesCountTextView = dialog.findViewById<TextView>(R.id.notesCountTextView)?.apply {
                    this.text = context?.getString(R.string.label_0_of_250_characters, 0)
                }
                // The watcher gets the counter TextView, which may be null because of the safe
                // call above.
                notesEditText.addTextChangedListener(CharacterCountWatcher(notesCountTextView, dialog))

                // Writing the edited notes back to the player is left to NotesDialogSaveListener,
                // which is handed the clicked view and the text field.
                dialog.findViewById<Button>(R.id.saveButton)
                    .setOnClickListener(NotesDialogSaveListener(this, v, dialog, notesEditText, 0))

                dialog.show()
            }
            R.id.coachesNotesImageView -> {
                val player = gameAdapter.items.getOrNull(v.tag as Int)

                val coachesNotes = player?.input?.getOrNull(PLACEHOLDER_ZERO)?.coachNotes

                val finalCoachesNotes = if (coachesNotes.isNullOrEmpty() || coachesNotes == "null") {
                    ""
                } else {
                    coachesNotes
                }

                // Opens the coach-notes editor with the player and the cleaned text; onEvent below
                // is where incoming PlayerNotes change coachNotes on a row.
                navigate(
                    R.id.action_gameFragment_to_editPlayerNotesDialog,
                    ExtraBundleFiller(player, finalCoachesNotes)
                )
            }
            R.id.saveButton -> {
                // With no players there is nothing to send, so the view model is not called.
                if (gameAdapter.isEmpty()) {
                    return
                }

                val selectedInputs = mutableListOf<Input>()

                // Only players that already have an Input at index 0 are sent; players never
                // edited are left out.
                gameAdapter.items
                    .forEach { player ->
                        player?.input?.getOrNull(PLACEHOLDER_ZERO)?.let { input ->
                            input.apply {
                                // These assignments change the adapter's own Input objects, so the
                                // ids stay on them after the save.
                                this.teamId = schedule?.teamId
                                this.teamEventRepeatId = schedule?.teamEventRepeatId
                                this.teamEventId = schedule?.teamEventId
                                this.playerId = player.playerId
                            }.also { selectedInputs.add(it) }
                        }
                    }

                // The outcome is reported through viewModel.saveEvent, which GameMessageHandler
                // observes.
                viewModel.updateSelections(selectedInputs)
            }
        }
    }

    /**
     * Called by EventBus on the main thread, so it may change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(playerNotes: PlayerNotes) {
        // Only notes events of type 111 update the coach notes
        if (playerNotes.noteType != 111) {
            return
        }

        // Finds the first row whose playerId equals the event's id; an unknown id gives -1 and the
        // event is ignored.
        val position = gameAdapter.items.indexOfFirst { player ->
            player?.playerId == playerNotes.id
        }

        if (position == -1) {
            return
        }

        val player =
            gameAdapter.items.getOrNull(position)
        // Uses the player's first Input, or a new Input if it has none, so only coachNotes is set
        // on a fresh entry.
        val attendanceInput = player?.input?.getOrNull(PLACEHOLDER_ZERO) ?: Input()

        player?.let {
            attendanceInput.coachNotes = playerNotes.notes

            it.input = listOf(attendanceInput)
        }

        // Rebinds only the changed row rather than the whole list.
        gameAdapter.notifyItemChanged(position)
    }

}
