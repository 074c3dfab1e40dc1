/*
 * Hosts the phone verification screen: it wires the layout's buttons to the presenter, renders the
 * state the presenter pushes back, and routes to the next setup step. Dependencies are injected in
 * onAttach, and createPresenter then builds the presenter from navigation arguments plus a code
 * provider made from this fragment. User taps reach the presenter as onVerify or onResendCode
 * calls, and the presenter answers through the View methods for the error hint, snackbar, loading
 * indicator, prefilled code and navigation.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.app.OneTimeVerificationCodeProvider
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settings.emergency.ui.sms.smsprovider.VerificationCodeProviderFragmentImpl
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentEmergencyResponseSetupPhoneVerificationBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import javax.inject.Inject

class PhoneVerificationFragment : BaseNavigationViewFragment<PhoneVerificationContract.View, PhoneVerificationPresenter>(R.layout.fragment_emergency_response_setup_phone_verification), PhoneVerificationContract.View {

    @Inject
    lateinit var phoneValidationPresenterFactory: PhoneVerificationPresenter.PhoneValidationPresenterFactory

    @Inject
    lateinit var router: PhoneVerificationRouter

    @Inject
    lateinit var verificationCodeProviderFactory: VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory

    private val args: PhoneVerificationFragmentArgs by navArgs()

    private val viewBinding by viewBinding(FragmentEmergencyResponseSetupPhoneVerificationBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createPresenter reads the injected factories, so injection must happen before it is
        // called; an unset lateinit field throws UninitializedPropertyAccessException.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewBinding is nullable, so no listeners are attached when no binding is available.
        viewBinding?.run {

            dialogToolbar.setBackClickListener {
                onHandleBackPress()
            }

            // Changing the number uses the same handling as the toolbar back button.
            changePhoneNumber.setOnClickListener {
                onHandleBackPress()
            }

            resendCode.setOnClickListener {
                presenter?.onResendCode()
            }

            // Applies the phone keypad input type to each child input of the code field.
            verificationCode.childItemsInputType = InputType.TYPE_CLASS_PHONE
            verify.setOnClickListener {
                // Passes whatever text the field holds at tap time, with no completeness check
                // here.
                presenter?.onVerify(verificationCode.getResultText())
            }

            // description is nullable in the binding, so the phone number from the navigation
            // arguments is inserted only when that view exists.
            description?.text =
                getString(
                    com.lansalor.commonresources.R.string.emergency_response_setup_verify_phone_number_description,
                    args.phoneNumber
                )
        }
    }

    override fun navigateToNextScreen(userLocationId: String, isVideoVerificationAllowed: Boolean) {
        // Branch order matters because showOnlyPhoneSetup wins even when video is allowed. For
        // example, showOnlyPhoneSetup=false with isVideoVerificationAllowed=true goes to camera
        // verification, and both false go to the all-set screen.
        when {
            args.showOnlyPhoneSetup -> {
                router.finishSetup(findNavController(), this)
            }
            isVideoVerificationAllowed -> {
                router.navigateToCameraVerification(findNavController(), userLocationId)
            }
            else -> {
                router.navigateToAllSet(findNavController())
            }
        }
    }

    override fun showErrorMessage() {
        // Returns silently when there is no view, so a late presenter call shows nothing; the
        // snackbar colours come from theme attributes.
        val layout = viewBinding?.root ?: return
        layout.showSnackbar(
            getString(com.lansalor.commonresources.R.string.abf9413b3ca8abb578f76e04660fcb433),
            AttrUtil.getResourceFromAttr(
                requireContext(),
                com.lansalor.commonresources.R.attr.emergencySnackBarBackground
            ),
            AttrUtil.getResourceFromAttr(
                requireContext(),
                com.lansalor.commonresources.R.attr.emergencySnackBarTextColor
            )
        )
    }

    override fun changeErrorHintVisibility(isVisible: Boolean) {
        viewBinding?.run {
            verificationCode.run {
                setError(isVisible)
            }
            // The field's error state and the hint's visibility are switched together from the
            // same flag.
            invalidCodeHint.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setVerificationCode(verificationCode: String) {
        viewBinding?.verificationCode?.setText(verificationCode)
    }

    /**
     * The provider factory receives this fragment, and its result is cast to
     * OneTimeVerificationCodeProvider; a result of any other type throws ClassCastException here.
     */
    override fun createPresenter(): PhoneVerificationPresenter {
        return phoneValidationPresenterFactory.create(
            args.userLocationId,
            args.contactId,
            verificationCodeProviderFactory.create(this) as OneTimeVerificationCodeProvider
        )
    }

    /**
     * Shows the nested progress view; stopLoading hides it with GONE so it takes no layout space.
     */
    override fun startLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.GONE
    }
}
