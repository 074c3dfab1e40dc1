/*
 * Shows a bottom sheet with four durations (30 minutes, 1, 3 and 24 hours) for pausing a
 * doorbell's notifications. When the user taps one, the doorbell is looked up by the ID given
 * through setDoorbellUniqueID, and a blockNotifications property with the length in minutes goes
 * to the device firmware API. On success the cached device properties are updated from the reply
 * and the sheet closes; on failure an error message is shown and the sheet stays open. The static
 * setBlockNotifications builds and sends the request, and takes the sheet to close as a parameter.
 */
package com.lansalor.app.settings.doorbell;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.R;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDoorbellNotificationDurationFragment extends BottomSheetDialogFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = SettingsDoorbellBottomSheetFragment.class.getName();
    private ListView mListView;

    private EntryAdapter mAdapter;
    private ArrayList<Item> mItems = new ArrayList<>();
    /**
     * Has no default and is read only when an item is tapped, so setDoorbellUniqueID must be
     * called before the user picks a duration; if no doorbell matches, the tap does nothing.
     */
    private String mUniqueID;

    /**
     * The four rows are kept as fields so onItemClick can match the tapped row against them with
     * equals and choose the minutes to send.
     */
    private EntryItem m30MinItem;
    private EntryItem m1HourItem;
    private EntryItem m3HourItem;
    private EntryItem m24HourItem;

    public void setDoorbellUniqueID(String uniqueID) {
        mUniqueID = uniqueID;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_doorbell_bottom_sheet, container, false);

        mListView = view.findViewById(R.id.listView_settings);

        mListView.setOnItemClickListener(this);

        // The header is added first, so position 0 is a section row: tapping it matches none of
        // the branches in onItemClick, and nothing is sent.
        mItems.add(new SectionItem(getString(com.lansalor.commonresources.R.string.a960bcc8824ddfd22a1a2958a3f740249).toUpperCase()));
        // The number in the label is for display only; the minutes actually sent are fixed
        // separately in onItemClick.
        m30MinItem = new EntryItem(getString(com.lansalor.commonresources.R.string.cw_num_Minutes, 30), null);
        m30MinItem.setEnabled(true);
        mItems.add(m30MinItem);
        m1HourItem = new EntryItem(getString(com.lansalor.commonresources.R.string.cw_num_hour, 1), null);
        m1HourItem.setEnabled(true);
        mItems.add(m1HourItem);
        m3HourItem = new EntryItem(getString(com.lansalor.commonresources.R.string.cw_num_hour, 3), null);
        m3HourItem.setEnabled(true);
        mItems.add(m3HourItem);
        m24HourItem = new EntryItem(getString(com.lansalor.commonresources.R.string.cw_num_hour, 24), null);
        m24HourItem.setEnabled(true);
        mItems.add(m24HourItem);

        mAdapter = new EntryAdapter(getActivity(), mItems);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Item item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }

        DoorbellInfo doorbellInfo = DeviceUtils.getInstance().getDeviceByUniqueId(mUniqueID, DoorbellInfo.class);
        if (doorbellInfo == null) {
            return;
        }

        // Durations are sent in minutes: 30, 60, 60 * 3 = 180 and 60 * 24 = 1440.
        if (item.equals(m30MinItem)) {
            setBlockNotifications(getContext(), this, doorbellInfo, true, 30);
        } else if (item.equals(m1HourItem)) {
            setBlockNotifications(getContext(), this, doorbellInfo, true, 60);
        } else if (item.equals(m3HourItem)) {
            setBlockNotifications(getContext(), this, doorbellInfo, true, 60 * 3);
        } else if (item.equals(m24HourItem)) {
            setBlockNotifications(getContext(), this, doorbellInfo, true, 60 * 24);
        }
    }

    /**
     * Builds {"blockNotifications":{"block":b,"duration":d}}; when block is false, duration is
     * forced to 0 whatever blockDuration holds. For example, block=true and 180 give
     * {"blockNotifications":{"block":true,"duration":180}}.
     */
    public static void setBlockNotifications(@NonNull Context ctx, @NonNull BottomSheetDialogFragment frag, @NonNull DoorbellInfo doorbellInfo, boolean block, int blockDuration) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("block", block);

            if (block) {
                jsonObject.put("duration", blockDuration);
            } else {
                jsonObject.put("duration", 0);
            }

            JSONObject properties = new JSONObject();
            properties.put("blockNotifications", jsonObject);

            // requireActivity throws if the fragment is not attached, and the cast needs an
            // AppCompatActivity host; the dialog is shown only after the JSON has been built.
            final ProgressDialogManager progressDialogManager = new ProgressDialogManager((AppCompatActivity) frag.requireActivity());
            progressDialogManager.showProgress();

            DeviceFirmwareApiUtils.getFirmwareApi(doorbellInfo).setDoorbell(properties, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject json) {

                    try {
                        if (json.has("properties")) {
                            // Updating device properties
                            JSONObject p = json.getJSONObject("properties");
                            // Merges the returned properties into the cached doorbell so other
                            // screens read the new blocking state.
                            doorbellInfo.parsePropertiesJsonObject(p);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The progress dialog is hidden and the sheet dismissed even if parsing the
                    // reply failed.
                    progressDialogManager.hideProgress();
                    frag.dismiss();
                }

                public void onError(DeviceMessengerException deviceException) {
                    progressDialogManager.hideProgress();
                    // Uses the exception message when there is one and falls back to the generic
                    // try-again text; the sheet is not dismissed, so the user can choose again.
                    VuezoneModel.reportUIError(null, deviceException.getMessage() != null ? deviceException.getMessage() : ctx.getString(R.string.error_try_again));
                }
            });
        }catch (JSONException e) {
            // A JSON failure here happens before showProgress, so no dialog is left open and no
            // request is sent.
            ArloLog.e(TAG, "Failed to build message. ", e);
        }
    }
}
