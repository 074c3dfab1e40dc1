/*
 * Supplies the web extension library with a help center configuration. Most of its values are read
 * from Environment.current at the moment they are accessed. Because configuration is a getter,
 * each read creates a new anonymous object, and nearly all properties inside it are getters too,
 * so a changed environment shows on the next read. urlTrustChecker is the exception: it is stored
 * once per object. openAppMainScreen swaps the current task for the main screen flow.
 */
package com.lansalor.app.helpcenter

import androidx.appcompat.app.AppCompatActivity
import com.lansalor.app.R
import com.lansalor.app.communication.Environment
import com.lansalor.app.deeplink.arlo.MainScreenActivityFlowFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.isProductionBuild
import com.lansalor.app.utils.module.Module
import com.lansalor.app.utils.web.JsBridgeActionsExecutorImpl
import com.lansalor.app.utils.web.getUrlTrustChecker
import com.lansalor.app.utils.web.getUserAgent
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration
import com.lansalor.webextension.domain.JsBridgeCommonActionsExecutor
import com.lansalor.webextension.domain.UrlTrustChecker

@Suppress("UNUSED", "PrivatePropertyName") // webextension lib code
class HelpCenterModule(private val app: AppSingleton) : Module {

    companion object {
        /**
         * Log tag passed to every JsBridgeActionsExecutorImpl that this configuration creates.
         */
        private const val HELP_CENTER_JS_BRIDGE_LOG_TAG = "HelpCenterJsBridge"
    }

    /**
     * Each access builds a fresh object, so two reads are never the same instance.
     */
    val configuration: HelpCenterWebExtensionConfiguration get() = object : HelpCenterWebExtensionConfiguration {
        override val baseUrl: String
            get() = Environment.current.helpCenterEnvironment.baseApiUrl

        override val apiKey: String
            get() = Environment.current.helpCenterEnvironment.apiKey

        override val routeThisApiKey: String
            get() = Environment.current.helpCenterEnvironment.routeThisApiKey

        override val isRouteThisEnabled: Boolean
            get() = FeatureAvailability.isRouteThisEnabled

        override val apiResourceId: String
            get() = Environment.current.helpCenterEnvironment.resourceId

        // Builds a new executor on every read; userAgent reads this property, so computing the
        // user agent also creates one.
        override val jsBridgeActionsExecutor: JsBridgeCommonActionsExecutor
            get() = JsBridgeActionsExecutorImpl(app.resources, HELP_CENTER_JS_BRIDGE_LOG_TAG)

        override val webPageUrl: String
            get() = Environment.current.helpCenterEnvironment.webPageUrl

        override val isProdBuild: Boolean
            get() = isProductionBuild()

        override val userAgent: String
            get() {
                val appInfo = jsBridgeActionsExecutor.appInfo
                // The help_center_target string tags the user agent, so the web side can tell this
                // caller apart.
                val libTag = app.resources.getString(R.string.help_center_target)
                return getUserAgent(appInfo, libTag)
            }

        // Set when the anonymous object is constructed, not on each access like the surrounding
        // getters.
        override val urlTrustChecker: UrlTrustChecker = getUrlTrustChecker()

        override fun openAppMainScreen(activity: AppCompatActivity) {
            // Both nulls go to the factory's second and third parameters, and create() returns the
            // list of intents to launch.
            val mapper = MainScreenActivityFlowFactory(activity, null, null).create()
            activity.startActivities(mapper.toTypedArray())
            // Starting the stack and then finishing every activity of this affinity leaves the
            // main screen flow as the only one in the task.
            activity.finishAffinity()
        }
    }
}
