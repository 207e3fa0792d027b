/*
 * Stores the current filter values as tags on the fragment's two filter buttons when invoked with
 * a list. The gender/division button gets the list paired with the gender, and the size/state
 * button gets the size and states. requireView throws when the fragment has no view.
 */
package app.galroren.listeners

import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SchoolFilterModel
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment

class FilterTagHandler(
    private val fragment: CollagePrepFragment,
    private val filterModel: SchoolFilterModel
) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        val genderDivFilterButton = fragment.requireView().findViewById<AppCompatButton>(R.id.genderDivFilterButton)
        genderDivFilterButton.tag = Pair(list, filterModel.gender)
        val sizeStateFilterButton = fragment.requireView().findViewById<AppCompatButton>(R.id.sizeStateFilterButton)
        sizeStateFilterButton.tag = Pair(filterModel.size, filterModel.states)
    }
}
