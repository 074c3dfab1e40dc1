/*
 * Lists the melodies available for one chime on a doorbell. The user can preview each melody on
 * the phone and pick one; picking sends the new track to the doorbell together with the unchanged
 * volume. The arguments carry the doorbell's unique ID, the chime ID, the current track and the
 * volume, under the same keys SettingsMelodySettingsFragment writes. The list is built only after
 * the shared chime sound repository has loaded. A single audio player handles all previews; it is
 * stopped in onStop and released in onDestroy.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.adapters.MelodyComparator;
import com.lansalor.app.settings.adapters.MelodySelectionAdapter;
import com.lansalor.app.settings.adapters.MelodySelectionListener;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.audioplayer.AudioPlayer;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chime selection fragment.
 */
public class SettingsMelodySelectionFragment extends SettingsBaseFragment {

    private static final String TAG = SettingsMelodySelectionFragment.class.getName();

    /**
     * Found from the UNIQUE_ID argument; if it is null, the screen finishes and no list is built.
     */
    private DoorbellModule mDoorbellModule;

    /**
     * One player is shared by every preview: starting a new preview replaces its change listener,
     * so callbacks always refer to the latest track.
     */
    private AudioPlayer mPlayer = new AudioPlayer();

    private RecyclerView.LayoutManager mLayoutManager;
    private MelodySelectionAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Taken from the TRACK argument and used only to preselect a row once the adapter exists.
     */
    private String mSelectedTrackID;
    private String mChimeID;

    /**
     * Sent back unchanged with any newly selected track, because the chimes payload always carries
     * both trackId and volume; this screen never changes the volume.
     */
    private int mVolumeLevel;
    private List<MelodyInfo> melodies;

    public SettingsMelodySelectionFragment() {
        super(R.layout.settings_melody_selection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Assumes arguments are present; a missing bundle would throw here.
        mDoorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"), DoorbellModule.class);
        if (mDoorbellModule == null) {
            delayedFinish();
            return view;
        }

        mChimeID = getArguments().getString("com.lansalor.app.CHIME");
        mSelectedTrackID = getArguments().getString("com.lansalor.app.TRACK");
        // getInt returns 0 if the key is missing.
        mVolumeLevel = getArguments().getInt("com.lansalor.app.TRACK_VOLUME");

        mRecyclerView = view.findViewById(R.id.customize_listview);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The dialog stays up until the repository reports back, whether it succeeded or failed.
        getProgressDialogManager().showProgress();
        ChimeSoundRepository.getInstance().init(success -> {
            getProgressDialogManager().hideProgress();

            // On failure the user sees an error, and the list stays empty with no adapter set.
            if (!success) {
                VuezoneModel.reportUIError(null, getString(R.string.error_try_again));
                return;
            }

            melodies = ChimeSoundRepository.getInstance().getMelodies();
            // Sorts the list returned by getMelodies in place with MelodyComparator before handing
            // it to the adapter.
            Collections.sort(melodies, new MelodyComparator());
            mAdapter = new MelodySelectionAdapter(melodies, new MelodySelectionListener() {
                @Override
                public void onMelodySelected(String trackId) {
                    // The highlight moves at once, before the device answers; the request follows.
                    mAdapter.setSelectedTrackId(trackId);
                    mAdapter.notifyDataSetChanged();

                    setSelectedTrack(mChimeID, trackId, mVolumeLevel);
                }

                @Override
                public void onMelodyPreview(String trackId) {
                    try {
                        // Tapping the track that is playing stops it. Any other tap starts the
                        // chosen track, even while another one plays. For example: A is playing,
                        // tap A and it stops, with the playing ID set to null; tap B and B is
                        // marked loading, then playing once it is prepared.
                        if (mPlayer.isPlaying() && trackId.equals(mAdapter.getPlayingTrackId())) {
                            mPlayer.stop();
                            mAdapter.setPlayingTrackId(null);
                        } else {
                            ArloLog.d(TAG, "Preview melody " + trackId, true);

                            // A track ID the repository does not know is ignored silently.
                            MelodyInfo melodyInfo = ChimeSoundRepository.getInstance().getSound(trackId);
                            if (melodyInfo != null) {
                                // The row shows a loading state until onPrepared marks the track
                                // as playing.
                                mAdapter.setLoadingTrackId(trackId);

                                mPlayer.setOnChangeListener(new AudioPlayer.OnChangeListener() {

                                    @Override
                                    public void onPrepared(AudioPlayer audioPlayer) {
                                        mAdapter.setPlayingTrackId(trackId);
                                    }

                                    @Override
                                    public void onCompletion(AudioPlayer audioPlayer) {
                                        mAdapter.setPlayingTrackId(null);
                                    }

                                    @Override
                                    public void onAudioPlayerError() {
                                        mAdapter.setPlayingTrackId(null);
                                        // Playback failure clears the playing state and tells the
                                        // user that the sound could not be played.
                                        VuezoneModel.reportUIError("", getString(com.lansalor.commonresources.R.string.error_unable_to_play_camera));
                                    }

                                });

                                // Streams the melody from its URL rather than from a local file.
                                mPlayer.start(melodyInfo.getUrl());
                            }
                        }
                    }
                    catch (Exception e) {
                        // Any exception from the preview path is logged and swallowed, so a failed
                        // preview never ends the screen.
                        ArloLog.d(TAG_LOG, "APD onMelodyPreview exception: " + e.getMessage(), true);
                    }
                }

            });
            // Preselects the track that was current when the screen opened.
            mAdapter.setSelectedTrackId(mSelectedTrackID);
            mRecyclerView.setAdapter(mAdapter);
        });

        // The divider is added straight away, independent of whether the adapter has been created
        // yet.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(getResourceDrawable(R.drawable.divider_drawable));
        mRecyclerView.addItemDecoration(itemDecorator);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any preview when the screen is no longer visible.
        mPlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the fragment is destroyed; it is not used after this.
        mPlayer.release();
    }

    /**
     * Sends {"chimes":{chimeID:{"trackId":trackID,"volume":volumeLevel}}}; for chime "c1", track
     * "t2" and volume 5 that is {"chimes":{"c1":{"trackId":"t2","volume":5}}}.
     */
    private void setSelectedTrack(String chimeID, String trackID, int volumeLevel) {
        try {
            JSONObject folderJsonObject = new JSONObject();
            folderJsonObject.put("trackId", trackID);
            folderJsonObject.put("volume", volumeLevel);

            JSONObject chimeJsonObject = new JSONObject();
            chimeJsonObject.put(chimeID, folderJsonObject);

            JSONObject properties = new JSONObject();
            properties.put("chimes", chimeJsonObject);

            getProgressDialogManager().showProgress();

            DeviceFirmwareApiUtils.getFirmwareApi(mDoorbellModule).setDoorbell(properties, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject json) {

                    try {
                        if (json.has("properties")) {
                            // Updating device properties
                            JSONObject p = json.getJSONObject("properties");
                            // Updates the cached module so the settings list shows the new track
                            // when the user goes back.
                            mDoorbellModule.parsePropertiesJsonObject(p);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Success only hides the dialog; the user stays on the list.
                    getProgressDialogManager().hideProgress();
                }

                public void onError(DeviceMessengerException deviceException) {
                    getProgressDialogManager().hideProgress();
                    // Shows the device error message if there is one, otherwise a generic
                    // try-again text.
                    VuezoneModel.reportUIError(null, deviceException.getMessage() != null ? deviceException.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_try_again));
                }
            });
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to build message. ", e);
        }
    }

}
