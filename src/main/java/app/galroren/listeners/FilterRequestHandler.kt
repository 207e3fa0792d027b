/*
 * Reloads the list behind whichever tab button is selected in the college prep fragment. Resources
 * and schools reload with the text of their own search field, and the checklist reloads without a
 * query. Each call also passes whether that tab's adapter currently holds no items. As a
 * zero-argument function object, it can be handed to any () -> Unit callback.
 */
package app.galroren.listeners

import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Lambda
import app.util.textValue

class FilterRequestHandler(val fragment: CollagePrepFragment) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            // The branches are tested in order, so only the first selected button counts; with
            // none selected nothing is loaded.
            when {
                (fragment.findCachedViewById(R.id.resourceButton) as AppCompatButton).isSelected -> {
                    // The casts are not nullable, so a missing button or search field throws here
                    // rather than being skipped.
                    fragment
                        .viewModel
                        .loadCollegeResources(
                            (fragment
                                .findCachedViewById(R.id.resourceSearchEditText) as TextInputEditText)
                                .textValue(),
                            fragment
                                .evteBexAdapter
                                .isEmpty()
                        )
                }

                (fragment
                    .findCachedViewById(R.id.schoolsButton) as AppCompatButton)
                    .isSelected -> {
                    fragment
                        .viewModel
                        .loadSchools(
                            (fragment
                                .findCachedViewById(R.id.schoolSearchEditText) as TextInputEditText)
                                .textValue(),
                            fragment
                                .schoolAdapter
                                .isEmpty()
                        )
                }

                (fragment.findCachedViewById(R.id.checklistButton) as AppCompatButton).isSelected -> {
                    // The checklist has no search field, so only the adapter's emptiness is
                    // passed.
                    fragment.viewModel.loadCheckList(fragment.checkListAdapter.isEmpty())
                }
            }

        }
    }
