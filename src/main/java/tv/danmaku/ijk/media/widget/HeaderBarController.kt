package tv.danmaku.ijk.media.widget

import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor
import com.lansalor.app.feature.ratls.domain.IsCloudStorageAvailableForCameraInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps HeaderBar's storage display in line with the camera's cloud and base-station state.
 */
class HeaderBarController(private val headerBar: HeaderBar) {

    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    fun setIsHeaderBarFullyVisible(isHeaderBarFullyVisible: Boolean) {
        headerBar.setIsHeaderBarFullyVisible(isHeaderBarFullyVisible)
    }

    fun refresh() {
        // display ratls storage counter, if cloud storage is not available but the base station is initialized
        // The base station lookup suspends, so the header bar is updated once it has finished.
        coroutineScope.launch {
            val shouldDisplayCounter = shouldDisplayRatlsStorageCounter()
            // true means the local storage counter is shown.
            headerBar.setLocalStorageAvailable(shouldDisplayCounter)
        }
    }

    private suspend fun shouldDisplayRatlsStorageCounter() : Boolean {
        val cloudStorageAvailable = IsCloudStorageAvailableForCameraInteractor(headerBar.getCameraInfo())()
        val baseStationIsOnboarded =
                headerBar.getCameraInfo().parentBasestation?.let{
                    GetRatlsBaseStationInitStatusInteractor(it)()
                } ?:  false
        return !cloudStorageAvailable && baseStationIsOnboarded
    }

}
