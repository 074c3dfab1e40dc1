/*
 * Doorbell selection step of chime pairing: available doorbells appear in a multi-select list,
 * with paired ones preselected. On Next it starts pairing, or refreshes the list and notifies the
 * controller when any selection is offline. The controller is the hosting setup flow, taken in
 * onAttach and dropped in onDetach. The status listener and the pending pairing task follow
 * onStart and onStop.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.setupnew.adapters.DeviceSelectionAdapter
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.flow.OperationCallback

class ChimeDoorbellPairingFragment : SetupInformationalFragment(), DeviceStatusUpdateListener {

    /**
     * Null when the setup flow does not implement the pairing controller; every controller call
     * here is then skipped.
     */
    private var controller: ChimeDoorbellPairingController? = null
    private lateinit var adapter: DeviceSelectionAdapter
    /**
     * Kept so onStop can cancel an in-flight pairing; null when none is running.
     */
    private var pairingTask: Cancellable? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?): View? {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        setMainContentView(inflater.inflate(R.layout.setup_device_selection_fragment, container, false))

        // The adapter works on device objects, so each available doorbell is resolved by its
        // deviceId to its non-gateway device.
        adapter = DeviceSelectionAdapter(controller?.getAvailableDoorbells()?.map { 
            DeviceUtils.getInstance().getNonGatewayDevice(it.deviceId) }, ProductType.doorbell).apply {
            setCanMultiselect(true)
            setShowArrow(false)
            // Each paired doorbell must have a non-null deviceId, or the !! throws.
            setSelectedDevices(controller?.getPairedDoorbells()?.map { d -> d.deviceId!! })
        }
        (view?.findViewById<View>(R.id.setup_selection_recycler_view) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ChimeDoorbellPairingFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@ChimeDoorbellPairingFragment.adapter
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before the view is created, so the controller is set when the list is
        // built.
        controller = setupFlow as? ChimeDoorbellPairingController
    }

    override fun onStart() {
        super.onStart()
        controller?.setDeviceStatusUpdateListener(this)
    }

    override fun onNextClick() {
        val selected: Set<ArloSmartDevice> = adapter.selectedDevices
        // all() is true for an empty set, so Next with nothing selected goes straight to pairing
        // with an empty list.
        val isAllOnline = selected.all { adapter.isOnline(it) }

        if (isAllOnline) {
            pairSelectedDoorbells(selected)
        } else {
            onDeviceStatusUpdated()
            controller?.onOfflineDeviceSelected()
        }
    }

    private fun pairSelectedDoorbells(devices: Set<ArloSmartDevice>) {
        // Devices without a doorbell module are dropped from the request.
        val modules = devices.mapNotNull(ArloSmartDevice::getDoorbellModule)
        pairingTask = controller?.onDoorbellsSelectedForPairing(modules, object : OperationCallback {
            override fun onLoading(loading: Boolean) {
                if (loading) {
                    progressDialogManager.showProgress()
                } else {
                    progressDialogManager.hideProgress()
                }
            }

            override fun onComplete(success: Boolean, error: String?) {
                // Cleared first so a later onStop does not cancel a task that has already
                // finished.
                pairingTask = null
                if (success) {
                    super@ChimeDoorbellPairingFragment.onNextClick()
                } else {
                    onDeviceStatusUpdated()
                    VuezoneModel.reportUIError(null, error)
                }
            }
        })
    }

    override fun onDeviceStatusUpdated() {
        // Posting runs the refresh on the view's UI thread whatever thread calls this; with no
        // view it is skipped.
        view?.post { adapter.notifyDataSetChanged() }
    }

    override fun onStop() {
        controller?.setDeviceStatusUpdateListener(null)
        pairingTask?.cancel()
        pairingTask = null
        super.onStop()
    }

    override fun onDetach() {
        controller = null
        super.onDetach()
    }
}
