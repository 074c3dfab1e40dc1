/*
 * Decides, per coach mark type, whether the given device and the stored preferences allow a coach
 * mark to be shown. The two-argument method dispatches on the type; each supported case checks the
 * device kind, then one or more preference flags, and for some types the Wi-Fi, LTE or SIM state.
 * Each preference flag is read fresh from PreferencesManagerProvider on every check. Types with no
 * case are logged and rejected.
 */
package com.lansalor.app.widget.coachmarks

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.utils.lteDataPlan
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.logger.ArloLog

class CoachMarkStatusProvider {

    /**
     * A supported case that passes falls through to the final true; a failing condition returns
     * false. Only the backup box case returns its own result directly.
     */
    fun shouldDisplayCoachMark(
        coachMarkType: CoachMarkType,
        arloSmartDevice: ArloSmartDevice?
    ): Boolean {
        when (coachMarkType) {
            CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL -> {
                // The null check comes first, but the cast still throws if a non-null device is
                // not a BaseArloDeviceModule.
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isVideoDoorbell(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowVideoDoorbellLivesStreamCoachMark()
                                )
                ) return false
            }
            CoachMarkType.EXPLAIN_CVR_TIMELINE -> {
                // This case expects a non-null device and a non-null ArloSmart model; if either is
                // null, the !! throws instead of returning false.
                val device = arloSmartDevice!!
                val arloSmart: ArloSmartModel = VuezoneModel.getArloSmart()!!
                // The CVR query runs before the CameraInfo check, so it is evaluated for any
                // device type.
                val isCvrEnabled =
                    IsCvrEnabledInteractor(device, arloSmart).invoke()

                if (!(arloSmartDevice is CameraInfo &&
                            isCvrEnabled &&
                            shouldShowCVRTimelineCoachMark()
                            )
                )
                    return false
            }
            CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL -> {
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isVideoDoorbell(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowVideoDoorbellLibraryCoachMark(arloSmartDevice)
                                )
                ) return false
            }
            CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_BATTERY_MODE -> {
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isVideoFloodlight(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowFloodlightBrightnessBatteryModeCoachMark()
                                )
                ) return false
            }
            // Battery and powered modes test the same device kind but read separate shown flags,
            // so each can be shown once on its own.
            CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE -> {
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isVideoFloodlight(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowFloodlightBrightnessPoweredModeCoachMark()
                                )
                ) return false
            }
            // The three GoV2 cases split on onboarding: Wi-Fi and LTE both onboarded selects
            // CONNECT_TO_WIFI, LTE without Wi-Fi selects CONNECT_TO_LTE, Wi-Fi without LTE selects
            // SETUP_LTE; neither onboarded passes none.
            CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_WIFI -> {
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isGoV2(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowGoV2WiFiConnectedCoachMark(arloSmartDevice)
                                )
                ) return false
            }
            CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_LTE -> {
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isGoV2(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowGoV2LteConnectedCoachMark(arloSmartDevice)
                                )
                ) return false
            }
            CoachMarkType.EXPLAIN_GOV2_SETUP_LTE -> {
                if (!(arloSmartDevice != null &&
                                DeviceModelUtils.isGoV2(arloSmartDevice as BaseArloDeviceModule) &&
                                shouldShowGoV2SetupLteCoachMark(arloSmartDevice)
                                )
                ) return false
            }
            CoachMarkType.EXPLAIN_BACKUP_BOX_SETUP_LTE -> {
                // Returns directly, so the final return true is not reached for this type.
                return shouldShowBackupBoxSetupLteCoachmark(arloSmartDevice)
            }

            else -> {
                // Any type without its own case is logged and rejected.
                ArloLog.d(TAG, "shouldDisplayCoachMark no support for coachmark: ${coachMarkType.name}")
                return false
            }
        }

        return true
    }

    private fun shouldShowVideoDoorbellLibraryCoachMark(arloSmartDevice: ArloSmartDevice?): Boolean {
        // Non-CameraInfo devices are rejected. A camera passes only when the live stream flag is
        // false, the library flag is true and mediaObjectCount is above zero; for example, a count
        // of 0 gives false whatever the flags say.
        return if (arloSmartDevice == null || arloSmartDevice !is CameraInfo) {
            false
        } else !PreferencesManagerProvider.getPreferencesManager()
                .shouldShowAvdLiveStreamCoachMark &&
                PreferencesManagerProvider.getPreferencesManager()
                        .shouldShowAvdLibraryCoachMark && arloSmartDevice.mediaObjectCount > 0
    }

    private fun shouldShowVideoDoorbellLivesStreamCoachMark(): Boolean {
        // Unlike the has-been-shown checks below, this flag is read as is: true means show.
        return PreferencesManagerProvider.getPreferencesManager()
                .shouldShowAvdLiveStreamCoachMark
    }

    private fun shouldShowCVRTimelineCoachMark(): Boolean {
        return !PreferencesManagerProvider.getPreferencesManager()
                .hasCVRTimelineCoachMarkBeenShown
    }

    private fun shouldShowFloodlightBrightnessBatteryModeCoachMark(): Boolean {
        return !PreferencesManagerProvider.getPreferencesManager()
                .hasFloodlightBrightnessBatteryModeCoachMarkBeenShown
    }

    private fun shouldShowFloodlightBrightnessPoweredModeCoachMark(): Boolean {
        return !PreferencesManagerProvider.getPreferencesManager()
                .hasFloodlightBrightnessPoweredModeCoachMarkBeenShown
    }

    private fun shouldShowGoV2WiFiConnectedCoachMark(device: ArloSmartDevice?): Boolean {
        // Elvis binds tighter than &&, so each missing state counts as false; both Wi-Fi and LTE
        // must be onboarded.
        return device is CameraInfo
                && !PreferencesManagerProvider.getPreferencesManager().hasGoV2ConnectionCoachMarkBeenShown
                && device.wifiState?.isOnboarded ?: false && device.lteState?.isOnboarded ?: false
    }

    private fun shouldShowGoV2LteConnectedCoachMark(device: ArloSmartDevice?): Boolean {
        // Comparing with != true treats a null Wi-Fi state as not onboarded, so a camera with
        // onboarded LTE and no Wi-Fi info passes.
        return device is CameraInfo
                && !PreferencesManagerProvider.getPreferencesManager().hasGoV2ShowLteConnectedCoachMarkBeenShown
                && device.lteState?.isOnboarded ?: false && device.wifiState?.isOnboarded != true
    }

    private fun shouldShowGoV2SetupLteCoachMark(device: ArloSmartDevice?): Boolean {
        // The reverse of the LTE-connected case: Wi-Fi must be onboarded and LTE either missing or
        // not onboarded.
        return device is CameraInfo
                && !PreferencesManagerProvider.getPreferencesManager().hasGoV2SetupLteCoachMarkBeenShown
                && device.wifiState?.isOnboarded ?: false && device.lteState?.isOnboarded != true
    }

    private fun shouldShowBackupBoxSetupLteCoachmark(device: ArloSmartDevice?): Boolean {
        // Only a SecurityHub qualifies; the other checks run after this type test.
        if (device !is SecurityHub) {
            return false
        }
        if (!PreferencesManagerProvider.getPreferencesManager().canShowBackupBoxSetupLteCoachMark) {
            return false
        }

        if (device.wifiState?.isOnboarded != true) {
            return false
        }

        // A null data plan or a SIM state other than Activated yields false.
        val dataPlan = device.lteDataPlan
        return dataPlan?.simStatus == SimState.Activated
    }

    fun shouldDisplayCoachMark(coachMarkType: CoachMarkType): Boolean {
        return false
    }
}
