/*
 * SIM activation states. The enum adds no mapping or behaviour of its own.
 */
package com.lansalor.devices.communication.modules.network.properties

/**
 * SIM Card Activation State
 */
enum class SimState {
    PendingDeactivation,
    Deactivated,
    PendingActivation,
    ActivationFailed,
    Activated,
    Unknown,
    NonKoreNotApplicable,
}
