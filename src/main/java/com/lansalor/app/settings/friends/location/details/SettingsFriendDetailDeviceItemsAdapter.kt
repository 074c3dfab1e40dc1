package com.lansalor.app.settings.friends.location.details

import android.content.Context
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.camera.friend.domain.IsAnyDeviceFromSetSelectedForFriend
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Adapter for converting friends and location devices into the settings' list.
 */
open class SettingsFriendDetailDeviceItemsAdapter(
    private val context: Context,
    private val locationDevices: Map<UserLocation, LocationDevicesData>,
    private val smartModel: ArloSmartModel?,
    private val checkHandler: EntryAdapterItemCheckHandler,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val switchHandler: EntryAdapterItemSwitchHandler,
    private val actionListener: SettingsFriendDetailView.DeviceSelectionActionListener
) : Adapter<Friend, List<Item>> {

    /** Converts the friend's settings.
     * @param input The friend's object to be converted.
     * @return it returns the generated list of items
     */
    override fun convert(input: Friend): List<Item> {
        // Section order is fixed: cameras, admin access, optional video call, optional emergency
        // response, then E911 items.
        val output = mutableListOf<Item>()

        // Cameras
        output.add(SectionItem(context.getString(R.string.edit_friends_label_camera_access)))
        // Default arguments give devices from all locations, with the default layout and square
        // icons.
        output.addAll(createDeviceItems(input))
        output.add(DescriptionItem(context.getString(R.string.info_select_shareable_cameras)))
        output.add(SeparatorItem())

        // Admin access
        output.add(createAdminAccessItem(input))
        output.add(DescriptionItem(context.getString(R.string.edit_friends_label_camera_adjust_settings_help)))

        // Video call
        if (shouldShowVideoCallToggle(input)) {
            // Shown only when at least one doorbell from any location is among the friend's
            // selected devices.
            output.add(createVideoCall(input))
            output.add(DescriptionItem(context.getString(R.string.a2b89531ea42f8588af4aade3c959a638)))
        } else if (input.hasFeature(FriendFeature.videoCall)) {
            // With no doorbell selected for this friend, video call access is reported as off
            // (once: the report converts the friend again).
            actionListener.onVideoCallAccessSelected(false)
        }

        // Emergency response
        val emergencySwitches = createEmergencyResponseItems(input)
        // The separator and description are added only when at least one location both supports
        // emergency response and has finished its emergency response setup. With a null
        // smartModel, this list and the E911 list are both empty.
        if (emergencySwitches.isNotEmpty()) {
            output.add(SeparatorItem())
            output.addAll(emergencySwitches)
            output.add(createEmergencyResponseDescriptionItem())
        }

        // E911
        output.addAll(createE911Items(input))

        return output
    }

    /**
     * Returns the E911 menu items which allow enabling/disabling this feature
     */
    protected fun createE911Items(friend: Friend): Collection<Item> = locationDevices
        .filter { isE911Supported(it.key) }
        .map { createE911Item(it.key, it.value, friend) }

    /**
     * Returns if E911 is supported on the given location
     */
    private fun isE911Supported(location: UserLocation): Boolean =
        smartModel?.getLocationBasedGlobalFeatures(location.locationId)
            ?.let { it.contains(LocationBasedFeature.E911) } ?: false

    /**
     * Returns a E911 feature item for one location
     */
    private fun createE911Item(location: UserLocation, devicesData: LocationDevicesData, friend: Friend): EntryItemSwitch {
        // One E911 item is created per supporting location, and its title is formatted with that
        // location's name.
        val emergencyResponseItem = EntryItemSwitch(context.getString(R.string.a98c30349a593d2c695b6cb616cd3e476, location.locationName), null)

        val relevantCameras = devicesData.devices
            .filterIsInstance<CameraInfo>()
            .any { it.uniqueId in friend.uniqueIds }

        // The E911 switch is usable only for an admin friend who has at least one camera from this
        // location selected. Otherwise it stays visible but disabled and not clickable.
        emergencyResponseItem.setEnabled(friend.isAdminUser && relevantCameras)
        emergencyResponseItem.isClickable = friend.isAdminUser && relevantCameras
        // The switch state comes from a friend-level feature, so every location's E911 item starts
        // in the same state.
        emergencyResponseItem.isSwitchOn = friend.hasFeature(FriendFeature.e911)

        switchHandler.setOnCheckSwitchedListener(emergencyResponseItem) { isOn ->
            actionListener.onE911Selected(location.locationId, isOn)
        }
        clickHandler.setOnClickListener(emergencyResponseItem) {
            // A row click reports the opposite of the current state. The item is not flipped here;
            // the listener receives the intended new value.
            val isOn = !emergencyResponseItem.isSwitchOn
            actionListener.onE911Selected(location.locationId, isOn)
        }

        return emergencyResponseItem
    }

    /**
     * Returns the emergency response switch item which allows enabling/disabling the feature.
     */
    protected fun createEmergencyResponseItems(friend: Friend): List<EntryItemSwitch> = locationDevices
        .filter { isEmergencyResponseSupported(it.key) && it.value.hasFinishedEmergencyResponse }
        .map { createEmergencyResponseItem(it.key, friend) }

    /**
     * Returns if emergency response is supported on the given location
     */
    private fun isEmergencyResponseSupported(location: UserLocation): Boolean =
        smartModel?.getLocationBasedGlobalFeatures(location.locationId)
            ?.let { it.contains(LocationBasedFeature.EMERGENCY_RESPONSE) } ?: false

    /**
     * Returns the emergency response toggle item for one location
     */
    private fun createEmergencyResponseItem(location: UserLocation, friend: Friend): EntryItemSwitch {
        val emergencyResponseItem = EntryItemSwitch(context.getString(R.string.a7fd46124bc5d5eb234ca2b669558e5fb), null)
        emergencyResponseItem.isTitleMultiline = true
        // On only when the feature is enabled for this location and the friend also has the
        // general emergency response feature.
        emergencyResponseItem.isSwitchOn =
            friend.hasEmergencyResponseFeatureForLocation(location.locationId) &&
                friend.hasFeature(FriendFeature.emergencyResponse)

        switchHandler.setOnCheckSwitchedListener(emergencyResponseItem) { isOn ->
            actionListener.onEmergencyResponseSelected(location.locationId, isOn)
        }
        clickHandler.setOnClickListener(emergencyResponseItem) {
            // Same toggle-by-negation as the switch, keyed by this location's id.
            val isOn = !emergencyResponseItem.isSwitchOn
            actionListener.onEmergencyResponseSelected(location.locationId, isOn)
        }
        return emergencyResponseItem
    }

    /**
     * Returns the emergency response description text item
     */
    protected fun createEmergencyResponseDescriptionItem(): DescriptionItem =
        DescriptionItem(
            context.getString(R.string.a1e51b0c549c05798c12198e3f21b96fb) +
                context.getString(R.string.a45e225dd4cc0d066d5d17ca110ea1a7e)
        )

    /**
     * Returns the video call access.
     */
    protected fun createVideoCall(friend: Friend): EntryItemSwitch {
        val videoCall = EntryItemSwitch(context.getString(R.string.a4c22d57e0179e9fde3ae8f345e7fa1f9), null)
        videoCall.isClickable = true
        videoCall.isSwitchOn = friend.hasFeature(FriendFeature.videoCall)
        switchHandler.setOnCheckSwitchedListener(videoCall) { isOn ->
            actionListener.onVideoCallAccessSelected(isOn)
        }
        clickHandler.setOnClickListener(videoCall) {
            val isOn = !videoCall.isSwitchOn
            actionListener.onVideoCallAccessSelected(isOn)
        }

        return videoCall
    }

    /**
     * Returns the camera adjust settings item
     */
    protected fun createAdminAccessItem(friend: Friend): EntryItemSwitch {
        val item = EntryItemSwitch(context.getString(R.string.edit_friends_label_camera_adjust_settings), null)
        item.isClickable = true
        item.isSwitchOn = friend.isAdminUser
        switchHandler.setOnCheckSwitchedListener(item) { isOn ->
            actionListener.onAdminAccessSelected(isOn)
        }
        clickHandler.setOnClickListener(item) {
            // A row click asks for the inverse of the current admin state rather than changing the
            // item directly.
            val isOn = !item.isSwitchOn
            actionListener.onAdminAccessSelected(isOn)
        }
        return item
    }

    /**
     * Returns if the video call toggle should be shown for the given friend.
     */
    protected fun shouldShowVideoCallToggle(friend: Friend): Boolean =
        IsAnyDeviceFromSetSelectedForFriend(
            friend,
            locationDevices.values
                .flatMap { it.devices }
                .filter { it.deviceType == DEVICE_TYPE.doorbell }
                .mapNotNull { it.uniqueId }
                .toSet()
        ).invoke()

    /** Converts the friend's shareable location devices.
     * @param friend The friend's object to be converted.
     * @param customLayout The custom layout to be applied for the items' views.
     * @param showCircleIcon Is the icon has a circled shape?
     * @param selectedLocationId Only devices of this location are converted; all locations if null.
     * @return it returns the generated list of items
     */
    protected fun createDeviceItems(friend: Friend, customLayout: Int? = null, showCircleIcon: Boolean = false, selectedLocationId: String? = null): List<EntryItem> =
        locationDevices
            .filter { selectedLocationId == null || selectedLocationId == it.key.locationId }
            .flatMap { createDeviceItems(it.key, it.value.devices, customLayout, showCircleIcon, friend) }

    /**
     * Returns the checkboxes(device items) for each location.
     */
    private fun createDeviceItems(location: UserLocation, devices: List<ArloSmartDevice>, customLayout: Int?, showCircleIcon: Boolean, friend: Friend): List<EntryItem> =
        devices.map { device ->
            val item = EntryItemCheck(
                device.deviceName, location.locationName
            )

            // Without a custom layout, the item keeps its default layout.
            if (customLayout != null) {
                item.setCustomLayoutResource(customLayout)
            }

            with(item) {
                setItemObject(device)
                isClickable = true
                isCircleIcon = showCircleIcon
                isSelected = device.uniqueId in friend.uniqueIds
                // Every device must be a BaseArloDeviceModule. Any other ArloSmartDevice makes
                // this cast throw while the list is being built.
                setDrawableId(DeviceIconFactory.getDeviceIcon(device as BaseArloDeviceModule))
                titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
                subtitleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorSecondary)
                textColorIdOnSelected = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
                setSelectedCheckMarkResourceId(R.drawable.circle_checkbox_selected)
            }

            // uniqueId must be non-null by the time the user toggles. A null id throws inside the
            // listener, not during conversion.
            checkHandler.setOnCheckCheckedListener(item) { isChecked ->
                actionListener.onDeviceSelected(device.uniqueId!!, isChecked)
            }

            clickHandler.setOnClickListener(item) {
                // The row click reports the inverse of the current checked state, mirroring the
                // checkbox listener.
                actionListener.onDeviceSelected(device.uniqueId!!, !item.isSelected)
            }

            item
        }
}
