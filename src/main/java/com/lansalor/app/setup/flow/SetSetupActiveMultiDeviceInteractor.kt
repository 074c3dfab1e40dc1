/*
 * Runs the set-setup-active step on several devices at once and collects one result per device.
 * Only devices whose isSetupActive is exactly true are processed, each in its own async child of a
 * supervisorScope. Each child turns the callback-based SetSetupActiveInteractor into a suspending
 * call that returns true on success or throws on failure, and awaitAllCompletion then gathers the
 * children into the returned list.
 */
package com.lansalor.app.setup.flow

import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor
import com.lansalor.app.utils.coroutine.awaitAllCompletion
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.logger.common.ArloContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class SetSetupActiveMultiDeviceInteractor(
    private val devices: List<ArloSmartDevice>
) {

    suspend operator fun invoke() : List<Boolean> = supervisorScope {

        // A null isSetupActive counts as false, so those devices are skipped and get no entry in
        // the returned list.
        val activeDevices = devices.filter {
            it.isSetupActive == true
        }

        val futures = activeDevices.map {
            // supervisorScope means one child that throws does not cancel the other children.
            async {
                callSetSetupActiveInteractor(it)
            }
        }

        futures.awaitAllCompletion()
    }

    /**
     * Exactly one of the two callbacks is expected to run, because resuming the same continuation
     * a second time throws IllegalStateException.
     */
    suspend fun callSetSetupActiveInteractor(device: ArloSmartDevice) = suspendCoroutine { continuation ->
        val arloContext = ArloContext.withNewTransId()
        val interactor = SetSetupActiveInteractor(device, arloContext, {
            continuation.resume(true)
        }, {
            // The failure value is wrapped in a new Exception, which the awaiting caller sees as a
            // thrown exception.
            continuation.resumeWithException(Exception(it))
        })
        interactor.invoke()
    }
}
