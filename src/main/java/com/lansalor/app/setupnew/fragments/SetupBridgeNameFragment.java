/*
 * Collects a name and a time zone for a bridge base station that the setup flow has discovered,
 * then claims it to the account before the flow moves on. The next button is enabled only while
 * the trimmed name is non-empty, the name field reports valid input and the spinner has a selected
 * time zone. updateNextButton re-checks these conditions after each edit and after the spinner is
 * filled. Time zones come from a shared model: when it is not loaded yet, the spinner is shown
 * empty and disabled and a load is started, and displayTimezoneSpinner runs again once the list
 * exists. On next, a wait dialog covers claimDevice, which builds the claim JSON from the
 * discovered device, the name and the selected zone, and the flow advances only on a successful
 * claim.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.discovery.DeviceClaimCallback;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NetgearTimeZone;
import com.lansalor.app.utils.TimeZoneUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupBridgeNameFragment extends SetupSimpleFragment {

    private static final String TAG = SetupBridgeNameFragment.class.getName();
    private ArloTextView tvHint;
    private EditTextHintMaterial etDeviceName;
    private Spinner spinnerTimezone;
    /**
     * Stays null when the host flow is not a bridge setup flow; claimDevice reads the discovered
     * device from it.
     */
    private BridgeSetupFlow bridgeSetupFlow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flow is cast only after the type check; on a mismatch the error is logged and the
        // field is left null.
        if (getSetupFlow() instanceof BridgeSetupFlow) {
            bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
        } else {
            ArloLog.e(TAG, "Cannot get BridgeSetupFlow!", true);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        // Inflated without a parent and handed to setMainContentView below, while the method
        // returns the view that super built.
        View mainContent = inflater.inflate(R.layout.setup_device_name_fragment, null);

        etDeviceName = (EditTextHintMaterial) mainContent.findViewById(R.id.etDeviceName);
        tvHint = (ArloTextView) mainContent.findViewById(R.id.setup_text_hint);
        tvHint.setText(getResources().getString(R.string.setup_cam_info_text_example_bridge));
        spinnerTimezone = (Spinner) mainContent.findViewById(R.id.setup_spinner_timezone);
        // The time zone spinner and its hint are made visible explicitly for the bridge case.
        spinnerTimezone.setVisibility(View.VISIBLE);
        mainContent.findViewById(R.id.setup_text_hint_timezone).setVisibility(View.VISIBLE);

        // The layout's own continue button is hidden when the layout has one, so the button driven
        // by setNextButtonEnabled is the one used.
        if (mainContent.findViewById(R.id.setup_fragment_btn_continue) != null) {
            mainContent.findViewById(R.id.setup_fragment_btn_continue).setVisibility(View.GONE);
        }
        // The spinner has no adapter yet, so getSelectedItem is null and the button starts
        // disabled.
        updateNextButton();

        setMainContentView(mainContent);

        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Re-evaluated after every edit, so clearing the name or making it invalid
                // disables next at once.
                updateNextButton();
            }
        });

        // Fills the spinner and re-runs updateNextButton; focus then goes to the name field.
        displayTimezoneSpinner();
        etDeviceName.requestFocus();

        return view;
    }

    @Override
    protected void onNextClick() {
        // The keyboard is dismissed first, then the wait dialog covers the asynchronous claim.
        InputMethodManager input = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        input.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        input.hideSoftInputFromWindow(etDeviceName.getWindowToken(), 0); //hide keyboard when next fragment appears


        //start waiting dialog
        AppSingleton.getInstance().startWaitDialog(getActivity());

        // The name is trimmed before sending. claimDevice reports to this callback on each of its
        // exits, so the dialog is always closed; on failure the user stays on this screen.
        claimDevice(etDeviceName.getText().trim(), new DeviceClaimCallback() {
            @Override
            public void onDeviceClaimFinished(boolean successful) {
                //stop waiting dialog
                AppSingleton.getInstance().stopWaitDialog();

                if (successful) {
                    ArloLog.d(TAG, "Bridge claimed successfully!", true);
                    // The qualified super is required because a plain super inside the anonymous
                    // class would refer to the callback's own superclass.
                    SetupBridgeNameFragment.super.onNextClick();
                } else {
                    ArloLog.e(TAG, "Failed to claim bridge!", true);
                }
            }
        });
    }

    /**
     * Runs twice in the cold case: with no cached zones, it installs an empty disabled adapter and
     * starts an async load, and the load's success callback re-enters this method, which then
     * takes the else branch. If the load reports success but the model still has no zones, an
     * unexpected-error message is reported instead of re-entering.
     */
    private void displayTimezoneSpinner() {
        if (VuezoneModel.getTimeZones() == null) {
            spinnerTimezone.setEnabled(false);
            // An empty adapter keeps getSelectedItem null, which holds the next button disabled
            // until zones arrive.
            spinnerTimezone.setAdapter(new SetupTimezoneAdapter(getContext(), R.layout.setup_timezone_spinner_item, Collections.<NetgearTimeZone>emptyList()));
            TimeZoneUtils.asyncGetNetgearTimeZones(new TimeZoneUtils.OnNetgearTimeZonesParsed() {
                @Override
                public void onNetgearTimeZonesParsed(List<NetgearTimeZone> list) {
                    if (VuezoneModel.getTimeZones() != null) {
                        displayTimezoneSpinner();
                    } else {
                        VuezoneModel.reportUIError(null, getString(R.string.error_unexpected));
                    }
                }

                @Override
                public void onNetgearTimeZonesParseFailed(String message) {
                    VuezoneModel.reportUIError(null, message);
                }
            });
        } else {
            spinnerTimezone.setEnabled(true);
            // getDropDownView reads the spinner's selected position, so setSpinner is called
            // before the adapter is installed and the list can open.
            SetupTimezoneAdapter adapter = new SetupTimezoneAdapter(getContext(), R.layout.setup_timezone_spinner_item, VuezoneModel.getTimeZones());
            adapter.setSpinner(spinnerTimezone);
            spinnerTimezone.setAdapter(adapter);
            // Preselects the entry that equals the zone returned by findTimeZone; indexOf finds it
            // by equals.
            spinnerTimezone.setSelection(VuezoneModel.getTimeZones().indexOf(TimeZoneUtils.findTimeZone()));
        }
        // Re-checked here because a selected item may exist now.
        updateNextButton();
    }

    /**
     * All three conditions must hold. Trimming makes whitespace-only input count as empty: "   "
     * trims to "" and keeps next disabled even with a zone selected.
     */
    private void updateNextButton() {
        if (spinnerTimezone.getSelectedItem() != null
                && !TextUtils.isEmpty(etDeviceName.getText().trim())
                && etDeviceName.isInputValid()) {
            setNextButtonEnabled(true);
            ArloLog.d(TAG, "button is enabled", true);
        } else {
            setNextButtonEnabled(false);
            ArloLog.d(TAG, "button is disabled", true);
        }
    }

    /**
     * Shows each zone by its getUi label. The closed spinner and the opened list lay out the same
     * row differently.
     */
    private class SetupTimezoneAdapter extends ArrayAdapter<NetgearTimeZone> {

        /**
         * Set through setSpinner; getDropDownView compares each row with this spinner's selected
         * position.
         */
        private Spinner mSpinner;

        public SetupTimezoneAdapter(Context context, int layoutResId, List<NetgearTimeZone> timeZones) {
            super(context, layoutResId, timeZones);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused when given; a new one is inflated only when convertView is
            // null.
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.setup_timezone_spinner_item, null);
            }

            TextView title = (TextView) view.findViewById(R.id.time_zone_item_title);
            title.setText(getItem(position).getUi());
            // In the closed spinner the check mark is always gone and the arrow sits at 270
            // degrees, against 90 for the selected row in the drop-down.
            view.findViewById(R.id.time_zone_item_check).setVisibility(View.GONE);
            ImageView dropdown = (ImageView) view.findViewById(R.id.time_zone_item_dropdown);
            dropdown.setRotation(270);
            dropdown.setVisibility(View.VISIBLE);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.setup_timezone_spinner_item, null);
            }
            // Only the row at the selected position shows the check and an arrow at 90 degrees.
            // Other rows keep the check's space with INVISIBLE but drop the arrow entirely with
            // GONE.
            boolean isSelectedItem = position == mSpinner.getSelectedItemPosition();

            TextView title = (TextView) view.findViewById(R.id.time_zone_item_title);
            title.setText(getItem(position).getUi());
            view.findViewById(R.id.time_zone_item_check).setVisibility(isSelectedItem ? View.VISIBLE : View.INVISIBLE);
            ImageView dropdown = (ImageView) view.findViewById(R.id.time_zone_item_dropdown);
            if (isSelectedItem) {
                dropdown.setRotation(90);
                dropdown.setVisibility(View.VISIBLE);
            } else {
                dropdown.setVisibility(View.GONE);
            }
            return view;
        }

        public void setSpinner(Spinner spinner) {
            mSpinner = spinner;
        }

    }

    /**
     * @param deviceName name of device to be claimed
     * @param callback   optional callback to notify success of device claim operation
     */
    private void claimDevice(String deviceName, final DeviceClaimCallback callback) {
        // Claims only a device the flow has already discovered; when there is none, the callback
        // receives false.
        BaseStation baseStation = bridgeSetupFlow.getDiscoveredDevice();
        if (baseStation != null) {
            JSONObject infoToClaim = new JSONObject();

            //add must-have key-value pairs to device JSON
            try {
                // The claim body holds the cloud and device ids, the user's name and a nested time
                // zone object with location and id.
                infoToClaim.put("xCloudId", baseStation.getXCloudId());
                infoToClaim.put("deviceId", baseStation.getDeviceId());
                infoToClaim.put("deviceName", deviceName);

                // The cast selection is the zone whose presence updateNextButton required before
                // enabling next.
                NetgearTimeZone timeZone = (NetgearTimeZone) spinnerTimezone.getSelectedItem();

                String tZoneLocation = timeZone.getLocation();
                String tZoneId = timeZone.getId();

                JSONObject tZone = new JSONObject();
                tZone.put("location", tZoneLocation);
                tZone.put("id", tZoneId);
                infoToClaim.put("timeZone", tZone);

            } catch (JSONException e) {
                // A JSON failure ends the claim before any network call and reports false.
                if (callback != null) {
                    callback.onDeviceClaimFinished(false);
                }
                e.printStackTrace();
                return;
            }

            //call device claim API to add device to Arlo Account
            HttpApi.getInstance().claimDevice(false, bridgeSetupFlow.getDiscoveredDevice(), null,
                    infoToClaim, (successful, responseCode, responseText) -> {

                        // Runs once the claim responds, whether or not it succeeded. The device is
                        // fetched again with an empty result handler, and the caller gets the
                        // claim's own success flag, independent of that fetch.
                        DevicesFetcher.callGetDevice(bridgeSetupFlow.getDiscoveredDevice().getDeviceId(),
                                (getDeviceSuccessful, getDeviceCode, getDeviceText) -> {
                                });
                        if (callback != null) {
                            callback.onDeviceClaimFinished(successful);
                        }
                    });
        } else {

            // Reached when the flow holds no discovered device.
            ArloLog.e(TAG, "Device has not been claimed yet!", true);
            if (callback != null) {
                callback.onDeviceClaimFinished(false);
            }
        }
    }
}
