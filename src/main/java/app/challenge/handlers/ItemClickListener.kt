package app.challenge.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.evteBex.CoachOptionsAdapter
import app.supporters.SupporterAdapter
import app.supporters.SupporterUserIdBundler
import app.util.navigate
import com.cyrelin.app.R
import zaldanix.DocumentExtrasSetter
import zaldanix.FromTeamResourceExtrasSetter
import zaldanix.IdExtrasSetter
import zaldanix.ImageExtrasSetter
import zaldanix.TeamResourceDetailsExtrasSetter
import zaldanix.ZaldaNixAdapter
import app.profile.GalleryAdapter
import app.profile.GalleryNavigator

/**
 * A team resources row (ZaldaNixAdapter): a video opens its details with the player, an audio the audio player,
 * a document the document viewer (a pdf) or the full-screen image, anything else its text details. [kind] 12: a
 * supporters row (SupporterAdapter) opens the user's profile. [kind] 7: a grade of the college-prep grade sheet
 * (evteBex.CoachOptionsAdapter) is selected or unselected; "All" (the first) stands alone and is kept when nothing else is.
 */
class ItemClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int = 0
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (adapter is GalleryAdapter) {   // a profile photo (GalleryAdapter) opens full screen
            view.navigate(R.id.global_action_full_screenImage, GalleryNavigator(adapter, holder as GalleryAdapter.GalleryViewHolder))
            return
        }
        // 12: a supporters list row opens that user's profile
        if (kind == 12) return view.navigate(
            R.id.global_action_profile,
            SupporterUserIdBundler(adapter as SupporterAdapter, holder as SupporterAdapter.SupporterViewHolder)
        )
        if (kind == 7) return toggleGrade(adapter as CoachOptionsAdapter, holder.bindingAdapterPosition)
        val resource = (adapter as ZaldaNixAdapter).getItem(holder.bindingAdapterPosition) ?: return
        when {
            resource.type == "Video" -> view.navigate(R.id.zaldaNixDetailsFragment, IdExtrasSetter(resource))
            resource.type == "Audio" ->
                view.navigate(R.id.audioPlayerFragment, FromTeamResourceExtrasSetter(FROM, resource))
            resource.type == "Document" && resource.docUrl?.endsWith("pdf", true) == true ->
                view.navigate(R.id.pptViewFragment, DocumentExtrasSetter(resource))
            resource.type == "Document" -> view.navigate(R.id.global_action_full_screenImage, ImageExtrasSetter(resource))
            else -> view.navigate(R.id.programDetailsFragment, TeamResourceDetailsExtrasSetter(FROM, resource))
        }
    }

    private fun toggleGrade(grades: CoachOptionsAdapter, position: Int) {
        val selected = grades.selectedOptions
        if (position <= 0) {
            selected.clear()
        } else {
            selected.delete(0)
            if (selected.get(position, false)) selected.delete(position) else selected.put(position, true)
        }
        if (selected.size() == 0) selected.put(0, true)
        grades.notifyDataSetChanged()
    }

    companion object {
        private const val FROM = "team_resource"
    }
}
