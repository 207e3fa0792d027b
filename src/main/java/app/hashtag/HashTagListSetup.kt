/*
 * Gives a RecyclerView a vertical LinearLayoutManager and the fragment's hashtag adapter, so that
 * adapter must exist before this function is invoked.
 */
package app.hashtag

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrelin.app.ui.home.challenge.hashtag.HashTagFragment

class HashTagListSetup(
    private val fragment: HashTagFragment
) : (RecyclerView) -> Unit {

    override fun invoke(recyclerView: RecyclerView) {

        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = fragment.hasTagAdapter
    }
}
