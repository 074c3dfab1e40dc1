/*
 * Waits for one SMS verification code through the SMS User Consent API and returns it from a
 * suspending call. A broadcast receiver hears the retrieval status and opens the consent screen
 * through the subclass's launcher. The subclass's result callback passes the message text to
 * onMessageReceivedListener, which parses it and resumes the coroutine. The receiver and listener
 * are shared state that cleanUp clears after success or cancellation.
 */
package com.lansalor.settings.emergency.ui.sms.smsprovider

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import com.lansalor.app.OneTimeVerificationCodeProvider
import com.lansalor.app.OneTimeVerificationCodeSmsParser
import com.lansalor.logger.ArloLog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class VerificationCodeProvider(
    private val verificationCodeSmsParser: OneTimeVerificationCodeSmsParser
) : OneTimeVerificationCodeProvider {
    companion object {
        private const val TAG = "VerificationCodeProvider"
    }

    /**
     * Set by retrieveCode and read by the subclass's consent callback; it holds only one listener,
     * so a second concurrent call replaces the first call's listener.
     */
    protected var onMessageReceivedListener: ((String) -> Unit)? = null

    override suspend fun getVerificationCode(): String = retrieveCode()

    /**
     * Suspends until a message parses into a code; a timeout or cancellation by the caller ends it
     * instead.
     */
    private suspend fun retrieveCode(): String = suspendCancellableCoroutine { continuation ->
        SmsRetriever.getClient(getActivity()).startSmsUserConsent(null)
        val smsRetrieverReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the retrieval broadcast carries the status and consent intent; other
                // actions are ignored.
                if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                    val extras = intent.extras
                    val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                    when (smsRetrieverStatus.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // Get consent intent
                            val consentIntent =
                                extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                            try {
                                // The consent screen's result arrives later in the subclass's
                                // launcher callback, not here; if no activity can handle it, the
                                // failure is only logged and the coroutine keeps waiting.
                                getLauncher().launch(consentIntent)
                            } catch (e: ActivityNotFoundException) {
                                ArloLog.e(
                                    TAG,
                                    "Consent intent could not be handled",
                                    e
                                )
                            }
                        }
                        CommonStatusCodes.TIMEOUT -> {
                            // Time out occurred, handle the error
                            continuation.cancel()
                        }
                    }
                }
            }
        }
        // A message that fails to parse is logged and consent is requested again, and the
        // coroutine keeps waiting for another message or cancellation.
        onMessageReceivedListener = { message ->
            try {
                val verificationCode = parseMessage(message)
                // Cleanup runs before resuming, so later messages no longer reach this listener.
                cleanUp(smsRetrieverReceiver)
                continuation.resume(verificationCode)
            } catch (e: Exception) {
                ArloLog.w(TAG, "Error parsing the message: $message", e)
                // Consent covers a single message, so request it again for the next one.
                SmsRetriever.getClient(getActivity()).startSmsUserConsent(null)
            }
        }
        val intentFilter =
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // The send permission limits accepted broadcasts to senders that hold it, and the handler
        // runs onReceive on the main thread.
        getActivity().registerReceiver(
            smsRetrieverReceiver,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            Handler(Looper.getMainLooper())
        )
        // Covers both the TIMEOUT branch and cancellation of the calling coroutine.
        continuation.invokeOnCancellation {
            cleanUp(smsRetrieverReceiver)
        }
    }

    private fun cleanUp(smsRetrieverReceiver: BroadcastReceiver) {
        getActivity().unregisterReceiver(smsRetrieverReceiver)
        onMessageReceivedListener = null
    }

    private fun parseMessage(message: String): String {
        return verificationCodeSmsParser.parse(message)
    }

    abstract fun getActivity(): FragmentActivity

    /**
     * The launcher's callback has to forward the message text to onMessageReceivedListener, or the
     * coroutine never resumes with a code.
     */
    abstract fun getLauncher(): ActivityResultLauncher<Intent>

    protected class SmsConsentContract : ActivityResultContract<Intent, String?>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        // Returns the SMS text only when the user allowed access; any other result code gives
        // null.
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    intent?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                }
                else -> null
            }
        }
    }
}
