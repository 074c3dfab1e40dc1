/*
 * Keeps the account's smart devices in a map keyed by UUID. The map is filled from a JSON array
 * and edited by add and remove, and DeviceIdentifierUtils tells which entry is this phone.
 * Separately the manager holds the current UserSmartDevice, which is loaded lazily from the
 * database, saved or deleted there, and shared through updaters that use one lazily created update
 * processor. reset clears only this current-device side, not the device map.
 */
package com.lansalor.app.geo;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.account.UserSmartDevice;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDevicesManager implements CurrentSmartDeviceHolder
{
    private static String TAG = "SmartDevicesManager";

    private HashMap<String,GeoSmartDevice> smartDevices = new HashMap<String, GeoSmartDevice>();
    /**
     * Set by parseJsonArray and never cleared in this class, so it means "parsed at least once".
     */
    private boolean isReady = false;
    private UserSmartDevice currentSmartDevice;
    private UserSmartDeviceUpdateProcessor updateProcessor;

    /**
     * Exact, case-sensitive comparison against every stored device name.
     */
    private boolean isDeviceNameUsed(String name)
    {
        if(smartDevices != null) {
            for (GeoSmartDevice device : smartDevices.values()) {
                if (name.equals(device.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void parseJsonArray(JSONArray array)
    {
        // Replaces the map instead of merging, so devices absent from the new array disappear.
        smartDevices = new HashMap<>();
        for (int i = 0; i < array.length(); i++)
        {
            try
            {
                JSONObject jsonObject = array.getJSONObject(i);
                GeoSmartDevice smartDevice = new GeoSmartDevice(jsonObject);

                // With duplicate UUIDs, the first entry is kept unless it belongs to another user
                // and the new one belongs to the logged-in user. Example: B's copy, then the
                // current user A's copy of the same UUID, leaves A's copy stored.
                if (!smartDevices.containsKey(smartDevice.getUUID()) || (!smartDevices.get(smartDevice.getUUID()).getOwnerId().equals(VuezoneModel.getUserID())
                        && smartDevice.getOwnerId().equals(VuezoneModel.getUserID())))
                {
                    smartDevices.put(smartDevice.getUUID(), smartDevice);
                }
            } catch (JSONException e)
            {
                // A malformed entry is skipped and the rest of the array is still parsed.
                e.printStackTrace();
            }
        }
        // Set even when every entry failed to parse.
        isReady = true;
    }

    public void removeDevice(String uuid)
    {
        smartDevices.remove(uuid);
    }

    public boolean currentDeviceExist()
    {
        return smartDevices.containsKey(DeviceIdentifierUtils.getDeviceIdentifier());
    }

    public boolean isReady()
    {
        return isReady;
    }

    public void addDevice(GeoSmartDevice smartDevice)
    {
        smartDevices.put(smartDevice.getUUID(),smartDevice);
    }

    public GeoSmartDevice getCurrentDevice()
    {
        return smartDevices.get(DeviceIdentifierUtils.getDeviceIdentifier());
    }

    public GeoSmartDevice getSmartDevice(String uuid)
    {
        return smartDevices.get(uuid);
    }

    public List<GeoSmartDevice> getOtherDevices()
    {
        // Excludes this phone; order follows HashMap iteration and is not defined.
        List<GeoSmartDevice> devices = new ArrayList<>();
        for (GeoSmartDevice moreDevices : smartDevices.values())
        {
            if (!moreDevices.getUUID().equals(DeviceIdentifierUtils.getDeviceIdentifier()))
            {
                devices.add(moreDevices);
            }
        }
        return devices;
    }

    public List<GeoSmartDevice> getSmartDevices()
    {
        List<GeoSmartDevice> devices = new ArrayList<>();
        for (GeoSmartDevice moreDevices : smartDevices.values())
        {
            // This phone is inserted at index 0 so it always comes first; the others follow map
            // order.
            if (moreDevices.getUUID().equals(DeviceIdentifierUtils.getDeviceIdentifier()))
            {
                devices.add(0,moreDevices);
            } else {
                devices.add(moreDevices);
            }
        }
        return devices;
    }

    //just devices running the Arlo app
    public List<GeoSmartDevice> getArloSmartDevices()
    {
        // Only devices whose arloVersion contains "arlo" in any case, with this phone first when
        // it qualifies.
        List<GeoSmartDevice> devices = new ArrayList<>();
        for (GeoSmartDevice moreDevices : smartDevices.values())
        {
            if (moreDevices.isArloDevice()) {
                if (moreDevices.getUUID().equals(DeviceIdentifierUtils.getDeviceIdentifier())) {
                    devices.add(0, moreDevices);
                } else {
                    devices.add(moreDevices);
                }
            }
        }
        return devices;
    }


    public int getCount()
    {
        return smartDevices.size();
    }

    @Override
    public UserSmartDevice getCurrentSmartDevice()
    {
        // A blocking database read on first use. If nothing is stored, the field stays null and
        // each later call reads again.
        if(currentSmartDevice == null)
        {
            DatabaseModelController controller = new DatabaseModelController();
            currentSmartDevice = controller.getUserSmartDeviceBlocking();
            if(currentSmartDevice != null)
            {
                // Only a record loaded here gets this flag; one passed to setCurrentSmartDevice
                // does not.
                currentSmartDevice.setForceAddingToBE(true);
            }
        }
        return currentSmartDevice;
    }

    @Override
    public void setCurrentSmartDevice(UserSmartDevice currentSmartDevice)
    {
        // The field is updated before the async save, so getCurrentSmartDevice returns the new
        // value at once without waiting on the database.
        this.currentSmartDevice = currentSmartDevice;

        DatabaseModelController controller = new DatabaseModelController();
        controller.saveUserSmartDeviceAsync(this.currentSmartDevice,null);
    }

    public UserSmartDeviceUpdater getUserSmartDeviceUpdater()
    {
        // Passes the field directly rather than calling getCurrentSmartDevice, so no database load
        // happens here and the updater can receive null.
        return new UserSmartDeviceUpdater(getUpdateProcessor(),currentSmartDevice);
    }

    private UserSmartDeviceUpdateProcessor getUpdateProcessor()
    {
        if(updateProcessor == null)
        {
            // The processor gets this manager as its CurrentSmartDeviceHolder.
            updateProcessor = new UserSmartDeviceUpdateProcessor(this);
        }

        return updateProcessor;
    }

    public void reset()
    {
        if(updateProcessor != null)
        {
            // Cancelled and dropped, so the next getUpdateProcessor call builds a fresh one.
            updateProcessor.cancel();
            updateProcessor = null;
        }

        DatabaseModelController controller = new DatabaseModelController();
        controller.deleteUserSmartDeviceAsync(currentSmartDevice,null);
        // After this, the next getCurrentSmartDevice call goes back to the database.
        currentSmartDevice = null;
    }
}
