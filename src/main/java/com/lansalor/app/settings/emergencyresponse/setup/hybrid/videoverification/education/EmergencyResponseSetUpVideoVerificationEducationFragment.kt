/*
 * Shows the video verification education screen. It inflates the layout, forwards the continue and
 * set-up-later buttons to the presenter, sets up the toolbar, and builds the body text from two
 * string resources. The presenter gets its router from the hosting activity when that activity
 * implements the setup View contract.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.education

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.EmergencyResponseSetUpVideoVerificationEducationFragmentBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.commonresources.R
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.view.setupDefaultActions

class EmergencyResponseSetUpVideoVerificationEducationFragment :
        BaseViewFragment<EmergencyResponseSetUpVideoVerificationEducationContracts.View, EmergencyResponseSetUpVideoVerificationEducationPresenter>(),
        EmergencyResponseSetUpVideoVerificationEducationContracts.View {

    override fun createPresenter() =
            EmergencyResponseSetUpVideoVerificationEducationPresenter(
                    router = (activity as? EmergencyResponseSetUpNativeContracts.View)?.getRouter()
            )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept only as a local; all view wiring happens here, so nothing else needs
        // to reach the views later.
        val binding = EmergencyResponseSetUpVideoVerificationEducationFragmentBinding.inflate(inflater, container, false)

        binding.educationButtonContinue.setOnClickListener {
            presenter.onContinueClick()
        }
        binding.educationButtonLater.setOnClickListener {
            presenter.onSetUpLaterClick()
        }
        binding.arloToolbar.setupDefaultActions(this)

        // The two strings are joined with a blank line between them, with a space on each side of
        // the line breaks.
        binding.educationBody.text =
                 "${getString(R.string.a7a7edf38e8545919a0208791307a7492)} \n\n " +
                        getString(R.string.mcansdk_one_time_activation_subtitle)

        return binding.root
    }

}
