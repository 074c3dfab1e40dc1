/*
 * Screen contract the onboarding presenter drives: it either receives the hub's SIM state or is
 * told a subscription is required.
 */
package com.lansalor.app.devices.security.hub.backupbox

import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.communication.modules.network.properties.SimState

interface BackupBoxOnboardingView : SetupBaseView {

    fun setSimState(status: SimState)

    fun setSubscriptionRequired(isRequired: Boolean)
}
