/*
 * Drives the app-flip consent screen. bind attaches a view and shows the signed-in email;
 * agreeAndLink shows loading and asks an AppFlipInteractor for an auth code. Each callback path
 * hides loading before passing the code or error text to the view. Call bind before agreeAndLink,
 * or the view receives nothing.
 */
package com.lansalor.app.appflip.presenter

import com.lansalor.app.appflip.AppFlipIntentData
import com.lansalor.app.appflip.interactor.AppFlipInteractor
import com.lansalor.app.appflip.view.AppFlipView
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Controller.RestController

class AppFlipPresenter {
    private var view: AppFlipView? = null

    fun bind(view: AppFlipView) {
        this.view = view
        if (!CommonAccountManager.getInstance().userEmail.isNullOrEmpty()) {
            view.setUserEmail(CommonAccountManager.getInstance().userEmail)
        }
    }

    /**
     * The callbacks use safe calls, so a response arriving after unbind is dropped.
     */
    fun unbind() {
        view = null
    }

    fun agreeAndLink(appFlipIntentData: AppFlipIntentData) {
        view?.startLoading()
        val appFlipInteractor = object : RestController.MethodsCallback<String> {
            override fun success(authCode: String?) {
                view?.hideLoading()
                view?.authCodeReceived(authCode)
            }

            override fun failure(throwable: Throwable?) {
                view?.hideLoading()
                // The throwable or its message may be null, so the view can receive a null error.
                view?.authCodeError(throwable?.message)
            }

            override fun error(errorMessage: String?) {
                view?.hideLoading()
                view?.authCodeError(errorMessage)
            }

        }
        AppFlipInteractor(appFlipIntentData, appFlipInteractor).invoke()

    }

}
