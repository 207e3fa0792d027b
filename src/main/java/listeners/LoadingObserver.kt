package listeners

import androidx.fragment.app.Fragment
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Shows the screen's loading indicator while a request of the form runs. */
class LoadingObserver(private val fragment: Fragment) : (ApiResult<*>?) -> Unit {
    override fun invoke(state: ApiResult<*>?) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        if (state is ApiResult.Loading) layout.showLoading() else layout.showContent()
    }
}
