/*
 * Keeps a local copy of one base station's audio playback state (playlist, current track, status,
 * loop mode, shuffle, sleep timer and progress position) and turns user actions into firmware
 * requests. Device data comes in through parseJsonResponseObject, which runs the playlist, config
 * and status parsers and then broadcasts one change notification. The action-listener callbacks
 * run a device request and then forward the same event to an optional downstream mActionListener.
 * Most request methods change local state before the request and restore the previous value in
 * onError; on success they re-parse the response's "properties". Volume is kept on the camera's
 * properties data, not in a field here.
 */
package com.lansalor.devices.soundplayer;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sits between the player UI and another SoundPlayerActionListener: each callback first acts on
 * the device or local state, then passes the event on unchanged.
 */
public class SoundPlayerController implements SoundPlayerActionListener {

    private static final String TAG = "SoundPlayerController";

    /**
     * Looked up once in the constructor from the base station's device id; it may be null, which
     * getVolume and setVolume check for.
     */
    private CameraInfo cameraInfo;

    private BaseStation baseStation;

    /**
     * The same list object is kept for the controller's whole life, because the playlist parser
     * refills it in place. The list returned by getPlaylist therefore always reflects the current
     * playlist.
     */
    private ArrayList<Sound> playlist = new ArrayList<>();

    private SoundLoopbackMode loopbackMode;
    /**
     * Null means no track is known yet; getCurrentSound and getCurrentSoundNumber then fall back
     * to the first playlist entry.
     */
    private String trackId;
    private SoundPlaybackStatus status;
    private boolean isShuffleEnabled = false;
    private long sleepTime = 0; // absolute sleep time in ms (0 if none)

    private int position = 0; // playback progress
    private long positionUpdatedTime = 0; // time that the position was last updated (used to work out how much has elapsed if playing)

    /**
     * Set by onSoundPlayerProgressChanged and run each time a status "position" value arrives;
     * only the most recently passed runnable is kept.
     */
    private Runnable soundPlayerPositionChangedListener;

    /**
     * Optional downstream listener; when null, the callbacks still act on the device but forward
     * nothing.
     */
    private SoundPlayerActionListener mActionListener;

    /**
     * The base station must be non-null, since its device id is read here to find the matching
     * camera.
     */
    public SoundPlayerController(BaseStation baseStation) {
        this.baseStation = baseStation;
        this.cameraInfo = DeviceUtils.getInstance().getCamera(baseStation.getDeviceId());
    }

    public void setActionListener(SoundPlayerActionListener actionListener) {
        mActionListener = actionListener;
    }

    public SoundPlayerActionListener getActionListener() {
        return mActionListener;
    }

