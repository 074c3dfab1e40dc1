/*
 * Shows the BLE devices found during setup as a tappable list and connects to the one the user
 * picks. The list arrives as a parcelable array in the fragment arguments, built by Arguments.
 * createPresenter reads it, so the arguments must be set before the presenter is created. A tap
 * stores the pick on the ParrotSetupFlow, passes a BLEDevice to the presenter's action listener
 * and shows progress. The presenter then calls finishScanBleDevices, which hides progress and
 * moves the flow on.
 */
package com.lansalor.app.setup.essential2.blescan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.lansalor.app.databinding.FragmentEssential2DiscoveryDevicesBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.app.setup.bellchime.parrot.ParrotSetupFlow
import com.lansalor.app.setup.essential2.BLEDiscoveryInfo
import com.lansalor.app.setup.essential2.mappers.E2DeviceModelToDeviceTypeMapper
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.ble.model.BLEDevice

class Essential2DiscoveryDevicesFragment :
    SetupBaseViewFragment<Essential2DiscoveryDevicesContract.View, Essential2DiscoveryDevicesPresenter>(),
    Essential2DiscoveryDevicesContract.View {

    private var viewBinding: FragmentEssential2DiscoveryDevicesBinding? = null

    private var bleDevices: ArrayList<BLEDiscoveryInfo>? = null

    private var e2DiscoveryDevicesAdapter: Essential2DiscoveryDevicesAdapter? = null

    private var actionListener: Essential2DiscoveryDevicesContract.ActionListener? = null

    override fun createPresenter(): Essential2DiscoveryDevicesPresenter {
        // requireNotNull throws IllegalArgumentException when either the arguments or the list
        // under DISCOVERY_DEVICES is missing.
        bleDevices = requireNotNull(arguments?.getParcelableArrayList<BLEDiscoveryInfo>(DISCOVERY_DEVICES))
        // A setup flow that is not a NetworkSetupFlowListener gives null here, and the presenter's
        // connection call then does nothing.
        return Essential2DiscoveryDevicesPresenter(setupFlow as? NetworkSetupFlowListener)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateContentView(inflater, container, savedInstanceState)
        viewBinding = FragmentEssential2DiscoveryDevicesBinding.inflate(inflater)
        setMainContentView(viewBinding?.root)
        // The adapter gets a copy made by toList, so later changes to the bleDevices field do not
        // reach it.
        bleDevices?.let { setupRecyclerView(it.toList()) }
        return view
    }

    private fun setupRecyclerView(bleDevices: List<BLEDiscoveryInfo>) {
        e2DiscoveryDevicesAdapter = Essential2DiscoveryDevicesAdapter(bleDevices, E2DeviceModelToDeviceTypeMapper())
        { position: Int ->
            (setupFlow as ParrotSetupFlow).setSelectedBleDevice(bleDevices[position])
            // The BLEDevice is built from the chosen entry's device name and serial number, with
            // that entry looked up by the tapped position.
            actionListener?.connectToBLEDevice(
                BLEDevice(
                    bleDevices[position].deviceName,
                    bleDevices[position].serialNumber
                )
            )
            // Progress stays visible until finishScanBleDevices hides it, which the presenter
            // calls on both success and failure.
            progressDialogManager.showProgress()
        }
        viewBinding?.recycler?.setAdapter(e2DiscoveryDevicesAdapter)
        viewBinding?.recycler?.setLayoutManager(LinearLayoutManager(context))
    }

    override fun setActionListener(actionListener: Essential2DiscoveryDevicesContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun finishScanBleDevices() {
        progressDialogManager.hideProgress()
        setupFlow?.onNext()
    }

    override fun handleError(errorMsg: String?) {
        VuezoneModel.reportUIError(null, errorMsg)
    }

    class Arguments(private val devices: ArrayList<BLEDiscoveryInfo>) : SetupFlowArgs() {
        override fun generateBundle(): Bundle {
            return bundleOf(
                DISCOVERY_DEVICES to devices
            )
        }
    }

    override fun finish() {
        onBackClick()
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped, so the RecyclerView keeps no
        // reference to it once the view is gone.
        viewBinding?.recycler?.adapter = null
        e2DiscoveryDevicesAdapter = null
        viewBinding = null
        super.onDestroyView()
    }

    companion object {
        const val DISCOVERY_DEVICES: String = "discovery_devices"
    }
}
