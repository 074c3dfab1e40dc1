/*
 * Shows one base station's cloud sound library so the user can preview tracks locally through a
 * MediaPlayer and add them to the device playlist. onCreate resolves the base station from the
 * intent and wires the list, filter and storage views. onResume fetches the library over HTTP
 * while nothing is loaded, and otherwise just redraws. refresh is the one place that re-filters
 * the sounds, notifies both adapters and recomputes free storage, and most events end by calling
 * it. Preview state is spread over mPlayingTrackId, the MediaPlayer and the adapter's flags;
 * onPause resets all three together.
 */
package com.lansalor.app.soundplayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.settings.ArloToolbarActivity;
import com.lansalor.app.utils.Alert;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.soundplayer.CloudSound;
import com.lansalor.devices.soundplayer.Sound;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundPlayerCloudLibraryActivity extends ArloToolbarActivity
        implements INotificationListener, AdapterView.OnItemClickListener, View.OnClickListener, SoundPlayerCloudLibraryAdapter.OnCloudLibrarySoundActionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SoundPlayerCloudLibraryFilterAdapter.OnFilterOptionClickListener {

    private static final String TAG = SoundPlayerCloudLibraryActivity.class.getSimpleName();

    private ListView mListView;
    private View mProgressBar;
    private NestedScrollView mScrollView;
    private ArloTextView mStorageText;

    private RecyclerView mFilterRecyclerView;

    private BaseStation mBaseStation;
    private SoundPlayerController mController;
    private DeviceCapabilities mCapabilities;
    /**
     * Master set of fetched sounds keyed by id, so a repeated id in the response overwrites the
     * earlier entry.
     */
    private HashMap<String, CloudSound> mSounds = new HashMap<>();
    /**
     * Backing list handed to the row adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing it.
     */
    private ArrayList<CloudSound> mSoundsList = new ArrayList<>();
    /**
     * Categories in order of first appearance, with no duplicates and no nulls; the filter adapter
     * reads this same list.
     */
    private ArrayList<String> mSoundCategoryList = new ArrayList<>();
    /**
     * Pending library request, or null when none is running; onPause cancels it.
     */
    private AsyncTask mSoundsTask;
    private SoundPlayerCloudLibraryAdapter mAdapter;
    private SoundPlayerCloudLibraryFilterAdapter mFilterAdapter;
    private SoundPlayerCloudLibraryFilter mFilter = new SoundPlayerCloudLibraryFilter();
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Empty string means no track is selected; a tapped id is compared against it to decide
     * between toggling and switching tracks.
     */
    private String mPlayingTrackId = "";
    /**
     * Remaining device storage in bytes, as computed by refresh; while it is still -1, any
     * download with a positive size is refused.
     */
    private float mAvailableStorage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it is in place when the layout's views
        // are created.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);

        // Without this extra the activity cannot tell which base station to show and finishes.
        String baseStationUID = getIntent().getStringExtra("com.lansalor.app.BASESTATION");
        if (baseStationUID != null) {
            mBaseStation = DeviceUtils.getInstance().getBaseStationByUniqueId(baseStationUID);
            // Both the base station and its sound player controller are needed; otherwise it
            // finishes and returns before any view or adapter is set up.
            if (mBaseStation == null || mBaseStation.getSoundPlayerController() == null) {
                ArloLog.e(TAG, "Couldn't find base station for uniqueId: " + baseStationUID);
                finish();
                return;
            }
            mCapabilities = mBaseStation.getDeviceCapabilities();
            mController = mBaseStation.getSoundPlayerController();
            // The adapter is built over mSoundsList itself, which is why later code mutates that
            // list rather than assigning a new one.
            mAdapter = new SoundPlayerCloudLibraryAdapter(this, 0, mSoundsList);
            mAdapter.setSoundPlayerController(mController);
            mAdapter.setActionListener(this);
            mListView = findViewById(R.id.settings_list);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            mProgressBar = findViewById(R.id.progress_bar);

            // The activity handles preparation, completion and errors of preview playback itself.
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);

            mScrollView = findViewById(R.id.settings_scrollview);

            mFilterRecyclerView = findViewById(R.id.cloud_library_filter_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mFilterRecyclerView.setLayoutManager(linearLayoutManager);
            // The filter adapter gets this same filter instance, so toggles made in
            // onFilterOptionClick affect both row filtering and the filter chips.
            mFilter = new SoundPlayerCloudLibraryFilter();
            mFilterAdapter = new SoundPlayerCloudLibraryFilterAdapter(this, mSoundCategoryList, mFilter);
            mFilterRecyclerView.setAdapter(mFilterAdapter);
            mFilterAdapter.setOnFilterOptionClickListener(this);

            mStorageText = findViewById(R.id.sound_player_settings_storage_text);
            mStorageText.setTypeface(AppTypeface.BOLD);

            // Runs last because refresh touches the adapters, the controller and the storage text
            // set up above.
            refresh();

        } else {
            ArloLog.e(TAG, "Base station uniqueId not found");
            finish();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.sound_player_cloud_library_settings;
    }

    @Override
    protected void initToolbar(ArloToolbar toolbar) {
        toolbar.setTitle(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_title_arlo_baby_nursery_sounds));
        toolbar.setBackClickListener(() -> finish());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Shows the spinner and hides the list, then requests the cloud library. On success it parses
     * each entry of "musicFiles" into mSounds and records any new non-null category before calling
     * refresh. If the key is missing or parsing fails, previously loaded sounds stay as they were.
     * Either way, the callback clears the task and restores the list view. For example, two sounds
     * both in category "Nature" add that category only once.
     */
    private void fetchSounds() {

        mProgressBar.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);

        mSoundsTask = HttpApi.getInstance().getCloudLibrarySounds(new IAsyncResponseProcessor() {

            @Override
            public void onHttpFinished(boolean success, int responseCode, String response) {
                if (success) {
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("musicFiles")) {
                            JSONArray sounds = result.getJSONArray("musicFiles");
                            for (int i = 0; i < sounds.length(); i++) {
                                JSONObject soundJson = sounds.getJSONObject(i);
                                CloudSound sound = new CloudSound(soundJson);
                                mSounds.put(sound.getId(), sound);

                                if (sound.getCategory() != null && (!mSoundCategoryList.contains(sound.getCategory()))) {
                                    mSoundCategoryList.add(sound.getCategory());
                                }

                            }
                            mSoundsList.clear();
                            mSoundsList.addAll(mSounds.values());
                            refresh();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Cleared so that onPause does not try to cancel a request that has already
                // finished.
                mSoundsTask = null;

                mProgressBar.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posted with runOnUiThread because callers include HTTP, device and notification callbacks;
     * when already on the UI thread it runs immediately.
     */
    private void refresh() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the visible rows from the master map through the filter, so row order
                // follows HashMap iteration rather than the server's order.
                mSoundsList.clear();
                for (CloudSound sound : mSounds.values()) {
                    if (mFilter.check(sound)) {
                        mSoundsList.add(sound);
                    }
                }

                mAdapter.notifyDataSetChanged();
                mFilterAdapter.notifyDataSetChanged();

                // Total storage falls back to 0 when the capability chain is missing anywhere
                // along the way.
                float storage = 0;
                if (mCapabilities != null && mCapabilities.getAudioPlayback() != null && mCapabilities.getAudioPlayback().getStorageSize() != null) {
                    storage = mCapabilities.getAudioPlayback().getStorageSize();
                }

                // This is total storage minus the bytes already in the playlist. For example,
                // 10,485,760 total and 3,145,728 in the playlist give 7,340,032, shown as "7.0" of
                // "10.0".
                float used = storage - mController.getPlaylistBytes();

                mAvailableStorage = used;

                float usedMB = used / (1024.0f * 1024.0f);
                float storageMB = storage / (1024.0f * 1024.0f);

                // The default-locale String.format means the decimal separator follows the device
                // locale.
                mStorageText.setText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_subtitle_available_storage, String.format("%.1f", usedMB), String.format("%.1f", storageMB)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty map triggers a fetch, so a fetch that failed on an earlier resume is retried on
        // the next one.
        if (mSounds.isEmpty()) {
            fetchSounds();
        } else {
            refresh();
        }

        // Checked first so the listener is not registered twice.
        if (!SseUtils.isSSEListenerAdded(this))
            SseUtils.addSSEListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels an unfinished library request so its callback does not update this paused
        // screen.
        if (mSoundsTask != null) {
            mSoundsTask.cancel(true);
            mSoundsTask = null;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // Reset also drops a preparation still in progress, and the next tap prepares the track again.
        mMediaPlayer.reset();
        // Clearing the selection together with the reset makes the next tap on any track take the
        // prepare path again.
        mPlayingTrackId = "";
        mAdapter.setPlaying(false);
        // Device notifications are only handled while the screen is resumed.
        SseUtils.removeSSEListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only here because onPause merely resets the player, which stays reusable after
        // onResume.
        mMediaPlayer.release();
    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Parsed as A || (B && C): notifications with no gateway device are accepted, and
        // otherwise only those whose gateway matches this base station.
        if (notification.getGatewayDevice() == null || mBaseStation != null && notification.getGatewayDevice().getUniqueId().equals(mBaseStation.getUniqueId())) {
            if (notification.getResourceType() != null) {
                DeviceResource resource = notification.getResourceType();
                // A playlist change may alter storage and download marks, so the screen is
                // redrawn; if the base station reports it is no longer online, the screen closes.
                if (resource == DeviceResource.AudioPlayback.INSTANCE) {
                    refresh();
                } else if (resource == DeviceResource.Basestation.INSTANCE) {
                    if (mBaseStation.getConnectivityStatus() != GatewayArloSmartDevice.ConnectivityStatus.online) {
                        finish();
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Tapping the selected track toggles pause and resume. Tapping any other track resets the
     * player, points it at that track's presigned URL and prepares it asynchronously, and playback
     * starts later in onPrepared.
     */
    @Override
    public void onCloudLibrarySoundPlayClicked(String trackId) {

        // Check if we're playing the selected track
        if (trackId.equals(mPlayingTrackId)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mAdapter.setPlaying(false);
            } else {
                mMediaPlayer.start();
                mAdapter.setPlaying(true);
            }
        } else {
            // Change to the new track
            try {
                // stop is not allowed before the player has been prepared, for example on the
                // first tap, so the IllegalStateException it throws is swallowed.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException ignored) {

            }
            mPlayingTrackId = trackId;
            // The row shows the pause icon straight away, before preparation finishes.
            mAdapter.setPlaying(true);
            mAdapter.setPlayingTrackId(trackId);
            try {
                // The id comes from a row built from mSounds, so the lookup is expected to find
                // it.
                mMediaPlayer.setDataSource(mSounds.get(trackId).getPresignedUrl());
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // When the data source fails, the selection is cleared so no row shows as playing.
                mPlayingTrackId = "";
                mAdapter.setPlaying(false);
            }
        }
        // Redraws the rows so the play and pause icons match the new state.
        refresh();
    }

    /**
     * A download is refused when the sound is larger than the remaining storage, for example 2 MB
     * against 1.5 MB free. Otherwise the sound is added to the controller first, so the playlist
     * JSON sent to the firmware already includes it. If the device rejects the playlist, the sound
     * is removed again by id. A progress dialog covers the round trip.
     */
    @Override
    public void onCloudLibrarySoundDownloadClicked(final String trackId) {
        CloudSound sound = mSounds.get(trackId);
        if (sound.getSize() > mAvailableStorage) {
            showNotEnoughStorageDialog();
            return;
        }

        Sound playlistSound = new Sound(sound);
        mController.addSound(playlistSound);

        getProgressDialogManager().showProgress();
        DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackPlaylist(mController.getPlaylistJSONObject(), new DeviceMessageCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                getProgressDialogManager().hideProgress();
                refresh();
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "playlist change failed: " + error, true);
                mController.removeSound(trackId);
                getProgressDialogManager().hideProgress();
                refresh();
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once prepareAsync finishes, so the track begins only after buffering.
        mMediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // mPlayingTrackId is kept, so tapping the same row again calls start, which replays a
        // completed track from the beginning.
        mAdapter.setPlaying(false);
        refresh();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ArloLog.d(TAG, "Media player error: " + what + "/" + extra, true);
        // Returning false marks the error as unhandled, which makes MediaPlayer call onCompletion
        // and clear the playing state.
        return false;
    }

    @Override
    public void onFilterOptionClick(String option) {
        // Each tap toggles a category in or out of the shared filter.
        if (mFilter.hasFilterOption(option)) {
            mFilter.removeFilterOption(option);
        } else {
            mFilter.addFilterOption(option);
        }
        refresh();
    }

    /**
     * The confirm button opens playlist settings for the same base station in removal-only mode so
     * the user can free up space; the other button has no listener.
     */
    private void showNotEnoughStorageDialog() {
        Alert alert = new Alert(this, Alert.ALERT_TYPE.CONFIRM);
        alert.setPositiveButtonText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_record_own_out_of_storage_dialog_button_take_me_to_storage));
        alert.show(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_record_own_out_of_storage_dialog_title), getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_record_own_out_of_storage_dialog_info),
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(SoundPlayerCloudLibraryActivity.this, SoundPlayerPlaylistSettingsActivity.class);
                    intent.putExtra("com.lansalor.app.BASESTATION", mBaseStation.getUniqueId());
                    intent.putExtra("com.lansalor.app.BUNDLE_IS_REMOVAL_ONLY", true);
                    startActivity(intent);
                }, null);
    }

}
