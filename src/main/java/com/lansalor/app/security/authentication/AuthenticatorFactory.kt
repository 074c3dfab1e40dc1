/*
 * Chooses the authenticator for this device. On API 23 (M) and above it uses a biometric
 * authenticator, wrapped with the password dialog as a fallback unless enableArloPasswordFallback
 * is false. Below M it uses only the password dialog. Each create call builds new instances.
 */
package com.lansalor.app.security.authentication

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.lansalor.base.creation.Factory
import java.security.KeyStore

/**
 * enableArloPasswordFallback defaults to true, and AuthenticationHelper never sets it, so its
 * calls get the fallback on M and above.
 */
class AuthenticatorFactory(private val activity: FragmentActivity,
                           private val androidKeyStore: KeyStore,
                           private val biometricAuthenticatorTitle: String,
                           private val negativeButtonText: String,
                           private val arloAuthenticatorTitle: String,
                           private val arloNegativeButtonText: String,
                           private val enableArloPasswordFallback: Boolean = true) : Factory<Authenticator> {


    override fun create(): Authenticator {
        var authenticator: Authenticator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            authenticator = BiometricAuthenticator(activity, androidKeyStore, biometricAuthenticatorTitle, negativeButtonText)

            if (enableArloPasswordFallback) {
                val authenticatorFallback =
                    ArloPasswordAuthenticator(activity, arloAuthenticatorTitle, arloNegativeButtonText)
                authenticator = FallbackAuthenticator(authenticator, authenticatorFallback)
            }
        } else {
            // Below M, the biometric title and negative button text are not used.
            authenticator = ArloPasswordAuthenticator(activity, arloAuthenticatorTitle, arloNegativeButtonText)
        }
        return authenticator
    }
}
