/*
 * Bridges a help-center web page to native screens. When web auth succeeds it loads either the
 * main page or a case page. Two bridge maps expose calls and read-only properties to the page.
 * Calls that carry a URL are checked with isExternalUrlAllowed before they reach the router, while
 * the other calls pass their data straight to the view or router. Every view or router call is
 * silently skipped while that object is null.
 */
package com.lansalor.helpcenter.ui

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.helpcenter.domain.actions.executors.HelpCenterUiActionsExecutor
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration
import com.lansalor.webextension.ui.WebExtensionPresenter
import kotlin.reflect.KCallable
import org.json.JSONObject

class HelpCenterPresenter(
    private val helpCenterWebConfiguration: HelpCenterWebExtensionConfiguration,
    accessToken: String,
    private val caseId: String? = null,
    private val deviceId: String? = null,
    private val modelId: String? = null,
    private val uiType: UiType = UiType.UX3,
    private val isNetworkScanDeepLink : Boolean = false
) : WebExtensionPresenter<HelpCenterView>(helpCenterWebConfiguration, accessToken),
    HelpCenterUiActionsExecutor {

    /**
     * Maps each bridge name to a function reference on this presenter. Three of the eight entries
     * take a URL and are filtered; the rest forward a data string or take no argument.
     */
    override fun getJsBridgeMethods() = mapOf(
        "openKBArticle" to ::openKbArticle,
        "openChat" to ::openChat,
        "startSipCall" to ::startSipCall,
        "openAdaChat" to ::openAdaChat,
        "startNetworkScan" to ::startNetworkScan,
        "captureAndSharePhoto" to ::captureAndSharePhoto,
        "stopNetworkScan" to ::stopNetworkScan,
        "returnToDashboard" to ::returnToDashboard,
    )

    override fun getJsBridgeGetProperties() = buildMap<String, KCallable<Any>> {
        // The network-scan flag wins over deviceId, and with the flag false and deviceId null no
        // deepLink entry is put at all. For example, flag false with deviceId "d1" gives the
        // device-detail JSON.
        if (isNetworkScanDeepLink) {
            put("deepLink", ::getNetworkScanDeepLink)
        } else if (deviceId!=null) {
            put("deepLink", ::getDeviceHelpCenterDeepLink)
        }
        // A bound reference that reads value from this presenter's uiType, which is UX3 when none
        // was passed.
        put("uiType", uiType::value)
        put("enableRoutethis", ::isRouteThisEnabled)

    }

    /**
     * org.json drops a key whose value is null, so deviceId "d1" with modelId null gives
     * {"context":"device-detail-page","deviceId":"d1"}.
     */
    fun getDeviceHelpCenterDeepLink() : String {
        val deepLink = JSONObject()
        deepLink.put("context", "device-detail-page")
        deepLink.put("deviceId", deviceId)
        deepLink.put("modelId", modelId)
        return deepLink.toString()
    }

    /**
     * Same shape as the device link with a different context. deviceId and modelId may both be
     * null here, which leaves only the context key.
     */
    fun getNetworkScanDeepLink():String{
        val deepLink = JSONObject()
        deepLink.put("context", "network-scan-page")
        deepLink.put("deviceId", deviceId)
        deepLink.put("modelId", modelId)
        return deepLink.toString()

    }

    fun isRouteThisEnabled() : Boolean{
        return  helpCenterWebConfiguration.isRouteThisEnabled
    }

    override fun onWebAuthInfoSuccess() {
        // A null caseId opens the main page; any other value opens the page for that case.
        if (caseId == null) view?.loadMainWebPage()
        else view?.loadHelpCenterCaseWebPage(caseId)
    }

    override fun onWebAuthInfoFailed() {
        view?.showHelpCenterErrorAndClose()
    }

    override fun openKbArticle(url: String) {
        // A rejected URL is only logged as a warning and nothing is opened. The same rule applies
        // to startSipCall and openChat.
        if (isExternalUrlAllowed(url)) {
            view?.getRouter()?.toKbArticle(url)
        } else {
            ArloLog.w(TAG, "User trying to open untrusted url: $url", null, true)
        }
    }

    override fun startSipCall(url: String) {
        if (isExternalUrlAllowed(url)) {
            view?.getRouter()?.toSipCall(url)
        } else {
            ArloLog.w(TAG, "User trying to open untrusted url: $url", null, true)
        }
    }

    override fun openChat(url: String) {
        if (isExternalUrlAllowed(url)) {
            view?.getRouter()?.toChat(url)
        } else {
            ArloLog.w(TAG, "User trying to open untrusted url: $url", null, true)
        }
    }

    /**
     * Unlike the URL methods, this call and the following three forward their argument without any
     * isExternalUrlAllowed check.
     */
    override fun openAdaChat(dataString: String) {
        view?.getRouter()?.toAdaChat(dataString)
    }

    override fun startNetworkScan(dataString: String) {
        view?.startRouteThisNetworkScan(dataString)
    }

    override fun stopNetworkScan() {
        view?.stopRouteThisNetworkScan()
    }

    override fun returnToDashboard() {
        view?.getRouter()?.toAppMainScreen()
    }

    override fun captureAndSharePhoto(dataString: String) {
        view?.startCaptureAndSharePhoto(dataString)
    }

    override fun getTokenName(): String = "token"
}
