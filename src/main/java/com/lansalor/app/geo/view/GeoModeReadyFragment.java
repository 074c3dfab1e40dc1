/*
 * Final geofencing wizard step: it resolves the location from the fragment arguments, shows a
 * ready message with that location's name, and on Finish asks the server to enable geofencing for
 * the location's geo entry. onCreate must fill mBaseLocation and mGeoLocation before the toolbar
 * action runs, because handleFinishAction reads the geo id. The HTTP callback updates the local
 * geo location manager only on success, then hands control to MainScreenActivity. Going back
 * instead asks the manager to create an editing geo location for the same location.
 */
package com.lansalor.app.geo.view;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Called last in the geofencing wizard
 */

public class GeoModeReadyFragment extends CommonFlowBaseFragment {

    public static final String TAG                = GeoModeReadyFragment.class.getCanonicalName();


    private BaseLocation   mBaseLocation;
    private BaseGeoLocation mGeoLocation;

    public GeoModeReadyFragment() {
        super(R.layout.geo_mode_ready_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base-station id takes precedence when both keys are present. With neither key,
        // mBaseLocation stays null and the geo lookup receives null.
        Bundle bundle = getArguments();
        if(null != bundle){
            if(bundle.getString("com.lansalor.app.BASESTATION") != null){
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            }
            else if(bundle.getString("com.lansalor.app.ARLO_LOCATION") != null){
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(
                        (getArguments().getString("com.lansalor.app.ARLO_LOCATION")));
            }
            mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(mBaseLocation);
        }
        else {
            // Without arguments there is no location to finish, so the fragment backs out at once.
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView text = view.findViewById(R.id.text_geo_mode_ready_label);
        // The name is formatted into an HTML string resource and rendered as spans. When no
        // location was resolved, the layout's default text is left in place.
        if (mBaseLocation != null) {
            text.setText(new SpannableString(Html.fromHtml(getString(com.lansalor.commonresources.R.string.geo_setup_complete_pg_label_geofencing_ready, mBaseLocation.getName()))));
        }
        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.showActionButton(getString(com.lansalor.commonresources.R.string.geo_setup_complete_pg_button_text_finish), () -> handleFinishAction());
    }

    private void handleFinishAction(){
        // Progress stays visible until enableGeoLocationResponse runs.
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().setGeoLocationEnabled(mGeoLocation.getId(), true,
                getArloContext(), enableGeoLocationResponse);
    }

    /**
     * Callback for the enable request. It runs after the request completes, which may be after the
     * fragment has been detached.
     */
    IAsyncResponseProcessor enableGeoLocationResponse = new IAsyncResponseProcessor() {

        @Override
        public void onHttpFinished(boolean responseSuccess, int responseCode, String errorMsg) {
            if(responseSuccess){
                // Local state is marked enabled only after the server confirms, so a failed
                // request leaves the manager unchanged.
                AppSingleton.getInstance().getGeoLocationManager().enableGeoLocation(mBaseLocation);
            }
            // Skipped when detached, because the finish notification needs the host activity cast
            // to MainScreenActivity. The error report below still runs in that case.
            if (getActivity() != null) {
                getProgressDialogManager().hideProgress();
                ((MainScreenActivity)getActivity()).onGeoModeWizardFinished();
            }
            // Failures that carry no message are not reported.
            if(!responseSuccess && null != errorMsg){
                VuezoneModel.reportUIError(null, errorMsg);
            }
        }
    };

    @Override
    public void onBack() {
        AppSingleton.getInstance().getGeoLocationManager().createEditingGeoLocation(mBaseLocation);
        super.onBack();
    }
}
