package com.lansalor.app.deeplink.aircard

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.deeplink.DeepLinkToActionMapper
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class AircardDeepLinkMapper : DeepLinkToActionMapper {

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        if (uri.scheme?.lowercase() == "aircard" && uri.host?.lowercase() == "arlo") {
            // Null when the link has no start parameter; the null is still put as the extra below.
            val queryParameter: String? = uri.getQueryParameter("start")
            ArloLog.d(TAG, "Query Parameter: $queryParameter")
            // Only the FINISHED state counts as logged in; every other state falls back to
            // MainActivity.
            val intent = if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
                Intent(context, MainScreenActivity::class.java)
            } else {
                Intent(context, MainActivity::class.java)
            }
            intent.putExtra(EXTRA_DEEPLINK_AIRCARD_START_1, queryParameter)

            // Clears activities above an existing instance of the target so it comes to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            return DeepLinkAction.IntentDeepLinkAction(listOf(intent))
        } else {
            return null
        }
    }

    private companion object {
        const val EXTRA_DEEPLINK_AIRCARD_START_1 = "EXTRA_DEEPLINK_AIRCARD_START_1"
    }
}
