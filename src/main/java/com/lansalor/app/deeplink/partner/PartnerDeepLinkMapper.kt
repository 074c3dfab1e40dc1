package com.lansalor.app.deeplink.partner

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.deeplink.DeepLinkToActionMapper
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.preferences.repository.SessionDataRepo

/**
 * arlo://partner supported
 *
 * Partner page during installation flow
 * arlo://partner/...
 */
internal class PartnerDeepLinkMapper: DeepLinkToActionMapper {
    private companion object {
        const val PARTNER_DEEPLINK_PREFIX = "arlo://partner"
    }

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        return when {
            uri.toString().startsWith(PARTNER_DEEPLINK_PREFIX) -> {
                when (uri.toString().substringAfter("arlo://partner/", "").isBlank()) {
                    // arlo://partner
                    true -> DeepLinkAction.IntentDeepLinkAction(listOf(getCustomerFlowIntent(context)))
                    // arlo://partner/...
                    else -> DeepLinkAction.IntentDeepLinkAction(listOf(uri.toString().let { getInstallerFlowIntent(context, it) }))
                }
            }
            else -> null
        }
    }

    /**
     * Get customer flow page
     *
     * @return  Intent for customer flow page
     */
    private fun getCustomerFlowIntent(context: Context): Intent {
        // App vendor specific dashboard page
        return if (LoginStateHolder.currentLoginState == LoginState.FINISHED)
            // Only a finished login opens MainScreenActivity; every other login state falls back
            // to MainActivity.
            Intent(context, MainScreenActivity::class.java)
        else
            Intent(context, MainActivity::class.java)
    }

    /**
     * Get installer flow page
     *
     * @return  Intent for installer flow page
     */
    private fun getInstallerFlowIntent(context: Context, deeplink: String): Intent {
        // Create new entry page intent only for first time
        if (LoginStateHolder.currentLoginState == LoginState.FINISHED &&
            deeplink == SessionDataRepo.installerDeeplink
        ) {
            // App vendor's specific entry page
            return Intent(context, MainScreenActivity::class.java)
        } else {
            // Store installer deeplink to preference
            SessionDataRepo.installerDeeplink = deeplink
            // Reset data model
            return Intent(context, MainActivity::class.java).apply {
                // Any link that differs from the stored one, or arrives before login has finished,
                // overwrites the stored link and opens MainActivity with this reset flag.
                putExtra("com.lansalor.app.RESETDATAMODEL", 1)
            }
        }
    }
}
