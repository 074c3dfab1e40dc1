/*
 * Lets the user choose one or more doorbells to pair with the chime named by the unique-id
 * argument. onCreate finds the chime and writes flags into the arguments that configure the base
 * selection screen. getDeviceList offers only doorbells the user owns that are provisioned and sit
 * under the chime's base station, and it drops those already grouped with this chime.
 * onDevicesSelected adds the chime's id to each chosen doorbell's group and sends the group to the
 * base station, counting replies in a shared list until every selection is counted. The secondary
 * action starts doorbell onboarding for the chime's base station.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.app.settings.SettingsDeviceSelectionFragment;
import com.lansalor.app.settings.chime.SettingsChimeSelectionFragment;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.USER_ROLE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDoorbellSelectionFragment extends SettingsDeviceSelectionFragment {
    private static final String TAG = SettingsChimeSelectionFragment.class.getName();

    private ChimeInfo mChime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags below go into the same bundle that getArguments() returns, so later reads of
        // the arguments by the base class find them.
        Bundle args = getArguments();

        final String uid = args.getString("com.lansalor.app.UNIQUE_ID");
        mChime = DeviceUtils.getInstance().getDeviceByUniqueId(uid, ChimeInfo.class);
        // When no chime matches the id, the screen finishes and none of the selection flags are
        // written.
        if (mChime == null) {
            delayedFinish();
            return;
        }

        args.putSerializable("PRODUCT_TYPE", ProductType.doorbell);
        args.putSerializable("CAN_MULTISELECT", true);
        args.putSerializable("CAN_SELECT_EMPTY_LIST", false);
        args.putSerializable("SHOW_ARROW", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after super.onViewCreated so that it overwrites the texts and visibilities the
        // base class set on these views.
        tvTitle.setText(getString(R.string.db_setup_tittle_select_doorbell_to_pair));
        tvTitle.setVisibility(View.VISIBLE);
        tvDescription.setVisibility(View.GONE);
        btnContinue.setText(getString(R.string.activity_save));

        tvSecondaryAction.setVisibility(View.VISIBLE);
        tvSecondaryAction.setText(getString(R.string.db_setup_button_add_new_doorbell));
        ivSecondaryImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getDeviceList(List<ArloSmartDevice> deviceList) {
        // The caller's list is filled in place, and with no parent base station it stays empty.
        deviceList.clear();

        BaseStation basestation = mChime.getParentBasestation();
        if (basestation == null)
            return;

        // A doorbell passes only if all four tests hold: the owner role, a parent base station,
        // the same base station device id as the chime's, and the provisioned state.
        List<ArloSmartDevice> doorbells = Stream.of(DeviceUtils.getInstance().getDevicesByModule(DoorbellModule.class))
                .filter(d -> d.getUserRole() == USER_ROLE.OWNER &&
                        d.getDoorbellModule().getParentBasestation() != null &&
                        d.getDoorbellModule().getParentBasestation().getDeviceId().equals(basestation.getDeviceId()) &&
                        d.getState() == DEVICE_STATE.provisioned)
                .toList();

        // Remove already paired devices
        Set<String> removedIds = new HashSet<>();
        // Groups with a null doorbell id add nothing to the set. For example, with doorbells A, B
        // and C and one group pairing B with this chime, only A and C are offered.
        for (DoorbellChimesGroup group : DoorbellChimesGroup.getGroupsByChime(basestation, mChime.getDeviceId())) {
            if (group.getDoorbellID() != null)
                removedIds.add(group.getDoorbellID());
        }
        // Removal goes through the iterator so the list can shrink while it is being walked.
        for (Iterator<ArloSmartDevice> it = doorbells.iterator(); it.hasNext(); ) {
            final ArloSmartDevice device = it.next();
            if (removedIds.contains(device.getDoorbellModule().getDeviceId()))
                it.remove();
        }

        deviceList.addAll(doorbells);
    }

    @Override
    protected void onDevicesSelected(Set<ArloSmartDevice> selectedDevices) {
        // The progress indicator stays up until the number of processed entries equals the number
        // of selected devices.
        getProgressDialogManager().showProgress();

        // Both the immediate path and the HTTP callbacks add to this list, so its size counts
        // finished selections.
        final List<String> processedList = new ArrayList<>();

        for (ArloSmartDevice arloSmartDevice : selectedDevices) {

            final DoorbellModule doorbell = arloSmartDevice.getDoorbellModule();
            if (doorbell == null)
                continue;

            DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(doorbell.getParentBasestation(), doorbell.getDeviceId());
            // A doorbell without a group needs no request, so it is counted at once. If it is the
            // last one to be counted, the progress indicator is hidden and the screen closes.
            if (group == null) {
                processedList.add(doorbell.getDeviceId());

                if (processedList.size() == selectedDevices.size()) {
                    getProgressDialogManager().hideProgress();
                    new Handler(Looper.getMainLooper()).post(() -> onBack());
                    return;
                }
                continue;
            }

            // A null chime set is replaced by an empty one. Adding the id to a set leaves the set
            // unchanged when the chime is already in it.
            Set<String> chimes = group.getChimes();
            if (chimes == null)
                chimes = new HashSet<>();
            chimes.add(mChime.getDeviceId());
            group.setChimes(chimes);

            HttpApi.getInstance().setDoorbellChimeGroup(doorbell.getParentBasestation(), group, new IAsyncSSEResponseProcessor() {
                @Override
                public void parseJsonResponseObject(JSONObject jsonObject) {
                    try {
                        // The reply's properties refresh the base station's cached state, so other
                        // screens see the new pairing.
                        if (jsonObject.has("properties")) {
                            doorbell.getParentBasestation().parsePropertiesJsonObject(jsonObject.getJSONObject("properties"));
                        }

                        // onHttpFinished has already counted this request, so the last reply
                        // closes the screen.
                        if (processedList.size() == selectedDevices.size()) {
                            getProgressDialogManager().hideProgress();
                            new Handler(Looper.getMainLooper()).post(() -> onBack());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void parseJsonResponseArray(JSONArray jsonArray) {

                }

                @Override
                public void onHttpFinished(boolean success, int error_code, String error_message) {
                    // Each request is counted here whether it succeeded or failed.
                    processedList.add(doorbell.getDeviceId());
                }

                @Override
                public void onHttpSSEFailed(boolean success, int error_code, String error_message, String http_request_id) {

                }
            });
        }
    }

    @Override
    protected void onSecondaryAction() {
        Bundle bundle = new Bundle();
        // The chime's parent id is passed as the base station for the onboarding flow.
        bundle.putString("com.lansalor.app.BASESTATION", mChime.getParentId());
        startActivity(SetupActivity.fastForward(FastForward.DOORBELL_ONBOARDING, getActivity(), bundle));
    }

    @Override
    protected void onCloseAction() {
        new Handler(Looper.getMainLooper()).post(this::onBack);
    }
}
