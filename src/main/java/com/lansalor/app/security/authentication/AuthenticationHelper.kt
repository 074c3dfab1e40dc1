/*
 * Entry point for user authentication. Both authenticate overloads log and return on a null
 * activity. Otherwise they build an authenticator through AuthenticatorFactory and run it with the
 * given listener. The shorter overload passes empty password-dialog texts, which keeps that
 * dialog's default title and button. authenticateShutterOpenIfNeeded puts an action behind
 * authentication only while the camera's privacy shutter is closed.
 */
package com.lansalor.app.security.authentication

import androidx.fragment.app.FragmentActivity
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.utils.device.privacyshutter.isPrivacyShutterClosed
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import java.security.KeyStore

class AuthenticationHelper {

    interface OnUserAuthenticationListener {
        fun onAuthenticationSuccess()
        fun onAuthenticationFail()
    }

    fun authenticate(
        activity: FragmentActivity?,
        androidKeyStore: KeyStore,
        biometricAuthenticatorTitle: String,
        negativeButtonText: String,
        userAuthenticationListener: OnUserAuthenticationListener
    ) {
        // A null activity returns without calling the listener, so the caller hears neither
        // success nor failure.
        if (activity == null) {
            ArloLog.e(TAG, "Cannot using Authentication with a null Activity")
            return
        }

        // A new factory is made on every call, so the authenticator choice is made fresh each
        // time.
        AuthenticatorFactory(
            activity,
            androidKeyStore,
            biometricAuthenticatorTitle,
            negativeButtonText,
            "",
            ""
        ).create()
            .authenticate(userAuthenticationListener)
    }

    /**
     * Same as the overload above, but also takes the title and button text for the password
     * dialog.
     */
    fun authenticate(
        activity: FragmentActivity?,
        androidKeyStore: KeyStore,
        biometricAuthenticatorTitle: String,
        negativeButtonText: String,
        arloAuthenticatorTitle: String,
        arloNegativeButtonText: String,
        userAuthenticationListener: OnUserAuthenticationListener
    ) {
        if (activity == null) {
            ArloLog.e(TAG, "Cannot using Authentication with a null Activity")
            return
        }

        AuthenticatorFactory(
            activity,
            androidKeyStore,
            biometricAuthenticatorTitle,
            negativeButtonText,
            arloAuthenticatorTitle,
            arloNegativeButtonText
        ).create()
            .authenticate(userAuthenticationListener)
    }

    /**
     * With the shutter open, successCallback runs at once. With it closed, the view is asked to
     * authenticate, and the callback runs only on success. A failure drops the action.
     */
    fun authenticateShutterOpenIfNeeded(view: AuthenticationCallerView, camera: CameraInfo, successCallback: () -> Unit) {
        if (camera.isPrivacyShutterClosed()) {
            view.onAuthenticationRequested(object : OnUserAuthenticationListener {
                override fun onAuthenticationSuccess() {
                    successCallback()
                }

                override fun onAuthenticationFail() {
                    // do nothing
                }
            })
        } else {
            successCallback()
        }
    }
}
