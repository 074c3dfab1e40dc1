/*
 * Builds the utility entries for a sensor's settings screen and handles them. createItems adds a
 * motion detection test entry and a range finder test entry when the device allows them. Clicking
 * the motion entry routes to its test, and notifications about this sensor call refresh. bind must
 * run before any click, because it creates the router.
 */
package com.lansalor.app.settings.sensor.utilities

import com.lansalor.app.R
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.app.settings.base.view.SettingsListAuthenticationView
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesPresenter

class SettingsSensorUtilitiesPresenter(
    val sensorInfo: SensorInfo
) : SettingsDeviceUtilitiesPresenter<SensorInfo>(sensorInfo) {

    lateinit var router: SettingsSensorUtilitiesRouter

    /**
     * Read once, at construction. When the device reports no capabilities, a default-constructed
     * DeviceCapabilities is used, so the checks below need no null handling.
     */
    val capabilities = device.getDeviceCapabilities() ?: DeviceCapabilities()
    val permissions = device.permissions

    /**
     * Assigned only inside createItems when its condition holds, which is why onItemClick checks
     * isInitialized before comparing.
     */
    private lateinit var motionTestItem: EntryItem
    private lateinit var rangeTestItem: EntryItem

    override fun bind(view: SettingsListAuthenticationView) {
        super.bind(view)
        this.router = SettingsSensorUtilitiesRouter(view.getNavigator(), device as SensorInfo)
    }

    override fun createItems(): List<Item> {
        val list = mutableListOf<Item>()
        // The motion entry needs both the capability and the permission, while the range finder
        // entry below depends on the capability alone.
        if (capabilities.hasMotionDetectionTest() && permissions.canUseMotionDetectionTest()) {
            motionTestItem = EntryItem(getString(R.string.camera_settings_label_motion_detection_test), null).apply {
                isArrowVisible = true
                textOnDisabled = getString(R.string.status_label_busy)
            }
            list.add(motionTestItem)
        }

        if (capabilities.hasRangeFinderTest()) {
            rangeTestItem = EntryItem(getString(R.string.maple_sensor_settings_range_finder_title), null).apply {
                isArrowVisible = true
            }
            list.add(rangeTestItem)
        }

        return list
    }

    override fun onItemClick(item: Item) {
        // The motion test item exists only when the device supports and permits the test
        if (::motionTestItem.isInitialized && item == motionTestItem) {
            router.toMotionTest()
        }
    }

    override fun shouldDisplay(): Boolean {
        return capabilities.hasMotionDetectionTest() || capabilities.hasRangeFinderTest()
    }

    override fun onNotification(notification: DeviceNotification) {
        // A notification counts as being about this sensor in three cases: its smart device has
        // the same unique id, its own unique id matches, or its gateway's device id equals this
        // sensor's parent id.
        if (notification.smartDevice?.uniqueId == device.uniqueId || notification.uniqueId == device.uniqueId || notification.gatewayDevice?.deviceId == device.parentId) {
            refresh()
        }
    }
}
