/*
 * Holds one integer per detection feature, read once in the constructor from a JSON object, with
 * -1 for any key that is missing. Lombok supplies the getters and setters for the fields, and
 * getPersonDetection is also written out by hand. Equality and hashing use all eight fields.
 */
package com.lansalor.app.arlosmart;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONObject;

public class FeatureAvailabilityOnMaxCamerasModel {

    @Getter
    @Setter
    private int personDetection;
    @Getter
    @Setter
    private int packageDetection;
    @Getter
    @Setter
    private int licensePlateDetection;
    @Getter
    @Setter
    private int glassBreakDetection;
    @Getter
    @Setter
    private int animalDetection;
    @Getter
    @Setter
    private int vehicleDetection;
    @Getter
    @Setter
    private int smokeCOAlarm;
    @Getter
    @Setter
    private int faceRecognition;

    public FeatureAvailabilityOnMaxCamerasModel(JSONObject object) {
        // The -1 default keeps a missing key apart from an explicit 0; for example,
        // {"personDetection": 3} gives personDetection 3 and leaves every other field at -1.
        personDetection = object.optInt("personDetection", -1);
        packageDetection = object.optInt("packageDetection", -1);
        licensePlateDetection = object.optInt("licensePlateDetection", -1);
        glassBreakDetection = object.optInt("glassBreakDetection", -1);
        animalDetection = object.optInt("animalDetection", -1);
        vehicleDetection = object.optInt("vehicleDetection", -1);
        smokeCOAlarm = object.optInt("smokeCOAlarm", -1);
        faceRecognition = object.optInt("faceRecognition", -1);
    }

    /**
     * Written out because Kotlin callers do not see the getter that Lombok generates.
     */
    public int getPersonDetection() {
        return personDetection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeatureAvailabilityOnMaxCamerasModel that = (FeatureAvailabilityOnMaxCamerasModel) o;
        // All eight counts must match for two models to be equal.
        return personDetection == that.personDetection
                && packageDetection == that.packageDetection
                && licensePlateDetection == that.licensePlateDetection
                && glassBreakDetection == that.glassBreakDetection
                && animalDetection == that.animalDetection
                && vehicleDetection == that.vehicleDetection
                && smokeCOAlarm == that.smokeCOAlarm
                && faceRecognition == that.faceRecognition;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares.
        return Objects.hash(personDetection, packageDetection, licensePlateDetection,
                glassBreakDetection, animalDetection, vehicleDetection,
                smokeCOAlarm, faceRecognition);
    }

}
