/*
 * Builds the device-info list for a camera's settings screen and sends taps on its rows to a
 * firmware-update or regulatory screen. getDeviceInfoItems chooses one of two layouts depending on
 * whether multi-location support is on. Both layouts work out update state from the camera's own
 * pending update and its parent base station's pending update. Both inflate one status view and
 * put it in place of the version text on the row whose component matches the pending update.
 * onItemClick identifies rows by comparing their titles with the same string resources the
 * builders use, so titles and handlers must be changed together.
 */
package com.lansalor.app.setup.camera.kingfisher.settings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.lansalor.app.settings.SettingsDeviceInfoFragment
import com.lansalor.app.settings.SettingsFirmwareUpdateFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.regulatory.SettingsKingfisherRegulatoryFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.setup.interactor.IsCameraParentBasestationUpdateAvailableInteractor
import com.lansalor.devices.setup.interactor.IsDeviceUpdateAvailableInteractor
import com.lansalor.devices.update.ComponentFirmware
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.ITEM_TYPE
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloTextView

/**
 * Uses the inherited mDevice, row helpers and navigation from SettingsDeviceInfoFragment, and
 * overrides only list building and click handling.
 */
class KingfisherSettingsDeviceInfoFragment : SettingsDeviceInfoFragment() {

    /**
     * Returns an empty list when the device is not a CameraInfo. Otherwise the single-location
     * layout is a camera section with firmware, hardware and serial rows, then a second section
     * with application, modem and LTE rows, with value text tinted by the accent attribute.
     */
    override fun getDeviceInfoItems(device: ArloSmartDevice): ArrayList<Item> {
        return if (!VuezoneModel.getSupportsMultiLocation()) {
            val cameraInfo: CameraInfo = device as? CameraInfo ?: return ArrayList()
            val items: ArrayList<Item> = ArrayList()

            val sectionItem = SectionItem(getResourceString(R.string.label_camera))
            items.add(sectionItem)

            // An update counts as available if either the camera itself or its parent base station
            // reports one.
            val isDeviceUpdateAvailable = IsDeviceUpdateAvailableInteractor(cameraInfo).invoke()
            val isParentBasestationUpdateAvailable =
                IsCameraParentBasestationUpdateAvailableInteractor(cameraInfo).invoke()
            val isUpdateAvailable = isDeviceUpdateAvailable || isParentBasestationUpdateAvailable
            // Required means the pending update that was found is marked urgent. For example, no
            // camera update plus an urgent base-station update gives available = true and required
            // = true.
            val isUpdateRequired = (isDeviceUpdateAvailable
                    && cameraInfo.availableUpdateInfo?.isUrgent == true) ||
                (isParentBasestationUpdateAvailable
                        && cameraInfo.parentBasestation.availableUpdateInfo?.isUrgent == true)

            // A camera update takes precedence. If both are pending, the component comes from the
            // camera's own update info and the base station's component is ignored.
            val componentFirmware: ComponentFirmware? =
                if (isDeviceUpdateAvailable)
                    cameraInfo.availableUpdateInfo?.component
                else if (isParentBasestationUpdateAvailable)
                    cameraInfo.parentBasestation.availableUpdateInfo?.component
                else null

            // Inflated with no parent so it can be attached to a list row later. Because
            // componentFirmware holds one value, at most one of the firmware, application and
            // modem rows receives this view.
            val updateBottomBarView =
                View.inflate(
                    requireContext(),
                    com.lansalor.app.R.layout.settings_list_item_text_view_layout,
                    null
                )

            //text to show
            val appendTextView =
                updateBottomBarView.findViewById<ArloTextView>(com.lansalor.app.R.id.tvListViewRightText)
            val imageView = updateBottomBarView.findViewById<ImageView>(com.lansalor.app.R.id.settings_image_alert)

            // The label, color and icon below all switch together on isUpdateRequired, so the
            // urgent and normal styles stay consistent.
            val tvSub = getString(
                if (isUpdateRequired) R.string.system_device_settings_label_info_update_required
                else R.string.system_settings_alert_label_update_available
            )

            appendTextView.text = tvSub
            // getResourceFromAttr resolves a theme attribute to a color resource id, which
            // getResourceColor then turns into a color value.
            appendTextView.setTextColor(
                getResourceColor(
                    if (isUpdateRequired) {
                        AttrUtil.getResourceFromAttr(
                            requireContext(),
                            android.R.attr.textColorHighlight
                        )
                    } else {
                        AttrUtil.getResourceFromAttr(
                            requireContext(),
                            ir.mahdi.mzip.R.attr.colorAccent
                        )
                    }
                )
            )
            imageView.setImageResource(
                if (isUpdateRequired) R.drawable.ic_caution_yellow
                else com.lansalor.app.R.drawable.ic_info_green
            )

            //set firmware version
            val entryItem = EntryItem(
                getResourceString(R.string.label_firmware), null
            )
            entryItem.isArrowVisible = true
            // The status view replaces the version text only when the pending component is CAMERA.
            // In every other case the row shows the software version, or an empty string when it
            // is null.
            if (isUpdateAvailable && ComponentFirmware.CAMERA == componentFirmware) {
                entryItem.view = updateBottomBarView
            } else {
                val swVersion = (cameraInfo).swVersion ?: ""
                entryItem.text = swVersion
                entryItem.textColorId = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
            }
            items.add(entryItem)

            val hwVersion = (cameraInfo).hwVersion ?: ""
            val entryItemHW = EntryItem(getResourceString(R.string.label_hardware), null)
            entryItemHW.text = hwVersion
            entryItemHW.textColorId = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
            items.add(entryItemHW)

            val entryItemSerial =
                EntryItem(getResourceString(R.string.system_setup_label_serial_number), null)
            entryItemSerial.text = (cameraInfo).deviceId ?: ""
            entryItemSerial.textColorId = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
            items.add(entryItemSerial)

            // Starts a second section that groups the application, modem and LTE rows under one
            // header.
            val appHeader = SectionItem(getResourceString(R.string.acc981ecc65ecf63ad1673cbec9c64198))
            items.add(appHeader)

            val appVersion = cameraInfo.appVersion ?: ""
            val appItem = EntryItem(getString(R.string.a1a0052af048496ac4f50a4f83b6666a6))
            appItem.isArrowVisible = true
            // Same pattern as the firmware row, but it uses subtitle fields instead of text for
            // the version.
            if (isUpdateAvailable && ComponentFirmware.APPLICATION == componentFirmware) {
                appItem.view = updateBottomBarView
            } else {
                appItem.subtitle = appVersion
                appItem.subtitleTextColorId = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
            }
            items.add(appItem)

            val modemVersion = cameraInfo.modemVersion ?: ""
            val modemItem = EntryItem(getString(R.string.a6e2534d85daffe8f989daf4e85165f59), null)
            modemItem.isArrowVisible = true
            // Shows the status view only when the pending component is MODEM. Otherwise it shows
            // the modem version, or an empty string.
            if (isUpdateAvailable && ComponentFirmware.MODEM == componentFirmware) {
                modemItem.view = updateBottomBarView
            } else {
                modemItem.subtitle = modemVersion
                modemItem.subtitleTextColorId =
                    AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
            }
            items.add(modemItem)
            // The LTE row has no arrow and never receives the status view. A tap on it is not
            // matched in onItemClick and falls through to the base class.
            val lteSystemVersion = cameraInfo.propertiesData.getLteSystemVersion() ?: ""
            val lteItem = EntryItem(getString(R.string.a83d345108e3c4ebe46ec3d2de0b7e463), null)
            lteItem.subtitle = lteSystemVersion
            lteItem.subtitleTextColorId = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
            items.add(lteItem)

            items
        } else {
            // With multi-location support on, the layout comes entirely from the second builder.
            getDeviceInfoItemsForApp4(device)
        }
    }

