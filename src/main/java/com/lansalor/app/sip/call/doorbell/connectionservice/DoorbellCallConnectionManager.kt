/*
 * Connects doorbell calls to Android Telecom: it registers a self-managed phone account pointing
 * at DoorbellCallConnectionService, then asks Telecom to add incoming calls whose extras carry the
 * doorbell call id. registerPhoneAccount is expected to run before createConnectionForCall,
 * because both build the same account handle. Each added call restarts a shared 10 second timer,
 * and the service cancels it once it creates a connection. A single in-memory flag, cleared after
 * any registration failure, turns off both entry points until the process restarts.
 */
package com.lansalor.app.sip.call.doorbell.connectionservice

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Manages the phone account registration for the ConnectionService, incoming calls and the service start timer
 */
internal object DoorbellCallConnectionManager {

    /**
     * Extras key that the service reads to find the call handler.
     */
    const val DOORBELL_CALL_ID = "DOORBELL_CALL_ID"
    private const val TAG = "DoorbellCallConnectionManager"

    /**
     * Starts true and is only ever set to false in this object, so one failed registration
     * disables the feature for the rest of the process.
     */
    private var SHOULD_USE_CONNECTION_SERVICE = true
    /**
     * Self-managed connections need API 26 (O) or newer.
     */
    private const val API_LEVEL = Build.VERSION_CODES.O

    // 10 seconds
    private const val CONNECTION_SERVICE_START_TIMEOUT_SECONDS = 10

    /**
     * The handle is the service component plus the app-name id, so registration and
     * addNewIncomingCall refer to the same account.
     */
    private fun getAccountHandle(context: Context): PhoneAccountHandle {
        val componentName = ComponentName(context, DoorbellCallConnectionService::class.java)
        return PhoneAccountHandle(componentName, getPhoneAccountId(context))
    }

    /**
     * The localized app name serves as both the account id and its label.
     */
    private fun getPhoneAccountId(context: Context): String {
        return context.getString(R.string.app_name)
    }

    /**
     * Registers call account that is used by connection service to integrate with a system Phone UI
     */
    fun registerPhoneAccount(context: Context) {

        // Returns quietly on old platforms or after an earlier failure.
        if (!isConnectionServiceEnabled())
            return

        // Nothing happens if the Telecom service is unavailable.
        ContextCompat.getSystemService(context, TelecomManager::class.java)?.let { telecomManager ->

            val accountHandle: PhoneAccountHandle = getAccountHandle(context)

            // Skip registration if the phone account is already registered
            ArloLog.i(TAG, "Before first telecomManager.isAccountRegistered")
            // Registration counts as done when incoming calls are permitted on the handle (see
            // isAccountRegistered), so a repeat call skips registering.
            if (isAccountRegistered(telecomManager, accountHandle)) {
                ArloLog.i(TAG, "first telecomManager.isAccountRegistered - true")
                ArloLog.d(TAG, "registerPhoneAccount: registration skipped - account already registered")
                return
            } else {
                ArloLog.i(TAG, "first telecomManager.isAccountRegistered - false")
            }

            // Register a self-managed PhoneAccount
            val account = PhoneAccount.Builder(
                accountHandle,
                getPhoneAccountId(context)
            )
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
                .build()

            // Any exception from registration disables the feature, and the post-check is skipped.
            try {
                telecomManager.registerPhoneAccount(account)
            } catch (e: Exception) {
                ArloLog.w(
                    TAG,
                    "registerPhoneAccount: account registration failed. Connection service disabled.",
                    e
                )
                // prevent further attempts
                SHOULD_USE_CONNECTION_SERVICE = false
                return
            }

            // Check that registration was successful
            ArloLog.i(TAG, "Before second telecomManager.isAccountRegistered")
            // A registration that throws nothing can still leave the account unusable, so it is
            // checked again.
            if (isAccountRegistered(telecomManager, accountHandle)) {
                ArloLog.i(TAG, "Phone account registration success.")
            } else {
                ArloLog.w(
                    TAG,
                    "Phone account registration failed! Connection service usage disabled"
                )
                // prevent further attempts
                SHOULD_USE_CONNECTION_SERVICE = false
            }
        }
    }

    /**
     * Asks Telecom to bind DoorbellCallConnectionService for an incoming call tagged with callId.
     */
    fun createConnectionForCall(context: Context, callId: String) {

        if (!isConnectionServiceEnabled())
            return

        ContextCompat.getSystemService(context, TelecomManager::class.java)?.let { telecomManager ->

            val accountHandle: PhoneAccountHandle = getAccountHandle(context)

            // The outcome of this check only affects logging, since a false result is turned into
            // an exception, logged with the extra flag, and the call is still added below.
            try {
                ArloLog.i(TAG, "Before telecomManager.isIncomingCallPermitted")
                val callPermitted = telecomManager.isIncomingCallPermitted(accountHandle)
                if (!callPermitted)
                    throw Exception("Telecom API - isIncomingCallPermitted returns FALSE")

                ArloLog.i(TAG, "After telecomManager.isIncomingCallPermitted")
            } catch (e: Exception) {
                ArloLog.e(
                    TAG,
                    "Failure on telecomManager.isIncomingCallPermitted",
                    e,
                    true
                )
            }

            // Cancelling before starting restarts the countdown. For example, a second call added
            // 4 seconds after the first moves the timeout to 10 seconds after the second call.
            try {
                telecomManager.addNewIncomingCall(
                    accountHandle,
                    bundleOf(DOORBELL_CALL_ID to callId)
                )

                // Start the service start timer to check that ConnectionService is started after 10 seconds
                cancelServiceStartTimer()
                startServiceStartTimer()
            } catch (e: Exception) {
                ArloLog.e(
                    TAG, "Add incoming call failed",
                    e
                )
            }
        }
    }

    /**
     * Both the process flag and the API level must allow it.
     */
    private fun isConnectionServiceEnabled(): Boolean {
        return SHOULD_USE_CONNECTION_SERVICE && Build.VERSION.SDK_INT >= API_LEVEL
    }

    private fun isAccountRegistered(
        telecomManager: TelecomManager,
        accountHandle: PhoneAccountHandle
    ): Boolean {
        // Any exception from the query is logged and treated as not registered.
        return try {
            telecomManager.isIncomingCallPermitted(accountHandle)
        } catch (e: Exception) {
            ArloLog.w(
                telecomManager.TAG,
                "isAccountRegistered: failed to check incoming calls availability.",
                e
            )
            false
        }
    }

    // Timer that is used to identify when connection service didn't start
    private val startConnectionServiceTimeoutTimer = DoorbellCallConnectionServiceStartTimer()

    /**
     * Every call shares this one timer, so only the latest start counts.
     */
    fun startServiceStartTimer() {
        startConnectionServiceTimeoutTimer.start()
    }

    fun cancelServiceStartTimer() {
        startConnectionServiceTimeoutTimer.cancel()
    }
}
