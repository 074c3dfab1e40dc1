/*
 * Turns partner deep links into a one-intent action for either an installer flow or a customer
 * flow. A link with text after the prefix and a slash takes the installer path, which records the
 * full link in SessionDataRepo and opens MainActivity with a reset-data extra. The exception is a
 * logged-in user arriving with the same stored link. A bare prefix takes the customer path, which
 * picks an activity by login state only.
 */
package com.lansalor.app.deeplink.mapper.partner

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.deeplink.DeepLinkToActionMapper
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder

class PartnerDeepLinkMapper : DeepLinkToActionMapper {

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        val uriStr = uri.toString()
        if (!uriStr.startsWith(PARTNER_DEEPLINK_PREFIX)) {
            return null
        }

        val deeplink = uriStr.substringAfter("$PARTNER_DEEPLINK_PREFIX/", "")
        return if (!deeplink.isBlank()) {
            DeepLinkAction.IntentDeepLinkAction(listOf(getInstallerFlowIntent(context, uriStr)))
        } else {
            DeepLinkAction.IntentDeepLinkAction(listOf(getCustomerFlowIntent(context)))
        }
    }

    private fun getCustomerFlowIntent(context: Context): Intent {
        // Do not clear data in case of logged user
        return if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
            Intent(context, MainScreenActivity::class.java)
        } else {
            Intent(context, MainActivity::class.java)
        }
    }

    private fun getInstallerFlowIntent(context: Context, deeplink: String): Intent {
        // Do not clear data in case of logged user and exactly the same deeplink
        return if (LoginStateHolder.currentLoginState == LoginState.FINISHED &&
            deeplink == SessionDataRepo.installerDeeplink
        ) {
            Intent(context, MainScreenActivity::class.java)
        } else {
            // The link is stored before the intent is built, so if this exact link arrives again
            // while the user is logged in, it reaches the branch above.
            SessionDataRepo.installerDeeplink = deeplink
            Intent(context, MainActivity::class.java).apply {
                putExtra("com.lansalor.app.RESETDATAMODEL", 1)
            }
        }
    }

    private companion object {
        @Deprecated("")
        const val PARTNER_DEEPLINK_PREFIX = "arlo://partner"
    }
}
