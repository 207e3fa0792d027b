package app.challenge.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.evteBex.CoachOptionsAdapter
import app.supporters.SupporterAdapter
import app.supporters.SupporterUserIdBundler
import app.util.navigate
import com.cyrelin.app.challenge.handlers.toggleChoice
import com.cyrelin.app.R
import zaldanix.DocumentExtrasSetter
import zaldanix.FromTeamResourceExtrasSetter
import zaldanix.IdExtrasSetter
import zaldanix.ImageExtrasSetter
import zaldanix.TeamResourceDetailsExtrasSetter
import zaldanix.ZaldaNixAdapter
import app.profile.GalleryAdapter
import app.profile.GalleryNavigator
import app.hashtag.HashTagAdapter
import app.ui.challenges.ChallengeDetailsWriter
import app.ui.challenges.ChallengeIdWriter
import app.ui.challenges.ChallengeParcelWriter
import app.ui.challenges.MyNewChallengesAdapter

/**
 * A team resources row (ZaldaNixAdapter): a video opens its details with the player, an audio the audio player,
 * a document the document viewer (a pdf) or the full-screen image, anything else its text details. [kind] 12: a
 * supporters row (SupporterAdapter) opens the user's profile. [kind] 1: a hashtag row (HashTagAdapter) is picked, or
 * unpicked when it was picked, and the screen (the adapter's click listener) hands the picked tags back; a pending
 * challenge of "my challenges" (MyNewChallengesAdapter) opens: a decided or accepted public one its details, one sent
 * to me and not answered yet the create screen to accept or reject it, an accepted private one its preview. [kind] 7: a grade of the college-prep grade sheet
 * (evteBex.CoachOptionsAdapter) is selected or unselected; "All" (the first) stands alone and is kept when nothing else is.
 */
class ItemClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int = 0
) : View.OnClickListener {
    constructor(kind: Int, adapter: RecyclerView.Adapter<*>, holder: RecyclerView.ViewHolder) : this(adapter, holder, kind)

    override fun onClick(view: View) {
        if (kind == 1 && adapter is HashTagAdapter) return pickHashTag(view, adapter)
        if (kind == 1 && adapter is MyNewChallengesAdapter) return openChallenge(view, adapter, holder as MyNewChallengesAdapter.MyNewChallengeViewHolder)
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

    private fun pickHashTag(view: View, tags: HashTagAdapter) {
        val position = holder.bindingAdapterPosition
        val tag = tags.getItem(position) ?: return
        val id = tag.id ?: return
        if (tags.selectedIds[id, false]) {
            tags.selectedIds.delete(id)
            tags.originalTags.removeAll { it.id == id }
        } else {
            tags.selectedIds.put(id, true)
            tags.originalTags.add(tag)
        }
        tags.notifyItemChanged(position)
        tags.onClickListener.onClick(view)
    }

    private fun openChallenge(view: View, adapter: MyNewChallengesAdapter, holder: MyNewChallengesAdapter.MyNewChallengeViewHolder) {
        val challenge = adapter.challenges.getOrNull(holder.bindingAdapterPosition) ?: return
        val me = adapter.user?.id
        val accepted = challenge.isOpponentAccept == 1
        when {
            challenge.isComplete == 1 || (challenge.type == "public" && accepted) ->
                view.navigate(R.id.global_challenge_details_fragment, ChallengeParcelWriter(adapter, holder))
            !accepted && challenge.opponentUserId == me ->
                view.navigate(R.id.createChallengeFragment, ChallengeIdWriter(adapter, holder))
            challenge.type == "private" && accepted &&
                (if (challenge.fromUserId == me) challenge.challengerDone else challenge.opponentDone) == "0" ->
                view.navigate(R.id.matchPreviewFragment, ChallengeDetailsWriter(adapter, holder))
        }
    }

    private fun toggleGrade(grades: CoachOptionsAdapter, position: Int) {
        val selected = grades.selectedOptions
        selected.toggleChoice(position.coerceAtLeast(0), position <= 0)
        if (selected.indexOfValue(true) < 0) selected.put(0, true)
        grades.notifyDataSetChanged()
    }

    companion object {
        private const val FROM = "team_resource"
    }
}
