/*
 * Opens the disarm confirm and error dialogs. Each dialog runs its callback when the positive
 * button is clicked.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

interface DisarmSecurityHubRouter {

    fun toDisarmDialog(onPositiveBtnClick: () -> Unit)

    fun toDisarmErrorDialog(onPositiveBtnClick: () -> Unit)
}
