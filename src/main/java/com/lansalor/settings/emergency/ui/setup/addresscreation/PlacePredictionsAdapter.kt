/*
 * Backs an address autocomplete dropdown with a list of prediction strings, and assigning data
 * replaces the adapter's items and refreshes the view.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class PlacePredictionsAdapter(context: Context) :
  ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item) {

  var data: List<String> = listOf()
    set(value) {
      field = value
      clear()
      addAll(value)
      notifyDataSetChanged()
    }

  private val placeFilter = object : Filter() {
    // Filtering ignores the typed text and always returns the whole current data list, so the
    // dropdown shows the predictions exactly as supplied.
    override fun performFiltering(filterText: CharSequence?): FilterResults {
      val results = FilterResults()
      results.apply {
        values = data
        count = data.size
      }
      return results
    }

    override fun publishResults(filterText: CharSequence?, results: FilterResults?) {
      clear()
      @Suppress("UNCHECKED_CAST")
      addAll(results!!.values as Collection<String>)
      notifyDataSetChanged()
    }
  }

  override fun getFilter(): Filter = placeFilter
}
