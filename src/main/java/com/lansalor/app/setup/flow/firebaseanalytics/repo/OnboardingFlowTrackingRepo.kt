package com.lansalor.app.setup.flow.firebaseanalytics.repo

import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.app.logger.common.ArloContext

/**
 * Defines a set of methods for accessing and persisting data in any kind of repository.
 *
 * It is an abstraction over a set of [OnboardingFlowDataStore] stores.
 */
interface OnboardingFlowTrackingRepo {
    /**
     * Tracks that the device discovery was success.
     */
    fun trackDeviceDiscoveryCheckpointSuccess(
        arloContext: ArloContext?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    )

    /**
     * Tracks that the device discovery failed.
     */
    fun trackDeviceDiscoveryCheckpointFailure(
        arloContext: ArloContext? = null,
        errorMessage: String?,
        httpErrorCode: String? = null,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    )

    /**
     * Tracks that the device naming screen is presented to the user.
     */
    fun trackDeviceNamingPresented(deviceType: DEVICE_TYPE?, deviceId: String?)

    /**
     * Tracks that device was successfully claimed to the account.
     */
    fun trackClaimDeviceCheckpointSuccess(
        arloContext: ArloContext?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    )

    /**
     * Tracks that device failed to be claimed to the account.
     */
    fun trackClaimDeviceCheckpointFailure(
        arloContext: ArloContext?,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE?,
        deviceId: String?
    )

    /**
     * Tracks that the user finished onboarding.
     */
    fun trackOnboardingFinished(deviceType: DEVICE_TYPE?, deviceId: String?)
}
