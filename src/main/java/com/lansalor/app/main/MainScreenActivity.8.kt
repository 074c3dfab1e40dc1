package com.lansalor.app.main

import android.Manifest
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.lansalor.app.R
import com.lansalor.app.automation.exceptionsensor.ExceptionSensorOverrideActivity
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.emergency.EmergencyTabFragmentDirections
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.domain.IsMultipleLocationOnAccountInteractor
import com.lansalor.app.main.details.camera.CameraDetailsFragmentDirections
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.ui.dialog.PermissionRationalAlertCreator
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.app.widget.notification.MuteNotificationController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.di.CamSdkModule
import com.lansalor.commonaccount.domain.interactors.GetUserProfileHeaderInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.databinding.FeedBulkActionsLayoutBinding
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.main.FeedBulkActionsListeners
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.disable
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainScreenActivity : RequestPermissionsCompatActivity(), ComponentCallbacks2,
        IModeWizardContainer, INotificationListener,
        IFragmentFlowListener, ILocationItemClicked, SplitScreenConfigurable,
        ActiveTabListener, FeedFragmentHost, ArloToolbarHostListener, FeedModuleListener,
        SmartActionsLayoutListenerProvider, DashboardActivityHost,
        RoutinesModuleListener, EmergencyModuleRouter,
        DashboardFragmentHost,
        DevicesFragmentHost,
        OnDeviceCapabilitiesReadyListener, FeedBulkActionListener {

    private var aBar: ActionBar? = null
    private var emergencyBannerController: EmergencyBannerController? = null
    private var isLocationsEnabled: Boolean = false
    private var mBottomNavigation: BottomNavigationView? = null
    private var locationToolbar: LocationToolbar? = null
    private var muteController: MuteNotificationController? = null
    var playClipNotification: ArloDevicePushNotification? = null

    /**
     * Fullscreen hides the bottom navigation and suppresses mute notifications and the emergency
     * banner. Leaving fullscreen restores all three.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        super.setFullscreen(fullscreen)
        ArloLog.d(Companion.TAG, "setFullscreen() : fullscreen = $fullscreen")

        mBottomNavigation?.apply {
            visibility = if (fullscreen) View.GONE else View.VISIBLE
        }
        muteController?.setSuppressed(fullscreen)
        emergencyBannerController?.setFullScreen(fullscreen)
    }

    private fun removeActionBarShadow() {
        aBar?.apply {
            elevation = 0f
        }
    }

    private fun addActionBarShadow() {
        aBar?.apply {
            // The dimension is read in whole pixels and then converted, because elevation takes a
            // float.
            elevation = resources.getDimensionPixelSize(R.dimen.actionbar_elevation).toFloat()
        }
    }

    private fun enableDrawingCache() {
        val view = window.decorView
        view.rootView.isDrawingCacheEnabled = true
    }

    override fun setFeedActionListener(listener: FeedFragmentHost.OnFeedActionListener?) {
        feedActionListener = listener
    }

    override fun setCurrentLocationChangeListener(listener: ArloToolbarHostListener.OnCurrentLocationChangeListener?) {
        currentLocationChangeListener = listener
    }

    override fun launchExceptionSensorOverride(targetMode: ModeType) {
        // Throws IllegalArgumentException when no location is selected, before any intent is
        // built.
        requireNotNull(currectSelectedUserLocation)
        val overrideIntent = ExceptionSensorOverrideActivity.getIntent(this,
                targetMode,
                currectSelectedUserLocation!!)
        startActivity(overrideIntent)
    }

    private fun showExplainAutomationTabCoachMark(anchorView: View) {
        // The interactor decides from stored preferences whether this coach mark should still
        // appear, and it is drawn below the anchor only in that case.
        val isShouldShow =
                ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())
                        .invoke(CoachMarkType.EXPLAIN_AUTOMATION_TAB)
        if (isShouldShow) {
            CoachMarkManager.displayCoachmark(
                    CoachMarkType.EXPLAIN_AUTOMATION_TAB,
                    anchorView,
                    align = CoachMarkAlignment.BOTTOM
            )
        }
    }

    override fun onNotification(notification: IBSNotification) {
        when (notification) {
            is DeviceNotification -> {
                // Only feed notifications for the currently selected location count. The badge is
                // incremented even when feedId is null, but the feed listener is told only when an
                // id is present.
                if (notification.type == IBSNotification.NotificationType.feedNotification) {
                    if (currectSelectedUserLocation == notification.locationId) {
                        val iFeedId = notification.feedId
                        val action = notification.feedAction
                        incrementFeedBadgeCount()
                        iFeedId?.let { feedActionListener?.onNotificationReceived(it, action) }
                    }
                }
            }
        }
    }

    /**
     * Only the DEVICES and EMERGENCY tabs have a route here. Other tabs do nothing, and a null
     * location throws NullPointerException.
     */
    override fun startUserLocationCallAFriendSettings() {
        if (activeTab == MainScreenTab.DEVICES) {
            findNavController().navigate(
                    CameraDetailsFragmentDirections.toSettingsUserLocationCallAFriendFragment(
                            currectSelectedUserLocation!!
                    )
            )
        } else if (activeTab == MainScreenTab.EMERGENCY) {
            findNavController().navigate(
                    EmergencyTabFragmentDirections
                            .actionEmergencyFragmentToSettingsUserLocationCallAFriendFragment(
                                    currectSelectedUserLocation!!
                            )
            )
        }
    }

    override fun startLocationSettings() {
        toLocationSetting()
    }

    companion object {
        @JvmStatic
        fun startLibrary(context: Context, source: Source?) {
            startLibrary(context, source, LibFilterFactory().create())
        }
        @JvmStatic
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // The filter is stored on the shared singleton before the source is checked. A null
            // source therefore still replaces the filter and then throws IllegalArgumentException.
            AppSingleton.getInstance()
                    .libFilter = libFilter
            requireNotNull(source)
            SetLibrarySourceInteractor(source).invoke()
            val startIntent = Intent(context, MainScreenActivity::class.java).apply {
                putExtra("com.netgear.android.OPEN_LIBRARY", true)
                // NEW_TASK lets this start from a Context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(startIntent)
        }
    }

    override fun checkFeedPermissionsAndRun(
            message: String?,
            runnable: Runnable?,
            onPermissionDenied: (() -> Unit)?,
            vararg permissions: String
    ) {
        // The nullable denial callback is wrapped so that the callee always receives a non-null
        // lambda.
        checkPermissionsAndRun(
                message, runnable, { onPermissionDenied?.invoke() }, *permissions
        )
    }

    private fun checkReadPhoneStatePermissionsAndRun(
            message: String?,
            runnable: Runnable?,
            onPermissionDenied: (() -> Unit)?,
            vararg permissions: String
    ) {
        // The flag is set before the dialog is shown, so capability callbacks that arrive while it
        // is open do not prompt again. Once it is set, later calls only unregister this listener.
        if (!isReadPhoneStatePermissionAsked) {
            // The prompt is considered only on API 31 (S) and above, only while the permissions
            // are not granted, and only when the current devices need READ_PHONE_STATE. Otherwise
            // nothing is recorded and a later callback checks again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!isPermissionsGranted(*permissions)) {
                    val isReadPhoneStatePermissionRequired =
                            IsReadPhoneStatePermissionRequiredInteractor(
                                    DeviceUtils.getInstance().devices
                            ).invoke()
                    if (isReadPhoneStatePermissionRequired) {
                        isReadPhoneStatePermissionAsked = true
                        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
                        PermissionRationalAlertCreator()
                                .create(this) {
                                    checkPermissionsAndRun(
                                            message, runnable, { onPermissionDenied?.invoke() }, *permissions
                                    )
                                }
                                .createAndShowAlert(this)
                    }
                }
            }
        } else {
            DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
        }
    }

    /**
     * Null when no profile header is available.
     */
    internal fun getProfileImage(): String? {
        return GetUserProfileHeaderInteractor(
                CamSdkModule.dependencies.userInfoRepository
        ).invoke()?.image
    }

    /**
     * Null when no selected location is found in the cache.
     */
    internal fun getLocationName(): String? {
        return GetCurrentSelectedUserLocationFromCacheInteractor(
                provideCurrentSelectedLocationIdRepository(),
                provideUserLocationsRepository()
        ).invoke()?.locationName
    }

    internal fun setupLocationSwitchState() {
        // With locations disabled the toolbar is left as it is. Otherwise the collapse icon shows
        // only when the account has more than one location.
        if (isLocationsEnabled) {
            val isMultipleLocationsOnAccount = IsMultipleLocationOnAccountInteractor(
                    provideUserLocationsRepository()
            ).invoke()
            locationToolbar?.setCollapseIconVisibility(isMultipleLocationsOnAccount)
        }
    }

    internal var currectSelectedUserLocation: String? = null

    override fun setDashboardActionListener(listener: DashboardFragmentHost.OnDashboardActionListener?) {
        dashboardActionListener = listener
    }

    override fun setDevicesActionListener(listener: DevicesFragmentHost.OnDevicesActionListener?) {
        devicesActionListener = listener
    }

    private var devicesActionListener: DevicesFragmentHost.OnDevicesActionListener? = null

    override fun showDashboardEducation() {
        showDashboardEducationDialog()
    }

    private var dashboardActionListener: DashboardFragmentHost.OnDashboardActionListener? = null

    private var feedActionListener: FeedFragmentHost.OnFeedActionListener? = null

    private var currentLocationChangeListener: ArloToolbarHostListener.OnCurrentLocationChangeListener? = null

    private var isReadPhoneStatePermissionAsked: Boolean = false
    private var isSecondaryBottomMenuShowing: Boolean = false

    /**
     * Returns null when the bottom navigation, its menu or the feed item is absent. The colours
     * are reapplied on every call, including to an existing badge.
     */
    private fun getOrCreateFeedBadge(): BadgeDrawable? {
        mBottomNavigation?.let { bottomNavigationView ->
            bottomNavigationView.menu?.let { it ->
                it.findItem(MainScreenTab.FEED.menuItemId)?.let { menuItem ->
                    return bottomNavigationView.getOrCreateBadge(menuItem.itemId)?.also {
                        it.badgeTextColor = AttrUtil.getColorFromAttr(this, android.R.attr.textColorTertiary)
                        it.backgroundColor = AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.feedBadgeBackgroundColor)
                    }
                }
            }
        }
        return null
    }

    /**
     * The badge shows only for unread items while another tab is active. For example, 3 unread on
     * DEVICES shows it, 3 unread on FEED hides it, and 0 hides it on any tab.
     */
    fun updateFeedBadgeVisibility(unreadFeedCount: Int, selectedTab: MainScreenTab) {
        feedBadge?.let {
            it.isVisible = unreadFeedCount > 0 && selectedTab != MainScreenTab.FEED
        }
    }

    override fun showFeedBulkActions(listeners: FeedBulkActionsListeners) {
        isSecondaryBottomMenuShowing = true
        val container = findViewById<FrameLayout>(R.id.main_screen_secondary_bottom_navigation)
        // The container is cleared first, so repeated calls replace the bulk layout rather than
        // stacking copies.
        container.removeAllViews()
        val bulkActionLayoutBinding = FeedBulkActionsLayoutBinding.inflate(layoutInflater, container, true)

        bulkActionLayoutBinding.feedDownload.setOnClickListener {
            listeners.onDownloadClicked()
        }
        // All three buttons start disabled and stay so until updateBulkActionButtonsState enables
        // them for the current selection.
        bulkActionLayoutBinding.feedDownload.disable()

        bulkActionLayoutBinding.feedFavorite.setOnClickListener {
            listeners.onFavoriteClicked()
        }
        bulkActionLayoutBinding.feedFavorite.disable()

        bulkActionLayoutBinding.feedDelete.setOnClickListener {
            listeners.onDeleteClicked()
        }
        bulkActionLayoutBinding.feedDelete.disable()
        container.visible()

        val toolbarContainer = findViewById<AppBarLayout>(R.id.toolbar_simple_container)
        toolbarContainer?.apply { visible() }

        findViewById<Toolbar>(R.id.toolbar_simple)?.apply {
            setTitle(R.string.bulk_action_toolbar_title)
            // Back from the bulk toolbar first ends bulk edit in the feed, then hides the bulk UI.
            setNavigationOnClickListener {
                feedActionListener?.exitBulkEdit()
                hideFeedBulkActions()
            }
        }
    }

    override fun hideFeedBulkActions() {
        dismissSecondaryBottomNavigation()
        dismissSecondaryToolbar()
    }

    /**
     * Favorite and delete share one flag. Lookups are null-safe, so this does nothing when the
     * bulk layout has not been inflated.
     */
    override fun updateBulkActionButtonsState(
            enableDownload: Boolean,
            enableFavoriteDelete: Boolean
    ) {
        findViewById<ImageButton>(R.id.feed_download)?.apply {
            isEnabled = enableDownload
        }
        findViewById<ImageButton>(R.id.feed_delete)?.apply {
            isEnabled = enableFavoriteDelete
        }
        findViewById<ImageButton>(R.id.feed_favorite)?.apply {
            isEnabled = enableFavoriteDelete
        }
    }

    /**
     * Clears the showing flag before hiding, so the flag is reset even if the container is
     * missing.
     */
    private fun dismissSecondaryBottomNavigation() {
        isSecondaryBottomMenuShowing = false
        val container = findViewById<FrameLayout>(R.id.main_screen_secondary_bottom_navigation)
        container?.apply { gone() }
    }

    private fun dismissSecondaryToolbar() {
        val toolbarContainer = findViewById<AppBarLayout>(R.id.toolbar_simple_container)
        toolbarContainer?.apply { gone() }
    }

    /**
     * Every capability callback re-runs the READ_PHONE_STATE check until the prompt has been shown
     * once. After that the activity unregisters itself.
     */
    override fun onDeviceCapabilitiesReady(modelId: String?, interfaceVersion: String?, capabilities: DeviceCapabilities?) {
        if (!isReadPhoneStatePermissionAsked) {
            checkReadPhoneStatePermissionsAndRun(
                    null, null, null, Manifest.permission.READ_PHONE_STATE
            )
        } else {
            DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
        }
    }

    /**
     * This activity's main frame is never split.
     */
    override fun isMainFrameSplittable() = false
}
