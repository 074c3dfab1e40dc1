/*
 * Parses a JSON object whose values must all be objects into a map from each key to a
 * FeatureModel. ArloSmartModel looks entries up by device id through getModelByIdUniqueId.
 */
package com.lansalor.app.arlosmart;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesModel {

    private Map<String, FeatureModel> models;

    public FeaturesModel(JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        if (keys != null) {
            // An empty JSON object gives an empty map, not null.
            models = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not an object makes getJSONObject throw, which discards the
                // whole map; ArloSmartModel catches that and leaves its features null.
                FeatureModel featureModel = new FeatureModel(jsonObject.getJSONObject(key));
                models.put(key, featureModel);
            }
        }
    }

    public Map<String, FeatureModel> getModels() {
        return models;
    }

    public void setModels(Map<String, FeatureModel> models) {
        this.models = models;
    }

    public FeatureModel getModelByIdUniqueId(String uniqueID) {
        // Returns null both when no map is set and when the id has no entry.
        return models != null ? models.get(uniqueID) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeaturesModel that = (FeaturesModel) o;
        return Objects.equals(models, that.models);
    }

    @Override
    public int hashCode() {
        return Objects.hash(models);
    }

}
