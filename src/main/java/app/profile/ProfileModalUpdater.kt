/*
 * Applies a loaded profile result to a NewProfileFragment when run. It stores the profile on the
 * fragment, fills the Rating and Wins tab counts, binds the profile and shows a
 * ProfileRatingFragment for the profile's user id. It then asks the fragment's view model for
 * another profile load. Last, it switches the state layout between an empty-state message with a
 * retry button and the content, based on the adapter's item count.
 */
package app.profile

import android.os.Bundle
import android.view.View

import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.ProfileModal
import com.cyrelin.app.ui.profile.NewProfileFragment
import app.util.getString
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ProfileModalUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<ProfileModal>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: NewProfileFragment,
) : Runnable {

    /**
     * result must be an ApiResult.Success, or the cast throws ClassCastException before the
     * empty-state check runs; a Success with null data skips every fragment update.
     */
    override fun run() {
        adapter?.setLoading(true)
        (result as ApiResult.Success).data?.let { profileModal ->
            fragment.currentProfile = profileModal

            // A missing rating or win count is stored as 0; for example, a null totalWins shows 0
            // for Wins.
            fragment.tabAdapter.tabsList["Rating"] =
                profileModal.user.overallRating ?: 0
            fragment.tabAdapter.tabsList["Wins"] =
                profileModal.totalWins ?: 0
            fragment.tabAdapter.notifyDataSetChanged()
            fragment.bindProfile(profileModal)
            profileModal.user.id.let {
                val profileRatingFragment = ProfileRatingFragment()
                val bundle = Bundle()
                // The child fragment reads the user id from its arguments under this key.
                bundle.putInt("INTENT_EXTRA_USER_ID", it)
                profileRatingFragment.arguments = bundle
                fragment.showChildFragment(profileRatingFragment)
                fragment.viewModel.loadProfile(fragment.userId, false)
            }
        }
        // With a null adapter the comparison is false, so the content is shown and not the empty
        // state.
        if (adapter?.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            layout.showContent(emptyList())
        }

    }
}
