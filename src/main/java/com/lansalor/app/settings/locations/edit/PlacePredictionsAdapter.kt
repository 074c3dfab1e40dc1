/*
 * Backs a drop-down with place prediction strings. Assigning data replaces every item at once, and
 * its filter ignores the typed text and republishes the current data.
 */
package com.lansalor.app.settings.locations.edit

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class PlacePredictionsAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item) {

    var data: List<String> = emptyList()
        set(value) {
            field = value
            clear()
            addAll(value)
            notifyDataSetChanged()
        }

    private val placeFilter: Filter = object : Filter() {

        // The constraint is ignored, so with data [x, y] typing "ab" still yields both.
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults().apply {
            values = data
            count = data.count()
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            // Replaces the items with the published list.
            addAll(results!!.values as Collection<String>)
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = placeFilter
}
