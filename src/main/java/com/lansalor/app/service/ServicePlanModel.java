/*
 * Turns one service-level JSON object into a mutable plan model. Each known key is copied into a
 * field, with a fallback when the key is missing, and the original JSON text is kept. The
 * constructor first lets the parent class read its share of the object. It then fills this class's
 * fields through the setters and finally parses the nested "partnerData" object, which ends up
 * null when absent or rejected. The basic and analytics checks depend on the plan type held by the
 * parent class. Equality and hashing cover the parent's state plus every parsed field except the
 * raw JSON text.
 */
package com.lansalor.app.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.service.partner.PartnerData;
import com.lansalor.app.service.partner.PartnerDataParser;
import com.lansalor.app.service.property.PlanType;
import com.lansalor.logger.ArloLog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
public class ServicePlanModel extends AddonPlanModel {
    private static final String TAG = "ServicePlanModel";

    private static final String GROUP_NAME_BASIC = "Basic";

    // Missing keys leave string fields null and booleans false. Most numeric fields get -1, so
    // callers can tell "absent" from a real zero; libraryAccessDays instead defaults to 0.
    private String planId;
    private String planName;
    private int groupNumber;
    private String legalEntityName;
    private String country;
    private String countryCode;
    private String languageCode;
    private boolean validateVatLocally;
    private int maxStorageDays;
    private boolean alertLowBattery;
    private boolean autoManageStorageExpiry;
    private boolean defaultPlan;
    // Filled from the key "displayStorageGB", with an upper-case "B", not from a key matching the
    // field name.
    private long displayStorageGb;
    private long billingDate;
    private int daysLeftForExpiry;
    private boolean isBusinessPlan;
    // Raw text of the "planType" key. It is kept apart from the plan type that isBasic and
    // isAnalytics consult.
    private String planTypeString;
    private int libraryAccessDays;
    // Null both when the JSON has no partner object and when the partner parser rejected it, so
    // null alone does not say which case occurred.
    private PartnerData partnerData;

    // Raw JSON of the service level this model was parsed from.
    private final String serviceJSON;

    public ServicePlanModel(JSONObject serviceLevelJson) throws JSONException {
        // The parent constructor reads its own fields from the same object before any field below
        // is set.
        super(serviceLevelJson);

        // Captured once here, so later setter calls never change what getServiceJSON returns.
        this.serviceJSON = serviceLevelJson.toString();
        setPlanId(serviceLevelJson.optString("planId", null));
        setPlanName(serviceLevelJson.optString("planName", null));
        setGroupNumber(serviceLevelJson.optInt("groupNumber", -1));
        setLegalEntityName(serviceLevelJson.optString("legalEntityName", null));
        setCountry(serviceLevelJson.optString("country", null));
        setCountryCode(serviceLevelJson.optString("countryCode", null));
        setLanguageCode(serviceLevelJson.optString("languageCode", null));
        setValidateVatLocally(serviceLevelJson.optBoolean("validateVatLocally", false));
        setMaxStorageDays(serviceLevelJson.optInt("maxStorageDays", -1));
        setAlertLowBattery(serviceLevelJson.optBoolean("alertLowBattery", false));
        setAutoManageStorageExpiry(serviceLevelJson.optBoolean("autoManageStorageExpiry", false));
        setDefaultPlan(serviceLevelJson.optBoolean("defaultPlan", false));
        setDisplayStorageGb(serviceLevelJson.optLong("displayStorageGB", -1));
        setBillingDate(serviceLevelJson.optLong("billingDate", -1));
        setDaysLeftForExpiry(serviceLevelJson.optInt("daysLeftForExpiry", -1));
        setPlanTypeString(serviceLevelJson.optString("planType", null));
        setBusinessPlan(serviceLevelJson.optBoolean("isBusinessPlan", false));
        // Assigned directly because no setter exists for this field; a missing key gives 0, not -1
        // as for the other ints.
        this.libraryAccessDays = serviceLevelJson.optInt("libraryAccessDays", 0);
        // Runs last; an IllegalArgumentException from partner parsing is absorbed there and leaves
        // the field null instead of failing construction.
        setPartnerData(parsePartnerData(serviceLevelJson));
    }

    @Override
    protected boolean parseTrialPlan(@NonNull final JSONObject serviceLevelJson) {
        // "trialPlan" wins when present, and "isTrialPlan" is read only as its fallback. For
        // example, {"isTrialPlan":true} yields true, but {"trialPlan":false,"isTrialPlan":true}
        // yields false; with neither key the result is false.
        return serviceLevelJson.optBoolean("trialPlan", serviceLevelJson.optBoolean("isTrialPlan", false));
    }

