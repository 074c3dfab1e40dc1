/*
 * Renders each SpinnerModel as a row with a title, an optional subtitle and a checkmark, and uses
 * the same layout for the closed spinner and its drop-down list. getView and getDropDownView both
 * delegate to getCustomView, which reuses convertView when one is given or inflates a new row
 * otherwise. It marks the row whose position matches the mutable selectedIndex.
 */
package com.lansalor.app.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible

import com.lansalor.app.R
import com.lansalor.app.databinding.CustomSpinnerEntryItemBinding

class SpinnerArrayAdapter(
    context: Context,
    list: List<SpinnerModel>,
    var selectedIndex: Int
) : ArrayAdapter<SpinnerModel>(context, 0, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        getCustomView(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        getCustomView(position, convertView, parent)

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A missing item yields a blank placeholder View instead of a bound row.
        val item = getItem(position) ?: return View(context)
        val rowBinding = CustomSpinnerEntryItemBinding.bind(
            convertView ?: View.inflate(context, R.layout.custom_spinner_entry_item, null)
        )
        rowBinding.title.text = item.title
        // Empty and null subtitles alike hide the subtitle view, so the row shows only its title.
        if (item.subTitle.isNullOrEmpty().not()) {
            rowBinding.subtitle.text = item.subTitle
            rowBinding.subtitle.isVisible = true
        } else {
            rowBinding.subtitle.isVisible = false
        }
        // Reset first because a reused row may still show its checkmark. Only positions 0 to 2 can
        // show it, and only when they equal selectedIndex; with selectedIndex 1, just the second
        // row is checked.
        rowBinding.checkmark.isVisible = false
        when (position) {
            0 -> if (selectedIndex == 0) rowBinding.checkmark.isVisible = true
            1 -> if (selectedIndex == 1) rowBinding.checkmark.isVisible = true
            2 -> if (selectedIndex == 2) rowBinding.checkmark.isVisible = true
        }

        return rowBinding.root
    }
}
