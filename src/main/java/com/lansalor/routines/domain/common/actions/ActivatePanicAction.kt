/*
 * Holds which responses a panic action enables: lights, sirens, and professional monitoring.
 */
package com.lansalor.routines.domain.common.actions

data class ActivatePanicAction(
    val isLightsEnabled: Boolean,
    val isSirensEnabled: Boolean,
    val isProfessionalMonitoringEnabled: Boolean
) : Action, AutomationAction
