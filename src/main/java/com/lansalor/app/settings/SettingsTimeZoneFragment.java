/*
 * Lets the user choose a time zone for one base station or one bridge, picked by id from the
 * fragment arguments in onCreate. onCreateView shows the zone list cached in VuezoneModel, or
 * loads it asynchronously through TimeZoneUtils, which calls back onNetgearTimeZonesParsed or
 * onNetgearTimeZonesParseFailed. initTimeZoneListView builds the adapter, selects the device's
 * current zone and installs the tap handler. A tap sends the chosen zone through
 * HttpApi.setTimezoneBS, and the response processor updates the local device model. Between
 * onResume and onPause the fragment listens for data model changes and leaves when its base
 * station reports offline or online.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.NetgearTimeZone;
import com.lansalor.app.utils.TimeZoneUtils;
import com.lansalor.app.utils.VuezoneModel;

import java.util.EventObject;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsTimeZoneFragment extends SettingsBaseFragment implements TimeZoneUtils.OnNetgearTimeZonesParsed, DataModelEventClassListener {

    public static final String TAG = SettingsTimeZoneFragment.class.getName();

    /**
     * At most one of these two is set, depending on which argument key is present.
     */
    private BaseStation mBaseStation;
    private BridgeInfo mBridgeInfo;

    private ListView mTimeZoneListView;
    private View mErrorView;
    private View mProgressBar;
    /**
     * Created in initTimeZoneListView; updateTimezone reads the selection from it and is only
     * reached through the tap handler installed there.
     */
    private TimeZoneAdapter mAdapter;



    public SettingsTimeZoneFragment() {
        super(R.layout.settings_timezone);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppSingleton.getInstance().sendViewGA("DeviceSettings_TimeZone");


        try {
            // The base station key is checked first, so if both keys are present the bridge is
            // ignored; with neither key, or with null arguments (the exception is caught), the
            // fragment logs and goes back.
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                mBaseStation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            } else if (getArguments().getString("com.lansalor.app.BRIDGE") != null) {
                mBridgeInfo = DeviceUtils.getInstance().getBridge(getArguments().getString("com.lansalor.app.BRIDGE"));
            } else {
                ArloLog.e(TAG_LOG, "Missing arguments to this fragment!");
                onBack();
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when getting BS or Bridge. Message: " + e.getMessage());
            onBack();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mTimeZoneListView = (ListView) v.findViewById(R.id.time_zone_list_view);
        mErrorView = v.findViewById(R.id.time_zone_error);
        mProgressBar = v.findViewById(R.id.time_zone_progress_bar);
        // Uses the cached list when VuezoneModel has one; otherwise this fragment receives the
        // parse result as the listener.
        if (VuezoneModel.getTimeZones() == null) {
            // Load the time zone list asynchronously
            TimeZoneUtils.asyncGetNetgearTimeZones(this);
        } else {
            initTimeZoneListView(VuezoneModel.getTimeZones());
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so model events are handled only
        // while the screen is in front.
        VuezoneModel.addDataModelListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VuezoneModel.removeDataModelListener(this);
    }


    @Override
    public void setupHeader(View v)
    {
        View bar_view = v.findViewById(R.id.settings_bar_location);
        if (bar_view == null)
            return;

        // The right slot has null text and no drawable, so the header offers only back.
        String title[] = { getBackString(), getResourceString(R.string.base_station_settings_label_time_zone), null, };
        bar.setup(bar_view, title, null, this);
    }

    @Override
    public void onTextCmdClick(String cmd)
    {
        // Back button pressed
        if (getBackString().equals(cmd))
        {
            AppSingleton.getInstance().sendEventGA("DeviceSettings_TimeZone", "Cancel", null);
            onBack();
        }
    }


    private void updateTimezone(){
        // The selection is captured as final, so every callback applies the zone chosen at tap
        // time even if the selection changes later.
        final NetgearTimeZone timeZone = mAdapter.getSelectedTimeZone();
        try {
            // The progress dialog is hidden again in onHttpFinished, parseJsonResponseArray and
            // onHttpSSEFailed.
            getProgressDialogManager().showProgress();

            IAsyncSSEResponseProcessor httpResponseProcessor = new IAsyncSSEResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String errorMsg) {
                    getProgressDialogManager().hideProgress();
                    // On success a base station gets the whole NetgearTimeZone, while a bridge
                    // stores only its Olson location string.
                    if (success) {
                        if (mBaseStation != null) {
                            mBaseStation.setNetgearTimeZone(timeZone);
                        } else if (mBridgeInfo != null) {
                            mBridgeInfo.setOlsonTimeZone(timeZone.getLocation());
                        }
                    } else {
                        // Falls back to the generic failure string when the server sends no
                        // message.
                        String msg = errorMsg != null ? errorMsg :
                                AppSingleton.getInstance().getString(R.string.error_operation_failed);
                        VuezoneModel.reportUIError(null, msg);
                    }
                }

                @Override
                public void parseJsonResponseObject(JSONObject object) {
                    // For a base station, the returned properties are parsed into it and into
                    // every camera whose parent id is this base station; a missing properties key
                    // throws and is caught and printed.
                    if (mBaseStation != null) {

                        try {
                            JSONObject properties = object.getJSONObject("properties");
                            if (properties != null) {
                                mBaseStation.parsePropertiesJsonObject(properties);
                                List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(mBaseStation.getDeviceId(), CameraInfo.class);
                                for (CameraInfo camera : cameras) {
                                    camera.parsePropertiesJsonObject(properties);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (mBridgeInfo != null) {
                        mBridgeInfo.setOlsonTimeZone(timeZone.getLocation());
                    }
                    // The app-wide timezone-changed flag is set whenever a response object
                    // arrives, for either device type.
                    AppSingleton.getInstance().setTimezoneChanged(true);
                }

                @Override
                public void parseJsonResponseArray(JSONArray array) {
                    getProgressDialogManager().hideProgress();
                }

                @Override
                public void onHttpSSEFailed(boolean success, int statusCode, String errorMsg, String eventStream) {
                    getProgressDialogManager().hideProgress();
                    String msg = errorMsg != null ? errorMsg :
                            AppSingleton.getInstance().getString(R.string.error_operation_failed);
                    VuezoneModel.reportUIError(null, msg);
                }
            };

            // Both device types go through setTimezoneBS with the same processor.
            if (mBaseStation != null) {
                HttpApi.getInstance().setTimezoneBS(mBaseStation, timeZone, httpResponseProcessor);
            } else if (mBridgeInfo != null) {
                HttpApi.getInstance().setTimezoneBS(mBridgeInfo, timeZone, httpResponseProcessor);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initTimeZoneListView(List<NetgearTimeZone> netgearTimeZones) {
        // Returns early only when the fragment is both not visible and detached from its activity.
        if (!isVisible() && getActivity() == null) {
            return;
        }

        mAdapter = new TimeZoneAdapter(getContext(), R.layout.settings_timezone_item, netgearTimeZones);
        mTimeZoneListView.setAdapter(mAdapter);

        mTimeZoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked to be non-negative; it then becomes both the list
                // selection and the adapter's selected index before the zone is sent.
                if (position >= 0) {
                    mTimeZoneListView.setSelection(position);
                    mAdapter.setSelectedIndex(position);
                    mAdapter.notifyDataSetChanged();

                    // Send the selected time zone to the device
                    updateTimezone();
                }
            }
        });

        String olsonTZ;

        // The current zone comes from the device; with no device the method returns with the
        // progress bar still showing and the list hidden.
        if (mBaseStation != null) {
            olsonTZ =  mBaseStation.getNetgearTimeZone().getLocation();
        } else if (mBridgeInfo != null) {
            olsonTZ = mBridgeInfo.getOlsonTimeZone();
        } else {
            ArloLog.e(TAG, "Location is null!");
            return;
        }

        int index = -1;
        if (olsonTZ != null) {
            // The region prefix up to the first '/' is removed, so "America/New_York" is looked up
            // as "New_York"; a value without '/' gives indexOf -1 + 1 = 0 and is used whole.
            index = TimeZoneUtils.findNetgearTimeZoneIndexContains(olsonTZ.substring(olsonTZ.indexOf('/') + 1));
        }

        // The list appears only once a device zone source exists, whether or not a matching zone
        // was found.
        mProgressBar.setVisibility(View.GONE);
        mTimeZoneListView.setVisibility(View.VISIBLE);

        // A negative index means no match, so nothing is preselected and the list keeps its first
        // position.
        if(index > -1){
            mTimeZoneListView.setSelection(index);
            mAdapter.setSelectedIndex(index);
            mTimeZoneListView.smoothScrollToPosition(index);
        }
    }


    @Override
    public void onNetgearTimeZonesParsed(final List<NetgearTimeZone> netgearTimeZones) {
        // The fragment may have been detached while the list was loading
        if (getActivity() == null) {
            return;
        }
        // The parsed list is handed to initTimeZoneListView on the UI thread, because that method
        // touches views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTimeZoneListView(netgearTimeZones);
            }
        });
    }

    @Override
    public void onNetgearTimeZonesParseFailed(String error) {
        // On a load failure the spinner is swapped for the error view and no list is built.
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleDataModelChange(EventObject eventObject) {
        // The cast assumes every event VuezoneModel delivers to this listener is a
        // DataModelEventClass.
        DataModelEventClass event = (DataModelEventClass) eventObject;
        if (event.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
            // An empty device id is treated as applying to every base station; otherwise the id
            // must match this fragment's base station.
            if (mBaseStation != null && (event.getDeviceID().isEmpty() || event.getDeviceID().equals(mBaseStation.getDeviceId()))) {
                // The screen closes when the status is either offline or online.
                if (mBaseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.offline ||
                        mBaseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online) {
                    onBack();
                }
            }
        }
    }
}
