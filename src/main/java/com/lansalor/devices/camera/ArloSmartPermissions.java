/*
 * Answers per-feature permission checks for one device module from that module's user role. The
 * role is read again on every call, not cached, so a role change on the module shows in the next
 * check. Three rules recur: some features return true for every role, many admit any role other
 * than USER, and the rest require OWNER exactly. canChangeName also checks the module type, and
 * canOpenPrivacyShutterOnDisarmedDevice admits two named roles. The constructor rejects a null
 * module.
 */
package com.lansalor.devices.camera;

import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.module.BaseArloDeviceModule;

public class ArloSmartPermissions {

    /**
     * The module whose role backs every check; set only in the constructor.
     */
    private BaseArloDeviceModule deviceModule;

    /**
     * A null module throws IllegalArgumentException with no message, so no instance exists without
     * a module.
     */
    public ArloSmartPermissions(BaseArloDeviceModule deviceModule) throws IllegalArgumentException {
        this.deviceModule = deviceModule;
        if(deviceModule == null) {
            throw new IllegalArgumentException();
        }
    }

    public boolean canRecord() {
        // A "!= USER" check admits OWNER, ADMIN, any other role value and a null role; only USER
        // is refused.
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canSnapshot() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canTalk() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canPlayPause() {
        // Returns true without reading the role, so even USER gets this feature.
        return true;
    }

    public boolean canLibFilter() {
        return true;
    }

    public boolean canLibFavorite() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canLibPlayBack() {
        return true;
    }

    public boolean canLibShare() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canLibDownload() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canLibDonate() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canLibDelete() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canConfig() {
        // An "== OWNER" check refuses ADMIN and a null role as well as USER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeName() {
        // A chime or doorbell as USER yields false, since both operands are false; a module of any
        // other type as USER yields true through the first operand; a chime as ADMIN yields true
        // through the second.
        return !(deviceModule instanceof ChimeInfo || deviceModule instanceof DoorbellInfo) || deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLED() {
        return true;
    }

    public boolean canAdjustPrivacyMode() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canRemove() {
        return true;
    }

    public boolean canSeeConnection() {
        return true;
    }

    public boolean canChangeConnection() {
        // Seeing the connection is open to every role, but changing it needs OWNER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canSeeBattery() {
        return true;
    }

    public boolean canChangeResolutionAndBatteryUsage() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeAutoStream() {
        return true;
    }

    public boolean canChangeNightVision() {
        // Night vision and microphone need OWNER, while canChangeSpeaker admits any role but USER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeMicrophone() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeSpeaker() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canSeeWiFiNetwork() {
        // Showing the WiFi network needs OWNER, stricter than canSeeDeviceInfo.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canAdjustMotionSensivity() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeActivityZones() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangePrivacyZones() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeBrightness() {
        return true;
    }

    public boolean canChangeZoomAndCrop() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canInverImage() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canRestart() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canSeeDeviceInfo() {
        // Device info, storage and device updates admit any role but USER.
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeStorage() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeTimezone() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUseMotionDetectionTest() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUseCameraPositioning() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUsePrivacyShutterTest() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canOpenPrivacyShutterOnDisarmedDevice() {
        // Names OWNER and ADMIN outright, so unlike the "!= USER" checks, any other role and a
        // null role are refused.
        return deviceModule.getUserRole() == USER_ROLE.OWNER || deviceModule.getUserRole() == USER_ROLE.ADMIN;
    }

    public boolean canEditArloSmart() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canAddArloSmart() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUpdateDevice() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canSeeSensorTimeline() {
        return true;
    }

    public boolean canSeeBasestation() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canScheduleSwitch() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canScheduleEdit() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canModesSee() {
        // Seeing modes needs OWNER while canModesSwitch admits any role but USER, so an ADMIN can
        // switch modes even though canModesSee returns false.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canModesSwitch() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canModesCreate() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canModesDelete() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canModesEdit() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canRulesSee() {
        // All four rule checks need OWNER, so there is no partial rule access for ADMIN.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canRulesCreate() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canRulesDelete() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canRulesEdit() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canSettingsSee() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canSettingsChangeTimezone() {
        // Same condition as canChangeTimezone; the two are independent methods with identical
        // results.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canDeactivate() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canAdjustLighting() {
        // Lighting is open to every role, while canAdjustFlicker needs OWNER.
        return true;
    }

    public boolean canAdjustFlicker() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUseMusicPlayer() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canAdjustFloodlight() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canEditSensorTimeline() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canUseNightLight() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canUseAlertSettings() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canUpgradeArloMobile() {
        // Needs OWNER, unlike the "!= USER" checks before it.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUseGeofencing() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canEditGeofencing() {
        // Using geofencing admits any role but USER, while editing it needs OWNER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }


    public boolean canViewLightCard() {
        // This check and the eight that follow, through canChangeLight, all admit any role but
        // USER.
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLightBrightness() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLightColor() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLightBeamWidth() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLightFlashCycle() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLightPIRSensitivity() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLightDuration() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeDuskToDawn() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeLight() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canUseLightMotionDetectionTest() {
        // Both light detection tests need OWNER, matching canUseMotionDetectionTest.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUseLightRangeDetectionTest() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeFieldOfView() {
        // Field of view, spotlight, auto HDR and video mode all need OWNER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeSpotlight() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeAutoHDR() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeVideoMode() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canUseDeviceUtilities() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeMotionAudioSettings() {
        // Motion audio settings need OWNER, while silent mode admits any role but USER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canChangeSilentModeSettings() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeChimeMelody() {
        // Chime melody, traditional chime setup and doorbell audio admit any role but USER.
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canSetupTraditionalChime() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangeDoorbellAudioSettings() {
        return deviceModule.getUserRole() != USER_ROLE.USER;
    }

    public boolean canChangePairedDevices() {
        // Paired devices, the best local live-streaming setting and auto zoom and tracking all
        // need OWNER.
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canSeeBestLocalLiveStreamingSetting() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }

    public boolean canSeeAutoZoomAndTracking() {
        return deviceModule.getUserRole() == USER_ROLE.OWNER;
    }
}
