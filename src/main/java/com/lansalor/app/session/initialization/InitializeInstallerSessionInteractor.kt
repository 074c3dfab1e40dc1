/*
 * Starts an installer session from a deep link and builds the resulting account, or wipes local
 * session data when the link cannot be validated. invoke first waits for the session request, then
 * validates the deep link to get the customer's info. It then fetches one of the two mute
 * configurations concurrently while the session response is parsed into the account. callSession
 * and validateDeepLink wrap HttpApi callbacks in cancellable coroutines, and cancelling either one
 * cancels its AsyncTask. The account-info request that sets the payment ID is started but not
 * awaited.
 */
package com.lansalor.app.session.initialization

import android.os.AsyncTask
import com.lansalor.app.account.Account
import com.lansalor.app.account.InstallerAccount
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient
import com.lansalor.app.arlosmart.mute.MuteNotificationClient
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.communication.ArloUnreachableException
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.session.ClearUserDataFromDatabaseInteractor
import com.lansalor.app.session.CustomerAccountInfo
import com.lansalor.app.session.CustomerAccountInfoAdapter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class InitializeInstallerSessionInteractor(
  private val token: String,
  private val httpEventContext: HttpEventContext,
  private val installerDeeplinkData: String,
  private val httpClient: HttpApi,
) {
  private companion object {
    /**
     * Any error code equal to this value in a failed session response is turned into
     * DeepLinkExpiredException.
     */
    @Deprecated("")
    const val DEEPLINK_VALIDATION_SESSION_ERROR_CODE = 4709
  }

  /**
   * Returns a populated InstallerAccount. Only InstallerSessionValidationException leads to the
   * reset and rethrow below; exceptions of other types pass through unchanged.
   */
  @Throws(InstallerSessionValidationException::class)
  suspend operator fun invoke(): Account =
    withContext(Dispatchers.Default) {
      try {
        // coroutineScope returns only after its async child finishes, so the session call
        // completes before deep-link validation starts.
        val getSessionCall = coroutineScope { async { callSession() } }
        // Any HTTP failure here becomes DeepLinkExpiredException, which takes the reset path in
        // the catch block.
        val customerAccountInfo = validateDeepLink()
        val account = InstallerAccount(customerAccountInfo)
        // Which mute fetch runs depends on isLocationsEnabled, and each check reads it separately.
        // runCatching keeps a failed fetch from cancelling this scope.
        val fetchMuteConfigCall =
          if (!UserLocationsStateUtils.isLocationsEnabled()) {
            async { runCatching { MuteNotificationClient().getMuteNotification() } }
          } else {
            null
          }
        val fetchLocationsMuteConfigCall =
          if (UserLocationsStateUtils.isLocationsEnabled()) {
            async {
              runCatching { LocationMuteNotificationClient(httpClient).getMuteNotification() }
            }
          } else {
            null
          }

        val response = getSessionCall.await()
        // A non-null return is an error message. The session result may be null when the request
        // finished without a body.
        val parseError = Account.parseLoginResponse(response, account)
        if (parseError != null) {
          throw Exception(parseError)
        }

        // Runs without being awaited, so the account is returned before the payment ID may be set.
        updatePaymentIdAsync()

        if (fetchMuteConfigCall != null) {
          val muteConfigResult = fetchMuteConfigCall.await()
          // If the fetch fails, the error is logged and a default MuteConfiguration is used, so
          // the account never keeps an unset value from this path.
          if (muteConfigResult.isSuccess) {
            account.muteConfiguration = muteConfigResult.getOrThrow()
          }
          muteConfigResult.exceptionOrNull()?.let {
            ArloLog.e(TAG, "Couldn't fetch mute configuration", it)
            account.muteConfiguration = MuteConfiguration()
          }
        }

        if (fetchLocationsMuteConfigCall != null) {
          val locationsMuteConfigResult = fetchLocationsMuteConfigCall.await()
          if (locationsMuteConfigResult.isSuccess) {
            account.locationsMuteConfiguration = locationsMuteConfigResult.getOrThrow()
          }
          locationsMuteConfigResult.exceptionOrNull()?.let {
            ArloLog.e(TAG, "Couldn't fetch mute configuration", it)
            // If the locations fetch fails, an empty map is used as the fallback.
            account.setLocationsMuteConfiguration(emptyMap())
          }
        }

        account
      } catch (e: InstallerSessionValidationException) {
        ArloLog.w(
          this@InitializeInstallerSessionInteractor.TAG,
          "Error during installer session initialization. Resetting data",
          e,
        )
        // Clears the stored deep link, common-account login, database user data and singleton
        // state before rethrowing, so the next attempt does not reuse stale installer data.
        SessionDataRepo.installerDeeplink = null
        CommonAccountManager.getInstance().logout()
        ClearUserDataFromDatabaseInteractor(VuezoneModel.getUserID()).invoke()
        AppSingleton.getInstance().reset(true)
        throw e
      }
    }

  /**
   * Asks for account capabilities with the deep link and converts role.grantedAccessTo into
   * CustomerAccountInfo.
   */
  private suspend fun validateDeepLink(): CustomerAccountInfo =
    suspendCancellableCoroutine { continuation ->
      val request =
        HttpApi.getInstance()
          .getAccountCapabilities(
            token,
            installerDeeplinkData,
            httpEventContext,
            object : OnResultProcessor<JSONObject?> {
              override fun onSuccess(result: JSONObject?) {
                if (result == null) {
                  continuation.resumeWithException(
                    AccountCapabilitiesResponseException(
                      "Result is null for validate deeplink response"
                    )
                  )
                } else {
                  // If role or grantedAccessTo is missing, getJSONObject throws JSONException,
                  // which is reported as AccountCapabilitiesResponseException.
                  try {
                    continuation.resume(
                      CustomerAccountInfoAdapter()
                        .convert(result.getJSONObject("role").getJSONObject("grantedAccessTo"))
                    )
                  } catch (e: JSONException) {
                    continuation.resumeWithException(AccountCapabilitiesResponseException(e))
                  }
                }
              }

              // Every failure is mapped to DeepLinkExpiredException, whatever the HTTP code.
              override fun onFailure(httpResponseCode: Int, errorMessage: String?) {
                continuation.resumeWithException(DeepLinkExpiredException(errorMessage))
              }
            },
          )

      // Cancelling the coroutine also cancels the in-flight AsyncTask.
      continuation.invokeOnCancellation { request.cancel(true) }
    }

  private suspend fun callSession(): JSONObject? =
    suspendCancellableCoroutine { continuation ->
      var request: AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? = null
      request =
        HttpApi.getInstance()
          .getSession(
            this@InitializeInstallerSessionInteractor.token,
            installerDeeplinkData,
            this@InitializeInstallerSessionInteractor.httpEventContext,
            object : HttpApi.ResponseProcessor<JSONObject> {
              override fun onFinished(
                finished: Boolean,
                result: JSONObject?,
                error: Throwable?,
              ) {
                // A finished request resumes with its result, even if that result is null.
                if (finished) {
                  continuation.resume(result)
                } else {
                  // Gets the raw response from the task so its error code can be inspected.
                  val response = request?.get()
                  // An unreachable backend is reported separately from an expired link.
                  if (error is ArloUnreachableException) {
                    continuation.resumeWithException(
                      UnreachableSessionInitializationException(error.message)
                    )
                  } else {
                    // Takes the expired-link path only when a response exists and its error code
                    // equals the constant. Any other code, or no code, produces a generic
                    // Exception wrapping the error.
                    if (
                      response != null &&
                        IHttpResponse.HttpUtils.getErrorCode(response)
                          ?.takeIf { it == DEEPLINK_VALIDATION_SESSION_ERROR_CODE } != null
                    ) {
                      continuation.resumeWithException(DeepLinkExpiredException(error?.message))
                    } else {
                      continuation.resumeWithException(Exception(error))
                    }
                  }
                }
              }
            },
          )

      continuation.invokeOnCancellation { request?.cancel(true) }
    }

  /**
   * Starts an account-info request with no result returned. It sets the payment ID and fires
   * SUBSCRIPTION_CHANGE only when a non-blank ID arrives.
   */
  private fun updatePaymentIdAsync() {
    HttpApi.getInstance()
      .getAccountInfo(
        token,
        httpEventContext,
        object : OnResultProcessor<JSONObject?> {
          override fun onSuccess(result: JSONObject?) {
            if (result == null) {
              // A null result goes to the same warning path as an HTTP failure, with code 0.
              onFailure(0, "Result is null for account info")
            } else {
              // paymentIdAria7 wins whenever the key is present, even if it is empty. For example,
              // {"paymentIdAria7":"","paymentId":"X"} yields "", so only the warning is logged and
              // no payment ID is set.
              val paymentId =
                if (result.has("paymentIdAria7")) {
                  result.optString("paymentIdAria7")
                } else {
                  result.optString("paymentId")
                }
              if (paymentId.isNullOrBlank()) {
                ArloLog.w(this@InitializeInstallerSessionInteractor.TAG, "No value for paymentId")
              } else {
                ArloLog.w(
                  this@InitializeInstallerSessionInteractor.TAG,
                  "Setting paymentId to $paymentId",
                )
                VuezoneModel.setPaymentID(paymentId)
                // Notifies data-model listeners only after the new payment ID has been stored.
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE)
              }
            }
          }

          // Failures are only logged and never affect the session that invoke returns.
          override fun onFailure(errorCode: Int, err: String?) {
            ArloLog.w(
              this@InitializeInstallerSessionInteractor.TAG,
              "Error during account info fetch: $err",
            )
          }
        },
      )
  }

  /**
   * Common base for the failures that trigger the data reset in invoke.
   */
  abstract class InstallerSessionValidationException : Exception {
    constructor(message: String?) : super(message)

    constructor(cause: Throwable?) : super(cause)
  }

  class DeepLinkExpiredException(message: String?) : InstallerSessionValidationException(message)

  /**
   * Raised for a null or malformed capabilities response, with either a message or the underlying
   * JSONException.
   */
  class AccountCapabilitiesResponseException : InstallerSessionValidationException {
    constructor(message: String?) : super(message)

    constructor(throwable: Throwable?) : super(throwable)
  }
}