    /**
     * Sections are parsed in a fixed order: playlist, then config, then status. A JSON error in
     * one section is logged and skipped so the others still apply. The notification at the end is
     * sent even when none of the keys is present.
     */
    public void parseJsonResponseObject(JSONObject soundPlayerObject) {
        if (soundPlayerObject.has("playlist")) {
            try {
                parseJsonResponseObjectPlaylist(soundPlayerObject.getJSONArray("playlist"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (soundPlayerObject.has("config")) {
            try {
                parseJsonResponseObjectConfig(soundPlayerObject.getJSONObject("config"));
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing config", e);
            }
        }
        if (soundPlayerObject.has("status")) {
            try {
                parseJsonResponseObjectStatus(soundPlayerObject.getJSONObject("status"));
            } catch (JSONException e) {
                ArloLog.e(TAG, "Exception while parsing status", e);
            }
        }
        sendAudioPlaybackNotification();
    }

    /**
     * Builds the new list before touching the current one, so a JSONException part way through
     * leaves the old playlist as it was.
     */
    public void parseJsonResponseObjectPlaylist(JSONArray playlistArray) {
        try {
            ArrayList<Sound> newPlaylist = new ArrayList<Sound>(playlistArray.length());

            for (int i = 0; i < playlistArray.length(); i++) {
                Sound newSound = new Sound(playlistArray.getJSONObject(i));
                // if we already have the sound in the playlist, keep the old instance
                Sound oldSound = getSound(newSound.getId());
                if (oldSound != null) {
                    newPlaylist.add(oldSound);
                } else {
                    newPlaylist.add(newSound);
                }
            }

            // Clear and refill instead of reassigning, so references already handed out by
            // getPlaylist stay valid.
            playlist.clear();
            playlist.addAll(newPlaylist);
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception while parsing playlist", e);
        }
    }

    public void parseJsonResponseObjectConfig(JSONObject configObject) {
        try {
            if (configObject.has("loopbackMode")) {
                try {
                    // An unrecognised mode string is logged and the previous loopbackMode is kept.
                    loopbackMode = SoundLoopbackMode.valueOf(configObject.getString("loopbackMode"));
                } catch (IllegalArgumentException ignored) {
                    ArloLog.e(TAG, "Unknown loopbackMode: " + configObject.getString("loopbackMode"));
                }
            }
            if (configObject.has("shuffleActive")) {
                this.isShuffleEnabled = configObject.getBoolean("shuffleActive");
            }
            // A relative value in seconds wins over the absolute "sleepTime" key. Example: 300
            // becomes now + 300000 ms. A value of 0 clears the timer. A negative value gives a
            // time already past, so timeLeftBeforeSleep is negative and isTimerEnabled is false.
            if (configObject.has("sleepTimeRel")) {
                long sleepTimeRel = configObject.getLong("sleepTimeRel");
                if (sleepTimeRel == 0) {
                    this.sleepTime = 0;
                } else if (sleepTimeRel < 0){
                    this.sleepTime = System.currentTimeMillis() + sleepTimeRel * 1000;
                } else if (sleepTimeRel > 0){
                    this.sleepTime = System.currentTimeMillis() + sleepTimeRel * 1000;
                }
            } else if (configObject.has("sleepTime")) {
                // The absolute value arrives in seconds and is stored in milliseconds; 0 stays 0,
                // meaning no timer.
                this.sleepTime = configObject.getLong("sleepTime") * 1000;
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception while parsing status", e);
        }
    }

    public void parseJsonResponseObjectStatus(JSONObject statusObject) {
        try {
            if (statusObject.has("status")) {
                try {
                    // An unknown status string is logged and the previous status is kept.
                    status = SoundPlaybackStatus.valueOf(statusObject.getString("status"));
                } catch (IllegalArgumentException ignored) {
                    ArloLog.e(TAG, "Unknown status: " + statusObject.getString("status"));
                }
            }
            if (statusObject.has("trackId")) {
                String newTrackId = statusObject.getString("trackId");
                // if a new track is playing, reset position to 0
                if (!newTrackId.equals(trackId)) {
                    setPosition(0);
                }
                trackId = newTrackId;
            }
            if (statusObject.has("position")) {
                // The timestamp lets callers estimate progress during playback through
                // timeElapsedFromPositionUpdate.
                position = statusObject.getInt("position");
                positionUpdatedTime = System.currentTimeMillis();

                // notify the position listener of the update
                if (soundPlayerPositionChangedListener != null) {
                    soundPlayerPositionChangedListener.run();
                }
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception while parsing status", e);
        }
    }

    public ArrayList<Sound> getPlaylist() {
        return playlist;
    }

    public String getTrackId() {
        return trackId;
    }

    public SoundPlaybackStatus getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        this.positionUpdatedTime = System.currentTimeMillis();
    }

    public SoundLoopbackMode getLoopbackMode() {
        return loopbackMode;
    }

    /**
     * Linear scan that returns the first exact id match. A null id returns null without scanning.
     */
    public Sound getSound(String id) {
        if(id == null){
            return null;
        }
        for (Sound sound : playlist) {
            if (sound.getId().equals(id)) {
                return sound;
            }
        }
        return null;
    }

    public Sound getSound(int index) {
        // Indexes at or past the end return null instead of throwing.
        if(index < playlist.size()) {
            return playlist.get(index);
        } else {
            return null;
        }
    }

    /**
     * Falls back to the first entry only when no trackId is set. A trackId that is not in the
     * playlist returns null.
     */
    public Sound getCurrentSound() {
        if(trackId != null) {
            return getSound(trackId);
        } else if(!playlist.isEmpty()) {
            return getSound(0);
        }
        return null;
    }

    /**
     * The returned number is 1-based and -1 means not found. Example: in [A, B, C], id "B" gives
     * 2.
     */
    public int getSoundNumber(String id) {
        if(id == null){
            return -1;
        }
        for(int i = 0;i < playlist.size();i++){
            Sound sound = playlist.get(i);
            if (sound.getId().equals(id)) {
                return (i + 1);
            }
        }
        return -1;
    }

    public boolean removeSound(String id) {
        if(id == null)
            return false;
        for (Sound sound : playlist) {
            if (sound.getId().equals(id)) {
                // Returning straight after the removal keeps the for-each from going on over a
                // list that has just been changed.
                playlist.remove(sound);
                return true;
            }
        }
        return false;
    }

    public boolean renameSound(String id, String title) {
        if(id == null)
            return false;
        for (Sound sound : playlist) {
            if (sound.getId().equals(id)) {
                // Changes the shared Sound instance in place, so every holder of that Sound sees
                // the new title.
                sound.setTitle(title);
                return true;
            }
        }
        return false;
    }

    public void addSound(Sound sound) {
        if(sound == null)
            return;
        // Null is ignored; duplicate ids are not checked.
        playlist.add(sound);
    }

    public int getCurrentSoundNumber() {
        // Gives 1 when no trackId is set, matching getCurrentSound's fallback. It gives -1 when
        // the track is not in the playlist.
        return trackId != null ? getSoundNumber(trackId) : 1;
    }

    public int getPlaylistSize() {
        return playlist.size();
    }

    @Override
    public void onSoundPlayerPlayClicked(boolean play) {
        if(play) {
            // Resumes from the locally held position, which onSoundPlayerProgressChanged may have
            // moved while paused.
            play(position);
        } else {
            pause();
        }
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerPlayClicked(play);
        }
    }

    @Override
    public void onSoundPlayerPreviousClicked() {
        // No local change here; the response's properties update trackId and position.
        prevTrack();
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerPreviousClicked();
        }
    }

    @Override
    public void onSoundPlayerNextClicked() {
        nextTrack();
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerNextClicked();
        }
    }

    @Override
    public void onSoundPlayerPlaylistClicked() {
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerPlaylistClicked();
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        // Only forwarded; no device request is made.
        if (mActionListener != null) {
            mActionListener.onSoundPlayerTimerClicked();
        }
    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean shuffleEnabled) {
        // sendShuffleEnabled does nothing when the value is unchanged, but the listener still gets
        // the event.
        sendShuffleEnabled(shuffleEnabled);
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerShuffleClicked(shuffleEnabled);
        }
    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean repeatEnabled) {
        sendRepeatEnabled(repeatEnabled);
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerRepeatClicked(repeatEnabled);
        }
    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {
        // Order matters: sendVolume reads the old volume for its rollback before setVolume
        // overwrites it. Swapping the two lines would make the rollback restore the new value.
        sendVolume(volume);
        setVolume(volume);
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerVolumeChanged(volume);
        }
    }

