/*
 * Dialog states, from waiting for input through the request to disarmed.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

enum class DisarmSecurityHubDialogState {
    STAND_BY,
    DISARMING,
    DISARMED,
}
