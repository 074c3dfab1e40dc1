/*
 * Hosts the video verification education step and wires its continue, skip and toolbar back
 * controls to the presenter. The presenter comes from an injected assisted factory that receives
 * an inner router. That router turns presenter calls into Navigation component moves: continue
 * forwards the userLocationId from this screen's arguments to the select step, and skip jumps to
 * the all-set destination.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.SetUpVideoVerificationEducationFragmentBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import javax.inject.Inject

internal class SetUpVideoVerificationEducationFragment :
    BaseNavigationViewFragment<SetUpVideoVerificationEducationContract.View, SetUpVideoVerificationEducationPresenter>(
        R.layout.set_up_video_verification_education_fragment
    ),
    SetUpVideoVerificationEducationContract.View {
    @Inject lateinit var verificationPresenterFactory: SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory
    private val viewBinding by viewBinding(SetUpVideoVerificationEducationFragmentBinding::bind)
    private val args: SetUpVideoVerificationEducationFragmentArgs by navArgs()

    /**
     * Each call builds a new RouterImpl, so the presenter's router is bound to this fragment
     * instance and its NavController.
     */
    override fun createPresenter() = verificationPresenterFactory.create(RouterImpl())

    inner class RouterImpl: SetUpVideoVerificationEducationContract.Router {
        override fun navigateToVideoVerificationSetup() {
            // Uses the generated action so the userLocationId from this screen's arguments travels
            // in the bundle under the userLocationId key.
            findNavController().navigate(
                SetUpVideoVerificationEducationFragmentDirections.actionVideoVerificationEducationStepToVideoVerificationSelectStep(args.userLocationId)
            )
        }

        override fun navigateToAllSet() {
            // Navigates straight to the destination id with no arguments, so userLocationId is not
            // carried to the all-set step.
            findNavController().navigate(
                R.id.allSetStep
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit factory; if createPresenter read it before this ran, it would throw
        // UninitializedPropertyAccessException.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun finish() {
        // Leave the flow by popping up to the phone verification step; fall back to the activity's back handling
        if (!findNavController().popBackStack(R.id.phoneVerificationStep, true)) {
            activity?.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is nullable here, so all view setup is skipped when it is null.
        viewBinding?.apply {
            // Joins the two string resources with a blank line between them.
            description.text =
                getString(com.lansalor.commonresources.R.string.af902286f4367a310942e4f81137a500b) +
                        " \n\n " +
                        getString(com.lansalor.commonresources.R.string.a18a30a61da5ba8204dcc1190a71ce96b)

            continueButton.setOnClickListener {
                presenter?.onContinue()
            }

            skip.setOnClickListener {
                presenter?.onSkip()
            }

            dialogToolbar.setBackClickListener {
                // The qualified this is needed because inside apply the receiver is the binding,
                // not the fragment.
                this@SetUpVideoVerificationEducationFragment.onHandleBackPress()
            }
        }
    }

    /**
     * This screen has no loading state, so both hooks do nothing.
     */
    override fun startLoading() {}

    override fun stopLoading() {}
}
