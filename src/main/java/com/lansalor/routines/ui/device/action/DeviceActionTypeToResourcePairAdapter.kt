/*
 * Maps each device action type to the label text and drawable id shown for it, with strings read
 * from the given context. The when has no else branch, so it must cover every DeviceActionType.
 * Adding a type stops compilation until a pair is added here.
 */
package com.lansalor.routines.ui.device.action

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.common.actions.DeviceActionType

class DeviceActionTypeToResourcePairAdapter(private val context: Context) : Adapter<DeviceActionType, Pair<String, Int>> {

    override fun convert(input: DeviceActionType): Pair<String, Int> = when (input) {
        // Drawables come from two resource classes: the routines module's R, written in full, and
        // the imported common resources R.
        DeviceActionType.RecordVideo -> context.getString(R.string.mode_wiz_label_record_video) to com.lansalor.routines.R.drawable.record_video
        DeviceActionType.TakeSnapshot -> context.getString(R.string.a1e77748e94e7e435a6aa9bfd7163e8d8) to com.lansalor.routines.R.drawable.routines_take_snapshot_icon
        DeviceActionType.SirenOn -> context.getString(R.string.dialog_siren_title_activate_siren) to com.lansalor.routines.R.drawable.activate_siren
        DeviceActionType.LightOn -> context.getString(R.string.ae7b4e464fe01e2a592c2a7a780f77d2d) to R.drawable.light_on
        DeviceActionType.LightOff -> context.getString(R.string.a89b0b61168403b96e4047e5ca1925983) to R.drawable.light_off
        // SirenOff reuses the siren drawable, and PlayTrack reuses the record-video drawable, so
        // their icons match those types.
        DeviceActionType.SirenOff -> context.getString(R.string.activity_stop_alarm) to com.lansalor.routines.R.drawable.activate_siren
        DeviceActionType.PlayTrack -> context.getString(R.string.play_track) to com.lansalor.routines.R.drawable.record_video
    }

}
