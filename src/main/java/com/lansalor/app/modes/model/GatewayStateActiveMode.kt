/*
 * Available state holding the active mode name, which may be null.
 */
package com.lansalor.app.modes.model

open class GatewayStateActiveMode(var modeName: String?) : GatewayState() {

    override fun isAvailable() = true
}
