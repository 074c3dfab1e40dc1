/*
 * Shows a list of security devices to pick from during setup, inside a shared setup screen layout,
 * and lets a presenter drive what the screen shows. The presenter is built from the current setup
 * flow. It pushes device lists, the completion state, the flow state and the loading state back
 * through the view methods. User clicks on items and buttons are forwarded to the presenter. When
 * the presenter calls finish, the setup flow moves on to its next step.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupSecurityDeviceSelectionFragmentBinding
import com.lansalor.app.databinding.SetupSimpleFragmentBinding
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.SecurityDevicePairedRouter
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.sensor.SetupSensorRouter
import com.lansalor.commonresources.R as CommonR

class SecurityDeviceSelectionFragment :
    SetupBaseViewFragment<SecurityDeviceSelectionContract.SelectionView, SecurityDeviceSelectionContract.SelectionPresenter>(),
    SecurityDeviceSelectionContract.SelectionView {

    /**
     * Lazy because requireContext only works once the fragment is attached; it is first needed
     * when the presenter supplies devices.
     */
    private val itemCreator by lazy { SecurityDeviceItemCreator(requireContext()) }
    /**
     * Both non-null accessors are valid only between onCreateContentView and onDestroyView;
     * reading them outside that window throws a NullPointerException.
     */
    private val parentBinding get() = _parentBinding!!
    private var _parentBinding: SetupSimpleFragmentBinding? = null
    private val binding get() = _binding!!
    private var _binding: SetupSecurityDeviceSelectionFragmentBinding? = null

    /**
     * A new router is created on every read, and the result is cast to SecurityDevicePairedRouter.
     */
    override val router get() = SetupSensorRouter(this) as SecurityDevicePairedRouter

    override fun createPresenter(): SecurityDeviceSelectionContract.SelectionPresenter = SecurityDeviceSelectionPresenter(setupFlow as SecurityDevicePairedFlow)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent layout must be created first, because the device list is placed inside it
        // with setMainContentView; the child is inflated with attachToParent false for that
        // reason.
        val contentView = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = SetupSecurityDeviceSelectionFragmentBinding.inflate(inflater, container, false)
        // If super returns null, no parent binding is set, and any later title or button update
        // would throw.
        _parentBinding = contentView?.let { SetupSimpleFragmentBinding.bind(it) }
        setMainContentView(binding.root)
        return contentView
    }

    override fun onDestroyView() {
        // Bindings are cleared before super so that no views are held after the view hierarchy is
        // gone.
        _binding = null
        _parentBinding = null
        super.onDestroyView()
    }

    /**
     * Each call builds a new adapter and replaces the old one; a tapped item is passed straight to
     * the presenter.
     */
    override fun setSecurityDevices(devices: List<SecurityDevice>) {
        val adapter = SecurityDeviceItemAdapter(itemCreator).convert(devices)
        binding.deviceSelectionRecyclerView.adapter = SetupDeviceSelectionAdapter(adapter) { presenter.onSecurityDeviceSelection(it) }
    }

    /**
     * Each branch sets the description visibility itself, so switching from complete back to
     * incomplete shows the description again.
     */
    override fun setSecurityDeviceSetupComplete(isComplete: Boolean) {
        with(parentBinding) {
            if (isComplete) {
                setupTextTitle.text = resources.getString(CommonR.string.light_tutorial_label_you_are_all_set)
                setupTextTitle.contentDescription =
                    resources.getString(R.string.auto_maple_onboarding_security_device_finish_title)
                setupTextDescription.visibility = View.GONE
                setupFragmentButtonContinue.text = resources.getString(R.string.activity_finish)
                setupFragmentButtonContinue.contentDescription = resources.getString(R.string.auto_finish)
            } else {
                setupTextTitle.text = resources.getString(CommonR.string.a5a8fe0f998008164b56e7e39bc922187)
                setupTextDescription.text = resources.getString(CommonR.string.maple_siren_guided_device_setup_desc)
                setupTextTitle.contentDescription =
                    resources.getString(R.string.auto_maple_onboarding_security_device_item_setup_title)
                setupTextDescription.visibility = View.VISIBLE
                setupFragmentButtonContinue.text =
                    resources.getString(CommonR.string.ab068e712659a0fc89c03352d0d439794)
                setupFragmentButtonContinue.contentDescription =
                    resources.getString(R.string.auto_maple_onboarding_paired_device_finish_setup)
            }
        }
    }

    override fun setSetupFlowState(flowState: SetupFlowState) {
        with(parentBinding) {
            // The Continue button is shown when coming from gateway setup or post-onboarding and
            // hidden during initial setup; any other state throws IllegalStateException.
            when (flowState) {
                is SetupFlowState.FromGatewaySetup -> {
                    setupFragmentButtonContinue.visibility = View.VISIBLE
                }
                is SetupFlowState.PostOnboarding -> {
                    setupFragmentButtonContinue.visibility = View.VISIBLE
                }
                is SetupFlowState.InitialSetup -> {
                    setupFragmentButtonContinue.visibility = View.GONE
                }
                else -> throw IllegalStateException("$flowState not supported.")
            }
        }
    }

    override fun setError(errorMessage: String?) {
    }

    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun onSecondaryActionClick() {
        presenter.onSecondaryActionClick()
    }

    override fun setLoading(isLoading: Boolean) {
        // Loading is shown through the shared progress dialog manager rather than a view in this
        // layout.
        if (isLoading) progressDialogManager.showProgress() else progressDialogManager.hideProgress()
    }

    override fun finish() {
        setupFlow.onNext()
    }
}
