/*
 * Fills a navigation Bundle with the sign-up plans, copied into a fresh ArrayList, plus a flag
 * marking the authentication origin.
 */
package app.authentication.signup

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.SignUpModel

class PlansBundleBuilder(private val model: SignUpModel) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // When there are no plans, an empty list is still stored.
        val copyPlans = model.signUpData.plans ?: arrayListOf()
        copyPlans.toCollection(arrayListOf<Plan>()).also { bundle.putParcelableArrayList("INTENT_EXTRA_PLANS", it) }
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_AUTHENTICATIONS", true)
    }
}
