package com.lansalor.app.camsdk

import android.content.Context

import com.lansalor.app.logger.ArloLog
import com.lansalor.commonaccount.CommonAccountManager

import kotlin.jvm.JvmStatic

/**
 * First handler of every push message. Messages from the sender that the account SDK registered
 * for multi-factor authentication belong to that SDK and are consumed here, so the app's own
 * notification parsing never sees them; the SDK's out-of-band approval screens are not part of
 * this app, so such a message is only logged. Every other message is declined.
 */
object CamSdkPushHandler {

    private const val TAG = "CamSdkPushHandler"

    @JvmStatic
    fun handle(context: Context, senderId: String?, message: Map<String, String>): Boolean {
        val accountManager = CommonAccountManager.getInstance()
        val mfaSenderId = accountManager.pingIdSenderId
        if (mfaSenderId.isNullOrEmpty() || senderId != mfaSenderId || !accountManager.isMultiFactorAuthEnabled) {
            return false
        }
        ArloLog.w(TAG, "Multi-factor authentication message consumed, keys: ${message.keys}")
        return true
    }
}
