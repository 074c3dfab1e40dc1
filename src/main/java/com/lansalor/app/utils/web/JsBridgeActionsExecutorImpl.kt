/*
 * Answers the web bridge's requests for app, device, user and environment details, and writes
 * bridge log entries to ArloLog under the key given at construction. Locale and display mode are
 * read from the held Resources on every call, so they follow configuration changes. The
 * environment is derived from the current base API URL.
 */
package com.lansalor.app.utils.web

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.lansalor.app.communication.Environment
import com.lansalor.app.utils.isInHouseBuild
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.JsBridgeCommonActionsExecutor
import java.net.URL
import java.util.Locale
import java.util.TimeZone

class JsBridgeActionsExecutorImpl(
    private val resources: Resources,
    private val logKey: String
) : JsBridgeCommonActionsExecutor {

    override fun getUserId(): String {
        return CommonAccountManager.getInstance().userInfo?.id!!
    }

    override fun getAppInfo(): String {
        return "4.5.1_28540"
    }

    override fun getDeviceInfo(): String {
        return "${Build.MANUFACTURER} ${Build.MODEL}(${Build.VERSION.RELEASE})"
    }

    override fun getLocale(): String {
        // Joins language and country with an underscore, for example "en_US". A locale without a
        // country gives "en_".
        return resources.configuration.locale.run { language + "_" + country }
    }

    override fun getTimeZone(): String {
        return TimeZone.getDefault().id
    }

    override fun getDisplayMode(): String {
        // Only the night bits of uiMode are compared. Any other value, such as an undefined night
        // mode, gives "undefined".
        return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> "dark"
            Configuration.UI_MODE_NIGHT_NO -> "light"
            else -> "undefined"
        }
    }

    override fun getEnvironment(): String {
        val baseApiUrl = Environment.current.baseApiUrl
        // Keeps only the scheme and host, so a port and any path are dropped. A base URL that
        // fails to parse throws MalformedURLException here.
        return URL(baseApiUrl).run { "$protocol://$host" }
    }

    override fun isDebug(): Boolean {
        return isInHouseBuild()
    }

    override fun setUserRequestId(value: String) {
    }

    override fun addLogEntry(value: Any) {
        ArloLog.i(logKey, value.toString())
    }
}
