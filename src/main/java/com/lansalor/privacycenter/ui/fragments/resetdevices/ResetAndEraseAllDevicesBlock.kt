/*
 * Resets every top-level device (parentId null) concurrently and also asks each reset to erase
 * local files. Each device runs in its own async child of the given scope, and the block waits for
 * all of them. The list of device and success pairs then goes into the shared reference that the
 * caller reads.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.domain.ResetDeviceInteractor
import com.lansalor.privacycenter.domain.model.ArloDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private class ResetAndEraseAllDevicesBlock(
    val devicesResetSuccessList: Ref.ObjectRef<List<Pair<ArloDevice, Boolean>>>,
    val presenter: ResetDevicesPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The order follows presenter.devices, with child devices left out. If there are no
        // top-level devices, the result is an empty list.
        devicesResetSuccessList.element = presenter.devices.filter { it.parentId == null }.map { device ->
            scope.async {
                Pair(
                    device,
                    runCatching {
                        ResetDeviceInteractor(
                            device = device,
                            arloDevicesRepository = presenter.arloDevicesRepository,
                            erasingLocalFiles = true
                        )()
                    }.getOrElse { false }
                )
            }
        }.awaitAll()
    }
}
