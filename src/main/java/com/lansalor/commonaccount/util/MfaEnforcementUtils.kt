package com.lansalor.commonaccount.util

import com.lansalor.commonaccount.CommonAccountManager

/**
 * While MFA enforcement is being rolled out, a user who is signed in (a token is stored) but whose
 * account has no second factor yet is sent through the login again, so the second factor gets set
 * up.
 */
fun shouldAttemptMfaLoginDuringMigration(isMfaEnforcementEnabled: Boolean): Boolean {
    if (!isMfaEnforcementEnabled) {
        return false
    }
    val cam = CommonAccountManager.getInstance()
    val userInfo = cam.userInfo ?: return false
    return cam.accessToken.isNotEmpty() && userInfo.mfa != true
}
