package app.authentication.signup

import android.view.View
import app.evteBex.CoachOptionsBottomSheet
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signup.SignUpFragment

/**
 * Click actions of the sign-up screens; [kind] 0: a link in the agreement text opens that agreement (slug in the tag);
 * 5: the college-prep grade sheet's submit (the selected grades, comma-separated, go to its listener); 8: supporters -> requests.
 */
class ActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as SignUpFragment).navigate(R.id.action_signUpFragment_to_agreementActivity, SlugBundleBuilder(view))
            5 -> (target as CoachOptionsBottomSheet).run {
                val grades = gradeAdapter.options.filterIndexed { index, _ -> selectedOptions.get(index, false) }
                onOptionSelected?.invoke(grades.filterNotNull().joinToString(","))
                dismiss()
            }
            // the supporters screen's requests row: the pending support requests
            8 -> (target as androidx.fragment.app.Fragment).navigate(R.id.action_supportingMainFragment_to_supportersRequestFragment)
        }
    }
}
