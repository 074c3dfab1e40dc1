/*
 * Drives the security siren details screen by turning the siren's online flag and module state
 * into a SirenActivationStatus for the view, and toggles the siren on user action. A refresh runs
 * when the view becomes visible, on each notification for this device through
 * onDeviceNotification, and on every notification for the parent device, collected in
 * presenterScope. A toggle first shows Activating, then asks the interactor for the opposite of
 * the current state. Afterwards it re-reads the state from the siren, whether or not the call
 * failed. The view may be null, so every view update is skipped silently when no view is attached.
 */
package com.lansalor.app.main.details.noncamera.siren

import com.lansalor.app.main.details.noncamera.NonCameraDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.main.details.noncamera.actions.ArloDeviceAction
import com.lansalor.app.main.details.noncamera.actions.OnSirenActivationStatusChangedAction
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus.Activated
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus.Activating
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.GetSirenSwitchingToStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.siren.SirenState
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SecuritySirenDeviceDetailsPresenter(
    private val siren: SecuritySirenInfo,
    private val setSirenStateInteractor: SetSirenStateInteractor,
    private val sirenActivationStatusMapper: SirenActivationStatusMapper,
    private val getSirenSwitchingToStateInteractor: GetSirenSwitchingToStateInteractor,
    private val notificationManager: DeviceNotificationManager,
    getCalendarEventsForDeviceInteractor: GetCalendarEventsForDeviceInteractor,
    getListOfScenariosInteractor: GetListOfScenariosInteractor,
    nonCameraNotificationInputPropertiesFactory: NonCameraNotificationInputPropertiesFactory
) : NonCameraDeviceDetailsPresenter(
    siren,
    notificationManager,
    getCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor
) {
    override fun onViewVisible() {
        super.onViewVisible()
        // The parent subscription is launched before the first refresh, and refresh also runs once
        // right away without waiting for any notification.
        subscribeToParentNotifications()
        refresh()
    }

    private fun subscribeToParentNotifications() {
        presenterScope.launch {
            // With no parent, no collection starts; requireNotNull throws if the parent has a null
            // deviceId, which ends this coroutine.
            siren.parent?.let {
                notificationManager.getDeviceNotifications(requireNotNull(it.deviceId))
                    .collect {
                        refresh()
                    }
            }
        }
    }

    /**
     * Only siren activation toggles are handled; any other action throws IllegalStateException
     * through error().
     */
    override fun onAction(action: ArloDeviceAction) {
        when (action) {
            is OnSirenActivationStatusChangedAction -> executeSirenActivation()
            else -> error("$action not supported for Security Siren")
        }
    }

    private fun executeSirenActivation() {
        // While the siren is offline the tap is only logged, and the view keeps whatever status
        // the last refresh set.
        if (!isSecuritySirenOnline()) {
            ArloLog.d(TAG, "Device is offline, unable to actuate siren.")
            return
        }

        // Activating is pushed synchronously, before the coroutine starts, so the view shows the
        // pending toggle at once.
        refreshSirenDetails(Activating)
        presenterScope.launch {
            // A failure here, including a null securitySirenModule caught by requireNotNull, is
            // logged and swallowed; the refresh below then replaces Activating with the current
            // state.
            try {
                setSirenStateInteractor.invoke(requireNotNull(siren.securitySirenModule), getNextSirenState())
            } catch (ex: Throwable) {
                ArloLog.e(TAG, "error while activating siren", ex)
            }
            refresh()
        }
    }

    /**
     * Off becomes on; on, or a null module or state, becomes off.
     */
    private fun getNextSirenState(): SirenState {
        return if (siren.securitySirenModule?.sirenState == SirenState.off) SirenState.on else SirenState.off
    }

    internal fun refresh() {
        if (isSecuritySirenOnline()) {
            // A non-null result means a switch is pending, so Activating is shown instead of the
            // reported state.
            val sirenStateToSwitch = getSirenSwitchingToStateInteractor(siren)
            // If the module or its state is null, no status is pushed and only the error banner is
            // updated.
            siren.securitySirenModule?.sirenState?.let { sirenState ->
                refreshSirenDetails(
                    sirenStateToSwitch?.let {
                        Activating
                    } ?: sirenActivationStatusMapper.map(sirenState)
                )
            }
        } else {
            // An offline siren always shows as inactive, whatever state it last reported.
            refreshSirenDetails(
                Activated(isActive = false)
            )
        }
        // The banner is visible exactly when the siren is offline.
        view?.setErrorBannerVisibility(!isSecuritySirenOnline())
    }

    private fun refreshSirenDetails(sirenActivationStatus: SirenActivationStatus) {
        view?.refreshSirenDetails(sirenActivationStatus)
    }

    override fun onDeviceNotification(notification: DeviceNotification) {
        refresh()
    }

    private fun isSecuritySirenOnline() = siren.isOnline()

    override val deviceKeyConstant: String
        get() = "com.lansalor.app.SECURITY_SIREN"
}
