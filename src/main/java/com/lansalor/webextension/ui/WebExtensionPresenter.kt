/*
 * Exposes native values and actions to a web page through three name-to-callable maps: readable
 * properties, writable properties and methods. Subclasses can extend these maps by overriding the
 * three getters. On bind, the subclass entries are merged in, the maps and a URL trust predicate
 * are passed to the view, and auth info is fetched. A successful fetch stores jwt and
 * fingerprintId before the subclass hook runs, so bridge reads of the token work only after that.
 * A locale change repeats the fetch.
 */
package com.lansalor.webextension.ui

import android.net.Uri
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.webextension.domain.CompoundJsBridgeActionsExecutor
import com.lansalor.webextension.domain.GetWebAuthInfoInteractor
import com.lansalor.webextension.domain.WebExtensionConfiguration
import kotlin.reflect.KCallable

abstract class WebExtensionPresenter<V : WebExtensionView>(
    val webConfiguration: WebExtensionConfiguration,
    private val accessToken: String
) : BasePresenter<V>() {

    /**
     * Reads jwt and fingerprintId at call time, so bridge reads return values from the latest auth
     * response. Both are lateinit, so a read before the first success throws. The bridge calls these
     * by reflection from another package, so the class is not private.
     */
    inner class AuthDataProvider {
        fun getToken(): String = jwt
        fun getFingerprintId(): String = fingerprintId
    }

    private val authDataProvider = AuthDataProvider()

    internal fun isUrlAllowed(url: Uri): Boolean {
        return webConfiguration.urlTrustChecker.isUrlTrusted(url.toString())
    }

    //region properties callable from web
    private val jsBridgeGetProperties: MutableMap<String, KCallable<Any>> = mutableMapOf(
        getTokenName() to authDataProvider::getToken,
        "fingerprintId" to authDataProvider::getFingerprintId,
        "userId" to webConfiguration.jsBridgeActionsExecutor::getUserId,
        "deviceInfo" to webConfiguration.jsBridgeActionsExecutor::getDeviceInfo,
        "appInfo" to webConfiguration.jsBridgeActionsExecutor::getAppInfo,
        "locale" to webConfiguration.jsBridgeActionsExecutor::getLocale,
        "timezone" to webConfiguration.jsBridgeActionsExecutor::getTimeZone,
        "displayMode" to webConfiguration.jsBridgeActionsExecutor::getDisplayMode,
        "environment" to webConfiguration.jsBridgeActionsExecutor::getEnvironment,
        "debug" to webConfiguration.jsBridgeActionsExecutor::isDebug
    )

    private val jsBridgeSetProperties: MutableMap<String, KCallable<Unit>> = mutableMapOf(
        "userRequestId" to webConfiguration.jsBridgeActionsExecutor::setUserRequestId
    )


    //endregion

    //region functions callable from web
    private val jsBridgeMethods: MutableMap<String, KCallable<Any>> = mutableMapOf(
        "addLogEntry" to webConfiguration.jsBridgeActionsExecutor::addLogEntry,
        "close" to this::close,
        "getAllProperties" to CompoundJsBridgeActionsExecutor(jsBridgeGetProperties)::getAllProperties,
        "onWebViewLoadComplete" to this::onWebviewLoadComplete
    )
    //endregion
    open fun getJsBridgeMethods(): Map<String, KCallable<Any>> = emptyMap()
    open fun getJsBridgeSetProperties(): Map<String, KCallable<Unit>> = emptyMap()
    open fun getJsBridgeGetProperties(): Map<String, KCallable<Any>> = emptyMap()

    override fun bind(view: V) {
        super.bind(view)
        // Plain putAll: a subclass entry with the same name as a base entry replaces it, e.g. a
        // subclass map containing "close" overrides the base close action.
        jsBridgeMethods += getJsBridgeMethods()
        jsBridgeSetProperties += getJsBridgeSetProperties()
        jsBridgeGetProperties += getJsBridgeGetProperties()

        view.init(
            ViewActionsListener(),
            jsBridgeGetProperties,
            jsBridgeSetProperties,
            jsBridgeMethods,
            { isUrlAllowed(it) }
        )

        // Runs after init, so the view already holds the bridge maps and predicate when loading
        // starts.
        initWeb()
    }

    private fun initWeb() {
        // Every call, including those from locale changes, hides the web view again; it is shown
        // only in onWebviewLoadComplete.
        getView()?.hideWebView()
        getView()?.startLoading()

        GetWebAuthInfoInteractor(accessToken,
            webConfiguration,
            { authInfo ->
                this.jwt = authInfo.jwt
                // Both fields are set before the hook, so the hook and later bridge reads see the
                // new values.
                this.fingerprintId = authInfo.fingerprintId
                onWebAuthInfoSuccess()
            }, {
                // The fields keep their earlier values, or stay uninitialized if no fetch has
                // succeeded yet.
                onWebAuthInfoFailed()
            }).invoke()
    }

    /**
     * Also reachable from the web as "close"; the redirect target is ignored here, but subclasses
     * can override this method.
     */
    open fun close(@Suppress("UNUSED_PARAMETER") redirectTo: String = "") {
        getView()?.finish()
    }

    protected lateinit var jwt: String
    private lateinit var fingerprintId: String

    private inner class ViewActionsListener : WebExtensionView.ActionsListener {
        override fun onLocaleChanged() {
            initWeb()
        }
    }

    /**
     * Called while the base class is being constructed, to key the token entry, so it runs before
     * subclass properties are initialized.
     */
    abstract fun getTokenName(): String

    abstract fun onWebAuthInfoSuccess()

    abstract fun onWebAuthInfoFailed()

    /**
     * Same trust check as isUrlAllowed, but it takes a raw string instead of a Uri.
     */
    fun isExternalUrlAllowed(url: String): Boolean {
        return webConfiguration.urlTrustChecker.isUrlTrusted(url)
    }

    fun onWebviewLoadComplete(
        @Suppress("UNUSED_PARAMETER") success: Boolean,
        @Suppress("UNUSED_PARAMETER") error: Boolean
    ) {
        // Both flags are ignored, so a failed load reveals the web view as well; the work is
        // deferred through the view's post.
        getView()?.post {
            getView()?.showWebView()
            getView()?.stopLoading()
        }
    }
}
