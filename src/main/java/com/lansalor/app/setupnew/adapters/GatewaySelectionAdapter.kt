/*
 * Shows gateways in a RecyclerView, one row per device, and passes row taps to an optional
 * listener. Each bind fills in the image and name, then uses the connectivity status to set three
 * row parts: a spinner while the status is unknown, a status text, and a next arrow only when the
 * device is online. The listener is read when a row is tapped, so it can be set or replaced after
 * rows are bound.
 */
package com.lansalor.app.setupnew.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.app.widget.ArloTextView

class GatewaySelectionAdapter(private val context: Context, private val gateways: List<GatewayArloSmartDevice>)
  : RecyclerView.Adapter<GatewaySelectionAdapter.ViewHolder>()
{
  /**
   * Null by default; while it stays null, tapping a row does nothing.
   */
  var gatewayClickListener: OnGatewayClickListener? = null
  
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
  
  override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder
  {
    // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
    val view = LayoutInflater.from(context).inflate(R.layout.setup_gateway_selection_item, parent, false)
    return ViewHolder(view)
  }
  
  override fun getItemCount(): Int
  {
    return this.gateways.size
  }
  
  override fun onBindViewHolder(holder: ViewHolder, position: Int)
  {
    val device = this.gateways[position]
    
    holder.itemView.findViewById<ImageView>(R.id.setup_base_selection_image).setImageResource(device.drawableId)
    holder.itemView.findViewById<ArloTextView>(R.id.setup_base_selection_name).text = device.deviceName
    
    val connectivityStatus = device.connectivityStatus
    
    holder.itemView.findViewById<ProgressBar>(R.id.setup_base_selection_progress_bar).visibility =
        if (isStatusLoadingVisible(connectivityStatus)) View.VISIBLE else View.GONE
    
    holder.itemView.findViewById<ArloTextView>(R.id.setup_base_selection_status_textview).text =
        getStatusText(connectivityStatus)
    
    holder.itemView.findViewById<ImageView>(R.id.setup_base_selection_image_next).visibility =
        if (isArrowVisible(connectivityStatus)) View.VISIBLE else View.GONE
    
    // Sets a new click handler on every bind, so a recycled row reports its current device, not
    // the one it showed before.
    holder.itemView.setOnClickListener {
      this.gatewayClickListener?.onGatewayClick(device)
    }
  }
  
  private fun isStatusLoadingVisible(status: GatewayArloSmartDevice.ConnectivityStatus): Boolean
  {
    return status == GatewayArloSmartDevice.ConnectivityStatus.unknown
  }
  
  private fun getStatusText(status: GatewayArloSmartDevice.ConnectivityStatus): String
  {
    // Covers all three statuses: online gives empty text, so an online row shows only the arrow,
    // and unknown pairs its text with the spinner.
    return when (status)
    {
      GatewayArloSmartDevice.ConnectivityStatus.online -> ""
      GatewayArloSmartDevice.ConnectivityStatus.offline ->
        context.getString(R.string.status_label_offline)
      
      GatewayArloSmartDevice.ConnectivityStatus.unknown ->
        context.getString(R.string.status_label_getting_status_short)
    }
  }
  
  private fun isArrowVisible(status: GatewayArloSmartDevice.ConnectivityStatus): Boolean
  {
    return (status == GatewayArloSmartDevice.ConnectivityStatus.online)
  }
  
  interface OnGatewayClickListener
  {
    fun onGatewayClick(device: GatewayArloSmartDevice?)
  }
}
