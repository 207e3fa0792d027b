/*
 * Puts the Team held in the view's tag into a bundle under a fixed key, so the tag must hold a
 * Team.
 */
package com.cyrelin.app.ui.home.resource.coach.pelvera

import android.os.Bundle
import android.view.View
import com.cyrelin.app.ui.common.model.Team

class TeamNavigationArgs(private val view: View):((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("INTENT_EXTRA_TEAM_EVALUATION", view.tag as Team)
    }
}
