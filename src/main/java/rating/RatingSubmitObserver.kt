package rating

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.MelsaNixModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/** After the score is saved, tells the exercise player to go on and returns to it; errors show as a message. */
class RatingSubmitObserver(private val fragment: Fragment) : (ApiResult<MelsaNixModel>?) -> Unit {
    override fun invoke(result: ApiResult<MelsaNixModel>?) {
        val view = fragment.view ?: return
        view.findViewById<View>(R.id.submitButton)?.isEnabled = result !is ApiResult.Loading
        when (result) {
            is ApiResult.Success -> {
                fragment.getSharedViewModel<IndividualRatingViewModel>().next(true)
                fragment.findNavController().popBackStack()
            }
            is ApiResult.ApiError -> showSnackbar(fragment.context, view, result.apiErrorMessage, null, true)
            is ApiResult.ServerError -> showSnackbar(fragment.context, view, result.errorMessage, null, true)
            is ApiResult.Idle -> showSnackbar(fragment.context, view, null, R.string.no_internet_message, true)
            else -> {}
        }
    }
}
