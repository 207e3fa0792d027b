/*
 * Hosts the agreement navigation graph and passes the launching intent's slug on as the graph's
 * start arguments.
 */
package com.cyrelin.app.ui.authentication.agreement

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.BaseActivity
import com.cyrelin.app.R

class AgreementActivity : BaseActivity(R.layout.activity_agreement) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController.setGraph(
            R.navigation.agreement, Bundle().apply {
                // If the extra is absent, the key is still put with a null value.
                this.putString("INTENT_EXTRA_SLUG", intent.getStringExtra("INTENT_EXTRA_SLUG"))
            }
        )
    }
}
