/*
 * Declares what a location exposes: its gateway device and ids, the caller's role and permissions,
 * a keyed collection of modes (including the armed, disarmed and active ones), and schedule state.
 * It also holds a mode and a rule that are being created, each through a paired getter and setter.
 */
package com.lansalor.devices.modes;

import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.schedule.Schedule;

import java.util.Map;

public interface BaseLocation {

    boolean isAdminRole();

    String getLocationGatewayDeviceId();

    String getLocationGatewayUniqueId();

    String getLocationGatewayModelId();

    BaseMode getArmedMode();

    BaseMode getDisarmedMode();

    BaseMode getCreatingMode();

    void setCreatingMode(BaseMode creatingMode);

    BaseRule getCreatingRule();

    void setCreatingRule(BaseRule creatingRule);

    void addMode(BaseMode baseMode);

    /**
     * Modes are removed by key, so removeMode and getMode take the same key that indexes getModes,
     * while getModeById takes a mode id instead.
     */
    void removeMode(String modeKey);

    BaseMode getModeById(String modeId);

    BaseMode getMode(String modeKey);

    BaseMode getActiveMode();

    Map<String, BaseMode> getModes();

    boolean isModeNameFree(String modeName, String modeId);

    boolean isModeOverridden();

    Schedule getLegacySchedule();

    void setLegacySchedule(Schedule legacySchedule);

    boolean isFriendRole();

    boolean isOwnerRole();

    GatewayArloSmartDevice getGatewayDevice();

    int getLocationDrawableId();

    ArloSmartPermissions getPermissions();

    boolean isScheduleActive();

    boolean hasSchedules();

    String getName();

    boolean hasAutomation();
}
