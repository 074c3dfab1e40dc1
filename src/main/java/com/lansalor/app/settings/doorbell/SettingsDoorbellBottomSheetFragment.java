/*
 * Shows a bottom-sheet list of doorbell shortcuts and sends taps to other screens. onCreateView
 * looks up the doorbell by the ID passed to setDoorbellUniqueID, wires the adapter and calls
 * refresh. refresh rebuilds the rows from the doorbell's permissions and states. Clicks are
 * matched against the item fields that refresh last assigned. While the sheet is resumed it
 * listens for SSE notifications and rebuilds the list when one concerns this doorbell or its
 * parent gateway.
 */
package com.lansalor.app.settings.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.lansalor.app.R;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioActivity;
import com.lansalor.app.widget.bottomsheet.ExpandedBottomSheetDialogFragment;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;

public class SettingsDoorbellBottomSheetFragment extends ExpandedBottomSheetDialogFragment
        implements AdapterView.OnItemClickListener, ISwitchClicked, INotificationListener {

    private static final String TAG = SettingsDoorbellBottomSheetFragment.class.getName();

    private ListView mListView = null;

    /**
     * Must be set through setDoorbellUniqueID before onCreateView runs, because the lookup there
     * uses it.
     */
    private String mUniqueID = null;

    /**
     * Backing list shared with mAdapter; refresh clears and refills it in place, so the adapter
     * keeps the same list instance.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private EntryAdapter mAdapter = null;
    private DoorbellInfo mDoorbellInfo = null;

    /**
     * These hold the exact instances refresh put into mItems. onItemClick and onSwitchClick
     * identify rows by comparing against them, so they must be reassigned whenever the list is
     * rebuilt.
     */
    private EntryItem mMotionItem = null;
    private EntryItem mDeviceSettingsItem = null;
    private EntryItemSwitch mNotificationsItem = null;

    public void setDoorbellUniqueID(String uniqueId) {
        mUniqueID = uniqueId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.settings_doorbell_bottom_sheet, container, false);

        mDoorbellInfo = DeviceUtils.getInstance().getDeviceByUniqueId(mUniqueID, DoorbellInfo.class);
        // When no doorbell is found, the layout is returned without an adapter. mAdapter stays
        // null and refresh is not reached, and onNotification respects this by checking
        // mDoorbellInfo.
        if (mDoorbellInfo == null) {
            return convertView;
        }

        mListView = convertView.findViewById(R.id.listView_settings);
        mListView.setOnItemClickListener(this);
        mAdapter = new EntryAdapter(getActivity(), mItems);
        mAdapter.setOnSwitchClickedListener(this);
        mListView.setAdapter(mAdapter);

        refresh();

        return convertView;
    }

    private void refresh() {
        mItems.clear();

        // The motion row is added only when the user may change motion/audio settings and the
        // doorbell has states. Otherwise mMotionItem keeps the instance from an earlier refresh,
        // or null, which is no longer in the list.
        if (mDoorbellInfo.getPermissions().canChangeMotionAudioSettings() && mDoorbellInfo.getStates() != null) {
            mMotionItem = new EntryItem(getString(com.lansalor.commonresources.R.string.mode_wiz_activity_motion_settings), null);
            mMotionItem.setEnabled(true);
            mMotionItem.setArrowVisible(true);
            mItems.add(mMotionItem);
        }

        // The device settings row is added on every refresh, so the list is never empty
        // afterwards.
        mDeviceSettingsItem = new EntryItem(getString(com.lansalor.commonresources.R.string.base_station_settings_label_settings), null);
        mDeviceSettingsItem.setEnabled(true);
        mDeviceSettingsItem.setArrowVisible(true);
        mItems.add(mDeviceSettingsItem);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        // Only the notifications switch gets special handling; a click on any other switch just
        // closes the sheet.
        if (mySwitch.equals(mNotificationsItem)) {
            ArloLog.d(TAG, "Notifications switched " + mNotificationsItem.isSwitchOn(), true);

            // Both branches run their work on the main thread 300 ms after the click rather than
            // immediately.
            Handler handler = new Handler(Looper.getMainLooper());
            // Switching on closes this sheet and opens the duration picker for the same doorbell.
            // Switching off calls setBlockNotifications with false and a duration of 0, passing
            // this fragment along.
            if (mNotificationsItem.isSwitchOn()) {
                handler.postDelayed(() -> {
                    dismiss();
                    FragmentManager parentFragmentManager = getActivity().getSupportFragmentManager();
                    SettingsDoorbellNotificationDurationFragment notificationDurationFragment = new SettingsDoorbellNotificationDurationFragment();
                    notificationDurationFragment.setDoorbellUniqueID(mUniqueID);
                    notificationDurationFragment.show(parentFragmentManager, "NotificationDurationFragment");
                }, 300);
            } else {
                handler.postDelayed(() -> {
                    SettingsDoorbellNotificationDurationFragment.setBlockNotifications(getContext(), SettingsDoorbellBottomSheetFragment.this, mDoorbellInfo, false, 0);
                }, 300);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are compared by equals against the stored fields, so a tap on a row matching none
        // of them does nothing.
        Item item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.equals(mNotificationsItem)) {
            dismiss();
            FragmentManager parentFragmentManager = getActivity().getSupportFragmentManager();
            SettingsDoorbellNotificationDurationFragment notificationDurationFragment = new SettingsDoorbellNotificationDurationFragment();
            notificationDurationFragment.setDoorbellUniqueID(mUniqueID);
            notificationDurationFragment.show(parentFragmentManager, "NotificationDurationFragment");
        } else if (item.equals(mMotionItem)) {
            // The motion screen is started without dismissing the sheet, unlike the other two
            // rows.
            Intent intent = new Intent(getActivity(), SettingsMotionAudioActivity.class);
            intent.putExtra("com.lansalor.app.UNIQUE_ID", mUniqueID);
            startActivity(intent);
        } else if (item.equals(mDeviceSettingsItem)) {
            ArloLog.d(TAG, "Clicked on Device Settings", true);
            dismiss();
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            // The fast-forward extra tells the settings activity to jump straight to device
            // settings for this doorbell.
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.DOORBELL", mUniqueID);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause limits notifications to the time the
        // sheet is in the foreground.
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onNotification(IBSNotification noti) {
        // The cast assumes every notification delivered here is a DeviceNotification; any other
        // type would throw ClassCastException.
        DeviceNotification dn = (DeviceNotification) noti;
        // A notification counts when its smart device has this doorbell's unique ID, or its
        // gateway device ID equals the doorbell's parent ID. The activity check avoids refreshing
        // a detached fragment.
        if (getActivity() != null && mDoorbellInfo != null && (
                (dn.getSmartDevice() != null && dn.getSmartDevice().getUniqueId().equals(mDoorbellInfo.getUniqueId())) ||
                        (dn.getGatewayDevice() != null && dn.getGatewayDevice().getDeviceId().equals(mDoorbellInfo.getParentId())))) {
            // refresh changes the adapter's data, so it is posted to the UI thread.
            getActivity().runOnUiThread(this::refresh);
        }
    }
}
