/*
 * Declares what the help-center presenter needs from its screen: page loading, error-and-close,
 * network scan and photo capture, plus a nested Router for navigation.
 */
package com.lansalor.helpcenter.ui

import com.lansalor.webextension.ui.WebExtensionView

interface HelpCenterView : WebExtensionView {

    interface Router {
        fun toAppMainScreen()
        fun toKbArticle(url: String)
        fun toSipCall(url: String)
        fun toChat(url: String)
        fun toAdaChat(dataString: String)
    }

    fun loadHelpCenterCaseWebPage(caseId: String)
    fun showHelpCenterErrorAndClose()
    fun startRouteThisNetworkScan(dataString: String)
    fun startCaptureAndSharePhoto(dataString: String)
    fun stopRouteThisNetworkScan()
    /**
     * Nullable, so the presenter skips navigation when no router is available.
     */
    fun getRouter(): Router?
}
