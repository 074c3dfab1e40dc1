/*
 * Reads the platform ANDROID_ID setting, logging an error when it is null and returning the value
 * unchanged either way.
 */
package com.lansalor.app.utils

import android.content.Context
import android.provider.Settings
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

object DeviceIdentifierUtils {

    @JvmStatic
    fun getDeviceIdentifier(context: Context): String? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (androidId == null) {
            ArloLog.e(TAG, "AndroidId is null!")
        }
        return androidId
    }

    /**
     * Passes AppSingleton.getInstance() as the Context for the lookup above.
     */
    @JvmStatic
    fun getDeviceIdentifier() = getDeviceIdentifier(AppSingleton.getInstance())
}
