/*
 * Renders each SpinnerModel, both in the closed spinner and in its drop-down, with one shared
 * layout that shows a title, an optional subtitle and a checkmark. The checkmark follows the
 * adapter's mutable selectedIndex, not the model's checkmark field.
 */
package com.lansalor.ui.entryadapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lansalor.ui.utils.R
import com.lansalor.ui.utils.databinding.CustomSpinnerEntryItemBinding

/**
 * ArrayAdapter gets layout id 0 because both view methods inflate their own layout.
 */
class SpinnerArrayAdapter(
    context: Context,
    list: MutableList<SpinnerModel>,
    var selectedIndex: Int
) : ArrayAdapter<SpinnerModel>(context, 0, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView)
    }

    private fun getCustomView(position: Int, convertView: View?): View {
        val item = getItem(position)

        // A missing item yields an empty View instead of an inflated row.
        if (item == null) {
            return View(context)
        }
        // A recycled row is rebound in place; otherwise a new row is inflated without a parent.
        val view = convertView ?: View.inflate(context, R.layout.custom_spinner_entry_item, null)
        val binding = CustomSpinnerEntryItemBinding.bind(view)
        binding.title.text = item.title
        val subTitle = item.subTitle
        if (subTitle.isNullOrEmpty()) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = item.subTitle
        }
        // Only the row at selectedIndex is marked; for example, with selectedIndex 2 only row 2
        // shows it, and -1 marks none.
        binding.checkmark.visibility = if (selectedIndex == position) View.VISIBLE else View.GONE
        return binding.root
    }
}
