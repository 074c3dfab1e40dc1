package com.lansalor.app.appflip

/**
 * Collections of app flip related constants
 */
internal object AppFlipConstants {
    const val URL_PRIVACY_POLICY_GOOGLE = "http://policies.google.com/"
    const val URL_MY_ACCOUNT_GOOGLE = "https://myaccount.google.com/accountlinking"
    const val CALLING_APP_PACKAGE_NAME = "com.google.android.googlequicksearchbox"
    /**
     * Compared case-insensitively with the output of getCertificateFingerprint, which gives 32
     * colon-separated uppercase hex bytes.
     */
    const val CALLING_APP_FINGERPRINT =
        "F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83"
    /**
     * SHA-256 gives 32 bytes, so the formatted fingerprint is 32*2 + 31 colons = 95 characters.
     */
    const val SIGNATURE_DIGEST_ALGORITHM = "SHA-256"
    const val RESPONSE_TYPE = "code"
    const val STATE = "GoogleHomeToArloApp"
    const val FROM_APPFLIP = "from_appflip"
    const val FROM_APPFLIP_CHANGE_ACCOUNT = "from_appflip_change_account"

    // Request from calling app
    const val EXTRA_APP_FLIP_CLIENT_ID = "CLIENT_ID"
    const val EXTRA_APP_FLIP_SCOPES = "SCOPE"
    const val EXTRA_APP_FLIP_REDIRECT_URI = "REDIRECT_URI"

    // For returning the response back to the calling app
    const val EXTRA_APP_FLIP_AUTHORIZATION_CODE = "AUTHORIZATION_CODE"
    const val EXTRA_APP_FLIP_ERROR_TYPE = "ERROR_TYPE"
    const val EXTRA_APP_FLIP_ERROR_CODE = "ERROR_CODE"
    /**
     * Differs from Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    const val APP_FLIP_RESULT_ERROR = -2

    // Error types and codes reported to the calling app
    const val APP_FLIP_UNRECOVERABLE_ERROR = 2
    const val APP_FLIP_INVALID_REQUEST_ERROR = 3
    const val APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE = 13
    const val APP_FLIP_FAILURE_OTHER = 15
}
