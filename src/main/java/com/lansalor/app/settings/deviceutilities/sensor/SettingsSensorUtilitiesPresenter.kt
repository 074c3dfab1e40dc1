/*
 * Builds the list of utility entries shown in one sensor's settings and handles taps on them.
 * createItems adds a motion detection test entry only when the capabilities report that test and
 * the permissions allow it, and a second entry when a range finder test is reported. The created
 * entries are kept in fields so onItemClick can tell which entry was tapped. bind must run before
 * any tap, because it creates the router that onItemClick uses.
 */
package com.lansalor.app.settings.deviceutilities.sensor

import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListAuthenticationView
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesPresenter
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsSensorUtilitiesPresenter(val sensorInfo: SensorInfo)
    : SettingsDeviceUtilitiesPresenter<SensorInfo>(sensorInfo) {
    private var motionTestItem: EntryItem? = null
    private var rangeTestItem: EntryItem? = null

    /**
     * Set only in bind. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var router: SettingsSensorUtilitiesRouter

    /**
     * Read once at construction. Null capabilities fall back to a default DeviceCapabilities, so
     * the capability checks below never see null.
     */
    val capabilities: DeviceCapabilities = device.getDeviceCapabilities() ?: DeviceCapabilities()
    val permissions: ArloSmartPermissions = device.permissions

    override fun bind(view: SettingsListAuthenticationView) {
        super.bind(view)
        router = SettingsSensorUtilitiesRouter(view.navigator, device as SensorInfo)
    }

    override fun createItems(): List<Item> {
        val items = mutableListOf<Item>()

        if (capabilities.hasMotionDetectionTest() && permissions.canUseMotionDetectionTest()) {
            motionTestItem = EntryItem(getString(R.string.camera_settings_label_motion_detection_test),
                null).apply {
                isArrowVisible = true
                // Supplies the busy status label as this entry's text for when it is disabled.
                textOnDisabled = getString(com.lansalor.commonresources.R.string.status_label_busy)
            }
            items.add(motionTestItem!!)
        }

        if (capabilities.hasRangeFinderTest()) {
            rangeTestItem = EntryItem(getString(com.lansalor.commonresources.R.string.a48b8ce95e3d9c92797b9a7ff7c7012f4),
                null).apply {
                isArrowVisible = true
            }
            items.add(rangeTestItem!!)
        }

        return items
    }

    override fun onItemClick(item: Item) {
        when (item) {
            // When motionTestItem was never created, it is null, no tapped item equals it, and
            // nothing happens.
            motionTestItem -> router.toMotionTest()
        }
    }


    /**
     * Depends only on capabilities. Permissions change which entries createItems adds, but not
     * this result.
     */
    override fun shouldDisplay(): Boolean =
        capabilities.hasMotionDetectionTest() || capabilities.hasRangeFinderTest()

    override fun onNotification(notification: DeviceNotification) {
        // Three matches trigger refresh: the notification's device, the notification's unique id,
        // or a gateway whose deviceId equals this sensor's parentId.
        if (notification.smartDevice?.uniqueId == device.uniqueId ||
            notification.uniqueId == device.uniqueId ||
            notification.gatewayDevice?.deviceId == device.parentId) {
            refresh()
        }

    }
}
