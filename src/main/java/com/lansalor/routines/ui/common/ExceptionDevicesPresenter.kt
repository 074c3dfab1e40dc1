/*
 * Tracks which of the given action devices are offline or disabled, and pushes those devices with
 * their states to the view. When the view becomes visible, one state flow per device id is
 * collected in presenterScope. Each emission updates a shared map of exception states and then
 * rebuilds the view's device list from that map. Hiding the view cancels those collectors, so each
 * visible period starts a fresh set of subscriptions.
 */
package com.lansalor.routines.ui.common

import androidx.collection.ArrayMap
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.DeviceState
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceStateInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesByDeviceIdsInteractor
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Implements [ExceptionDevicesContract.Presenter] for offline or disabled devices
 */
internal class ExceptionDevicesPresenter(
    private val actionDeviceIds: List<DeviceId>,
    private val devicesProvider: DevicesProvider,
    private val getDeviceStateInteractor: GetDeviceStateInteractor
) : ExceptionDevicesContract.Presenter() {

    /**
     * Maps a device id to its current Offline or disabled Online state. The collectors write to it
     * and refreshView reads it.
     */
    private val exceptionDeviceStates: MutableMap<DeviceId, DeviceState> = mutableMapOf()

    override fun onViewVisible() {
        super.onViewVisible()
        subscribeToDeviceStates()
    }

    private fun subscribeToDeviceStates() {
        // Example: ids [A, B], with A Offline and B Online and enabled, leave the map as {A:
        // Offline}, so the view gets only A's device.
        actionDeviceIds.forEach { deviceId ->
            getDeviceStateInteractor(deviceId).onEach { state ->
                if (state == DeviceState.Offline) {
                    exceptionDeviceStates[deviceId] = state
                } else if (state is DeviceState.Online) {
                    if (state.isEnabled) {
                        exceptionDeviceStates.remove(deviceId)
                    } else {
                        exceptionDeviceStates[deviceId] = state
                    }
                } else if (state == DeviceState.Unknown) {
                    exceptionDeviceStates.remove(deviceId)
                }
                // Runs after every emission, even when the state matched no branch and the map did
                // not change.
                refreshView()
            }.launchIn(presenterScope)
        }
    }

    override fun onViewInvisible() {
        // Cancelling the collectors here keeps the next onViewVisible from adding a second set of
        // collectors for the same ids.
        presenterScope.coroutineContext.cancelChildren()
        super.onViewInvisible()
    }

    private suspend fun refreshView() {
        // Any failure, in loading the devices or in getValue below, is logged and leaves the view
        // as it was.
        runCatching {
            GetDevicesByDeviceIdsInteractor(
                exceptionDeviceStates.keys.toList(),
                devicesProvider
            ).invoke().also { devices ->
                view?.setStatesForDevices(
                    devices.associateWithTo(ArrayMap()) {
                        exceptionDeviceStates.getValue(it.deviceId)
                    }
                )
            }
        }.onFailure { throwable ->
            ArloLog.e(TAG, "Error while updating device list", throwable)
        }
    }
}
