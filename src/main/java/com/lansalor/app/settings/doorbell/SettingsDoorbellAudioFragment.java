/*
 * Shows and sets a doorbell's speaker volume with a seek bar. onCreateView resolves the device
 * from the unique id in the arguments and closes the screen if none is found. Otherwise it sizes
 * the bar from the device capabilities, fills in the min and max labels, and starts the bar at the
 * doorbell module's stored volume. Dragging updates mVolumeLevel and the label live. Only
 * releasing the bar calls setVolumeLevel, which sends one volume command to the firmware API
 * behind a progress dialog and, on success, folds the returned properties back into the doorbell
 * module.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lansalor.app.R;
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
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDoorbellAudioFragment extends SettingsBaseFragment {
    private static final String TAG = SettingsDoorbellAudioFragment.class.getName();

    private ArloSmartDevice mArloSmartDevice;
    private DeviceCapabilities mCapabilities = null;
    private DoorbellModule mDoorbellModule;


    private SeekBar mSeekBar;
    private ArloTextView mVolumeLevelTextView;
    private ArloTextView mMinValue;
    private ArloTextView mMaxValue;

    /**
     * Mirrors the bar on every change; setVolumeLevel sends whatever value it holds when the drag
     * ends.
     */
    private int mVolumeLevel = 0;
    private int DEFAULT_MAX_LEVEL = 100;

    public SettingsDoorbellAudioFragment() {
        super(R.layout.settings_doorbell_audio);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        String uniqueId = args.getString("com.lansalor.app.UNIQUE_ID");
        mArloSmartDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, new Class[]{DoorbellModule.class});
        // With no device found, the screen finishes and the inflated view is returned without
        // wiring any controls.
        if (mArloSmartDevice == null) {
            delayedFinish();
            return contentView;
        }

        mDoorbellModule = mArloSmartDevice.getDoorbellModule();
        mCapabilities = mArloSmartDevice.getDeviceCapabilities();
        mSeekBar = (SeekBar) contentView.findViewById(R.id.settings_doorbell_audio_seekbar);
        mVolumeLevelTextView = (ArloTextView) contentView.findViewById(R.id.speaker_volume_level_textview);
        mMinValue = contentView.findViewById(R.id.volume_min_textview);
        mMaxValue = contentView.findViewById(R.id.volume_max_textview);

        if (mCapabilities == null) {
            mVolumeLevel = DEFAULT_MAX_LEVEL;
        } else {
            // The bar's minimum stays at 0, so the capability's max sets the range; for example, a
            // max of 100 gives positions 0 to 100.
            mSeekBar.setMax(mCapabilities.getSpeakerVolume().getMax());
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires when setProgress below changes the position, not only on user
                // drags.
                mVolumeLevel = progress;
                mVolumeLevelTextView.setText(getContext().getString(R.string.sensor_label_humidity_value, String.valueOf(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending only on release means one command per drag instead of one per step.
                setVolumeLevel();
            }
        });

        if(mCapabilities != null){
            ArloLog.d(TAG, "Speaker min " + mCapabilities.getSpeakerVolume().getMin()
                    + ", max " + mCapabilities.getSpeakerVolume().getMax(), true);
            mMinValue.setText(getContext().getString(R.string.sensor_label_humidity_value, String.valueOf(mCapabilities.getSpeakerVolume().getMin())));
            mMaxValue.setText(getContext().getString(R.string.sensor_label_humidity_value, String.valueOf(mCapabilities.getSpeakerVolume().getMax())));
        }

        mVolumeLevel = mDoorbellModule.getSpeakerVolume();
        mSeekBar.setProgress(mVolumeLevel);
        // The label is set directly because setProgress calls the listener only when the position
        // actually changes, as with a stored volume of 0 on a fresh bar.
        mVolumeLevelTextView.setText(getContext().getString(R.string.sensor_label_humidity_value, String.valueOf(mVolumeLevel)));

        ArloLog.d(TAG_LOG, "Doorbell " + mArloSmartDevice.getDeviceId() + ", speaker volume "
                + mVolumeLevel, true);

        return contentView;
    }


    private void setVolumeLevel(){

        JSONObject data;
        try {
            data = new JSONObject();
            // Mute is always sent as false alongside the chosen volume.
            data.put("mute", false);
            data.put("volume", mVolumeLevel);

            JSONObject properties = new JSONObject();
            // Payload shape for a volume of 40: {"speaker": {"mute": false, "volume": 40}}.
            properties.put("speaker", data);

            getProgressDialogManager().showProgress();

            DeviceFirmwareApiUtils.getFirmwareApi(mArloSmartDevice).setDoorbell(properties, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // Only a reply carrying a properties object updates the local model; any
                        // other reply just closes the progress dialog.
                        if (data.has("properties")) {
                            JSONObject properties = data.getJSONObject("properties");
                            //Parse the properties in to Doorbell device model.
                            mDoorbellModule.parsePropertiesJsonObject(properties);
                        }
                    } catch (JSONException e) {
                        // A parse error is printed, but the dialog is still hidden below.
                        e.printStackTrace();
                    }

                    getProgressDialogManager().hideProgress();

                }

                @Override
                public void onError(DeviceMessengerException e) {
                    getProgressDialogManager().hideProgress();
                    // Falls back to the generic try-again text when the exception has no message.
                    VuezoneModel.reportUIError(null, e.getMessage() != null ? e.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_try_again));
                }
            });
        } catch (JSONException e) {
            // A build failure is only logged; nothing is sent and no error is shown to the user.
            ArloLog.e(TAG,
                    "Failed to build message. ",
                    e);
        }
    }

}
