/*
 * Maps a device action type to the text shown for it. Most types resolve to a localized string
 * resource, while SirenOff and PlayTrack fall back to the enum constant's own name.
 */
package com.lansalor.routines.ui.device.action.edit

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.common.actions.DeviceActionType

internal fun Resources.getActionName(actionType: DeviceActionType): String {
    val actionNameStringId = when (actionType) {
        DeviceActionType.RecordVideo -> R.string.mode_wiz_label_record_video
        DeviceActionType.TakeSnapshot -> R.string.a1e77748e94e7e435a6aa9bfd7163e8d8
        DeviceActionType.SirenOn -> R.string.dialog_siren_title_activate_siren
        DeviceActionType.LightOn -> R.string.ae7b4e464fe01e2a592c2a7a780f77d2d
        DeviceActionType.LightOff -> R.string.a89b0b61168403b96e4047e5ca1925983
        // These two branches return at once with the raw enum name and skip the getString lookup
        // below.
        DeviceActionType.SirenOff -> return actionType.name
        DeviceActionType.PlayTrack -> return actionType.name
    }
    return getString(actionNameStringId)
}
