/*
 * Holds the parsed feature, engagement and overlay settings taken from one JSON object. The
 * constructor checks each known top-level key on its own and hands its value to a dedicated
 * parser, adapter or model constructor. A missing key, or a value of the wrong JSON type, leaves
 * that field null and does not stop the other sections from being parsed. The getters then answer
 * lookups by device, location or user id from those results, and return null whenever the matching
 * section was never parsed. Equality and hashing cover only five of the ten fields.
 */
package com.lansalor.app.arlosmart;

import com.lansalor.app.arlosmart.access.FeatureAccess;
import com.lansalor.app.arlosmart.access.FeaturesAccessManager;
import com.lansalor.app.arlosmart.access.FeaturesAccessManagerAdapter;
import com.lansalor.app.arlosmart.access.global.GlobalFeature;
import com.lansalor.app.arlosmart.access.global.GlobalFeatureLocationInfo;
import com.lansalor.app.arlosmart.access.global.GlobalFeaturesAdapter;
import com.lansalor.app.arlosmart.access.global.SharedGlobalFeaturesAdapter;
import com.lansalor.app.arlosmart.engagements.DeviceEngagementsPendingParser;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingParser;
import com.lansalor.app.arlosmart.locations.FeatureLocationInfo;
import com.lansalor.app.arlosmart.locations.LocationBasedFeature;
import com.lansalor.app.arlosmart.locations.LocationsBasedGlobalFeatures;
import com.lansalor.app.arlosmart.overlaymessages.data.DeviceOverlayParser;
import com.lansalor.app.arlosmart.overlaymessages.data.OverlayModel;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.logger.ArloLog;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArloSmartModel {

    private EngagementsPendingModel engagementsPending;
    /**
     * Keyed by the device id passed to getDeviceEngagementsPending.
     */
    private Map<String, EngagementsPendingModel> deviceEngagementsPending;

    /**
     * Built when either location key is present, so one of its two halves may be null.
     */
    private LocationsBasedGlobalFeatures locationsBasedGlobalFeatures;
    /**
     * Keyed by the device id passed to getDeviceOverlay.
     */
    private Map<String, OverlayModel> deviceOverlay;
    private FeatureAvailabilityOnMaxCamerasModel featureAvailabilityOnMaxCameras;
    private FeaturesModel features;
    private VideoFeaturesModel videoFeatures;
    private FeaturesAccessManager<FeatureAccess> featuresAccessManager;
    private Set<GlobalFeature> ownerGlobalFeatures;
    /**
     * Keyed by user id and read by getGlobalFeatureLocationInfoByUserId.
     */
    private Map<String, GlobalFeatureLocationInfo> sharedGlobalFeatures;

    public ArloSmartModel(JSONObject object) {
        // The whole input object is logged before any parsing starts.
        ArloLog.d("ArloSmartModel", "Arlo Smart JSON: " + object.toString(), true);
        // engagementsPending
        if (object.has("engagementsPending")) {
            EngagementsPendingParser engagementsPendingParser = new EngagementsPendingParser();
            // optJSONObject returns null when the value is not an object, so "engagementsPending":
            // [] leaves the field null instead of throwing.
            JSONObject engagementsPendingJSONObject = object.optJSONObject("engagementsPending");
            if (engagementsPendingJSONObject != null) {
                Map<Engagement, Boolean> items = engagementsPendingParser.parse(engagementsPendingJSONObject);
                engagementsPending = new EngagementsPendingModel(items);
            }
        }

        // deviceEngagementsPending
        if (object.has("deviceEngagementsPending")) {
            JSONObject deviceEngagementsPendingJSONObject =
                    object.optJSONObject("deviceEngagementsPending");
            if (deviceEngagementsPendingJSONObject != null) {
                DeviceEngagementsPendingParser parser = new DeviceEngagementsPendingParser();
                deviceEngagementsPending = parser.parseDeviceEngagements(deviceEngagementsPendingJSONObject);
            }
        }

        // locationBasedOwnerGlobalFeatures / locationBasedSharedGlobalFeatures
        if (object.has("locationBasedOwnerGlobalFeatures")
                || object.has("locationBasedSharedGlobalFeatures")) {
            // For example, when only locationBasedOwnerGlobalFeatures is present, the shared side
            // is passed as null and the combined object is still built.
            JSONObject locationBasedOwnerGlobalFeatures =
                    object.has("locationBasedOwnerGlobalFeatures") ?
                            object.optJSONObject("locationBasedOwnerGlobalFeatures") : null;
            JSONObject locationBasedSharedGlobalFeatures =
                    object.has("locationBasedSharedGlobalFeatures") ?
                            object.optJSONObject("locationBasedSharedGlobalFeatures") : null;
            locationsBasedGlobalFeatures = new LocationsBasedGlobalFeatures(
                    locationBasedOwnerGlobalFeatures, locationBasedSharedGlobalFeatures);
        }

        // deviceOverlayDisplay
        if (object.has("deviceOverlayDisplay")) {
            JSONObject deviceOverlayJSONObject =
                    object.optJSONObject("deviceOverlayDisplay");
            if (deviceOverlayJSONObject != null) {
                DeviceOverlayParser parser = new DeviceOverlayParser();
                deviceOverlay = parser.parseDeviceOverlay(deviceOverlayJSONObject);
            }
        }

        // featureAvailabilityOnMaxCameras
        if (object.has("featureAvailabilityOnMaxCameras")) {
            JSONObject jsonObject = object.optJSONObject("featureAvailabilityOnMaxCameras");
            if (jsonObject != null) {
                featureAvailabilityOnMaxCameras = new FeatureAvailabilityOnMaxCamerasModel(jsonObject);
            }
        }

        // features
        if (object.has("features")) {
            JSONObject jsonObject = object.optJSONObject("features");
            if (jsonObject != null) {
                // A JSONException from FeaturesModel is logged and leaves features null, and the
                // sections after this one are still parsed.
                try {
                    features = new FeaturesModel(jsonObject);
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(this.getClass()), e.getMessage());
                }
            }
        }

        // videoFeatures
        if (object.has("videoFeatures")) {
            JSONArray jsonArray = object.optJSONArray("videoFeatures");
            if (jsonArray != null) {
                try {
                    // A JSONException here is handled the same way and leaves videoFeatures null.
                    videoFeatures = new VideoFeaturesModel(jsonArray);
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(this.getClass()), e.getMessage());
                }
            }
        }

        // featureAccess
        if (object.has("featureAccess")) {
            JSONObject jsonObject = object.optJSONObject("featureAccess");
            if (jsonObject != null) {
                FeaturesAccessManagerAdapter featuresAccessManagerAdapter =
                        new FeaturesAccessManagerAdapter();
                // The adapter turns the featureAccess object into the access manager returned by
                // getFeaturesAccessManager.
                featuresAccessManager = featuresAccessManagerAdapter.convert(jsonObject);
            }
        }

        // ownerGlobalFeatures
        if (object.has("ownerGlobalFeatures")) {
            JSONArray jsonArray = object.optJSONArray("ownerGlobalFeatures");
            if (jsonArray != null) {
                GlobalFeaturesAdapter globalFeaturesAdapter = new GlobalFeaturesAdapter();
                // This section is a JSON array, which the adapter converts into a set of features.
                ownerGlobalFeatures = globalFeaturesAdapter.convert(jsonArray);
            }
        }

        // sharedGlobalFeatures
        if (object.has("sharedGlobalFeatures")) {
            JSONArray jsonArray = object.optJSONArray("sharedGlobalFeatures");
            if (jsonArray != null) {
                // The shared adapter wraps a GlobalFeaturesAdapter and produces a map keyed by
                // user id.
                SharedGlobalFeaturesAdapter sharedGlobalFeaturesAdapter =
                        new SharedGlobalFeaturesAdapter(new GlobalFeaturesAdapter());
                sharedGlobalFeatures = sharedGlobalFeaturesAdapter.convert(jsonArray);
            }
        }
    }

    public EngagementsPendingModel getEngagementsPending() {
        return engagementsPending;
    }

    public EngagementsPendingModel getDeviceEngagementsPending(String SUID) {
        // Null comes back both when the section was never parsed and when the SUID is not in the
        // map.
        if (deviceEngagementsPending != null) {
            return deviceEngagementsPending.get(SUID);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when neither location key was present.
     */
    public List<LocationBasedFeature> getLocationBasedGlobalFeatures(String id) {
        if (locationsBasedGlobalFeatures != null) {
            return locationsBasedGlobalFeatures.getLocationFeaturesById(id);
        }
        return null;
    }

    public FeatureLocationInfo getFeatureLocationInfoById(String id) {
        if (locationsBasedGlobalFeatures != null) {
            return locationsBasedGlobalFeatures.getFeatureLocationInfoById(id);
        }
        return null;
    }

    public GlobalFeatureLocationInfo getGlobalFeatureLocationInfoByUserId(String userId) {
        if (sharedGlobalFeatures != null) {
            // With null as the default, this behaves exactly like get(userId).
            return sharedGlobalFeatures.getOrDefault(userId, null);
        }
        return null;
    }

    public List<LocationBasedFeature> getAllLocationsBasedGlobalFeatures() {
        if (locationsBasedGlobalFeatures != null) {
            // Returns null, not an empty list, when neither location key was present.
            return locationsBasedGlobalFeatures.getAllFeaturesForAllLocations();
        }
        return null;
    }

    public OverlayModel getDeviceOverlay(String SUID) {
        // Null comes back both when the section was never parsed and when the SUID has no overlay.
        if (deviceOverlay != null) {
            return deviceOverlay.get(SUID);
        }
        return null;
    }

    public void setEngagementsPending(EngagementsPendingModel engagementsPending) {
        this.engagementsPending = engagementsPending;
    }

    public FeatureAvailabilityOnMaxCamerasModel getFeatureAvailabilityOnMaxCameras() {
        return featureAvailabilityOnMaxCameras;
    }

    public void setFeatureAvailabilityOnMaxCameras(
            FeatureAvailabilityOnMaxCamerasModel featureAvailabilityOnMaxCameras) {
        this.featureAvailabilityOnMaxCameras = featureAvailabilityOnMaxCameras;
    }

    public FeaturesModel getFeatures() {
        return features;
    }

    public void setFeatures(FeaturesModel features) {
        this.features = features;
    }

    public VideoFeaturesModel getVideoFeatures() {
        return videoFeatures;
    }

    public FeaturesAccessManager<FeatureAccess> getFeaturesAccessManager() {
        return featuresAccessManager;
    }

    public Set<GlobalFeature> getOwnerGlobalFeatures() {
        return ownerGlobalFeatures;
    }

    public Map<String, GlobalFeatureLocationInfo> getSharedGlobalFeatures() {
        return sharedGlobalFeatures;
    }

    /**
     * Only engagementsPending, featureAvailabilityOnMaxCameras, features, videoFeatures and
     * featuresAccessManager are compared, so two models that differ only in device engagements,
     * location features, overlays or global features compare as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArloSmartModel that = (ArloSmartModel) o;
        return Objects.equals(engagementsPending, that.engagementsPending)
                && Objects.equals(featureAvailabilityOnMaxCameras,
                that.featureAvailabilityOnMaxCameras)
                && Objects.equals(features, that.features)
                && Objects.equals(videoFeatures, that.videoFeatures)
                && Objects.equals(featuresAccessManager, that.featuresAccessManager);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal models give equal hashes.
        return Objects.hash(engagementsPending, featureAvailabilityOnMaxCameras, features, videoFeatures,
                featuresAccessManager);
    }

}
