/*
 * Feeds a list of entry-delay devices into a RecyclerView, giving every row an
 * EntryDelayDeviceViewHolder wired to the same click listener, which may be null.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.EntryDelayDevice
import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.EntryDelayDeviceViewHolder

class SettingsArmAwayHomeAdapter(devices: List<EntryDelayDevice>, val onClickListener: SettingsArmAwayHomeView.EntryDelayDeviceClickListener?) :
        androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Holds the caller's list reference rather than a copy, so in-place changes to that list appear
   * once the caller calls a notify method.
   */
  private val devices = devices

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
          EntryDelayDeviceViewHolder.create(parent, onClickListener)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val device = devices[position]
    (holder as? EntryDelayDeviceViewHolder)?.bind(device)
  }

  override fun getItemCount(): Int = devices.size
}
