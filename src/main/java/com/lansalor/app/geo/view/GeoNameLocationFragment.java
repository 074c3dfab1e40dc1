/*
 * First geofencing wizard step, also used outside the wizard, where the user names the geo
 * location currently being edited. onCreate resolves the device location from the arguments and
 * takes the editing geo location from the app's geo location manager. onCreateView seeds the text
 * field from it and keeps the toolbar action enabled only while the trimmed text is non-empty.
 * Depending on the GEO_WIZARD argument, the action writes the typed name into that geo location
 * and then either closes the screen with Done or opens GeoSelectModeFragment with the location id
 * and wizard flags via Next.
 */
package com.lansalor.app.geo.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.ui.view.ArloToolbar;

/**
 * This is the first step in the geofence wizard.
 * On Next it goes to @GeoSelectModeFragment
 * On Done it goes back
 */

public class GeoNameLocationFragment extends CommonFlowBaseFragment {

    public static final String TAG                = GeoNameLocationFragment.class.getCanonicalName();

    private EditText mEditName;
    private GeoLocation mGeoLocation;

    private BaseLocation   mBaseLocation;

    /**
     * Chooses between Next and Done in the toolbar. It is false unless the arguments set it.
     */
    private boolean   isWizard              = false;

    public GeoNameLocationFragment() {
        super(R.layout.geo_name_location_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            // The base-station id wins when both ids are present.
            if(getArguments().getString("com.lansalor.app.BASESTATION") != null){
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            }
            else if(getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null){
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(
                        (getArguments().getString("com.lansalor.app.ARLO_LOCATION")));
            }

            isWizard = bundle.getBoolean("com.lansalor.app.GEO_WIZARD",false);

            // The name is edited on the manager's current editing geo location, not on one looked
            // up for mBaseLocation, so an earlier step must have set that one up.
            mGeoLocation =  AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();
        }
        else{
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEditName = view.findViewById(R.id.editLocationName);

        // mGeoLocation must be non-null here. setText runs before the watcher is attached, so
        // seeding an existing name does not go through the enable check; only a null name disables
        // the action up front.
        GeoLocation location = mGeoLocation;
        if (location.getName() != null) {
            mEditName.setText(location.getName());
        }
        else{
            setToolbarActionEnabled(false); // no name yet, disable the toolbar action
        }

        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty: "  " disables the action, while " a "
                // enables it.
                boolean disable = s.toString().trim().isEmpty();
                setToolbarActionEnabled(!disable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.geo_setup_name_location_pg_title);

        if (isWizard) {
            arloToolbar.showActionButton(getNextString(), () -> handleNextAction());
        }
        else {
            arloToolbar.showActionButton(getDoneString(), () -> handleDoneAction());
        }
    }

    private void handleDoneAction() {
        hideSoftKeyboard(getActivity());
        // Stores the raw text untrimmed, so surrounding spaces are kept.
        mGeoLocation.setName(mEditName.getText().toString());
        onBack();
    }

    private void handleNextAction() {
        hideSoftKeyboard(getActivity());
        mGeoLocation.setName(mEditName.getText().toString());

        Bundle b = new Bundle(4);
        // The key used tells the next step which kind of location this is. A BaseStation sends its
        // gateway device id; otherwise the location is cast to ArloLocation and its location id is
        // sent, so only these two kinds are handled.
        if(mBaseLocation instanceof BaseStation){
            b.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
        }
        else{
            b.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)mBaseLocation).getLocationInfo().getLocationId());
        }

        // Keeps the next step in wizard mode and carries the current transaction id forward.
        b.putBoolean("com.lansalor.app.GEO_WIZARD", true);
        b.putBoolean("com.lansalor.app.GEO_HOME", false);
        b.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());

        SupportFragmentKlassBundle fragment = new SupportFragmentKlassBundle(b, GeoSelectModeFragment.class);
        startNextFragment(fragment);
    }

}
