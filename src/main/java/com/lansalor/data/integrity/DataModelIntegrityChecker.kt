/*
 * Runs a check that each subclass defines, logs the outcome, and when the check fails relaunches
 * the app's launch activity in a fresh task. Callers use checkDataModelIntegrity, which calls
 * isDataModelSolid once and returns that same result even after a restart attempt.
 */
package com.lansalor.data.integrity

import android.content.Context
import android.content.Intent
import com.lansalor.logger.ArloLog

abstract class DataModelIntegrityChecker(private val context: Context) {
    abstract fun isDataModelSolid(): Boolean
    fun checkDataModelIntegrity(): Boolean {
        val isDataModelSolid = isDataModelSolid()
        ArloLog.i(TAG, "CheckingDataModelIntegrity: $isDataModelSolid")
        if (!isDataModelSolid) {
            try {
                ArloLog.w(TAG, "Exiting System, bad data model!")
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "Error formatting log string")
            }
            restartApp(context)
        }
        return isDataModelSolid
    }

    private fun restartApp(context: Context) {
        ArloLog.i(TAG, "restart app")
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK with it
            // clears the old task first.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            // With no launch intent the app is not restarted, and the check still returns false.
            ArloLog.e(TAG, "Could not find launch intent for " + context.packageName)
        }
    }

    companion object {
        private const val TAG = "DataModelIntegrityChecker"
    }
}
