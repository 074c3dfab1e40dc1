/*
 * Picks a firmware update checker for a gateway and keeps a per-base-station schedule of when the
 * next firmware check is due. forDevice chooses the subclass from the device capabilities when
 * they exist, otherwise from the device type; callers then use start with a listener and stop to
 * cancel. The static helpers share one stored timestamp per base station uniqueId in the
 * preferences manager: updateNextFWCheckTime writes it, isFWUpdateCheckRequired compares it with
 * the clock, and clearNextFWCheckTime removes it.
 */
package com.lansalor.app.setup.basestation

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import java.util.Calendar
import java.util.TimeZone

abstract class BasestationUpdateChecker protected constructor(
    protected val gateway: GatewayArloSmartDevice,
) {
    companion object {
        private const val TAG = "BasestationUpdateChecker"
        /**
         * Default for pollingTimeoutMillis in forDevice, 60 seconds; only the automation checker
         * receives it.
         */
        private const val DEFAULT_POLLING_TIMEOUT_MILLIS = 60_000L

        /**
         * Returns an instance of BasestationUpdateChecker for the given device.
         *
         * @param gateway The GatewayArloSmartDevice to check the update for.
         * @param requestTimeoutMillis The timeout of the request.
         * @param pollingTimeoutMillis The polling timeout.
         * @return The BasestationUpdateChecker.
         */
        @JvmStatic
        @JvmOverloads
        fun forDevice(
            gateway: GatewayArloSmartDevice,
            requestTimeoutMillis: Int = VuezoneModel.getConnectTimeout(),
            pollingTimeoutMillis: Long = DEFAULT_POLLING_TIMEOUT_MILLIS,
        ): BasestationUpdateChecker = if (gateway.getDeviceCapabilities() != null) {
            // Capabilities take precedence; the device type is consulted only when no capabilities
            // object exists.
            createCheckerByCapabilities(gateway, requestTimeoutMillis, pollingTimeoutMillis)
        } else {
            createCheckerByDeviceType(gateway, requestTimeoutMillis, pollingTimeoutMillis)
        }

        private fun createCheckerByDeviceType(
            gateway: GatewayArloSmartDevice,
            requestTimeoutMillis: Int,
            pollingTimeoutMillis: Long,
        ): BasestationUpdateChecker {
            // Without capabilities, only a gateway whose type is exactly basestation gets the
            // automation checker; every other type falls back to the legacy checker, which takes
            // no timeouts.
            return if (gateway.deviceType == DEVICE_TYPE.basestation) {
                AutomationBasestationUpdateChecker(gateway, requestTimeoutMillis, pollingTimeoutMillis)
            } else {
                LegacyBasestationUpdateChecker(gateway)
            }
        }

        private fun createCheckerByCapabilities(
            gateway: GatewayArloSmartDevice,
            requestTimeoutMillis: Int,
            pollingTimeoutMillis: Long,
        ): BasestationUpdateChecker {
            // A null capabilities result counts as no automation support, because null == true is
            // false.
            return if (gateway.getDeviceCapabilities()?.hasArloAutomation() == true) {
                AutomationBasestationUpdateChecker(gateway, requestTimeoutMillis, pollingTimeoutMillis)
            } else {
                LegacyBasestationUpdateChecker(gateway)
            }
        }

        @JvmStatic
        fun isFWUpdateCheckRequired(baseStation: BaseStation?): Boolean {
            // A null base station is logged and reported as not needing a check.
            if(baseStation == null) {
                ArloLog.w(TAG, "isFWUpdateCheckRequired - Basestation is Null")
                return false
            }

            val now = System.currentTimeMillis()
            // The base station must have a non-null uniqueId; the !! throws otherwise.
            val nextBaseStationFwCheck = PreferencesManagerProvider
                .getPreferencesManager()
                .getNextBaseStationFWCheck(baseStation.uniqueId!!)

            // A check is due once the current epoch-millisecond time reaches the stored next-check
            // time written by updateNextFWCheckTime.
            return now >= nextBaseStationFwCheck
        }

        @JvmStatic
        fun updateNextFWCheckTime(baseStation : BaseStation?){
            if(baseStation == null) {
                ArloLog.w(TAG, "baseStation is Null")
                return
            }

            // Without a time zone nothing is written, so any previously stored check time stays in
            // effect.
            if (baseStation.olsonTimeZone == null){
                ArloLog.w(TAG, "baseStation.olsonTimeZone is Null")
                return
            }

            // The calendar starts at the current instant, expressed in the base station's own time
            // zone rather than the phone's.
            val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone(baseStation.olsonTimeZone))
            // At or after 04:00 local the next slot is tomorrow, before 04:00 it is today: 03:30
            // gives today 04:00:00.000, while 04:00 or 22:15 gives tomorrow 04:00:00.000.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 4) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            calendar.set(Calendar.HOUR_OF_DAY, 4)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar[Calendar.MILLISECOND] = 0
            // Calendar turns the local 04:00 back into an absolute epoch-millisecond instant,
            // comparable with System.currentTimeMillis in isFWUpdateCheckRequired.
            val nextFWCheckTime: Long = calendar.timeInMillis
            PreferencesManagerProvider.getPreferencesManager().updateNextBaseStationFWCheck(
                baseStation.uniqueId!!,
                nextFWCheckTime
            )
        }

        @JvmStatic
        fun clearNextFWCheckTime(baseStation : BaseStation?){
            if(baseStation == null) {
                ArloLog.w(TAG, "baseStation is Null")
                return
            }

            // Drops the stored schedule for this uniqueId, which must be non-null.
            PreferencesManagerProvider
                .getPreferencesManager()
                .clearNextBaseStationFWCheck(baseStation.uniqueId!!)
        }
    }

    /**
     * Pair with stop, which cancels work started here.
     */
    abstract fun start(processor: OnUpdateCheckedListener?)

    abstract fun stop()

    interface OnUpdateCheckedListener {
        fun onSuccess(isUpdateAvailable: Boolean)

        fun onFailure(error: String?)
    }
}
