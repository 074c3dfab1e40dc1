package com.lansalor.app.deeplink.mapper.subscriptions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.deeplink.DeepLinkToActionMapper
import com.lansalor.app.deeplink.arlo.MainScreenActivityFlowFactory
import com.lansalor.app.main.MainActivity
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.app.utils.Constants

class SubscrptionsPrequoteDeepLinkMapper: DeepLinkToActionMapper {

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        // Both scheme and host must match exactly. Any other link returns null, which leaves it
        // for other mappers to handle.
        if (uri.scheme != ARLO_SCHEME || uri.host != SUBSCRIPTION_PREQUOTE_HOST) {
            return null
        }

        // The target is passed as its enum ordinal, so the receiver must read it against the same
        // constant order.
        val args = bundleOf(
            "com.lansalor.app.DEEPLINK_TARGET_PAGE" to SUBSCRIPTION_PREQUOTE_TARGET.ordinal,
            "com.lansalor.app.SUBSCRIPTION_PREQUOTE" to parseSubscriptionPrequote(uri)
        )

        val finalDeepLinkIntent = if (LoginStateHolder.currentLoginState != LoginState.FINISHED) {
            listOf(getLoginActivityIntent(context).apply {
                putExtras(args)
            })
        } else {
            MainScreenActivityFlowFactory(context, args, SUBSCRIPTION_PREQUOTE_TARGET).create()
        }

        return DeepLinkAction.IntentDeepLinkAction(finalDeepLinkIntent)
    }

    private fun parseSubscriptionPrequote(uri: Uri) = AccountClientFlow.SubscriptionPrequote(
        uri.getQueryParameter(PARAM_PLAN_ID) ?: "",
        uri.getQueryParameter(PARAM_COUPON_CODE) ?: ""
    )

    private fun getLoginActivityIntent(context: Context) = Intent(context, MainActivity::class.java).apply {
        // Together these flags clear any existing task before MainActivity starts, so it becomes
        // the root of the new task.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    private companion object {
        private const val ARLO_SCHEME = "arlo"
        private const val SUBSCRIPTION_PREQUOTE_HOST = "subscription_prequote"
        private const val PARAM_PLAN_ID = "planId"
        private const val PARAM_COUPON_CODE = "couponCode"
        private val SUBSCRIPTION_PREQUOTE_TARGET = Constants.DeeplinkTargets.subscriptionsPrequote
    }
}
