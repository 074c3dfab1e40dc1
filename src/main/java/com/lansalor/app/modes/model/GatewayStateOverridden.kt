/*
 * Available state returned when there is no active mode or it is overridden.
 */
package com.lansalor.app.modes.model

class GatewayStateOverridden : GatewayState() {

    override fun isAvailable() = true
}
