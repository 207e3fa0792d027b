/*
 * Stores the user program list as the program button's tag. When the view model's teamId matches
 * none of the programs, it selects the first program, sets that program's name as the filter
 * query, binds its header and loads its events without refresh.
 */
package app.click

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.UserProgram
import com.cyrelin.app.ui.home.pro.program.ProgramsFragment
import com.google.android.material.button.MaterialButton

class ProgramListObserver(
    private val fragment: ProgramsFragment
) : (List<UserProgram>) -> Unit {

    override fun invoke(data:List<UserProgram>){
        fragment.requireView().findViewById<MaterialButton>(R.id.programButton).tag = data

        if (data.find { it.id == fragment.viewModel.teamId } == null) {
            // An empty list leaves teamId, the filter query and the header unchanged and loads
            // nothing.
            data.getOrNull(0)?.id?.let {
                fragment.viewModel.teamId = it
                fragment.viewModel.filterQuery = data.find { it.id == fragment.viewModel.teamId }?.programName ?: fragment.getString(
                    R.string.label_select_program)
                data.find { it.id == fragment.viewModel.teamId }?.let {
                    ProgramsFragment.bindProgramHeader(fragment, it)
                }
                fragment.viewModel.getProgramEvents(isRefresh = false)
            }
        }
    }
}
