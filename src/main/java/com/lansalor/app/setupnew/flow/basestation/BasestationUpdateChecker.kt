package com.lansalor.app.setupnew.flow.basestation

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.logger.ArloLog
import com.lansalor.devices.utils.PreferencesManagerProvider
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.JvmStatic

/**
 * BaseStation update checker.
 *
 * This class is aimed to be used to abstract checking update request regardless of
 * whether the camera/basestation supports ArloAutomation capability or not.
 */
abstract class BasestationUpdateChecker protected constructor(
    protected val basestation: BaseStation
) {
    companion object {
        private val TAG = BasestationUpdateChecker::class.java.simpleName

        /**
         * Creates basestation update checker instance according to  actual implementation of
         * update check depending on whether a camera or a basestation belongs or not to a basestation of a device which support ArloAutomation feature.
         */
        @JvmStatic
        fun forDevice(basestation: BaseStation): BasestationUpdateChecker {
            // Declared capabilities decide when present; the device type is used only when
            // capabilities are null.
            return if (basestation.deviceCapabilities != null) {
                createCheckerByCapabilities(basestation)
            } else {
                createCheckerByDeviceType(basestation)
            }
        }

        private fun createCheckerByCapabilities(basestation: BaseStation): BasestationUpdateChecker {
            return if (basestation.deviceCapabilities?.hasArloAutomation() == true) {
                AutomationBasestationUpdateChecker(basestation)
            } else {
                LegacyBasestationUpdateChecker(basestation)
            }
        }

        private fun createCheckerByDeviceType(basestation: BaseStation): BasestationUpdateChecker {
            return if (basestation.deviceType == ArloSmartDevice.DEVICE_TYPE.basestation) {
                AutomationBasestationUpdateChecker(basestation)
            } else {
                LegacyBasestationUpdateChecker(basestation)
            }
        }

        @JvmStatic
        fun isFWUpdateCheckRequired(baseStation: BaseStation?): Boolean {
            // With no basestation the check is always reported as required.
            return if (baseStation == null) {
                ArloLog.w(TAG, "isFWUpdateCheckRequired - Basestation is Null")
                true
            } else {
                val actualTS = System.currentTimeMillis()
                // This throws if uniqueId is null. A check is due once the current time reaches
                // the stored next-check time.
                val nextCheckTS = PreferencesManagerProvider.getPreferencesManager().getNextBaseStationFWCheck(baseStation.uniqueId!!)
                if (actualTS >= nextCheckTS) {
                    true
                } else {
                    false
                }
            }
        }

        @JvmStatic
        fun updateNextFWCheckTime(baseStation: BaseStation?) {
            if (baseStation == null) {
                ArloLog.w(TAG, "baseStation is Null")
                return
            }

            if (baseStation.olsonTimeZone == null) {
                ArloLog.w(TAG, "baseStation.olsonTimeZone is Null")
                return
            }

            // Next check is at 4:00 in the basestation's time zone
            val cal = Calendar.getInstance(TimeZone.getTimeZone(baseStation.olsonTimeZone))
            val currentHour = cal[Calendar.HOUR_OF_DAY]
            // For example, at 03:30 the next check is 04:00 the same day, while at 04:00 or 10:15
            // it moves to 04:00 the next day.
            if (currentHour >= 4) {
                // Add one day.
                cal.add(Calendar.DAY_OF_MONTH, 1)
            }
            // Hour, minute, second and millisecond are all reset so the stored time is exactly
            // 04:00:00.000 in that zone.
            cal[Calendar.HOUR_OF_DAY] = 4
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0
            PreferencesManagerProvider.getPreferencesManager().updateNextBaseStationFWCheck(baseStation.uniqueId!!, cal.timeInMillis)
        }
    }

    /**
     * Start/restart to request camera/basestation update state (version).
     */
    abstract fun start(processor: OnUpdateCheckedListener?)

    /**
     * Interrupt pending any operation to stop performing check.
     */
    abstract fun stop()

    /**
     * Each start ends with at most one of these callbacks, unless stop is called first.
     */
    interface OnUpdateCheckedListener {
        /**
         * Called wether update for the dedicated camera or basestation was found or not.
         */
        fun onSuccess(isUpdateAvailable: Boolean)

        /**
         * Called in case of any error during the update request.
         */
        fun onFailure(error: String?)
    }
}
