/*
 * Declares the actions the help center web content can ask its host UI to perform. These cover
 * navigation, chats and calls, article links, load status, network scans and photo sharing.
 */
package com.lansalor.helpcenter.domain.actions.executors

interface HelpCenterUiActionsExecutor {

	fun close(redirectTo: String)

	fun returnToDashboard()

	fun openChat(url: String)

	fun startSipCall(url: String)

	fun openAdaChat(dataString: String)

	fun openKbArticle(url: String)

	fun onWebviewLoadComplete(success: Boolean, error: Boolean)

	fun startNetworkScan(dataString: String)

	fun stopNetworkScan()

	fun captureAndSharePhoto(dataString: String)
}
