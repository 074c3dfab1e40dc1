/*
 * Lets the user drag provisioned devices into a new order and save that order to the server.
 * setDevices fills mUniqueIdList with device ids and hands that same list object to both the
 * DynamicListView and the row adapter. A drag swap enables the toolbar save action. On save, each
 * id's 1-based position in mUniqueIdList is compared with the device's stored display order; only
 * if one differs is the whole order posted and the device list then refetched. Tapping a row's
 * delete control opens a confirmation dialog naming the device.
 */
package com.lansalor.app.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.listviewdraggable.DynamicListView;
import com.lansalor.app.listviewdraggable.StableArrayAdapter;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraOrderFragment extends SettingsBaseFragment implements StableArrayAdapter.OnDeleteCameraClickListener {

    public static String TAG = "SettingsCameraOrderFragment";

    private Alert confirmRemovalDialog;

    /**
     * Device unique ids in on-screen order. setDevices clears and refills this list, and the same
     * instance is given to the list view and the adapter, so its order when save is pressed is the
     * order that gets sent.
     */
    private ArrayList<String> mUniqueIdList = new ArrayList<>();

    private DynamicListView listView;

    public SettingsCameraOrderFragment() {
        super(R.layout.settings_camera_order);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        AppSingleton.getInstance().sendViewGA("Settings_Device_Order");

        listView = root.findViewById(R.id.listview_settings_camera_order);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Save stays disabled until a drag swap changes the order. It is disabled again after a
        // successful save, or when a save finds nothing changed.
        setToolbarActionEnabled(false);

        listView.setDynamicListViewListener(new DynamicListView.DynamicListViewListener() {

            @Override
            public void onElementsSwapped(ArrayList arrayList, int elementA, int elementB) {
                // Enable save button, since order was changed
                setToolbarActionEnabled(true);
            }

        });

        // Must run after listView is assigned, because setDevices installs the items list and
        // adapter on it.
        setDevices();

        return root;
    }

    private void setDevices() {
        mUniqueIdList.clear();

        // A device is listed only if it is provisioned and is a camera, light, chime or doorbell.
        // A siren is listed only when the alarm smart action feature is off and its parent reports
        // a Siren resource type. The parent and capabilities null checks leave out such a siren
        // instead of throwing. sorted() uses the devices' natural ordering, so that ordering fixes
        // the starting list.
        DeviceUtils.getInstance().getDeviceStream()
                .filter(d -> d.getState() == DEVICE_STATE.provisioned)
                .filter(d ->
                        (
                                !FeatureAvailability.isAlarmSmartActionEnabled()
                                        && (d instanceof SirenInfo) && d.getParent() != null
                                        && d.getParent().getDeviceCapabilities() != null
                                        && d.getParent().getDeviceCapabilities().hasResourceType(DeviceCapabilities.ResourceType.Siren)
                        )
                                || d instanceof CameraInfo
                                || d instanceof LightInfo
                                || d instanceof ChimeInfo
                                || d instanceof DoorbellInfo
                )
                .sorted()
                .map(ProductDeviceModule::getUniqueId)
                .forEach(mUniqueIdList::add);

        StableArrayAdapterCameraOrder adapter =
                new StableArrayAdapterCameraOrder(getContext(), R.layout.camera_order_layout,
                        R.id.camera_order_text, mUniqueIdList);
        adapter.setOnDeleteCameraClickListener(this);

        // The view gets the same list instance the adapter wraps, so both work from one sequence
        // of ids.
        listView.setItemsList(mUniqueIdList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // The save button calls handleSaveAction, which logs the event and then tries the update.
        arloToolbar.showActionButton(getSaveString(), this::handleSaveAction);
    }

    private void handleSaveAction() {
        AppSingleton.getInstance().sendEventGA("Settings_Device_Order", "Save", null);

        updateCameraOrderIfNecessary();
    }

    /**
     * Returns true when a request was sent and false when the order is unchanged. Example: list
     * [A,B,C] with stored orders A=1, B=3, C=2 gives the pairs A→1, B→2, C→3. B differs, so all
     * three are sent.
     */
    private boolean updateCameraOrderIfNecessary() {
        List<DeviceOrderElement> deviceOrderList = new ArrayList<>();
        for (int i = 0; i < mUniqueIdList.size(); i++) {
            // An id that no longer resolves to a device is skipped, but i + 1 still counts it. If
            // the second of three ids is missing, the others get orders 1 and 3.
            ArloSmartDevice d = DeviceUtils.getInstance().getDeviceByUniqueId(mUniqueIdList.get(i), ArloSmartDevice.class);
            if (d != null) {
                deviceOrderList.add(new DeviceOrderElement(d, i + 1));
            }
        }

        if (Stream.of(deviceOrderList).anyMatch(element -> element.getDisplayOrder() != element.getDevice().getDisplayOrder())) {
            getProgressDialogManager().showProgress();

            // After the server accepts the order, devices are refetched with the forced flag, and
            // progress is hidden only when that fetch ends. If the fetch fails, the list is
            // rebuilt from the current device data. If the order request itself fails, the user's
            // arrangement stays on screen and save stays enabled.
            HttpApi.getInstance().changeCameraDisplayOrder(getContext(), formCameraOrderJSON(deviceOrderList), (success, statusCode, errorMessage) -> {
                if (success) {
                    DevicesFetcher.callGetDevices(true, (success1, statusCode1, errorMessage1) -> {
                        getProgressDialogManager().hideProgress();

                        if (success1) {
                            AppSingleton.getInstance().setDevicesChanged(true);
                            // Once the refetched devices carry the new order, another save without
                            // changes would find nothing to send.
                            setToolbarActionEnabled(false);
                        } else {
                            Toast.makeText(getContext(), "Camera order changing failed", Toast.LENGTH_SHORT).show();
                            setDevices();
                        }
                    });
                } else {
                    getProgressDialogManager().hideProgress();
                    Toast.makeText(getContext(), "Camera order changing failed", Toast.LENGTH_SHORT).show();
                }
            });

            return true;
        } else {
            setToolbarActionEnabled(false);
        }

        return false;
    }

    /**
     * Builds {"devices": {"<uniqueId>": order, ...}}. Returns null if a JSONException occurs. A
     * repeated unique id would keep only its last order.
     */
    private JSONObject formCameraOrderJSON(List<DeviceOrderElement> deviceOrderList) {
        JSONObject metadata = new JSONObject();
        JSONObject devices = new JSONObject();
        try {
            for (DeviceOrderElement element : deviceOrderList) {
                devices.put(element.getDevice().getUniqueId(), element.getDisplayOrder());
            }
            metadata.put("devices", devices);
            return metadata;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDeviceSupport = null;

    @Override
    public void onDeleteClicked(final String cameraId) {
        // The dialog is created once and reused on later taps.
        if (confirmRemovalDialog == null) {
            confirmRemovalDialog = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
            confirmRemovalDialog.setPositiveButtonText(getResourceString(com.lansalor.commonresources.R.string.activity_delete));
        }

        confirmRemovalDialog.show
                (getResourceString(com.lansalor.commonresources.R.string.confirm_delete_camera),
                        String.format(getResourceString(com.lansalor.commonresources.R.string.camera_order_confirm_delete_camera),
                                DeviceUtils.getInstance().getCamera(cameraId).getDeviceName()),
                        null, null);

    }

    @Override
    public void onPause() {
        // If a task is held, it is cancelled with interruption and the progress dialog is hidden
        // before the fragment pauses.
        if (getDeviceSupport != null) {
            getDeviceSupport.cancel(true);
            getDeviceSupport = null;
            getProgressDialogManager().hideProgress();
        }
        super.onPause();
    }

    /**
     * Inflates a new row on every call instead of reusing convertView.
     */
    private class StableArrayAdapterCameraOrder extends StableArrayAdapter {

        public StableArrayAdapterCameraOrder(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId((String) getItem(pos), ArloSmartDevice.class);
            View row = null;

            try {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.camera_order_layout,
                        null);

                TextView textView = row.findViewById(R.id.camera_order_text);
                ImageView deleteImageView = row.findViewById(R.id.camera_order_image_delete);
                View sirenImageView = row.findViewById(R.id.camera_order_image_siren);
                ImageView dragImageView = row.findViewById(R.id.camera_order_image_drag);

                // The row for the item being dragged is drawn blank, so only the floating copy is
                // visible during the drag.
                if (listView.CellIsMobile() && listView.MobileItemId() == getItemId(pos)) {
                    textView.setText("");
                    deleteImageView.setVisibility(View.INVISIBLE);
                    dragImageView.setVisibility(View.INVISIBLE);
                    sirenImageView.setVisibility(View.INVISIBLE);

                } else {

                    textView.setText(device.getDeviceName());
                    dragImageView.setVisibility(View.VISIBLE);
                    // The device icon goes into the delete image view. A siren shows its parent
                    // base station's icon, plus the siren marker set below.
                    deleteImageView.setImageResource(device instanceof SirenInfo ?
                                                           DeviceIconFactory.getDeviceIcon(((SirenInfo)device).getParentBasestation())
                                                           : DeviceIconFactory.getDeviceIcon(device));
                    sirenImageView.setVisibility(device instanceof SirenInfo ? View.VISIBLE : View.INVISIBLE);
                }
            }
            catch (Throwable err){ArloLog.e(SettingsCameraOrderFragment.TAG, "getView: ", err);}

            return row;
        }
    }

    /**
     * Pairs a device with its proposed 1-based position in the list.
     */
    class DeviceOrderElement {
        private ArloSmartDevice device;
        private int displayOrder;

        public DeviceOrderElement(ArloSmartDevice device, int displayOrder) {
            this.device = device;
            this.displayOrder = displayOrder;
        }

        public ArloSmartDevice getDevice() {
            return device;
        }

        public void setDevice(ArloSmartDevice device) {
            this.device = device;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }
    }
}
