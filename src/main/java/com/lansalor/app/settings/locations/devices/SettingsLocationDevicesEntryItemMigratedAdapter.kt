/*
 * Groups devices into sections in a fixed order (cameras, lights, doorbells and chimes, sensors,
 * hubs, sirens) and flattens them into one list of items. convert runs six independent filters
 * over the same input. For each non-empty group it emits a minimized section, a labeled section
 * header and one entry row per device. The filters do not exclude one another, so a device that
 * matches several appears in each matching section, and one that matches none is left out. Entry
 * rows carry the name, icon, arrow, an update alert when due, and a click that reports the device
 * to the optional action listener.
 */
package com.lansalor.app.settings.locations.devices

import android.content.Context
import android.widget.ImageView

import com.lansalor.app.R
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.extensions.string.titleCaseFirstChar

class SettingsLocationDevicesEntryItemMigratedAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: SettingsLocationDevicesVew.ActionListener?,
) : Adapter<List<ArloSmartDevice>, List<Item>> {

    /**
     * Example: a plain camera A and a video floodlight B give cameras [A] and lights [B]. The
     * result is: minimized section, cameras header, A, minimized section, lights header, B. An
     * empty input returns an empty list.
     */
    override fun convert(input: List<ArloSmartDevice>): List<Item> {
        val list = mutableListOf<Item>()

        val cameras = getCameras(input)
        val lights = getLights(input)
        val doorbellsAndChimes = getDoorbellsAndChimes(input)
        val sensors = getSensors(input)
        val hubs = getHubs(input)
        val sirens = getSirens(input)

        // Every section, the first one included, opens with a minimized section item placed before
        // its header.
        if (cameras.isNotEmpty()) {
            list.add(createMinimizedSectionItem())
            list.add(
                createSectionItem(
                    context.getString(RString.header_label_cameras)
                )
            )
            list.addAll(cameras.map { createEntryItem(it) })
        }

        if (lights.isNotEmpty()) {
            list.add(createMinimizedSectionItem())
            list.add(
                createSectionItem(
                    context.getString(RString.cw_Lights)
                )
            )
            list.addAll(lights.map { createEntryItem(it) })
        }

        if (doorbellsAndChimes.isNotEmpty()) {
            list.add(createMinimizedSectionItem())
            list.add(
                createSectionItem(
                    context.getString(RString.a7153c8c7b9a5279aca63f9bd013c4559)
                )
            )
            list.addAll(doorbellsAndChimes.map { createEntryItem(it) })
        }

        if (sensors.isNotEmpty()) {
            list.add(createMinimizedSectionItem())
            list.add(
                createSectionItem(
                    context.getString(RString.cw_Sensors)
                )
            )
            list.addAll(sensors.map { createEntryItem(it) })
        }

        if (hubs.isNotEmpty()) {
            list.add(createMinimizedSectionItem())
            list.add(
                createSectionItem(
                    context.getString(RString.a7a3bba86df1fdde56a0d3ef41d641ff5).titleCaseFirstChar()
                )
            )
            list.addAll(hubs.map { createEntryItem(it) })
        }

        if (sirens.isNotEmpty()) {
            list.add(createMinimizedSectionItem())
            list.add(
                createSectionItem(
                    context.getString(RString.cw_Sirens)
                )
            )
            list.addAll(sirens.map { createEntryItem(it) })
        }

        return list
    }

    private fun createAlertView(): ImageView {
        val alert = ImageView(context)
        alert.setImageResource(R.drawable.ic_alert)

        return alert
    }

    private fun shouldShowUpdateAlert(device: ArloSmartDevice): Boolean {
        // This is the same update-alert rule as in SettingsLocationDevicesEntryItemAdapter: the
        // device's own manual update, or a pending, permitted update on the parent of a camera
        // built into a base station.
        return (device.isManualUpdateAllowed() && device.isUpdateAvailable && device.permissions.canUpdateDevice())
            || (device.isCameraBuiltInBasestation
                    && device.parent?.isUpdateAvailable == true && device.parent?.permissions?.canUpdateDevice() == true)
    }

    private fun createEntryItem(device: ArloSmartDevice) =
        EntryItem(device.deviceName).apply {
            drawableId = DeviceIconFactory.getDeviceIcon(device)
            isArrowVisible = true
            if (shouldShowUpdateAlert(device)) {
                view = createAlertView()
            }
            clickHandler.setOnClickListener(this) {
                actionListener?.onDeviceSelected(device)
            }
        }

    private fun createSectionItem(title: String) =
        SectionItem(title).apply {
            layoutResource = R.layout.view_setting_section_label
        }

    private fun createMinimizedSectionItem() =
        SectionItem("").apply {
            layoutResource = R.layout.view_setting_section_label_minimized
        }

    private fun getCameras(input: List<ArloSmartDevice>) =
        input.filter {
            // Video doorbells and video floodlights are kept out of the camera section;
            // floodlights are picked up by getLights.
            it.isCameraDevice
                    && !DeviceModelUtils.isVideoDoorbell(it)
                    && !DeviceModelUtils.isVideoFloodlight(it)
        }

    private fun getLights(input: List<ArloSmartDevice>) =
        input.filter {
            DeviceModelUtils.isSecurityLight(it) || DeviceModelUtils.isVideoFloodlight(it)
        }

    private fun getDoorbellsAndChimes(input: List<ArloSmartDevice>) =
        input.filter {
            // Any device with a doorbell module is counted here, even if it also passes another
            // filter.
            it.doorbellModule != null || DeviceModelUtils.isChime(it)
        }

    private fun getSensors(input: List<ArloSmartDevice>) =
        input.filter {
            // Sensors, hubs and sirens are chosen by runtime type, so a device lands in one of
            // these sections only if its class implements or extends that type.
            it is SensorInfo
        }

    private fun getHubs(input: List<ArloSmartDevice>) =
        input.filter {
            it is GatewayArloSmartDevice
        }

    private fun getSirens(input: List<ArloSmartDevice>) =
        input.filter {
            it is SecuritySirenInfo
        }

}
