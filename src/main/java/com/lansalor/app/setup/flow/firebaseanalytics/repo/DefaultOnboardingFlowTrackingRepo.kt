/*
 * Validates the nullable arguments of each onboarding tracking call and forwards the event to
 * every data store passed to the constructor. Each public method first runs its required values
 * through isParameterNull and returns early at the first missing one. It then calls the matching
 * store method through withEachStore, with those values unwrapped. The required arguments differ
 * per event, but error message and HTTP code are never checked and always pass through as
 * nullable.
 */
package com.lansalor.app.setup.flow.firebaseanalytics.repo

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

/**
 * Implements the generic data store operations.
 *
 * Acts as a quality checker, and forwards the data to the specified data stores.
 */
internal class DefaultOnboardingFlowTrackingRepo(
    private vararg val dataStores: OnboardingFlowDataStore
) : OnboardingFlowTrackingRepo {

    /**
     * Runs the block once per store, in constructor order. With no stores nothing is sent. An
     * exception from one store propagates and skips the stores after it. Because the function is
     * inline, no lambda object is allocated per event.
     */
    private inline fun withEachStore(block: OnboardingFlowDataStore.() -> Unit) {
        for (dataStore in dataStores) {
            block(dataStore)
        }
    }

    override fun trackDeviceDiscoveryCheckpointSuccess(
        arloContext: ArloContext?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    ) {
        // Checks run in order and stop at the first null, so only that parameter gets logged. A
        // null arloContext is allowed here and reaches the store, which then records a null
        // transaction id.
        if (isParameterNull(deviceType, "deviceType")) { return }
        if (isParameterNull(deviceId, "deviceId")) { return }

        // The !! below cannot throw, because the checks above already returned on null. It is
        // still needed because the compiler cannot smart-cast through isParameterNull.
        withEachStore {
            addTrackDeviceDiscoveryCheckpointEventSuccess(arloContext, deviceType!!, deviceId!!)
        }
    }

    override fun trackDeviceDiscoveryCheckpointFailure(
        arloContext: ArloContext?,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    ) {
        // Only deviceType is required for a discovery failure. deviceId and arloContext may be
        // null and are handed to the store unchanged.
        if (isParameterNull(deviceType, "deviceType")) { return }

        withEachStore {
            addTrackDeviceDiscoveryCheckpointEventFailure(
                arloContext,
                errorMessage,
                httpErrorCode,
                deviceType!!,
                deviceId
            )
        }
    }

    override fun trackDeviceNamingPresented(deviceType: DEVICE_TYPE?, deviceId: String?) {
        if (isParameterNull(deviceType, "deviceType")) { return }
        if (isParameterNull(deviceId, "deviceId")) { return }

        withEachStore {
            addTrackNameCheckpointEvent(deviceType!!, deviceId!!)
        }
    }

    override fun trackClaimDeviceCheckpointSuccess(
        arloContext: ArloContext?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    ) {
        // Unlike discovery events, claim events require arloContext, because the store's claim
        // methods take it as non-null and read its transaction id directly.
        if (isParameterNull(arloContext, "arloContext")) { return }
        if (isParameterNull(deviceType, "deviceType")) { return }
        if (isParameterNull(deviceId, "deviceId")) { return }

        withEachStore {
            addTrackClaimCheckpointEventSuccess(arloContext!!, deviceType!!, deviceId!!)
        }
    }

    override fun trackClaimDeviceCheckpointFailure(
        arloContext: ArloContext?,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    ) {
        if (isParameterNull(arloContext, "arloContext")) { return }
        if (isParameterNull(deviceType, "deviceType")) { return }
        if (isParameterNull(deviceId, "deviceId")) { return }

        withEachStore {
            addTrackClaimCheckpointEventFailure(
                arloContext!!,
                errorMessage,
                httpErrorCode,
                deviceType!!,
                deviceId!!
            )
        }
    }

    override fun trackOnboardingFinished(deviceType: DEVICE_TYPE?, deviceId: String?) {
        if (isParameterNull(deviceType, "deviceType")) { return }
        if (isParameterNull(deviceId, "deviceId")) { return }

        withEachStore {
            addTrackCompleteCheckpointEvent(deviceType!!, deviceId!!)
        }
    }

    /**
     * Returns true for a null value and logs a warning first. The IllegalArgumentException is only
     * attached to the log entry and is never thrown, so callers simply skip the event. For
     * example, a null deviceId logs "deviceId is unexpectedly null. Skipping event."
     */
    private fun isParameterNull(parameter: Any?, parameterName: String): Boolean {
        if(parameter == null) {
            ArloLog.w(
                tag = TAG,
                message = "$parameterName is unexpectedly null. Skipping event.",
                throwable = IllegalArgumentException("$parameterName is null")
            )
        }
        return parameter == null
    }
}
