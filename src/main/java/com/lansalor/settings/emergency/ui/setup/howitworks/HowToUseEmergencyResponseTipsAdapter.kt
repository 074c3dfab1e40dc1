/*
 * Shows a list of tip strings in a RecyclerView, pairing each tip with a number taken from its
 * position. setItems replaces the whole list and redraws every row.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.settingsemergencyresponse.databinding.ItemHowEmergencyWorksBinding

internal class HowToUseEmergencyResponseTipsAdapter(
  private var items: List<String>
) : RecyclerView.Adapter<HowToUseEmergencyResponseTipsAdapter.HowToUseEmergencyResponseTipViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowToUseEmergencyResponseTipViewHolder {
    return HowToUseEmergencyResponseTipViewHolder(
      ItemHowEmergencyWorksBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    )
  }

  override fun onBindViewHolder(holder: HowToUseEmergencyResponseTipViewHolder, position: Int) {
    // The number is one-based: position 0 shows "1" and position 2 shows "3".
    holder.bind((position + 1).toString(), items[position])
  }

  override fun getItemCount(): Int = items.size

  fun setItems(items: List<String>) {
    this.items = items
    // Every row is rebound, so each number follows its item's new position.
    notifyDataSetChanged()
  }

  internal class HowToUseEmergencyResponseTipViewHolder(private val binding: ItemHowEmergencyWorksBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(incNumber: String, tip: String) {
      binding.textViewDescription.text = tip
      binding.textViewIncNumber.text = incNumber
    }
  }
}
