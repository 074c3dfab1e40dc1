package com.lansalor.app.main

import android.content.ComponentCallbacks2
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.alarm.SetShownEmergencyResponseEmergencyMenuCoachmarkInteractor
import com.lansalor.app.alarm.ShouldShowEmergencyResponseEmergencyMenuCoachmarkInteractor
import com.lansalor.app.arlosmart.dialog.TrialExpirationDialogsController
import com.lansalor.app.arlosmart.mute.MuteNotificationTimeWatcher
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.modes.BaseModeTabFragment
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.modes.ModeViewFragment
import com.lansalor.app.routines.RoutinesFragment
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.badges.BreadcrumbBadgeDrawable
import com.lansalor.app.widget.badges.BreadcrumbBadgeForLocationInteractor
import com.lansalor.app.widget.badges.BreadcrumbBadgeInteractor
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.SingleAnchorProvider
import com.lansalor.app.widget.notification.MuteNotificationController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MainScreenActivity :
    RequestPermissionsCompatActivity(),
    ComponentCallbacks2,
    IModeWizardContainer,
    INotificationListener,
    IFragmentFlowListener,
    ILocationItemClicked,
    SplitScreenConfigurable,
    ActiveTabListener,
    FeedFragmentHost,
    ArloToolbarHostListener,
    FeedModuleListener,
    SmartActionsLayoutListenerProvider,
    DashboardActivityHost,
    RoutinesModuleListener,
    EmergencyModuleRouter,
    DashboardFragmentHost,
    DevicesFragmentHost,
    OnDeviceCapabilitiesReadyListener,
    FeedBulkActionListener {

    /**
     * Listener for feed actions
     */
    internal var feedActionListener: FeedFragmentHost.OnFeedActionListener? = null

    private var isLocationsEnabled = false

    private var isSecondaryBottomMenuShowing = false

    private var mBottomNavigation: BottomNavigationView? = null
    private var m_bActivityRunning = false

    private var trialExpirationDialogsController: TrialExpirationDialogsController? = null
    private var trialExpirationDialogsHandler: Handler? = null
    internal var locationToolbar: LocationToolbar? = null
    private var muteController: MuteNotificationController? = null
    private var muteTimeWatcher: MuteNotificationTimeWatcher? = null

    private fun showExplainAddingNewDevicesCoachMark() {
        val shouldShowCoachmarkInteractor = ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())
        if (shouldShowCoachmarkInteractor(CoachMarkType.EXPLAIN_ADDING_NEW_DEVICES).not()) return
        // The coach mark needs the arrow to be laid out first, so this listener waits for layout
        // passes. It stays attached, firing on every pass, until the arrow is found while the
        // Devices tab is active.
        locationToolbar?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // On any other tab the coach mark is held back, and the listener stays attached to
                // retry on a later layout pass.
                if (getActiveTab() != MainScreenTab.DEVICES) {
                    return
                }
                locationToolbar?.findViewById<View?>(R.id.locationSwitcherArrow)?.let {
                    CoachMarkManager.displayCoachmark(CoachMarkType.EXPLAIN_ADDING_NEW_DEVICES, it, alignment = CoachMarkAlignment.BOTTOM)
                    locationToolbar?.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    /**
     * Returning false tells the framework not to display the menu, but the title and icon changes
     * below are still applied to the items.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_settings)?.let { settingsItem ->
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                // With no cached location id no badge check runs, and the settings title keeps
                // whatever it last had.
                GetCurrentSelectedLocationIdFromCacheInteractor(provideCurrentSelectedLocationIdRepository())
                    .invoke()?.let { locationId ->
                        BreadcrumbBadgeForLocationInteractor(
                            locationId,
                            onFinally = { finalValue ->
                                configureBreadcrumbBadge(finalValue, settingsItem)
                            }
                        ).invoke()
                    }
            } else {
                // The badge check reports back through onFinally, so the title can change after
                // this method has returned.
                BreadcrumbBadgeInteractor(onFinally = { finalValue ->
                    configureBreadcrumbBadge(finalValue, settingsItem)
                }).invoke()
                val settingsImage = menu.findItem(R.id.action_options)
                if (settingsImage != null) {
                    ContextCompat.getDrawable(this, com.lansalor.actionbars.R.drawable.baseline_menu_white_48)?.let { drawable ->
                        BreadcrumbBadgeDrawable(this, drawable).also {
                            it.setColorFilter(
                                PorterDuffColorFilter(
                                    AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.uiColorHighlight),
                                    PorterDuff.Mode.SRC_ATOP
                                )
                            )
                            it.showBadge()
                            settingsImage.icon = it
                        }
                    }
                }
            }
        }
        return false
    }

    private fun configureBreadcrumbBadge(finalValue: Boolean, settingsItem: MenuItem) {
        if (finalValue) {
            // Html.fromHtml turns the entity into a bullet character, so the title reads as the
            // settings label followed by a space and a bullet.
            val bullet = " &bull;"
            val colored = Html.fromHtml(getString(com.lansalor.commonresources.R.string.settings_label_title) + bullet)
            val spannableString = SpannableString(colored)
            // The span covers the whole string, so the label and the bullet take the highlight
            // colour.
            spannableString.setSpan(
                ForegroundColorSpan(AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.uiColorHighlight)),
                0,
                spannableString.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            settingsItem.title = spannableString
        } else {
            settingsItem.title = getString(com.lansalor.commonresources.R.string.settings_label_title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_logout -> {
                AppSingleton.getInstance().sendEventGA(
                    "Logout",
                    "Logout", null
                )
                // Only the event is sent here; logout itself starts only when the user confirms
                // the dialog.
                showLogoutConfirmationDialog(item.itemId)
                return true
            }

            R.id.action_settings -> {
                this.clearModesBackStack()
                val intent = Intent(this, SettingsFragmentsActivity::class.java)
                startActivityForResult(intent, 547)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun goToLoginScreen(reason: Int) {
        progressDialogManager.hideProgress()
        AppSingleton.getInstance().goLogin(reason, null)
        finishAffinity()
    }

    private fun showLogoutConfirmationDialog(menuItemId: Int) {
        try {
            Alert(
                this, Alert.ALERT_TYPE.CONFIRM
            ).show(
                null,
                getString(com.lansalor.commonresources.R.string.login_logout_conf_dialog_message),
                { dialog, which ->
                    progressDialogManager.showProgress()
                    lifecycleScope.launch {
                        try {
                            // Awaiting here makes the auth interceptor removal finish before the
                            // account data is cleared.
                            async {
                                AppSingleton.getInstance().stubs.removeAuthInterceptor()
                            }.await()
                            Account.current().clear { _: Int ->
                                AppPreferencesManager.getManager(
                                    applicationContext,
                                    AppSingleton.getInstance().getPrefName()
                                ).resetAll()
                                AppSingleton.getInstance().stubsAfterLogout(null)
                                // The clear callback hands the rest of the work to the main
                                // thread, because it goes on to change the UI and finish the
                                // activity.
                                Handler(Looper.getMainLooper()).post {
                                    // Navigation to login is skipped when no activity is running,
                                    // but preferences and smart state are still reset and this
                                    // activity still finishes.
                                    if (AppSingleton.getInstance().isActivityRunning) {
                                        goToLoginScreen(menuItemId)
                                    }
                                    AppSingleton.getInstance().updatePreferences()
                                    AppSingleton.getInstance().setArloSmart(null)
                                    // finishAndRemoveTask exists only from API 21, so older
                                    // devices just finish.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        finishAndRemoveTask()
                                    } else {
                                        finish()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ArloLog.e(Companion.TAG, "Error during Logout", e)
                            // The progress indicator is hidden before the error is shown, so a
                            // failed logout does not leave it spinning.
                            Handler(Looper.getMainLooper()).post {
                                progressDialogManager.hideProgress()
                                showError(getString(com.lansalor.commonresources.R.string.generic_error_unknown))
                            }
                        }
                    }
                },
                null
            )
        } catch (e: Throwable) {
            // Any failure while building or showing the dialog is logged instead of crashing the
            // screen.
            ArloLog.e(Companion.TAG, "Error showing dialog ShowLogoutConfirmationDialog", e)
        }
    }

    /**
     * Map current selection id to the [MainScreenTab] instance
     * @return [MainScreenTab] instance that is currently selected.
     */
    override fun getActiveTab() =
        MainScreenTab.values().firstOrNull { mainScreenTab ->
            mBottomNavigation?.let { mainScreenTab.menuItemId == it.selectedItemId } == true
        } ?: MainScreenTab.DEVICES

    internal fun checkTrialExpiry() {
        // This does nothing while the handler is null, which is between onStop and the next
        // onStart.
        trialExpirationDialogsHandler?.let {
            // Repeated calls cancel any pending check and restart the 10-second delay. Three calls
            // within 10 s show at most one dialog, 10 s after the last call.
            it.removeCallbacksAndMessages(null)
            trialExpirationDialogsHandler?.postDelayed(
                { trialExpirationDialogsController?.checkAndShowTrialDialog() },
                /* delayMillis = */
                10000
            )
        }

    }

    override fun onStart() {
        super.onStart()
        (this as? IPermissionChecker)?.let { StreamUtils.getInstance().addPermissionChecker(it) }
        muteTimeWatcher?.start()
        muteController?.refresh(Account.current().muteConfiguration)
        // A new handler is made on each start because onStop sets it to null.
        trialExpirationDialogsHandler = Handler()
        checkTrialExpiry()
        val listener: INotificationListener = this
        // This guard keeps repeated starts from registering the same listener twice.
        if (!SseUtils.isSSEListenerAdded(listener)) {
            SseUtils.addSSEListener(listener)
        }
    }

    override fun onStop() {
        (this as? IPermissionChecker)?.let { StreamUtils.getInstance().removePermissionChecker(it) }
        muteTimeWatcher?.stop()
        // Pending trial checks are dropped so no dialog fires while the activity is stopped.
        trialExpirationDialogsHandler?.let {
            it.removeCallbacksAndMessages(null)
            trialExpirationDialogsHandler = null
        }
        SseUtils.removeSSEListener(this)

        super.onStop()
    }

    override fun onBackPressed() {
        val activeTab = getActiveTab()
        // Propagate onBackPressed to active tab nested fragments
        if (activeTab == MainScreenTab.DEVICES) {
            // Visible camera fragments are handled one by one. The first fragment that is not one
            // ends the loop with default back handling, and if no such fragment is found the
            // default never runs.
            for (frag in bottomNavFragments) {
                if (frag is CameraViewFragment && frag.isVisible) {
                    if (frag.getIsFullScreen()) {
                        frag.onFullscreenRequest(false, frag.idFullScreen)
                    } else {
                        // When not in full screen, back moves the app to the background instead of
                        // closing this activity.
                        moveTaskToBack(true)
                    }
                    continue
                }
                super.onBackPressed()
                return
            }
        } else if (activeTab == MainScreenTab.MODE) {
            // If the mode fragments have nothing left to pop, the app goes to the background.
            if (!fragmentOnBackPressed()) moveTaskToBack(true)
        } else if (activeTab == MainScreenTab.ROUTINES) {
            for (frag in bottomNavFragments) {
                if (frag is RoutinesFragment) {
                    if (frag.isVisible && !frag.navigateUp()) moveTaskToBack(true)
                }
            }
        } else if (activeTab == MainScreenTab.FEED) {
            // On the Feed tab, back only leaves bulk edit. Outside bulk edit the press is ignored.
            if (isSecondaryBottomMenuShowing) {
                feedActionListener?.apply { exitBulkEdit() }
                hideFeedBulkActions()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 547 with an intent switches tabs, and a missing LIB_FILTER extra counts
        // as false.
        if (resultCode == 547 && data != null) {
            val filterChanged = data.getBooleanExtra(
                "com.lansalor.app.LIB_FILTER", false
            )
            if (filterChanged) {
                selectTab(MainScreenTab.LIBRARY)
            }
        }
    }

    private fun checkAndShowEmergencyMenuCoachmark() {
        val anchor = findMultipleActionMenuItemView()
        // Both a qualifying account and an on-screen anchor are needed, and either one missing
        // skips the coach mark for now.
        if (shouldShowEmergencyResponseCoachmark() && anchor != null) {
            val coachMark = CoachMarkManager.generateCoachMark(
                context = this@MainScreenActivity,
                coachMarkType = CoachMarkType.EXPLAIN_EMERGENCY_RESPONSE_EMERGENCY_MENU
            )
            val closeHandler = CoachMarkCloseHandler(
                coachMarkType = CoachMarkType.EXPLAIN_EMERGENCY_RESPONSE_EMERGENCY_MENU,
                onClose = {
                    setShownEmergencyResponseCoachmark()
                }
            )
            val anchorProvider = SingleAnchorProvider(anchor)
            CoachMarkManager.displayCoachMark(anchorProvider, coachMark, null, closeHandler)
        }
    }

    private fun shouldShowEmergencyResponseCoachmark(): Boolean {
        // Without smart state this coach mark is never offered.
        if (VuezoneModel.getArloSmart() == null) {
            return false
        }
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        return ShouldShowEmergencyResponseEmergencyMenuCoachmarkInteractor(preferencesManager)()
    }

    private fun setShownEmergencyResponseCoachmark() {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        SetShownEmergencyResponseEmergencyMenuCoachmarkInteractor(preferencesManager)()
    }

    private fun findMultipleActionMenuItemView(): View? {
        // The whole decor view is searched because the menu item view lives in the toolbar and not
        // in the content layout.
        return window.decorView.findViewById(R.id.action_multiple)
    }

    /**
     * Opens the library tab for the given source with a default filter
     */
    fun openLibraryPage(source: Source) = openLibraryPage(source, LibFilterFactory().create())
    /**
     * Opens the library tab for the given source and filter
     */
    fun openLibraryPage(source: Source, filter: LibFilter) {
        // Switch tabs on the main thread
        Handler(Looper.getMainLooper()).post {
            try {
                // The filter and source are set before the tab switch so the library reads them
                // when it opens.
                AppSingleton.getInstance().setLibFilter(filter)
                SetLibrarySourceInteractor(source).invoke()
                selectTab(MainScreenTab.LIBRARY)
            } catch (throwable: Throwable) {
                // The throwable is not passed to the log, so only the message is recorded.
                ArloLog.e(Companion.TAG, "Unable to switch tabs")
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        // The activity finishes only while it is marked running and the trim level passes the app
        // check.
        if (AppSingleton.getInstance().TrimMemoryCheck(level) && m_bActivityRunning) {
            finish()
        }
    }

    override fun nextFragment(fragmentBundle: SupportFragmentKlassBundle) {
        for (frag in bottomNavFragments) {
            if (frag is BaseModeTabFragment) {
                // Only the visible mode tab forwards the bundle to its current view, and only if
                // that view is a ModeViewFragment.
                if (frag.isVisible) {
                    (frag.currentFragment as? ModeViewFragment)?.let {
                        it.nextFragment(fragmentBundle)
                    }
                }
            }
        }
    }
}
