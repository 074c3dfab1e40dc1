/*
 * Asks the user to name the pass and saves it to Google Pay. Each edit to the name field goes to
 * the presenter, which can switch the Next button on or off through setNextActionAvailable. Next
 * passes the entered name to the presenter. The presenter is built with the NfcSetupFlow and two
 * repositories taken from AppSingleton, and it may call savePassToGooglePay with a signed JWT.
 * That call opens the Pay client's save screen under request code 1020. onActivityResult matches
 * that code and either tells the presenter the pass was saved or shows the returned error text.
 */
package com.lansalor.app.setup.nfc.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.FragmentSetupNfcNameThePassBinding
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.nfc.NfcSetupFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.util.Util
import com.lansalor.logger.ArloLog
import com.google.android.gms.pay.Pay

class SetupNameThePassFragment() : SetupBaseViewFragment<SetupNameThePassContract.View, SetupNameThePassContract.Presenter>(), SetupNameThePassContract.View {

    private var _binding: FragmentSetupNfcNameThePassBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException when this is read before onCreateContentView
     * or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * The same code is passed to savePassesJwt and compared in onActivityResult, so the two must
     * stay in step.
     */
    private val REQUEST_CODE_SAVE_TO_GOOGLE_PAY: Int = 1020

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = FragmentSetupNfcNameThePassBinding.inflate(inflater, container, false)
        setMainContentView(binding.root)

        binding.etPassName.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is turned into an empty string, so the presenter always receives
                // a non-null name.
                presenter.onPassNameChanged(s?.toString() ?: "")
            }
        })

        // This runs after the watcher is attached, so it fires afterTextChanged once. That gives
        // the presenter an initial name and a chance to set the Next button's starting state.
        binding.etPassName.setText("")

        return contentView
    }

    override fun setNextActionAvailable(isAvailable: Boolean) {
        setNextButtonEnabled(isAvailable)
    }

    override fun savePassToGooglePay(signedJwt: String) {
        val googlePayClient = Pay.getClient(requireActivity())
        // Starts the save screen through the activity. onActivityResult below picks out this
        // request code.
        googlePayClient.savePassesJwt(signedJwt, requireActivity(), REQUEST_CODE_SAVE_TO_GOOGLE_PAY)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(null, errorMessage)
    }

    override fun createPresenter(): SetupNameThePassContract.Presenter {
        val flow = setupFlow as NfcSetupFlow
        // Both repositories are looked up once, at presenter creation, through the app-wide module
        // provider.
        val passBundleRepository = AppSingleton.getInstance().moduleProvider.googlePassModule.googlePassRepository
        val nfcRepository = AppSingleton.getInstance().moduleProvider.nfcModule.nfcRepository
        return SetupNameThePassPresenter(flow, passBundleRepository, nfcRepository)
    }

    override fun finish() {
        onBackClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding getter throws after this point, so no view work may follow destruction.
        _binding = null
    }

    override fun onNextClick() {
        val passName = binding.etPassName.text?.toString() ?: throw IllegalArgumentException("Required value was null.")
        presenter.onPassNameSelected(passName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ArloLog.d(TAG, "onActivityResult() resultCode = " + resultCode)
        // Results carrying any other request code are left to the superclass call above.
        if (requestCode == REQUEST_CODE_SAVE_TO_GOOGLE_PAY) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                presenter.onGooglePassSaved()
            } else if (data != null && !TextUtils.isEmpty(data
                    .getStringExtra("extra_api_error_message")
            )
            ) {
                // For any other result code, the error text in the result intent is shown as a
                // toast, but only when it is present and non-empty. The presenter is not told
                // about it.
                Util.showToast(
                    requireContext(),
                    data.getStringExtra("extra_api_error_message")
                )
            }
        }
    }
}
