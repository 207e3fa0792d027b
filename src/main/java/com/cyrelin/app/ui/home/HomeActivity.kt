package com.cyrelin.app.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.preferences.PreferenceStore
import app.signin.SignInViewModel
import app.signin.notificationCountCoroutine
import app.ui.base.BaseActivity
import app.util.observe
import app.util.setDrawables
import com.cyrelin.app.R
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import home.notifications.AppCallbackListener
import home.notifications.DestinationListener
import home.notifications.HomeRadioListener
import home.notifications.InstallStateListener
import home.notifications.NotificationDotUpdater
import home.notifications.ResultCallbackListener
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The home screen: the six tabs in the home navigation graph, switched by the radio-button bar. */
class HomeActivity : BaseActivity(R.layout.activity_home) {

    @JvmField
    val userSession: Lazy<PreferenceStore> = inject()

    /** True while the bar is being set to match a destination change (its check must not navigate again). */
    @JvmField
    var navigationPending = false

    /** True when the activity was recreated from a saved state (the first check must not move the tabs). */
    @JvmField
    var restoredFromState = false

    /** Play's in-app updates; a flexible update that has downloaded is offered by [showUpdateSnackbar]. */
    @JvmField
    var authManager: AppUpdateManager? = null

    private val installStateListener = InstallStateListener(this)

    private val signInViewModel: SignInViewModel by viewModel()

    private val viewCache = HashMap<Int, View>()

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    fun getHomeViewModel(): SignInViewModel = signInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoredFromState = savedInstanceState != null
        (findViewCached(R.id.menuRadioGroup) as RadioGroup).setOnCheckedChangeListener(HomeRadioListener(this))
        navController.addOnDestinationChangedListener(DestinationListener(this, true))
        observe(signInViewModel.notificationCountResult, NotificationDotUpdater(this))
        FirebaseMessaging.getInstance().token.addOnCompleteListener(ResultCallbackListener(this))
        authManager = AppUpdateManagerFactory.create(this).also { it.registerListener(installStateListener) }
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_NOTIFICATION", false)) selectTab(R.id.menuAlerts, false, true)
    }

    override fun onResume() {
        super.onResume()
        signInViewModel.viewModelScope.launch { signInViewModel.notificationCountCoroutine() }
        // asks Play whether an update is out (or one downloaded while away): flexible flow or the restart offer
        authManager?.appUpdateInfo?.addOnSuccessListener(AppCallbackListener(this))
    }

    override fun onDestroy() {
        authManager?.unregisterListener(installStateListener)
        super.onDestroy()
    }

    /** Offers to install a downloaded update (restarts the app). */
    fun showUpdateSnackbar() {
        Snackbar.make(findViewCached(R.id.navHostFragment), R.string.msg_update_downloaded, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.button_restart) { authManager?.completeUpdate() }.show()
    }

    fun findViewCached(id: Int): View = viewCache.getOrPut(id) { findViewById<View>(id)!! }

    /** Shows every menu entry with its plain icon; the destination listener then marks the current one. */
    fun resetMenuIcons() {
        for (id in MENU_IDS) (findViewCached(id) as MaterialRadioButton).setDrawables()
    }

    /** Opens the tab of [checkedId] unless the bar only follows a destination change; [syncTabs] also moves the tab strip. */
    fun selectTab(checkedId: Int, navigationPending: Boolean, syncTabs: Boolean) {
        if (syncTabs) (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(MENU_IDS.indexOf(checkedId))?.select()
        if (navigationPending || navController.currentDestination?.id == checkedId) return
        navController.navigate(checkedId, null,
            NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(navController.graph.startDestination, false).build())
    }

    companion object {
        const val INITIAL_TAB_INDEX = 0

        private val MENU_IDS = listOf(R.id.menuFeed, R.id.menuChallenge, R.id.menuTrain, R.id.menuPro,
            R.id.menuAlerts, R.id.menuRanking)
    }
}
