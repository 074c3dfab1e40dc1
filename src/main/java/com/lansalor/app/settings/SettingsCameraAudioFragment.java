/*
 * Shows the audio settings of one camera as a list of switches and a volume slider, and sends each
 * change the user makes to the camera. onCreateView finds the camera by the unique ID in the
 * fragment arguments, builds the rows with one of two builders chosen by
 * VuezoneModel.getSupportsMultiLocation(), and registers this fragment as the adapter's switch and
 * seek-bar listener. Each click or slider move writes into mCachedSettings, and saveCameraSettings
 * turns that cache into a JSON properties request through the camera's firmware API. A successful
 * reply clears the cache and, when it names the same device, copies its properties into the camera
 * object; device notifications close the screen once the camera is no longer available.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens to its own adapter, so every row event arrives in onSwitchClick or
 * onSeekBarChanged below.
 */
public class SettingsCameraAudioFragment extends SettingsBaseFragment implements ISeekBarChangedListener, ISwitchClicked {

    /**
     * Holds changes the camera has not yet confirmed. The row builders prefer these values over
     * the camera properties, and the cache is cleared on a successful reply and in onDestroy.
     */
    CachedSettings mCachedSettings = new CachedSettings();
    /**
     * Set in onCreateView from the argument ID. The rest of the fragment assumes it is non-null.
     */
    CameraInfo camera;

    /**
     * Row references are kept so onSwitchClick can tell which switch fired. A row left null
     * because the camera lacks that capability never matches a clicked switch.
     */
    EntryItemSwitch itemSwitchSpeaker;
    EntryItemSwitch itemSwitchReduceWindNoise;
    EntryItemSwitch itemSwitchMicrophone;
    EntryItemSwitch itemSwitchBootChime;
    /**
     * Present in the list only while the speaker switch is on. onSwitchClick builds a fresh one
     * each time the speaker is turned back on.
     */
    EntryItemSeekBar itemSeekBarVolume;
    EntryAdapter adapter;
    /**
     * The same list object is handed to the adapter, so adding or removing the volume row here and
     * then calling notifyDataSetChanged updates the screen.
     */
    ArrayList<Item> items;


    public SettingsCameraAudioFragment() {
        super(R.layout.settings_arloq_audio_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        AppSingleton.getInstance().sendViewGA("DeviceSettings_AudioSettings");

        // getArguments() must be non-null and carry this key, otherwise the lookup below has
        // nothing to find.
        final String uniqueID = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        camera = DeviceUtils.getInstance().getCameraByUniqueId(uniqueID);

        CameraInfo.PropertiesData properties = camera.getPropertiesData();
        DeviceCapabilities capabilities = camera.getDeviceCapabilities();

        // Both builders produce the same switches in the same order. The multi-location one adds
        // separator rows and a differently labelled volume slider.
        if (VuezoneModel.getSupportsMultiLocation()) {
            items = createSettingItemsForApp4(properties, capabilities);
        } else {
            items = createSettingItems(properties, capabilities);
        }

        ListView listView = (ListView) view.findViewById(R.id.settings_arloq_audio_listview);
        // Spacing between groups comes from SeparatorItem rows in the multi-location list, so the
        // ListView's own dividers are hidden.
        listView.setDividerHeight(0);
        adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnSwitchClickedListener(this);
        adapter.setOnSeekBarChangedListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Row order is wind noise, microphone, boot chime (LTE cameras only), speaker, then volume.
     * The audio rows appear only when the capabilities report audio.
     */
    private ArrayList<Item> createSettingItems(CameraInfo.PropertiesData properties, DeviceCapabilities capabilities){
        ArrayList<Item> items = new ArrayList<>();

        if(capabilities.hasWindNoiseReduction()) {
            itemSwitchReduceWindNoise = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_reduce_wind_noise), null);
            itemSwitchReduceWindNoise.setSwitchOn(properties.isReduceWindNoiseEnabled());
            items.add(itemSwitchReduceWindNoise);
        }


        if (capabilities.hasAudio()) {
            itemSwitchMicrophone = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_microphone), null);
            // A cached value wins over the properties, so a rebuilt view shows a change that is
            // still pending. For example, a microphone just switched off shows off even while the
            // properties still report it unmuted.
            if (mCachedSettings.containsBoolean(CACHED_SETTING.mic)) {
                itemSwitchMicrophone.setSwitchOn(mCachedSettings.getBoolean(CACHED_SETTING.mic));
            } else {
                // The property is a mute flag and the switch means enabled, so the value is
                // inverted: isMicMute() true gives a switch that is off.
                itemSwitchMicrophone.setSwitchOn(!properties.isMicMute());
            }
            items.add(itemSwitchMicrophone);

