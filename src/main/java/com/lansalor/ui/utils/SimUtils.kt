/*
 * Reports whether any SIM is ready. Below API 26 it checks the single simState, then falls back to
 * reading the gsm.sim.state system property by reflection. From API 26 it asks each slot from 0 to
 * 4 for its state.
 */
@file:JvmName("SimUtils")

package com.lansalor.ui.utils

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.lansalor.logger.ArloLog

/**
 * Slots 0 to 4 are checked; any higher slot is ignored.
 */
private const val MAX_SIM_COUNT_TO_CHECK_SIM_STATE = 5

fun isSimReady(context: Context): Boolean {
    // With no TelephonyManager the SIM counts as not ready.
    val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java) ?: return false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
            return true
        }

        // If the SIM_STATE_READY is not true, there is a chance that it is still ready. Need to check with the gsm.sim.state system properties.
        try {
            val c = context.classLoader.loadClass("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            // The property defaults to an empty string; a non-String result returns false.
            val simState = get.invoke(c, "gsm.sim.state", "") as? String ?: return false
            // The property holds one state per slot, e.g. "ABSENT,READY" matches on its second
            // entry, ignoring case.
            val simStates = simState.split(",").toTypedArray()
            for (i in simStates.indices) {
                if (simStates[i].equals("READY", ignoreCase = true)) {
                    return true
                }
            }
        } catch (ignored: Exception) {
            // Unable to get simState on ready state
        }
    } else {
        for (ii in 0 until MAX_SIM_COUNT_TO_CHECK_SIM_STATE) {
            try {
                if (telephonyManager.getSimState(ii) == TelephonyManager.SIM_STATE_READY) {
                    return true
                }
            } catch (e: Exception) {
                ArloLog.w("SimUtils", "Can not get Sim State fro sim $ii. Error: $e")
            }
        }
    }
    return false
}
