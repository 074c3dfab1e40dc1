/*
 * Parses one entry of the FeaturesModel map into an optional enable flag and optional smart and
 * plan sections, and leaves each one null when its key is absent. If smartFeatures or planFeatures
 * is present but is not a JSON object, getJSONObject throws a JSONException that is passed up to
 * the caller.
 */
package com.lansalor.app.arlosmart;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureModel {

    /**
     * This field can be null, TRUE or FALSE, and getArloSmartEnabled returns it unchanged.
     */
    private Boolean arloSmartEnabled; // NOTE: null unless the JSON has the key
    private SmartFeaturesModel smartFeatures;
    private PlanFeaturesModel planFeatures;

    public FeatureModel(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("arloSmartEnabled")) {
            // optBoolean's false default applies only when the key exists but cannot be read as a
            // boolean; for example, "arloSmartEnabled": "yes" gives false.
            arloSmartEnabled = jsonObject.optBoolean("arloSmartEnabled", false);
        }

        if (jsonObject.has("smartFeatures")) {
            smartFeatures = new SmartFeaturesModel(jsonObject.getJSONObject("smartFeatures"));
        }

        if (jsonObject.has("planFeatures")) {
            planFeatures = new PlanFeaturesModel(jsonObject.getJSONObject("planFeatures"));
        }
    }

    public Boolean getArloSmartEnabled() {
        return arloSmartEnabled;
    }

    public boolean isArloSmartEnabled() {
        // A null flag counts as not enabled here.
        return Boolean.TRUE == arloSmartEnabled;
    }

    public void setArloSmartEnabled(Boolean arloSmartEnabled) {
        this.arloSmartEnabled = arloSmartEnabled;
    }

    public SmartFeaturesModel getSmartFeatures() {
        return smartFeatures;
    }

    public void setSmartFeatures(SmartFeaturesModel smartFeatures) {
        this.smartFeatures = smartFeatures;
    }

    public PlanFeaturesModel getPlanFeatures() {
        return planFeatures;
    }

    public void setPlanFeatures(PlanFeaturesModel planFeatures) {
        this.planFeatures = planFeatures;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeatureModel that = (FeatureModel) o;
        return Objects.equals(arloSmartEnabled, that.arloSmartEnabled)
                && Objects.equals(smartFeatures, that.smartFeatures)
                && Objects.equals(planFeatures, that.planFeatures);
    }

    @Override
    public int hashCode() {
        return Objects.hash(arloSmartEnabled, smartFeatures, planFeatures);
    }

}
