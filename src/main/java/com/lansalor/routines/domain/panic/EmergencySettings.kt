/*
 * Groups separate panic settings for manual and automation triggers together with the siren
 * settings.
 */
package com.lansalor.routines.domain.panic

data class EmergencySettings(
    val manualPanicSettings: PanicSettings,
    val automationPanicSettings: PanicSettings,
    val sirensSettings: SirensSettings
)
