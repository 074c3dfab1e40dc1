package com.lansalor.app.setup.flow.firebaseanalytics.repo

import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.app.logger.common.ArloContext

/**
 * Defines a set of methods for persisting data in any kind of data store.
 *
 * It is generically a data store for all onboarding flow analytics events.
 */
interface OnboardingFlowDataStore {
    /**
     * Add a discovery checkpoint analytics event.
     */
    fun addTrackDeviceDiscoveryCheckpointEventSuccess(
        arloContext: ArloContext?,
        deviceType: DEVICE_TYPE,
        deviceId: String
    )

    /**
     * Unlike the discovery success call, deviceId may be null here, so discovery failures are
     * still recorded without an id.
     */
    fun addTrackDeviceDiscoveryCheckpointEventFailure(
        arloContext: ArloContext?,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE,
        deviceId: String?
    )

    /**
     * Add a name checkpoint analytics event.
     */
    fun addTrackNameCheckpointEvent(
        deviceType: DEVICE_TYPE,
        deviceId: String
    )

    /**
     * Add a claim checkpoint analytics event.
     */
    fun addTrackClaimCheckpointEventSuccess(
        arloContext: ArloContext,
        deviceType: DEVICE_TYPE,
        deviceId: String
    )

    /**
     * Claim failure requires a non-null context and deviceId; only the error fields may be null.
     */
    fun addTrackClaimCheckpointEventFailure(
        arloContext: ArloContext,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE,
        deviceId: String
    )

    /**
     * Add a complete checkpoint analytics event.
     */
    fun addTrackCompleteCheckpointEvent(
        deviceType: DEVICE_TYPE,
        deviceId: String
    )
}
