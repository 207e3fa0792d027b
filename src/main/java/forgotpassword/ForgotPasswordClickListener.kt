package forgotpassword

import android.view.View
import app.goalsetting.GoalSettingViewModel
import com.cyrelin.app.ui.common.model.IDPPlanReviewRequest
import com.cyrelin.app.ui.common.model.PlayerData
import com.cyrelin.app.ui.home.resource.goal.setting.idp.fallreview.FallReviewFragment
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent

/**
 * Click of a submit button, by [kind]: 7 = the fall review's submit (sends each review answer with the player's and
 * the coach's score); 3 = the image picker's "Gallery" (app.challenge.create.ImagePickerDialogFragment) hands the
 * pick to the sheet's gallery callback and closes it.
 */
class ForgotPasswordClickListener(
    val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> with(target as app.challenge.create.ImagePickerDialogFragment) {
                onGalleryPicked?.invoke()
                dismiss()
            }
            7 -> with(target as FallReviewFragment) {
                val answers = section1HeaderReviewAdapter.items.filterNotNull().flatMap { review ->
                    review.answer.orEmpty().mapIndexed { index, answer ->
                        PlayerData(
                            review.idpSectionMappings, review.sectionId, index + 1,
                            answer.userAnswer, answer.playerInput, answer.coachInput
                        )
                    }
                }
                val moshi = KoinJavaComponent.get<Moshi>(Moshi::class.java)
                val type = Types.newParameterizedType(List::class.java, PlayerData::class.java)
                getViewModel<GoalSettingViewModel>().saveIdpPlanReview(
                    requireArguments().getInt("INTENT_EXTRA_USER_ID", -1),
                    IDPPlanReviewRequest(moshi.adapter<List<PlayerData>>(type).toJson(answers), 2)
                )
            }
        }
    }
}
