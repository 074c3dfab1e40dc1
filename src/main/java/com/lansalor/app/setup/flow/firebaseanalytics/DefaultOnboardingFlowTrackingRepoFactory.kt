/*
 * Builds an onboarding tracking repository whose single data store sends events to Firebase
 * Analytics. It passes the analytics instance and the device-type adapter down to that store.
 */
package com.lansalor.app.setup.flow.firebaseanalytics

import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.setup.flow.firebaseanalytics.repo.DefaultOnboardingFlowTrackingRepo
import com.lansalor.app.setup.flow.firebaseanalytics.repo.FirebaseOnboardingFlowTrackingDataStore
import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo
import com.google.firebase.analytics.FirebaseAnalytics

internal class DefaultOnboardingFlowTrackingRepoFactory(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val deviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter
): OnboardingFlowTrackingRepoFactory {
    override fun create(): OnboardingFlowTrackingRepo {
        // Each call builds a new repository around a new store. The repository receives exactly
        // one store through its vararg constructor, so events go only to the Firebase store.
        return DefaultOnboardingFlowTrackingRepo(
            FirebaseOnboardingFlowTrackingDataStore(
                firebaseAnalytics,
                deviceTypeToStringAdapter
            )
        )
    }
}
