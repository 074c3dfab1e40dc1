/*
 * Lets the user enter an address for the geo location being edited, then either moves on in the
 * wizard, creates or updates the location on the server, or saves an edit. onCreate resolves the
 * base location from the arguments and reads the wizard flags. onCreateView takes the shared
 * editing GeoLocation from the geo location manager. Each toolbar action first copies the field
 * text into that GeoLocation. Server calls show a progress dialog; the two response processors
 * hide it, store the response through saveEditingGeoLocation, and navigate or report an error.
 */
package com.lansalor.app.geo.view;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloToolbar;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class GeoOptionalAddressLocationFragment extends CommonFlowBaseFragment {

    public static final String TAG = GeoOptionalAddressLocationFragment.class.getName();
    private EditText mEditAddress;
    /**
     * Holds either a BaseStation or, as the casts below require, an ArloLocation; its type decides
     * which argument key is forwarded to the next page.
     */
    private BaseLocation mBaseLocation;
    private GeoLocation mGeoLocation;
    private boolean isWizard = false;
    private boolean isFinish = false;
    /**
     * True when the editing location has no id yet; Done then adds the location instead of
     * updating it.
     */
    private boolean isNew = false;

    public GeoOptionalAddressLocationFragment() {
        super(com.lansalor.app.R.layout.geo_optional_address_fragment);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The base station key is checked first, so it wins when both keys are present; with
            // neither key mBaseLocation stays null.
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            } else if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }
            isWizard = arguments.getBoolean("com.lansalor.app.GEO_WIZARD", false);
            isFinish = arguments.getBoolean("com.lansalor.app.GEO_FINISH", false);
        } else {
            // Without arguments the fragment leaves at once, and both flags keep their false
            // defaults.
            onBack();
        }
    }


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();
        // Decided from the id alone, e.g. a location that has never been given an id counts as
        // new.
        isNew = mGeoLocation.getId() == null;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mEditAddress = view.findViewById(com.lansalor.app.R.id.editLocationAddress);
        // The action button tracks the field: any text enables it, clearing all text disables it
        // again.
        mEditAddress.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s) {
                setToolbarActionEnabled(s.length() > 0);
            }
        });
        // Disabled first, then setText triggers the watcher, so a stored address turns the action
        // back on while an empty or null address leaves it off.
        setToolbarActionEnabled(false);
        mEditAddress.setText(mGeoLocation.getAddress());

        AppseeUtils.markViewAsSensitive(mEditAddress);

        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // The flags read in onCreate pick the single action: wizard with finish gives Done, wizard
        // alone gives Next, anything else gives Save.
        if (isWizard) {
            // we are in wizard
            if (isFinish) {
                arloToolbar.showActionButton(getDoneString(), ()->
                {
                    handleDoneAction();
                });
            } else {
                arloToolbar.showActionButton(getNextString(), ()->
                {
                    handleNextAction();
                });
            }

        } else {
            // we are editing current location instead

            arloToolbar.showActionButton(getSaveString(), ()->
            {
                handleSaveAction();
            });
        }
    }

    /**
     * Only stores the address locally; nothing is sent to the server. It forwards the transaction
     * id, the location key and GEO_WIZARD=true to the name page, but not GEO_FINISH. mBaseLocation
     * must be non-null here, and an ArloLocation whenever it is not a BaseStation, because of the
     * cast.
     */
    private void handleNextAction() {
        mGeoLocation.setAddress(mEditAddress.getText().toString());
        Bundle bundle = new Bundle(3);

        // pass transaction id along
        bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());

        if (mBaseLocation instanceof BaseStation) {
            bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
        } else {
            bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)mBaseLocation).getLocationInfo().getLocationId());
        }
        bundle.putBoolean("com.lansalor.app.GEO_WIZARD", true);
        startNextFragment(new SupportFragmentKlassBundle(bundle, GeoNameLocationFragment.class));
    }

    /**
     * A new location is created with addGeoLocation. An existing one sends only the fields
     * returned by getChangedJSON. When that is null, nothing is sent and the flow goes straight to
     * the mode-ready page with the transaction id and location key.
     */
    private void handleDoneAction() {
        mGeoLocation.setAddress(mEditAddress.getText().toString());

        if (isNew) {
            // The matching hideProgress call is made in the response processor once the request
            // finishes.
            getProgressDialogManager().showProgress();
            HttpApi.getInstance().addGeoLocation(mGeoLocation, addLocationResponseProcessor);
        } else {
            JSONObject changesJSON = mGeoLocation.getChangedJSON();
            if (changesJSON != null) {
                getProgressDialogManager().showProgress();

                HttpApi.getInstance().updateGeoLocation(mGeoLocation.getId(),
                        changesJSON, getArloContext(),
                        updateLocationResponseProcessor);
            } else {
                // no location changed, go to mode ready page
                Bundle bundle = new Bundle(2);

                // pass transaction id along
                bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeReadyFragment.class));
            }
        }
    }

    /**
     * Sends the update whatever getChangedJSON returns and does not look at isNew. The reply goes
     * to updateLocationResponseProcessor, which on this non-wizard path calls
     * onGeoModeWizardFinished on the activity.
     */
    private void handleSaveAction() {
        mGeoLocation.setAddress(mEditAddress.getText().toString());
        JSONObject changesJSON = mGeoLocation.getChangedJSON();
        getProgressDialogManager().showProgress();

        HttpApi.getInstance().updateGeoLocation(mGeoLocation.getId(),
                changesJSON, getArloContext(),
                updateLocationResponseProcessor);
    }


    /**
     * Shared by Done and Save. On success the response body is stored first. In wizard mode the
     * mode-ready page then opens with only the location key and no transaction id. Otherwise the
     * host activity is told the flow ended, which requires that activity to be a
     * MainScreenActivity.
     */
    IAsyncResponseProcessor updateLocationResponseProcessor = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int responseCode, String response) {
            getProgressDialogManager().hideProgress();
            if (success) {
                // update the model data
                AppSingleton.getInstance().getGeoLocationManager().saveEditingGeoLocation(response);

                if (isWizard) {
                    Bundle bundle = new Bundle(1);

                    if (mBaseLocation instanceof BaseStation) {
                        bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                    } else {
                        bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)mBaseLocation).getLocationInfo().getLocationId());
                    }

                    // go to mode ready page
                    startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeReadyFragment.class));
                } else {
                    ((MainScreenActivity) getActivity()).onGeoModeWizardFinished();
                }
            } else {
                // Message precedence: no connection first, then a non-null response text, else the
                // generic update error. For example, when offline with a response body, the
                // no-connection message is still shown.
                String errMsg = getString(R.string.geo_setup_location_address_pg_error_updating_location);
                if (!NetworkUtils.getInstance().isInternetAvailable()) {
                    errMsg = getString(R.string.error_no_internet_connection);
                } else {
                    if (response != null) {
                        errMsg = response;
                    }
                }
                VuezoneModel.reportUIError(null, errMsg);
            }
        }
    };

    /**
     * Used only for new locations from Done. On success it stores the response and opens the
     * mode-ready page with the transaction id and location key. On failure any response text
     * replaces the generic add error; connectivity is not checked here.
     */
    IAsyncResponseProcessor addLocationResponseProcessor = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int responseCode, String response) {
            getProgressDialogManager().hideProgress();
            if (success) {
                // update the model data
                AppSingleton.getInstance().getGeoLocationManager().saveEditingGeoLocation(response);

                Bundle bundle = new Bundle(2);

                // pass transaction id along
                bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)mBaseLocation).getLocationInfo().getLocationId());
                }
                // go to mode ready page
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeReadyFragment.class));
            } else {
                String errMsg = getString(R.string.geo_setup_location_address_pg_error_adding_location);
                if (response != null) {
                    errMsg = response;
                }
                VuezoneModel.reportUIError(null, errMsg);
            }
        }
    };
}
