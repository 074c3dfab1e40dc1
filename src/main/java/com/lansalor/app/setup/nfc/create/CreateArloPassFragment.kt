/*
 * Checks two requirements before a pass is created: the Pay app is installed, and NFC is enabled.
 * On each resume, verifyRequirements marks the two step icons with a check image or an alternative
 * image. It does not block the Next button. onNextClick checks everything again. If the Pay app is
 * missing, it offers to install it. Otherwise it asks the Pay client whether passes can be saved.
 * When that answer is positive and NFC is on, the presenter moves the NfcSetupFlow forward. A
 * missing NFC setting brings up an alert that links to settings. Any other answer is passed to
 * setError.
 */
package com.lansalor.app.setup.nfc.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupNfcCreateArloPassFragmentBinding
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.nfc.NfcSetupFlow
import com.lansalor.app.setup.nfc.goToNfcDeviceSetting
import com.lansalor.app.setup.nfc.installGooglePayFromPlayStore
import com.lansalor.app.setup.nfc.isGooglePayInstalled
import com.lansalor.app.setup.nfc.isNfcEnabled
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.google.android.gms.pay.Pay

class CreateArloPassFragment(): SetupBaseViewFragment<SetupBaseView, CreateArloPassContract.Presenter>(), SetupBaseView{

    /**
     * Set in onCreateContentView and cleared in onDestroyView, so code reading it through ?. does
     * nothing while no view exists.
     */
    private var binding: SetupNfcCreateArloPassFragmentBinding? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is what gets returned; the inflated layout is placed inside it through
        // setMainContentView instead.
        val contentView = super.onCreateContentView(inflater, container, savedInstanceState)
        binding = SetupNfcCreateArloPassFragmentBinding.inflate(inflater)
        setMainContentView(binding?.root)
        return contentView
    }

    override fun onDestroyView() {
        // Cleared here so the fragment does not hold the old view hierarchy after it is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(): CreateArloPassContract.Presenter {
        // setupFlow must be an NfcSetupFlow here, or the cast throws ClassCastException.
        return CreateArloPassPresenter(setupFlow as NfcSetupFlow)
    }


    private fun verifyRequirements(){
        // Skips the icon update when the view is already gone.
        binding?.let { binding ->
            if (isGooglePayInstalled()) {
                binding.stepGpayInstalled.setImageResource(R.drawable.ic_success_check_icon)
            } else {
                binding.stepGpayInstalled.setImageResource(com.lansalor.app.R.drawable.img_n1)
            }

            // This is read fresh each time, so a change made in system settings shows up on the
            // next resume.
            val isNfcEnabled = isNfcEnabled(requireContext())

            if (isNfcEnabled) {
                binding.stepNfcEnabled.setImageResource(R.drawable.ic_success_check_icon)
            } else {
                binding.stepNfcEnabled.setImageResource(com.lansalor.app.R.drawable.img_n2)
            }
        }


    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
        // errorMessage can be null, for example when the failure's exception carries no message.
        VuezoneModel.reportUIError(null, errorMessage)
    }

    override fun finish() {
        onBackClick()
    }


    /**
     * The Pay app install check is repeated here, at click time, so the outcome does not depend on
     * what the icons showed at the last resume.
     */
    override fun onNextClick() {
        if (isGooglePayInstalled()){
            startLoading()
            val wallet = Pay.getClient(requireActivity())
            // Request type 2: availability of saving passes
            val res = wallet.getPayApiAvailabilityStatus(2)
            res.addOnSuccessListener {
                stopLoading()
                // The result can arrive after the fragment is detached, and requireContext or
                // getString would then throw. Loading is stopped before this check so the progress
                // dialog is not left up.
                if (!isAdded) return@addOnSuccessListener
                // Status 0: the Pay API is available
                if (it == 0) {
                    // NFC is checked again here because the user may have switched it off after
                    // the icons were drawn.
                    if (isNfcEnabled(requireContext())){
                        presenter.onRequirementsVerified()
                    }else{
                        val alertModel = AlertModel()
                        alertModel.title = ""
                        alertModel.message = getString(R.string.a85a31f896264716f55618644626d4fa6)
                        alertModel.setPositiveButton(
                            AlertButton(getString(R.string.afb83d025b2763d5804497e0e447ed305)) { _, _ ->
                                requireActivity().goToNfcDeviceSetting()
                            }
                        )
                        AlertCreator(alertModel).createAndShowAlert(this)
                    }
                }else{
                    // Every status other than 0 is handled the same way, as an error.
                    setError(getString(R.string.a9cda9d848462edf7a39d8d0bfba2accc))
                }
            }.addOnFailureListener {
                // A failed task hides the progress dialog and reports the exception's message.
                stopLoading()
                setError(it.message)
            }
        }else{
            val alertModel = AlertModel()
            alertModel.title = ""
            alertModel.message = getString(R.string.af4c9d54dd796084a2bc671ddf720e4e6)
            alertModel.setPositiveButton(
                AlertButton(getString(R.string.a1b69e1412a4fc32b19f44ac00fcc390d)) { _, _ -> installGooglePayFromPlayStore() }
            )
            AlertCreator(alertModel).createAndShowAlert(this)
        }
    }



    override fun onResume() {
        super.onResume()
        // Running this on every resume keeps the icons current after the user comes back from the
        // Play Store or device settings.
        verifyRequirements()
    }
}
