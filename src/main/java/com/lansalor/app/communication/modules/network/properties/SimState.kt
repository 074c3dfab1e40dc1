/*
 * Tracks a SIM's activation lifecycle, including pending, failed and unknown states.
 */
package com.lansalor.app.communication.modules.network.properties

enum class SimState {
    PendingDeactivation,
    Deactivated,
    PendingActivation,
    ActivationFailed,
    Activated,
    Unknown,
    NonKoreNotApplicable,
}
