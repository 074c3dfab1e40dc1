/*
 * Hosts the phone-entry step of emergency response setup as the View half of the contract. After
 * onAttach injects the presenter factory and router, the presenter is created with the country
 * code from the EmergencySettingsModule dependencies and the userLocationId from the navigation
 * arguments. Typed text is formatted in place, and on every change it is sent to the presenter
 * with separators stripped. The presenter answers by toggling the continue button, setting the
 * country formatting and prefix, and picking a route. View setters go through the nullable
 * binding, so calling them while there is no binding changes nothing.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.settings.emergency.di.EmergencySettingsModule
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentEmergencyResponseEnterPhoneBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import javax.inject.Inject

/**
 * Emergency Response Enter Phone Number Screen
 */
internal class EnterPhoneNumberFragment :
    BaseNavigationViewFragment<EnterPhoneNumberContract.View, EnterPhoneNumberContract.Presenter>(
        R.layout.fragment_emergency_response_enter_phone
    ),
    EnterPhoneNumberContract.View {

    /**
     * Factory that produces enter phone number presenter
     */
    @Inject
    lateinit var enterPhoneNumberPresenterFactory: EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory

    /**
     * Enter phone router
     */
    @Inject
    lateinit var router: EnterPhoneNumberRouter

    /**
     * Enter Phone Number Fragment Arguments
     */
    private val args: EnterPhoneNumberFragmentArgs by navArgs()

    private val viewBinding by viewBinding(FragmentEmergencyResponseEnterPhoneBinding::bind)

    override fun createPresenter(): EnterPhoneNumberPresenter =
        enterPhoneNumberPresenterFactory.create(
            countryCode = EmergencySettingsModule.dependencies.provideCountryCode(),
            userLocationId = args.userLocationId
        )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here so the lateinit factory and router are set before createPresenter or
        // any navigation reads them; reading them earlier would throw
        // UninitializedPropertyAccessException.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.run {
            dialogToolbar.setBackClickListener { onHandleBackPress() }
            continueButton.setOnClickListener { presenter?.onContinueClick() }

            // The no-argument watcher formats by the default locale's country;
            // setUpCountryCodeSettings can add another watcher for a given country code.
            phoneInclude.phone.addTextChangedListener(PhoneNumberFormattingTextWatcher())
            phoneInclude.phone.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                    // The presenter gets the number without formatting: stripSeparators turns
                    // "(555) 123-4567" into "5551234567".
                    presenter?.onPhoneNumberChanged(PhoneNumberUtils.stripSeparators(s.toString()))
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    override fun setUpCountryCodeSettings(countryCode: String) {
        // Adds formatting for the given country, such as "US", alongside the watchers attached in
        // onViewCreated.
        viewBinding?.phoneInclude?.phone?.addTextChangedListener(PhoneNumberFormattingTextWatcher(countryCode))
    }

    override fun setUpCountryPhonePrefix(countryPhoneNumberPrefix : String) {
        viewBinding?.phoneInclude?.phoneCountryCode?.setText(countryPhoneNumberPrefix)
    }

    override fun setContinueButtonEnabled(isEnabled: Boolean) {
        viewBinding?.continueButton?.isEnabled = isEnabled
    }

    override fun navigateToNumberVerification(contactId: String) {
        // Passes the number as it appears in the field, still formatted, unlike the stripped value
        // the presenter receives; showOnlyPhoneSetup is forwarded from the arguments unchanged.
        router.navigateToEnterPhoneVerificationCode(
            navController = findNavController(),
            phoneNumber = viewBinding?.phoneInclude?.phone?.editableText.toString(),
            userLocationId = args.userLocationId,
            contactId = contactId,
            showOnlyPhoneSetup = args.showOnlyPhoneSetup
        )
    }

    override fun navigateToVideoVerification(userLocationId: String) {
        router.navigateToVideoVerification(
            navController = findNavController(),
            userLocationId = userLocationId
        )
    }

    override fun navigateToAllSet() {
        router.navigateToAllSet(
            navController = findNavController()
        )
    }

    /**
     * Shows the progress overlay while the presenter works; stopLoading sets it to GONE so it
     * takes no layout space.
     */
    override fun startLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.GONE
    }
}
