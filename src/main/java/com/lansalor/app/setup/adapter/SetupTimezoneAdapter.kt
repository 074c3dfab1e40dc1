/*
 * Supplies the rows of a timezone Spinner, each showing a zone's ui text. The closed spinner shows
 * the title with the dropdown icon turned to 270 degrees and the check hidden. In the open list,
 * only the row at the spinner's selected position gets a check and an icon turned to 90 degrees.
 * Finding that row needs the spinner reference given through setSpinner; without it, no row is
 * marked.
 */
package com.lansalor.app.setup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.lansalor.app.databinding.SetupTimezoneSpinnerItemBinding
import com.lansalor.devices.utils.NetgearTimeZone

class SetupTimezoneAdapter(context: Context, resource: Int, objects: List<NetgearTimeZone>) : ArrayAdapter<NetgearTimeZone>(context, resource, objects) {

    /**
     * Used only by getDropDownView to read the selected position; it stays null until setSpinner
     * is called.
     */
    private var spinner: Spinner? = null

    fun setSpinner(spinner: Spinner?) {
        this.spinner = spinner
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var binding: SetupTimezoneSpinnerItemBinding
        // A recycled row is rebound instead of inflated again, so every visibility and rotation
        // below must be set on each call.
        if (convertView != null) {
            binding = SetupTimezoneSpinnerItemBinding.bind(convertView)
        } else {
            binding = SetupTimezoneSpinnerItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
        }
        val zone: NetgearTimeZone? = getItem(position)
        // If the item is null, the title is left unchanged and may still show a recycled row's
        // text.
        if (zone != null) {
            binding.timeZoneItemTitle.setText(zone.ui)
        }
        binding.timeZoneItemCheck.setVisibility(View.GONE)
        binding.timeZoneItemDropdown.setRotation(270f)
        binding.timeZoneItemDropdown.setVisibility(View.VISIBLE)
        return binding.getRoot()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var binding: SetupTimezoneSpinnerItemBinding
        if (convertView != null) {
            binding = SetupTimezoneSpinnerItemBinding.bind(convertView)
        } else {
            binding = SetupTimezoneSpinnerItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
        }
        val zone: NetgearTimeZone? = getItem(position)
        if (zone != null) {
            binding.timeZoneItemTitle.setText(zone.ui)
        }
        val spinner = this.spinner
        // For example, with the spinner on position 3, only row 3 shows the check and turned icon;
        // a null spinner marks no row.
        val isSelected: Boolean = spinner != null && position == spinner.getSelectedItemPosition()
        // INVISIBLE, not GONE, so unselected rows keep the check's space and titles line up.
        binding.timeZoneItemCheck.setVisibility(if (isSelected) View.VISIBLE else View.INVISIBLE)
        if (isSelected) {
            binding.timeZoneItemDropdown.setRotation(90f)
            binding.timeZoneItemDropdown.setVisibility(View.VISIBLE)
        } else {
            binding.timeZoneItemDropdown.setVisibility(View.GONE)
        }
        return binding.getRoot()
    }
}
