/*
 * Holds one add-on subscription plan read from a JSON properties object. The constructor copies
 * each key into a field and falls back to a default when the key is absent: -1 for most numbers, 0
 * for the per-feature camera counts and maxCameras, false for flags and null for strings. The
 * devicesEnabled array is then parsed into DeviceEnabled entries, each given the plan's
 * expiryDate. Instances are plain mutable models. equals and hashCode compare every field,
 * including the device list and the dealer model.
 */
package com.lansalor.app.service;

import com.annimon.stream.Stream;
import com.lansalor.app.service.property.PlanType;
import com.lansalor.app.utils.DealerModel;
import com.lansalor.app.utils.EnumUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddonPlanModel {
    public static final String GROUP_LIFETIME_SERVICE = "LifetimeService";
    public static final String GROUP_INCLUDED_SERVICE = "IncludedService";
    /**
     * The same -1 value that hasPersonDetection and hasPackageDetection accept as a positive
     * answer alongside counts above zero.
     */
    public static final int NO_LIMIT = -1;

    private String addonId, addonName;
    private PlanType planType;
    private boolean e911;
    private boolean dailySummary;/*True if daily summary is included*/
    private boolean cloudActivityZones;/* True if cloud activity zones are included*/
    private boolean callAFriend;
    /**
     * Feature counts below default to 0 when absent. For person and package detection, -1 is also
     * treated as available by the matching has method.
     */
    private int personDetectionCameras;
    private int packageDetectionCameras;
    private boolean cvrEnabled;/*True if Continuous Video Recording is included*/
    private int cvrAccessDays;/*Number of days that captured CVR videos are available*/
    private int animalDetectionCameras;
    private int vehicleDetectionCameras;
    private int licensePlateDetectionCameras;
    private int glassBreakDetectionCameras;
    private int smokeCOalarmDetectionCameras;
    private boolean perDeviceLevel;/*True if plan could be assigned to a specific device or set of devices*/
    private double amount;/*Plan amount*/
    private int trialDurationDays;/*Trial duration of the plan in days*/
    private String currencySymbol;/*Currency symbol like :$*/
    private String currencyCode;//USD
    private int mvnoPlanMinutes;/*Number of minutes included in MVNO Plan*/
    private boolean mvnoDeviceEnabled;/* Indicates the plan is for MVNO Devices.*/
    private int maxNumCamerasSupported;
    /**
     * Unlike maxNumCamerasSupported, which defaults to -1, this count defaults to 0 when the key
     * is missing.
     */
    private int maxCameras;/* Maximal number of devices covered by the plan*/
    private int mvnoplanCapacityMB;
    private int planDurationMonths;
    private boolean shareCamera;
    private boolean isDealer;
    private boolean isTrialPlan;   /* True if the plan is a trial plan.*/
    private long expiryDate;/*Subscription end date. Value is in epoch time*/
    private String groupName;
    private String retailerName;
    private String retailerText;
    /**
     * Starts as an empty list, so it is null only if setDevicesEnabled(null) is called.
     */
    private List<DeviceEnabled> devicesEnabled = new ArrayList<>();
    private DealerModel dealerModel;
    private boolean emergencyResponse;


    /**
     * The only JSONException paths shown are in the devicesEnabled block. Every other key is read
     * with an opt method and a default, so a minimal object such as {} still builds a plan.
     */
    public AddonPlanModel(JSONObject properties) throws JSONException {
        setAddonId(properties.optString("addonId", null));
        setAddonName(properties.optString("addonName", null));
        setE911(properties.optBoolean("e911", false));
        setDailySummary(properties.optBoolean("dailySummary", false));
        setCvrEnabled(properties.optBoolean("cvrEnabled", false));
        setCvrAccessDays(properties.optInt("cvrAccessDays", -1));
        setPerDeviceLevel(properties.optBoolean("perDeviceLevel", false));
        setAmount(properties.optDouble("amount", -1));
        setTrialDurationDays(properties.optInt("trialDurationDays", -1));
        setCurrencySymbol(properties.optString("currencySymbol", null));
        setCurrencyCode(properties.optString("currencyCode", null));
        setMvnoPlanMinutes(properties.optInt("mvnoPlanMinutes", -1));
        setMvnoDeviceEnabled(properties.optBoolean("mvnoDeviceEnabled", false));
        // A missing planType key passes null to EnumUtils.lookUpValue.
        setPlanType(EnumUtils.lookUpValue(PlanType.class, properties.optString("planType", null)));
        setMaxNumCamerasSupported(properties.optInt("maxNumCamerasSupported", -1));
        setMvnoPlanCapacityMB(properties.optInt("mvnoplanCapacityMB", -1));
        setPlanDurationMonths(properties.optInt("planDurationMonths", -1));
        setShareCamera(properties.optBoolean("shareCamera", false));

        animalDetectionCameras = properties.optInt("animalDetectionCameras", 0);
        vehicleDetectionCameras = properties.optInt("vehicleDetectionCameras", 0);
        personDetectionCameras = properties.optInt("personDetectionCameras", 0);
        packageDetectionCameras = properties.optInt("packageDetectionCameras", 0);
        licensePlateDetectionCameras = properties.optInt("licensePlateDetectionCameras", 0);
        glassBreakDetectionCameras = properties.optInt("glassBreakDetectionCameras", 0);
        smokeCOalarmDetectionCameras = properties.optInt("smokeCOalarmDetectionCameras", 0);
        cloudActivityZones = properties.optBoolean("cloudActivityZones", false);
        callAFriend = properties.optBoolean("callAFriend", false);
        maxCameras = properties.optInt("maxCameras", 0);
        // Read through an overridable method. Because it is called from the constructor, a
        // subclass override runs before that subclass's own field initializers.
        isTrialPlan = parseTrialPlan(properties);
        // Must be read before the devicesEnabled loop, because each DeviceEnabled parse receives
        // this value. It is -1 when absent.
        expiryDate = properties.optLong("expiryDate", -1);

        groupName = properties.optString("groupName", null);
        retailerName = properties.optString("retailerName", null);
        retailerText = properties.optString("retailerText", null);
        // Read from the JSON key "directDispatch", not a key named after the field.
        setEmergencyResponse(properties.optBoolean("directDispatch", false));

        devicesEnabled.clear();
        // A missing key leaves the list empty. A present value that is not an array makes
        // getJSONArray throw, which escapes the constructor.
        if (properties.has("devicesEnabled")) {
            JSONArray devicesEnabledJson = properties.getJSONArray("devicesEnabled");
            if (devicesEnabledJson != null) {
                for (int i = 0; i < devicesEnabledJson.length(); i++) {
                    devicesEnabled.add(DeviceEnabled.parseFromJson(devicesEnabledJson.getJSONObject(i), expiryDate));
                }
            }
        }
    }

    /**
     * Subclasses can override this to read the trial flag differently. It defaults to false when
     * the key is missing.
     */
    protected boolean parseTrialPlan(JSONObject properties) {
        return properties.optBoolean("isTrialPlan", false);
    }

    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public boolean isE911() {
        return e911;
    }

    public void setE911(boolean e911) {
        this.e911 = e911;
    }


    /**
     * True for any positive count or for -1. For example, 3 gives true, -1 gives true, and 0 or -2
     * give false.
     */
    public boolean hasPersonDetection() {
        return (personDetectionCameras > 0 || personDetectionCameras == -1);
    }


    public int getPersonDetectionCameras() {
        return personDetectionCameras;
    }


    public int getPackageDetectionCameras() {
        return packageDetectionCameras;
    }

    /**
     * Same rule as hasPersonDetection, applied to packageDetectionCameras.
     */
    public boolean hasPackageDetection() {
        return (packageDetectionCameras > 0 || packageDetectionCameras == -1);
    }


    public boolean isCloudActivityZones() {
        return cloudActivityZones;
    }

    public boolean isDailySummary() {
        return dailySummary;
    }

    public void setDailySummary(boolean dailySummary) {
        this.dailySummary = dailySummary;
    }

    public boolean isCvrEnabled() {
        return cvrEnabled;
    }

    public void setCvrEnabled(boolean cvrEnabled) {
        this.cvrEnabled = cvrEnabled;
    }

    public int getCvrAccessDays() {
        return cvrAccessDays;
    }

    public void setCvrAccessDays(int cvrAccessDays) {
        this.cvrAccessDays = cvrAccessDays;
    }

    public boolean isPerDeviceLevel() {
        return perDeviceLevel;
    }

    public void setPerDeviceLevel(boolean perDeviceLevel) {
        this.perDeviceLevel = perDeviceLevel;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTrialDurationDays() {
        return trialDurationDays;
    }

    public void setTrialDurationDays(int trialDurationDays) {
        this.trialDurationDays = trialDurationDays;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getMvnoPlanMinutes() {
        return mvnoPlanMinutes;
    }

    public void setMvnoPlanMinutes(int mvnoPlanMinutes) {
        this.mvnoPlanMinutes = mvnoPlanMinutes;
    }

    public boolean isMvnoDeviceEnabled() {
        return mvnoDeviceEnabled;
    }

    public void setMvnoDeviceEnabled(boolean mvnoDeviceEnabled) {
        this.mvnoDeviceEnabled = mvnoDeviceEnabled;
    }

    public PlanType getPlanType() {
        return planType;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
    }

    public int getMaxNumCamerasSupported() {
        return maxNumCamerasSupported;
    }

    public void setMaxNumCamerasSupported(int maxNumCamerasSupported) {
        this.maxNumCamerasSupported = maxNumCamerasSupported;
    }

    public int getMaxCameras() {
        return maxCameras;
    }


    public int getMvnoPlanCapacityMB() {
        return mvnoplanCapacityMB;
    }

    public void setMvnoPlanCapacityMB(int mvnoplanCapacityMB) {
        this.mvnoplanCapacityMB = mvnoplanCapacityMB;
    }

    public int getPlanDurationMonths() {
        return planDurationMonths;
    }

    public void setPlanDurationMonths(int planDurationMonths) {
        this.planDurationMonths = planDurationMonths;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this model's equals
     * and hashCode results.
     */
    public List<DeviceEnabled> getDevicesEnabled() {
        return devicesEnabled;
    }

    /**
     * Stores the given reference as is. Null is accepted, and getEnabledDevice checks for it.
     */
    public void setDevicesEnabled(List<DeviceEnabled> devicesEnabled) {
        this.devicesEnabled = devicesEnabled;
    }

    public boolean isShareCamera() {
        return shareCamera;
    }

    public void setShareCamera(boolean shareCamera) {
        this.shareCamera = shareCamera;
    }

    public void setDealerModel(DealerModel dealerModel) {
        this.dealerModel = dealerModel;
    }

    /**
     * Derived only from whether setDealerModel was given a non-null model. The isDealer field is
     * not read here.
     */
    public boolean isDealer() {
        return dealerModel != null;
    }

    public boolean isCallAFriend() {
        return callAFriend;
    }

    /**
     * Protected so subclasses can change the trial flag after construction.
     */
    protected void setTrialPlan(boolean trialPlan) {
        isTrialPlan = trialPlan;
    }

    public boolean isTrialPlan() {
        return isTrialPlan;
    }

    /**
     * -1 when the JSON had no expiryDate.
     */
    public long getExpiryDate() {
        return expiryDate;
    }


    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }


    /**
     * Returns the first entry whose device id equals deviceId, so with duplicate ids the earliest
     * wins. Returns null when nothing matches or the list is null.
     */
    public DeviceEnabled getEnabledDevice(String deviceId) {
        if (devicesEnabled == null) {
            return null;
        }
        return Stream.of(devicesEnabled).filter(deviceEnabled -> deviceEnabled.getDeviceId().equals(deviceId)).findFirst().orElse(null);
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getRetailerText() {
        return retailerText;
    }

    public boolean isEmergencyResponse() {
        return emergencyResponse;
    }

    public void setEmergencyResponse(boolean emergencyResponse) {
        this.emergencyResponse = emergencyResponse;
    }


    /**
     * Instances match only if their runtime classes are identical, so a subclass instance never
     * equals a base instance. All other fields are compared one by one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddonPlanModel that = (AddonPlanModel) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
        // used for the other primitives.
        return e911 == that.e911 &&
                cloudActivityZones == that.cloudActivityZones &&
                callAFriend == that.callAFriend &&
                animalDetectionCameras == that.animalDetectionCameras &&
                vehicleDetectionCameras == that.vehicleDetectionCameras &&
                personDetectionCameras == that.personDetectionCameras &&
                packageDetectionCameras == that.packageDetectionCameras &&
                licensePlateDetectionCameras == that.licensePlateDetectionCameras &&
                glassBreakDetectionCameras == that.glassBreakDetectionCameras &&
                smokeCOalarmDetectionCameras == that.smokeCOalarmDetectionCameras &&
                dailySummary == that.dailySummary &&
                cvrEnabled == that.cvrEnabled &&
                cvrAccessDays == that.cvrAccessDays &&
                perDeviceLevel == that.perDeviceLevel &&
                Double.compare(that.amount, amount) == 0 &&
                trialDurationDays == that.trialDurationDays &&
                mvnoPlanMinutes == that.mvnoPlanMinutes &&
                mvnoDeviceEnabled == that.mvnoDeviceEnabled &&
                maxNumCamerasSupported == that.maxNumCamerasSupported &&
                maxCameras == that.maxCameras &&
                mvnoplanCapacityMB == that.mvnoplanCapacityMB &&
                planDurationMonths == that.planDurationMonths &&
                shareCamera == that.shareCamera &&
                isDealer == that.isDealer &&
                isTrialPlan == that.isTrialPlan &&
                expiryDate == that.expiryDate &&
                Objects.equals(addonId, that.addonId) &&
                Objects.equals(addonName, that.addonName) &&
                Objects.equals(currencySymbol, that.currencySymbol) &&
                Objects.equals(currencyCode, that.currencyCode) &&
                planType == that.planType &&
                Objects.equals(devicesEnabled, that.devicesEnabled) &&
                Objects.equals(dealerModel, that.dealerModel) &&
                Objects.equals(groupName, that.groupName) &&
                Objects.equals(retailerName, that.retailerName) &&
                Objects.equals(retailerText, that.retailerText) && emergencyResponse == that.emergencyResponse;
    }

    /**
     * Hashes the same set of fields that equals compares, so equal plans produce equal hashes. The
     * amount is boxed to Double, whose hash agrees with Double.compare.
     */
    @Override
    public int hashCode() {
        return Objects.hash(addonId, addonName, e911, cloudActivityZones, callAFriend, animalDetectionCameras,
            vehicleDetectionCameras, personDetectionCameras, packageDetectionCameras, licensePlateDetectionCameras,
            glassBreakDetectionCameras, smokeCOalarmDetectionCameras, dailySummary, cvrEnabled, cvrAccessDays, perDeviceLevel,
            amount, trialDurationDays, currencySymbol, currencyCode, mvnoPlanMinutes, mvnoDeviceEnabled, planType, maxNumCamerasSupported,
            maxCameras, mvnoplanCapacityMB, planDurationMonths, shareCamera, devicesEnabled, isDealer, dealerModel, isTrialPlan, expiryDate,
            groupName, retailerName, retailerText, emergencyResponse);
    }
}
