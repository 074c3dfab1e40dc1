/*
 * Builds the ordered list of rows for a person's detail settings screen from a Friend. The list
 * holds an admin-access row, emergency-response and E911 rows, an optional video-call toggle, then
 * device-sharing rows. Device rows come from the locationDevices map. With multi-location support
 * they are grouped by device kind across every location into sections; otherwise the inherited
 * createDeviceItems builds them under one camera-access header. Each device row starts checked
 * when the friend's uniqueIds hold that device, and a check or click is reported through
 * actionListener.onDeviceSelected.
 */
package com.lansalor.app.settings.people.detail

import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailDeviceItemsAdapter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R as CWResourcesR
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.extensions.string.titleCaseFirstChar
import com.lansalor.ui.utils.AttrUtil

class SettingsPersonDetailItemsAdapter(
    private val context: Context,
    private val locationDevices: Map<UserLocation, LocationDevicesData>,
    private val smartModel: ArloSmartModel?,
    private val checkHandler: EntryAdapterItemCheckHandler,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val switchHandler: EntryAdapterItemSwitchHandler,
    private val actionListener: SettingsFriendDetailView.DeviceSelectionActionListener
) : SettingsFriendDetailDeviceItemsAdapter(
    context,
    locationDevices,
    smartModel,
    checkHandler,
    clickHandler,
    switchHandler,
    actionListener
) {
    /**
     * The order of the adds is the on-screen order of the rows.
     */
    override fun convert(input: Friend): List<Item> {
        val list = mutableListOf<Item>()
        list.add(createAdminAccessItem(input))
        val emergencyResponseItems = createEmergencyResponseItems(input)
        if (emergencyResponseItems.isNotEmpty()) {
            list.addAll(emergencyResponseItems)
        }
        list.addAll(createE911Items(input))
        // A hidden toggle still reports false to the listener, so the selection state records no
        // video-call access even though no row exists for it.
        if (!shouldShowVideoCallToggle(input)) {
            actionListener.onVideoCallAccessSelected(false)
        } else {
            list.add(createVideoCall(input))
        }
        // The multi-location branch adds its own per-kind section headers, so only the
        // single-location branch adds the camera-access SectionItem here.
        if (VuezoneModel.getSupportsMultiLocation()) {
            list.addAll(
                createDeviceItemsForUx4(
                    input,
                    R.layout.settings_device_share_list_item,
                    true
                )
            )
        } else {
            list.add(SectionItem(context.getString(CWResourcesR.string.edit_friends_label_camera_access)))
            list.addAll(
                createDeviceItems(
                    input,
                    R.layout.settings_device_share_list_item,
                    true
                )
            )
        }
        return list
    }

    /**
     * Walks each location once and sorts its devices into seven per-kind buckets. Sections
     * therefore follow kind order (cameras, lights, doorbells and chimes, sensors, keypads,
     * sirens, hubs). Within a section, rows follow map iteration order, then device order.
     * Example: location A with two cameras and B with one light gives spacer, Cameras header, two
     * rows, spacer, Lights header, one row. The filters are independent, so a device that matches
     * two of them gets a row in each section.
     */
    private fun createDeviceItemsForUx4(
        friend: Friend,
        customLayout: Int? = null,
        showCircleIcon: Boolean = false
    ): List<Item> {
        val items: MutableList<Item> = ArrayList()
        val cameraItems: MutableList<Item> = ArrayList()
        val lightItems: MutableList<Item> = ArrayList()
        val doorbellItems: MutableList<Item> = ArrayList()
        val sensorItems: MutableList<Item> = ArrayList()
        val keypadItems: MutableList<Item> = ArrayList()
        val sirenItems: MutableList<Item> = ArrayList()
        val hubItems: MutableList<Item> = ArrayList()
        for ((key, value) in locationDevices) {
            for (device in getCameras(value.devices)) {
                cameraItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
            for (device in getLights(value.devices)) {
                lightItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
            for (device in getDoorbellsAndChimes(value.devices)) {
                doorbellItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
            for (device in getSensors(value.devices)) {
                sensorItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
            for (device in getKeypads(value.devices)) {
                keypadItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
            for (device in getSirens(value.devices)) {
                sirenItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
            for (device in getHubs(value.devices)) {
                hubItems.add(
                    createEntryItem(friend, device, key, customLayout, showCircleIcon)
                )
            }
        }

        // create camera section only if there is one or more cameras
        if (cameraItems.isNotEmpty()) {
            // Each non-empty section is led by an empty spacer item and then its titled header, so
            // empty kinds add nothing at all.
            items.add(createMinimizedSectionItem())
            items.add(createSectionItem(context.getString(CWResourcesR.string.header_label_cameras)))
            items.addAll(cameraItems)
        }

        // create light section only if there is one or more lights
        if (lightItems.isNotEmpty()) {
            items.add(createMinimizedSectionItem())
            items.add(createSectionItem(context.getString(CWResourcesR.string.cw_Lights)))
            items.addAll(lightItems)
        }

        // create doorbell section only if there is one or more doorbells
        if (doorbellItems.isNotEmpty()) {
            items.add(createMinimizedSectionItem())
            items.add(createSectionItem(context.getString(CWResourcesR.string.header_label_doorbells_and_chimes)))
            items.addAll(doorbellItems)
        }
        // create sensor section only if there is one or more sensors
        if (sensorItems.isNotEmpty()) {
            items.add(createMinimizedSectionItem())
            items.add(createSectionItem(context.getString(CWResourcesR.string.cw_Sensors)))
            items.addAll(sensorItems)
        }

        // create keypads section only if there is one or more keypads
        if (keypadItems.isNotEmpty()) {
            items.add(createMinimizedSectionItem())
            items.add(createSectionItem(context.getString(CWResourcesR.string.header_label_keypads)))
            items.addAll(keypadItems)
        }

        // create sirens section only if there is one or more sirens
        if (sirenItems.isNotEmpty()) {
            items.add(createMinimizedSectionItem())
            items.add(createSectionItem(context.getString(CWResourcesR.string.cw_Sirens)))
            items.addAll(sirenItems)
        }

        // create hubs section only if there is one or more hubs
        if (hubItems.isNotEmpty()) {
            items.add(createMinimizedSectionItem())
            // Only the hubs title is passed through titleCaseFirstChar before display.
            items.add(createSectionItem(context.getString(CWResourcesR.string.header_label_hubs).titleCaseFirstChar()))
            items.addAll(hubItems)
        }
        return items
    }

    /**
     * Gives the header the permissions-screen header layout instead of the SectionItem default.
     */
    private fun createSectionItem(title: String): SectionItem {
        val sectionItem = SectionItem(title)
        sectionItem.layoutResource = R.layout.settings_people_permissions_camera_section_header
        return sectionItem
    }

    /**
     * The empty title is paired with a separate empty-header layout, so this item acts only as a
     * gap between sections.
     */
    private fun createMinimizedSectionItem(): SectionItem {
        val sectionItem = SectionItem("")
        sectionItem.layoutResource = R.layout.settings_people_permissions_camera_section_header_empty
        return sectionItem
    }

    /**
     * Video doorbells and video floodlights are excluded here because the doorbell and light
     * filters pick them up. The cast runs only after isCameraDevice is true, since &&
     * short-circuits, but it throws for a camera that is not a BaseArloDeviceModule.
     */
    private fun getCameras(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter {
            (it.isCameraDevice
                    && !DeviceModelUtils.isVideoDoorbell(it as BaseArloDeviceModule)
                    && !DeviceModelUtils.isVideoFloodlight(it))
        }
    }

    /**
     * Video floodlights count as lights, not cameras. The cast runs for every device, so each
     * input must be a BaseArloDeviceModule.
     */
    private fun getLights(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter {
            (DeviceModelUtils.isSecurityLight(it as BaseArloDeviceModule)
                    || DeviceModelUtils.isVideoFloodlight(it))
        }
    }

    /**
     * A device with a doorbellModule matches without the cast. Only devices lacking one are cast
     * and tested with isChime.
     */
    private fun getDoorbellsAndChimes(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter { (it.doorbellModule != null || DeviceModelUtils.isChime(it as BaseArloDeviceModule)) }
    }

    /**
     * Sensors, keypads, sirens and hubs are picked by runtime type alone, with no cast.
     */
    private fun getSensors(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter { (it is SensorInfo) }
    }

    private fun getKeypads(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter { (it is KeypadInfo) }
    }

    private fun getSirens(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter { (it is SecuritySirenInfo) }
    }

    private fun getHubs(input: List<ArloSmartDevice>): List<ArloSmartDevice> {
        return input.filter { (it is SecurityHub) }
    }

    /**
     * Builds one checkable row bound to the device through itemObject, with both check and click
     * routed to the same onDeviceSelected callback.
     */
    private fun createEntryItem(
        friend: Friend,
        device: ArloSmartDevice,
        location: UserLocation,
        customLayout: Int? = null,
        showCircleIcon: Boolean = false
    ): Item {
        val entryItem = EntryItemCheck(device.deviceName, location.locationName)
        if (customLayout != null) {
            entryItem.customLayoutResource = customLayout
        }
        entryItem.itemObject = device
        entryItem.isClickable = true
        entryItem.isCircleIcon = showCircleIcon
        // The initial checked state comes only from the friend's current uniqueIds; later changes
        // go to the listener, not to the friend.
        entryItem.isSelected = friend.uniqueIds.contains(device.uniqueId)
        entryItem.drawableId = DeviceIconFactory.getDeviceIcon(device as BaseArloDeviceModule)
        // The check callback forwards the new checked state. device.uniqueId!! throws if the id is
        // null when the row is toggled.
        checkHandler.setOnCheckCheckedListener(entryItem) { selected: Boolean ->
            actionListener.onDeviceSelected(
                device.uniqueId!!,
                selected
            )
        }
        // Colors are resolved from theme attributes at build time. Selected text uses the same
        // primary color as unselected text.
        entryItem.titleTextColorId = AttrUtil.getResourceFromAttr(
            context,
            android.R.attr.textColorPrimary
        )
        entryItem.subtitleTextColorId = AttrUtil.getResourceFromAttr(
            context,
            android.R.attr.textColorSecondary
        )
        entryItem.textColorIdOnSelected = AttrUtil.getResourceFromAttr(
            context,
            android.R.attr.textColorPrimary
        )
        entryItem.selectedCheckMarkResourceId = CWResourcesR.drawable.circle_checkbox_selected
        // The click requests the inverse of isSelected as read at click time. This lambda does not
        // flip isSelected itself.
        clickHandler.setOnClickListener(entryItem) {
            actionListener.onDeviceSelected(
                device.uniqueId!!,
                !entryItem.isSelected
            )
        }
        return entryItem
    }
}
