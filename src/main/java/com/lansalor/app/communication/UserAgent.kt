package com.lansalor.app.communication

import com.lansalor.app.utils.AppBuildConfigProviderImpl
import com.lansalor.app.utils.AppSingleton

/**
 * The User-Agent values of the app's backend requests: the platform's own agent, and that agent
 * followed by the app package and version.
 */
object UserAgent {

    @JvmStatic
    fun getSimple(): String = System.getProperty("http.agent").orEmpty()

    @JvmStatic
    fun getExtended(): String =
        "${getSimple()} ${AppSingleton.getInstance().packageName}/${AppBuildConfigProviderImpl().versionName}"
}
