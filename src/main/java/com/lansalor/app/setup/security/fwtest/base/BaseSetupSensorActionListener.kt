/*
 * Callback for a learn more tap on a sensor firmware test page.
 */
package com.lansalor.app.setup.security.fwtest.base

interface BaseSetupSensorActionListener {
    fun onLearnMore()
}
