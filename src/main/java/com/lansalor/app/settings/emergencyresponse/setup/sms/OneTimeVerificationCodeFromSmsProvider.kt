/*
 * Suspends until a verification code arrives by SMS, using the Google Play services SMS User
 * Consent flow. The coroutine starts consent and registers a receiver for the retrieved-SMS
 * broadcast. On success, the receiver opens the consent screen through an activity result launcher
 * registered at construction. The consent result reaches the coroutine through a shared listener
 * field, which parses the text with the injected parser and resumes with the code. Both resuming
 * and cancelling unregister the receiver and clear the listener.
 */
package com.lansalor.app.settings.emergencyresponse.setup.sms

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class OneTimeVerificationCodeFromSmsProvider(
    private val activity: AppCompatActivity,
    private val verificationCodeSmsParser: OneTimeVerificationCodeSmsParser
) : OneTimeVerificationCodeProvider {

    /**
     * Links the launcher callback to the waiting coroutine; it is null when no request is pending,
     * so results that arrive then are dropped.
     */
    private var onMessageReceivedListener: ((String) -> Unit)? = null

    /**
     * Registration happens in a property initializer, and AndroidX requires it before the activity
     * is started, so the provider must be constructed early. A null result, from a declined or
     * failed consent, is ignored and the coroutine keeps waiting.
     */
    private val launcher =
        activity.registerForActivityResult(SmsConsentContract()) { message ->
            message?.let { onMessageReceivedListener?.invoke(it) }
        }

    override suspend fun getVerificationCode(): String {
        return retrieveCode()
    }

    private suspend fun retrieveCode(): String {

        return suspendCancellableCoroutine { continuation ->
            val client: SmsRetrieverClient = SmsRetriever.getClient(activity)
            // A null sender accepts a message from any number.
            val task: Task<Void> = client.startSmsUserConsent(null)
            if (task == null) {
                continuation.resumeWithException(Exception("Error starting sms user consent"))
            } else {
                //dynamically register the SMS receiver
                val receiver: BroadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                            val extras = intent.extras
                            val smsRetrieverStatus: Status? =
                                extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                            // Only success and timeout are handled; other status codes leave the
                            // coroutine waiting.
                            when (smsRetrieverStatus!!.statusCode) {
                                CommonStatusCodes.SUCCESS -> {
                                    // Get consent intent
                                    val consentIntent: Intent? =
                                        extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                                    try {
                                        // Shows the system prompt asking the user to share this
                                        // one message; its result goes to the launcher.
                                        launcher.launch(consentIntent)
                                    } catch (e: ActivityNotFoundException) {
                                        ArloLog.e(
                                            TAG,
                                            "Consent intent could not be handled",
                                            e
                                        ) //ACTIVITY_NOT_FOUND exception
                                    }

                                }
                                // Cancelling runs the invokeOnCancellation handler below, which
                                // unregisters the receiver, and the caller gets a
                                // CancellationException.
                                CommonStatusCodes.TIMEOUT -> {
                                    // Time out occurred
                                    continuation.cancel()
                                }
                            }
                        }
                    }
                }

                // A message that fails to parse is logged, consent is requested again and the
                // listener stays set, so a later consent result can still resume the coroutine.
                onMessageReceivedListener = { message ->
                    try {
                        continuation.resume(parseMessage(message).also {
                            cleanUp(receiver)
                        })
                    } catch (e: Exception) {
                        ArloLog.w(TAG, "Error parsing the message: $message", e)
                        // Consent covers a single message, so request it again for the next one.
                        client.startSmsUserConsent(null)
                    }
                }
                val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
                // The send permission limits the broadcast to senders holding Play services'
                // permission, and the handler runs onReceive on the main thread.
                activity.registerReceiver(
                    receiver,
                    intentFilter,
                    SmsRetriever.SEND_PERMISSION,
                    Handler(Looper.getMainLooper())
                )
                continuation.invokeOnCancellation {
                    cleanUp(receiver)
                }
            }
        }
    }

    /**
     * Clearing the listener turns later consent results into no-ops.
     */
    private fun cleanUp(receiver: BroadcastReceiver) {
        activity.unregisterReceiver(receiver)
        onMessageReceivedListener = null
    }

    private fun parseMessage(message: String) = verificationCodeSmsParser.parse(message)

    /**
     * Launches the consent intent unchanged and turns an OK result into the message text, or null
     * otherwise.
     */
    private class SmsConsentContract : ActivityResultContract<Intent, String?>() {
        override fun createIntent(context: Context, intentToLaunch: Intent): Intent {
            return intentToLaunch
        }

        override fun parseResult(resultCode: Int, results: Intent?): String? {
            if (resultCode == Activity.RESULT_OK && results != null) {
                return results.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            }
            return null
        }

    }


}
