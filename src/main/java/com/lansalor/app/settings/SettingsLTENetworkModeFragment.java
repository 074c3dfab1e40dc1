/*
 * Shows an LTE network mode picker for one camera and sends the chosen mode to the device on save.
 * onCreateView finds the camera and calls refresh, which builds three radio rows in a fixed order,
 * with the selection taken from the parent base station's LTE data. Taps on a row or on its radio
 * store a mode string in mCachedSettings and move the selection. The toolbar save action calls
 * saveCameraSettings, which either leaves at once or sends getNewCameraSettings through the
 * firmware API and finishes on an accepted reply. isFinishing is shared so the screen is left only
 * once, and SSE notifications also close it when the camera stops being available.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.LteNetworkMode;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera/Virtual Basestation Settings: LTE configuration
 */

public class SettingsLTENetworkModeFragment extends SettingsBaseFragment implements IRadioClickedListener, AdapterView.OnItemClickListener
{
    /**
     * list items for lte network mode entries.
     */
    ArrayList<Item> items;

    /**
     * listview adapter for lte network mode entries
     */
    EntryAdapter adapter;

    /**
     * entry that represents auto selection
     */
    EntryItemRadio itemRadioAuto;

    /**
     * entry that represents lte selection
     */
    EntryItemRadio itemRadioLteOnly;

    /**
     * entry that represents hspa selection
     */
    EntryItemRadio itemRadioWcdmaOnly;

    /**
     * camera object.
     */
    CameraInfo camera;

    /**
     * Holds the network mode the user picked but has not saved yet, under
     * CACHED_SETTING.networkMode, as one of "auto", "lteOnly" or "wcdmaOnly"; it is read by
     * refresh and getNewCameraSettings and cleared in onDestroy.
     */
    private CachedSettings mCachedSettings = new CachedSettings();

    /**
     * Set once the screen has begun to leave, by a save with finish true or by the first path that
     * reaches onBack or delayedFinish; later save paths check it so the screen is not closed
     * twice.
     */
    private Boolean isFinishing = false;

