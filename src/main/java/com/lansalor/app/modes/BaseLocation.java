/*
 * Contract for a location that owns a map of modes keyed by string, looked up by name or by id,
 * added and removed, with queries for its armed, disarmed and active modes. It also exposes its
 * gateway device and identifiers, name, role checks, permissions and schedules. It holds a mode
 * and a rule under creation through paired getters and setters.
 */
package com.lansalor.app.modes;

import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.schedule.Schedule;

import java.util.Map;
import com.lansalor.devices.modes.BaseRule;

public interface BaseLocation {

    BaseMode getCreatingMode();

    void setCreatingMode(BaseMode mode);

    BaseRule getCreatingRule();

    void setCreatingRule(BaseRule rule);

    GatewayArloSmartDevice getGatewayDevice();

    String getName();

    Schedule getLegacySchedule();

    void setLegacySchedule(Schedule legacySchedule);

    boolean isScheduleActive();

    boolean hasSchedules();

    BaseMode getArmedMode();

    BaseMode getDisarmedMode();

    int getLocationDrawableId();

    boolean hasAutomation();

    BaseMode getMode(String mode);

    BaseMode getModeById(String id);

    boolean isAdminRole();

    boolean isOwnerRole();

    boolean isFriendRole();

    boolean isModeNameFree(String modeName, String originalModeId);

    void addMode(BaseMode mode);

    void removeMode(String modeId);

    ArloSmartPermissions getPermissions();

    Map<String, BaseMode> getModes();

    String getLocationGatewayModelId();

    String getLocationGatewayDeviceId();

    String getLocationGatewayUniqueId();

    BaseMode getActiveMode();

    boolean isModeOverridden();

}
