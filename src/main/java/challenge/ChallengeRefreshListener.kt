package challenge

import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.ChallengeFragment

/** Pull to refresh of the Challenge tab ([kind] 0): reloads my challenges and the selected exercise/hashtag list. */
class ChallengeRefreshListener(
    private val kind: Int,
    private val fragment: ChallengeFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (kind != 0) return
        fragment.viewModel.loadMyChallenges(true)
        fragment.viewModel.loadExerciseChallenges(
            if (fragment.requireView().findViewById<AppCompatButton>(R.id.exerciseButton).isSelected) "exercise" else "hashtag",
            isRefresh = true
        )
    }
}
