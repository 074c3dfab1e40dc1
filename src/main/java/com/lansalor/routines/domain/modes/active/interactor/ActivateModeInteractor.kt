/*
 * Activates the mode given at construction. It takes the first exception-device list for that mode
 * and, if the list is not empty, suspends while the listener lets the user proceed or cancel. It
 * then passes the mode and the same list to SetActiveModeInteractor. Cancelling cancels the
 * calling coroutine, so the mode is never set.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

class ActivateModeInteractor(
    private val modeType: ModeType,
    private val exceptionDevicesFeedbackListener: ExceptionDevicesFeedbackListener,
    private val repository: ActiveModeRepository,
    private val offlineSecurityHubsProvider: OfflineSecurityHubsProvider
) {

    /**
     * Implementations must eventually call exactly one of the callbacks, or activation stays
     * suspended.
     */
    interface ExceptionDevicesFeedbackListener {
        fun onExceptionDevices(
            exceptionDevices: List<ExceptionDevice>,
            onProceed: () -> Unit,
            onCancel: () -> Unit,
        )
    }

    suspend operator fun invoke() {
        val activeMode =
            GetActiveModeInteractor(repository)()
                .first()
                .activeMode

        val exceptionDevices =
            GetExceptionDevicesForModeInteractor(
                modeType = modeType,
                repository = repository,
                offlineSecurityHubsProvider = offlineSecurityHubsProvider
            ).invoke().first()

        // An empty list skips the prompt and goes straight to setting the mode.
        if (exceptionDevices.isNotEmpty()) {
            askForUserFeedback(exceptionDevices)
        }

        // Reached only after proceeding or when there were no exception devices.
        SetActiveModeInteractor(modeType, exceptionDevices, repository).invoke()
    }

    // Suspends until the listener either proceeds (resume) or cancels (cancels the coroutine)
    private suspend fun askForUserFeedback(exceptionDevices: List<ExceptionDevice>) = suspendCancellableCoroutine<Unit> { cont ->
        exceptionDevicesFeedbackListener.onExceptionDevices(
            exceptionDevices = exceptionDevices,
            onProceed = { cont.resume(Unit) },
            onCancel = { cont.cancel() }
        )
    }
}
