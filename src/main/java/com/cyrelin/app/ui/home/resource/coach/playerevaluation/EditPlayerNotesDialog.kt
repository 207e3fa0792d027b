/*
 * Edits a player or coach note in a centred, non-cancelable sheet. onCreate reads the note, type,
 * id and player name from the arguments; onViewCreated sets the titles and a length-limited field
 * wired to NotesCountWatcher, which receives this dialog. Save posts a PlayerNotes event built
 * from noteText, not from the field, on the default EventBus, then dismisses.
 */
package com.cyrelin.app.ui.home.resource.coach.playerevaluation

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.ui.filter.PlayerNotes
import org.greenrobot.eventbus.EventBus
import app.util.DebugLog
import app.evaluation.NotesCountWatcher

class EditPlayerNotesDialog : BaseBottomSheetFragment() {
    /**
     * getInt yields 0 when the key is absent, so this is non-null whenever arguments exist.
     */
    private var noteId: Int? = null
    /**
     * Public and mutable; Save posts whatever it holds at that moment.
     */
    var noteText: String = ""
    private var playerName: String = ""
    /**
     * -1 marks that no type was given; Save then closes without posting.
     */
    private var noteType: Int = -1

    fun getCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, where dialog may still be null, so these calls can have no effect;
        // isCancelable on the fragment always applies.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false
        dialog?.setCancelable(false)

        arguments?.apply {
            noteText = getString("INTENT_EXTRA_NOTE", "")
            noteType = getInt("INTENT_EXTRA_NOTE_TYPE", -1)
            noteId = getInt("INTENT_EXTRA_ID")
            playerName = getString("INTENT_EXTRA_NAME", "")
            getString("INTENT_EXTRA_TITLE", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_coach_add_notes, container, false)
    }

    /**
     * Window settings go here because the dialog and its window exist by onStart: transparent
     * background, centred, full width, height wrapped to content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialTextView>(R.id.typeLabelTextView).text = playerName
        // Type 112 picks the player-notes title; any other value, including 111 from
        // ExtraBundleFiller or -1, picks the coach-notes title.
        view.findViewById<MaterialTextView>(R.id.titleTextView).text =
            getString(if (noteType == 112) R.string.label_player_notes else R.string.label_coach_notes)
        view.findViewById<AppCompatImageView>(R.id.closeImageView).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener(this)
        view.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnClickListener(this)
        // contentLayout has no branch in onClick, so its taps do nothing, while progressLayout
        // taps dismiss.
        view.findViewById<ConstraintLayout>(R.id.contentLayout).setOnClickListener(this)

        view.findViewById<AppCompatEditText>(R.id.notesEditText).apply {
            // The length filter is installed before setText, so a stored note longer than
            // note_max_length is cut on display.
            filters = arrayOf(InputFilter.LengthFilter(this@EditPlayerNotesDialog.resources.getInteger(R.integer.note_max_length)))
            // Added before setText so the watcher also sees the initial text.
            addTextChangedListener(NotesCountWatcher(this@EditPlayerNotesDialog))
            setText(noteText)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeImageView -> {

                DebugLog.log("closeImageView tapped")

                dismiss() // close EditPlayerNotesDialog
            }
            R.id.saveButton -> {

                DebugLog.log("saveButton tapped")

                if (noteType != -1)
                    EventBus.getDefault()
                        .post(PlayerNotes(noteText, noteType, noteId))

                dismiss() // close EditPlayerNotesDialog
            }
            R.id.progressLayout -> {

                DebugLog.log("progressLayout tapped")

                dismiss() // close EditPlayerNotesDialog
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
