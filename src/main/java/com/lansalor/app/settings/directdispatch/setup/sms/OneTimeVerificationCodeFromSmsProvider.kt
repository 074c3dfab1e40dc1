package com.lansalor.app.settings.directdispatch.setup.sms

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
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Provides the one-time verification code from an SMS received via the SMS User Consent API.
 */
internal class OneTimeVerificationCodeFromSmsProvider(
  private val activity: AppCompatActivity,
  private val verificationCodeSmsParser: OneTimeVerificationCodeSmsParser
) : OneTimeVerificationCodeProvider {

  private var onMessageReceivedListener: ((sms: String) -> Unit)? = null

  /**
   * Registered at construction, since activity result launchers must be registered before the
   * activity is started.
   */
  private val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(SmsConsentContract()) {
    // A null result means the user declined or no message was returned, so the wait continues
    // until a valid message or a timeout.
    if (it != null) {
      onMessageReceivedListener?.invoke(it)
    }
  }

  /**
   * Start SMS listener.
   *
   * if the code is parsed successfully, it's returned.
   * In other case, the exception is thrown.
   *
   * @throws Exception if an error has occurred.
   */
  override suspend fun getVerificationCode(): String {
    return retrieveCode()
  }

  private suspend fun retrieveCode(): String {
    return suspendCancellableCoroutine { continuation ->
      val smsRetrieverClient = SmsRetriever.getClient(activity)
      // Passing null accepts a message from any sender.
      val task = smsRetrieverClient.startSmsUserConsent(null)
      if (task == null) {
        continuation.resumeWithException(Exception("Error starting sms user consent"))
        return@suspendCancellableCoroutine
      }
      val smsConsentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // Cast fails with an exception if the extras or the status are missing.
            val smsRetrieverStatus: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            when (smsRetrieverStatus.statusCode) {
              CommonStatusCodes.SUCCESS -> {
                // Get consent intent
                val consentIntent: Intent? = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                try {
                  // Start activity to show consent dialog to user
                  launcher.launch(consentIntent)
                } catch (e: ActivityNotFoundException) {
                  ArloLog.e(TAG, "Consent intent could not be handled", e)
                }
              }
              CommonStatusCodes.TIMEOUT -> {
                // Waiting for SMS timed out, so cancel the coroutine
                continuation.cancel()
              }
            }
          }
        }
      }

      // A message that fails to parse leaves the receiver registered, so a later message can still
      // complete the call.
      this.onMessageReceivedListener = onMessageReceivedListener@{ message ->
        try {
          val code = parseMessage(message)
          // Cleanup happens before resume, so no second message can resume the continuation again.
          cleanUp(smsConsentReceiver)
          continuation.resume(code) // Parse succeed, get the code and resume the function
        } catch (e: Exception) {
          // If the parsing is not successful, ask consent for the next message and wait for it or a
          // TIMEOUT error.
          ArloLog.w(TAG, "Error parsing the message: $message", e)
          smsRetrieverClient.startSmsUserConsent(null)
        }
      }

      val successIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)

      // Only senders holding the SmsRetriever permission can deliver, and callbacks run on the
      // main thread.
      activity.registerReceiver(
        smsConsentReceiver,
        successIntentFilter,
        SmsRetriever.SEND_PERMISSION,
        Handler(Looper.getMainLooper())
      )

      // Cleans up on caller cancellation or timeout; the success path cleans up itself before
      // resuming.
      continuation.invokeOnCancellation {
        // Clean up receiver and listener
        cleanUp(smsConsentReceiver)
      }
    }
  }

  private fun cleanUp(smsConsentReceiver: BroadcastReceiver) {
    // Unregistering twice throws, so each cleanup path must run at most once per receiver.
    activity.unregisterReceiver(smsConsentReceiver)
    onMessageReceivedListener = null
  }

  @Throws(Exception::class)
  private fun parseMessage(message: String): String {
    return verificationCodeSmsParser.parse(message)
  }

  private class SmsConsentContract : ActivityResultContract<Intent, String?>() {
    /**
     * Input is the consent intent from the broadcast; a null one throws here.
     */
    override fun createIntent(context: Context, input: Intent?): Intent = requireNotNull(input)
    override fun parseResult(resultCode: Int, intent: Intent?): String? {
      return if (resultCode == Activity.RESULT_OK && intent != null) {
        intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
      } else {
        null
      }
    }
  }
}