    @Override
    public void onSoundPlayerMinimized() {
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerMinimized();
        }
    }

    @Override
    public void onSoundPlayerMaximized() {
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerMaximized();
        }
    }

    @Override
    public void onSoundPlayerProgressChanged(int progress, Runnable soundPlayerPositionChangedListener) {
        this.soundPlayerPositionChangedListener = soundPlayerPositionChangedListener;
        this.position = progress;
        this.positionUpdatedTime = System.currentTimeMillis();
        // if playing, need to re-send play command with new position to actually move it
        if(isPlaying()) {
            play(position);
        }
        // forward the event to the listener, if any
        if (mActionListener != null) {
            mActionListener.onSoundPlayerProgressChanged(progress, soundPlayerPositionChangedListener);
        }
    }

    public boolean isPlaying() {
        return status == SoundPlaybackStatus.playing;
    }

    /**
     * A null positionParam sends no position and leaves the local position alone. This class
     * itself always passes the stored int position.
     */
    public void play(Integer positionParam) {

        final SoundPlaybackStatus oldStatus = status;
        
        if (positionParam != null) {
            final Sound currentSound = getCurrentSound();
            if(currentSound != null) {
                // don't send a position equal to the track duration
                if((int) positionParam == currentSound.getDuration()) {
                    positionParam--;
                }
            }
            setPosition(positionParam);
        }
        // update the local state before the request completes
        setStatus(SoundPlaybackStatus.playing);

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).play(positionParam, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "play response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        // A nested status object means a full properties payload, which goes
                        // through the full parser. Otherwise the properties are read as a flat
                        // status object.
                        if (baseStationProperties.optJSONObject("status") != null) {
                            parseJsonResponseObject(baseStationProperties);
                        } else {
                            parseJsonResponseObjectStatus(baseStationProperties);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "play failed: " + error.getMessage(), true);
                // reset 'playing' state back to previous state
                setStatus(oldStatus);
            }
        });

    }

    /**
     * Same optimistic update and rollback pattern as play, but it sends no position.
     */
    public void pause() {

        final SoundPlaybackStatus oldStatus = status;

        // update the local state before the request completes
        setStatus(SoundPlaybackStatus.paused);

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).playbackAction(DeviceAction.Requestable.Playback.Pause.INSTANCE, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "pause response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        parseJsonResponseObject(baseStationProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "pause failed: " + error.getMessage(), true);
                // reset 'playing' state back to previous state
                setStatus(oldStatus);
            }
        });

    }

    /**
     * Makes no local change before the request, so a failure only needs logging.
     */
    public void nextTrack() {

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).playbackAction(DeviceAction.Requestable.Playback.NextTrack.INSTANCE, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "nextTrack response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        parseJsonResponseObject(baseStationProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "nextTrack failed: " + error, true);
            }
        });

    }

    /**
     * Like nextTrack, the state changes only when the success response is parsed.
     */
    public void prevTrack() {

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).playbackAction(DeviceAction.Requestable.Playback.PrevTrack.INSTANCE, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "prevTrack response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        parseJsonResponseObject(baseStationProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "prevTrack failed: " + error, true);
            }
        });

    }

    public void playTrack(final String newTrackId) {

        // Ids not in the playlist are rejected without any device request.
        Sound sound = getSound(newTrackId);
        if(sound == null) {
            ArloLog.e(TAG, "Track " + newTrackId + " not found to be played");
            return;
        }

        final String previousTrackId = trackId;

        // update the local state before the request completes
        trackId = newTrackId;

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).playTrack(newTrackId, null, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "playTrack response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        parseJsonResponseObject(baseStationProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                // reset 'trackId' state back to previous state
                setTrackId(previousTrackId);
                ArloLog.d(TAG, "playTrack failed: " + error, true);
            }
        });

    }

    /**
     * Compared against the local flag, so the guard also blocks a repeat while a request with the
     * same value is still pending.
     */
    public void sendShuffleEnabled(final boolean shuffleEnabled) {

        if(isShuffleEnabled == shuffleEnabled) {
            return; // no-op if does not change status
        }

        isShuffleEnabled = shuffleEnabled;

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).setAudioPlaybackConfig(null, shuffleEnabled, null, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "sendShuffleEnabled response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        parseJsonResponseObject(baseStationProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                // reset 'isShuffleEnabled' state back to previous state
                setShuffleEnabled(!shuffleEnabled);
                ArloLog.d(TAG, "sendShuffleEnabled failed: " + error, true);
            }
        });

    }

    public void sendRepeatEnabled(final boolean repeatEnabled) {

        // Repeat on maps to singleTrack; any mode other than singleTrack counts as off.
        if(isRepeatEnabled() == repeatEnabled) {
            return; // no-op if does not change status
        }

        // Set directly without a notification; the success response or the rollback triggers one.
        loopbackMode = repeatEnabled ? SoundLoopbackMode.singleTrack : SoundLoopbackMode.continuous;

        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).setAudioPlaybackConfig(loopbackMode, null, null, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "sendRepeatEnabled response: " + response.toString(), true);
                if (response.has("properties")) {
                    try {
                        JSONObject baseStationProperties = response.getJSONObject("properties");
                        parseJsonResponseObject(baseStationProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                // reset 'isRepeatEnabled' state back to previous state
                setRepeatEnabled(!repeatEnabled);
                ArloLog.d(TAG, "sendRepeatEnabled failed: " + error, true);
            }
        });

    }

    /**
     * Each setter in this group stores one value and then broadcasts the change notification.
     */
    public void setStatus(SoundPlaybackStatus status) {
        this.status = status;
        sendAudioPlaybackNotification();
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
        sendAudioPlaybackNotification();
    }

    public void setShuffleEnabled(boolean isShuffleEnabled) {
        this.isShuffleEnabled = isShuffleEnabled;
        sendAudioPlaybackNotification();
    }

    public void setRepeatEnabled(boolean isRepeatEnabled) {
        this.loopbackMode = isRepeatEnabled ? SoundLoopbackMode.singleTrack : SoundLoopbackMode.continuous;
        sendAudioPlaybackNotification();
    }

    /**
     * Broadcasts a local playback change for this base station through SseUtils, so observers
     * re-read the state.
     */
    private void sendAudioPlaybackNotification() {
        SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.AudioPlayback.INSTANCE, DeviceAction.Is.INSTANCE);
    }

    public boolean isShuffleEnabled() {
        return isShuffleEnabled;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    /**
     * Unlike the other setters, this sends no notification.
     */
    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * A muted speaker reports 0 whatever volume is stored; without camera info it is also 0.
     */
    public int getVolume() {
        if(cameraInfo != null) {
            return cameraInfo.getPropertiesData().isSpeakerMute() ? 0 : cameraInfo.getPropertiesData().getSpeakerVolume();
        }
        return 0;
    }

    public void sendVolume(final int volume) {
        // Captured before the caller applies the new value locally, so onError can restore it.
        final int oldVolume = getVolume();

        JSONObject propertiesObject = new JSONObject();

        // A fresh transaction id ties this request to its log lines on both the request and the
        // callbacks.
        final ArloContext afContext = ArloContext.withNewTransId();

        try {
            JSONObject speaker = new JSONObject();
            speaker.put("volume", volume);
            // Mute follows the volume, so 0 is the only value that mutes.
            speaker.put("mute", volume == 0);

            propertiesObject.put("speaker", speaker);
        } catch (JSONException e) {
            ArloLog.w(TAG, e.getLocalizedMessage(), e, false, afContext);
        }

        DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setCameraProperties(propertiesObject, afContext.getTransactionId(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ArloLog.d(TAG, "sendVolume response: " + response.toString(), true, afContext);
                if (response.has("properties")) {
                    try {
                        JSONObject propertiesObjectResponse = response.getJSONObject("properties");
                        // The device's reply updates the camera properties, which getVolume reads.
                        cameraInfo.parsePropertiesJsonObject(propertiesObjectResponse);
                    } catch (JSONException e) {
                        ArloLog.w(TAG, e.getLocalizedMessage(), e, false, afContext);
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                setVolume(oldVolume);
                ArloLog.d(TAG, "sendVolume failed: " + error, true, afContext);
            }
        });
    }

    public void setVolume(int volume) {
        if(cameraInfo != null) {
            // Without camera info nothing is stored and no notification is sent.
            cameraInfo.getPropertiesData().setSpeakerVolume(volume);
            cameraInfo.getPropertiesData().setSpeakerMute(volume == 0);
            sendAudioPlaybackNotification();
        }
    }

    /**
     * Example: a position update 1500 ms ago gives 1500, which a caller can add to position during
     * playback.
     */
    public long timeElapsedFromPositionUpdate() {
        return (System.currentTimeMillis() - positionUpdatedTime);
    }

    /**
     * Returns 0 when no timer is set and a negative value once the time has passed. Example:
     * sleepTime = now + 60000 gives 60000.
     */
    public long timeLeftBeforeSleep() {
        if (sleepTime == 0)
            return 0;
        else
            return (sleepTime - System.currentTimeMillis());
    }

    public boolean isTimerEnabled() {
        return timeLeftBeforeSleep() > 0;
    }

    public boolean hasTrackId(String trackId) {
        for (Sound sound : playlist) {
            // Case-insensitive, unlike getSound. A null trackId never matches, so the result is
            // false.
            if (sound.getId().equalsIgnoreCase(trackId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Serialises each Sound in playlist order; an empty playlist gives an empty array.
     */
    public JSONArray getPlaylistJSONObject() {
        JSONArray jsonArray = new JSONArray();

        if (playlist != null) {
            for (Sound sound : playlist) {
                jsonArray.put(sound.toJSONObject());
            }
        }

        return jsonArray;
    }

    public boolean isRepeatEnabled() {
        return loopbackMode == SoundLoopbackMode.singleTrack;
    }

    /**
     * Sums each Sound's size as a long; an empty playlist gives 0.
     */
    public long getPlaylistBytes() {
        long totalBytes = 0;
        for (Sound sound : playlist) {
            totalBytes += sound.getSize();
        }
        return totalBytes;
    }

}
