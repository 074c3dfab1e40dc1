/*
 * Keeps a HeaderBar's local-storage flag and settings breadcrumb current, with the message count
 * supplied by a caller's function. Each refresh cancels the previous lookup and launches a
 * coroutine in the controller's own scope. That coroutine reads the parent base station's init
 * status and combines it with cloud availability. The breadcrumb is set synchronously on the same
 * call, and releaseFull ends the scope permanently.
 */
package com.lansalor.app.widget.player.stream

import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor
import com.lansalor.app.feature.ratls.domain.IsCloudStorageAvailableForCameraInteractor
import com.lansalor.app.settings.device.interactor.IsDeviceSettingsEngagementPendingInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HeaderBarControllerUX4 @JvmOverloads constructor(

    private val headerBar: HeaderBar,
    private val isDeviceSettingsEngagementPendingInteractor: IsDeviceSettingsEngagementPendingInteractor,
    private val getMessageCountProvider: () -> Int,
    coroutineContext: CoroutineContext = Dispatchers.Main
) {

    //UX4 specific code
    private val coroutineScope = CoroutineScope(coroutineContext)

    /**
     * Only the job from the latest refresh is kept, so the next refresh can cancel the one still
     * running.
     */
    private var localStorageJob: Job? = null

    fun refresh() {
        val camera = headerBar.cameraInfo
        // Cancelled before the base-station check, so a camera without a parent base station still
        // drops any pending lookup.
        localStorageJob?.cancel()
        camera.parentBasestation?.let { basestation ->
            localStorageJob = coroutineScope.launch {
                // Errors, including cancellation, end up in onFailure rather than escaping the
                // coroutine.
                runCatching {
                    GetRatlsBaseStationInitStatusInteractor(basestation).invoke()
                }.onSuccess { connected ->
                    if (isActive) headerBar.setLocalStorageAvailable(!isCloudStorageAvailable() && connected)
                }.onFailure { exception ->
                    ArloLog.e(TAG, exception.message)
                    // On the JVM this CancellationException is the type coroutine cancellation
                    // throws. A lookup cancelled by refresh or releaseFull therefore leaves the
                    // flag as it was, and any other error clears it.
                    when (exception) {
                        is CancellationException -> {}
                        else -> headerBar.setLocalStorageAvailable(false)
                    }
                }
            }
        }

        // The provider is called on every refresh and its value is not cached. A count of 0 with
        // nothing pending hides the breadcrumb.
        headerBar.setSettingsBreadcrumbVisible(isDeviceSettingsEngagementPendingInteractor() || (getMessageCountProvider() > 0))
    }

    fun releaseFull() {
        // After this, later refresh calls launch nothing and only update the breadcrumb.
        coroutineScope.cancel()
    }

    fun setIsHeaderBarFullyVisible(isHeaderBarFullyVisible : Boolean) {
        headerBar.setIsHeaderBarFullyVisible(isHeaderBarFullyVisible)
    }

    private fun isCloudStorageAvailable(): Boolean {
        return IsCloudStorageAvailableForCameraInteractor(headerBar.cameraInfo)()
    }
}
