/*
 * Holds one process-wide set of automation locations, reached through getInstance, which creates
 * the instance on first use. fetchAutomationConfiguration starts a tracked loader. On success, the
 * loaded set replaces the held locations after any in-progress creating mode or rule is carried
 * over, a data model refresh event fires, and the optional response processor is told. Read
 * methods filter locations by whether their gateway supports automation, and the remove methods
 * change rules and locations in place. reset cancels each pending loader, drops the instance, and
 * restores the static version fields to -1 and 1.
 */
package com.lansalor.app.automation.config;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.ArloMode;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArloAutomationConfig {

    private static final String TAG_LOG = ArloAutomationConfig.getInstance().getClass().getSimpleName();
    private static ArloAutomationConfig sInstance = null;
    /**
     * Reassigned to the loaded set on each successful load, while removeLocation and
     * removeRulesForDeviceId change the current set in place.
     */
    private Set<ArloLocation> locations = new HashSet<>();
    /**
     * Stays -1 until setVersion is called, and reset puts it back to -1.
     */
    public static long version =-1;
    public static Integer schemaVersion = 1;

    /**
     * A copy-on-write set, so loader callbacks that remove themselves cannot disturb the loop in
     * reset that cancels the remaining loaders.
     */
    private Set<AutomationConfigLoader> configLoaders = new CopyOnWriteArraySet<>();

    private ArloAutomationConfig() { }

    /**
     * After reset, the next call builds a new instance whose location set is empty.
     */
    public static ArloAutomationConfig getInstance() {
        if (sInstance == null) {
            sInstance = new ArloAutomationConfig();
        }

        return sInstance;
    }

    /**
     * Builds a new list on each call. A location is kept when DeviceUtils knows no gateway for it
     * or its gateway reports automation support.
     */
    public ArrayList<ArloLocation> getEnabledLocations() {
        return Stream.of(this.locations)
          .filter(location ->
            this.isAutomationSupportedForGateway(location.getLocationGatewayUniqueId())
          )
          .collect(Collectors.toCollection(ArrayList::new));
    }

    @Nullable
    public ArloLocation getLocationById(String id) {
        // Searches only enabled locations and compares ids case-insensitively, so a location on a
        // gateway without automation support yields null.
        for (ArloLocation location : getEnabledLocations()) {
            if (location.getLocationInfo().getLocationId().equalsIgnoreCase(id)) {
                return location;
            }
        }

        return null;
    }

    /**
     * Each fetch gets its own tracked loader so that reset() can cancel it. On success the loaded
     * locations replace the current set before rp is notified, so onHttpFinished sees the new
     * locations.
     */
    public void fetchAutomationConfiguration(@Nullable IAsyncResponseProcessor rp) {
        AutomationConfigLoader configLoader = new AutomationConfigLoader();
        this.configLoaders.add(configLoader);

        // Both callbacks untrack the loader before doing anything else, so a later reset does not
        // try to cancel a loader that has finished.
        configLoader.fetchAutomationConfiguration(devices -> {
            this.configLoaders.remove(configLoader);
            Unit result = this.onConfigurationLoaded(devices);
            if (rp != null) {
                // The status code is 0 for both outcomes; only the boolean and the error tell
                // success from failure.
                rp.onHttpFinished(true, 0, null);
            }
            return result;
        }, error -> {
            this.configLoaders.remove(configLoader);
            if (rp != null) {
                rp.onHttpFinished(false, 0, error);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The loader hands over a wildcard set, hence the cast. The event fires after the swap, so
     * listeners read the new locations.
     */
    private Unit onConfigurationLoaded(Set<? extends ArloLocation> locations) {
        this.locations = copyLocationsWithCreatingModeRule((Set<ArloLocation>) locations);
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.AUTOMATION_REFRESHED);
        return Unit.INSTANCE;
    }

    /**
     * Changes and returns newLocations; old locations only supply state. Example: if old location
     * "A" has a creating rule and the loaded set holds "a", both the rule and the old creating
     * mode (even if null) are copied onto "a". Old locations with no creating state, or with no
     * match, are skipped.
     */
    private Set<ArloLocation> copyLocationsWithCreatingModeRule(Set<ArloLocation> newLocations) {
        for (ArloLocation oldLocation : this.locations) {
            // carry the creating mode and rule of an existing location over to the matching loaded location
            if (oldLocation.getCreatingMode() != null || oldLocation.getCreatingRule() != null) {
                String oldLocationId = oldLocation.getLocationInfo().getLocationId();
                for (ArloLocation newLocation : newLocations) {
                    if (oldLocationId.equalsIgnoreCase(newLocation.getLocationInfo().getLocationId())) {
                        newLocation.setCreatingMode(oldLocation.getCreatingMode());
                        newLocation.setCreatingRule(oldLocation.getCreatingRule());
                        // Only the first matching loaded location receives the state.
                        break;
                    }
                }
            }
        }

        return newLocations;
    }

    private boolean isAutomationSupportedForGateway(String locationGatewayUniqueId) {
        GatewayArloSmartDevice gatewayArloSmartDevice =
          DeviceUtils.getInstance().getGatewayArloSmartDeviceByUniqueId(locationGatewayUniqueId);

        // An unknown gateway counts as supported, so its locations stay visible.
        return gatewayArloSmartDevice == null || gatewayArloSmartDevice.hasAutomationSupport();
    }

    public static long getVersion() {
        return version;
    }

    public static void setVersion(long version) {
        ArloAutomationConfig.version = version;
    }

    /**
     * Serialises every held location, not only enabled ones, under a "locations" key. On an
     * exception the error is logged and the returned object may lack that key.
     */
    public JSONObject getJSONObject() {
        JSONObject info = new JSONObject();

        try {
            JSONArray locationsArray = new JSONArray();

            for (ArloLocation location : locations) {
                locationsArray.put(location.getJSONObject());
            }

            info.put("locations", locationsArray);

        } catch (Exception ex) {
            ArloLog.d(TAG_LOG, "APD getJSONObject Exception: " + ex.getMessage(), true);
        }

        return info;
    }

    /**
     * Cancels and forgets each pending loader before dropping the instance, then restores both
     * static version fields to their defaults.
     */
    static public void reset() {
        if (sInstance != null) {
            for (AutomationConfigLoader configLoader : sInstance.configLoaders) {
                configLoader.cancelLoading();
            }

            sInstance.configLoaders.clear();
        }
        sInstance = null;
        version = -1;
        schemaVersion = 1;
    }

    /**
     * Covers all held locations, including those whose gateway lacks automation support.
     */
    public List<BaseMode> getCustomModes() {
        List<BaseMode> customModes = new ArrayList<>();
        for(ArloLocation location: locations) {
            for(BaseMode mode : location.getModes().values()) {
                if (mode.getModeType() == ArloMode.ModeType.CUSTOM) {
                    customModes.add(mode);
                }
            }
        }
        return customModes;
    }

    /**
     * Scans only custom and armed modes. Each mode is cast to ArloMode before its type is checked.
     */
    public void removeRulesForDeviceId(String uniqueId) {
        for (ArloLocation location : locations) {
            for(BaseMode mm : location.getModes().values()) {
                ArloMode m = (ArloMode) mm;
                if(m.getModeType() == ArloMode.ModeType.CUSTOM || m.getModeType() == ArloMode.ModeType.ARMED) {
                    // removes rules triggered by the device and the device's actions from the other rules
                    Iterator<BaseRule> it = m.getRules().iterator();
                    while (it.hasNext()) {
                        ArloRule r = (ArloRule) it.next();
                        boolean removedRule= false;
                        // An exact match on the trigger device drops the whole rule. Otherwise
                        // only that device's actions are removed and the rule stays.
                        if(r.getTriggerDeviceId().contentEquals(uniqueId)){
                            removedRule = true;
                        } else {
                            r.removeDeviceActions(uniqueId);
                        }

                        if(removedRule) {
                            try {
                                // The rule is removed through the iterator, then the mode is
                                // passed back to addMode. An exception from either step is logged
                                // and the scan goes on to the next rule.
                                it.remove();
                                location.addMode(m);
                            } catch (Exception ex) {
                                ArloLog.d(TAG_LOG, ex.getMessage(), true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes only the first location whose id matches exactly, which is case-sensitive, unlike
     * getLocationById. The break stops iteration right after the removal.
     */
    public void removeLocation(String id) {
        for (ArloLocation location : locations) {
            if (location.getLocationInfo().getLocationId().contentEquals(id)) {
                locations.remove(location);
                break;
            }
        }
    }
}
