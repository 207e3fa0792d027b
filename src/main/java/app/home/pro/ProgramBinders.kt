package app.home.pro

import android.view.View
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.PlayerProgram
import com.cyrelin.app.ui.home.pro.ProFragment

/** Puts the Pro home answer's featured sessions into their list. */
class FeaturedSessionBinder(private val fragment: ProFragment) : (List<FeaturedSession>) -> Unit {
    override fun invoke(sessions: List<FeaturedSession>) = fragment.proFeaturedSessionAdapter.setItems(sessions)
}

/** Puts one program category of the Pro home answer into its row and shows the row with its section heading. */
open class ProgramRowBinder(
    private val fragment: ProFragment,
    private val adapter: (ProFragment) -> ProgramAdapter,
    private val groupId: Int,
    private val headingIds: List<Int>
) : (List<PlayerProgram>) -> Unit {
    override fun invoke(programs: List<PlayerProgram>) {
        val root = fragment.view ?: return
        (headingIds + groupId).forEach { root.findViewById<View>(it)?.visibility = View.VISIBLE }
        adapter(fragment).setItems(programs)
    }
}

class SportsBinder(fragment: ProFragment) :
    ProgramRowBinder(fragment, { it.sportAdapter }, R.id.sportGroup, listOf(R.id.physicalTextView, R.id.psychosocialTextView))

class MotivationBinder(fragment: ProFragment) :
    ProgramRowBinder(fragment, { it.motivationAdapter }, R.id.motivationGroup, listOf(R.id.physicalTextView, R.id.psychosocialTextView))

class LeadershipBinder(fragment: ProFragment) :
    ProgramRowBinder(fragment, { it.leadershipAdapter }, R.id.leadershipGroup, listOf(R.id.physicalTextView, R.id.psychosocialTextView))

class NutritionBinder(fragment: ProFragment) :
    ProgramRowBinder(fragment, { it.nutritionAdapter }, R.id.nutritionGroup, listOf(R.id.lifestyleTextView))

class SleepBinder(fragment: ProFragment) :
    ProgramRowBinder(fragment, { it.sleepAdapter }, R.id.sleepGroup, listOf(R.id.lifestyleTextView))
