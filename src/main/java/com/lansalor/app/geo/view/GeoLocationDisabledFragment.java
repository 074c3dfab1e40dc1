/*
 * Shows a warning and one button that sends the user to a system settings screen from which
 * location use can be turned back on. The base fragment inflates the layout, and onCreateView then
 * binds to it, fills the warning text and wires the button. openSettings picks its target only
 * when the button is pressed, by checking the geofencing permissions at that moment.
 */
package com.lansalor.app.geo.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.databinding.GeoLocationDisabledFragmentBinding;
import com.lansalor.app.geofencing.util.GeofencingPermissionsManagerKt;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;

/**
 * Shown instead of the geofencing wizard when location access was refused. The button opens the
 * app's own settings page while geofencing permissions are missing, else the location settings.
 */
public class GeoLocationDisabledFragment extends CommonFlowBaseFragment {

    /**
     * Holds the fully qualified class name, for use as the fragment tag.
     */
    public static final String TAG                = GeoLocationDisabledFragment.class.getCanonicalName();

    public GeoLocationDisabledFragment() {
        super(R.layout.geo_location_disabled_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout id given in the constructor, so the binding is
        // attached to that view rather than inflating a second copy.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        GeoLocationDisabledFragmentBinding binding = GeoLocationDisabledFragmentBinding.bind(view);
        binding.warningText.setText(GeofencingPermissionsManagerKt.getGeofencingPermissionWarning());
        binding.openSettingsButton.setOnClickListener(v -> openSettings());
        return view;
    }

    private void openSettings() {
        Intent intent;
        // The check runs on every click. A user who grants the permissions on the app page and
        // comes back is sent to the location settings the next time.
        if (!GeofencingPermissionsManagerKt.isGeofencingPermissionsGranted(requireContext())) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // "package:<packageName>" opens this app's own details page.
            intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
        } else {
            // With all geofencing permissions granted, the button leads to the system location
            // settings instead.
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
        startActivity(intent);
    }
}
