/*
 * Sends the account creation date to Swrve as a user attribute, logging any SDK exception instead
 * of rethrowing it.
 */
package com.lansalor.app.utils.swrve

import com.lansalor.app.utils.SwrveUtils
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.swrve.sdk.SwrveSDK
import java.util.Date

class AccountCreationDateEvent : SwrveEvent() {
    private val creationDateKey = "accountCreationDate"
    /**
     * Read once at construction, so send() uses that value even if the model changes later.
     */
    val date = Date(VuezoneModel.getUtcDateCreated())
    override fun send() {
        try {
            SwrveSDK.userUpdate(creationDateKey, date)
        } catch (e: Exception) {
            ArloLog.e(SwrveUtils.TAG, "Exception when sending account creation date.", e, true)
        }
    }
}
