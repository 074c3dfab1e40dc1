/*
 * Turns an incoming request Intent into AppFlipIntentData when isValidRequest finds all three
 * required extras; otherwise it logs an error and yields null.
 */
package com.lansalor.app.appflip

import android.content.Intent
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class AppFlipIntentConverter : Adapter<Intent, AppFlipIntentData?> {
    override fun convert(intent: Intent) = when (isValidRequest(intent)) {
        // Scopes arrive as a string array and are joined with commas, so ["a", "b"] becomes "a,b".
        true -> AppFlipIntentData(
            intent.extras!!
                    .getString(AppFlipConstants.EXTRA_APP_FLIP_CLIENT_ID)!!,
            intent.extras!!
                    .getStringArray(AppFlipConstants.EXTRA_APP_FLIP_SCOPES)
                    ?.joinToString(",")!!,
            intent.extras!!
                    .getString(AppFlipConstants.EXTRA_APP_FLIP_REDIRECT_URI)!!
        )
        false -> {
            ArloLog.e(TAG, "Invalid request. Some required fields are missing")
            null
        }
    }
}
