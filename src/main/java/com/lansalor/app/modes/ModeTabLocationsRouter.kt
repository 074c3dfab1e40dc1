/*
 * Forwards gateway selection requests to the navigator it was built with.
 */
package com.lansalor.app.modes

class ModeTabLocationsRouter(
    private val navigator: ModeTabLocationsNavigator
) {
    fun toGatewaySelection() {
        navigator.toGatewaySelection()
    }
}
