/*
 * Lists the melody assigned to each chime linked to a doorbell, keeping only chimes that resolve
 * to a known chime device. Once the sound repository has loaded, each row shows its melody title.
 * From a row the user can open SettingsMelodySelectionFragment for that chime, or change its
 * volume. A volume change sends a chimes property with the same track and the new volume to the
 * doorbell; on success, the chime's parent device is asked to play that track at the new volume so
 * the user can hear it. MelodySettingsListener is how the adapter rows call back into this
 * fragment.
 */
package com.lansalor.app.settings.doorbell;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.adapters.MelodySettingsAdapter;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.ChimeMelody;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chime settings fragment.
 */
public class SettingsMelodySettingsFragment extends SettingsBaseFragment {
    private static final String TAG = SettingsMelodySettingsFragment.class.getName();

    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Holds only the entries whose chime ID resolves to a chime device; the adapter shows exactly
     * this list.
     */
    private List<ChimeMelody> mChimeList = new ArrayList<>();

    /**
     * The doorbell device looked up by unique ID: its unique ID goes into the bundle for the
     * melody screen and its firmware API receives volume changes, while mDoorbellModule supplies
     * the chime list and takes the reply properties.
     */
    private ArloSmartDevice mArloSmartDevice;
    private DoorbellModule mDoorbellModule;

    public SettingsMelodySettingsFragment() {
        super(R.layout.settings_melody_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up with DoorbellModule as the requested module class; if nothing is found, the
        // screen finishes before any list is built.
        mArloSmartDevice = DeviceUtils.getInstance().getDeviceByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"), new Class[]{DoorbellModule.class});
        if (mArloSmartDevice == null) {
            delayedFinish();
            return view;
        }
        mDoorbellModule = mArloSmartDevice.getDeviceModule(DoorbellModule.class);

        mRecyclerView = view.findViewById(R.id.customize_listview);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The field list outlives the view, so it is cleared before refilling; otherwise coming
        // back from the melody screen would add every entry again.
        mChimeList.clear();
        for (ChimeMelody chimeMelody : mDoorbellModule.getChimesMelodies()) {
            ChimeInfo chimeDevice = DeviceUtils.getInstance().getDeviceByDeviceId(chimeMelody.getChimeID(), ChimeInfo.class);
            // Entries whose chime is not a known device are left out without notice.
            if (chimeDevice != null)
                mChimeList.add(chimeMelody);
        }

        mAdapter = new MelodySettingsAdapter(getContext(), mChimeList, new MelodySettingsListener() {
            @Override
            public void onShowMelodyList(String chimeId, String trackId, int melodyVolume) {
                Bundle bundle = new Bundle();
                // These keys and values match exactly what SettingsMelodySelectionFragment reads
                // from its arguments.
                bundle.putString("com.lansalor.app.UNIQUE_ID", mArloSmartDevice.getUniqueId());
                bundle.putString("com.lansalor.app.CHIME", chimeId);
                bundle.putString("com.lansalor.app.TRACK", trackId);
                bundle.putInt("com.lansalor.app.TRACK_VOLUME", melodyVolume);
                startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsMelodySelectionFragment.class));
            }

            @Override
            public void onChimeVolumeChanged(String chimeId, String trackId, int volume) {
                // Each volume change results in a request, and on success a playback.
                setVolumeLevel(chimeId, trackId, volume);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(getResourceDrawable(R.drawable.divider_drawable));
        mRecyclerView.addItemDecoration(itemDecorator);

        // init repository
        ChimeSoundRepository.getInstance().init(success -> {
            // Titles are filled in after the adapter is set, so rows can first appear without
            // them; if the repository fails, the titles are left unchanged.
            if (success) {
                for (ChimeMelody melody : mChimeList) {
                    MelodyInfo sound = ChimeSoundRepository.getInstance().getSound(melody.getTrackID());
                    if (sound != null) {
                        melody.setTitle(sound.getTitle());
                    }
                }

                // The activity may be gone by the time the callback runs; runOnUiThread makes sure
                // the refresh happens on the main thread whatever thread the callback used.
                Activity a = getActivity();
                if(a != null) {
                    a.runOnUiThread(mAdapter::notifyDataSetChanged);
                }
            }
        });

        return view;
    }

    /**
     * Uses the same payload shape as the melody screen:
     * {"chimes":{chimeID:{"trackId":trackID,"volume":volumeLevel}}}, with the current track kept
     * and only the volume new.
     */
    private void setVolumeLevel(String chimeID, String trackID, int volumeLevel) {
        try {
            JSONObject folderJsonObject = new JSONObject();
            folderJsonObject.put("trackId", trackID);
            folderJsonObject.put("volume", volumeLevel);

            JSONObject chimeJsonObject = new JSONObject();
            chimeJsonObject.put(chimeID, folderJsonObject);

            JSONObject properties = new JSONObject();
            properties.put("chimes", chimeJsonObject);

            getProgressDialogManager().showProgress();

            DeviceFirmwareApiUtils.getFirmwareApi(mArloSmartDevice).setDoorbell(properties, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        if (json.has("properties")) {
                            // Updating device properties
                            JSONObject p = json.getJSONObject("properties");
                            // Updates the cached module so the chime entries reflect the saved
                            // volume.
                            mDoorbellModule.parsePropertiesJsonObject(p);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getProgressDialogManager().hideProgress();

                    // Played only after the doorbell accepted the change, and after the dialog is
                    // hidden.
                    playTrack(chimeID, trackID, volumeLevel);
                }

                public void onError(DeviceMessengerException deviceException) {
                    getProgressDialogManager().hideProgress();
                    VuezoneModel.reportUIError(null, deviceException.getMessage() != null ? deviceException.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_try_again));
                }
            });
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to build message. ", e);
        }
    }

    private void playTrack(String chimeID, String trackID, int volumeLevel) {
        // The chime is looked up by device ID, and the request goes through its parent device's
        // firmware API rather than the doorbell's.
        ChimeInfo device = DeviceUtils.getInstance().getDeviceByDeviceId(chimeID, ChimeInfo.class);
        if(device == null) {
            ArloLog.e(TAG, "Cannot find chime with ID " + chimeID + ". Cannot play track");
            return;
        }
        DeviceFirmwareApiUtils.getFirmwareApi(device.getParent()).playTrack(chimeID, trackID, volumeLevel, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onError(DeviceMessengerException devMessException) {
                VuezoneModel.reportUIError(null, devMessException.getMessage() != null ? devMessException.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_try_again));
            }
        });
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // The toolbar title depends on whether locations are enabled.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            arloToolbar.setTitle(com.lansalor.commonresources.R.string.a1744af7e1b375692a0a20cf61af27fd2);
        } else {
            arloToolbar.setTitle(com.lansalor.commonresources.R.string.cw_melody);
        }
    }

    /**
     * Implemented inline in onCreateView and passed to MelodySettingsAdapter.
     */
    public interface MelodySettingsListener {
        void onShowMelodyList(String chimeID, String currentTrackID, int currentMelodyVolume);

        /**
         * progress is the new volume chosen on the row and is passed straight to setVolumeLevel.
         */
        void onChimeVolumeChanged(String chimeID, String currentTrackID, int progress);
    }
}
