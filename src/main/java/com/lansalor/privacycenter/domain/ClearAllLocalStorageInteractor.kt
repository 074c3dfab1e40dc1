/*
 * Erases local storage on each device that supports it and has local content, running one erase
 * flow per device and returning every device paired with its final success flag; with no such
 * device it returns an empty list at once.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.ArloDevice
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach

class ClearAllLocalStorageInteractor(
    private val arloDevicesInteractor: GetAllSortedArloDevicesInteractor,
    private val eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory
) {
    suspend fun invoke(): List<Pair<ArloDevice, Boolean>> {
        val eraseLocalStorageInteractors = arloDevicesInteractor()
            .filter { it.supportClearLocalStorage && it.hasLocalContent }
            .takeIf { it.isNotEmpty() }?.run {
                map { device ->
                    eraseLocalStorageInteractorFactory.createInteractor(device).invoke()
                        .onEach {
                            // Tags each result with its device so the combined states can be
                            // mapped back to devices.
                            it.arloDevice = device
                        }
                }
            }
            ?: return emptyList()

        // combine emits only after every flow has emitted, then again on each new value; last()
        // waits until all flows complete, so each pair holds that device's final state.
        return combine(eraseLocalStorageInteractors) { states ->
            states.filter { it.arloDevice != null }
                .map { Pair(it.arloDevice!!, it.isErasingSucceeded) }
        }
            .last()
            .toList()
        // The state of the last emission
    }

}
