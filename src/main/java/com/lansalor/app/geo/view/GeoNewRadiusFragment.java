/*
 * Dialog offering three geofence radius presets, small, medium and large, with the smallest preset
 * not below the current radius marked, or large if the radius exceeds medium. newInstance stores
 * the current radius in the arguments. onCreate reads it and caches the activity before
 * onCreateDialog builds the list, an order the DialogFragment lifecycle keeps. A tap maps the row
 * position to a GeofenceRadius and reports it through OnRadiusEnteredListener, which has to be set
 * with setOnRadiusEnteredListener for the tap to take effect.
 */
package com.lansalor.app.geo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;
import com.lansalor.externalservices.geo.GeofenceRadius;
import com.lansalor.externalservices.geo.GeofenceRadiusUtils;

/**
 * This Dialog lets the user pick a geofence radius
 * Returns the choice using @OnRadiusEnteredListener  onRadiusEntered method
 */

public class GeoNewRadiusFragment extends DialogFragment implements AdapterView.OnItemClickListener{

    public static final String TAG                       = GeoNewRadiusFragment.class.getCanonicalName();
    private boolean isImperial = false;
    private Activity mActivity;
    private double mInitRadius;
    /**
     * Row to mark as chosen: 0 for small, 1 for medium, 2 for large. It is recomputed each time
     * the dialog is built.
     */
    private int selectedIndex = -1;

    public static GeoNewRadiusFragment newInstance(double radius) {

        Bundle args = new Bundle(1);
        args.putDouble("com.lansalor.app.RADIUS", radius);
        GeoNewRadiusFragment fragment = new GeoNewRadiusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private OnRadiusEnteredListener mListener;

    public void setOnRadiusEnteredListener(OnRadiusEnteredListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.geo_new_radius_fragment, null, false);

        // check if current values is between two, show larger value
        if(mInitRadius <= GeofenceRadiusUtils.getGeofenceRadiusInt(GeofenceRadius.SMALL)){
            // With thresholds s for SMALL and m for MEDIUM, a radius equal to s gives 0, anything
            // above s up to m gives 1, and anything above m gives 2.
            selectedIndex = 0;
        }
        else if(mInitRadius <= GeofenceRadiusUtils.getGeofenceRadiusInt(GeofenceRadius.MEDIUM)){
            selectedIndex = 1;
        }
        else {
            selectedIndex = 2;
        }

        ListView listView = view.findViewById(R.id.listViewRadius);
        // Row labels come from the geofencing_radius array, whose order has to match positions 0
        // to 2 as used here and in onItemClick.
        GeoRadiusAdapter adapter = new GeoRadiusAdapter(mActivity,0,
                mActivity.getResources().getStringArray(R.array.geofencing_radius), selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        alertDialogBuilder.setView(view);
        return alertDialogBuilder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, mInitRadius stays 0.0.
            mInitRadius = args.getDouble("com.lansalor.app.RADIUS");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Positions outside 0 to 2 fall back to SMALL.
        GeofenceRadius rad = GeofenceRadius.SMALL;
        switch (position){
            case 0:
                rad = GeofenceRadius.SMALL;
                break;
            case 1:
                rad = GeofenceRadius.MEDIUM;
                break;
            case 2:
                rad = GeofenceRadius.LARGE;
                break;
        }
        // Without a listener the tap is ignored and the dialog stays open.
        if (mListener != null) {
            mListener.onRadiusEntered(rad);
            dismiss();
        }
    }

    public interface OnRadiusEnteredListener {

        /**
         * Receives the chosen preset, not a distance.
         */
        void onRadiusEntered(GeofenceRadius newRadius);
    }
}
