/*
 * Moves camera activity zones from firmware properties to the cloud, and chooses where zones are
 * read from. performActivityZoneMigrationForRequiredDevices walks every CameraInfo in the device
 * registry and migrates the ones that ask for it. migrateActivityZone reads the firmware zones,
 * maps each one to JSON and hands the array to HttpApi. The HttpApi callback records the outcome
 * on the camera and, on success, refreshes the repository cache and marks the camera migrated.
 * getActivityZones reads the cache for cloud cameras and the firmware properties for the rest.
 */
package com.lansalor.app.activityzones;

import com.lansalor.app.activityzones.domain.interactors.IsCameraUsingCloudActivityZonesInteractor;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper;
import com.lansalor.device.zones.domain.interactors.GetFirmwareActivityZonesInteractor;
import com.lansalor.device.zones.domain.interactors.IsWrongChangerForActivityZonesInteractor;
import com.lansalor.device.zones.domain.interactors.UpdateCacheCloudActivityZonesInteractor;
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;

import java.util.Map;

import org.json.JSONArray;

/**
 * Provided static util corresponding to activity zones
 */
public class ActivityZonesUtil {
    /**
     * Log tag for the exceptions caught in migrateActivityZone.
     */
    static String TAG_LOG = "ActivityZonesUtil";

    public static void performActivityZoneMigrationForRequiredDevices(
            ActivityZonesRepository activityZonesRepository, ActivityZoneMapper activityZoneMapper) {
        boolean shouldActivityZoneMigratedForCameraModel;
        for (CameraInfo cameraInfo : DeviceUtils.getInstance().getDevices(CameraInfo.class)) {
            // Cameras whose shouldMigrateActivityZone returns false are skipped and keep their
            // current flags.
            shouldActivityZoneMigratedForCameraModel = cameraInfo.shouldMigrateActivityZone();
            if (shouldActivityZoneMigratedForCameraModel) {
                migrateActivityZone(cameraInfo, activityZonesRepository, activityZoneMapper);
            }
        }
    }

    public static void migrateActivityZone(final CameraInfo cameraInfo,
                                           ActivityZonesRepository cloudActivityZonesRepository,
                                           ActivityZoneMapper activityZoneMapper) {
        try {
            final GetFirmwareActivityZonesInteractor firmwareActivityZonesUseCase =
                    new GetFirmwareActivityZonesInteractor();
            final Map<String, ActivityZone> activityZones = firmwareActivityZonesUseCase.invoke(cameraInfo);

            // An empty zone map sends no request, so neither migration flag on the camera changes.
            if (activityZones.size() > 0) {
                JSONArray activityZonesJsonArray = new JSONArray();
                for (String key : activityZones.keySet()) {
                    ActivityZone az = activityZones.get(key);
                    // Null values are skipped so the mapper never receives one, which means the
                    // array can hold fewer entries than the map.
                    if (az != null) {
                        activityZonesJsonArray.put(activityZoneMapper.map(az));
                    }
                }
                HttpApi.getInstance().migrateCloudActivityZone((success, statusCode, statusMessage) -> {
                    // The result is stored for failures too; only a success goes on to refresh the
                    // cache and set the migrated flag.
                    cameraInfo.setCloudActivityZonesMigrationSuccessful(success);
                    if (success) {
                        // The cache is filled from the camera's property zone map, not from the
                        // JSON array that was just sent.
                        UpdateCacheCloudActivityZonesInteractor updateCacheCloudActivityZonesInteractor =
                                new UpdateCacheCloudActivityZonesInteractor(
                                        cloudActivityZonesRepository,
                                        cameraInfo.getUniqueId(),
                                        cameraInfo.getPropertiesData().getMapActivityZones());
                        updateCacheCloudActivityZonesInteractor.invoke();
                        // This flag is set only after the cache update has run.
                        cameraInfo.setActivityZonesMigrated(true);
                    }
                }, cameraInfo, activityZonesJsonArray);
            }
        } catch (Exception exception) {
            // Any exception from reading, mapping or sending is logged and not rethrown, so the
            // migration loop above moves on to the next camera.
            ArloLog.d(TAG_LOG, exception.getMessage(), true);
        }
    }

    @Deprecated
    public static boolean isCameraUsingCloudActivityZones(ArloSmartDevice camera) {
        return new IsCameraUsingCloudActivityZonesInteractor().invoke(camera);
    }

    /**
     * Cameras on cloud activity zones answer from the repository's cache; the others from the
     * zones in their firmware properties. Never null.
     */
    public static Map<String, ActivityZone> getActivityZones(CameraInfo camera,
                                                             ActivityZonesRepository activityZonesRepository) {
        // For example, a camera that the interactor reports as using cloud zones is answered by
        // the repository cache under its unique id, and its firmware zones are never read.
        if (isCameraUsingCloudActivityZones(camera)) {
            return activityZonesRepository.getCachedActivityZones(camera.getUniqueId());
        }
        return new GetFirmwareActivityZonesInteractor().invoke(camera);
    }

    @Deprecated
    public static boolean isWrongChangerForActivityZones(CameraInfo camera) {
        return new IsWrongChangerForActivityZonesInteractor().invoke(camera);
    }
}
