package app.profilesetup

import app.util.showError
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import kotlinx.android.synthetic.main.activity_complete_profile.*

/** Shows a date-of-birth error on the complete-profile screen. */
class ShowDobErrorAction(private val activity: CompleteProfileActivity) : (Int) -> Unit {
    override fun invoke(errorRes: Int) {
        activity.ageEditText.showError(errorRes)
    }
}
