/*
 * Makes an OnboardingFlowTrackingModule available through a read-only property on whatever
 * implements this interface.
 */
package com.lansalor.app.module

import com.lansalor.app.setup.flow.firebaseanalytics.OnboardingFlowTrackingModule

interface OnboardingFlowTrackingModuleProvider {
    val onboardingFlowTrackingModule: OnboardingFlowTrackingModule
}
