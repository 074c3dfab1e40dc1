/*
 * Shows the hubs held by a selection setup flow as a list and hands the tapped hub back to the
 * flow. While the fragment is started, it listens for SSE notifications and data-model changes,
 * and it redraws the list on the UI thread whenever an event concerns a listed gateway. For video
 * doorbell flows, the secondary action first shows a confirmation dialog built by the flow and
 * runs the base action only from that dialog's listener. The gateway list is read once, when the
 * view is created.
 */
package com.lansalor.app.setupnew.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.app.setupnew.adapters.GatewaySelectionAdapter
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setupnew.flow.BaseSelectionSetupFlow
import com.lansalor.app.setupnew.flow.IDeviceSelectionFlow
import com.lansalor.app.utils.DataModelEventClass
import com.lansalor.app.utils.DataModelEventClassListener
import com.lansalor.app.utils.VuezoneModel

import java.util.EventObject

class SetupGatewaySelectionFragment : SetupSimpleFragment(), GatewaySelectionAdapter.OnGatewayClickListener, INotificationListener, DataModelEventClassListener {

    /**
     * Stays empty unless the flow is a BaseSelectionSetupFlow, in which case the list shows no
     * rows.
     */
    private var gateways: List<GatewayArloSmartDevice> = emptyList()
    private lateinit var adapter: GatewaySelectionAdapter

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateContentView(inflater, container, savedInstanceState)
        val content = inflater.inflate(R.layout.setup_devices_found_fragment, null)

        val recyclerView = content.findViewById<RecyclerView>(R.id.setup_devices_found_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        (setupFlow as? BaseSelectionSetupFlow)?.let { flow ->
            this.gateways = flow.gatewayDevices
        }
        adapter = GatewaySelectionAdapter(context!!, gateways)
        adapter.gatewayClickListener = this
        recyclerView.adapter = adapter

        setMainContentView(content)
        // The Next button is hidden because choosing a row is what moves the flow forward.
        setNextButtonVisible(false)
        return v
    }

    override fun onGatewayClick(device: GatewayArloSmartDevice) {
        val flow = setupFlow
        // Taps are ignored when the flow cannot accept a device selection.
        if (flow is IDeviceSelectionFlow) {
            flow.onDeviceSelected(device)
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are added here and removed in onStop, so events only trigger redraws while the
        // fragment is started.
        SseUtils.addSSEListener(this)
        VuezoneModel.addDataModelListener(this)
    }

    override fun onStop() {
        super.onStop()
        SseUtils.removeSSEListener(this)
        VuezoneModel.removeDataModelListener(this)
    }

    override fun onSecondaryActionClick() {
        val flow = setupFlow
        // Doorbells ask for confirmation before leaving the hub selection
        if (flow is BaseOrWifiSelectionSetupFlow && flow.productType == ProductType.videoDoorbell) {
            // The base secondary action runs only when the dialog's click listener fires, not at
            // the moment the button is pressed.
            val alert = flow.buildAlertForNonSmartHub(DialogInterface.OnClickListener { _, _ ->
                super.onSecondaryActionClick()
            })
            flow.flowHandler.showDialog(alert)
        } else {
            super.onSecondaryActionClick()
        }
    }

    override fun onNotification(ibsn: IBSNotification?) {
        // The list holds non-null devices, so a null notification or a null device never matches
        // and causes no redraw.
        if (gateways.contains(ibsn?.smartDevice) || gateways.contains(ibsn?.gatewayDevice)) {
            // The redraw is posted to the UI thread because adapter changes must happen there, and
            // it is skipped when the fragment has no activity.
            activity?.runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }

    override fun handleDataModelChange(arg: EventObject?) {
        // Events of any other class are ignored.
        if (arg !is DataModelEventClass) { return }
        val dmec = arg as DataModelEventClass
        when (dmec.eventType) {
            // Only base-station changes whose device ID matches a listed gateway trigger a redraw;
            // other change types do nothing.
            DataModelEventClass.ChangeType.BASESTATION_CHANGE -> {
                if (gateways.any { it.deviceId == dmec.deviceID }) {
                    activity?.runOnUiThread { adapter.notifyDataSetChanged() }
                }
            }
        }
    }
}
