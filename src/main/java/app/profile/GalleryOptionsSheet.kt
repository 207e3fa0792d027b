/*
 * Shows a bottom sheet with a close button and a delete button. Close only dismisses the sheet,
 * while delete first runs the host's onDismiss callback and then dismisses it.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.cyrelin.app.R
import app.ui.base.BaseBottomSheetFragment

class GalleryOptionsSheet : BaseBottomSheetFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottomsheet_gallery_options, container)

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Read at click time, so the host must set it before delete is tapped; if it is null, delete
     * just dismisses the sheet.
     */
    var onDismiss: (() -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.requireView().findViewById<AppCompatButton>(R.id.closeButton)
            .setOnClickListener { dismiss() }
        this.requireView().findViewById<AppCompatButton>(R.id.deleteButton)
            .setOnClickListener {
                onDismiss?.invoke()
                dismiss()
            }
    }


}
