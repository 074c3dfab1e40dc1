/*
 * Requests an OAuth authorization code for an app-flip link. The intent's OAuth fields and the
 * current environment's OAuth base URL go to the account manager, which reports back through the
 * callback.
 */
package com.lansalor.app.appflip.interactor

import com.lansalor.app.appflip.AppFlipIntentData
import com.lansalor.app.communication.Environment
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Controller.RestController

class AppFlipInteractor(
    private val appFlipIntentData: AppFlipIntentData,
    private val callback: RestController.MethodsCallback<String>?
) {

    var accountManager: CommonAccountManager = CommonAccountManager.getInstance()

    /**
     * The access token and the environment are read when invoke runs, not when the object is
     * constructed.
     */
    fun invoke() = accountManager.getAuthCode(
        Environment.current.baseOauthUrl,
        accountManager.accessToken,
        appFlipIntentData.scopes,
        appFlipIntentData.state,
        appFlipIntentData.redirectUri,
        appFlipIntentData.responseType,
        appFlipIntentData.clientId,
        callback
    )
}
