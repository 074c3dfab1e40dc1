package com.lansalor.app.main

import android.content.ComponentCallbacks2
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.app.R
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.e911.E911CallManager
import com.lansalor.app.library.LibraryNewFragment
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.account.ui.createlocation.CreateLocationDialog
import com.lansalor.app.main.emergency.EmergencyDialog
import com.lansalor.app.main.emergency.banner.EmergencyBannerFactory
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.app.main.emergency.utils.EmergencyControlMode
import com.lansalor.app.main.emergency.utils.getEmergencyControlMode
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.modes.BaseModeTabFragment
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.ui.library.carousel.LibraryNotificationActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.utils.swrve.MainScreenTabToSwrveEventMapper
import com.lansalor.app.utils.swrve.SwrveUtils
import com.lansalor.app.widget.notification.MuteNotificationController
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.emergencyaccess.domain.alarm.HasActiveEmergencyResponseAlarmsInteractor
import com.lansalor.emergencyaccess.domain.alarm.HasEmergencyAlarmsInteractor
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch

class MainScreenActivity : RequestPermissionsCompatActivity(),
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
	private var e911Banner: View? = null
	private var emergencyBannerController: EmergencyBannerController? = null

	private var muteController: MuteNotificationController? = null
	private var mBottomNavigation: BottomNavigationView? = null
	private var aBar: ActionBar? = null
	private var mFocusCameraUniqueId: String? = null

	private var feedActionListener: FeedFragmentHost.OnFeedActionListener? = null
	private var devicesActionListener: DevicesFragmentHost.OnDevicesActionListener? = null
	private var dashboardActionListener: DashboardFragmentHost.OnDashboardActionListener? = null
	private var playClipNotification: ArloDevicePushNotification? = null
	private var shouldHandleIntentOnResume = false
	private var isGeofencingPermissionRequested = false

	private fun startLibraryNotificationActivity(collapseId: String, recordingId: String) {
		if (FeaturesAccessUtils.isLibraryAccessAllowed()) {
			LibraryNotificationActivity.start(this, collapseId, recordingId)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// These references are dropped once the activity is destroyed, so they aren't kept past
		// its lifetime.
		feedActionListener = null
		devicesActionListener = null
		dashboardActionListener = null
	}

	override fun setToolbarContentVisible(isVisible: Boolean) {
		locationToolbar?.setContentVisible(isVisible)
	}

	override fun setToolbarOverflowIndicator(showIndicator: Boolean) {
		val icon = if (showIndicator) {
			resources.getDrawable(
				R.drawable.baseline_more_vert_24,
				null
			)
		} else {
			resources.getDrawable(
				R.drawable.action_bar_overflow_btn,
				null
			)
		}
		locationToolbar?.setOverflowIcon(icon)
	}

	private fun sendSwrveEvent(tab: MainScreenTab) {
		// Library tab selections send no event.
		if (tab != MainScreenTab.LIBRARY) {
			SwrveUtils.sendSwrveEvent(MainScreenTabToSwrveEventMapper().invoke(tab))
		}
	}

	private fun openCreateLocationPage() {
		CreateLocationDialog.newInstance(NavigationFlowType.FROM_ACCOUNT_CREATION).show(
			supportFragmentManager,
			CreateLocationDialog.Companion.getTAG()
		)
	}

	private var locationToolbar: LocationToolbar? = null
	private var isLocationsEnabled = false

	private fun setLocationSwitcherVisibility(isVisible: Boolean) {
		locationToolbar?.setVisibility(
			if (isLocationsEnabled && isVisible) {
				View.VISIBLE
			} else {
				View.INVISIBLE
			}
		)
	}

	fun checkActivatedEmergencyServices(locationId: String) {
		// The block waits until the activity is at least STARTED and is suspended while it is
		// stopped.
		lifecycleScope.launchWhenStarted {
			checkActivatedEmergencyServicesAction(locationId)
		}
	}

	fun restartEmergencyFragment() {
		if (getActiveTab() == MainScreenTab.EMERGENCY) {
			// The back stack is popped to the existing emergency destination, which is kept, and a
			// fresh one is pushed on top. This only happens while that tab is active.
			findNavController().navigate(
				R.id.emergency_fragment, null, NavOptions.Builder()
					.setPopUpTo(R.id.emergency_fragment, inclusive = false, saveState = false)
					.build()
			)
		}
	}

	private fun createActualEmergencyBannerController() {
		// A banner setup failure is logged and the activity continues. The controller then stays
		// null, and its callers use null-safe access.
		try {
			val mode = getEmergencyControlMode()
			if (mode == EmergencyControlMode.EMERGENCY_RESPONSE) {
				val emergencyBanner =
					EmergencyBannerFactory.createEmergencyBanner(UserLocationsStateUtils.isLocationsEnabled(), this)
				emergencyBanner.view.layoutParams = FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				with(findViewById<FrameLayout>(R.id.emergency_banner_container)) {
					// Clearing first keeps repeated calls from stacking several banners.
					removeAllViews()
					addView(emergencyBanner.view)
				}
				// The locations flag is read once, so the click handler uses the value from
				// creation time.
				val uxIsEnabled = UserLocationsStateUtils.isLocationsEnabled()
				emergencyBannerController = EmergencyBannerFactory
					.createEmergencyBannerController(emergencyBanner, uxIsEnabled) {
						openEmergencyResponse(uxIsEnabled)
					}
			}
		} catch (ex: Exception) {
			ArloLog.e(getTAG(), "EmergencyBanner initialization failure", ex)
		}
	}

	override fun getEmergencyBannerController(): EmergencyBannerController? =
		emergencyBannerController

	private fun updateE911Banner() {
		val emergencyControlMode = getEmergencyControlMode()
		// The legacy banner shows only when all three conditions hold. Otherwise it is GONE and
		// takes no space.
		val visibility = emergencyControlMode == EmergencyControlMode.LEGACY_911 &&
			E911CallManager.getInstance().activeE911Session != null &&
			UserLocationsStateUtils.isLocationsEnabled()
		e911Banner?.visibility = if (visibility) View.VISIBLE else View.GONE
	}

	/**
	 * A new set is built on each call.
	 */
	private fun getRootDestinationIds(): Set<Int> = mutableSetOf(
		R.id.camera_view_fragment,
		R.id.feed_fragment,
		R.id.library_fragment,
		R.id.mode_tab_locations_fragment,
		R.id.mode_tab_fragment,
		R.id.routines_fragment,
		R.id.dashboard_fragment,
		R.id.emergency_fragment
	)

	private fun setTopAppBarVisible(isVisible: Boolean) {
		emergencyBannerController?.setContainerVisible(isVisible)
		muteController?.setContainerVisible(isVisible)
	}

	private fun findNavController(): NavController {
		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
		// Throws if no NavHostFragment sits under nav_host_fragment.
		return requireNotNull(navHostFragment.navController)
	}

	private fun selectTab(tab: MainScreenTab) {
		// Setting the id that is already selected would trigger reselection handling, so it is
		// skipped.
		if (mBottomNavigation?.selectedItemId != tab.menuItemId) {
			mBottomNavigation?.selectedItemId = tab.menuItemId
		}
	}

	fun clearModesBackStack() {
		getBottomNavFragments().forEach {
			if (it is BaseModeTabFragment) {
				it.onSettingsClicked()
			}
		}
	}

	/**
	 * The result is empty when there is no primary navigation fragment.
	 */
	private fun getBottomNavFragments(): List<Fragment> =
		supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
			?: emptyList()

	private fun openEmergencyResponse(hasUx4: Boolean?) {
		// Only an explicit true selects the tab. Null and false both show a dialog.
		if (hasUx4 == true) {
			selectTab(MainScreenTab.EMERGENCY)
		} else {
			val emergencyRepository =
				AppSingleton.getInstance().moduleProvider.run {
					emergencyAccessModule.emergencyAlarmStateRepository
				}
			val tag = EmergencyDialog::class.java.getTAG()
			val hasActiveAlarms =
				HasActiveEmergencyResponseAlarmsInteractor(
					emergencyRepository,
					EmergencyApiModule.dependencies.provideAlarmIsActiveInteractor()
				)()
			val hasAlarmPresets = HasEmergencyAlarmsInteractor(emergencyRepository)()
			// The overlay appears when there are active alarms or alarm presets. The plain dialog
			// appears only when there are neither.
			if (hasActiveAlarms || hasAlarmPresets) {
				EmergencyOverlayDialog()
					.show(
						supportFragmentManager,
						EmergencyOverlayDialog::class.java.getTAG()
					)
			} else {
				EmergencyDialog()
					.show(supportFragmentManager, tag)
			}
		}
	}

	private fun setCurrentSelectedLocationWithNotification(notification: ArloDevicePushNotification?) {
		if (null != notification) {
			var locationId = notification.locationId
			// Emergency response notifications can carry their location id on the nested object
			// instead of the top level.
			if (locationId == null && notification.emergencyResponse != null) {
				locationId = notification.emergencyResponse.locationId
			}
			// A location id is used only if it exists in the cached user locations. Otherwise the
			// location is resolved from the device unique id.
			if (locationId != null &&
				GetUserLocationByIdFromCacheInteractor(provideUserLocationsRepository()).invoke(
					locationId
				) != null
			) {
				setCurrentSelectedLocation(locationId)
			} else {
				setCurrentSelectedLocationIdBasedOnDeviceUniqueId(notification.uniqueId)
			}
		}
	}

	private fun setCurrentSelectedLocationIdBasedOnDeviceUniqueId(uniqueId: String?) {
		if (null != uniqueId) {
			val userLocation = GetLocationByDeviceUniqueIdInteractor(
				uniqueId,
				provideUserLocationsRepository()
			).invoke()
			if (null != userLocation) {
				setCurrentSelectedLocation(userLocation.locationId)
			}
		}
	}

	private fun setCurrentSelectedLocation(locationId: String) {
		// The launched work is tied to the activity lifecycle and is cancelled on destroy.
		lifecycleScope.launch { setCurrentSelectedLocationAction(locationId) }
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Replacing the stored intent makes later getIntent() and this.intent calls read this new
		// intent. It must stay before any code that reads them.
		setIntent(intent)
		// The intent is marked as needing handling on the next resume, in addition to the handling
		// done here.
		shouldHandleIntentOnResume = true
		val isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled()
		if (isLocationsEnabled) {
			// A full smart notification wins over a bare device unique id when picking the
			// location. Both paths run only when locations are enabled.
			if (getIntent().hasExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION")) {
				setCurrentSelectedLocationWithNotification(
					getIntent().getSerializableExtra(
						"com.lansalor.app.ARLO_SMART_NOTIFICATION"
					) as ArloDevicePushNotification?
				)
			} else if (getIntent().hasExtra("com.lansalor.app.UNIQUE_ID")) {
				setCurrentSelectedLocationIdBasedOnDeviceUniqueId(
					getIntent().getStringExtra(
						"com.lansalor.app.UNIQUE_ID"
					)
				)
			}
		}
		// A geofencing permission request skips all smart action handling for this intent.
		if (intent.getBooleanExtra(
				"com.lansalor.app.REQUEST_PERMISSION_GEOFENCING",
				false
			)
		) {
			isGeofencingPermissionRequested = true
		} else {
			// The default 0 matches no branch, so intents without a smart action fall through to
			// the checks below.
			when (intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0)) {
				// Focus and stream the notification's camera
				1 -> {
					val notification =
						intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as ArloDevicePushNotification?
					if (notification != null) {
						mFocusCameraUniqueId = notification.uniqueId
						// The camera id is stored before switching tabs. If the devices tab is
						// already active, the visible CameraViewFragment is told directly.
						if (getActiveTab() != MainScreenTab.DEVICES) {
							selectTab(MainScreenTab.DEVICES)
						} else {
							getBottomNavFragments().forEach {
								if (it is CameraViewFragment && it.isVisible) {
									it.focusAndStreamCamera(mFocusCameraUniqueId)
								}
							}
						}
					}
				}
				// Play the notification's clip
				3 -> {
					(intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as ArloDevicePushNotification?)?.let {
						playClipNotification = it
						// With locations enabled, clips go through the feed tab and a separate
						// library activity. That activity opens only when both the collapse id and
						// the recording id are present.
						if (isLocationsEnabled) {
							selectTab(MainScreenTab.FEED)
							if (it.collapseId != null && it.recordingId != null) {
								val collapseId = requireNotNull(it.collapseId)
								val recordingId: String = it.recordingId
								startLibraryNotificationActivity(collapseId, recordingId)
							}
						} else {
							if (getActiveTab() != MainScreenTab.LIBRARY) {
								selectTab(MainScreenTab.LIBRARY)
							} else {
								getBottomNavFragments().forEach {
									// Playback needs a recording id. A notification without one
									// only switches tabs.
									if (it is LibraryNewFragment && it.isVisible && playClipNotification?.recordingId != null) {
										it.playClipFromNotification(playClipNotification)
									}
								}
							}
						}
					}
				}
			}
		}
		// These checks run on every new intent, whatever happened in the smart action branch
		// above.
		checkArloSmartFeedbackIntent(intent)
		checkArloDeeplinkIntent(intent)
		checkSettingsFastForwardIntent(intent)
		checkHelpCenterFastForwardIntent(intent)
		checkEmergencyDialogIntent(getIntent())
		checkManageSessionsIntent(this.intent)
		checkEmergencyTabIntent(this.intent)
		checkDashboardTabIntent(this.intent)
		checkDashboardIntent(this.intent)
		checkMigrationUX4Intent(this.intent)
	}

	private fun setupActionBar() {
		aBar = supportActionBar
		if (aBar != null) {
			aBar?.setBackgroundDrawable(
				ColorDrawable(
					AttrUtil.getColorFromAttr(
						this,
						R.attr.colorPrimary
					)
				)
			)
			aBar?.elevation = 0f
			aBar?.setDisplayShowTitleEnabled(false)
			aBar?.setDisplayUseLogoEnabled(true)
			aBar?.setDisplayShowHomeEnabled(true)
			// The header logo is set only when locations are disabled.
			if (!UserLocationsStateUtils.isLocationsEnabled()) {
				aBar?.setIcon(R.drawable.arlo_logo_header)
			}
		}
	}
}
