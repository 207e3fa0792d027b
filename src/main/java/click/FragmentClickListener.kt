package click

import android.view.View
import androidx.fragment.app.Fragment
import app.util.HideIntroEvent
import org.greenrobot.eventbus.EventBus

/** Click listener that runs the action selected by [clickType] on the given fragment. */
class FragmentClickListener(
    val clickType: Int,
    val fragment: Fragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickType) {
            // the profile intro's close button: the profile hides its intro on this event
            11 -> EventBus.getDefault().post(HideIntroEvent())
        }
    }
}
