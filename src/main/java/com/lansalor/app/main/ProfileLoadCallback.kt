/*
 * Closes the progress dialog when a profile page load finishes, and on error also reports a
 * message to the UI.
 */
package com.lansalor.app.main

import android.text.TextUtils
import com.lansalor.app.R
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.onPageLoadedCallback

class ProfileLoadCallback(private val activity: MainScreenActivity) : onPageLoadedCallback {
    override fun complete() {
        activity.progressDialogManager.hideProgress()
    }

    override fun error(errorMessage: String) {
        activity.progressDialogManager.hideProgress()
        // An empty message is replaced by a generic location-selection error string.
        VuezoneModel.reportUIError(null, if (TextUtils.isEmpty(errorMessage)) activity.getString(R.string.location_selection_error_no_message) else errorMessage)
    }
}
