/*
 * Shows geofence enter or exit banners on camera video views. Location ids become base-station ids
 * through the GeoLocationManager. Each camera in the layout map whose parent base station is among
 * those ids gets a banner naming the location. The map is held by reference and can be swapped
 * through setVideoViewLayouts.
 */
package com.lansalor.app.geo;

import com.annimon.stream.Stream;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.externalservices.geo.GeoLocation;

import java.util.HashMap;
import java.util.List;

public class GeoVideoViewNotificationManager
{
    /**
     * Keyed by camera device id, the same id passed to DeviceUtils.getCamera and hideNotification.
     */
    private HashMap<String, VideoViewLayout> mVideoViewLayouts;


    public GeoVideoViewNotificationManager(HashMap<String, VideoViewLayout> videoViewLayouts)
    {
        mVideoViewLayouts = videoViewLayouts;
    }

    public void setVideoViewLayouts(HashMap<String, VideoViewLayout> videoViewLayouts)
    {
        mVideoViewLayouts = videoViewLayouts;
    }

    public void showNotification(List<String> locationIds, boolean entered)
    {
        GeoLocationManager locationManager = AppSingleton.getInstance().getGeoLocationManager();

        // Location ids with no known GeoLocation are filtered out before mapping to base-station
        // ids.
        List<String> baseStationUUID = Stream.of(locationIds).map(s -> locationManager.getGeoLocationById(s))
                .filter(geoLocation -> geoLocation != null).map(geoLocation -> geoLocation.getBSUID()).toList();

        for (String camera : mVideoViewLayouts.keySet())
        {
            BaseStation baseStation = DeviceUtils.getInstance().getCamera(camera).getParentBasestation();
            if (baseStation != null)
            {
                String uuid = baseStation.getUniqueId();
                if (uuid != null)
                {
                    if (baseStationUUID.contains(uuid))
                    {
                        // Looks the location up again, this time by base-station id, to get the
                        // name shown in the banner.
                        GeoLocation location = locationManager.getGeoLocation(uuid);
                        mVideoViewLayouts.get(camera).showGeoNotification(entered,location.getName());
                    }
                }
            }
        }
    }

    public void hideNotification(String deviceId)
    {
        // deviceId must be a key in the layout map.
        mVideoViewLayouts.get(deviceId).hideBottomNotification();
    }
}
