/*
 * Enum distinguishing the two modes in which parrot setup can run.
 */
package com.lansalor.app.setup.bellchime.parrot

enum class ParrotSetupMode {
    ADD_DEVICE_FLOW,

    DASHBOARD_DISCOVERY_FLOW
}
