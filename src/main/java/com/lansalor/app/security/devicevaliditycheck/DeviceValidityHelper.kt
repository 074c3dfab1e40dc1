/*
 * Checks whether the device is rooted and reacts to the result on the main thread.
 * checkIsValidDevice runs three root checks in a background coroutine and logs an analytics event
 * for each positive check. It then calls onInValidDevice only when the Crashlytics check is
 * positive, and calls onDeviceValidityUnknown otherwise. On an invalid device a long toast is
 * shown, and after TOAST_LONG_TIME the app's user data is cleared through ActivityManager. The
 * unknown handler does nothing, so any device that the Crashlytics check passes sees no effect.
 */
package com.lansalor.app.security.devicevaliditycheck

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.scottyab.rootbeer.RootBeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceValidityHelper : DeviceValidityCallback {

    override fun onValidDevice(context: Context, response: DeviceValidityResponse) {
        // Leave unimplemented at the moment
    }

    override fun onInValidDevice(context: Context, response: DeviceValidityResponse) {
        ArloLog.d(TAG, "Invalid Device Detected")
        notifyUserThatDeviceIsInvalid(context)
        // The delay gives the toast time to appear before clearApplicationUserData clears the
        // app's data and ends its process.
        Handler(Looper.getMainLooper()).postDelayed({
            ArloLog.i(TAG, "Wiping App Cache and Terminating App")
            // getSystemService can return null, and in that case the safe call skips clearing
            // entirely.
            ContextCompat.getSystemService(context, ActivityManager::class.java)?.clearApplicationUserData()
        }, TOAST_LONG_TIME)
    }

    override fun onDeviceValidityUnknown(context: Context, response: DeviceValidityResponse) {
        // Leave unimplemented at the moment
    }

    private fun notifyUserThatDeviceIsInvalid(context: Context) {
        Toast.makeText(
            context,
            context.resources.getString(R.string.ae464d1e89310cf41d20de4dc969b77a5),
            Toast.LENGTH_LONG
        ).show()
    }

    private val TAG = "DeviceValidityHelper"
    private val DEVICE_IS_ROOTED = "Device Is Rooted"
    private val SAFETYNET_NOT_SUPPORTED = "Safetynet Not Supported"

    private val DEVICE_IS_ROOTED_EVENT = "device_is_rooted"
    private val DEVICE_IS_NOT_ROOTED_EVENT = "device_is_not_rooted"

    /**
     * The event name is the prefix plus the enum name, for example device_is_rooted_ROOTBEER, sent
     * with an empty bundle.
     */
    private fun logDeviceIsRooted(context: Context, rootCheckType: RootCheckType) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        ArloLog.d(TAG, "$DEVICE_IS_ROOTED_EVENT" + "" + "_" + rootCheckType.name)
        mFirebaseAnalytics.logEvent("$DEVICE_IS_ROOTED_EVENT" + "_" + rootCheckType.name, bundle)
    }

    private fun logDeviceIsNotRooted(context: Context) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        ArloLog.d(TAG, "$DEVICE_IS_NOT_ROOTED_EVENT")
        mFirebaseAnalytics.logEvent("$DEVICE_IS_NOT_ROOTED_EVENT", bundle)
    }

    /**
     * Returns right away; results come only through the callbacks. When root detection is
     * disabled, no callback fires at all.
     */
    fun checkIsValidDevice(context: Context) {
        if (!FeatureAvailability.isRootDetectionEnabled()) {
            ArloLog.d(TAG, "RootCheck: Bypassed, feature disabled.")
            return
        }

        // Runs the checks on the Default dispatcher, off the caller's thread.
        CoroutineScope(Dispatchers.Default).launch {
            ArloLog.d(TAG, "RootCheck: Using CommonUtils")
            val rooted = CommonUtils.isRooted()

            if (rooted) {
                logDeviceIsRooted(context, RootCheckType.CRASHLYTICS)
            }

            val rootBeerRooted = RootBeer(context).isRooted
            if (rootBeerRooted) {
                logDeviceIsRooted(context, RootCheckType.ROOTBEER)
            }

            // The busybox result is only logged and feeds neither the not-rooted event nor the
            // validity decision.
            if (RootBeer(context).isRootedWithBusyBoxCheck) {
                logDeviceIsRooted(context, RootCheckType.ROOTBEERBUSYBOX)
            }

            // Because the busybox check is ignored here, a single run can log both
            // device_is_rooted_ROOTBEERBUSYBOX and device_is_not_rooted.
            if (!rooted && !rootBeerRooted) {
                logDeviceIsNotRooted(context)
            }

            // The handlers switch to the main thread because they show a toast and create a
            // main-looper Handler.
            withContext(Dispatchers.Main) {
                // Only the Crashlytics check marks the device as invalid; RootBeer results are just logged.
                if (rooted) {
                    onInValidDevice(
                        context,
                        DeviceValidityResponse(
                            DeviceValidityResponse.ValidityStatus.INVALID_DEVICE,
                            DEVICE_IS_ROOTED
                        )
                    )
                } else {
                    // Every case where Crashlytics reports no root lands here, even when RootBeer
                    // reported root.
                    onDeviceValidityUnknown(
                        context,
                        DeviceValidityResponse(
                            DeviceValidityResponse.ValidityStatus.DEVICE_VALIDITY_UNKNOWN,
                            "$TAG : $SAFETYNET_NOT_SUPPORTED"
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Milliseconds; used as the delay between showing the toast and clearing the app data.
         */
        const val TOAST_LONG_TIME = 7000L
    }
}
