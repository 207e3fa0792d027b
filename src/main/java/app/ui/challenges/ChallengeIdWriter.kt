/*
 * Writes the id of the challenge at the holder's current adapter position into the given Bundle as
 * an Int; a null challenge or id writes nothing.
 */
package app.ui.challenges

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Challenge

class ChallengeIdWriter(private val adapter: MyNewChallengesAdapter, private val holder: MyNewChallengesAdapter.MyNewChallengeViewHolder) : (Any?) -> Unit {

    override fun invoke(resource: Any?) {
        val bundle: Bundle = resource as Bundle
        val challenge: Challenge? = adapter.challenges[holder.adapterPosition]
        challenge?.let { js ->
            bundle.run {
                putInt("INTENT_EXTRA_CHALLENGE_ID", js.id?.toInt() ?: return@let)
            }
        }
    }
}
