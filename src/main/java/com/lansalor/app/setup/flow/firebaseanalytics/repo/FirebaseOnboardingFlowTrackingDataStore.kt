/*
 * Turns each onboarding checkpoint into one Firebase Analytics event. Every event uses the same
 * event name, and the checkpoint parameter tells the steps apart: Discovery, Name, Claim or
 * Complete. Each method builds a Bundle with bundleOf and converts the device type to text through
 * the injected adapter. Success and failure variants differ in the boolean result entry, and
 * failures also add the HTTP error code and the error message.
 */
package com.lansalor.app.setup.flow.firebaseanalytics.repo

import androidx.core.os.bundleOf
import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.app.logger.common.ArloContext
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Uses the FirebaseAnalytics API to push data to firebase. Implements [OnboardingFlowDataStore] to ensure that it
 * behaves as a generic data store.
 */
internal class FirebaseOnboardingFlowTrackingDataStore constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val deviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter
) : OnboardingFlowDataStore {

    // Firebase related constants
    companion object {
        /**
         * Event name shared by every event in this class. The checkpoint parameter, not the event
         * name, separates the onboarding steps.
         */
        private const val NPS_ONBOARDING = "NPS_onboarding"
        /**
         * Parameter keys for the bundles below. Changing any key renames that parameter in every
         * event logged from here.
         */
        private const val INFO_ONBOARDING_CHECKPOINT = "INFO_onboarding_checkpoint"
        private const val INFO_RESULT = "INFO_result"
        private const val INFO_ARLO_DEVICE_TYPE = "INFO_arlo_device_type"
        private const val INFO_ARLO_DEVICE_ID = "INFO_arlo_device_id"
        private const val INFO_TRANSACTION_ID = "INFO_transaction_Id"
        private const val INFO_FAILURE_REASON = "INFO_failure_reason"
        private const val ERROR_api_failure = "ERROR_api_failure"
    }

    /**
     * Add a discovery checkpoint analytics event.
     */
    override fun addTrackDeviceDiscoveryCheckpointEventSuccess(
        arloContext: ArloContext?,
        deviceType: DEVICE_TYPE,
        deviceId: String
    ) {
        // arloContext may be null here. In that case the transaction id entry is still added, but
        // with a null value, which bundleOf accepts.
        firebaseAnalytics.logEvent(
            NPS_ONBOARDING,
            bundleOf(
                INFO_ONBOARDING_CHECKPOINT to "Discovery",
                INFO_RESULT to true,
                INFO_ARLO_DEVICE_TYPE to deviceTypeToStringAdapter.convert(deviceType),
                INFO_ARLO_DEVICE_ID to deviceId,
                INFO_TRANSACTION_ID to arloContext?.transactionId
            )
        )
    }

    override fun addTrackDeviceDiscoveryCheckpointEventFailure(
        arloContext: ArloContext?,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE,
        deviceId: String?
    ) {
        // Uses the same entries as the success event with result set to false, plus two error
        // entries. httpErrorCode goes under the API failure key and errorMessage under the failure
        // reason key. deviceId, httpErrorCode and errorMessage may each be null and are stored as
        // null entries.
        firebaseAnalytics.logEvent(
            NPS_ONBOARDING,
            bundleOf(
                INFO_ONBOARDING_CHECKPOINT to "Discovery",
                INFO_RESULT to false,
                INFO_ARLO_DEVICE_TYPE to deviceTypeToStringAdapter.convert(deviceType),
                INFO_ARLO_DEVICE_ID to deviceId,
                INFO_TRANSACTION_ID to arloContext?.transactionId,
                ERROR_api_failure to httpErrorCode,
                INFO_FAILURE_REASON to errorMessage
            )
        )
    }

    /**
     * Add a name checkpoint analytics event.
     */
    override fun addTrackNameCheckpointEvent(
        deviceType: DEVICE_TYPE,
        deviceId: String
    ) {
        // Name and Complete events carry no result and no transaction id. They hold only the
        // checkpoint, the device type text and the device id.
        firebaseAnalytics.logEvent(
            NPS_ONBOARDING,
            bundleOf(
                INFO_ONBOARDING_CHECKPOINT to "Name",
                INFO_ARLO_DEVICE_TYPE to deviceTypeToStringAdapter.convert(deviceType),
                INFO_ARLO_DEVICE_ID to deviceId
            )
        )
    }

    override fun addTrackClaimCheckpointEventSuccess(
        arloContext: ArloContext,
        deviceType: DEVICE_TYPE,
        deviceId: String
    ) {
        // arloContext is non-null for claim events, so its transaction id is read without a safe
        // call.
        firebaseAnalytics.logEvent(
            NPS_ONBOARDING,
            bundleOf(
                INFO_ONBOARDING_CHECKPOINT to "Claim",
                INFO_RESULT to true,
                INFO_ARLO_DEVICE_TYPE to deviceTypeToStringAdapter.convert(deviceType),
                INFO_ARLO_DEVICE_ID to deviceId,
                INFO_TRANSACTION_ID to arloContext.transactionId
            )
        )
    }

    override fun addTrackClaimCheckpointEventFailure(
        arloContext: ArloContext,
        errorMessage: String?,
        httpErrorCode: String?,
        deviceType: DEVICE_TYPE,
        deviceId: String
    ) {
        // Mirrors the discovery failure event with the checkpoint set to Claim. Here arloContext
        // and deviceId are non-null by signature.
        firebaseAnalytics.logEvent(
            NPS_ONBOARDING,
            bundleOf(
                INFO_ONBOARDING_CHECKPOINT to "Claim",
                INFO_RESULT to false,
                INFO_ARLO_DEVICE_TYPE to deviceTypeToStringAdapter.convert(deviceType),
                INFO_ARLO_DEVICE_ID to deviceId,
                INFO_TRANSACTION_ID to arloContext.transactionId,
                ERROR_api_failure to httpErrorCode,
                INFO_FAILURE_REASON to errorMessage
            )
        )
    }

    /**
     * Add a complete checkpoint analytics event.
     */
    override fun addTrackCompleteCheckpointEvent(
        deviceType: DEVICE_TYPE,
        deviceId: String
    ) {
        // Records the final checkpoint, using the same bundle shape as the Name event.
        firebaseAnalytics.logEvent(
            NPS_ONBOARDING,
            bundleOf(
                INFO_ONBOARDING_CHECKPOINT to "Complete",
                INFO_ARLO_DEVICE_TYPE to deviceTypeToStringAdapter.convert(deviceType),
                INFO_ARLO_DEVICE_ID to deviceId
            )
        )
    }
}
