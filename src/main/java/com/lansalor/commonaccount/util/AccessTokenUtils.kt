/*
 * Top-level shortcuts that forward each access-token operation to the accessTokenRepository of the
 * CommonAccountManager singleton, so callers need no manager reference. Each function looks up the
 * singleton at call time and passes its arguments through unchanged. Results, storage and null
 * handling all come from the repository.
 */
package com.lansalor.commonaccount.util

import android.content.Context

import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Model.Mfa.MfaResponse
import com.lansalor.commonaccount.Model.OneCloud.OneCloudResponse

fun getAccessToken(context: Context): String {
    return CommonAccountManager.getInstance().accessTokenRepository.getAccessToken(context)
}

/**
 * A nullable response is passed on as is, so the repository decides what a null response means.
 */
fun saveHalfBakedAccessTokenFromOneCloudResponse(oneCloudResponse: OneCloudResponse?, context: Context) {
    CommonAccountManager.getInstance().accessTokenRepository.saveHalfBakedAccessTokenFromOneCloudResponse(oneCloudResponse, context)
}

fun saveFullyBakedAccessTokenFromOneCloudResponse(oneCloudResponse: OneCloudResponse?, context: Context) {
    CommonAccountManager.getInstance().accessTokenRepository.saveFullyBakedAccessTokenFromOneCloudResponse(oneCloudResponse, context)
}

fun saveFullyBakedAccessTokenFromMfaResponse(mfaResponse: MfaResponse?, context: Context) {
    CommonAccountManager.getInstance().accessTokenRepository.saveFullyBakedAccessTokenFromMfaResponse(mfaResponse, context)
}

fun resetAccessToken(context: Context) {
    CommonAccountManager.getInstance().accessTokenRepository.resetAccessToken(context)
}

/**
 * Sets only the expiry flag on the repository. isAccessTokenExpired reads the same flag back.
 */
fun setAccessTokenExpiration(isExpired: Boolean){
    CommonAccountManager.getInstance().accessTokenRepository.setExpired(isExpired)
}

fun isAccessTokenExpired(): Boolean{
    return CommonAccountManager.getInstance().accessTokenRepository.isExpired()
}
