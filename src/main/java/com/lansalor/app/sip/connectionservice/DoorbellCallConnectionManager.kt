/*
 * Registers the app's self-managed phone account with telecom and reports incoming doorbell calls
 * to it, exposed to Java under one class name. Both public functions do nothing unless
 * isConnectionServiceEnabled holds. Telecom accepts addNewIncomingCall only after
 * registerPhoneAccount has run. The call id passed in the extras is what
 * DoorbellCallConnectionService reads back to find the call's handler.
 */
@file:JvmName("DoorbellCallConnectionManager")

package com.lansalor.app.sip.connectionservice

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.logger.ArloLog

private const val SHOULD_USE_CONNECTION_SERVICE = true
/**
 * Self-managed connection services need Android 8.0 (API 26) or later.
 */
private const val API_LEVEL = Build.VERSION_CODES.O

const val DOORBELL_CALL_ID = "DOORBELL_CALL_ID"

/**
 * The handle ties the account to DoorbellCallConnectionService, so telecom routes new calls to
 * that service.
 */
private fun getAccountHandle(context: Context) = PhoneAccountHandle(
    ComponentName(context, DoorbellCallConnectionService::class.java),
    getPhoneAccountId(context)
)

private fun getPhoneAccountId(context: Context) = context.getString(R.string.app_name)

fun registerPhoneAccount(context: Context) {
    if (!isConnectionServiceEnabled()) {
        return
    }

    val telecomManager = ContextCompat.getSystemService(context, TelecomManager::class.java) ?: return
    // Skipping an account that is already registered makes repeated calls harmless.
    if (telecomManager.getPhoneAccount(getAccountHandle(context)) != null) {
        return
    }

    telecomManager.registerPhoneAccount(
        PhoneAccount.Builder(getAccountHandle(context), getPhoneAccountId(context))
            .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED).build()
    )
}

fun onIncomingCall(context: Context, callId: String) {
    if (!isConnectionServiceEnabled()) {
        return
    }
    try {
        ContextCompat.getSystemService(context, TelecomManager::class.java)?.addNewIncomingCall(
            getAccountHandle(context), bundleOf(DOORBELL_CALL_ID to callId)
        )
    } catch (e: Exception) {
        // Failures are logged and swallowed, so the caller carries on without the system call
        // integration.
        ArloLog.e(
            "DoorbellCallConnectionManager",
            "Exception when calling addNewIncomingCall",
            e,
            true
        )
    }
}

private fun isConnectionServiceEnabled() = SHOULD_USE_CONNECTION_SERVICE && Build.VERSION.SDK_INT >= API_LEVEL