            if(DeviceModelUtils.isLte(camera)) {
                itemSwitchBootChime = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_audio_label_boot_chime), null);
                if (mCachedSettings.containsBoolean(CACHED_SETTING.bootChime)) {
                    itemSwitchBootChime.setSwitchOn(mCachedSettings.getBoolean(CACHED_SETTING.bootChime));
                } else {
                    itemSwitchBootChime.setSwitchOn(properties.isBootChimeEnabled());
                }
                items.add(itemSwitchBootChime);
            }

            itemSwitchSpeaker = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_speaker), null);
            if (mCachedSettings.containsBoolean(CACHED_SETTING.speaker)) {
                itemSwitchSpeaker.setSwitchOn(mCachedSettings.getBoolean(CACHED_SETTING.speaker));
            } else {
                itemSwitchSpeaker.setSwitchOn(!properties.isSpeakerMute());
            }
            items.add(itemSwitchSpeaker);

            // The volume row starts from the property volume, not from any cached volume.
            if (itemSwitchSpeaker.isSwitchOn()) {

                int speakerVolume = properties.getSpeakerVolume();
                itemSeekBarVolume = createItemSeekBarVolumeForApp3(speakerVolume);
                items.add(itemSeekBarVolume);
            }

        }
        return items;
    }

    /**
     * Same rows and rules as createSettingItems. Here each group is preceded by a separator, the
     * switches use the one-argument constructor, and the slider comes from
     * createItemSeekBarVolumeForApp4.
     */
    private ArrayList<Item> createSettingItemsForApp4(CameraInfo.PropertiesData properties, DeviceCapabilities capabilities){
        ArrayList<Item> items = new ArrayList<>();

        if(capabilities.hasWindNoiseReduction()) {
            items.add(createSeparatorItem());
            itemSwitchReduceWindNoise = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_reduce_wind_noise));
            itemSwitchReduceWindNoise.setSwitchOn(properties.isReduceWindNoiseEnabled());
            items.add(itemSwitchReduceWindNoise);
        }


        if (capabilities.hasAudio()) {
            items.add(createSeparatorItem());
            itemSwitchMicrophone = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_microphone));
            if (mCachedSettings.containsBoolean(CACHED_SETTING.mic)) {
                itemSwitchMicrophone.setSwitchOn(mCachedSettings.getBoolean(CACHED_SETTING.mic));
            } else {
                itemSwitchMicrophone.setSwitchOn(!properties.isMicMute());
            }
            items.add(itemSwitchMicrophone);

            // This separator precedes the speaker row whether or not the boot chime row is added.
            items.add(createSeparatorItem());
            if(DeviceModelUtils.isLte(camera)) {
                itemSwitchBootChime = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_audio_label_boot_chime));
                if (mCachedSettings.containsBoolean(CACHED_SETTING.bootChime)) {
                    itemSwitchBootChime.setSwitchOn(mCachedSettings.getBoolean(CACHED_SETTING.bootChime));
                } else {
                    itemSwitchBootChime.setSwitchOn(properties.isBootChimeEnabled());
                }
                items.add(itemSwitchBootChime);
            }

            itemSwitchSpeaker = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_speaker));
            if (mCachedSettings.containsBoolean(CACHED_SETTING.speaker)) {
                itemSwitchSpeaker.setSwitchOn(mCachedSettings.getBoolean(CACHED_SETTING.speaker));
            } else {
                itemSwitchSpeaker.setSwitchOn(!properties.isSpeakerMute());
            }
            items.add(itemSwitchSpeaker);

            if (itemSwitchSpeaker.isSwitchOn()) {

                int speakerVolume = properties.getSpeakerVolume();
                itemSeekBarVolume = createItemSeekBarVolumeForApp4(speakerVolume);
                items.add(itemSeekBarVolume);
            }

        }
        return items;
    }

    /**
     * Slider range is 0 to 100. The text below it comes from the center, left and right labels set
     * in the seek-bar settings object.
     */
    private EntryItemSeekBar createItemSeekBarVolumeForApp4(int speakerVolume) {
        EntryItemSeekBar itemSeekBarVolume = new EntryItemSeekBar(
                getString(com.lansalor.commonresources.R.string.a4260a43f8d73d7803d8aae4cb77720b3),
                null,
                speakerVolume,
                0,
                100);
        EntryItemSeekBarSettings seekBarSettings = new EntryItemSeekBarSettings(true,false);
        seekBarSettings.setCenterLabel(getResourceString(R.string.camera_settings_label_speaker_volume));
        seekBarSettings.setLeftLabel(getResourceString(R.string.how_loud_siren_to_be_low));
        seekBarSettings.setRightLabel(getResourceString(R.string.how_loud_siren_to_be_high));
        itemSeekBarVolume.applySettings(seekBarSettings);
        return itemSeekBarVolume;
    }

    /**
     * Slider range is 0 to 100, and the stringifier shows the value as a percentage. A value of 40
     * is shown as "40%".
     */
    private EntryItemSeekBar createItemSeekBarVolumeForApp3(int speakerVolume) {
        EntryItemSeekBar itemSeekBarVolume = new EntryItemSeekBar(
                getString(com.lansalor.commonresources.R.string.camera_settings_label_speaker_volume),
                null,
                speakerVolume,
                0,
                100);
        itemSeekBarVolume.setStringifier(seekBarValue -> seekBarValue + "%");
        return itemSeekBarVolume;
    }


    /**
     * Separator rows are 20 high and take their colour from a theme attribute, so they follow the
     * current theme.
     */
    private SeparatorItem createSeparatorItem() {
        SeparatorItem seperator = new SeparatorItem();
        seperator.setHeightSeparator(20);
        seperator.setSectionColor(AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground));
        return seperator;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolBar) {
        super.initArloToolBar(arloToolBar);
        arloToolBar.setTitle(com.lansalor.commonresources.R.string.system_settings_label_audio_settings);
    }

    /**
     * When nothing is cached, no request is sent and no progress is shown. Otherwise every pending
     * value goes out in one request under a new transaction ID.
     */
    private void saveCameraSettings() {
        if (mCachedSettings.isEmpty()) {
            return;
        }
        try {
            getProgressDialogManager().showProgress();
            ArloContext arloContext = ArloContext.withNewTransId();

            // The request body is built by getNewCameraSettings. A JSONException thrown there is
            // caught by the outer catch, which hides the progress again.
            DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraProperties(getNewCameraSettings(), arloContext.getTransactionId(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // The cache is cleared before the reply is parsed, so even a rejected or
                    // mismatched reply drops the pending values.
                    clearCachedSettings();
                    try {
                        String actionStr = result.getString("action");
                        if (new DeviceActionAdapter().convert(actionStr) == DeviceAction.Is.INSTANCE) {
                            String resource = result.getString("resource");
                            // The camera ID is the text after the first "/" in the resource:
                            // "cameras/ABC" gives "ABC". With no slash, indexOf returns -1, so the
                            // whole string is compared.
                            String cameraID = resource.substring(resource.indexOf("/") + 1);
                            if (!cameraID.equals(camera.getDeviceId())) {
                                ArloLog.w(TAG_LOG, "Response camera ID doesn't match requested");
                                new OperationFaliedErrorAlertCreator(result.toString(2),getContext()).createAndShowAlert(getActivity());
                            }
                            else {
                                // Properties in the reply are optional. When present, they update
                                // the camera object, so later reads such as getSpeakerVolume()
                                // return the confirmed values.
                                if (result.has("properties")) {
                                    JSONObject properties_json = result.getJSONObject("properties");
                                    camera.parsePropertiesJsonObject(properties_json);
                                }
                            }
                        } else {
                            ArloLog.w(TAG_LOG, "Response action is not type is");
                            new OperationFaliedErrorAlertCreator(result.toString(2),getContext()).createAndShowAlert(getActivity());
                        }
                    } catch (Throwable e) {
                        try {
                            ArloLog.e(TAG_LOG, "Mode parsing failed",e);
                            new OperationFaliedErrorAlertCreator(result.toString(2),getContext()).createAndShowAlert(getActivity());
                            getProgressDialogManager().hideProgress();
                            return;
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                        getProgressDialogManager().hideProgress();
                    }
                    getProgressDialogManager().hideProgress();
                }

                @Override
                public void onError(DeviceMessengerException e) {
                    getProgressDialogManager().hideProgress();
                    // A timeout gets the no-response message. Any other messenger error gets the
                    // generic try-again message.
                    VuezoneModel.reportUIError(null, CommonFlowBaseFragment.getResourceString(DeviceMessengerExceptionUtils.isTimeout(e) ? R.string.status_timeout_no_response : R.string.error_try_again));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            getProgressDialogManager().hideProgress();
        }

    }

    /**
     * Only keys present in the cache are written. For example, speaker off with volume 60 cached
     * gives {"speaker":{"mute":true,"volume":60}}. The mic entry always reads micVolume, which
     * onSwitchClick stores together with the mic flag.
     */
    JSONObject getNewCameraSettings() throws JSONException {
        JSONObject newSettings = new JSONObject();
        if (mCachedSettings.containsBoolean(CACHED_SETTING.mic)) {
            JSONObject mic = new JSONObject();
            mic.put("mute", !mCachedSettings.getBoolean(CACHED_SETTING.mic));
            mic.put("volume", mCachedSettings.getInteger(CACHED_SETTING.micVolume));
            newSettings.put("mic", mic);
        }
        // The speaker object is sent when either the on/off flag or the volume is cached, and each
        // of its two keys is included only when cached.
        if (mCachedSettings.containsBoolean(CACHED_SETTING.speaker) || mCachedSettings.containsInteger(CACHED_SETTING.volume)) {
            JSONObject speaker = new JSONObject();
            if (mCachedSettings.containsBoolean(CACHED_SETTING.speaker)) {
                speaker.put("mute", !mCachedSettings.getBoolean(CACHED_SETTING.speaker));
            }
            if (mCachedSettings.containsInteger(CACHED_SETTING.volume)) {
                speaker.put("volume", mCachedSettings.getInteger(CACHED_SETTING.volume));
            }
            newSettings.put("speaker", speaker);
        }

        if (mCachedSettings.containsBoolean(CACHED_SETTING.bootChime)) {
            newSettings.put("bootChime", mCachedSettings.getBoolean(CACHED_SETTING.bootChime));
        }
        if (mCachedSettings.containsBoolean(CACHED_SETTING.reduceWindNoise)) {
            newSettings.put("reduceWindNoiseEnable", mCachedSettings.getBoolean(CACHED_SETTING.reduceWindNoise));
        }
        return newSettings;
    }

    @Override
    public void onSwitchClick(EntryItemSwitch itemSwitch) {
        if (itemSwitch.equals(itemSwitchSpeaker)) {
            AppSingleton.getInstance().sendEventGA("DeviceSettings_AudioSettings", "Speaker", null);

            // When the speaker is turned on, a new volume row is built from the camera's property
            // volume and appended. The speaker row is the last switch, so the slider lands
            // directly below it.
            if (itemSwitchSpeaker.isSwitchOn()) {
                int speakerVolume = camera.getPropertiesData().getSpeakerVolume();
                if (VuezoneModel.getSupportsMultiLocation()) {
                    itemSeekBarVolume = createItemSeekBarVolumeForApp4(speakerVolume);
                } else {
                    itemSeekBarVolume = createItemSeekBarVolumeForApp3(speakerVolume);
                }
                items.add(itemSeekBarVolume);
            } else {
                // The row is removed by its index in the list. itemSeekBarVolume stays set after
                // removal, so it still points at the detached row.
                if (itemSeekBarVolume != null) {
                    items.remove(items.indexOf(itemSeekBarVolume));
                }
            }

            mCachedSettings.putSetting(CACHED_SETTING.speaker, itemSwitchSpeaker.isSwitchOn());
            // The volume sent here is the camera's property value, not the slider's. Toggling the
            // speaker therefore also resends the last confirmed volume.
            mCachedSettings.putSetting(CACHED_SETTING.volume, camera.getPropertiesData().getSpeakerVolume());
            saveCameraSettings();
        } else if (itemSwitch.equals(itemSwitchMicrophone)) {
            AppSingleton.getInstance().sendEventGA("DeviceSettings_AudioSettings", "Microphone", null);
            // The microphone volume is cached alongside the flag because getNewCameraSettings
            // always writes a volume in the mic object.
            mCachedSettings.putSetting(CACHED_SETTING.micVolume, camera.getPropertiesData().getMicVolume());
            mCachedSettings.putSetting(CACHED_SETTING.mic, itemSwitchMicrophone.isSwitchOn());
            saveCameraSettings();

        } else if (itemSwitch.equals(itemSwitchBootChime)) {
            AppSingleton.getInstance().sendEventGA("DeviceSettings_AudioSettings", "BootChime", null);
            mCachedSettings.putSetting(CACHED_SETTING.bootChime, itemSwitchBootChime.isSwitchOn());
            saveCameraSettings();

        } else if (itemSwitch.equals(itemSwitchReduceWindNoise)) {
            mCachedSettings.putSetting(CACHED_SETTING.reduceWindNoise, itemSwitchReduceWindNoise.isSwitchOn());
            saveCameraSettings();

        }
        // Refreshes the list after a volume row is added or removed, and redraws the switch
        // states.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSeekBarChanged(EntryItemSeekBar seekBar) {
        // The check is by reference, so only the current slider row counts. The speaker state is
        // cached with the volume, so the request carries both.
        if (seekBar == itemSeekBarVolume) {
            AppSingleton.getInstance().sendEventGA("DeviceSettings_AudioSettings", "SpeakerVolume", null);
            mCachedSettings.putSetting(CACHED_SETTING.speaker, itemSwitchSpeaker.isSwitchOn());
            mCachedSettings.putSetting(CACHED_SETTING.volume, seekBar.getValue());
            saveCameraSettings();

        }
    }


    @Override
    public void onNotification(IBSNotification notif) {
        try {
            // Reacts to any camera transaction event, or to an event for this camera, by reading
            // this camera's connection state. Any state other than available closes the screen.
            if ((notif.isTransactionSse() && notif.getResourceType() == DeviceResource.Cameras.INSTANCE) || (notif.getSmartDevice() != null && notif.getSmartDevice().getUniqueId().equals(camera.getUniqueId()))) {
                boolean isUnavailable = camera.getPropertiesData().getConnectionState() != IBSNotification.ConnectionState.available;
                if (isUnavailable) {
                    delayedFinish();
                    return;
                }
            }

        } catch (Exception e) {
            // Exceptions such as a missing smart-device ID are logged and the notification is
            // ignored.
            ArloLog.e(TAG_LOG, "Exception caught in onNotification(): ",e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending changes are dropped when the fragment is destroyed, so they are not sent later.
        clearCachedSettings();
    }

    private void clearCachedSettings() {
        mCachedSettings.clear();
    }
}
