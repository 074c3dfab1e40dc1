/*
 * Shows the reset-devices step of the delete-account flow, with a reset-and-remove button and a
 * cancel button. When the presenter binds this view, it calls init() to register itself as the
 * actions listener. A tap on the reset button is then passed to the presenter. The presenter asks
 * getNextStepRouter() for a router, which is this fragment, and toNextStep() navigates to the
 * step-delete-account destination with the step it chose. The view binding exists only between
 * onCreateView and onDestroyView, so every button access depends on that window.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.resetdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentDeleteAccountResetDevicesBinding
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.NextStepRouter
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import com.lansalor.ui.mvp.BaseViewFragment

class ResetAllDevicesFragment : BaseViewFragment<ResetAllDevicesView, ResetAllDevicesPresenter>(), ResetAllDevicesView, NextStepRouter {

    /**
     * Non-null only while the view exists: it is set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentDeleteAccountResetDevicesBinding? = null
    /**
     * Assigned only through init(). A click that arrives before init() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: ResetAllDevicesView.ActionsListener

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun init(listener: ResetAllDevicesView.ActionsListener) {
        actionsListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDeleteAccountResetDevicesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment itself may outlive its view.
        _binding = null
    }

    override fun setViewsEnable(enable: Boolean) {
        // Only the reset button is toggled; cancel stays usable regardless of the flag.
        binding.resetAndRemoveDevicesButton.isEnabled = enable
    }

    override fun startLoading() {
        TODO("Not yet implemented")
    }

    override fun stopLoading() {
        TODO("Not yet implemented")
    }

    private fun initUI() {
        binding.resetAndRemoveDevicesButton.setOnClickListener {
            actionsListener.onResetAllDevices()
        }

        binding.cancelButton.setOnClickListener {
            // Uses the activity's back handling; nothing happens if the fragment is detached and
            // activity is null.
            activity?.onBackPressed()
        }
    }

    override fun createPresenter() = ResetAllDevicesPresenter(PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory)

    /**
     * Only the step is passed on; clearLocalStorageFailedDeviceNames keeps its empty default.
     */
    override fun toNextStep(nextStep: DeleteStepModel) {
        val action =
            ResetAllDevicesFragmentDirections.actionResetAllDevicesFragmentToStepDeleteAccountFragment(
                nextStep
            )
        findNavController().navigate(action)
    }

    /**
     * Returning itself makes the presenter's routing call land in toNextStep above.
     */
    override fun getNextStepRouter(): NextStepRouter = this
}
