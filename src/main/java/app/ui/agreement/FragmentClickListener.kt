/*
 * Routes a click to one of several fragments. The integer given at construction selects a branch.
 * That branch casts the held fragment to the type it expects and then dismisses it, opens a weight
 * dialog, opens a URL, starts a purchase or toggles AM/PM. Each branch reads only the fragment and
 * the clicked view's tag or views, so callers must pair each code with a fragment of the matching
 * type.
 */
package app.ui.agreement

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.challenge.create.ImagePickerDialogFragment
import app.coach.PelveRaOptionsFragment
import app.profile.GalleryOptionsSheet
import createprogram.ProgramOptionsBottomSheet
import app.training.session.EditWeightDialog
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.agreement.AgreementFragment
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.ExerciseDetailUpdater
import com.cyrelin.app.ui.home.pro.program.session.type.WorkoutSummaryFragment
import com.cyrelin.app.ui.home.resource.goal.setting.college.school.SchoolProfileFragment
import com.cyrelin.app.ui.inapp.InAppActivity
import com.google.android.material.textview.MaterialTextView
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import lansania.ClubSubscriptionFragment

/**
 * Click listener that runs the action selected by [clickType] on the given fragment.
 * */
class FragmentClickListener(
    val clickType: Int,
    val fragment: Fragment
) : View.OnClickListener {
    /**
     * The casts are unchecked, so a mismatched code and fragment throws ClassCastException when
     * clicked.
     */
    override fun onClick(view: View) {
        when (clickType) {
            0 -> with(fragment as AgreementFragment) {
                requireActivity().onBackPressed()
            }
            1 -> with(fragment as ImagePickerDialogFragment) {
                dismiss()
            }
            2 -> with(fragment as ProgramOptionsBottomSheet) {
                dismiss()
            }
            3 -> with(fragment as WorkoutSummaryFragment) {
                // the clicked view's tag holds the exercise position
                val position = view.tag as Int
                val fragmentManager = childFragmentManager
                // The weight is null when the adapter or item is missing, and the dialog receives
                // that null.
                val weight = exerciseAdapter?.getItem(position)?.weight
                // The updater is built from this fragment and the position and becomes the
                // dialog's save callback.
                val onWeightUpdated = ExerciseDetailUpdater(this, position)
                val dialog = EditWeightDialog()
                dialog.onValueSaved = onWeightUpdated
                dialog.currentWeight = weight
                dialog.show(fragmentManager, "EditWightDialogFragment")
            }
            4 -> with(fragment as PelveRaOptionsFragment) {
                // The selection callback runs only when a review is selected, but the sheet is
                // dismissed either way.
                coachOptionsAdapter.selectedReview?.let { onItemSelected(it) }
                dismiss()
            }
            5 -> with(fragment as SchoolProfileFragment) {
                val websiteUrl =
                    (requireView().findViewById<MaterialTextView>(R.id.webSiteTextView).tag as? String)
                websiteUrl?.let {
                    val chooseIntent = Intent(Intent.ACTION_VIEW)
                    with(chooseIntent) {
                        data = Uri.parse(it)
                        // When no activity can handle the URL, the click is ignored instead of
                        // throwing ActivityNotFoundException.
                        if (resolveActivity(requireContext().packageManager) != null) {
                            startActivity(this)
                        }
                    }
                }
            }
            6 -> with(fragment as ClubSubscriptionFragment) {
                // A purchase starts only when the tag is a Plan and the host is an InAppActivity.
                val plan = (view.tag as? Plan)
                plan?.let {
                    (activity as? InAppActivity)?.let { activity ->
                        activity.purchaseClub(plan)
                    }
                }
            }
            7 -> with(fragment as GalleryOptionsSheet) {
                onDismiss?.invoke()
                dismiss()
            }
            else -> with(fragment as TimePickerDialog) {
                if (!isAmDisabled() && !isPmDisabled()) {
                    tryVibrate()
                    // toggle between AM (0) and PM (1)
                    var amOrPm: Int = requireView().findViewById<RadialPickerLayout>(R.id.mdtp_time_picker).isCurrentlyAmOrPm
                    // Values other than 0 or 1 are written back unchanged.
                    if (amOrPm == 0) {
                        amOrPm = 1
                    } else if (amOrPm == 1) {
                        amOrPm = 0
                    }
                    requireView().findViewById<RadialPickerLayout>(R.id.mdtp_time_picker).setAmOrPm(amOrPm)
                }
            }
        }
    }
}
