/*
 * Parses a feature-capability JSON object into flags, one per video, audio or general feature.
 * Most flags stay null when their key is absent and hold the parsed boolean when it is present, so
 * null ("not reported") stays distinct from false. The "videoFeatures" and "audioFeatures"
 * sections are required, because getJSONObject throws JSONException when either is missing;
 * "generalFeatures" is optional. The constructor also records in hasFeatures whether any section
 * had at least one key. Setters can change single flags afterwards, and equals and hashCode
 * compare all thirteen fields.
 */
package com.lansalor.app.arlosmart;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartFeaturesModel
{
    /**
     * These are boxed so that null can mean the key was absent from the JSON;
     * hasSmokeCoAlarmDetection and isAudioDetectionSupported depend on that difference.
     */
    private Boolean personDetection;
    private Boolean packageDetection;
    private Boolean vehicleDetection;
    private Boolean animalDetection;
    private Boolean licensePlateDetection;
    private Boolean otherVideo;
    private Boolean faceRecognition;
    private Boolean smokeCOAlarm;
    private Boolean glassBreakDetection;
    private Boolean otherAudio;
    /**
     * Always assigned by the constructor and has no setter, so it is never null after
     * construction.
     */
    private Boolean hasFeatures;
    private Boolean animatedThumbnail;
    /**
     * Primitive, so an absent key and an explicit false both read as false.
     */
    private boolean cloudActivityZones;

    public SmartFeaturesModel(JSONObject value) throws JSONException
    {
        JSONObject videoFeatures = value.getJSONObject("videoFeatures");
        // The has() check keeps the field null when the key is missing; optBoolean's false
        // fallback applies only when the key exists but its value cannot be read as a boolean.
        if (videoFeatures.has("personDetection"))
        {
            personDetection = videoFeatures.optBoolean("personDetection", false);
        }
        // No has() check here, so an absent key yields false rather than null.
        cloudActivityZones = videoFeatures.optBoolean("cloudActivityZones", false);

        if (videoFeatures.has("packageDetection"))
        {
            packageDetection = videoFeatures.optBoolean("packageDetection", false);
        }

        if (videoFeatures.has("vehicleDetection"))
        {
            vehicleDetection = videoFeatures.optBoolean("vehicleDetection", false);
        }

        if (videoFeatures.has("animalDetection"))
        {
            animalDetection = videoFeatures.optBoolean("animalDetection", false);
        }

        if (videoFeatures.has("licensePlateDetection"))
        {
            licensePlateDetection = videoFeatures.optBoolean("licensePlateDetection", false);
        }

        if (videoFeatures.has("otherVideo"))
        {
            otherVideo = videoFeatures.optBoolean("otherVideo", false);
        }

        if (videoFeatures.has("faceRecognition"))
        {
            faceRecognition = videoFeatures.optBoolean("faceRecognition", false);
        }

        JSONObject audioFeatures = value.getJSONObject("audioFeatures");
        if (audioFeatures.has("smokeCOAlarm"))
        {
            smokeCOAlarm = audioFeatures.optBoolean("smokeCOAlarm", false);
        }

        if (audioFeatures.has("glassBreakDetection"))
        {
            glassBreakDetection = audioFeatures.optBoolean("glassBreakDetection", false);
        }

        if (audioFeatures.has("otherAudio"))
        {
            otherAudio = audioFeatures.optBoolean("otherAudio", false);
        }

        // length() counts keys whatever their values, so {"personDetection": false} alone still
        // makes this true.
        hasFeatures = videoFeatures.length() > 0 || audioFeatures.length() > 0;

        if (value.has("generalFeatures"))
        {
            JSONObject generalFeatures = value.getJSONObject("generalFeatures");

            if (generalFeatures.has("animThumbnail"))
            {
                animatedThumbnail = generalFeatures.optBoolean("animThumbnail", false);
            }

            // Uses non-short-circuit | on booleans; both sides are evaluated, and the result
            // equals that of ||.
            hasFeatures = hasFeatures | generalFeatures.length() > 0;
        }
    }

    public Boolean getPersonDetection()
    {
        return personDetection;
    }

    public void setPersonDetection(Boolean personDetection)
    {
        this.personDetection = personDetection;
    }

    public Boolean getPackageDetection()
    {
        return packageDetection;
    }

    public void setPackageDetection(Boolean packageDetection)
    {
        this.packageDetection = packageDetection;
    }

    public Boolean getVehicleDetection()
    {
        return vehicleDetection;
    }

    public void setVehicleDetection(Boolean vehicleDetection)
    {
        this.vehicleDetection = vehicleDetection;
    }

    public Boolean getAnimalDetection()
    {
        return animalDetection;
    }

    public void setAnimalDetection(Boolean animalDetection)
    {
        this.animalDetection = animalDetection;
    }

    public Boolean getLicensePlateDetection()
    {
        return licensePlateDetection;
    }

    public void setLicensePlateDetection(Boolean licensePlateDetection)
    {
        this.licensePlateDetection = licensePlateDetection;
    }

    public Boolean getSmokeCOAlarm()
    {
        return smokeCOAlarm;
    }

    public void setSmokeCOAlarm(Boolean smokeCOAlarm)
    {
        this.smokeCOAlarm = smokeCOAlarm;
    }

    /**
     * True whenever the key was present, even if its value was false.
     */
    public boolean hasSmokeCoAlarmDetection()
    {
        return smokeCOAlarm != null;
    }

    public Boolean getGlassBreakDetection()
    {
        return glassBreakDetection;
    }

    public void setGlassBreakDetection(Boolean glassBreakDetection)
    {
        this.glassBreakDetection = glassBreakDetection;
    }

    public Boolean getOtherVideo()
    {
        return otherVideo;
    }

    public void setOtherVideo(Boolean otherVideo)
    {
        this.otherVideo = otherVideo;
    }

    public Boolean getOtherAudio()
    {
        return otherAudio;
    }

    public void setOtherAudio(Boolean otherAudio)
    {
        this.otherAudio = otherAudio;
    }

    public boolean isCloudActivityZones()
    {
        return cloudActivityZones;
    }

    /**
     * Checks presence, not value; for example, audioFeatures {"otherAudio": false} gives true. The
     * result is a boxed Boolean but is never null.
     */
    public Boolean isAudioDetectionSupported()
    {
        return smokeCOAlarm != null ||
                otherAudio != null ||
                glassBreakDetection != null;
    }

    public Boolean getFaceRecognition()
    {
        return faceRecognition;
    }

    public void setFaceRecognition(Boolean faceRecognition)
    {
        this.faceRecognition = faceRecognition;
    }

    public Boolean getAnimatedThumbnail()
    {
        return animatedThumbnail;
    }

    public void setAnimatedThumbnail(Boolean animatedThumbnail)
    {
        this.animatedThumbnail = animatedThumbnail;
    }

    /**
     * hasFeatures takes part here, so two models with equal flags can still differ if their
     * sections had different key counts.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmartFeaturesModel that = (SmartFeaturesModel) o;
        return Objects.equals(personDetection, that.personDetection) &&
                Objects.equals(packageDetection, that.packageDetection) &&
                Objects.equals(vehicleDetection, that.vehicleDetection) &&
                Objects.equals(animalDetection, that.animalDetection) &&
                Objects.equals(licensePlateDetection, that.licensePlateDetection) &&
                Objects.equals(otherVideo, that.otherVideo) &&
                Objects.equals(faceRecognition, that.faceRecognition) &&
                Objects.equals(smokeCOAlarm, that.smokeCOAlarm) &&
                Objects.equals(glassBreakDetection, that.glassBreakDetection) &&
                Objects.equals(otherAudio, that.otherAudio) &&
                Objects.equals(animatedThumbnail, that.animatedThumbnail) &&
                Objects.equals(hasFeatures, that.hasFeatures) &&
                Objects.equals(cloudActivityZones, that.cloudActivityZones);
    }

    /**
     * Hashes the same fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(personDetection, packageDetection, vehicleDetection, animalDetection,
                licensePlateDetection, otherVideo, faceRecognition, smokeCOAlarm, glassBreakDetection,
                otherAudio, animatedThumbnail, hasFeatures, cloudActivityZones);
    }

    public Boolean getHasFeatures()
    {
        return hasFeatures;
    }
}
