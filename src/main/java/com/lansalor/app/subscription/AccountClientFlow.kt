package com.lansalor.app.subscription

import android.net.Uri
import com.lansalor.app.communication.Environment
import java.io.Serializable

/**
 * Which page of the web account client (subscriptions and payment) to open. It travels in
 * arguments under "com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", hence Serializable.
 */
sealed class AccountClientFlow(private val page: String) : Serializable {

    /**
     * The page's address under the current environment's account client, with the session token,
     * payment id and country as query parameters; a null value is left out.
     */
    open fun getUrl(token: String?, paymentId: String?, countryCode: String?): String {
        val builder = Uri.parse(Environment.current.baseAccountClientUrl).buildUpon()
            .appendEncodedPath(page)
        token?.let { builder.appendQueryParameter("token", it) }
        paymentId?.let { builder.appendQueryParameter("paymentId", it) }
        countryCode?.let { builder.appendQueryParameter("countryCode", it) }
        addQueryParameters(builder)
        return builder.build().toString()
    }

    protected open fun addQueryParameters(builder: Uri.Builder) {}

    /**
     * Flows started at the end of device setup; they name the devices just added.
     */
    abstract class DeviceFlow(page: String, deviceIds: List<String?>) : AccountClientFlow(page) {
        // Copied into an ArrayList so the flow stays serializable whatever list it was given.
        private val deviceIds: ArrayList<String> = ArrayList(deviceIds.filterNotNull())

        override fun addQueryParameters(builder: Uri.Builder) {
            if (deviceIds.isNotEmpty()) {
                builder.appendQueryParameter("deviceIds", deviceIds.joinToString(","))
            }
        }
    }

    class SettingsDefault : AccountClientFlow("settings/subscription")
    class ChangePlan : AccountClientFlow("settings/subscription/change-plan")
    class ChangePlanOptions : AccountClientFlow("settings/subscription/plan-options")
    class ChangeSinglePlan : AccountClientFlow("settings/subscription/change-single-plan")
    class ChangeMobilePlan : AccountClientFlow("settings/subscription/change-mobile-plan")
    class ManageCameras : AccountClientFlow("settings/subscription/manage-cameras")

    class Onboarding(deviceIds: List<String?>) : DeviceFlow("onboarding", deviceIds)
    class OnboardingSinglePlan(deviceIds: List<String?>) : DeviceFlow("onboarding/single-plan", deviceIds)
    class OnboardingLte(deviceIds: List<String?>) : DeviceFlow("onboarding/lte", deviceIds)

    /**
     * Opened from a deep link that names a plan and a coupon; either may be empty.
     */
    class SubscriptionPrequote(private val planId: String, private val couponCode: String) :
        AccountClientFlow("subscription/prequote") {
        override fun addQueryParameters(builder: Uri.Builder) {
            if (planId.isNotEmpty()) builder.appendQueryParameter("planId", planId)
            if (couponCode.isNotEmpty()) builder.appendQueryParameter("couponCode", couponCode)
        }
    }
}
