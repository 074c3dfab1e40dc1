/*
 * Builds the ordered list of rows for the add-person screen from a Friend. The rows are a camera
 * access section with device rows and an admin-access row, an optional emergency-response group,
 * the E911 rows, and an optional video-call toggle. The row builders come from the parent adapter;
 * this class only chooses their order and which optional groups appear. The fragment calls convert
 * each time the friend changes and swaps the returned list into its list adapter.
 */
package com.lansalor.app.settings.people.add

import android.content.Context
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailDeviceItemsAdapter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView
import com.lansalor.commonresources.R
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem

/**
 * selectedLocationId may be null and is only handed on to the parent's device-row builder.
 */
class SettingsPersonAddAdapter(
    private val context: Context,
    locationDevices: Map<UserLocation, LocationDevicesData>,
    smartModel: ArloSmartModel?,
    checkHandler: EntryAdapterItemCheckHandler,
    clickHandler: EntryAdapterItemClickHandler,
    switchHandler: EntryAdapterItemSwitchHandler,
    private val actionListener: SettingsFriendDetailView.DeviceSelectionActionListener,
    private val selectedLocationId: String?
) : SettingsFriendDetailDeviceItemsAdapter(
    context, locationDevices, smartModel,
    checkHandler, clickHandler, switchHandler, actionListener
) {

    /**
     * Rows are appended in display order. Calling this can also notify the action listener, so it
     * is not a pure conversion.
     */
    override fun convert(input: Friend): List<Item> {
        val data = mutableListOf<Item>()

        data.add(SectionItem(context.getString(R.string.edit_friends_label_camera_access)))
        // The layout comes from the app module's R, not the commonresources R imported above.
        data.addAll(createDeviceItems(input, com.lansalor.app.R.layout.settings_device_share_list_item, true, selectedLocationId))
        data.add(createAdminAccessItem(input))
        data.add(DescriptionItem(context.getString(R.string.edit_friends_label_camera_adjust_settings_help)))
        // The separator and the trailing description are added only when this group has rows, so
        // an empty group leaves no stray separator.
        val emergencyResponseItems = createEmergencyResponseItems(input)
        if (emergencyResponseItems.isNotEmpty()) {
            data.add(SeparatorItem())
            data.addAll(emergencyResponseItems)
            data.add(createEmergencyResponseDescriptionItem())
        }
        // Added unconditionally; an empty list simply adds nothing.
        data.addAll(createE911Items(input))
        val shouldShowVideoCallToggle = shouldShowVideoCallToggle(input)
        // When shown, the toggle is always followed by its description row.
        if (shouldShowVideoCallToggle) {
            data.add(createVideoCall(input))
            data.add(DescriptionItem(context.getString(R.string.a2b89531ea42f8588af4aade3c959a638)))
        } else if (input.hasFeature(FriendFeature.videoCall)) {
            // With the toggle hidden, the listener is told video call access is off, so an
            // earlier selection does not carry over (the list it rebuilds then has it off).
            actionListener.onVideoCallAccessSelected(false)
        }

        return data
    }
}
