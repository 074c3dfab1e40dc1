/*
 * Unavailable state returned when the gateway device is missing or offline.
 */
package com.lansalor.app.modes.model

class GatewayStateOffline : GatewayState() {

    override fun isAvailable() = false
}
