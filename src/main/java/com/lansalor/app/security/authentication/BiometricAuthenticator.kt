/*
 * Runs a biometric prompt tied to a cipher from the given key store and reports the result to a
 * listener that has only success and fail. authenticate checks that biometrics are usable, builds
 * the prompt text, gets a cipher from AuthenticationHelperCipherFactory and starts the prompt.
 * createBiometricPrompt routes the system callbacks to that listener on the main executor. If the
 * prompt cannot start, or it ends with an error, the listener gets onAuthenticationFail. A
 * rejected biometric only logs and leaves the prompt open.
 */
package com.lansalor.app.security.authentication

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.security.KeyStore

class BiometricAuthenticator(private val activity: FragmentActivity,
                             private val androidKeyStore: KeyStore,
                             private val biometricAuthenticatorTitle: String,
                             private val negativeButtonText: String) : Authenticator {

    override fun authenticate(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        val biometricManager = BiometricManager.from(activity)
        // Any result other than BIOMETRIC_SUCCESS goes to the else branch, for example no hardware
        // or nothing enrolled, so the prompt is never shown.
        if (biometricManager?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            val biometricPrompt = BiometricPrompt.PromptInfo.Builder()
                .setTitle(biometricAuthenticatorTitle)
                .setNegativeButtonText(negativeButtonText)
                .build()

            try {
                // Cipher creation can throw AuthenticationEncryptionException, and a bad argument
                // can throw IllegalArgumentException. Both are caught below and reported as a
                // failure without showing a prompt.
                val cipher = AuthenticationHelperCipherFactory(androidKeyStore).create()
                // Passing the cipher as a CryptoObject binds this prompt's authentication to that
                // cipher instead of running a plain prompt.
                createBiometricPrompt(listener).authenticate(
                    biometricPrompt,
                    BiometricPrompt.CryptoObject(cipher)
                )
            } catch (e: IllegalArgumentException) {
                listener.onAuthenticationFail()
            } catch (e: Authenticator.AuthenticationEncryptionException) {
                listener.onAuthenticationFail()
            }
        } else {
            // there may be no biometrics on the device at all and in that case this is a fail
            // as this class does not deal with other forms of auth.
            listener.onAuthenticationFail()
        }
    }

    /**
     * A new prompt is built for each attempt and holds this attempt's listener. The main executor
     * makes every listener call run on the main thread.
     */
    private fun createBiometricPrompt(listener: AuthenticationHelper.OnUserAuthenticationListener): BiometricPrompt {
        return BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    listener.onAuthenticationSuccess()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    ArloLog.d(TAG, "onAuthenticationError - [$errorCode] $errString")
                    // Every error code ends the attempt with a failure. Codes outside this list
                    // are also logged as a warning.
                    arrayListOf(
                        BiometricPrompt.ERROR_CANCELED,                // 5
                        BiometricPrompt.ERROR_USER_CANCELED,           // 10
                        BiometricPrompt.ERROR_VENDOR,                  // 8
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,         // 13
                        BiometricPrompt.ERROR_LOCKOUT,                 // 7
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT        // 9
                    ).run { if (!contains(errorCode)) ArloLog.w(TAG, "onAuthenticationError - unlisted code [$errorCode]") }
                    // This runs after logging, whatever the code, so a user cancel, the negative
                    // button and a lockout all look the same to the listener.
                    listener.onAuthenticationFail()
                }

                // This fires when one biometric is not recognised while the prompt stays up. It
                // does not call the listener, so the user can retry, and the outcome arrives later
                // through success or error.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    ArloLog.w(TAG, "onAuthenticationFailed")
                }
            })
    }
}
