/*
 * Keeps a HeaderBar's local-storage flag and settings breadcrumb current. Each refresh replaces
 * any earlier base-station lookup with a new coroutine in the controller's own scope, and sets the
 * breadcrumb at once. releaseFull cancels that scope for good.
 */
package com.lansalor.app.widget.player.stream

import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor
import com.lansalor.app.feature.ratls.domain.IsCloudStorageAvailableForCameraInteractor
import com.lansalor.app.settings.device.interactor.IsDeviceSettingsEngagementPendingInteractor
import com.lansalor.app.settings.device.view.noncriticalmessage.interactor.GetSuitableSettingsMessageCountInteractor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HeaderBarController @JvmOverloads constructor(

    private val headerBar: HeaderBar,
    private val isDeviceSettingsEngagementPendingInteractor: IsDeviceSettingsEngagementPendingInteractor,
    private val getSuitableSettingsMessageCountInteractor: GetSuitableSettingsMessageCountInteractor,
    coroutineContext: CoroutineContext = Dispatchers.Main
) {

    private val coroutineScope = CoroutineScope(coroutineContext)

    /**
     * Only the job from the latest refresh is kept, so the next refresh can cancel it before it
     * writes a stale result.
     */
    private var localStorageJob: Job? = null

    fun refresh() {
        val camera = headerBar.cameraInfo
        // Cancelled even when there is no camera or base station, so no earlier lookup lands. The
        // flag then keeps its last value.
        localStorageJob?.cancel()
        camera?.parentBasestation?.let { basestation ->
            localStorageJob = coroutineScope.launch {
                // A thrown error becomes a failure instead of escaping the coroutine. The isActive
                // checks keep a cancelled lookup from touching the header bar.
                runCatching {
                    GetRatlsBaseStationInitStatusInteractor(basestation).invoke()
                }.onSuccess { connected ->
                    if (isActive) headerBar.setLocalStorageAvailable(!isCloudStorageAvailable() && connected)
                }
                .onFailure {
                    if (isActive) headerBar.setLocalStorageAvailable(false)
                }
            }
        }

        // Hidden only when nothing is pending and the count is 0 or less, for example count 2
        // shows it.
        headerBar.setSettingsBreadcrumbVisible(isDeviceSettingsEngagementPendingInteractor() || getSuitableSettingsMessageCountInteractor() > 0)
    }

    fun releaseFull() {
        // Cancels the scope itself, not just the current job, so launches from any later refresh
        // do no work.
        coroutineScope.cancel()
    }

    fun setIsHeaderBarFullyVisible(isHeaderBarFullyVisible : Boolean) {
        headerBar.setIsHeaderBarFullyVisible(isHeaderBarFullyVisible)
    }

    private fun isCloudStorageAvailable(): Boolean {
        return IsCloudStorageAvailableForCameraInteractor(headerBar.cameraInfo)()
    }
}