    public SettingsLTENetworkModeFragment() {
        super(R.layout.settings_lte_network_mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The camera is resolved from the unique id passed in the fragment arguments; the rest of
        // the screen dereferences camera without a null check, so that id must match a known
        // camera.
        camera = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        items = new ArrayList<>();
        ListView settingsLteNetworkModeListView = (ListView)rootView.findViewById(R.id.settings_lte_network_mode_listview);
        adapter = new EntryAdapter(getContext(), items);
        adapter.setOnRadioClickedListener(this);
        settingsLteNetworkModeListView.setAdapter(adapter);

        settingsLteNetworkModeListView.setOnItemClickListener(this);

        // The list is filled only after the adapter is attached, so notifyDataSetChanged in
        // refresh reaches the ListView.
        refresh();

        return rootView;
    }

    /**
     * Rebuilds the three radio rows from scratch. Their order (auto, lteOnly, wcdmaOnly) must
     * match the positions 0, 1 and 2 that onItemClick relies on, so reordering the adds here
     * changes what each row saves.
     */
    private void refresh() {
        items.clear();
        itemRadioAuto = new EntryItemRadio(getResourceString(com.lansalor.commonresources.R.string.system_settings_lte_camera_network_mode_label_auto), null);
        itemRadioAuto.setClickable(true);
        itemRadioAuto.setCustomLayout(true);
        itemRadioAuto.setCustomLayoutResource(R.layout.list_item_entry);
        // A cached choice takes precedence over the device value, and the match ignores case, so a
        // cached "LTEONLY" selects only the LTE row. A cached string that matches none of the
        // three leaves every row unselected. With no cache, each row is selected when the base
        // station reports the matching LteNetworkMode.
        if (mCachedSettings.containsString(CACHED_SETTING.networkMode)) {
            if (mCachedSettings.getString(CACHED_SETTING.networkMode).equalsIgnoreCase("auto"))
                itemRadioAuto.setSelected(true);
            else
                itemRadioAuto.setSelected(false);
        }
        else
            itemRadioAuto.setSelected(camera.getParentBasestation().getLteData().getNetworkMode() ==
                    LteNetworkMode.AUTO);
        items.add(itemRadioAuto);

        itemRadioLteOnly = new EntryItemRadio(getResourceString(com.lansalor.commonresources.R.string.system_settings_lte_camera_network_mode_label_lte), null);
        itemRadioLteOnly.setClickable(true);
        itemRadioLteOnly.setCustomLayout(true);
        itemRadioLteOnly.setCustomLayoutResource(R.layout.list_item_entry);
        if (mCachedSettings.containsString(CACHED_SETTING.networkMode)) {
            if (mCachedSettings.getString(CACHED_SETTING.networkMode).equalsIgnoreCase("lteOnly"))
                itemRadioLteOnly.setSelected(true);
            else
                itemRadioLteOnly.setSelected(false);
        }
        else
            itemRadioLteOnly.setSelected(camera.getParentBasestation().getLteData().getNetworkMode() ==
                    LteNetworkMode.LTE_ONLY);
        items.add(itemRadioLteOnly);

        itemRadioWcdmaOnly = new EntryItemRadio(getResourceString(com.lansalor.commonresources.R.string.system_settings_lte_camera_network_mode_label_hspa), null);
        itemRadioWcdmaOnly.setClickable(true);
        itemRadioWcdmaOnly.setCustomLayout(true);
        itemRadioWcdmaOnly.setCustomLayoutResource(R.layout.list_item_entry);
        if (mCachedSettings.containsString(CACHED_SETTING.networkMode)) {
            if (mCachedSettings.getString(CACHED_SETTING.networkMode).equalsIgnoreCase("wcdmaOnly"))
                itemRadioWcdmaOnly.setSelected(true);
            else
                itemRadioWcdmaOnly.setSelected(false);
        }
        else
            itemRadioWcdmaOnly.setSelected(camera.getParentBasestation().getLteData().getNetworkMode() ==
                LteNetworkMode.WCDMA_ONLY);
        items.add(itemRadioWcdmaOnly);

        // Lets the ListView redraw after the items list is refilled.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);
        // The save button never requests a finish itself, so leaving the screen depends on the
        // cache check or on the device's reply.
        toolbar.showActionButton(getSaveString(), () -> {
            saveCameraSettings(false);
        });
    }

    /**
     * With nothing cached there is nothing to send, so the screen just leaves through onBack,
     * guarded so that this happens once. Otherwise it shows progress, sends the cached mode, and
     * waits for the callback, which hides progress on every outcome.
     */
    private void saveCameraSettings(boolean finish)
    {
        // A true finish argument is sticky; a later call with false cannot clear it.
        isFinishing = isFinishing || finish;

        if (mCachedSettings.isEmpty()) {
            synchronized (isFinishing) {
                if (isFinishing)
                    return;
                isFinishing = true;
            }
            onBack();
        } else {
            try {
                getProgressDialogManager().showProgress();
                // The firmware API is chosen per camera, and the payload only carries keys that
                // are cached, so an unchanged mode is not sent.
                DeviceFirmwareApiUtils.getFirmwareApi(camera).setLteCameraProperties(
                        getNewCameraSettings(), new DeviceMessageCallback() {
                            @Override
                            public void onSuccess(JSONObject responseObject) {
                                try {
                                    ArloLog.d(TAG_LOG, "APD - LTE JSON: " + responseObject.toString());
                                    String action = responseObject.getString("action");
                                    // Only a reply whose action converts to DeviceAction.Is counts
                                    // as applied. Its optional "properties" object is parsed into
                                    // the camera so local state follows the device, and then the
                                    // screen finishes unless it is already finishing.
                                    if (new DeviceActionAdapter().convert(action) == DeviceAction.Is.INSTANCE) {
                                        if (responseObject.has("properties")) {
                                            JSONObject properties = responseObject.getJSONObject("properties");
                                            camera.parsePropertiesJsonObject(properties);
                                        }
                                        synchronized (isFinishing) {
                                            if (isFinishing) {
                                                getProgressDialogManager().hideProgress();
                                                return;
                                            }
                                            isFinishing = true;
                                        }
                                        delayedFinish();
                                    } else {
                                        // Any other action is only logged; the screen stays open
                                        // and the progress dialog is hidden below.
                                        ArloLog.w(TAG_LOG, "Response action is not type is");
                                    }
                                } catch (Throwable throwable) {
                                    try {
                                        ArloLog.e(TAG_LOG, "Mode parsing failed", throwable);
                                        // A failure while reading the reply shows the raw
                                        // response, indented by 2 spaces, in an error alert. If
                                        // building that alert fails too, only the progress dialog
                                        // is hidden.
                                        new OperationFaliedErrorAlertCreator(responseObject.toString(2), getContext()).createAndShowAlert(getActivity());
                                        getProgressDialogManager().hideProgress();
                                        return;
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        getProgressDialogManager().hideProgress();
                                    }
                                }
                                // Reached after the success path and after an unmatched action, so
                                // the progress dialog does not stay up in either case.
                                getProgressDialogManager().hideProgress();
                            }

                            @Override
                            public void onError(DeviceMessengerException throwable) {
                                getProgressDialogManager().hideProgress();
                                // The exception message is shown when there is one; otherwise the
                                // generic try-again string is used. The screen stays open so the
                                // user can retry.
                                VuezoneModel.reportUIError(null, throwable.getMessage() != null ? throwable.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_try_again));
                            }
                        });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Covers failures before the callback is registered, such as building the JSON
                // payload, so progress does not remain visible.
                getProgressDialogManager().hideProgress();
            }
        }
    }

