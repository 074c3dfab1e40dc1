/*
 * Reports whether any SIM is ready. On API 26 and above it probes slot indices 0 through 4,
 * logging and skipping any slot that throws. Below that, it checks the default SIM state, then
 * reads a comma-separated system property through reflection.
 */
package com.lansalor.app.utils

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.lansalor.logger.ArloLog

object SimUtils {

    private const val SIM_SYSTEM_PROPERTY_KEY = "gsm.sim.state"
    private const val SIM_SYSTEM_PROPERTY_VALUE_READY = "READY"
    private const val SIM_CARD_LAST_INDEX = 4

    @JvmStatic
    fun isSimReady(context: Context): Boolean {
        // Without a TelephonyManager service, no SIM is reported as ready.
        val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java) ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var index = 0
            // Five slots are tried, and the first ready slot ends the search.
            while (index <= SIM_CARD_LAST_INDEX) {
                try {
                    val state = telephonyManager.getSimState(index)
                    if (state == TelephonyManager.SIM_STATE_READY) {
                        return true
                    }
                } catch (t: Exception) {
                    ArloLog.w("SimUtils", "Can not get Sim State fro sim $index. Error: $t")
                }
                index++
            }
            return false
        }
        // fallback for <api 26
        if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
            return true
        }
        try {
            // SystemProperties is a hidden platform class, reached through reflection, and any
            // failure there yields false.
            val clazz = context.classLoader.loadClass("android.os.SystemProperties")
            val getMethod = clazz.getMethod("get", String::class.java, String::class.java)
            val states = getMethod.invoke(clazz, SIM_SYSTEM_PROPERTY_KEY, "") as String?
            states?.split(",")?.forEach {
                // Matches case-insensitively, so "ABSENT,READY" returns true on its second entry.
                if (it.equals(SIM_SYSTEM_PROPERTY_VALUE_READY, true)) {
                    return true
                }
            }
        } catch (ignore: Exception) {
            // ignore
        }
        return false
    }
}
