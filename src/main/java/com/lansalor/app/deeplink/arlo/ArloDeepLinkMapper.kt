/*
 * Maps arlo links whose host names a known target to an action: a setup link with devType is
 * re-sent as a raw view intent, a logged-in user gets a custom action for mfa or a main-screen
 * intent list for the rest, and anyone not logged in gets MainActivity carrying the target.
 * Unknown hosts and other schemes give null.
 */
package com.lansalor.app.deeplink.arlo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.deeplink.DeepLinkToActionMapper
import com.lansalor.app.main.MainActivity
import com.lansalor.app.utils.Constants

class ArloDeepLinkMapper : DeepLinkToActionMapper {

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        // The comparison is case-sensitive, and a null scheme yields null, which is not false, so
        // scheme-less URIs with a host also pass.
        if (uri.scheme?.equals("arlo") != false && uri.host != null) {
            // An unrecognised host converts to null, the let block is skipped and control falls
            // through to return null.
            return DeeplinkTargetFromStringAdapter().convert(uri.host!!)?.let {
                // This branch runs before the login check, so it applies whether or not the user
                // is logged in.
                if (it == Constants.DeeplinkTargets.newSystemSetup && uri.getQueryParameter("devType") != null) {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // The original URI is passed on unchanged as the intent data.
                        data = uri
                    }
                    return DeepLinkAction.IntentDeepLinkAction(listOf(intent))
                }
                // The target travels as its enum ordinal, so whoever reads this key depends on the
                // order of DeeplinkTargets.
                val targetArguments = Bundle(3).apply {
                    putInt("com.lansalor.app.DEEPLINK_TARGET_PAGE", it.ordinal)
                }
                if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
                    // mfa skips intent building and hands the target back to the caller.
                    return if (it == Constants.DeeplinkTargets.mfa) {
                        DeepLinkAction.CustomDeepLinkAction(it)
                    } else {
                        DeepLinkAction.IntentDeepLinkAction(
                            MainScreenActivityFlowFactory(context, targetArguments, it).create()
                        )
                    }
                } else {
                    // Not logged in: the same target arguments ride on the MainActivity intent.
                    val loginActivityIntent = getLoginActivityIntent(context).apply {
                        putExtras(targetArguments)
                    }
                    return DeepLinkAction.IntentDeepLinkAction(
                        listOf(loginActivityIntent)
                    )
                }
            }
        }
        return null
    }

    private fun getLoginActivityIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK replaces any existing task with a fresh one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }
}
