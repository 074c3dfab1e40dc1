/*
 * Resets every top-level device at once, meaning each device whose parentId is null, and keeps its
 * local files. The block is a suspend function that takes a CoroutineScope and starts one async
 * child per device in it. When all children finish, it writes the list of device and success pairs
 * into the shared reference for the caller to read.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.domain.ResetDeviceInteractor
import com.lansalor.privacycenter.domain.model.ArloDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private class ResetAllDevicesBlock(
    val devicesResetSuccessList: Ref.ObjectRef<List<Pair<ArloDevice, Boolean>>>,
    val presenter: ResetDevicesPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // awaitAll keeps the input order. For devices A (no parent), B (parent A) and C (no
        // parent), the result is [(A, flag), (C, flag)].
        devicesResetSuccessList.element = presenter.devices.filter { it.parentId == null }.map { device ->
            scope.async {
                Pair(
                    device,
                    runCatching {
                        ResetDeviceInteractor(
                            device = device,
                            arloDevicesRepository = presenter.arloDevicesRepository,
                            erasingLocalFiles = false
                        )()
                    }.getOrElse { false }
                )
            }
        }.awaitAll()
    }
}
