package app.home.pro

import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.club.details.CoachOptionsAdapter
import app.evteBex.CollegeAudioBundleBuilder
import app.evteBex.CollegeImageBundleBuilder
import app.evteBex.CollegeVideoBundleBuilder
import app.evteBex.EvteBexAdapter
import app.training.sessions.FeaturedSessionAdapter
import app.training.sessions.FeaturedSessionNavigationArgs
import app.util.navigate
import com.cyrelin.app.R
import extensions.isFreeTrialUser

/**
 * Row clicks of the Pro home lists: kind 0 a program row of [ProgramAdapter] (free-trial users see the plans; a video,
 * an audio or a text program opens its player or details), kind 1 a featured session of [FeaturedSessionAdapter] (on the Train or the Pro tab),
 * kind 2 an option of [CoachOptionsAdapter] (it becomes the marked option),
 * kind 3 a college-prep resource of [EvteBexAdapter] (a video or an audio opens its player, anything else its details).
 */
class ProgramClickListener(
    private val adapter: Any,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int = 0
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            val fromTrain = Navigation.findNavController(view).currentDestination?.id == R.id.menuTrain
            view.navigate(
                if (fromTrain) R.id.action_menuTrain_to_proDrabeVexFragment else R.id.action_menuPro_to_proDrabeVexFragment,
                FeaturedSessionNavigationArgs(adapter as FeaturedSessionAdapter, holder as FeaturedSessionAdapter.FeaturedSessionViewHolder)
            )
            return
        }
        if (kind == 2) {
            val options = adapter as CoachOptionsAdapter
            options.selectedOption = options.getItem(holder.bindingAdapterPosition) ?: return
            options.notifyDataSetChanged()
            return
        }
        if (kind == 3) {
            val resources = adapter as EvteBexAdapter
            val row = holder as EvteBexAdapter.EvteBexViewHolder
            when (resources.getItem(row.bindingAdapterPosition)?.type ?: return) {
                "Video" -> view.navigate(R.id.resourceVideoFragment, CollegeVideoBundleBuilder(row, resources))
                "Audio" -> view.navigate(R.id.audioPlayerFragment, CollegeAudioBundleBuilder(row, resources))
                else -> view.navigate(R.id.resourceDetailsFragment, CollegeImageBundleBuilder(row, resources))
            }
            return
        }
        val programs = adapter as ProgramAdapter
        val item = holder as ProgramAdapter.ProgramViewHolder
        val program = programs.programs.getOrNull(item.bindingAdapterPosition) ?: return
        when {
            programs.preference.getUser().isFreeTrialUser() -> view.navigate(R.id.global_action_inAppActivity, PlansBundleFiller(programs))
            program.type == "Video" -> view.navigate(R.id.action_menuPro_to_videoPlayerFragment, ProNavigationBundle(programs, item))
            program.type == "Audio" -> view.navigate(R.id.action_menuPro_to_audioPlayerFragment, PlayerProgramAudioBundleFiller(programs, item))
            else -> view.navigate(R.id.action_menuPro_to_programDetailsFragment, PlayerProgramDetailsBundleFiller(programs, item))
        }
    }
}
