/*
 * Handles a dialog button by branching on kind: 0 navigates from the testing preview to the
 * exercise screen with the payload, any other value starts a coroutine in the coach view model.
 * Owner and payload are cast without checks, so their types must match kind or a
 * ClassCastException is thrown.
 */
package alvozo

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import app.coach.DeleteEventContinuation
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.common.model.Schedule
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.util.navigate

public class DialogClickListener(baseFragment: BaseFragment, listItem: Any, public val kind: Int) : DialogInterface.OnClickListener
{
	public val owner: BaseFragment = baseFragment
	public val payload: Any = listItem
	override fun onClick(dialogInterface: DialogInterface, which: Int)
	{
		// The which argument is ignored, so every dialog button runs the same branch.
		when (kind)
		{
			0 -> {
				val fragment = owner as ProTestingPreviewFragment
				fragment.navigate(
					R.id.action_proTestingPreviewFragment_to_gPSDistanceExerciseFragment,
					ExerciseNavigationArgs(this.payload as AlvoZo, fragment)
				)
			}
			else -> {
				val fragment = owner as PlayerTrackingFragment
				val view = payload as View
				// The view's tag must be an Int, used both as the adapter index and as the
				// position in updateEvent.
				val schedule = fragment.trackingAdapter.addButtonItem(view.tag as Int)
				val coachViewModel = fragment.coachViewModel
				val position = view.tag as Int
				val repeatId = schedule?.teamEventRepeatId
				// Loading is posted before the launch, so observers see the pending state first;
				// repeatId is null when addButtonItem returns null.
				coachViewModel.updateEvent.value = Pair(position, ApiResult.Loading())
				coachViewModel.viewModelScope.launch(block = DeleteEventContinuation(coachViewModel, position, repeatId, null))
			}
		}
	}
}
