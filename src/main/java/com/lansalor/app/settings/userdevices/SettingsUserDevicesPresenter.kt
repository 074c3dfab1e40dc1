/*
 * Builds and shows the list of user devices on a settings screen, and keeps that list current
 * while the view is visible. When the view appears, the presenter registers with SseUtils as a
 * notification listener and rebuilds the list from the DeviceUtils device stream. The stream is
 * filtered by the subclass's shouldDisplayDevice and sorted. Each notification about a displayed
 * device posts another rebuild to the view. Devices are wrapped in DeviceItem rows, and gateways
 * become GroupDeviceItem rows that hold their child rows. A row click routes to a settings
 * fragment chosen by device type.
 */
package com.lansalor.app.settings.userdevices

import android.os.Bundle
import androidx.annotation.DrawableRes
import com.lansalor.app.settings.SettingsSirenFragment
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.chime.SettingsChimeFragment
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellDeviceSettingsFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.DEVICE_TYPE

abstract class SettingsUserDevicesPresenter : SettingsPresenter<SettingsUserDevicesView>(), INotificationListener {
    /**
     * Assigned only in fillDevices, so, being lateinit, reading it before the view has first
     * become visible throws.
     */
    protected lateinit var devices: List<ArloSmartDevice>

    override fun onViewVisible() {
        super.onViewVisible()

        SseUtils.addSSEListener(this)
        fillDevices()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()

        // Pairs with the registration in onViewVisible, so notifications stop triggering rebuilds
        // while the view is hidden.
        SseUtils.removeSSEListener(this)
    }

    private fun fillDevices() {
        val deviceUtils = DeviceUtils.getInstance()
        devices = deviceUtils
                .deviceStream
                .filter(::shouldDisplayDevice)
                .sorted()
                .toList()

        // Every row gets onDeviceClick as its listener; nothing is shown when no view is attached.
        view?.setItems(devices.map { DeviceItem.forDevice(it, ::onDeviceClick) })
    }

    abstract fun shouldDisplayDevice(device: ArloSmartDevice): Boolean

    override fun onNotification(notification: IBSNotification?) {
        // Notifications that arrive with no attached view or without a device are dropped.
        if (view == null || notification?.getSmartDevice() == null) {
            return
        }

        val notificationDevice = notification.getSmartDevice()!!
        if (!shouldDisplayDevice(notificationDevice)) {
            return
        }

        // The rebuild is handed to the view's post rather than run inside the listener callback.
        view?.post { fillDevices() }
    }

    /**
     * The first matching type wins, so a device that is both a siren and a chime opens the siren
     * screen. Chimes and doorbells are passed by uniqueId, and any other device opens the
     * capabilities screen.
     */
    fun onDeviceClick(device: ArloSmartDevice) {
        if (device is SirenInfo) {
            val bundle = SettingsSirenFragment.createArguments(device)
            view?.navigator?.startFragment(SupportFragmentKlassBundle(bundle, SettingsSirenFragment::class.java))
        } else if (device is ChimeInfo) {
            val bundle = Bundle()
            bundle.putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
            view?.navigator?.startFragment(SupportFragmentKlassBundle(bundle, SettingsChimeFragment::class.java))
        } else if (device is DoorbellInfo) {
            val bundle = Bundle()
            bundle.putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
            view?.navigator?.startFragment(SupportFragmentKlassBundle(bundle, SettingsDoorbellDeviceSettingsFragment::class.java))
        } else {
            view?.navigator?.startFragment(SettingsDeviceCapabilitiesFragment.bundleForDevice(device))
        }
    }

    /**
     * Row model for one device, holding its icon, name, and an alert flag that is set when an
     * update can be applied.
     */
    open class DeviceItem internal constructor(device: ArloSmartDevice, private val clickListener: ((ArloSmartDevice) -> Unit)?) {

        @DrawableRes var drawableId: Int = 0
            protected set
        val name: String?
        var showBreadcrumb: Boolean = false
            private set
        var showAlert: Boolean = false
            private set

        private val device: ArloSmartDevice

        init {
            this.device = device
            this.drawableId = DeviceIconFactory.getDeviceIcon(device)
            this.name = device.deviceName

            if (isUpdateAvailable(device)) {
                showAlert = true
            }
        }

        fun isUpdateAvailable(device: ArloSmartDevice): Boolean {
            // Since && binds tighter than ||, there are two cases. The first is a device that
            // allows manual update, has one available and grants update permission. The second is
            // a camera built into a base station whose parent has an update and grants permission.
            return device.isManualUpdateAllowed() && device.isUpdateAvailable && device.permissions.canUpdateDevice() || device.isCameraBuiltInBasestation && device.parent?.isUpdateAvailable == true && device.parent?.permissions?.canUpdateDevice() == true
        }

        fun onClick() {
            clickListener?.invoke(device)
        }

        companion object {

            fun forDevice(device: ArloSmartDevice, onClick: ((ArloSmartDevice) -> Unit)?): DeviceItem {
                when {
                    // AP-mode devices are replaced by the non-gateway, non-emulated device with
                    // the same deviceId before wrapping.
                    device.isApModeDevice -> return DeviceItem(DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(device.deviceId)!!, onClick)
                    device is GatewayArloSmartDevice -> return GroupDeviceItem(device, onClick)
                    else -> return DeviceItem(device, onClick)
                }
            }
        }
    }

    /**
     * Gateway row whose items are built once, at construction, from the gateway's child devices.
     */
    class GroupDeviceItem internal constructor(device: GatewayArloSmartDevice, onClick: ((ArloSmartDevice) -> Unit)?) : DeviceItem(device, onClick) {
        var items = ArrayList<DeviceItem>()

        /**
         * Only provisioned or synced children are kept, and sirens typed as camera are dropped.
         * Ties fall back to natural order, so [camera B, siren S, camera A] with A before B yields
         * [S, A, B].
         */
        init {
            // Sirens are placed before the other child devices
            val childItemTypeArloDeviceModules = DeviceUtils.getInstance().getDevicesByParentUniqueId(device.uniqueId, ArloSmartDevice::class.java)
                    .filter { it.state == DEVICE_STATE.provisioned || it.state == DEVICE_STATE.synced }
                    .filter { !(it is SirenInfo && it.deviceType == DEVICE_TYPE.camera) }
                    .sortedWith(Comparator { d1, d2 -> if ((d1 is SirenInfo) != (d2 is SirenInfo)) (if (d1 is SirenInfo) -1 else 1) else d1.compareTo(d2) })

            for (module in childItemTypeArloDeviceModules) {
                // Reusing forDevice gives a child that is itself a gateway or in AP mode the same
                // wrapping as a top-level row.
                items.add(DeviceItem.forDevice(module, onClick))
            }
        }
    }
}
