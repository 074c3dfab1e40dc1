/*
 * Lists the two kinds of gateway a setup can target: Basestation or SecurityHub.
 */
package com.lansalor.app.setup.enums

enum class GatewaySetupType {
    Basestation,
    SecurityHub
}
