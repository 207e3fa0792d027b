package matches

import android.view.View
import alvozo.AlvoZoAdapter
import app.callup.RankAdapter
import app.callup.RankUserNavigation
import app.belroVex.TrainingPreviewAdapter
import app.training.session.EffortAdapter
import androidx.recyclerview.widget.RecyclerView
import createprogram.ProgramOptionsAdapter
import app.util.navigate
import com.cyrelin.app.R

/**
 * A list row's click; [kind] picks the list (2: a workout preview row expands to its video, or folds when it
 * was expanded; 2: a program option row becomes the selected option; 3: an effort row becomes the selected effort, an exercise row of the Pro preview opens or closes its video;
 * 4: a call-up row opens the player's profile).
 */
class ListItemClickListener(
    private val adapter: Any,
    private val holder: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when {
            kind == 2 && adapter is TrainingPreviewAdapter -> {
                val position = (holder as TrainingPreviewAdapter.TrainingPreviewViewHolder).bindingAdapterPosition
                adapter.selectedPosition = if (adapter.selectedPosition == position) -1 else position
                adapter.notifyDataSetChanged()
            }
            kind == 2 && adapter is ProgramOptionsAdapter -> {
                adapter.selectedOption = adapter.getItem((holder as RecyclerView.ViewHolder).bindingAdapterPosition) ?: return
                adapter.notifyDataSetChanged()
            }
            kind == 3 && adapter is EffortAdapter -> {
                adapter.selectedEffort = adapter.getItem((holder as RecyclerView.ViewHolder).bindingAdapterPosition) ?: return
                adapter.notifyDataSetChanged()
            }
            kind == 3 && adapter is AlvoZoAdapter -> {
                val position = (holder as AlvoZoAdapter.ExerciseViewHolder).adapterPosition
                val previous = adapter.selectedPosition
                adapter.selectedPosition = if (previous == position) -1 else position
                if (previous >= 0 && previous != position) adapter.notifyItemChanged(previous)
                adapter.notifyItemChanged(position)
            }
            kind == 4 && adapter is RankAdapter -> view.navigate(
                R.id.global_action_profile,
                RankUserNavigation(adapter, holder as RankAdapter.RankViewHolder)
            )
        }
    }
}
