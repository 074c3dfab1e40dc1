/*
 * Shows the screen for an emergency that is active or awaiting confirmation, built from an action
 * index, a location and a confirming flag stored in its arguments bundle. When the view is created
 * it sets up a router, swallows back presses, then paints the background and address; when
 * confirming it asks the action listener to activate the response, otherwise it shows the idle
 * state, which fetches the siren state and wires the deactivate button. The presenter drives the
 * rest through the view callbacks (title, cancel button, siren, confirming state, errors,
 * closing). The injected factory is lateinit, so injection in onAttach must happen before
 * createPresenter reads it.
 */
package com.lansalor.ui.presentation.fragment.activated

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyresponse.R
import com.lansalor.commonresources.R as CommonR
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyActivatedBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.dialog.EmergencyErrorDialog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.mapper.EmergencyActionToSilentEmergencyMapper
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.navigation.EmergencyRouter
import com.lansalor.ui.presentation.state.EmergencyAction
import com.lansalor.ui.utils.createAddressSentences
import com.lansalor.ui.utils.createAddressString
import com.lansalor.ui.utils.getActionName
import com.lansalor.ui.utils.getEmergencyGradientBackground
import javax.inject.Inject
import kotlinx.coroutines.cancelChildren

class ActivatedEmergencyFragment :
    BaseEmergencyFragment<ActivatedEmergencyView, ActivatedEmergencyPresenter>(R.layout.fragment_emergency_activated),
    ActivatedEmergencyView {
    private val actionType: EmergencyAction
        get() {
            // A missing key makes getInt return 0, so only absent arguments fail here.
            val index = requireNotNull(arguments?.getInt(EMERGENCY_ACTION_TYPE_KEY))
            // The stored int indexes values(), so it depends on the enum's declaration order; for
            // example, 2 gives the third constant, and an out-of-range index throws.
            return EmergencyAction.values()[index]
        }

    /**
     * Throws if the arguments are absent or the key is missing, and fails the cast for any other
     * Parcelable type.
     */
    private val location: EmergencyResponseLocation
        get() = requireNotNull(arguments?.getParcelable<Parcelable>(LOCATION_KEY)) as EmergencyResponseLocation

    /**
     * A missing key reads as false.
     */
    private val isConfirming: Boolean
        get() = requireNotNull(arguments?.getBoolean(IS_CONFIRMING_KEY))

    /**
     * Null until setActionListener is called, so listener calls made earlier are skipped.
     */
    private var actionListener: ActivatedEmergencyView.ActionListener? = null
    /**
     * Every access uses safe calls, so updates are skipped silently whenever this yields null.
     */
    private val binding by viewBinding(FragmentEmergencyActivatedBinding::bind)

    @Inject
    lateinit var activatedEmergencyPresenterFactory: ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory
    private var router: EmergencyRouter? = null

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    /**
     * Builds the presenter from the location's ids and the silent emergency type mapped from the
     * action.
     */
    override fun createPresenter(): ActivatedEmergencyPresenter {
        return activatedEmergencyPresenterFactory.create(
            locationId = location.locationId,
            ownerId = location.ownerId,
            silentEmergencyType = EmergencyActionToSilentEmergencyMapper().invoke(
                actionType
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigation()
        initViews()
    }

    override fun enabledEmergencyBanner(): Boolean = false

    private fun initViews() {
        initBackground()
        initAddress()
        // When confirming, activation is left to the listener; if no listener is set yet, nothing
        // starts.
        if (isConfirming) {
            actionListener?.activateEmergencyResponse(actionType)
        } else {
            showConfirmingState(false)
        }
    }

    private fun initBackground() {
        binding?.root?.background = getEmergencyGradientBackground(requireContext(), actionType)
    }

    override fun initTitle(alarmState: AlarmState) {
        val actionName = getActionName(requireContext(), actionType)
        binding?.title?.text = when (alarmState) {
            // Only FIRE, POLICE and MEDICAL have an activated title; any other action throws.
            // PSAP_CONTACTED formats the action name into its string, and every other state clears
            // the title.
            AlarmState.ACTIVATED -> {

                getString(
                    when (actionType) {
                        EmergencyAction.FIRE -> CommonR.string.aac5e59977289d4608c4a639cfd4bcaf6
                        EmergencyAction.POLICE -> CommonR.string.a2e442c20a4cc32e31f714841ff21c82a
                        EmergencyAction.MEDICAL -> CommonR.string.a7f31b11c40825ba6a88b131e5f97c3ac
                        else -> throw IllegalStateException("Unexpected actionType value $actionType ")
                    }
                )
            }
            AlarmState.PSAP_CONTACTED -> getString(
                CommonR.string.a905939be9a4555d51e268a9b01d268ae,
                actionName
            )
            else -> ""
        }
    }


    /**
     * Asks for the current siren state, then wires the deactivate button.
     */
    private fun initActionButtons() {
        actionListener?.fetchSirenState()
        binding?.deactivateSiren?.setOnClickListener {
            actionListener?.deactivateSiren()
        }
    }

    override fun initCancelButton(isEnabled: Boolean) {
        binding?.cancelAction?.apply {
            // As with the title, only FIRE, POLICE and MEDICAL have a label; any other action
            // throws.
            setActionText(
                when (actionType) {
                    EmergencyAction.FIRE -> getString(CommonR.string.ae7bc435d0714962027bb6d79d73846ae)
                    EmergencyAction.POLICE -> getString(CommonR.string.ab5d71f9eae48c221f02721224d411c6a)
                    EmergencyAction.MEDICAL -> getString(CommonR.string.a6e9f333e2a14f909aafe713aa1bf978a)
                    else -> throw IllegalStateException("Unexpected actionType value $actionType ")
                }
            )
            setOnClickListener {
                // Cancels child jobs in the presenter's scope before the router opens the cancel
                // screen for this action.
                presenter?.presenterScope?.coroutineContext?.cancelChildren()
                router?.startCancelScreen(actionType)
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        // Drops the references tied to this view; initNavigation recreates the router the next
        // time the view is created.
        actionListener = null
        router = null
        super.onDestroyView()
    }

    private fun initNavigation() {
        router = EmergencyRouter(this.containerId, parentFragmentManager)
        // The enabled callback consumes every back press while the view lifecycle is alive, so
        // system back cannot leave this screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    /* do nothing */
                }
            }
        )
    }

    private fun initAddress() {
        binding?.address?.text = createAddressSentences(
            home = location.locationName,
            address = createAddressString(location)
        )
    }

    /**
     * Loading is shown on the button even when it ends up hidden.
     */
    override fun setSirenState(enabled: Boolean, isLoading: Boolean) {
        binding?.deactivateSiren?.showLoading(isLoading)
        binding?.deactivateSiren?.isVisible = enabled

        binding?.deactivateSiren?.isVisible = enabled
    }

    override fun closeEmergencyResponseFlow() {
        router?.resetEmergencyFlow()
    }

    override fun showErrorDialog() {
        EmergencyErrorDialog(requireContext())
    }

    /**
     * true hides the title, shows the confirming view and puts the cancel button into loading;
     * false reverses that and re-runs initActionButtons, which fetches the siren state again.
     */
    override fun showConfirmingState(isEnabled: Boolean) {
        binding?.apply {
            title.isVisible = isEnabled.not()
            confirming.isVisible = isEnabled
            cancelAction.showLoading(isEnabled)
            if (isEnabled.not()) {
                initActionButtons()
            }
        }
    }

    override fun back() {
        router?.back()
    }

    override fun setActionListener(actionListener: ActivatedEmergencyView.ActionListener) {
        this.actionListener = actionListener
    }

    companion object {
        private const val EMERGENCY_ACTION_TYPE_KEY = "emergency_action_type_key"
        private const val LOCATION_KEY = "location_key"
        private const val IS_CONFIRMING_KEY = "is_confirming_key"

        /**
         * actionType must be an index into EmergencyAction.values(), matching how the getter reads
         * it back.
         */
        fun newInstance(
            actionType: Int,
            location: EmergencyResponseLocation,
            isConfirming: Boolean
        ) =
            ActivatedEmergencyFragment().apply {
                arguments = bundleOf(
                    EMERGENCY_ACTION_TYPE_KEY to actionType,
                    LOCATION_KEY to location,
                    IS_CONFIRMING_KEY to isConfirming
                )
            }
    }
}
