package lansania

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.network.ApiResult
import app.util.showError
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.UpdateClub
import com.cyrelin.app.ui.inapp.ClubDialog

/** The club-code update: while it runs the submit button waits; on success the dialog closes with the server's word. */
class ClubSubmitResponseHandler(private val dialog: ClubDialog) : (ApiResult<UpdateClub>) -> Unit {
    override fun invoke(result: ApiResult<UpdateClub>) {
        val view = dialog.view ?: return
        view.findViewById<View>(R.id.submitButton)!!.isEnabled = result !is ApiResult.Loading
        val codeField = view.findViewById<AppCompatEditText>(R.id.clubCodeEditText)!!
        when (result) {
            is ApiResult.Success -> {
                Toast.makeText(dialog.requireContext(), result.successMessage, Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }
            is ApiResult.ApiError -> codeField.showError(result.apiErrorMessage)
            is ApiResult.ServerError -> codeField.showError(result.errorMessage)
            is ApiResult.UnauthorizedAccess -> codeField.showError(result.errorMessage)
            is ApiResult.Idle -> codeField.showError(R.string.no_internet_message)
            else -> Unit
        }
    }
}
