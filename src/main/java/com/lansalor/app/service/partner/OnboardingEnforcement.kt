/*
 * Holds a partner's maximum and currently available onboarding slot counts.
 */
package com.lansalor.app.service.partner

data class OnboardingEnforcement(
    val maxOnboardingSlots: Int,
    val availableOnboardingSlots: Int
)
