package learn.training

import android.view.View
import androidx.navigation.findNavController
import com.cyrelin.app.R

/** A learn session's section: an unlocked one opens the preview of its exercises (type "learn"). */
class SectionClickListener(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val adapter: SectionAdapter,
    private val holder: SectionAdapter.SectionViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val section = adapter.sections.getOrNull(holder.bindingAdapterPosition) ?: return
        if (section.isUnlock == 0) return
        view.findNavController().navigate(
            R.id.action_learnTrainingFragment_to_trainingPreviewModule,
            android.os.Bundle().also(SectionNavigationBundle(adapter, holder))
        )
    }
}
