/*
 * Defines the dashboard screen's contract as a view, presenter and router split: View is what the
 * presenter can render or ask of the screen, Presenter holds the dashboard's user actions, and
 * Router carries navigation, dialogs and authentication out of the screen. Presenter binds to View
 * through BasePresenter<View> and exposes its Router as a property. Several results come back
 * through callbacks and listeners passed as arguments rather than as return values.
 */
package com.lansalor.app.dashboard

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.lansalor.app.dashboard.notification.DashboardNotificationBanner
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.utils.SoundPlayer
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.ble.model.BLEDevice
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.ModesContract
import com.lansalor.routines.ui.modes.widget.ModeSwitchView
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import java.security.KeyStore

interface DashboardMainContract {
    interface View : BaseView {
        fun setModes(modeList: List<Mode>)
        fun setActiveModeStatus(mode: ModeType, status: ModeSwitchView.ModeActivationStatus)
        /**
         * A read-only property, so the presenter can use the view's banner but not replace it.
         */
        val banner: DashboardNotificationBanner
        fun createAndShowAlert(alertModel: AlertModel)
        fun onError()
        fun onUpdateWidgetState(deviceUid: String, notificationType: IBSNotification.NotificationType)
        fun setRequestedOrientation(screenOrientation: Int)
        /**
         * Nullable, so a caller must check it before passing it to Router.startDialogFragment,
         * which takes a non-null manager.
         */
        fun fetchChildFragmentManager(): FragmentManager?
        fun updateDashboardItems()
        /**
         * Gives the view a LiveData of widgets it can observe, so later list changes need no
         * further call.
         */
        fun updateDashboardListener(it: LiveData<List<WidgetItem>>)
        fun saveWidgetOrderSuccess(widgets: List<WidgetItem>)
        fun clearModesBackStack()
        fun enableScroll(isScrollEnabled: Boolean)
        fun showRulesForArmedHomeDialog()
        fun showMuteNotifications(location: String)
        fun focusOnViewInRecycler(videoViewLayout: VideoViewLayout)
        /**
         * Same shape as Android's View.postDelayed, whose Boolean result tells whether the
         * runnable was queued.
         */
        fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean
        fun showSirenActivationOverlay(uniqueId: String)
        fun onOpenDashBoardEducationDialog()
        /**
         * Settable and nullable, so any reader must null-check before playing.
         */
        var snapshotSoundPlayer: SoundPlayer?
    }

    /**
     * An abstract class rather than an interface so it can extend BasePresenter<View> and keep
     * dashboardId protected.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract val router: Router

        abstract fun onAddSelected(viewId: Int)
        abstract fun saveNewWidgetOrder(widgets: List<WidgetItem>)
        abstract fun onDeleteWidget(widgets: List<WidgetItem>)
        abstract fun onUserClickedAddWidgetSelected(widgetAdded: Int)
        abstract fun fetchVideoViewController(videoViewLayout: VideoViewLayout): VideoViewController
        abstract fun fetchSensorViewController(): SensorViewController
        /**
         * Internal, so the modes action listener can only be fetched from inside this module.
         */
        internal abstract fun fetchModeActionListener(): ModesContract.ActionListener
        /**
         * Both callbacks are nullable, so a caller may ignore either outcome; the error message
         * passed on may itself be null.
         */
        abstract fun onSetLightEnable(camera: CameraInfo, callback: (() -> Unit)?, errorCallback: ((String?) -> Unit)?)
        abstract var isFullscreen: Boolean
        abstract fun onCurrentLocationChanged(locationId: String)
        /**
         * Protected, so only subclasses read or change it.
         */
        protected abstract var dashboardId: String?
        abstract fun onSirenWidgetActivationClicked(securitySirenInfo: SecuritySirenInfo, refreshWidgetCallback: () -> Unit)
        abstract fun onNotificationAction(action: DeviceCardNotificationAction, device: ArloSmartDevice)
        abstract fun onAlertMessages()
    }

    /**
     * Exits from the dashboard: screen launches, dialogs and user authentication.
     */
    interface Router {
        fun toExemptionDevicesNotificationScreen(locationId: String)
        fun toSettingsDeviceSettings(uniqueId: String, deviceType: String)
        fun toSettingsDeviceCard(uniqueId: String)
        fun toNotificationCenter(properties: NotificationInputProperties)
        /**
         * Only success is reported back, through successCallback; no failure path is offered here.
         */
        fun showPrivacyDialogIfNeeded(camera: CameraInfo, authenticationCallerView: AuthenticationCallerView, successCallback: Runnable)
        /**
         * Takes a non-null dashboardId, while Presenter.dashboardId is nullable, so a caller
         * holding the latter must resolve null first.
         */
        fun launchAddActivity(dashboardId: String, newItemIndex: Int, locationId: String)
        fun finishSensorProfileSetup(uniqueId: String)
        fun finishSensorOnboarding(uniqueId: String)
        fun toExceptionSensorOverride(targetMode: ModeType, currentLocationId: String)
        fun openE2OnboardingFlow(bluetoothScanDevices: List<BLEDevice>)
        /**
         * Shows the dialog on the given FragmentManager under the tag.
         */
        fun startDialogFragment(dialogFragment: DialogFragment, childFragmentManager: FragmentManager, tag: String)
        /**
         * The outcome arrives through the listener, not a return value.
         */
        fun authenticateUser(keyStore: KeyStore, listener: AuthenticationHelper.OnUserAuthenticationListener)
        fun openSensorDetails(uniqueId: String)
        fun openSecurityHubDetails(uniqueId: String)

        fun openCameraDetails(
            uniqueId: String,
            mode: DeviceDetailsMode,

            )
    }
}
