/*
 * Lets the user change a camera's low-light settings and tells the screen what to show while each
 * change runs. The screen collects `items`, a view state that pairs the list entries with a single
 * pending action. Each change handler first sets ShowProgress, then launches a coroutine that
 * calls one interactor with input built from the cached camera info. On success the new camera
 * info is stored and HideProgressAndReloadData is set. The screen is then expected to call
 * `refreshData`, which rebuilds the entries from that stored info; on error, `handleError` chooses
 * what to show instead.
 */
package com.lansalor.app.settings.lowlight.ui4

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lansalor.app.R
import com.lansalor.app.settings.lowlight.ui4.domain.model.NightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateFloodlightSensitivityResult
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateNightModeStateResult
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateSpotlightStreamingResult
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateFloodlightSensitivityInteractor
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateNightModeStateInteractor
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateSpotlightStreamingInteractor
import com.lansalor.app.settings.lowlight.ui4.factory.NightVisionEntryItemFactory
import com.lansalor.app.settings.lowlight.ui4.model.NightVisionAdapterItemAction
import com.lansalor.app.settings.lowlight.ui4.utils.toInput
import com.lansalor.app.settings.lowlight.ui4.utils.toUpdateFloodlightSensitivityInput
import com.lansalor.app.settings.lowlight.ui4.utils.toUpdateNightModeStateInput
import com.lansalor.devices.camera.CameraInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsUi4CameraNightVisionViewModel(
    cameraInfo: CameraInfo,
    itemActionHandler: SettingsNightVisionActionHandler,
    private val updateSpotlightStreamingInteractor: UpdateSpotlightStreamingInteractor,
    private val updateNightModeStateInteractor: UpdateNightModeStateInteractor,
    private val updateFloodlightSensitivityInteractor: UpdateFloodlightSensitivityInteractor,
) : ViewModel() {

    /**
     * Built once per view model, so every refresh uses the same action handler.
     */
    private val entryItemFactory: NightVisionEntryItemFactory = NightVisionEntryItemFactory.create(itemActionHandler)

    /**
     * The latest known camera state. It is the source for every interactor input and for the
     * entries built in `refreshData`, and only a successful update replaces it.
     */
    private var _cameraInfo: CameraInfo = cameraInfo

    private val _items: MutableStateFlow<NightVisionViewState> =
        MutableStateFlow(NightVisionViewState.default())
    val items: Flow<NightVisionViewState> = _items

    /**
     * Replaces the whole state and clears any pending action, so an action already handled is not
     * replayed to a new collector.
     */
    fun refreshData(context: Context) {
        _items.value = NightVisionViewState(
            items = entryItemFactory.create(context = context, cameraInfo = _cameraInfo),
            action = null
        )
    }

    fun colorSchemeChanged(action: NightVisionAdapterItemAction.ColorSchemeSwitched) {
        // `copy` keeps the current entries and changes only the action, so the list stays visible
        // under the progress indicator.
        _items.value = _items.value.copy(action = NightVisionViewState.Action.ShowProgress)

        // Nothing cancels an earlier launch, so quick repeated changes can run together, and their
        // results are applied in the order they finish.
        viewModelScope.launch {
            // The input reads `_cameraInfo` when the coroutine runs, so it reflects the last
            // update that succeeded.
            val result = updateSpotlightStreamingInteractor.execute(action.toInput(_cameraInfo))
            when (result) {
                is UpdateSpotlightStreamingResult.Error -> handleError(result.error)
                is UpdateSpotlightStreamingResult.Success -> {
                    // The entries are not rebuilt here; they stay stale until the screen reacts to
                    // HideProgressAndReloadData by calling `refreshData`.
                    _cameraInfo = result.cameraInfo
                    _items.value = _items.value.copy(
                        action = NightVisionViewState.Action.HideProgressAndReloadData
                    )
                }
            }
        }
    }

    /**
     * The sensitivity value goes to the input converter unchanged; this code does no range check.
     */
    fun alsChanged(sensitivityValue: Int) {
        _items.value = _items.value.copy(action = NightVisionViewState.Action.ShowProgress)

        viewModelScope.launch {
            val result = updateFloodlightSensitivityInteractor.execute(
                sensitivityValue.toUpdateFloodlightSensitivityInput(_cameraInfo)
            )
            when (result) {
                is UpdateFloodlightSensitivityResult.Error -> handleError(result.error)
                is UpdateFloodlightSensitivityResult.Success -> {
                    _cameraInfo = result.cameraInfo
                    _items.value = _items.value.copy(
                        action = NightVisionViewState.Action.HideProgressAndReloadData
                    )
                }
            }
        }
    }

    /**
     * Follows the same progress, update and reload steps as `colorSchemeChanged`, with the
     * night-mode interactor.
     */
    fun nightModeSwitched(enabled: Boolean) {
        _items.value = _items.value.copy(action = NightVisionViewState.Action.ShowProgress)

        viewModelScope.launch {
            val result = updateNightModeStateInteractor.execute(
                enabled.toUpdateNightModeStateInput(_cameraInfo)
            )
            when (result) {
                is UpdateNightModeStateResult.Error -> handleError(result.error)
                is UpdateNightModeStateResult.Success -> {
                    _cameraInfo = result.cameraInfo
                    _items.value = _items.value.copy(
                        action = NightVisionViewState.Action.HideProgressAndReloadData
                    )
                }
            }
        }
    }

    /**
     * Sets an action in place of the entries. A device message is shown as raw text, and two known
     * failures are shown as string resources. A non-fatal internal error only hides progress, and
     * an operation failure raises an alert carrying its reason.
     */
    private fun handleError(error: NightModeSettingsError) {
        _items.value = _items.value.copy(
            action = when (error) {
                is NightModeSettingsError.DeviceMessengerError.Message -> {
                    NightVisionViewState.Action.ShowError(NightVisionViewState.Action.ErrorMessage.Raw(error.message))
                }

                NightModeSettingsError.DeviceMessengerError.OperationFailed -> {
                    NightVisionViewState.Action.ShowError(NightVisionViewState.Action.ErrorMessage.Id(R.string.settings_ui4_error_msg_operation_failed))
                }

                NightModeSettingsError.DeviceMessengerError.RequestTimedOut -> {
                    NightVisionViewState.Action.ShowError(NightVisionViewState.Action.ErrorMessage.Id(R.string.settings_ui4_error_msg_request_timed_out))
                }

                // No message is shown for this case; the progress indicator is simply removed.
                NightModeSettingsError.NonFatalInternalError -> {
                    NightVisionViewState.Action.HideProgress
                }

                is NightModeSettingsError.OperationFailed -> {
                    NightVisionViewState.Action.ShowAlert(error.reason)
                }
            }
        )
    }
}
