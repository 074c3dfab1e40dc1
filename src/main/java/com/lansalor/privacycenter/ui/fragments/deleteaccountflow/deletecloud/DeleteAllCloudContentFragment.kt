/*
 * Shows the screen that asks the user to confirm deleting all cloud content, and sends taps on its
 * buttons to a presenter. The presenter hands its listener over through init, and the fragment
 * also acts as the NextStepRouter that opens the step screen. View binding exists only between
 * onCreateView and onDestroyView.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deletecloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentDeleteAccountClearArloCloudBinding
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.NextStepRouter
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import com.lansalor.ui.mvp.BaseViewFragment

class DeleteAllCloudContentFragment :
    BaseViewFragment<DeleteAllCloudContentView, DeleteAllCloudContentPresenter>(),
    DeleteAllCloudContentView, NextStepRouter {

    /**
     * Cleared in onDestroyView so the fragment keeps no views after they are destroyed, and using
     * binding outside that window throws a NullPointerException.
     */
    private var _binding: FragmentDeleteAccountClearArloCloudBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Set by init, which the presenter calls from bind; a button click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: DeleteAllCloudContentView.ActionsListener

    override fun init(listener: DeleteAllCloudContentView.ActionsListener) {
        actionsListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDeleteAccountClearArloCloudBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initUI(){
        binding.deleteCloudContentButton.setOnClickListener {
            actionsListener.onDeleteCloudContent()
        }

        binding.cancelButton.setOnClickListener {
            // Cancel goes back through the activity; if the fragment is detached, activity is null
            // and the tap does nothing.
            activity?.onBackPressed()
        }
    }

    override fun createPresenter(): DeleteAllCloudContentPresenter =
            DeleteAllCloudContentPresenter(PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory)

    override fun getNextStepRouter(): NextStepRouter = this

    /**
     * Reads binding, so calling this once the view is destroyed throws.
     */
    override fun setViewsEnable(enable: Boolean) {
        binding.deleteCloudContentButton.isEnabled = enable
    }

    /**
     * Passes nextStep as stepKey and leaves the failed device names at their empty default, then
     * navigates with this fragment's NavController.
     */
    override fun toNextStep(nextStep: DeleteStepModel) {
        DeleteAllCloudContentFragmentDirections
            .actionDeleteAllCloudContentFragmentToStepDeleteAccountFragment(nextStep)
            .run {
                findNavController().navigate(this)
            }
    }
}
