/*
 * Shows the marketing mail opt-in prompt through the shared CommonAccountManager when a fresh
 * ShouldShowMarketingOptInDialogInteractor, built from the preferences on each check, says so,
 * passing along the stored activity and country list.
 */
package com.lansalor.app.arlosmart.dialog.marketing

import android.app.Activity
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.util.ArrayList

class MarketingOptDialogController(
    private val activity: Activity,
    private val preferencesManager: AppPreferencesManager,
    private val countryList: ArrayList<String>
) {

    fun checkAndShowMarketingDialog() {
        if (ShouldShowMarketingOptInDialogInteractor(preferencesManager).invoke()) {
            showMarketingOptInDialog()
        }
    }

    @Synchronized
    private fun showMarketingOptInDialog() {
        CommonAccountManager.getInstance().askMailProgramConfirmation(activity, countryList)
    }

}
