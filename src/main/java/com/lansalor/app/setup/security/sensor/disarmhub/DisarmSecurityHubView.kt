/*
 * Setup view for the disarm step, exposing a nullable router that the presenter navigates through.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import com.lansalor.app.setup.SetupBaseView

interface DisarmSecurityHubView : SetupBaseView {

    val router: DisarmSecurityHubRouter?
}
