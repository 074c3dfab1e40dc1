/*
 * Shows the devices able to perform one device action type and lets the user pick some of them
 * before continuing. createPresenter builds the presenter from the navigation arguments and the
 * module-level providers. The presenter then drives this view through startLoading, stopLoading,
 * showDevices, setNextEnabled and finish. Taps on items and on the next button go back through the
 * action listener the presenter registers. Every view update goes through the nullable binding, so
 * a call that arrives while no view exists does nothing. Finishing either opens the edit screen
 * for PlayTrack or publishes a fragment result and pops the action-type screen.
 */
package com.lansalor.routines.ui.device.action.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.commonresources.R as CommonResources
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.PerformActionDevicesFragmentBinding
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetAvailableDevicesPerDeviceActionTypeInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

class PerformActionDevicesFragment :
    BaseNavigationViewFragment<PerformActionDevicesContract.View, PerformActionDevicesContract.Presenter>(),
    PerformActionDevicesContract.View {

    private val args by navArgs<PerformActionDevicesFragmentArgs>()

    /**
     * Stays null until setActionListener is called; item taps and next presses before then are
     * silently dropped.
     */
    private var actionListener: PerformActionDevicesContract.ActionListener? = null
    override fun setActionListener(listener: PerformActionDevicesContract.ActionListener) {
        actionListener = listener
    }

    /**
     * Only set between onCreateView and onDestroyView; clearing it releases the destroyed view
     * hierarchy.
     */
    private var binding: PerformActionDevicesFragmentBinding? = null

    /**
     * A single handler outlives every list rebuild: the list view is wired to it once in
     * onCreateView, and each adapter pass registers its items' click actions with it.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PerformActionDevicesFragmentBinding.inflate(inflater).apply {
            devices.onItemClickListener = clickHandler
            next.setOnClickListener {
                actionListener?.onNext()
            }
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(CommonResources.string.aa31481311f7cfbd48b2c2fadf6096a53)
        setupToolbar()
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Tied to the view lifecycle and active only while resumed; the Up button closes the flow
        // and consumes the event, other items fall through.
        addMenuProvider(
            onMenuItemSelected = {
                if (it.itemId == android.R.id.home) {
                    finish()
                    true
                } else {
                    false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED,
        )
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * A missing actions wrapper becomes an empty list; the two capability-based interactors each
     * get their own GetSupportedDeviceActionsInteractor over the same capabilities provider.
     */
    override fun createPresenter(): PerformActionDevicesPresenter {
        return PerformActionDevicesPresenter(
            deviceActionType = args.deviceAction,
            getAvailableDevicesInteractor = GetAvailableDevicesPerDeviceActionTypeInteractor(
                deviceActions = args.deviceActionsWrapper?.deviceActions ?: listOf(),
                getDevicesBySupportedActionTypeInteractor = GetDevicesBySupportedActionTypeInteractor(
                    devicesProvider = RoutinesModule.devicesProvider,
                    getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(
                        RoutinesModule.deviceCapabilitiesProvider.value
                    )
                ),
                getReplaceableDeviceActionTypesInteractor = GetReplaceableDeviceActionTypesInteractor(
                    getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(
                        RoutinesModule.deviceCapabilitiesProvider.value
                    )
                ),
                getEnabledDeviceAutomationActionsInteractor = RoutinesApiPublicComponentHolder.internal
                    .provideGetEnabledDeviceAutomationActionsInteractor()
            )
        )
    }

    /**
     * Every call builds a new adapter from the given selection and swaps it into the list, which
     * is how marker changes become visible after the presenter updates the selection.
     */
    override fun showDevices(
        allAcceptableArloDevices: List<ArloDevice>,
        selectedDevices: List<DeviceId>
    ) {
        DevicesToEntryItemsAdapter(
            requireContext(),
            selectedDevices,
            clickHandler,
            object : DevicesToEntryItemsAdapter.ItemsActionListener {
                override fun onDeviceChanges(arloDevice: ArloDevice, selected: Boolean) {
                    actionListener?.onDeviceChanged(arloDevice.deviceId, selected)
                }
            })
            .convert(allAcceptableArloDevices)
            .also { list ->
                binding?.devices?.adapter = EntryAdapter(
                    context,
                    ArrayList(list)
                )
            }
    }

    override fun setNextEnabled(enabled: Boolean) {
        binding?.next?.isEnabled = enabled
    }

    override fun finish(action: DeviceAction) {
        // PlayTrack still needs its settings edited, so it continues to the edit screen instead of
        // returning a result.
        if (action.deviceActionType == DeviceActionType.PlayTrack) {
            navigateToEditDeviceAction(action)
        } else {
            // The result is delivered under the action screen's request and result keys
            requireActivity().supportFragmentManager.setFragmentResult(
                "ACTION_FRAGMENT_REQUEST_KEY",
                bundleOf("ACTION_RESULT_KEY" to action)
            )
            finish()
        }
    }

    private fun navigateToEditDeviceAction(action: DeviceAction) {
        // Destructuring with single() requires exactly one device in the action and throws
        // otherwise.
        val (deviceId, actionSettings) = action.actionDevices.entries.single()
        val direction =
            PerformActionDevicesFragmentDirections.editDeviceAction(
                action = com.lansalor.routines.ui.device.action.DeviceAction(
                    deviceId = deviceId,
                    actionType = action.deviceActionType,
                    actionSettings = actionSettings
                )
            )
        findNavController().navigate(direction)
    }

    override fun finish() {
        // Pops inclusively, so the action-type picker is removed along with this screen and
        // everything above it.
        findNavController().popBackStack(
            R.id.deviceActionsTypeFragment,
            true
        )
    }

    companion object {
        const val REQUEST_KEY = "PERFORM_ACTION_DEVICES_FRAGMENT_REQUEST_KEY"
        const val ACTION_RESULT_KEY = "PERFORM_ACTION_DEVICES_ACTION_RESULT_KEY"
    }
}
