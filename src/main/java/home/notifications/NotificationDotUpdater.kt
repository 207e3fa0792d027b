/*
 * Callback for a notification-count ApiResult that shows the home screen's count dot when the
 * count is positive and hides it otherwise.
 */
package home.notifications

import android.view.View
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.NotificationCountModel
import com.cyrelin.app.ui.home.HomeActivity
import com.makeramen.roundedimageview.RoundedImageView
import app.network.ApiResult
import app.util.toIntOrZero

class NotificationDotUpdater(val activity: HomeActivity) : (ApiResult<*>) -> Unit
{
	override fun invoke(response: ApiResult<*>)
	{
		// Non-success or null-data results leave the dot unchanged. The payload is expected to be
		// a NotificationCountModel, and a missing count becomes 0, which hides the dot.
		if (response is ApiResult.Success<*> && response.data != null) activity.findViewById<RoundedImageView>(R.id.countDotView)?.visibility = if (((response.data as NotificationCountModel).data?.count).toIntOrZero() > 0) View.VISIBLE else View.GONE
	}
}