    /**
     * Multi-location layout. It starts with rows added by inherited helpers (name, product type,
     * LED and location, each of the last two only if required) between separators, then the same
     * update logic as the single-location path.
     */
    private fun getDeviceInfoItemsForApp4(device: ArloSmartDevice): ArrayList<Item> {
        val cameraInfo: CameraInfo = device as? CameraInfo ?: return ArrayList()
        val items: ArrayList<Item> = ArrayList()
        addSeparatorItem(items)
        addDeviceNameItem(items)
        addProductTypeItem(items)
        addIndicatorLedItemIfRequired(items)
        addSeparatorItem(items)
        addLocationItemIfRequired(items)

        val isDeviceUpdateAvailable = IsDeviceUpdateAvailableInteractor(cameraInfo).invoke()
        val isParentBasestationUpdateAvailable =
            IsCameraParentBasestationUpdateAvailableInteractor(cameraInfo).invoke()
        val isUpdateAvailable = isDeviceUpdateAvailable || isParentBasestationUpdateAvailable
        val isUpdateRequired = (isDeviceUpdateAvailable
                && cameraInfo.availableUpdateInfo?.isUrgent == true) ||
            (isParentBasestationUpdateAvailable
                    && cameraInfo.parentBasestation.availableUpdateInfo?.isUrgent == true)

        // Same precedence as the other layout: the camera's own update component wins over the
        // parent base station's.
        val componentFirmware: ComponentFirmware? =
            if (isDeviceUpdateAvailable)
                cameraInfo.availableUpdateInfo?.component
            else if (isParentBasestationUpdateAvailable)
                cameraInfo.parentBasestation.availableUpdateInfo?.component
            else null

        val updateBottomBarView =
            View.inflate(
                requireContext(),
                com.lansalor.app.R.layout.settings_list_item_text_view_layout,
                null
            )

        //text to show
        val appendTextView = updateBottomBarView.findViewById<ArloTextView>(com.lansalor.app.R.id.tvListViewRightText)
        val imageView = updateBottomBarView.findViewById<ImageView>(com.lansalor.app.R.id.settings_image_alert)

        val tvSub = getString(
            if (isUpdateRequired) R.string.system_device_settings_label_info_update_required
            else R.string.system_settings_alert_label_update_available
        )

        appendTextView.text = tvSub
        appendTextView.setTextColor(
            getResourceColor(
                if (isUpdateRequired) {
                    AttrUtil.getResourceFromAttr(
                        requireContext(),
                        android.R.attr.textColorHighlight
                    )
                } else {
                    AttrUtil.getResourceFromAttr(
                        requireContext(),
                        ir.mahdi.mzip.R.attr.colorAccent
                    )
                }
            )
        )
        imageView.setImageResource(
            if (isUpdateRequired) R.drawable.ic_caution_yellow
            else com.lansalor.app.R.drawable.ic_info_green
        )

        //set firmware version
        val entryItem = EntryItem(
            getResourceString(R.string.label_firmware)
        )
        entryItem.isArrowVisible = true
        // Unlike the single-location path, no accent text color is set here, so the row keeps
        // whatever default EntryItem uses.
        if (isUpdateAvailable && ComponentFirmware.CAMERA == componentFirmware) {
            entryItem.view = updateBottomBarView
        } else {
            entryItem.text = cameraInfo.swVersion ?: ""
        }
        items.add(entryItem)

        val hardwareVersion = cameraInfo.hwVersion ?: ""
        items.add(
            EntryItem(getResourceString(R.string.label_hardware)).apply {
                text = hardwareVersion
            }
        )

        items.add(EntryItem(getResourceString(R.string.system_setup_label_serial_number)).apply {
            text = cameraInfo.deviceId ?: ""
        })

        // The regulatory row has no value text. It exists only as a tap target, which onItemClick
        // matches by this same title string.
        items.add(
            EntryItem(getResourceString(R.string.chime_settings_device_info_label_regulatory)).apply {
                isArrowVisible = true
            }
        )

        addSeparatorItem(items)

        val appHeader = SectionItem(getResourceString(R.string.acc981ecc65ecf63ad1673cbec9c64198))
        items.add(appHeader)

        val appVersion = cameraInfo.appVersion ?: ""
        val appItem = EntryItem(getString(R.string.a1a0052af048496ac4f50a4f83b6666a6))
        appItem.isArrowVisible = true
        // Here the version goes into text rather than subtitle, and this layout has no LTE row.
        if (isUpdateAvailable && ComponentFirmware.APPLICATION == componentFirmware) {
            appItem.view = updateBottomBarView
        } else {
            appItem.text = appVersion
        }
        items.add(appItem)

        val modemVersion = (cameraInfo.modemVersion ?: "")
        val modemItem = EntryItem(getString(R.string.a6e2534d85daffe8f989daf4e85165f59), null)
        modemItem.isArrowVisible = true
        if (isUpdateAvailable && ComponentFirmware.MODEM == componentFirmware) {
            modemItem.view = updateBottomBarView
        } else {
            modemItem.text = modemVersion
        }
        items.add(modemItem)
        return items
    }


