/*
 * Lets the user pick the home mode or the away mode for the geo location being edited, and writes
 * the choice onto the shared editing GeoLocation held by the geo location manager. onCreate
 * resolves the base station or location and the wizard and home flags from the arguments.
 * onCreateView fills the list from GeoModesAdapter and preselects the stored mode, and the
 * toolbar's Next or Done action reads the adapter's selection back. In the wizard the away screen
 * runs first and then opens a home screen, which leads on to the smart-device or summary step.
 */
package com.lansalor.app.geo.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.educational.EducationalLayerFragment;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

public class GeoSelectModeFragment extends CommonFlowBaseFragment {
    public static final String TAG = GeoSelectModeFragment.class.getCanonicalName();

    private GeoModesAdapter mAdapter;
    private boolean isWizard = false;
    /**
     * Starts true, but onCreate overwrites it whenever arguments exist, and a bundle without the
     * GEO_HOME key then yields false.
     */
    private boolean isHome = true;
    private ListView mListView;
    private GeoLocation mGeoLocation;
    private BaseLocation mBaseLocation;
    private EducationalLayerFragment mEducationalLayerFragment = null;

    public GeoSelectModeFragment() {
        super(R.layout.geo_select_modes_fragment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The base station id wins over the location id; if neither key is present
            // mBaseLocation stays null and is handed to the adapter as is.
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            } else if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }
            isWizard = bundle.getBoolean("com.lansalor.app.GEO_WIZARD", false);
            isHome = bundle.getBoolean("com.lansalor.app.GEO_HOME");
            // This is the live object from the manager, not a copy made here, so every setHomeMode
            // or setAwayMode below edits the shared in-progress location.
            mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();
        } else {
            // Without arguments the screen leaves at once, and every field keeps its default.
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView = view.findViewById(R.id.listView);
        mAdapter = new GeoModesAdapter(getContext(), 0, mBaseLocation);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter tracks the selection by the mode string rather than by position, and
                // the redraw that follows moves the checked row.
                String newSelectedMode = mAdapter.getItem(position);

                mAdapter.setSelectedIndex(newSelectedMode);

                mAdapter.notifyDataSetChanged();

            }
        });
        TextView labelText = view.findViewById(R.id.text_geo_select_mode_label);

        // The home or away resource is chosen by isHome, and the location name is formatted into
        // it before Html.fromHtml parses it, so the label can carry markup.
        SpannableString spannableString = new SpannableString(Html.fromHtml(isHome ? getString(com.lansalor.commonresources.R.string.geo_setup_home_mode_pg_label_set_mode_for, mGeoLocation.getName()) :
                getString(com.lansalor.commonresources.R.string.geo_setup_away_mode_pg_label_set_mode_for, mGeoLocation.getName())));
        labelText.setText(spannableString);
        String selectedMode = isHome ? mGeoLocation.getHomeMode() : mGeoLocation.getAwayMode();
        // Preselects the mode already stored for this side, so Done with no click writes back the
        // same value.
        mAdapter.setSelectedIndex(selectedMode);
        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolBar) {
        super.initArloToolBar(toolBar);
        toolBar.setTitle(getString(isHome ? com.lansalor.commonresources.R.string.geo_setup_home_mode_pg_title : com.lansalor.commonresources.R.string.geo_setup_away_mode_pg_title));
        // The wizard shows Next, which moves to another step; otherwise Done saves and returns.
        if (isWizard) {
            toolBar.showActionButton(getNextString(), this::handleNextAction);
        } else {
            toolBar.showActionButton(getDoneString(), this::handleDoneAction);
        }
    }

    /**
     * In the home branch the mode is saved and the flow goes on to the device or summary step. In
     * the away branch the mode is saved and this same fragment is opened again with GEO_HOME true,
     * so the wizard runs away, then home.
     */
    private void handleNextAction() {
        String selectedMode = mAdapter.getSelectedId();
        if (isHome) {
            mGeoLocation.setHomeMode(selectedMode);
            Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());
            // Any base location that is not a BaseStation is cast to ArloLocation, so only those
            // two kinds can reach this screen.
            if (mBaseLocation instanceof BaseStation) {
                bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
            }
            // With two or more smart devices the user picks devices next; with one or none (for
            // example a count of 1) the flow goes straight to the summary.
            if (AppSingleton.getInstance().getSmartDevicesManager().getCount() > 1) {
                bundle.putBoolean("com.lansalor.app.GEO_WIZARD", true);
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoSmartDevicesFragment.class));
            } else {
                bundle.putBoolean("com.lansalor.app.GEO_WIZARD", true);
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeSummaryFragment.class));
            }
        } else {
            mGeoLocation.setAwayMode(selectedMode);
            // The capacity matches the four entries put below.
            Bundle bundle = new Bundle(4);
            bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());
            if (mBaseLocation instanceof BaseStation) {
                bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
            }
            bundle.putBoolean("com.lansalor.app.GEO_WIZARD", true);
            bundle.putBoolean("com.lansalor.app.GEO_HOME", true);
            startNextFragment(new SupportFragmentKlassBundle(bundle, GeoSelectModeFragment.class));
        }
    }


    /**
     * Only the shared editing object changes here; storing it is left to whatever screen owns the
     * editing session.
     */
    private void handleDoneAction() {
        String selectedMode = mAdapter.getSelectedId();
        if (isHome) {
            mGeoLocation.setHomeMode(selectedMode);
        } else {
            mGeoLocation.setAwayMode(selectedMode);
        }
        onBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible();
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ArloLog.d(TAG_LOG, "APD - onConfigurationChanged  called", false, getArloContext());
    }

}
