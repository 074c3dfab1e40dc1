/*
 * Abstraction for obtaining an onboarding flow tracking repository through create().
 */
package com.lansalor.app.setup.flow.firebaseanalytics

import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo

interface OnboardingFlowTrackingRepoFactory {
    fun create(): OnboardingFlowTrackingRepo
}
