/*
 * Adds to the web extension view contract the setup flow's exits: error close, result delivery,
 * help article and invite navigation.
 */
package com.lansalor.app.settings.directdispatch.setup

import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.webextension.ui.WebExtensionView

interface DirectDispatchSetUpView : WebExtensionView {

    fun showErrorAndClose()

    fun finishWithResult(event: EmergencyDataUpdatedEvent)

    fun navigateToKbArticle(url: String)

    fun navigateToInviteFriends()
}
