/*
 * Callbacks a web-extension setup screen implements so the shared flow can hand back updated
 * emergency data, fail and close, or navigate elsewhere.
 */
package com.lansalor.app.settings.emergencyresponse.setup

import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.webextension.ui.WebExtensionView

interface EmergencyResponseSetUpView : WebExtensionView {
    fun finishWithResult(event: EmergencyDataUpdatedEvent)
    fun showErrorAndClose()
    fun navigateToEmergencyResponseSetupFinished()
    fun navigateToInviteFriends()
    fun navigateToKbArticle(url: String)
}