    @Nullable
    private PartnerData parsePartnerData(final JSONObject serviceLevelDataJson) {
        // optJSONObject gives null both when the key is missing and when its value is not a JSON
        // object, so both cases take the early return.
        final JSONObject partnerDataJsonObject = serviceLevelDataJson.optJSONObject("partnerData");
        if (null == partnerDataJsonObject) {
            ArloLog.d(TAG, "Partner data is not present in the service level");
            return null;
        }
        try {
            // A fresh parser is built per call. Only IllegalArgumentException is caught and
            // logged; other exception types pass out to the constructor.
            return new PartnerDataParser().parsePartnerData(partnerDataJsonObject);
        } catch (final IllegalArgumentException e) {
            ArloLog.e(TAG, "Error during partner data parsing", e);
        }
        return null;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getLegalEntityName() {
        return legalEntityName;
    }

    public void setLegalEntityName(String legalEntityName) {
        this.legalEntityName = legalEntityName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isValidateVatLocally() {
        return validateVatLocally;
    }

    public void setValidateVatLocally(boolean validateVatLocally) {
        this.validateVatLocally = validateVatLocally;
    }

    public int getMaxStorageDays() {
        return maxStorageDays;
    }

    public void setMaxStorageDays(int maxStorageDays) {
        this.maxStorageDays = maxStorageDays;
    }

    public boolean isAlertLowBattery() {
        return alertLowBattery;
    }

    public void setAlertLowBattery(boolean alertLowBattery) {
        this.alertLowBattery = alertLowBattery;
    }

    public boolean isAutoManageStorageExpiry() {
        return autoManageStorageExpiry;
    }

    public void setAutoManageStorageExpiry(boolean autoManageStorageExpiry) {
        this.autoManageStorageExpiry = autoManageStorageExpiry;
    }

    public boolean isDefaultPlan() {
        return defaultPlan;
    }

    public void setDefaultPlan(boolean defaultPlan) {
        this.defaultPlan = defaultPlan;
    }

    public long getDisplayStorageGb() {
        return displayStorageGb;
    }

    public void setDisplayStorageGb(long displayStorageGb) {
        this.displayStorageGb = displayStorageGb;
    }

    public long getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(long billingDate) {
        this.billingDate = billingDate;
    }

    public int getDaysLeftForExpiry() {
        return daysLeftForExpiry;
    }

    public void setDaysLeftForExpiry(int daysLeftForExpiry) {
        this.daysLeftForExpiry = daysLeftForExpiry;
    }

    // Returns the text form of the whole object given to the constructor, including keys this
    // class never reads.
    public String getServiceJSON() {
        return serviceJSON;
    }

    public String getPlanTypeString() {
        return planTypeString;
    }

    public void setPlanTypeString(String planTypeString) {
        this.planTypeString = planTypeString;
    }

    public void setBusinessPlan(boolean businessPlan) {
        isBusinessPlan = businessPlan;
    }

    public boolean isBusinessPlan() {
        return isBusinessPlan;
    }

    // A missing plan type counts as basic, so a model whose JSON carries no recognised type reads
    // as basic rather than as neither.
    public boolean isBasic() {
        return (getPlanType() == null || getPlanType() == PlanType.BASIC);
    }

    // True only on an exact match; a null plan type gives false here while isBasic gives true.
    public boolean isAnalytics() {
        return (getPlanType() == PlanType.ANALYTICS);
    }

    public PartnerData getPartnerData() {
        return partnerData;
    }

    public void setPartnerData(@Nullable final PartnerData partnerData) {
        this.partnerData = partnerData;
    }

    public int getLibraryAccessDays() {
        return libraryAccessDays;
    }

    @Override
    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    public boolean equals(Object o) {
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // ServicePlanModel, keeping the check symmetric.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Parent state is compared first; any difference there ends the check before this class's
        // fields are examined.
        if (!super.equals(o)) return false;

        ServicePlanModel that = (ServicePlanModel) o;

        if (groupNumber != that.groupNumber) return false;
        if (validateVatLocally != that.validateVatLocally) return false;
        if (maxStorageDays != that.maxStorageDays) return false;
        if (alertLowBattery != that.alertLowBattery) return false;
        if (autoManageStorageExpiry != that.autoManageStorageExpiry) return false;
        if (defaultPlan != that.defaultPlan) return false;
        if (displayStorageGb != that.displayStorageGb) return false;
        if (billingDate != that.billingDate) return false;
        if (daysLeftForExpiry != that.daysLeftForExpiry) return false;
        if (isBusinessPlan != that.isBusinessPlan) return false;
        if (libraryAccessDays != that.libraryAccessDays) return false;
        if (!Objects.equals(planId, that.planId)) return false;
        if (!Objects.equals(planName, that.planName)) return false;
        if (!Objects.equals(legalEntityName, that.legalEntityName))
            return false;
        if (!Objects.equals(country, that.country)) return false;
        if (!Objects.equals(countryCode, that.countryCode))
            return false;
        if (!Objects.equals(languageCode, that.languageCode))
            return false;
        if (!Objects.equals(planTypeString, that.planTypeString))
            return false;
        // serviceJSON is left out, so two models parsed from JSON that differ only in unread keys
        // or key order compare equal.
        return Objects.equals(partnerData, that.partnerData);
    }

    @Override
    public int hashCode() {
        // Hashes the parent hash plus the same fields compared in equals, so equal models produce
        // equal hashes; serviceJSON is likewise excluded.
        return Objects.hash(super.hashCode(), planId, planName, groupNumber, legalEntityName, country, countryCode, languageCode, validateVatLocally, maxStorageDays, alertLowBattery, autoManageStorageExpiry, defaultPlan, displayStorageGb, billingDate, daysLeftForExpiry, isBusinessPlan, planTypeString, libraryAccessDays, partnerData);
    }
}