    /**
     * Clicks are dispatched by row title, not by position, so reordering rows in either builder
     * does not affect which screen opens.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        hideSoftKeyboard(activity)
        // parent is force-unwrapped, so a null parent throws instead of being ignored.
        val item = parent!!.adapter.getItem(position) as? Item
        // Items that are not entry items, such as section headers, are ignored completely and are
        // not passed to the base class.
        if (item != null && item.type == ITEM_TYPE.entryItem) {
            val title = (item as? EntryItem)?.title ?: ""
            // Titles are compared case-insensitively with the current resource strings. A row
            // whose title matches none of them goes to the base class.
            if (title.equals(getResourceString(R.string.label_firmware), ignoreCase = true)) {
                openFirmwareUpdateScreen(ComponentFirmware.CAMERA)
            } else if (title.equals(
                    getResourceString(R.string.a1a0052af048496ac4f50a4f83b6666a6),
                    ignoreCase = true
                )
            ) {
                openFirmwareUpdateScreen(ComponentFirmware.APPLICATION)
            } else if (title.equals(
                    getResourceString(R.string.a6e2534d85daffe8f989daf4e85165f59),
                    ignoreCase = true
                )
            ) {
                openFirmwareUpdateScreen(ComponentFirmware.MODEM)
            } else if (title.equals(
                    getResourceString(R.string.chime_settings_device_info_label_regulatory),
                    ignoreCase = true
                )
            ) {
                // Opens the regulatory screen with the device's unique id in the bundle.
                startNextFragment(
                    SupportFragmentKlassBundle(
                        bundleOf("com.lansalor.app.UNIQUE_ID" to mDevice.uniqueId),
                        SettingsKingfisherRegulatoryFragment::class.java
                    )
                )
            } else {
                // Rows such as hardware, serial, LTE and the inherited name or location rows are
                // handled by the base class.
                super.onItemClick(parent, view, position, id)
            }
        }
    }

    /**
     * Opens the firmware-update screen for one component, but only if the device or its parent
     * allows updating. Otherwise the tap has no visible effect.
     */
    private fun openFirmwareUpdateScreen(component: ComponentFirmware) {
        // The device counts as updatable if it is a BaseStation whose own permissions allow it, or
        // a camera or chime behind a gateway whose parent's permissions allow it.
        val canUpdateBase = mDevice is BaseStation && mDevice.permissions.canUpdateDevice()
        val canUpdateHub =
            mDevice is CameraInfo && mDevice.hasGateway() && mDevice.parent != null && mDevice.parent!!.permissions.canUpdateDevice()

        val canUpdateHubChime =
            mDevice is ChimeInfo && mDevice.hasGateway() && mDevice.parent != null && mDevice.parent!!.permissions.canUpdateDevice()

        if (canUpdateBase || canUpdateHub || canUpdateHubChime) {
            val args = Bundle()
            // The device id goes under a camera key for one model id (matched case-insensitively)
            // and under a base-station key for every other model. The update screen must read
            // whichever key matches the device.
            if (mDevice.modelId.equals("VML4030", true)) {
                args.putString("com.lansalor.app.CAMERA_ID", mDevice.uniqueId)
            } else {
                args.putString("com.lansalor.app.BASESTATION", mDevice.uniqueId)
            }
            // Passes the tapped component, so the same update screen serves the camera,
            // application and modem rows.
            args.putSerializable("com.lansalor.app.COMPONENT_FIRMWARE", component)
            val firmwareUpdateFragment = SupportFragmentKlassBundle(
                args,
                SettingsFirmwareUpdateFragment::class.java
            )
            startNextFragment(firmwareUpdateFragment)
        }
    }
}
