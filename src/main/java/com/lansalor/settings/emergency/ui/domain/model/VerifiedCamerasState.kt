/*
 * Closed two-state result, so a when over it needs no else branch.
 */
package com.lansalor.settings.emergency.ui.domain.model

sealed class VerifiedCamerasState {
    object Available : VerifiedCamerasState()
    object NotAvailable : VerifiedCamerasState()
}
