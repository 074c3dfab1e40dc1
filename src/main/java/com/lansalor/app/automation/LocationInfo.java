/*
 * Holds one user location: its id, name, coordinates, radius, address and type. It is read from
 * server JSON with a nested "geoLocation" object and written back in two JSON shapes, a setup form
 * and a full form. When the stored name is empty, getLocationName falls back to the name of the
 * gateway device whose unique id equals locationId.
 */
package com.lansalor.app.automation;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public class LocationInfo {

    private String TAG_LOG = LocationInfo.class.getSimpleName();
    private String locationId = "";
    private String locationName;
    private double latitude;
    private double longitude;
    private long radius;
    private String address = "";
    private String locationType = "";

    public LocationInfo() {
        this.locationName = "";
    }

    /**
     * locationId, address and locationType keep their empty-string defaults with this constructor.
     */
    public LocationInfo(String locationName, double latitude, double longitude, long radius){
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * A null or empty stored name is replaced by the matching gateway's device name. If no such
     * device exists, the stored null or empty value is returned.
     */
    public String getLocationName() {
        String finalLocationName=locationName;
        if(locationName == null || locationName.isEmpty()) {
            GatewayArloSmartDevice basestation = DeviceUtils.getInstance().getDeviceByUniqueId(locationId, GatewayArloSmartDevice.class);
            if(basestation != null){
                finalLocationName = basestation.getDeviceName();
            }
        }
        return finalLocationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getRadius() {
        return radius;
    }

    public void setRadius(long radius) {
        this.radius = radius;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * Uses the fallback name from getLocationName and leaves out locationType. locationId is added
     * only when it is neither null nor empty, ignoring case.
     */
    public JSONObject getSetupJSONObj(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", getLocationName());
            jsonObject.put("latitude", getLatitude());
            jsonObject.put("longitude", getLongitude());
            jsonObject.put("radius",getRadius());
            jsonObject.put("address", getAddress());
            if(getLocationId() != null && (!getLocationId().equalsIgnoreCase(""))){
                jsonObject.put("locationId", getLocationId());
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, e.getMessage(), true);
        }
        return jsonObject;
    }

    /**
     * Top-level keys carry id, name and type, while the coordinates, radius and address sit under
     * "geoLocation". Absent keys keep the current values, and a failure partway leaves earlier
     * fields updated.
     */
    public void parseJSONObject(JSONObject object){
        try {
            if(object.has("locationType")){
                this.locationType = object.getString("locationType");
            }
            if(object.has("locationId")){
                this.locationId = object.getString("locationId");
            }
            if(object.has("locationName")){
                this.locationName = object.getString("locationName");
            }
            if(object.has("geoLocation")){
                JSONObject geoLocation = object.getJSONObject("geoLocation");
                if(geoLocation.has("latitude")){
                    this.latitude = geoLocation.getDouble("latitude");
                }
                if(geoLocation.has("longitude")){
                    this.longitude = geoLocation.getDouble("longitude");
                }
                if(geoLocation.has("radius")){
                    this.radius = geoLocation.getLong("radius");
                }
                if(geoLocation.has("address")){
                    this.address = geoLocation.getString("address");
                }
            }
        }catch (Exception e){
            ArloLog.d(TAG_LOG, e.getMessage(), true);
        }
    }

    /**
     * Copies the raw stored name, so an empty name stays empty in the copy.
     */
    public LocationInfo createCopy(){
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLocationName(locationName);
        locationInfo.setLatitude(latitude);
        locationInfo.setLongitude(longitude);
        locationInfo.setLocationId(locationId);
        locationInfo.setLocationType(locationType);
        locationInfo.setAddress(address);
        locationInfo.setRadius(radius);
        return locationInfo;
    }

    /**
     * Unlike createCopy, the name goes through getLocationName, so the gateway fallback name is
     * stored here.
     */
    public void set(LocationInfo locationInfo){
        this.locationId = locationInfo.getLocationId();
        this.locationName = locationInfo.getLocationName();
        this.latitude = locationInfo.getLatitude();
        this.longitude = locationInfo.getLongitude();
        this.locationType = locationInfo.getLocationType();
        this.address = locationInfo.getAddress();
        this.radius = locationInfo.getRadius();
    }

    /**
     * @param sendLocationId true to include locationId in the result
     */

    public JSONObject getJSONObject(boolean sendLocationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("locationName", locationName);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("radius", radius);
            jsonObject.put("address", address);
            jsonObject.put("locationType", locationType);
            if(sendLocationId) {
                jsonObject.put("locationId", locationId);
            }
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, e.getMessage(), true);
        }
        return jsonObject;
    }
}
