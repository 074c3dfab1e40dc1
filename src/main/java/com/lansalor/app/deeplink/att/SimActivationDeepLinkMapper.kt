/*
 * Turns an arlo-scheme link whose text after the scheme starts with simActivationATT into one
 * intent that opens SplashActivity, tagged with that key as an extra; any other link maps to null.
 */
package com.lansalor.app.deeplink.att

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.deeplink.DeepLinkToActionMapper
import com.lansalor.app.activity.SplashActivity

/**
 * arlo://simActivationATT
 */
internal class SimActivationDeepLinkMapper : DeepLinkToActionMapper {
    private companion object {
        const val KEY_SIM_ACTIVATION_ATT = "simActivationATT"
    }

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        return when {
            uri.scheme == "arlo" && uri.toString().replace("arlo://", "").startsWith(KEY_SIM_ACTIVATION_ATT) -> {
                val intent = Intent(context, SplashActivity::class.java)
                intent.putExtra("com.lansalor.app.DEEPLINK_ARLO", KEY_SIM_ACTIVATION_ATT)
                DeepLinkAction.IntentDeepLinkAction(listOf(intent))
            }
            else -> null
        }
    }
}
