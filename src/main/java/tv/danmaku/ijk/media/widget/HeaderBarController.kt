package tv.danmaku.ijk.media.widget

import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor
import com.lansalor.app.feature.ratls.domain.IsCloudStorageAvailableForCameraInteractor

/**
 * Keeps HeaderBar's storage display in line with the camera's cloud and base-station state.
 */
class HeaderBarController(private val headerBar: HeaderBar) {

    fun setIsHeaderBarFullyVisible(isHeaderBarFullyVisible: Boolean) {
        headerBar.setIsHeaderBarFullyVisible(isHeaderBarFullyVisible)
    }

    fun refresh() {
        // display ratls storage counter, if cloud storage is not available but the base station is initialized
        val shouldDisplayCounter = shouldDisplayRatlsStorageCounter()
        // true means the local storage counter is shown.
        headerBar.setLocalStorageAvailable(shouldDisplayCounter)
    }

    private fun shouldDisplayRatlsStorageCounter() : Boolean {
        val cloudStorageAvailable = IsCloudStorageAvailableForCameraInteractor(headerBar.getCameraInfo()).execute()
        val baseStationIsOnboarded =
                headerBar.getCameraInfo().parentBasestation?.let{
                    GetRatlsBaseStationInitStatusInteractor(it).execute()
                } ?:  false
        return !cloudStorageAvailable && baseStationIsOnboarded
    }

}
