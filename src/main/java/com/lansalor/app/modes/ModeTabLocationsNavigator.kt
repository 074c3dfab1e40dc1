/*
 * Callback the router forwards to when returning to gateway selection.
 */
package com.lansalor.app.modes

interface ModeTabLocationsNavigator {
    fun toGatewaySelection()
}
