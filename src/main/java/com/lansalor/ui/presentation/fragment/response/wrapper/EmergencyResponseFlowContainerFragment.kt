/*
 * Hosts the step-by-step emergency response flow inside its own child container, driven by a
 * router built over the child fragment manager, plus a row of activated services. Each services
 * update is cached. While the flow sits at its root, the update decides between the activated
 * screen (through the action listener) and the panel. The cache is reapplied on every resume, and
 * the back stack is cleaned on every start. Back walks the flow's stack and sends the task to the
 * background at the root.
 */
package com.lansalor.ui.presentation.fragment.response.wrapper

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.WrapperEmergencyFragmentBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.adapter.ActivatedEmergencyServicesAdapter
import com.lansalor.ui.presentation.dialog.EmergencyErrorDialog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.fragment.response.EmergencyFastForward
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.navigation.EmergencyRouter
import com.lansalor.ui.presentation.provider.FragmentContainerProvider
import com.lansalor.ui.presentation.state.EmergencyAction
import com.lansalor.ui.utils.SpaceItemDecoration
import com.lansalor.ui.utils.isEmergencyResponse
import javax.inject.Inject

class EmergencyResponseFlowContainerFragment :
    BaseEmergencyFragment<EmergencyResponseFlowView, EmergencyResponseFlowPresenter>(
        R.layout.wrapper_emergency_fragment
    ),
    FragmentContainerProvider, EmergencyResponseFlowView {

    @Inject
    lateinit var emergencyResponsePresenter: EmergencyResponseFlowPresenter

    val binding: WrapperEmergencyFragmentBinding? by viewBinding(
        WrapperEmergencyFragmentBinding::bind
    )
    /**
     * Created in onViewCreated and nulled in onDestroyView; every use goes through ?. so calls
     * outside that window do nothing.
     */
    private var emergencyRouter: EmergencyRouter? = null
    private var activatedEmergencyServicesAdapter: ActivatedEmergencyServicesAdapter? = null
    private var actionListener: EmergencyResponseFlowView.ActionListener? = null
    /**
     * Not cleared with the view, so a recreated view gets the last list reapplied on resume.
     */
    private var activatedServices: List<EmergencyAction>? = null

    override fun createPresenter() = emergencyResponsePresenter

    fun handleFastForward(emergencyFastForward: EmergencyFastForward) {
        when (emergencyFastForward) {
            EmergencyFastForward.CALL_A_FRIEND -> {
                // The panel is started first so the friends list opens above it.
                emergencyRouter?.startPanelScreen()
                emergencyRouter?.startFriendsListFragment()
            }

            EmergencyFastForward.SIREN_CONFIRMATION -> {
                emergencyRouter?.startPanelScreen()
                actionListener?.startConfirmScreen(EmergencyAction.SIREN)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    private fun refreshStates() {
        activatedServices?.let {
            setActivatedServices(it)
        }
    }

    override fun onStart() {
        // Runs before super.onStart; onViewCreated has already built the router, so the cleanup
        // happens on every start, including returns from the background.
        emergencyRouter?.cleanBackStack()
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        refreshStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigation()
        initActivatedServicesAdapter()
    }

    private fun initActivatedServicesAdapter() {
        activatedEmergencyServicesAdapter = ActivatedEmergencyServicesAdapter()
        binding?.activatedEmergencyStates?.adapter = activatedEmergencyServicesAdapter

        val spacing = resources.getDimensionPixelSize(
            R.dimen.emergency_item_horizontal_space
        )
        binding?.activatedEmergencyStates?.addItemDecoration(
            SpaceItemDecoration(spacing, spacing)
        )
    }

    private fun initNavigation() {
        emergencyRouter = EmergencyRouter(
            containerId,
            childFragmentManager
        )

        // Back navigates inside the flow; on the root screen the app goes to the background.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // More than one entry means a screen sits above the root. With 2 entries Back
                    // pops through the router; with 1 or 0 the task moves to the background
                    // instead of the activity finishing.
                    if (childFragmentManager.backStackEntryCount > 1) {
                        emergencyRouter?.back()
                    } else {
                        requireActivity().moveTaskToBack(true)
                    }
                }
            }
        )
    }

    override fun setActivatedServices(services: List<EmergencyAction>) {
        this.activatedServices = services
        activatedEmergencyServicesAdapter?.setItems(services)

        // The first service whose isEmergencyResponse check passes is chosen; later ones are
        // ignored for navigation.
        val activated = services.firstOrNull { it.isEmergencyResponse() }
        val stackCount = childFragmentManager.backStackEntryCount

        // Screens change only at the root. For example, at one entry with [non-response, response]
        // the listener opens the activated screen for the second. An empty list opens the panel
        // unless it already exists, and a deeper stack keeps the current screen.
        if (stackCount <= 1) {
            if (activated != null) {
                actionListener?.startActivatedScreen(activated)
            } else if (emergencyRouter?.existPanelScreen() != true) {
                emergencyRouter?.startPanelScreen()
            }
        }
    }

    override fun startSirenConfirmScreen(emergencyAction: EmergencyAction, location: EmergencyResponseLocation) {
        emergencyRouter?.startConfirmScreen(emergencyAction, location)
    }

    override fun startActivatedScreen(emergencyAction: EmergencyAction, location: EmergencyResponseLocation) {
        emergencyRouter?.startActivatedScreen(emergencyAction, location, false)
    }

    override val containerId get() = R.id.container

    override fun showErrorDialog() {
        EmergencyErrorDialog(requireContext()).showDialog()
    }

    override fun setActionListener(actionListener: EmergencyResponseFlowView.ActionListener) {
        this.actionListener = actionListener
    }

    override fun onDestroyView() {
        // Clears the view-bound router, adapter and listener; activatedServices stays for the next
        // view.
        activatedEmergencyServicesAdapter = null
        emergencyRouter = null
        actionListener = null
        super.onDestroyView()
    }
}
