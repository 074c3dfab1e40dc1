/*
 * Holds the analytics instance and device-type adapter for onboarding tracking, and hands out one
 * factory built from them.
 */
package com.lansalor.app.setup.flow.firebaseanalytics

import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.utils.module.Module
import com.google.firebase.analytics.FirebaseAnalytics

class OnboardingFlowTrackingModule(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val deviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter
) : Module {

    /**
     * Built on first access and reused after that. Each create() call on the factory still returns
     * a fresh repository.
     */
    val onboardingFlowTrackingRepo: OnboardingFlowTrackingRepoFactory
            by lazy {
                DefaultOnboardingFlowTrackingRepoFactory(
                    firebaseAnalytics,
                    deviceTypeToStringAdapter
                )
            }
}
