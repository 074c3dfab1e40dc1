package com.lansalor.settings.emergency.ui.setup.flow

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.Navigation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.ui.mvp.FullScreenDialogBaseViewFragment
import androidx.navigation.NavController
import javax.inject.Inject

/**
 * This is an entrypoint fragment for the emergency response setup flow.
 */
class EmergencyResponseSetupFlowFragment :
    FullScreenDialogBaseViewFragment<
        EmergencyResponseSetupFlowContract.View,
        EmergencyResponseSetupFlowContract.Presenter
        >(R.layout.fragment_emergency_response_setup_flow), EmergencyResponseSetupFlowContract.View {

    // region api

    @Inject
    lateinit var emergencyResponseSetupFlowPresenter: EmergencyResponseSetupFlowPresenter

    private var navController: NavController? = null

    override fun createPresenter() = emergencyResponseSetupFlowPresenter

    // endregion

    // region lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing location id skips injection. navigateToInitialStep also returns on a missing
        // id, so no step is opened without one.
        if (arguments?.getString(ARG_USER_LOCATION_ID) == null) {
            ArloLog.e(
                TAG,
                "User location id must be passed as argument with key: '$ARG_USER_LOCATION_ID', but it's not found"
            )
            finish()
            return
        }
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    /**
     * Back presses first pop the flow's own back stack; the dialog itself
     * handles the back press only when there is nothing left to pop.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext()) {
            @Suppress("DEPRECATION")
            override fun onBackPressed() {
                // Until onResume sets navController, or after onDestroyView clears it, back
                // presses are ignored because this block does not run.
                navController?.let {
                    if (!it.popBackStack()) {
                        super.onBackPressed()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // navController is null on the first resume and again after onDestroyView. The initial
        // step is pushed then only if the restored back stack holds nothing past the start
        // destination. Later resumes keep whatever step the user reached.
        val controller = navController ?: Navigation.findNavController(requireView())
        val shouldNavigateToInitialStep = (navController == null && controller.previousBackStackEntry == null)
        navController = controller
        if (shouldNavigateToInitialStep) {
            navigateToInitialStep()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Sent on every dismissal with an empty bundle, whether or not anything changed. Listeners
        // get only the signal.
        super.onDismiss(dialog)
        // notify parent fragment that data could be updated
        setFragmentResult(EMERGENCY_RESPONSE_RELATED_INFO_COULD_BE_POSSIBLE_UPDATED, bundleOf())
    }

    override fun onDestroyView() {
        // Clearing this makes the next onResume fetch the controller from the new view and restart
        // at the initial step unless a restored back stack already holds later steps.
        navController = null
        super.onDestroyView()
    }

    // endregion

    // region private helpers

    private fun navigateToInitialStep() {
        val userLocationId = requireArguments().getString(ARG_USER_LOCATION_ID) ?: return
        val showOnlyPhoneSetup = requireArguments().getBoolean(ARG_SHOULD_SHOW_ONLY_PHONE_SETUP)
        // With the flag true, the flow opens on phone-number entry and passes the flag on.
        // Otherwise it starts with the explanation step.
        val action = if (showOnlyPhoneSetup) {
            PlaceholderSetupFragmentDirections.actionSetupPlaceholderToEnterPhoneNumber(userLocationId, showOnlyPhoneSetup)
        } else {
            PlaceholderSetupFragmentDirections.actionSetupPlaceholderToHowEmergencyResponseWorks(userLocationId)
        }
        navController?.navigate(action)
    }

    // endregion

    companion object {

        private const val ARG_USER_LOCATION_ID = "ARG_USER_LOCATION_ID"
        private const val ARG_SHOULD_SHOW_ONLY_PHONE_SETUP = "ARG_SHOULD_SHOW_ONLY_PHONE_SETUP"

        /**
         * Result key to notify parent fragment that emergency response data could be updated
         */
        private const val EMERGENCY_RESPONSE_RELATED_INFO_COULD_BE_POSSIBLE_UPDATED = "EMERGENCY_RESPONSE_RELATED_INFO_COULD_BE_POSSIBLE_UPDATED"

        /**
         * Creates an instance of [EmergencyResponseSetupFlowFragment].
         */
        fun getInstance(userLocationId: String, shouldShowOnlyPhoneSetup: Boolean = false): DialogFragment {
            val fragment = EmergencyResponseSetupFlowFragment()
            // These keys must match the ones read in onAttach and navigateToInitialStep.
            fragment.arguments = bundleOf(
                ARG_USER_LOCATION_ID to userLocationId,
                ARG_SHOULD_SHOW_ONLY_PHONE_SETUP to shouldShowOnlyPhoneSetup,
            )
            return fragment
        }

        /**
         * Helper function to register fragment result listener for the
         * [EmergencyResponseSetupFlowFragment]. The listener handles a scenario when fragment
         * was dismissed.
         */
        fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            resultReceivedAction: () -> Unit,
        ) {
            fragmentManager.setFragmentResultListener(EMERGENCY_RESPONSE_RELATED_INFO_COULD_BE_POSSIBLE_UPDATED, lifecycleOwner) { _, _ ->
                resultReceivedAction.invoke()
                // The stored result is cleared after the action runs so the same dismissal is not
                // reported twice.
                fragmentManager.clearFragmentResult(EMERGENCY_RESPONSE_RELATED_INFO_COULD_BE_POSSIBLE_UPDATED)
            }
        }
    }
}
