/*
 * Fills a navigation Bundle with the user's plans as a Parcelable ArrayList, empty when plans is
 * null, plus a flag marking the launch as coming from authentication.
 */
package app.signin

import android.os.Bundle

import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.UserModel

class PlansBundleInitializer(private val userModel: UserModel) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val planPlus = userModel.user.plans ?: mutableListOf()
        val plansList = arrayListOf<Plan>()
        plansList.addAll(planPlus)
        bundle.putParcelableArrayList("INTENT_EXTRA_PLANS", plansList)
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_AUTHENTICATIONS", true)
    }
}
