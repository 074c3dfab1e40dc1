/*
 * Shows a location's emergency phone number and lets the user change it through the setup flow
 * dialog. The fragment binds itself to a presenter built from the navigation argument's location
 * id, and the presenter sends the number back through setPhoneNumber. Tapping the pencil opens the
 * setup flow as a child dialog. When that flow reports a result, the presenter is asked to update
 * the number.
 */
package com.lansalor.settings.emergency.ui.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.settings.emergency.providers.EmergencyDependenciesProviderImpl
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment
import com.lansalor.settingsemergencyresponse.databinding.FragmentPhoneNumberBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment

internal class PhoneNumberFragment : BaseNavigationViewFragment<PhoneNumberView, PhoneNumberPresenter>(), PhoneNumberView {

    private val args by navArgs<PhoneNumberFragmentArgs>()

    private val viewBinding by viewBinding(FragmentPhoneNumberBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FragmentPhoneNumberBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding comes first so the presenter already holds this view when it is told the screen
        // is visible.
        presenter?.bind(this)
        presenter?.onViewVisible()

        // The listener uses the child fragment manager, the same one the pencil click shows the
        // dialog in, so results from that dialog reach this fragment.
        EmergencyResponseSetupFlowFragment.registerResultListener(childFragmentManager, this) {
            presenter?.onPhoneNumberNeedToBeUpdated()
        }

        viewBinding?.apply {
            toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
            phoneNumber.setPencilMode(true) {
                EmergencyResponseSetupFlowFragment.getInstance(args.locationId, true).show(
                    childFragmentManager,
                    EmergencyResponseSetupFlowFragment.Companion.TAG,
                )
            }
        }
    }

    override fun setPhoneNumber(number: String) {
        // The binding is nullable, so a number delivered while no view is bound is dropped.
        viewBinding?.phoneNumber?.setEndText(number)
    }

    override fun createPresenter(): PhoneNumberPresenter {
        return PhoneNumberPresenter(
            args.locationId,
            EmergencyDependenciesProviderImpl.emergencyLocationsRepository,
        )
    }

    override fun startLoading() {
    }

    override fun stopLoading() {
    }

    override fun finish() {
    }
}
