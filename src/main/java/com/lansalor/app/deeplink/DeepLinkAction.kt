package com.lansalor.app.deeplink

import android.content.Intent
import com.lansalor.app.utils.Constants

/**
 * What opening a deep link does: start the given activities in order, or hand the target to the
 * caller to handle itself.
 */
sealed class DeepLinkAction {

    data class IntentDeepLinkAction(val intents: List<Intent>) : DeepLinkAction()

    data class CustomDeepLinkAction(val target: Constants.DeeplinkTargets) : DeepLinkAction()
}
