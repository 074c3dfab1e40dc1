/*
 * Shows one step of the account deletion flow and passes its button clicks and back presses to a
 * presenter, which then drives the screen through the view and router methods here. The presenter
 * is built from the navigation arguments and from shared dependencies on
 * PrivacyCenterDependenciesProviderImpl. It hands its listener back through init. From then on it
 * calls the show methods to reveal completion marks, the to methods to open the next deletion
 * screen, and the loading and enable methods around its work. Views are reachable only between
 * onCreateView and onDestroyView, through a nullable binding.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.commonresources.R
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentDeleteAccountPageItemsBinding
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.view.visible

class StepDeleteAccountFragment : BaseViewFragment<StepDeleteAccountView, StepDeleteAccountPresenter>(),
    StepDeleteAccountView, StepDeleteAccountView.StepDeleteAccountRouter {

    /**
     * Null outside the view lifecycle: set in onCreateView and cleared in onDestroyView, so the
     * fragment keeps no views after they are destroyed.
     */
    private var _binding: FragmentDeleteAccountPageItemsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any callback that touches
     * views must run while the view exists.
     */
    private val binding get() = _binding!!

    private val args: StepDeleteAccountFragmentArgs by navArgs()
    /**
     * Set only through init, so a click or back press that arrives before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: StepDeleteAccountView.ActionsListener

    override fun init(listener: StepDeleteAccountView.ActionsListener) {
        this.actionsListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeleteAccountPageItemsBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() = with(binding) {
        continueButton.setOnClickListener {
            actionsListener.onNext()
        }

        // Goes through the activity's back dispatcher, so while the callback below is enabled a
        // cancel ends in actionsListener.onBack and does not pop the screen directly.
        cancelButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling first means a later onBackPressed, such as the one in
                    // toBackScreen, is not caught here again; it falls through to the dispatcher's
                    // next handler and does not loop back into onBack.
                    isEnabled = false
                    actionsListener.onBack()
                }
            }
        )
    }

    /**
     * When the navigation arguments omit them, stepKey arrives as ResetDevices and the failed
     * device names as an empty string.
     */
    override fun createPresenter(): StepDeleteAccountPresenter {
        return StepDeleteAccountPresenter(
            args.stepKey,
            args.clearLocalStorageFailedDeviceNames,
            PrivacyCenterDependenciesProviderImpl.logoutInteractorFactory,
            PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
        )
    }

    /**
     * Returns this fragment, which implements the router itself, so navigation requests from the
     * presenter land in the to methods below.
     */
    override val stepDeleteAccountRouter: StepDeleteAccountView.StepDeleteAccountRouter
        get() {
        return this
    }

    override fun toResetDevices() {
        val action =
            StepDeleteAccountFragmentDirections.actionStepDeleteAccountFragmentToResetAllDevicesFragment()
        findNavController().navigate(action)
    }

    override fun toDeleteCloud() {
        val action =
            StepDeleteAccountFragmentDirections.actionStepDeleteAccountFragmentToDeleteAllCloudContentFragment()
        findNavController().navigate(action)
    }

    override fun toDeleteAccount() {
        val action =
            StepDeleteAccountFragmentDirections.actionStepDeleteAccountFragmentToDeleteAccountFragment()
        findNavController().navigate(action)
    }

    override fun toBackScreen() {
        requireActivity().onBackPressed()
    }

    override val arloExternalRouter: ArloExternalRouter
        get() {
        return PrivacyCenterDependenciesProviderImpl.arloExternalRouter
    }

    /**
     * Completion marks build up step by step: removed devices show the first mark, cleared cloud
     * shows two, and a finished deletion shows all three.
     */
    override fun showDevicesRemovedView() = with(binding) {
        completedOne.visibility = View.VISIBLE
    }

    override fun showCloudClearedView() = with(binding) {
        completedOne.visibility = View.VISIBLE
        completedTwo.visibility = View.VISIBLE
    }

    override fun showDeletingIsFinishedView() = with(binding) {
        completedOne.visibility = View.VISIBLE
        completedTwo.visibility = View.VISIBLE
        completedTree.visibility = View.VISIBLE
        title.text = getString(R.string.EV_deleteAccount_9)
        description.text = getString(R.string.EV_deleteAccount_9_body)
        // The finished view drops the cancel option and relabels continue, whose click still goes
        // to actionsListener.onNext.
        cancelButton.visibility = View.GONE
        continueButton.text = getString(R.string.activity_finish)
    }

    override fun showDeletingErrorsView(clearLocalStorageFailedDeviceNames: String) =
        with(binding) {
            // An empty string leaves the error hidden; once shown, the error is never hidden again
            // here.
            if (clearLocalStorageFailedDeviceNames.isNotEmpty()) {
                clearArloContentError.visible()
                clearArloContentError.text = getString(
                    R.string.resStringPending19,
                    clearLocalStorageFailedDeviceNames
                )
            }
        }

    override fun startLoading(): Unit = with(binding) {
        progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading(): Unit = with(binding) {
        progressLayout.progressBar.visibility = View.GONE
    }

    /**
     * Only the continue button is toggled; cancel and back stay usable while work runs.
     */
    override fun setViewsEnable(enable: Boolean) = with(binding) {
        continueButton.isEnabled = enable
    }
}
