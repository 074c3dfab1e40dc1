/*
 * Shows the doorbell's call settings as switches and saves changes. onCreateView resolves the
 * doorbell module and its capabilities from the fragment arguments. It then builds one of two item
 * layouts, depending on whether user locations are enabled. Speaker, mute and live feed states are
 * kept in local preferences, while the leave-message state comes from the module. Each switch
 * click writes the preferences and, when the leave-message switch exists, sends the voicemail flag
 * to the device firmware, refreshing when the request finishes.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDoorbellCallSettingsFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, ISwitchClicked {

    private static final String TAG = SettingsDoorbellCallSettingsFragment.class.getName();
    /**
     * Set only after the module lookup succeeds; the item builders read call settings from it.
     */
    private DeviceCapabilities mCapabilities = null;

    private ListView mListView = null;

    private DoorbellModule mDoorbellModule = null;

    private ArrayList<Item> mItems = new ArrayList<>();
    private EntryAdapter mAdapter = null;

    private EntryItemSwitch mLiveFeedSwitch = null;
    private EntryItemSwitch mSpeakerSwitch = null;
    private EntryItemSwitch mMuteSwitch = null;
    /**
     * Stays null when the doorbell has no voicemail setting, or in the locations layout when
     * voicemail is unavailable. refresh and setCallSettings skip voicemail work in that case.
     */
    private EntryItemSwitch mLeaveMessageSwitch = null;

    public SettingsDoorbellCallSettingsFragment() {
        super(R.layout.settings_doorbell_call_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = super.onCreateView(inflater, container, savedInstanceState);

        // The arguments must carry the unique ID; with no arguments, getArguments returns null and
        // this line throws.
        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        mDoorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(uniqueId, DoorbellModule.class);

        // On a missing module or missing capabilities, the screen schedules its own close and
        // returns the layout without an adapter, so no item is built.
        if (mDoorbellModule == null) {
            delayedFinish();
            return convertView;
        }

        mCapabilities = mDoorbellModule.getDeviceCapabilities();

        if (mCapabilities == null) {
            delayedFinish();
            return convertView;
        }

        DeviceCapabilities.CallSettings callSettings = mCapabilities.getCallSettings();
        mListView = convertView.findViewById(R.id.customize_listview);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        mAdapter = new EntryAdapter(getActivity(), mItems);
        mAdapter.setOnSwitchClickedListener(this);
        mListView.setAdapter(mAdapter);

        // Locations enabled selects the addItemsForApp4 layout; otherwise addItemsForApp3 is used.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            addItemsForApp4(callSettings);
        } else {
            addItemsForApp3(callSettings);
        }

        refresh();

        return convertView;
    }

    private void addItemsForApp3(DeviceCapabilities.CallSettings callSettings) {
        // mLiveFeedSwitch is only created in this layout, which is why setCallSettings checks it
        // for null.
        mLiveFeedSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.db_call_settings_label_live_feed), null);
        mLiveFeedSwitch.setEnabled(true);
        mLiveFeedSwitch.setDrawableId(R.drawable.ic_youtube_camera);

        mSpeakerSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.camera_settings_label_speaker), null);
        mSpeakerSwitch.setEnabled(true);
        mSpeakerSwitch.setDrawableId(R.drawable.btn_doorbell_speaker_on_ui_color_icon);
        mItems.add(mSpeakerSwitch);

        mMuteSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.db_call_settings_label_mute), null);
        mMuteSwitch.setEnabled(true);
        mMuteSwitch.setDrawableId(R.drawable.btn_doorbell_mute_on_ui_color_icon);

        mMuteSwitch.setDescription(getString(com.lansalor.commonresources.R.string.db_call_settings_label_info_customize_call_settings));
        mItems.add(mMuteSwitch);

        if (callSettings.hasVoiceMailSetting()) {
            mLeaveMessageSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.ad64a42539723623fbddeacbb5deb9e95), null);
            // Here the voicemail row is shown whenever the doorbell supports it, but is disabled
            // when isVoiceMailAvailable returns false.
            mLeaveMessageSwitch.setEnabled(isVoiceMailAvailable());
            mLeaveMessageSwitch.setDescription(getString(com.lansalor.commonresources.R.string.a6bd7d4bc8eb2f16d3c92dc9f8691d854));
            mItems.add(mLeaveMessageSwitch);
        }

        // Each switch starts from the stored preference, with the capability value passed to the
        // preference getter. The leave-message switch is instead set from the module in refresh.
        mLiveFeedSwitch.setSwitchOn(PreferencesManagerProvider.getPreferencesManager().getCallSettingsLiveFeed(callSettings.isLiveFeed()));
        mSpeakerSwitch.setSwitchOn(PreferencesManagerProvider.getPreferencesManager().getCallSettingsSpeaker(callSettings.isSpeaker()));
        mMuteSwitch.setSwitchOn(PreferencesManagerProvider.getPreferencesManager().getCallSettingsMute(callSettings.isMute()));
    }

    private void addItemsForApp4(DeviceCapabilities.CallSettings callSettings) {
        mSpeakerSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.ade65bd3de9f5fa92377324f5c660d50c));
        mSpeakerSwitch.setEnabled(true);
        // In this layout each switch's state is set right after it is created. There is no live
        // feed switch, so mLiveFeedSwitch stays null.
        mSpeakerSwitch.setSwitchOn(PreferencesManagerProvider.getPreferencesManager().getCallSettingsSpeaker(callSettings.isSpeaker()));
        mItems.add(mSpeakerSwitch);

        mMuteSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.a36c6553cfd26dc9e45e73f92be3f3405));
        mMuteSwitch.setEnabled(true);
        mMuteSwitch.setSwitchOn(PreferencesManagerProvider.getPreferencesManager().getCallSettingsMute(callSettings.isMute()));
        mMuteSwitch.setDescription(getString(com.lansalor.commonresources.R.string.db_call_settings_label_info_customize_call_settings));
        mItems.add(mMuteSwitch);

        // Unlike addItemsForApp3, the voicemail row and a separator of height 20 above it are
        // added only when voicemail is both supported and available.
        if (callSettings.hasVoiceMailSetting() && isVoiceMailAvailable()) {
            SeparatorItem voiceMailSeparator = new SeparatorItem();
            voiceMailSeparator.setHeightSeparator(20);
            mItems.add(voiceMailSeparator);

            mLeaveMessageSwitch = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.aa338e9c4581e00cbbe2435925bf121f2));
            mLeaveMessageSwitch.setTitleMultiline(true);
            mLeaveMessageSwitch.setDescription(getString(com.lansalor.commonresources.R.string.ad1df4388d8ec8d95782fbd101750bc5f));
            mItems.add(mLeaveMessageSwitch);
        }
    }

    /**
     * True when the doorbell is found and either needs no smart entitlement or ArloSmartUtils
     * reports voicemail available for it. False when the device lookup fails.
     */
    private boolean isVoiceMailAvailable() {
        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        ArloSmartDevice arloSmartDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, new Class[]{DoorbellModule.class});
        return arloSmartDevice != null && (!DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(arloSmartDevice)
                || ArloSmartUtils.isVoicemailAvailable(arloSmartDevice));
    }

    /**
     * Only the leave-message switch is re-read here, from the module's current voiceMailEnabled
     * value; the other switches keep their current state.
     */
    private void refresh() {
        if (mLeaveMessageSwitch != null) {
            mLeaveMessageSwitch.setSwitchOn(mDoorbellModule.getVoiceMailEnabled());
        }
        // Also runs after each voicemail request, so the list redraws with the module value.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        // Any switch click saves every switch, not only the one clicked.
        setCallSettings();
    }

    private void setCallSettings() {
        if (mLiveFeedSwitch != null) {
            PreferencesManagerProvider.getPreferencesManager().setCallSettingsLiveFeed(mLiveFeedSwitch.isSwitchOn());
        }
        // Speaker and mute switches exist in both layouts, so they are written without a null
        // check.
        PreferencesManagerProvider.getPreferencesManager().setCallSettingsSpeaker(mSpeakerSwitch.isSwitchOn());
        PreferencesManagerProvider.getPreferencesManager().setCallSettingsMute(mMuteSwitch.isSwitchOn());

        // The voicemail flag is sent whenever this switch exists, so toggling speaker or mute also
        // triggers a device request and its progress dialog.
        if (mLeaveMessageSwitch != null) {
            setVoiceMail();
        }
    }

    private void setVoiceMail() {
        try {
            JSONObject properties = new JSONObject();
            // The request body is a single property, e.g. {"voiceMailEnabled":true} when the
            // switch is on.
            properties.put("voiceMailEnabled", mLeaveMessageSwitch.isSwitchOn());

            // The progress dialog is hidden again in both onSuccess and onError.
            getProgressDialogManager().showProgress();
            DeviceFirmwareApiUtils.getFirmwareApi(mDoorbellModule).setDoorbell(properties, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // The module is updated only if the response carries a properties object;
                        // otherwise refresh shows the module's previous value.
                        if (data.has("properties")) {
                            mDoorbellModule.parsePropertiesJsonObject(data.getJSONObject("properties"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getProgressDialogManager().hideProgress();
                    // Callbacks can arrive after the fragment is detached, so refresh is posted
                    // only while it is still added to its activity.
                    if (isAdded()) {
                        getActivity().runOnUiThread(SettingsDoorbellCallSettingsFragment.this::refresh);
                    }
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    getProgressDialogManager().hideProgress();
                    // Falls back to the generic try-again string when the error has no message.
                    VuezoneModel.reportUIError(null, error.getMessage() != null ? error.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_try_again));
                    if (isAdded()) {
                        // The module was not updated, so refreshing resets the switch to the
                        // module's last known voicemail state. For example, a switch the user just
                        // turned on flips back to off.
                        getActivity().runOnUiThread(SettingsDoorbellCallSettingsFragment.this::refresh);
                    }
                }
            });
        } catch (JSONException e) {
            // No request is sent and no progress is shown when the body can't be built, because
            // showProgress comes after the put.
            ArloLog.e(TAG, "Failed to build message. ", e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Do nothing.
    }
}
