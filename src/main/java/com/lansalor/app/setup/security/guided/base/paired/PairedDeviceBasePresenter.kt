/*
 * Base presenter for paired-device setup screens that watches the security hub. Both hub ids are
 * read at construction, and a connection listener is active only while the view is visible.
 * Subclasses route user actions through executeAfterHubStatusCheck, so an offline or busy hub
 * shows a dialog instead.
 */
package com.lansalor.app.setup.security.guided.base.paired

import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.SecurityDevicePairedRouter
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub

abstract class PairedDeviceBasePresenter<V : PairedDeviceBaseView>(
    setupFlow: SecurityDevicePairedFlow
) : SetupBasePresenter<V>() {
    /**
     * Construction throws IllegalArgumentException when the hub has no deviceId, so a presenter
     * never exists without one.
     */
    var gatewayId: String = setupFlow.securityHub.deviceId?.let { it }
        ?: throw IllegalArgumentException("Required value was null.")

    /**
     * Used only for the update dialog; a null uniqueId also fails construction.
     */
    private val gatewayUniqueId: String = setupFlow.securityHub.uniqueId?.let { it }
        ?: throw IllegalArgumentException("Required value was null.")

    val deviceProvider: DeviceProvider = object: DeviceProvider {
        override fun getDevice(deviceId: String): ArloSmartDevice? {
            return DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, SecurityHub::class.java)
        }
    }

    // Re-checks the hub state whenever a connection change concerns the hub or one of its devices
    private val listener = INotificationListener { notification ->
        if (notification.type != IBSNotification.NotificationType.connectionState) {
            return@INotificationListener
        }
        // Matches the hub itself, a device carrying the hub's id, or any child whose parentId is
        // the hub.
        if (gatewayId == notification.gatewayDevice?.deviceId || gatewayId == notification.smartDevice?.deviceId || gatewayId == notification.smartDevice?.parentId) {
            checkHubOnlineStatus()
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Paired with the removal in onViewInvisible; the same listener instance is used, so the
        // removal finds it.
        DeviceNotificationManager.addNotificationListener(listener)
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        DeviceNotificationManager.removeNotificationListener(listener)
    }

    protected fun checkHubOnlineStatus() {
        val device = deviceProvider.getDevice(gatewayId)
        // An unknown hub (null) is let through; only a found, offline hub opens the dialog.
        if (device != null && !device.isOnline) {
            view?.router?.toSecurityHubOfflineDialog()
        }
    }

    /**
     * The checks run in order. An offline hub shows the offline dialog. Otherwise, a hub with
     * setup active and a given category shows the update dialog. Otherwise block runs. For
     * example, an online hub with setup active but a null category still runs block.
     */
    protected fun executeAfterHubStatusCheck(
        securityCategoryType: SecurityCategoryType? = null,
        block: () -> Unit
    ) {
        val device = deviceProvider.getDevice(gatewayId)
        if (device != null && !device.isOnline) {
            view?.router?.toSecurityHubOfflineDialog()
        } else if (deviceProvider.getDevice(gatewayId)?.isSetupActive == true && securityCategoryType != null) {
            view?.router?.toSecurityHubUpdateDialog(securityCategoryType, gatewayUniqueId)
        } else {
            block()
        }
    }
}
