/*
 * Unavailable state returned while the gateway status is still being determined.
 */
package com.lansalor.app.modes.model

class GatewayStateGettingStatus : GatewayState() {

    override fun isAvailable() = false
}
