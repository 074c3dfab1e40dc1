/*
 * Screen callbacks the app-flip presenter uses for loading, email and auth-code results.
 */
package com.lansalor.app.appflip.view

interface AppFlipView {

    fun authCodeReceived(authCode: String?)
    fun authCodeError(error: String?)
    fun setUserEmail(email: String)
    fun startLoading()
    fun hideLoading()
}
