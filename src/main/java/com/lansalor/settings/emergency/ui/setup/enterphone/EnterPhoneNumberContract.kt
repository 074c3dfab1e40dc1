/*
 * Defines the two-way calls of the phone-number screen. The view forwards continue clicks and text
 * edits to the presenter through ActionListener. The presenter, built on BasePresenter over View,
 * answers by toggling the continue button, setting the country formatting and prefix, and choosing
 * one of three navigation targets.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

/**
 * Contract interface for Phone Number Screen
 */
internal interface EnterPhoneNumberContract {
    /**
     * User actions that Phone Number screen has
     */
    interface ActionListener {
        fun onContinueClick()

        fun onPhoneNumberChanged(phoneNumberString: String)
    }

    /**
     * Abstract Presenter
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener

    interface View : BaseView {
        fun navigateToAllSet()

        fun navigateToNumberVerification(contactId: String)

        fun navigateToVideoVerification(userLocationId: String)

        fun setContinueButtonEnabled(isEnabled: Boolean)

        fun setUpCountryCodeSettings(countryCode: String)

        fun setUpCountryPhonePrefix(countryPhoneNumberPrefix: String)
    }
}
