/*
 * Holds one subscription plan's settings as an immutable value whose fields map to JSON keys
 * through Gson: price and currency, duration and trial length, region and language, feature flags,
 * per-feature camera counts, and a nested MaxValues object.
 */
package com.lansalor.app.offers.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover every constructor property. Under Gson's
 * default naming, JSON keys match the property names, except emergencyResponse, which reads the
 * directDispatch key. Only retailerText and retailerName are declared nullable.
 */
data class PlanMetadata(
    val isBusinessPlan: Boolean,
    val defaultPlan: Boolean,
    val currencySymbol: String,
    val amount: Float,
    val planDurationMonths: Int,
    val tieredAmount: Float,
    val planId: String,
    val planName: String,
    val planType: String,
    val groupName: String,
    val planCode: String,
    val groupNumber: Int,
    val legalEntityName: String,
    val country: String,
    val countryCode: String,
    val languageCode: String,
    val validateVatLocally: Boolean,
    val isTrialPlan: Boolean,
    val trialDurationDays: Int,
    val e911: Boolean,
    val cloudActivityZones: Boolean,
    val callAFriend: Boolean,
    val noCamsSupported: Int,
    val noCamsSupportedV2: Int,
    val maxStorageDays: Int,
    val perDeviceLevel: Boolean,
    val isPrepaidPlan: Boolean,
    val isPaidPlanPromotionAllowed: Boolean,
    val animalDetectionCameras: Int,
    val vehicleDetectionCameras: Int,
    val personDetectionCameras: Int,
    val packageDetectionCameras: Int,
    val licensePlateDetectionCameras: Int,
    val glassBreakDetectionCameras: Int,
    val smokeCOAlarmDetectionCameras: Int,
    val faceRecognitionCameras: Int,
    val isRecommended: Boolean,
    val libraryAccessDays: Int,
    val hwDiscountPct: Int,
    val extendedWarrantyMonths: Int,
    @SerializedName("directDispatch")
    val emergencyResponse: Boolean,
    val cvrEnabled: Boolean,
    val cvrAccessDays: Int,
    val mvnoDeviceEnabled: Boolean,
    val mvnoPlanMinutes: Int,
    val legacyPlan:Boolean,
    val maxValues: MaxValues,
    val retailerText: String?,
    val retailerName: String?
)
