/*
 * Takes the loaded category list, makes the fragment's categories group visible and passes the
 * list to the fragment's category adapter. requireView throws when the fragment has no view.
 */
package app.training.sessions

import android.view.View
import androidx.constraintlayout.widget.Group
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProCategory
import com.cyrelin.app.ui.home.pro.session.ProSessionsFragment

class ProSessionsCategoriesObserver(
    private val fragment: ProSessionsFragment
) :

    (List<ProCategory>) -> Unit {

    override fun invoke(categories: List<ProCategory>) {
        fragment.requireView().findViewById<Group>(R.id.categoriesGroup).apply {
            visibility = View.VISIBLE
        }

        fragment.proCategoryAdapter.setItems(categories)
    }
}
