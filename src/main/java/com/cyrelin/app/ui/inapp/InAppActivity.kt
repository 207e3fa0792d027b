package com.cyrelin.app.ui.inapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.authentication.signup.SignUpViewModel
import app.preferences.PreferenceStore
import app.ui.base.BaseActivity
import app.util.observe
import com.cyrelin.app.R
import com.cyrelin.app.billing.BillingClientUtils
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.SubscriptionRequest
import com.cyrelin.app.ui.home.HomeActivity
import com.google.android.material.tabs.TabLayout
import lansania.BillingUnavailableObserver
import lansania.ClubSubscriptionFragment
import lansania.ProSubscriptionFragment
import lansania.PurchaseAcknowledger
import lansania.SubscriptionPagerAdapter
import lansania.SubscriptionStateObserver
import lansania.TrainingSubscriptionFragment

/**
 * The subscription screen: Pro, Training and Club plan pages (plans in extra INTENT_EXTRA_PLANS). A chosen plan is
 * bought through the Play Store's billing; its receipt is verified by the server ([SignUpViewModel.verifyReceipt]).
 */
class InAppActivity : BaseActivity(R.layout.activity_in_app) {

    companion object {
        const val DEFAULT_TAB = 0
    }

    val userSession: PreferenceStore by lazy(DependencyLazy(this))
    private val billingClient: BillingClientUtils by lazy(BillingClientLazy(this))
    val signUpViewModel: Lazy<SignUpViewModel> = lazy(ViewModelLazy(this))
    var proSku: String = ""
    val subscriptionRequests: MutableList<SubscriptionRequest> = mutableListOf()
    val fromOnboarding: Boolean by lazy { intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_AUTHENTICATIONS", false) }

    fun billingClientUtils() = billingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val plans = Bundle().apply {
            putParcelableArrayList("INTENT_EXTRA_PLANS", intent.getParcelableArrayListExtra<Plan>("INTENT_EXTRA_PLANS") ?: arrayListOf())
        }
        val adapter = SubscriptionPagerAdapter(supportFragmentManager)
        adapter.addFragment(ProSubscriptionFragment().apply { arguments = Bundle(plans) })
        adapter.addFragment(TrainingSubscriptionFragment().apply { arguments = Bundle(plans) })
        adapter.addFragment(ClubSubscriptionFragment().apply { arguments = Bundle(plans) })
        adapter.titles.addAll(resources.getStringArray(R.array.subscription_tabs))
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        viewPager.currentItem = DEFAULT_TAB
        findViewById<View>(R.id.skipButton).setOnClickListener(this)

        observe(signUpViewModel.value.subscriptionResult, SubscriptionStateObserver(this))
        observe(billingClient.purchases, PurchaseAcknowledger(this))
        observe(billingClient.unavailableState) { it?.let(BillingUnavailableObserver(this)) }
        billingClient.startConnection()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.skipButton) {
            val user = userSession.getUser()
            startActivity(
                if (user != null && user.isRegistrationComplete == 1) Intent(this, HomeActivity::class.java)
                else Intent(this, CompleteProfileActivity::class.java)
            )
            finish()
        }
    }

    /** Buys [plan]: its Play Store product becomes the one whose purchase is verified with the server. */
    fun selectPlan(plan: Plan) {
        proSku = plan.googleSubscriptionId.orEmpty()
        signUpViewModel.value.subscriptionRef = plan.moduleType.orEmpty()
        billingClient.launchPurchase(this, plan)
    }

    fun purchaseClub(plan: Plan) = selectPlan(plan)
}
