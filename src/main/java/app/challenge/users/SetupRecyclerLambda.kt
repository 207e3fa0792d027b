/*
 * Prepares the user list's RecyclerView with a vertical linear layout and the fragment's
 * SelectUserAdapter.
 */
package app.challenge.users

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.challenge.create.user.SelectUserFragment

class SetupRecyclerLambda(private val fragment : SelectUserFragment) : Function1<@ParameterName(name = "view") Any, Unit> {
    /**
     * The argument must be a RecyclerView; anything else throws ClassCastException.
     */
    override fun invoke(rv: Any) {
        (rv as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fragment.selectUserAdapter
        }
    }
}
