/*
 * Bottom sheet that offers cancel, camera and gallery choices. Once its view exists it registers a
 * BottomSheetExpander of type 0 so the sheet opens fully. It also wires each of its three text
 * views to a shared click listener class, passing a code and this fragment. The two nullable
 * callbacks are set from outside, and nothing in this class invokes them itself.
 */
package app.challenge.create

import app.ui.agreement.FragmentClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.ui.base.BaseBottomSheetFragment
import com.cyrelin.app.R
import app.constants.FragmentActionClickListener
import forgotpassword.ForgotPasswordClickListener

class ImagePickerDialogFragment : BaseBottomSheetFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_image_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is registered after the view exists because the expander needs the dialog's bottom
        // sheet view to be present when layout fires.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            BottomSheetExpander(this, 0)
        )
        view.findViewById<AppCompatTextView>(R.id.tvCancel)
            .setOnClickListener(FragmentClickListener(1, this))
        view.findViewById<AppCompatTextView>(R.id.tvCamera)
            .setOnClickListener(FragmentActionClickListener(1, this))
        view.findViewById<AppCompatTextView>(R.id.tvGallery)
            .setOnClickListener(ForgotPasswordClickListener(3, this))
    }

    var onGalleryPicked: (() -> Unit)? = null

    var onCameraPicked: (() -> Unit)? = null

    companion object {
        const val DEFAULT_CODE = 0
    }
}
