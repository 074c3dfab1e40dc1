/*
 * Turns a SmartDevicesDataModel into the flat row list of a camera settings screen, splitting
 * devices by whether ArloSmartUtils reports the smart feature enabled. Rows come in a fixed order:
 * active section and cameras, an optional drop target, inactive section and cameras, then another
 * optional drop target. Outside edit mode active rows are tappable and pass the device's unique id
 * to clickAction; in edit mode rows use draggable types and the drop targets can appear.
 */
package com.lansalor.app.settings.smartdevices

import android.content.res.Resources
import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.settings.smartdevices.adapter.ArrayAdapterItemClickHandler
import com.lansalor.app.settings.smartdevices.adapter.ArrayItem
import com.lansalor.app.settings.smartdevices.adapter.ArrayItemType
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule

class SettingsUserLocationArloSmartDevicesArrayItemAdapter(
    private val resources: Resources,
    private val clickHandler: ArrayAdapterItemClickHandler<ArrayItem>,
    private val clickAction: (String) -> Unit
) : Adapter<SmartDevicesDataModel, List<ArrayItem>> {

    override fun convert(input: SmartDevicesDataModel): List<ArrayItem> {
        val result: MutableList<ArrayItem> = ArrayList()

        // Every device is cast to BaseArloDeviceModule, so a device of another type throws
        // ClassCastException; the two lists use the same test, once through filter and once
        // through filterNot.
        val enabledCameras = input.devices.filter { ArloSmartUtils.isArloSmartEnabledForDevice(it as BaseArloDeviceModule) }
        val disabledDevices = input.devices.filterNot { ArloSmartUtils.isArloSmartEnabledForDevice(it as BaseArloDeviceModule) }

        // Without a plan limit every device may be active
        val maxActiveCamerasCount = input.smartModel?.featureAvailabilityOnMaxCameras?.personDetection.takeUnless { it == -1 }
            ?: input.devices.size

        if (enabledCameras.isNotEmpty()) {
            result.add(createActiveCamerasSection())
            result.addAll(createActiveCameraItems(input.isEditMode, enabledCameras))
        }

        // The active drop target appears only in edit mode while there is room under the limit and
        // something to move: with a personDetection limit of 2, two active and one inactive
        // camera, 2 < 2 fails and no target is added; with -1 and three devices the limit is 3.
        if (input.isEditMode and (enabledCameras.size < maxActiveCamerasCount) and disabledDevices.isNotEmpty()) {
            result.add(createTargetActiveItem())
        }

        if (disabledDevices.isNotEmpty()) {
            result.add(createDisabledCamerasSection())
            result.addAll(createDisabledCameraItems(input.isEditMode, disabledDevices))
        }

        // There is no limit check here, so in edit mode the inactive target appears whenever at
        // least one active camera exists.
        if (input.isEditMode and enabledCameras.isNotEmpty()) {
            result.add(createTargetInactiveItem())
        }

        return result
    }

    private fun createActiveCamerasSection(): ArrayItem {
        return ArrayItem(
            ArrayItemType.SECTION,
            resources.getString(R.string.system_settings_title_active_cameras),
        )
    }

    private fun createActiveCameraItems(
        isEditMode: Boolean,
        cameras: List<ArloSmartDevice>
    ): List<ArrayItem> {
        // Only view-mode active rows get a listener; it reads the cameraInfo set in
        // createTypedCameraItems, and a null cameraInfo or uniqueId makes the !! throw on tap.
        return if (!isEditMode) {
            createTypedCameraItems(cameras, ArrayItemType.ENTRY_ITEM_ACTIVE).map {
                it.apply {
                    clickHandler.setOnClickListener(this) {
                        clickAction(cameraInfo?.uniqueId!!)
                    }
                }
            }
        } else {
            createTypedCameraItems(cameras, ArrayItemType.DRAGGABLE_CAMERA_ACTIVE)
        }
    }

    private fun createTargetActiveItem(): ArrayItem {
        return ArrayItem(
            ArrayItemType.DRAG_TARGET_ACTIVE,
            resources.getString(R.string.camera_management_label_move_camera_here),
        )
    }

    private fun createDisabledCamerasSection(): ArrayItem {
        return ArrayItem(
            ArrayItemType.SECTION,
            resources.getString(R.string.system_settings_title_inactive_cameras),
        )
    }

    private fun createDisabledCameraItems(
        isEditMode: Boolean,
        cameras: List<ArloSmartDevice>,
    ): List<ArrayItem> {
        // Inactive rows never get a click listener, in either mode.
        return if (isEditMode) {
            createTypedCameraItems(cameras, ArrayItemType.DRAGGABLE_CAMERA_INACTIVE)
        } else {
            createTypedCameraItems(cameras, ArrayItemType.ENTRY_ITEM_INACTIVE)
        }
    }

    private fun createTargetInactiveItem(): ArrayItem {
        return ArrayItem(
            ArrayItemType.DRAG_TARGET_INACTIVE,
            resources.getString(R.string.camera_management_label_move_camera_here),
        )
    }

    private fun createTypedCameraItems(
        cameras: List<ArloSmartDevice>,
        type: ArrayItemType
    ): List<ArrayItem> {
        // A null device name becomes an empty title, and cameraInfo keeps the device so the click
        // handler can reach its id.
        return cameras.map {
            ArrayItem(
                type,
                it.deviceName ?: "",
                cameraInfo = it
            )
        }
    }

}
