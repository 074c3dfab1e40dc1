/*
 * Implements the device-picking view as a list fragment. It builds its presenter from the mode
 * type in its navigation arguments, turns each device list into list items, and forwards row picks
 * and Next taps to the registered ActionListener. setDevices stores the current selection before
 * passing the list to setEntryValues, so createEntryItems can give the factory the selected
 * device. The clickHandler is shared between the list view and the items, and it is reset before
 * each rebuild and when the view is destroyed. getRouter navigates to rule creation with a create
 * flow for the chosen device id.
 */
package com.lansalor.routines.ui.rules.selectdevice

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleAvailableDevicesInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import com.lansalor.routines.ui.common.action.ActionBaseListViewFragment
import com.lansalor.routines.ui.rules.edit.RuleFlowArgument
import com.lansalor.routines.ui.rules.factory.RulesDeviceEntryItemsFactory
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.Item

class RulesSelectDeviceFragment : ActionBaseListViewFragment<RulesSelectDeviceContract.View,
        RulesSelectDeviceContract.Presenter, List<ArloDevice>>(), RulesSelectDeviceContract.View {

    private val args: RulesSelectDeviceFragmentArgs by navArgs()

    /**
     * Null until setActionListener is called, and it may be set back to null; while it is null,
     * row picks and Next taps are dropped silently.
     */
    private var actionListener: RulesSelectDeviceContract.ActionListener? = null
    /**
     * Changes only through setDevices; createEntryItems reads it to tell the factory which device
     * is currently selected.
     */
    private var selectedDevice: ArloDevice? = null
    /**
     * One handler instance serves as the list view's item click listener and is also handed to the
     * item factory, so the rows and the list share its state.
     */
    private val clickHandler: EntryAdapterItemClickHandler = EntryAdapterItemClickHandler()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared handler once the view is gone; a new view attaches it again in
        // onViewCreated.
        clickHandler.reset()
    }

    override val title: String
        get() = getString(R.string.a549bdd8b1bcf9b59aaec472a71a43243)

    override fun createEntryItems(value: List<ArloDevice>): List<Item> {
        // Reset before the factory is given the handler for the new set of items.
        clickHandler.reset()
        return RulesDeviceEntryItemsFactory(
            requireContext(),
            value,
            selectedDevice,
            clickHandler,
            object: RulesDeviceEntryItemsFactory.SelectDeviceListener {
                override fun onDeviceSelected(device: ArloDevice) {
                    // A pick is only forwarded; selectedDevice is not updated here and changes
                    // only when setDevices is called again.
                    actionListener?.onDeviceSelected(device)
                }
            }
        ).create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding may be null; then neither the title nor the click listener is set.
        binding?.apply {
            title.text = this@RulesSelectDeviceFragment.getString(R.string.a7b90df414023b76c7553bf501082c2dc)
            items.setOnItemClickListener(clickHandler)
        }

        // The Next button calls onNext on the listener; whether it can be tapped is controlled
        // separately through setNextEnabled.
        showPrimaryButton(getString(R.string.activity_next)) {
            actionListener?.onNext()
        }
    }

    override fun createPresenter(): RulesSelectDeviceContract.Presenter {
        // The presenter receives the mode type from the navigation arguments, plus interactors
        // built from the repositories and providers held by RoutinesModule.
        return RulesSelectDevicePresenter(
            modeType = args.modeType,
            getRuleInteractor = GetRuleInteractor(RoutinesModule.rulesRepository),
            getModeInteractor = GetModeByTypeInteractor(RoutinesModule.modesRepository),
            getRuleAvailableDevicesInteractor = GetRuleAvailableDevicesInteractor(
                RoutinesModule.devicesProvider,
                RoutinesModule.deviceCapabilitiesProvider.value
            )
        )
    }

    override fun setActionListener(actionListener: RulesSelectDeviceContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setDevices(
        devices: List<ArloDevice>,
        selectedDevice: ArloDevice?
    ) {
        // Assigned before setEntryValues so that any item building it triggers sees the new
        // selection rather than the previous one.
        this.selectedDevice = selectedDevice
        setEntryValues(devices)
    }

    override fun setNextEnabled(isEnabled: Boolean) {
        // Does nothing while binding is null.
        binding?.primaryButton?.isEnabled = isEnabled
    }

    /**
     * Returns a new Router object on each call; its navigation uses findNavController, so it must
     * run while the fragment is attached to a navigation host.
     */
    override fun getRouter() = object: RulesSelectDeviceContract.Router {
        override fun toRuleCreation(modeType: ModeType, selectedDeviceId: String) {
            findNavController().navigate(
                RulesSelectDeviceFragmentDirections.toRuleCreation(
                    flow = RuleFlowArgument.Create(selectedDeviceId),
                    modeType = modeType
                )
            )
        }
    }

    override fun showErrorMessage() {
        // getString needs an attached fragment and throws otherwise, so this must be called while
        // the fragment is attached.
        Toast.makeText(context, getString(R.string.error_operation_failed), Toast.LENGTH_SHORT).show()
    }
}
