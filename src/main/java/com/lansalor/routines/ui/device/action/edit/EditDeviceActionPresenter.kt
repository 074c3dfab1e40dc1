/*
 * Drives the screen for editing one device action. It keeps the option and setting the user has
 * picked, redraws the view from them, and builds a domain action from them on save or delete. bind
 * registers this presenter as the view's actions listener, and unbind removes it. Becoming visible
 * and each selection call updateView, which loads the device, its options and any audio tracks in
 * presenterScope. Picking a track setting also fetches that track for preview.
 */
package com.lansalor.routines.ui.device.action.edit

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.DeviceActionOption
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetDeviceActionOptionsInteractor
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting
import com.lansalor.routines.domain.device.settings.audio.AudioTrack
import com.lansalor.routines.domain.device.settings.interactor.GetAudioTrackFromTrackIdSettingInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetAvailableAudioTracksInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.ui.device.action.DeviceAction
import kotlinx.coroutines.launch

/**
 * Edit Device Action Presenter.
 *
 * @property action The Device Action to edit.
 * @property getDeviceActionOptionsInteractor The [GetDeviceActionOptionsInteractor].
 * @property getDeviceByDeviceIdInteractor The [GetDeviceByDeviceIdInteractor].
 * @property getAvailableAudioTracksInteractor The [GetAvailableAudioTracksInteractor].
 * @property getAudioTrackFromTrackIdSettingInteractor The [GetAudioTrackFromTrackIdSettingInteractor].
 */
class EditDeviceActionPresenter(
        private var action: DeviceAction,
        private val getDeviceActionOptionsInteractor: GetDeviceActionOptionsInteractor,
        private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor,
        private val getAvailableAudioTracksInteractor: GetAvailableAudioTracksInteractor,
        private val getAudioTrackFromTrackIdSettingInteractor: GetAudioTrackFromTrackIdSettingInteractor
) : EditDeviceActionContract.Presenter(), EditDeviceActionContract.ActionsListener {

    // Local states - selected Action Setting and stored Action Option.
    private var selectedSetting: ActionSetting<*>? = null
    /**
     * Starts from the edited action's own type and settings, so saving without changes returns the
     * same type and settings.
     */
    private var selectedOption: DeviceActionOption = DeviceActionOption(action.actionType, action.actionSettings)

    override fun bind(view: EditDeviceActionContract.View) {
        super.bind(view)
        view.setActionsListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
    }

    override fun onSave() {
        // Save and delete both pass the action built from the current selection; only the view
        // callback differs.
        view?.finishWithResult(createResultAction())
    }

    override fun onDelete() {
        view?.finishWithActionDelete(createResultAction())
    }

    override fun onActionOptionSelected(actionOption: DeviceActionOption) {
        // A setting chosen earlier is cleared, so this option's settings are used in the result.
        selectedOption = actionOption
        selectedSetting = null
        updateView()
    }

    override fun onActionSettingSelected(actionSetting: ActionSetting<*>) {
        selectedSetting = actionSetting
        updateView()

        // Only a TrackIdSetting triggers a preview; other settings just redraw the view.
        when (actionSetting) {
            is TrackIdSetting -> updateViewOnTrackIdSettingSelected(actionSetting)
            else -> null
        }
    }

    private fun updateViewOnTrackIdSettingSelected(actionSetting: TrackIdSetting) {
        presenterScope.launch {
            try {
                val device = getDeviceByDeviceIdInteractor(action.deviceId)
                // If the device or its id is missing, this throws, and the catch below only logs
                // it, so nothing is previewed.
                val deviceId = requireNotNull(device?.deviceId)
                getAudioTrackFromTrackIdSettingInteractor(deviceId, actionSetting)?.let {
                    view?.previewAudioTrack(it)
                }
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error retrieving audio track from current track id setting.")
            }
        }
    }

    override fun unbind() {
        // Removing the listener keeps the view from calling back into this presenter after it is
        // unbound.
        view?.setActionsListener(null)
        super.unbind()
    }

    private fun updateView() {
        presenterScope.launch {
            // An unknown device ends the coroutine before startLoading, so the view is left as it
            // was.
            val device = getDeviceByDeviceIdInteractor(action.deviceId) ?: return@launch
            view?.startLoading()
            val options = getDeviceActionOptionsInteractor(device, action.actionType)

            // Select a default setting if none is selected yet.
            updateSelectedSetting()

            // Passes the original action's type and settings next to the current selection, so the
            // view receives both.
            view?.setAction(device, DeviceActionOption(action.actionType, action.actionSettings), selectedOption,
                    selectedSetting, options, getAudioTracksIfAvailable(device.deviceId))
            view?.stopLoading()
        }
    }

    /**
     * Checks the original action's type, not the selected option's type. A PlayTrack action with a
     * known device id yields the available tracks. Any other case yields null.
     */
    private suspend fun getAudioTracksIfAvailable(deviceId: DeviceId?): List<AudioTrack>? = if (deviceId == null
            || action.actionType != DeviceActionType.PlayTrack) {
        null
    } else {
        getAvailableAudioTracksInteractor(deviceId)
    }

    private fun updateSelectedSetting() {
        // Keeps a setting the user already chose. Only an empty selection is filled with a
        // default.
        if (selectedSetting != null) return

        when (selectedOption.actionType) {
            // For PlayTrack this takes the first TrackIdSetting, or null if the option has none.
            // Other types keep no setting.
            DeviceActionType.PlayTrack -> selectedSetting = selectedOption.actionSettings.filterIsInstance<TrackIdSetting>().firstOrNull()
            else -> ArloLog.d(TAG, "No action settings options available in UI for device.")
        }
    }

    /**
     * With a setting selected, the device maps to that single setting. For example, the settings
     * [A, B] with A selected give [A]. Without a selection, the device maps to all of the option's
     * settings.
     */
    private fun createResultAction() = selectedSetting?.let {
        com.lansalor.routines.domain.common.actions.DeviceAction(selectedOption.actionType, mapOf(action.deviceId to listOf(it))) }
            ?: com.lansalor.routines.domain.common.actions.DeviceAction(selectedOption.actionType, mapOf(action.deviceId to selectedOption.actionSettings))
}
