/*
 * Copies the preference's plans, or an empty list when they are null, into the Bundle under the
 * plans key.
 */
package app.home.pro

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Plan

class PlansBundleFiller(val viewModel: ProgramAdapter) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        val obj = ArrayList<Plan>()
        (viewModel.preference.getPlans() ?: arrayListOf()).toCollection(obj)
        args.putParcelableArrayList("INTENT_EXTRA_PLANS", obj)
    }
}
