package com.lansalor.app.settings.floodlight.domain.model

/**
 * Result of updating the floodlight duration value.
 */
sealed class UpdateDurationValueResult {
    /**
     * These results carry no data; callers only branch on the outcome.
     */
    object Success : UpdateDurationValueResult()
    object Failed : UpdateDurationValueResult()
}
