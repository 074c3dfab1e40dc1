/*
 * Dialog that lets the user pick a small, medium or large geofence radius from a list. newInstance
 * stores the starting radius in the arguments, onCreate reads it back, and onCreateDialog maps it
 * to the list row to highlight. Tapping a row maps its position back to a GeofenceRadius, reports
 * it to the listener set through setOnRadiusEnteredListener, and closes the dialog.
 */
package com.lansalor.routines.ui.geo

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.externalservices.geo.getGeofenceRadiusInt
import com.lansalor.routines.R
import com.lansalor.routines.databinding.RoutinesGeoNewRadiusFragmentBinding

class GeoNewRadiusFragment : DialogFragment(), AdapterView.OnItemClickListener {

    private var binding: RoutinesGeoNewRadiusFragmentBinding? = null
    private var initRadius = 0.0
    private var selectedIndex = -1
    private var onRadiusEnteredListener: OnRadiusEnteredListener? = null

    fun setOnRadiusEnteredListener(mListener: OnRadiusEnteredListener?) {
        onRadiusEnteredListener = mListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        val inflater = requireActivity().layoutInflater
        // Example: a radius at or below the small value selects row 0, one above small but at or
        // below medium selects row 1, and anything larger selects row 2.
        selectedIndex = when {
            initRadius <= getGeofenceRadiusInt(GeofenceRadius.SMALL) -> 0
            initRadius <= getGeofenceRadiusInt(GeofenceRadius.MEDIUM) -> 1
            else -> 2
        }
        val adapter = GeoRadiusAdapter(activity,
                0, requireActivity().resources.getStringArray(R.array.geofencing_radius), selectedIndex)
        binding = RoutinesGeoNewRadiusFragmentBinding.inflate(inflater).apply {
            listViewRadius.adapter = adapter
            listViewRadius.onItemClickListener = this@GeoNewRadiusFragment
        }
        alertDialogBuilder.setView(binding?.root)
        return alertDialogBuilder.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, initRadius keeps its 0.0 default.
        if (arguments != null) {
            initRadius = requireArguments().getDouble(RADIUS)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Positions follow the same 0, 1, 2 order used for selectedIndex; any other position falls
        // back to SMALL.
        val radius = when (position) {
            0 -> GeofenceRadius.SMALL
            1 -> GeofenceRadius.MEDIUM
            2 -> GeofenceRadius.LARGE
            else -> GeofenceRadius.SMALL
        }
        // The listener is a plain field, so a dialog the system recreates reports nothing unless
        // the listener is set again.
        onRadiusEnteredListener?.onRadiusEntered(radius)
        dismiss()
    }

    interface OnRadiusEnteredListener {
        fun onRadiusEntered(radiusEnum: GeofenceRadius)
    }

    companion object {
        /**
         * argument key for the initial radius
         */
        const val RADIUS = "Radius"

        fun newInstance(radius: Double): GeoNewRadiusFragment {
            return GeoNewRadiusFragment().apply {
                arguments = bundleOf(RADIUS to radius)
            }
        }
    }
}
