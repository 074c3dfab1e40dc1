/*
 * Defines the contract between the edit-device-action presenter and its view. The presenter pushes
 * the device, the current and selected options, the chosen setting, the option list and the audio
 * tracks into the view. The view reports save, delete, option and setting choices back through an
 * ActionsListener that the presenter registers with it.
 */
package com.lansalor.routines.ui.device.action.edit

import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionOption
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.audio.AudioTrack
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditDeviceActionContract {

    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {

        /**
         * The selected option, the selected setting and the track list are nullable, so
         * implementations must render a state where nothing is chosen yet and no tracks exist.
         */
        fun setAction(
            device: ArloDevice,
            currentActionOption: DeviceActionOption,
            selectedActionOption: DeviceActionOption?,
            selectedActionSetting: ActionSetting<*>?,
            actionOptions: List<DeviceActionOption>,
            audioTracks: List<AudioTrack>?
        )

        /**
         * Accepts null, which clears the listener so that later user events are dropped.
         */
        fun setActionsListener(listener: ActionsListener?)

        /**
         * Ends the screen and hands the action back as an edit result; finishWithActionDelete
         * hands it back as a deletion instead.
         */
        fun finishWithResult(action: DeviceAction)

        fun finishWithActionDelete(action: DeviceAction)

        fun previewAudioTrack(track: AudioTrack)
    }

    interface ActionsListener {

        fun onSave()

        fun onDelete()

        fun onActionOptionSelected(actionOption: DeviceActionOption)

        fun onActionSettingSelected(actionSetting: ActionSetting<*>)
    }
}
