/*
 * Has two pages. The entry page comes from getInitialSetupPageModel, and a next request from it
 * builds a confirmation page from the current service plan in VuezoneModel. The plan name goes
 * into the title and the expiry date, through formatDate, into the description. Any other current
 * page, including none, defers to the base class.
 */
package com.lansalor.app.setup.flow.promotion

import android.content.res.Resources
import androidx.core.text.HtmlCompat
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.EnterSmartServiceCodeFragment
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lets the user redeem a smart service code, then confirms the plan it activated.
 */
class SmartServiceCodeFlow(resources: Resources,
                       setupSessionModel: SetupSessionModel,
                       setupFlowHandler: SetupFlowHandler) :
    SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.enterSmartServiceCode -> {
                // The plan is read when next is requested, after redemption. With no plan, the
                // name and date are null and are passed as null format arguments.
                val servicePlanName = VuezoneModel.getCurrentServicePlan()?.planName
                // expiryDate is taken as epoch milliseconds, as Date(Long) expects.
                val formattedDate = formatDate(VuezoneModel.getCurrentServicePlan()?.expiryDate)
                SetupPageModel
                    .Builder(
                        SetupPageType.smartServiceCodeActivated,
                        SetupSimpleFragment::class.java
                    )
                    .setHeaderImageResourceId(R.drawable.img_onboarding_confirm)
                    .setTitle(resources.getString(R.string.smart_service_code_plan_activated, servicePlanName))
                    .setDescription(
                        HtmlCompat.fromHtml(
                            resources.getString(R.string.a873bf754209b560519613d6d4c92a02b, formattedDate),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    )
                    .setButtonText(resources.getString(R.string.activity_finish))
                    .setFullscreen(true)
                    .setBackNavigationAvailable(false)
                    .create()
            }
            else -> super.getNextSetupPageModel()
        }
    }

    override fun getProductType(): ProductType? = null

    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel
            .Builder(SetupPageType.enterSmartServiceCode, EnterSmartServiceCodeFragment::class.java)
            .setTitle(resources.getString(R.string.a8f40d9834f69f2e4a2ff29e5f551d9d7))
            .setDescription(resources.getString(R.string.affbba120e74a24986fce535e7d31888e))
            .setButtonText(resources.getString(R.string.cw_redeem))
            .setFullscreen(true)
            .create()
    }

    /**
     * Uses a fixed pattern in the US locale, so the month is always spelled out in English. The
     * day has two digits and the year four, in the device time zone.
     */
    private fun formatDate(time: Long?): String? {
        val sdf = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        val resultDate: Date?
        if (time != null) {
            resultDate = Date(time)
            return sdf.format(resultDate)
        }
        // A null time gives null, which the description then receives as its format argument.
        return null
    }
}
