/*
 * Asks the view model for more results for the selected tab, passing loadMore = true with the
 * current text of that tab's search field. Only the resource and schools tabs are handled. When
 * the checklist or no tab is selected, nothing is loaded.
 */
package app.galroren.listeners

import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Lambda
import app.util.textValue

class SearchRequestHandler(val fragment: CollagePrepFragment) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Resources are checked before schools, so only one request is made per call.
         */
        override fun invoke() {
            // If resource tab is selected:
            if ((fragment
                    .findCachedViewById(R.id.resourceButton) as AppCompatButton)
                    .isSelected
            ) {
                // The query is read from the field at call time, so a short query such as "ab",
                // which the watcher never searched, is still sent here.
                fragment.viewModel.loadCollegeResources(
                    (fragment
                        .findCachedViewById(R.id.resourceSearchEditText) as TextInputEditText)
                        .textValue(),
                    loadMore = true
                )
            }
            // Else if schools tab is selected:
            else if ((fragment
                    .findCachedViewById(R.id.schoolsButton) as AppCompatButton)
                    .isSelected
            ) {
                // Schools are reached only when the resource button is not selected, and use the
                // school search field's current text.
                fragment.viewModel.loadSchools(
                    (fragment
                        .findCachedViewById(R.id.schoolSearchEditText) as TextInputEditText)
                        .textValue(),
                    loadMore = true
                )
            }
        }
    }
