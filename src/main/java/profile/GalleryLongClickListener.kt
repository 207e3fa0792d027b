package profile

import android.view.View
import app.profile.GalleryItemClickAction
import app.profile.GalleryOptionsSheet
import com.cyrelin.app.ui.profile.NewProfileFragment

/** A long press on an own gallery photo offers to delete it. */
class GalleryLongClickListener(private val fragment: NewProfileFragment) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (fragment.arguments?.getInt("INTENT_EXTRA_USER_ID").let { it != null && it > 0 && it != fragment.userSession.getUserId() }) return false
        GalleryOptionsSheet().apply { onDismiss = GalleryItemClickAction(view, fragment) }
            .show(fragment.childFragmentManager, "GalleryOptionsSheet")
        return true
    }
}
