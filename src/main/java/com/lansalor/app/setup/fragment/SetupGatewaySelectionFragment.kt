/*
 * Lists the gateway devices held by a BaseSelectionSetupFlow and passes the one the user taps to
 * the flow as an IDeviceSelectionFlow. Between onStart and onStop it listens to both SSE
 * notifications and data model events. When either concerns a listed gateway, it redraws the whole
 * list on the UI thread. Selection happens only by tapping a row, as the Next button is hidden.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.setup.adapter.GatewaySelectionAdapter
import com.lansalor.app.setup.flow.BaseSelectionSetupFlow
import com.lansalor.app.setup.flow.IDeviceSelectionFlow
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import java.util.EventObject

/**
 * Fragment to pick between available bridges
 *
 */
class SetupGatewaySelectionFragment : SetupSimpleFragment(), GatewaySelectionAdapter.OnGatewayClickListener,
    INotificationListener, DataModelEventClassListener {

    /**
     * Empty until onCreateContentView copies the flow's list; if the flow is not a
     * BaseSelectionSetupFlow, the adapter gets this empty list.
     */
    private var gateways: List<GatewayArloSmartDevice> = listOf()
    /**
     * Set in onCreateContentView; the listener callbacks use it, so they rely on the view being
     * created before onStart registers them.
     */
    private lateinit var adapter: GatewaySelectionAdapter

    @Suppress("USELESS_CAST")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        val mainView = inflater.inflate(R.layout.setup_devices_found_fragment, null)
        val recyclerView = mainView.findViewById(R.id.setup_devices_found_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)

        (setupFlow as? BaseSelectionSetupFlow)?.
            let { gateways = it.gatewayDevices }

        adapter = GatewaySelectionAdapter(requireContext(), gateways)
        adapter.gatewayClickListener = this
        recyclerView.adapter = adapter

        setMainContentView(mainView)
        // Hidden because choosing a gateway row is what moves the flow on.
        setNextButtonVisible(false)

        return view
    }

    /**
     * Does nothing when the flow does not implement IDeviceSelectionFlow.
     */
    override fun onGatewayClick(device: GatewayArloSmartDevice) {
        (setupFlow as? IDeviceSelectionFlow)?.onDeviceSelected(device)
    }

    override fun onStart() {
        super.onStart()
        SseUtils.addSSEListener(this)
        VuezoneModel.addDataModelListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Removed in onStop to match onStart, so no refresh is attempted while the fragment is
        // stopped.
        SseUtils.removeSSEListener(this)
        VuezoneModel.removeDataModelListener(this)
    }

    override fun onNotification(notification: IBSNotification?) {
        // A notification matches by its smart device or its gateway device; events for devices
        // outside the list are ignored.
        if (gateways.contains(notification?.smartDevice) || gateways.contains(notification?.gatewayDevice)) {
            // The refresh is posted to the UI thread and is skipped once the fragment has no
            // activity.
            activity?.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only BASESTATION_CHANGE events trigger a refresh; other event objects and types return
     * early.
     */
    override fun handleDataModelChange(e: EventObject?) {
        if (e !is DataModelEventClass)
            return
        if (e.eventType == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
            // Matches by deviceId, unlike onNotification, which looks for the device object itself
            // in the list.
            if (gateways.find { it.deviceId == e.deviceID }
                != null) {
                activity?.runOnUiThread {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
