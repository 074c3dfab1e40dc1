/*
 * Maps a list of state entities to spinner views, showing each entity's name both in the closed
 * view and in the drop-down rows. It also maps a state code back to its index in the list.
 */
package com.lansalor.app.settings.locations.e911.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.lansalor.app.utils.VuezoneModel

class EmergencyLocationStatesAdapter(context: Context, private val resourceId: Int, private val data: ArrayList<VuezoneModel.JSONSpinnerEntity>): ArrayAdapter<VuezoneModel.JSONSpinnerEntity?>(context, resourceId, data) {

    /**
     * Matches on code, not on the entity itself. Returns -1 when no entry matches; a null state
     * matches only entries whose code is also null.
     */
    fun getPosition(state: String?): Int {
        return data.indexOfFirst { it.code == state }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled view when one is given, otherwise inflates resourceId. Text is set
        // only when the root view is a TextView.
        val view = convertView ?: LayoutInflater.from(context).inflate(resourceId, null)
        (view as? TextView)?.let { tv ->
            val entity = getItem(position)!!
            tv.text = entity.name
        }
        return view
    }

    /**
     * Renders exactly as getView does, so drop-down rows show the same name text.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view = convertView ?: LayoutInflater.from(context).inflate(resourceId, null)
        (view as? TextView)?.let { tv ->
            val entity = getItem(position)!!
            tv.text = entity.name
        }
        return view
    }
}
