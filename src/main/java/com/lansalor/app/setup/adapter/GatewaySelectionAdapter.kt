/*
 * Shows gateways in a RecyclerView, one row per entry in the list it was given. Each row shows the
 * gateway's detailed icon and name, then uses its connectivity status to choose three things: a
 * progress bar only while the status is unknown, a status label, and a forward arrow only when the
 * gateway is online. Tapping a row hands that gateway to the optional click listener, which
 * callers assign after construction; if none is set, taps do nothing.
 */
package com.lansalor.app.setup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupGatewaySelectionItemBinding
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice.ConnectivityStatus

class GatewaySelectionAdapter(private val context: Context, private val gateways: List<GatewayArloSmartDevice>) : RecyclerView.Adapter<GatewaySelectionAdapter.ViewHolder>() {

    /**
     * Optional listener that callers assign after construction; it is read when a row is tapped,
     * not when the row is bound.
     */
    var gatewayClickListener: OnGatewayClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val v = LayoutInflater.from(context).inflate(R.layout.setup_gateway_selection_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gateway = gateways[position]
        holder.bind(gateway)
    }

    override fun getItemCount(): Int {
        return gateways.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder and reused each time the holder is rebound to
         * another gateway.
         */
        private val binding: SetupGatewaySelectionItemBinding = SetupGatewaySelectionItemBinding.bind(view)
        fun bind(device: GatewayArloSmartDevice) {
            binding.setupBaseSelectionImage.setImageResource(DeviceIconFactory.getDeviceDetailedIcon(device))
            binding.setupBaseSelectionName.setText(device.deviceName)
            val connectivityStatus: ConnectivityStatus = device.getConnectivityStatus()
            val isLoadingVisible: Boolean = isStatusLoadingVisible(connectivityStatus)
            binding.setupBaseSelectionProgressBar.setVisibility(if (isLoadingVisible) View.VISIBLE else View.GONE)
            val statusText: String? = getStatusText(connectivityStatus)
            binding.setupBaseSelectionStatusTextview.setText(statusText)
            val isArrowVisible: Boolean = isArrowVisible(connectivityStatus)
            binding.setupBaseSelectionImageNext.setVisibility(if (isArrowVisible) View.VISIBLE else View.GONE)
            // The click listener is replaced on every bind, so a recycled row always reports the
            // gateway it currently shows.
            binding.getRoot().setOnClickListener(View.OnClickListener({
                gatewayClickListener?.onGatewayClick(device)
            }))
        }
    }

    private fun isStatusLoadingVisible(connectivityStatus: ConnectivityStatus): Boolean {
        return connectivityStatus === ConnectivityStatus.unknown
    }

    private fun getStatusText(connectivityStatus: ConnectivityStatus): String? {
        // Offline gives the offline label, online gives its fixed value, and any other status,
        // such as unknown, gives the short getting-status label that appears next to the progress
        // bar.
        when (connectivityStatus) {
            ConnectivityStatus.online -> return ""
            ConnectivityStatus.offline -> return context.getString(com.lansalor.commonresources.R.string.status_label_offline)
            else -> return context.getString(com.lansalor.commonresources.R.string.status_label_getting_status_short)
        }
    }

    private fun isArrowVisible(connectivityStatus: ConnectivityStatus): Boolean {
        return connectivityStatus === ConnectivityStatus.online
    }

    interface OnGatewayClickListener {
        fun onGatewayClick(device: GatewayArloSmartDevice)
    }
}
