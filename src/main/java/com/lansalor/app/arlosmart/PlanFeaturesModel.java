/*
 * Reads a plan's recording, streaming, library, data plan, PIN and monitoring settings from a JSON
 * object. Each optional key is read only when it is present, using strict get calls that throw
 * JSONException on values they cannot read, so one bad value fails the whole parse. Missing keys
 * leave the object fields null and the primitive fields false or 0. The constructor is
 * package-private, so only code in this package, such as FeatureModel, can build one.
 */
package com.lansalor.app.arlosmart;

import com.lansalor.app.arlosmart.security.LteDataPlan;
import com.lansalor.app.arlosmart.security.LteDataPlanAdapter;
import com.lansalor.app.service.property.PlanType;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanFeaturesModel {

    @Getter
    @Setter
    private ImageResolution eventRecordingResolution;
    @Getter
    private ImageResolution localStreamResolution;
    @Getter
    private PlanType planType;
    @Getter
    private boolean localRecording;
    @Getter
    private int libraryAccessDays;
    /**
     * This false is also used as the optBoolean default below, so a missing voicemail key leaves
     * it false.
     */
    private boolean voicemail = false;
    @Getter
    private boolean cvrEnabled;
    @Getter
    private LteDataPlan lteDataPlan;
    private boolean secondaryPin;

    /**
     * Final, so it is set exactly once in the constructor.
     */
    private final boolean professionalMonitoring;

    PlanFeaturesModel(JSONObject object) throws JSONException {
        if (object.has("eventRecordingResolution")) {
            eventRecordingResolution = ImageResolution.fromString(
                    object.getString("eventRecordingResolution"));
        }

        if (object.has("localLiveStreamingResolution")) {
            localStreamResolution = ImageResolution.fromString(
                    object.getString("localLiveStreamingResolution"));
        }

        if (object.has("planType")) {
            planType = PlanType.fromString(object.getString("planType"));
        }

        if (object.has("localRecording")) {
            localRecording = object.getBoolean("localRecording");
        }

        if (object.has("libraryAccessDays")) {
            libraryAccessDays = object.getInt("libraryAccessDays");
        }

        if (object.has("cvrEnabled")) {
            cvrEnabled = object.getBoolean("cvrEnabled");
        }

        // Unlike the keys above, a voicemail value of the wrong type does not throw; it falls back
        // to false.
        voicemail = object.optBoolean("voicemail", voicemail);

        // The isNull check skips an explicit JSON null, so lteDataPlan stays null instead of
        // getJSONObject throwing.
        if (object.has("lteDataPlan") && !object.isNull("lteDataPlan")) {
            LteDataPlanAdapter lteDataPlanAdapter = new LteDataPlanAdapter();
            lteDataPlan = lteDataPlanAdapter.convert(object.getJSONObject("lteDataPlan"));
        }

        if (object.has("secondaryPin")) {
            secondaryPin = object.getBoolean("secondaryPin");
        }

        // Only the integer 1 counts as enabled; for example, 0, 2 or a missing key all give false.
        professionalMonitoring = object.optInt("professionalMonitoring",
            0) == 1;
    }

    public boolean secondaryPinEnabled() {
        return secondaryPin;
    }

    public boolean hasVoicemail() {
        return voicemail;
    }

    public boolean isProfessionalMonitoringEnabled() {
        return professionalMonitoring;
    }

    public boolean isCvrEnabled() {
        return cvrEnabled;
    }

    public ImageResolution getEventRecordingResolution() {
        return eventRecordingResolution;
    }

    public ImageResolution getLocalStreamResolution() {
        return localStreamResolution;
    }

    public LteDataPlan getLteDataPlan() {
        return lteDataPlan;
    }

    public int getLibraryAccessDays() {
        return libraryAccessDays;
    }

    public boolean isLocalRecording() {
        return localRecording;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlanFeaturesModel that = (PlanFeaturesModel) o;
        // planType and professionalMonitoring are not compared, so two plans that differ only in
        // those fields are equal.
        return localRecording == that.localRecording
                && libraryAccessDays == that.libraryAccessDays
                && voicemail == that.voicemail
                && eventRecordingResolution == that.eventRecordingResolution
                && localStreamResolution == that.localStreamResolution
                && lteDataPlan == that.lteDataPlan
                && cvrEnabled == that.cvrEnabled
                && secondaryPin == that.secondaryPin;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares.
        return Objects.hash(eventRecordingResolution, localRecording, libraryAccessDays,
                voicemail, localStreamResolution, cvrEnabled, lteDataPlan, secondaryPin);
    }
}
