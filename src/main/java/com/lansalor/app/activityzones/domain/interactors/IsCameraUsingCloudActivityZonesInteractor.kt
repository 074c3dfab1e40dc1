package com.lansalor.app.activityzones.domain.interactors

import com.lansalor.app.arlosmart.FeaturesModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice

class IsCameraUsingCloudActivityZonesInteractor {

    /**
     * Returns if camera arlo smart cloud is enabled for activity zones
     * @param camera the instance of the camera
     * @return true if the cloud activity zones engagement is pending, arlo smart is enabled
     * and the model uses cloud activity zones
     */
    operator fun invoke(camera: ArloSmartDevice): Boolean {
        val arloSmartOnArloAggregate = VuezoneModel.getArloSmart()
        val features: FeaturesModel? = arloSmartOnArloAggregate?.features
        // A camera with no entry under its uniqueId in the feature models counts as not using
        // cloud activity zones.
        val featureModel = features?.models?.get(camera.uniqueId)

        val engagementsPending: EngagementsPendingModel? = arloSmartOnArloAggregate?.engagementsPending

        // The engagement gate comes first: with no aggregate, no pending model, or no pending
        // CLOUD_ACTIVITY_ZONES engagement, the result is false whatever the camera's features say.
        return if (engagementsPending == null || !engagementsPending.has(Engagement.CLOUD_ACTIVITY_ZONES)) {
            false
        } else {
            // A null smartFeatures is treated the same as cloud activity zones being off.
            featureModel != null && featureModel.isArloSmartEnabled && featureModel.smartFeatures?.isCloudActivityZones == true
        }
    }
}
