/*
 * Builds a sorted list of base locations from two sources: provisioned base stations from
 * DeviceUtils, and the enabled locations from ArloAutomationConfig. Stations are first filtered by
 * role, by whether a provisioned camera is attached, and by whether the config already has a
 * location for their gateway. Entries whose gateway is an AP-mode chime are then dropped.
 */
package com.lansalor.app.modes.model;

import com.annimon.stream.Stream;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.utils.device.DeviceModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BaseLocationsRepository {
    public BaseLocationsRepository() {
    }

    public List<BaseLocation> getBaseLocations() {
        List<BaseStation> baseStations = DeviceUtils.getInstance().getDeviceStream()
                .select(BaseStation.class)
                .filter(base -> base.getState() == DEVICE_STATE.provisioned&&
                        base.getUserRole() != USER_ROLE.USER)
                .toList();
        for(Iterator<BaseStation> iterator = baseStations.iterator(); iterator.hasNext();) {
            BaseStation baseStation = iterator.next();
            // A station is dropped when no provisioned camera is attached and the user is not its
            // owner, or whenever the config has a location for its gateway id, because && binds
            // tighter than ||.
            if (DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class)
                    .noneMatch(camera -> camera.getParentId().equals(baseStation.getDeviceId())&&
                            camera.getState() == DEVICE_STATE.provisioned)&&
                    !baseStation.isOwnerRole() ||
                    ArloAutomationConfig.getInstance().getLocationById(baseStation
                            .getLocationGatewayUniqueId()) != null) {
                iterator.remove();
            }
        }
        List<BaseLocation> result = new ArrayList<>(baseStations);
        result.addAll(ArloAutomationConfig.getInstance().getEnabledLocations());
        // removeAll compares with equals, so every entry equal to a chime entry is removed too.
        result.removeAll(Stream.of(result)
                .filter(item -> DeviceModelUtils.isApModeChimeModelId(item
                        .getLocationGatewayModelId()))
                .toList());

        // Case-insensitive order, so "base-a" comes before "base-B".
        Collections.sort(result, (o1, o2) -> o1.getLocationGatewayUniqueId()
                .compareToIgnoreCase(o2.getLocationGatewayUniqueId()));

        return result;
    }
}
