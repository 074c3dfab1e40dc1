/*
 * Helpers for the app flip flow: they check that the caller is the expected package with the
 * expected signing certificate, check the request extras and login state, and build result Intents
 * for the caller. validateCallingApp passes the caller's package to getCertificateFingerprint.
 * That function hashes the first signing certificate and formats the hash with byteToHexFormatted
 * so it can be compared with the stored fingerprint. Each return* function builds a fresh Intent
 * that holds either an authorization code or an error type and code pair from AppFlipConstants.
 */
package com.lansalor.app.appflip

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.logger.ArloLog
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

val TAG = "AppUtils"

/**
 * Each byte becomes two uppercase hex digits joined by colons, so bytes 0x0A and 0xFF give
 * "0A:FF"; a 32-byte SHA-256 digest gives 95 characters.
 */
internal fun byteToHexFormatted(byteArray: ByteArray) = byteArray.joinToString(":") {
    "%02X".format(it)
}

@Throws(PackageManager.NameNotFoundException::class)
internal fun getCertificateFingerprint(context: Context, packageName: String): String? {
    val signature =
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures

    val input: InputStream = ByteArrayInputStream(signature[0].toByteArray())

    try {
        val certFactory: CertificateFactory = CertificateFactory.getInstance("X509")
        val cert = certFactory.generateCertificate(input) as X509Certificate
        // The digest covers the whole encoded certificate, not only its public key. A parsing or
        // digest failure is logged and falls through to return null.
        val publicKey = MessageDigest.getInstance(AppFlipConstants.SIGNATURE_DIGEST_ALGORITHM)
                .digest(cert.encoded)
        return byteToHexFormatted(publicKey)
    } catch (e: CertificateException) {
        ArloLog.e(TAG, "Failed to process the certificate", e)
    } catch (e: NoSuchAlgorithmException) {
        ArloLog.e(TAG, "Failed to process the certificate", e)
    }
    return null
}

internal fun validateCallingApp(applicationContext: Context, callingActivity: ComponentName?)
        : Boolean {
    // A null calling activity, a null package or any package other than the expected one skips to
    // return false; a null fingerprint also compares unequal.
    callingActivity?.packageName?.apply {
        if (AppFlipConstants.CALLING_APP_PACKAGE_NAME.equals(this, ignoreCase = true)) {
            return try {
                val certFp =
                        getCertificateFingerprint(applicationContext, this)
                AppFlipConstants.CALLING_APP_FINGERPRINT.equals(certFp, ignoreCase = true)
            } catch (e: PackageManager.NameNotFoundException) {
                ArloLog.e(TAG, "No such app is installed", e)
                false
            }
        }
    }
    return false
}


internal fun openExternalLink(context: Context, urlLink: String) =
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(urlLink)
        }.run {
            context.startActivity(this)
        }

internal fun isUserLoggedIn(): Boolean = LoginStateHolder.currentLoginState == LoginState.FINISHED

/**
 * Only the presence of each key is checked, not its value or type.
 */
internal fun isValidRequest(intent: Intent): Boolean =
        intent.hasExtra(AppFlipConstants.EXTRA_APP_FLIP_CLIENT_ID) &&
                intent.hasExtra(AppFlipConstants.EXTRA_APP_FLIP_SCOPES) &&
                intent.hasExtra(AppFlipConstants.EXTRA_APP_FLIP_REDIRECT_URI)

/**
 * The invalid request type is paired with error code 0, whereas the other error results carry a
 * specific code.
 */
internal fun returnInvalidRequest() = Intent().apply {
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_ERROR_TYPE,
            AppFlipConstants.APP_FLIP_INVALID_REQUEST_ERROR)
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_ERROR_CODE, 0)
}

internal fun returnAuthCode(authCode: String): Intent = Intent().apply {
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_AUTHORIZATION_CODE, authCode)
}

internal fun returnDeniedByUser() = Intent().apply {
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_ERROR_TYPE,
            AppFlipConstants.APP_FLIP_UNRECOVERABLE_ERROR)
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_ERROR_CODE,
            AppFlipConstants.APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE)
}

internal fun returnFailureOther() = Intent().apply {
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_ERROR_TYPE,
            AppFlipConstants.APP_FLIP_UNRECOVERABLE_ERROR)
    putExtra(AppFlipConstants.EXTRA_APP_FLIP_ERROR_CODE,
            AppFlipConstants.APP_FLIP_FAILURE_OTHER)
}
