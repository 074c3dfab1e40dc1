/*
 * Builds the ordered rows for a drag-and-drop screen that assigns package detection to cameras.
 * Devices are split by whether package detection is on. They are placed under an active section
 * and an inactive section, and a drop target is added where a camera can still be moved in. The
 * output order is: active header, active cameras, optional active target, inactive header,
 * inactive cameras, optional inactive target.
 */
package com.lansalor.app.settings.packagedetection

import android.content.res.Resources
import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.settings.smartdevices.PackageDetectionDevicesDataModel
import com.lansalor.app.settings.smartdevices.adapter.ArrayItem
import com.lansalor.app.settings.smartdevices.adapter.ArrayItemType
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice

class SettingsUserLocationPackageDetectionArrayItemAdapter(private val resources: Resources) : Adapter<PackageDetectionDevicesDataModel, List<ArrayItem>> {

    override fun convert(input: PackageDetectionDevicesDataModel): List<ArrayItem> {
        val devices = mutableListOf<ArrayItem>()

        // The two filters partition the device list and keep its original order within each group.
        val packageDetectionOnDevices = input.devices.filter {ArloSmartUtils.isPackageDetectionOn(it) }

        val packageDetectionOffDevices = input.devices.filter {!ArloSmartUtils.isPackageDetectionOn(it) }

        // A limit of -1 means the plan sets no cap, so the cap becomes the total device count. For
        // example, 3 on and 2 off gives 5, and the active target stays visible until all five are
        // on.
        val maxCamerasActive = if (input.maxActiveCamerasPlanCount != -1)
            input.maxActiveCamerasPlanCount
        else
            packageDetectionOnDevices.size + packageDetectionOffDevices.size

        devices.add(createActiveCamerasSection(maxCamerasActive))
        devices.addAll(createActiveCameraItems(packageDetectionOnDevices))
        // The target appears only while there is room under the cap. For example, a cap of 2 with
        // 2 active cameras adds no target.
        if (packageDetectionOnDevices.size < maxCamerasActive) {
            devices.add(createActiveCameraTargetItem())
        }

        devices.add(createInactiveCamerasSection())
        devices.addAll(createInactiveCameraItems(packageDetectionOffDevices))
        // The inactive target appears only when at least one active camera exists that could be
        // dragged down.
        if (packageDetectionOnDevices.isNotEmpty()) {
            devices.add(createInactiveCameraTargetItem())
        }

        return devices
    }

    private fun createActiveCameraItems(cameras: List<ArloSmartDevice>) =
        createTypedCameraItems(cameras, ArrayItemType.DRAGGABLE_CAMERA_ACTIVE)

    private fun createInactiveCameraItems(cameras: List<ArloSmartDevice>) =
        createTypedCameraItems(cameras, ArrayItemType.DRAGGABLE_CAMERA_INACTIVE)

    /**
     * A null device name becomes an empty label. The device object itself is carried as the row's
     * payload.
     */
    private fun createTypedCameraItems(cameras: List<ArloSmartDevice>, type: ArrayItemType) =
        cameras.map { camera -> ArrayItem(type, camera.deviceName ?: "", null, camera) }

    /**
     * The subtitle formats the computed cap into its string resource, so a value of 5 shows as
     * that number.
     */
    private fun createActiveCamerasSection(maxCamerasActive: Int) = ArrayItem(
        ArrayItemType.SECTION,
        resources.getString(R.string.system_settings_title_active_cameras),
        resources.getString(R.string.smart_settings_package_info_active_cam_number, maxCamerasActive)
    )

    private fun createInactiveCamerasSection() = ArrayItem(
        ArrayItemType.SECTION,
        resources.getString(R.string.system_settings_title_inactive_cameras)
    )

    private fun createActiveCameraTargetItem() = ArrayItem(
        ArrayItemType.DRAG_TARGET_ACTIVE,
        resources.getString(R.string.camera_management_label_move_camera_here)
    )

    private fun createInactiveCameraTargetItem() = ArrayItem(
        ArrayItemType.DRAG_TARGET_INACTIVE,
        resources.getString(R.string.camera_management_label_move_camera_here)
    )
}
