/*
 * Receives RouteThis analysis callbacks and only logs them: lifecycle and progress events at debug
 * level, and failure conditions at error level. The class keeps no state, so each callback is
 * independent of the others. It is open so that a subclass can override just the callbacks it
 * needs to act on.
 */
package com.lansalor.helpcenter.utils

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.routethis.androidsdk.RouteThisAnalysisHandler

open class RouteThisScanHandler : RouteThisAnalysisHandler {

    override fun onAnalysisStarted() {
        ArloLog.d(TAG, "onAnalysisStarted()")
    }

    /**
     * isScanComplete is only logged here, and nothing is recorded for later callbacks to read.
     */
    override fun onAnalysisComplete(isScanComplete: Boolean) {
        ArloLog.d(TAG, "onAnalysisComplete($isScanComplete)")
    }

    override fun onDataPersisted() {
        ArloLog.d(TAG, "onDataPersisted()")
    }

    override fun onAnalysisProgress(progress: Float, estimatedSecondsElapsed: Int) {
        ArloLog.d(TAG, "onAnalysisProgress() : $progress : $estimatedSecondsElapsed")
    }

    override fun onWarningBatterySaverOn() {
        ArloLog.d(TAG, "onWarningBatterySaverOn()")
    }

    override fun onErrorAnalysisAlreadyRunning() {
        ArloLog.e(TAG, "onErrorAnalysisAlreadyRunning()")
    }

    override fun onErrorNoWifi() {
        ArloLog.e(TAG, "onErrorNoWifi()")
    }

    override fun onErrorNoInternetConnection() {
        ArloLog.e(TAG, "onErrorNoInternetConnection()")
    }

    override fun onErrorInvalidApiKey() {
        ArloLog.e(TAG, "onErrorInvalidApiKey()")
    }

    /**
     * This callback logs and answers true to the SDK, and onLocationServicesDisabled does the
     * same. A subclass must override these callbacks to give a different answer.
     */
    override fun onMissingLocationPermission(): Boolean {
        ArloLog.e(TAG, "onMissingLocationPermission()")
        return true
    }

    override fun onLocationServicesDisabled(): Boolean {
        ArloLog.e(TAG, "onLocationServicesDisabled()")
        return true
    }
}
