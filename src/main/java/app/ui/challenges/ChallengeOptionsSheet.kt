/*
 * Shows a bottom sheet with close and delete buttons for a challenge. onCreateView inflates the
 * layout and onViewCreated wires both buttons. The host assigns onDelete before the user taps
 * delete; that button runs the callback and then dismisses the sheet.
 */
package app.ui.challenges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R

class ChallengeOptionsSheet : BaseBottomSheetFragment() {

    /**
     * Optional; when it is null, delete behaves like close and only dismisses the sheet.
     */
    var onDelete: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_my_match_options, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<AppCompatButton>(R.id.closeButton)
            .setOnClickListener {
                dismiss()
            }

        requireView()
            .findViewById<AppCompatButton>(R.id.deleteButton)
            .setOnClickListener {
                // The callback runs before dismiss, while the sheet is still shown.
                onDelete?.invoke()
                dismiss()
            }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
