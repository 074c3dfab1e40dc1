/*
 * Lists the three states a paired security-device flow can be in.
 */
package com.lansalor.app.setup.security.guided

enum class SecurityDevicePairedFlowState {
    FROM_GATEWAY,
    INITIAL,
    POST_ONBOARD
}