    /**
     * Builds the request body from the cache, for example {"networkMode":"wcdmaOnly"}; with no
     * cached mode it returns an empty object.
     */
    JSONObject getNewCameraSettings() throws JSONException
    {
        JSONObject settings = new JSONObject();

        if (mCachedSettings.containsString(CACHED_SETTING.networkMode))
            settings.put("networkMode", mCachedSettings.getString(CACHED_SETTING.networkMode));

        return settings;
    }

    /**
     * radio entry press actions will be notified in this method.
     * update radio entry selection, and cache the selected network mode.
     * @param entry entry that was clicked by the user.
     */
    @Override
    public void onRadioClick(EntryItemRadio entry) {
        ArloLog.d(TAG_LOG, "APD - onRadioClick called.");

        // Entries are matched against the three row fields, so an entry from an earlier refresh
        // that was replaced would match none of them. In that case nothing is cached and the
        // selection is unchanged.
        if(entry.equals(itemRadioAuto))
        {
            mCachedSettings.putSetting(CACHED_SETTING.networkMode, "auto");
            itemRadioAuto.setSelected(true);
            itemRadioLteOnly.setSelected(false);
            itemRadioWcdmaOnly.setSelected(false);
        }
        else if(entry.equals(itemRadioLteOnly))
        {
            mCachedSettings.putSetting(CACHED_SETTING.networkMode, "lteOnly");
            itemRadioAuto.setSelected(false);
            itemRadioLteOnly.setSelected(true);
            itemRadioWcdmaOnly.setSelected(false);
        }
        else if(entry.equals(itemRadioWcdmaOnly))
        {
            mCachedSettings.putSetting(CACHED_SETTING.networkMode, "wcdmaOnly");
            itemRadioAuto.setSelected(false);
            itemRadioLteOnly.setSelected(false);
            itemRadioWcdmaOnly.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * list item press actions will be notified in this method.
     * update radio entry selection, and cache the selected network mode.
     * @param parent parent
     * @param view view
     * @param position index of selection
     * @param id row id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the row position to the same mode strings as onRadioClick, so a tap anywhere on the
        // row acts like a tap on its radio; any other position changes nothing.
        if(position == 0)
        {
            mCachedSettings.putSetting(CACHED_SETTING.networkMode, "auto");
            itemRadioAuto.setSelected(true);
            itemRadioLteOnly.setSelected(false);
            itemRadioWcdmaOnly.setSelected(false);
        }
        else if(position == 1)
        {
            mCachedSettings.putSetting(CACHED_SETTING.networkMode, "lteOnly");
            itemRadioAuto.setSelected(false);
            itemRadioLteOnly.setSelected(true);
            itemRadioWcdmaOnly.setSelected(false);
        }
        else if(position == 2)
        {
            mCachedSettings.putSetting(CACHED_SETTING.networkMode, "wcdmaOnly");
            itemRadioAuto.setSelected(false);
            itemRadioLteOnly.setSelected(false);
            itemRadioWcdmaOnly.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * handle received SSE events
     * @param notification SSE event
     */
    @Override
    public void onNotification(IBSNotification notification)
     {
         try
         {
             // The event is ignored unless it is a transaction SSE for the Cameras resource or it
             // names this camera by unique id. A relevant event then closes the screen when the
             // camera's connection state is anything other than available.
             if((!notification.isTransactionSse() ||
                     notification.getResourceType() != DeviceResource.Cameras.INSTANCE) &&
                 (notification.getSmartDevice() == null ||
                     !notification.getSmartDevice().getUniqueId().equals(camera.getUniqueId())))
                 return;

             // This means camera is not available anymore
             if (camera.getPropertiesData().getConnectionState() != IBSNotification.ConnectionState.available)
                 delayedFinish();
         }
         catch (Exception e)
         {
             // Any exception, for example from a missing device or properties data, is logged
             // instead of being thrown into the notification dispatch.
             ArloLog.e(TAG_LOG, "Exception caught in onNotification(): ", e);
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending choice is dropped so that an unsaved mode does not remain in the cache.
        clearCachedSettings();
    }

    private void clearCachedSettings() {
        mCachedSettings.remove(CACHED_SETTING.networkMode);
    }
}
