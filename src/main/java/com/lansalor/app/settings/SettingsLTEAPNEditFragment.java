/*
 * Shows the LTE APN settings of a camera's parent base station as a list of read-only rows and
 * lets the user start a setup flow to change them. refresh rebuilds the shared items list from the
 * base station's LteData and notifies the adapter; it runs when the view is created, on every
 * resume, and whenever an SSE notification for this camera arrives while the screen is resumed.
 * The change button asks for confirmation and then launches the setup activity fast-forwarded to
 * CHANGE_APN. When network lock is allowed, a tap on its row opens the unlock screen, but only
 * while the lock status shows locked.
 */
package com.lansalor.app.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.devices.go.GoTextUtils;
import com.lansalor.app.permissions.DevicePermissions;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.enums.MEPStatus;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;

import java.util.ArrayList;

public class SettingsLTEAPNEditFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = SettingsLTEAPNEditFragment.class.getSimpleName();
    /**
     * Backs the adapter; refresh clears and refills this same list, so the adapter keeps its
     * reference and only needs a notify.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private EntryAdapter adapter;

    private CameraInfo camera;
    private EntryItem tName;
    private EntryItem tApn;
    private EntryItem tUserName;
    private EntryItem tPassword;
    private EntryItem tAuthenticationType;

    private ListView listview = null;
    private EntryItem mNetworkLock;

    private ArloButton mChangeButton;

    public SettingsLTEAPNEditFragment() {
        super(R.layout.settings_lte_apn_edit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        // The camera is resolved from the unique id in the arguments; refresh and the click
        // handlers use it without a null check.
        camera = DeviceUtils.getInstance().getCameraByUniqueId(args.getString("com.lansalor.app.UNIQUE_ID"));

        listview = rootView.findViewById(R.id.listView_settings_lte_apn_edit);
        listview.setDividerHeight(0);
        listview.setBackground(null);
        listview.setOnItemClickListener(this);

        adapter = new EntryAdapter(getActivity(), items);
        listview.setAdapter(adapter);
        refresh();

        // create the alert dialog for change button
        mChangeButton = rootView.findViewById(R.id.settings_device_button_apn_reset);
        mChangeButton.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResourceString(com.lansalor.commonresources.R.string.system_settings_lte_camera_dialog_change_apn_title));
            builder.setMessage(getResourceString(com.lansalor.commonresources.R.string.system_settings_lte_camera_dialog_change_apn_message));
            // "Yes" starts the APN change flow, and cancel or back just dismisses the dialog.
            builder.setCancelable(true)
                    .setPositiveButton(getResourceString(R.string.click_yes), (dialog, id) -> startApnChangeFlow())
                    .setNegativeButton(getResourceString(R.string.click_cancel), null);
            final AlertDialog alert = builder.create();
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only between resume and pause, so refreshes from
        // notifications happen only while the screen is resumed.
        SseUtils.addSSEListener(this);

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        SseUtils.removeSSEListener(this);
    }

    private void startApnChangeFlow() {
        Bundle bundle = new Bundle(1);
        // The camera's unique id is passed under the same key this fragment reads its own camera
        // from.
        bundle.putString("com.lansalor.app.UNIQUE_ID", camera.getUniqueId());

        startActivity(SetupActivity.fastForward(FastForward.CHANGE_APN, getActivity(), bundle));
    }

    /**
     * Rows are rebuilt from the parent base station's LteData; when that is null the list is left
     * empty and only the adapter notify runs.
     */
    private void refresh() {
        items.clear();
        tName = new EntryItem(getString(R.string.go_name), null);
        LteData lteData = camera.getParentBasestation().getLteData();

        if (lteData != null) {
            tName.setText(lteData.getNetworkName());
            tName.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            items.add(tName);

            tApn = new EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_lte_camera_apn_settings_label_apn), null);
            tApn.setText(lteData.getApn());
            tApn.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            items.add(tApn);

            tUserName = new EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_lte_camera_apn_settings_label_username), null);
            tUserName.setText(lteData.getApnUsername());
            tUserName.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            items.add(tUserName);

            // The password is masked with one asterisk per character.
            tPassword = new EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_lte_camera_apn_settings_label_password), null);
            lteData.getApnPassword();
            // Each character of the password becomes an asterisk, so "abc" shows as "***"; an
            // empty password leaves the row without text.
            if (!lteData.getApnPassword().isEmpty()) {
                tPassword.setText(lteData.getApnPassword().replaceAll(".", "*"));
            }
            tPassword.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            items.add(tPassword);

            tAuthenticationType = new EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_lte_camera_apn_settings_label_authentication_type), null);
            tAuthenticationType.setText(lteData.getApnAuth().getString(getActivity()));
            tAuthenticationType.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            items.add(tAuthenticationType);

            // The network lock row is added only when the model has permissions and the
            // connectivity option for the current carrier firmware allows MEP lock.
            DevicePermissions permissions = DevicePermissions.getPermissions(camera.getModelId());
            DevicePermissions.Connectivity connectivity = null;
            if (permissions != null) {
                connectivity = permissions.getLteConnectivityOption(lteData.getCarrierFw());
            }
            if (connectivity != null && connectivity.isMepLockAllowed()) {
                MEPStatus mepStatus = lteData.getMepStatus();
                mNetworkLock = new EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_lte_camera_apn_settings_subtitle_network_lock),
                        GoTextUtils.getMEPStatusString(getActivity(), mepStatus));
                // The arrow shows only when the status is locked, and onItemClick uses this arrow
                // to decide whether the row navigates.
                mNetworkLock.setArrowVisible(mepStatus == MEPStatus.locked);
                items.add(mNetworkLock);
            }
        }


        // The adapter is notified on the UI thread after the list has been refilled.
        getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = items.get(position);
        // Only the network lock row navigates, and only while its arrow shows a locked status;
        // other rows ignore taps.
        if (item.equals(mNetworkLock) && ((EntryItem) item).isArrowVisible()) {
            Bundle bundle = new Bundle(1);
            // The camera's unique id is passed under the BASESTATION key for the unlock screen.
            bundle.putString("com.lansalor.app.BASESTATION", this.camera.getUniqueId());

            startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsMEPUnlockFragment.class));
        }
    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Only notifications whose device unique id matches this camera trigger a refresh, which
        // runs on the UI thread.
        if (notification.getSmartDevice() != null
                && notification.getSmartDevice().getUniqueId().equals(this.camera.getUniqueId())) {
            getActivity().runOnUiThread(this::refresh);
        }
    }
}
