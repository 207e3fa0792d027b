/*
 * Applies a finished hashtag request to the screen. It stops the loading state and replaces the
 * fragment's adapter items with the returned list. It then shows either an empty-state message or
 * the content.
 */
package app.hashtag

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.HashTagModel
import com.cyrelin.app.ui.home.challenge.hashtag.HashTagFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

import app.network.ApiResult
import app.ui.base.BaseListAdapter

class HashTagUpdateRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val apiViewStateLayout: ApiViewStateConstraintLayout,
    private val noDataText: String,
    private val fragment: HashTagFragment

) : Runnable {

    override fun run() {
        adapter?.setLoading(false)

        // Expects a success result, whose data, when present, must be a HashTagModel.
        val data = (response as ApiResult.Success<*>).data

        data?.let {

            val hashTagList = it as HashTagModel
            val pokedAdapter = fragment.hasTagAdapter
            // The adapter is cleared even when the returned list is null or empty, so an empty
            // result leaves no old rows.
            pokedAdapter.clear()
            if (!hashTagList.data.isNullOrEmpty())
                fragment.hasTagAdapter.setItems(
                    hashTagList.data!!.toList()
                )
        }

        // A null adapter makes this comparison false, so the content is shown.
        if (adapter?.itemCount == 0) {
            apiViewStateLayout.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = noDataText,
                buttonText = "",
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        } else {
            apiViewStateLayout.showContent(emptyList())
        }
    }
}
