package com.lansalor.app.settings.power

import com.lansalor.app.arlosmart.FeatureModel
import com.lansalor.app.arlosmart.ImageResolution
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.lansalor.devices.camera.CameraInfo

class SettingsCameraVideoPowerUtils {

    /**
     * True only when the plan's event recording resolution equals the camera's best resolution,
     * either 2K with 2K or 4K with 4K. A missing plan resolution gives false.
     */
    fun isPremiumVideoSubscriptionActivated(cameraInfo: CameraInfo): Boolean {
        val cameraResolution = cameraInfo.bestVideoResolution
        val subscriptionResolution = getAvailableVideoResolution(cameraInfo)
        return cameraResolution == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K && subscriptionResolution == ImageResolution.RESOLUTION_2K ||
                cameraResolution == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K && subscriptionResolution == ImageResolution.RESOLUTION_4K
    }

    /**
     * Every level of the smart model may be absent; any missing level yields null, which counts
     * as no premium subscription.
     */
    private fun getAvailableVideoResolution(cameraInfo: CameraInfo): ImageResolution? {
        val featureModel = VuezoneModel.getArloSmart()?.features?.models?.get(cameraInfo.uniqueId) as? FeatureModel
        return featureModel?.planFeatures?.eventRecordingResolution
    }
}
