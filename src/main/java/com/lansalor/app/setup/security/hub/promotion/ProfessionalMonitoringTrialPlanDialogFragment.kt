/*
 * Shows the trial offer with the page model's title and button text and the device name passed in.
 * Arguments writes that name into the bundle under KEY_DEVICE_NAME, and onCreateContentView reads
 * it back.
 */
package com.lansalor.app.setup.security.hub.promotion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.FragmentSetupProffetionalMonitoringTrialPopupBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupNewBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.PreferencesManagerProvider

/**
 * Offers the professional monitoring trial once the hub is set up. Continuing records that the
 * offer was seen, so it is not shown again, and moves the flow on.
 */
class ProfessionalMonitoringTrialPlanDialogFragment : SetupNewBaseFragment() {

    class Arguments(private val deviceName: String?) : SetupFlowArgs() {
        /**
         * A null name is stored as is and ends up as empty text.
         */
        override fun generateBundle(): Bundle = bundleOf(KEY_DEVICE_NAME to deviceName)
    }

    private var binding: FragmentSetupProffetionalMonitoringTrialPopupBinding? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentSetupProffetionalMonitoringTrialPopupBinding.inflate(inflater, container, false)
        binding = viewBinding
        viewBinding.title.text = setupPageModel?.title
        viewBinding.featureAvailableOn.text = arguments?.getString(KEY_DEVICE_NAME)
        viewBinding.setupFragmentButtonContinue.text = setupPageModel?.buttonText
        viewBinding.setupFragmentButtonContinue.setOnClickListener {
            // Recorded before onNext, so it is written even when setupFlow is null and the flow
            // does not move.
            SetProfessionalMonitoringTrialDialogShownInteractor(
                PreferencesManagerProvider.getPreferencesManager(),
                VuezoneModel.getArloSmart()
            ).invoke()
            setupFlow?.onNext()
        }
        return viewBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private companion object {
        const val KEY_DEVICE_NAME = "com.lansalor.app.DEVICE_NAME"
    }
}
