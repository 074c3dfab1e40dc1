/*
 * Declares the parts of the video verification device selection screen: the View that the
 * presenter updates, the ActionListener calls that the view forwards, the Router for leaving the
 * screen, and a Presenter base that combines BasePresenter with handling those actions.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SetUpVideoVerificationSelectContract {

    abstract class Presenter :
        BasePresenter<View>(),
        ActionListener

    interface View : BaseView {
        fun showError()

        fun setItems(items: List<VideoVerificationDevicesDisplay>)

        fun setLocationName(locationName: String)
    }

    interface ActionListener {
        fun onContinue()

        fun onTosClick()

        fun onDeviceSelected(deviceUniqueId: String, selected: Boolean)
    }

    interface Router {
        fun navigateToAllSet()

        fun navigateToTermsOfService(termsOfServiceLink: String)
    }
}
