/*
 * Lists the cameras provisioned under the device selected in a discovery flow and, in a doorbell
 * flow, pairs the tapped camera with the doorbell's chime group. getAvailableCameras fills
 * mCameras once in onCreateContentView, and the adapter receives the names in the same order, so a
 * tapped position picks the matching camera. In a doorbell flow the choice is stored on the flow.
 * If the doorbell or its group is missing, the flow advances at once; otherwise the group is sent
 * over HTTP behind a wait dialog, and the flow advances once the request succeeds.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setupnew.flow.DoorbellSetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloTextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupCameraSelectionFragment extends SetupSimpleFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = SetupCameraSelectionFragment.class.getName();

    /**
     * Cameras in list order, filled in onCreateContentView and indexed by tapped position in
     * onItemClick.
     */
    private List<CameraInfo> mCameras;

    /**
     * Takes the provisioned CameraInfo devices whose parent is the flow's selected device and
     * keeps only those whose device type is camera.
     */
    private Stream<CameraInfo> getAvailableCameras() {

        if (getSetupFlow() instanceof DeviceDiscoverySetupFlow) {
            String parentId = ((DeviceDiscoverySetupFlow) setupFlow).getSelectedDeviceId();

            return Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(parentId, CameraInfo.class))
                    .filter(device -> device.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.camera);

        }
        else {
            ArloLog.e(TAG, "Unhandled setupFlow type!", true);
        }

        // For an unhandled flow type this returns an empty stream, so no cameras are listed.
        return Stream.empty();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);

        // Built before the adapter so that names and mCameras line up index for index.
        mCameras = getAvailableCameras().toList();
        setMainContentView(inflater.inflate(R.layout.setup_select_camera_fragment, null));

        Adapter adapter = new Adapter(getActivity(), Stream.of(mCameras).map(ProductDeviceModule::getDeviceName).toList());

        ListView listView = contentView.findViewById(R.id.setup_select_camera_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes mCameras directly because the adapter rows follow the same
        // order.
        CameraInfo chosenCamera = mCameras.get(position);

        if(this.setupFlow instanceof DoorbellSetupFlow) {
            DoorbellSetupFlow doorbellSetupFlow = (DoorbellSetupFlow)this.setupFlow;
            // The camera is recorded on the flow before any check, so it stays set even when
            // pairing is skipped below.
            doorbellSetupFlow.setAssociatedCamera(chosenCamera);
            // A missing doorbell or chime group skips pairing and still advances the flow.
            if (doorbellSetupFlow.getDoorbell() == null ) {
                ArloLog.d(TAG, "Doorbell Info is null! Cannot pair camera to doorbell.", true);
                this.setupFlow.getFlowHandler().onNext();
            }
            else {
                DoorbellChimesGroup chimesGroup = DoorbellChimesGroup.getGroupByDoorbell(doorbellSetupFlow.getBaseStation(), doorbellSetupFlow.getDoorbell().getDeviceId());
                if (chimesGroup == null) {
                    ArloLog.d(TAG, "Group is null! Cannot pair camera to doorbell.", true);
                    this.setupFlow.getFlowHandler().onNext();
                }
                else {
                    // The group is changed locally before being sent, so the request carries the
                    // chosen camera id.
                    chimesGroup.setCamera(chosenCamera.getDeviceId());

                    // Show in progress dialog
                    AppSingleton.getInstance().startWaitDialog(getActivity());

                    // Of the four callbacks, only onHttpFinished acts on the result.
                    HttpApi.getInstance().setDoorbellChimeGroup(doorbellSetupFlow.getBaseStation(), chimesGroup, new IAsyncSSEResponseProcessor() {
                        @Override
                        public void parseJsonResponseObject(JSONObject response) {

                        }

                        @Override
                        public void parseJsonResponseArray(JSONArray response) {

                        }

                        @Override
                        public void onHttpFinished(boolean isRequestSucceeded, int statusCode, String url) {
                            // The wait dialog closes on every finish; on failure the flow does not
                            // advance and the list stays on screen.
                            AppSingleton.getInstance().stopWaitDialog();
                            //TODO: handle failure cases
                            if (isRequestSucceeded) {
                                setupFlow.getFlowHandler().onNext();
                            }
                        }

                        @Override
                        public void onHttpSSEFailed(boolean isRequestSucceeded, int statusCode, String url, String errorDetail) {

                        }
                    });
                }
            }
        }

        // Otherwise do nothing
    }

    /**
     * Shows each camera name in bold, reusing a recycled row when one is given and inflating the
     * camera list item layout otherwise.
     */
    private class Adapter extends ArrayAdapter<String> {

        public Adapter(Context context, List<String> objects) {
            super(context, R.layout.setup_select_bridge_list_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.setup_select_camera_list_item, null);
            }

            ArloTextView textView = convertView.findViewById(R.id.setup_select_camera_name_textview);
            // Typeface and text are set on every call because a reused row may still show another
            // camera's name.
            textView.setTypeface(AppTypeface.BOLD);
            textView.setText(getItem(position));

            return convertView;
        }
    }
}
