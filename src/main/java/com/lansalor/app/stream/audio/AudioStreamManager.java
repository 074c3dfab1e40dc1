/*
 * Keeps one StreamModel per device id for audio streams and drives playback through StreamUtils
 * while reacting to audio focus, connectivity, suspension and foreground/background changes. A
 * stream starts from the pending path only when canStartStream allows it. Otherwise it waits in
 * pendingSessions, and startAllPending retries it when focus is gained, the network returns or
 * suspension ends. Changes made through setStreamModelState, setStreamModelAlwaysListening and
 * clearStreamModel pass through onStreamModelChanged. That method saves or deletes the stored
 * model, decides again whether audio focus should be held, and refreshes the foreground service
 * and per-device notifications. On first access the singleton restores saved models, and streams
 * that were playing become pending ones.
 */
package com.lansalor.app.stream.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.work.WorkManager;

import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.devices.RestoreDevicesInteractor;
import com.lansalor.app.stream.StreamModel;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.pushtotalk.PushToTalkSessionDescriptor;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudioStreamManager
    implements IConnectionChangeListener,
               OnStreamNotificationActionListener,
               OnAudioStreamActionListener, AudioStreamNotificationManager.OnNotificationStateChangeListener {

    private static final String TAG = "AudioStreamManager";
    /**
     * Volume given to every player session while ducking is requested. Sessions get 100 otherwise.
     */
    private static final int VOLUME_DUCK = 30;

    private static AudioStreamManager instance;

    /**
     * An entry exists only while a device's stream is PLAYING or PAUSED. clearStreamModel removes
     * it.
     */
    private Map<String, StreamModel> streamModels = new ConcurrentHashMap<>();
    /**
     * Device ids that updateVolume muted for push-to-talk. Only these are unmuted later, so a
     * session the user muted stays muted.
     */
    private CopyOnWriteArraySet<String> volumeAdjustedSessions = new CopyOnWriteArraySet<>();
    /**
     * Devices to start once canStartStream allows it. start removes an id, and stop adds or
     * removes it depending on markAsPending.
     */
    private CopyOnWriteArraySet<String> pendingSessions = new CopyOnWriteArraySet<>();
    private boolean isSuspended;
    /**
     * Starts false, so nothing queued can start until onConnectionAvailable(true) arrives.
     */
    private boolean isNetworkAvailable;
    /**
     * Last focus state requested, so setAudioFocusEnabled only calls AudioManager when the wanted
     * state changes.
     */
    private boolean isAudioFocusEnabled = false;
    private boolean isAudioFocusDuckRequested = false;
    /**
     * Set by a focus loss while in the background. It blocks canStartStream until focus is granted
     * or gained again.
     */
    private boolean isAudioFocusLossRequested = false;

    private AudioStreamNotificationManager audioNotificationManager;

    /**
     * Any gain clears both flags, restores full volume and starts pending streams. A loss pauses
     * streams only while in the background, and ducking only lowers the volume.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = focusChange -> {
        ArloLog.d(TAG, "onAudioFocusChange: " + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                isAudioFocusLossRequested = false;
                isAudioFocusDuckRequested = false;
                updateVolume();
                startAllPending();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // isBackground is declared below, but the lambda reads the field when focus
                // changes, not when the listener is created.
                if (this.isBackground) {
                    Stream.of(streamModels.keySet())
                          .filterNot(deviceId -> deviceId.equals(StreamUtils.getInstance().getTimelineId()))
                          .filter(deviceId -> {
                              StreamModel model = streamModels.get(deviceId);
                              return model != null && model.getState() == StreamModel.State.PLAYING;
                          })
                          .forEach(deviceId -> stop(deviceId, true, true));
                    isAudioFocusLossRequested = true;
                }
                break;
            //ducking
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                isAudioFocusDuckRequested = true;
                updateVolume();
                break;
        }
    };
    /**
     * Initial value taken when the singleton is built. setBackground keeps it current afterwards.
     */
    private boolean isBackground = !VuezoneModel.IsAppTopMost();


    /**
     * Loads the previously saved displayed device ids so that later cancelAllExcept calls can also
     * cancel notifications that were shown before this instance existed.
     */
    private AudioStreamManager() {
        audioNotificationManager = new AudioStreamNotificationManager(AppSingleton.getInstance());
        audioNotificationManager.setDisplayingDeviceIds(PreferencesManagerProvider.getPreferencesManager().getAudioStreamDisplayingDeviceIds());
        audioNotificationManager.setNotificationStateChangeListener(this);
        AppSingleton.getInstance().getConnectivityMonitor().addListener(this);
    }

    /**
     * Creates the instance lazily and restores saved state once, right after construction.
     */
    public static AudioStreamManager getInstance() {
        if (instance == null) {
            instance = new AudioStreamManager();
            instance.restoreState();
        }

        return instance;
    }

    /**
     * Suspending pauses every known stream and marks each one pending. Resuming restarts them if
     * the network is up and focus was not lost. Repeating the same value does nothing.
     */
    public void setSuspended(boolean suspended) {
        if (isSuspended != suspended) {
            isSuspended = suspended;

            if (suspended) {
                stopAll(true, true);
            } else {
                startAllPending();
            }
        }
    }

    /**
     * The always-listening flag is pushed to StreamUtils before the session starts. A device with
     * no model gets false. setStreamModelState creates the model if it is missing, and then the
     * flag is copied into it.
     */
    private void start(final String deviceId) {
        ArloLog.d(TAG, "start: " + deviceId);
        pendingSessions.remove(deviceId);
        boolean isAlwaysListening = streamModels.get(deviceId) != null && streamModels.get(deviceId).isAlwaysListening();
        StreamUtils.getInstance().setAlwaysListening(deviceId, isAlwaysListening);
        StreamUtils.getInstance().start(deviceId);
        setStreamModelState(deviceId, StreamModel.State.PLAYING);
        setStreamModelAlwaysListening(deviceId, isAlwaysListening);
    }

    /**
     * Iterating the keys of the concurrent map stays valid even when stop removes entries during
     * the loop.
     */
    private void stopAll(boolean pause, boolean markAsPending) {
        ArloLog.d(TAG, "stopAll: isPause - " + pause + " isPending - " + markAsPending + " stream models - " + streamModels);
        for (String deviceId : streamModels.keySet()) {
            stop(deviceId, pause, markAsPending);
        }
    }

    /**
     * Either flag keeps the model as PAUSED. For example, stop(id, true, false) from a
     * notification pause leaves it PAUSED but not pending, so no automatic restart happens. With
     * both flags false, always-listening is turned off and the model is deleted.
     */
    private void stop(String deviceId, boolean pause, boolean markAsPending) {
        ArloLog.d(TAG, "stop: " + deviceId);

        //Set pending flag to session
        if (markAsPending) {
            ArloLog.d(TAG, "stop: pending action for " + deviceId + " added");
            pendingSessions.add(deviceId);
        } else {
            ArloLog.d(TAG, "stop: pending action for " + deviceId + " removed");
            pendingSessions.remove(deviceId);
        }

        if (pause || markAsPending) {
            setStreamModelState(deviceId, StreamModel.State.PAUSED);
        } else {
            StreamUtils.getInstance().setAlwaysListening(deviceId, false);
            clearStreamModel(deviceId);
        }

        // The session stops last. By then the model is PAUSED or pending, and onAudioStreamStop
        // keeps such models if that stop reports back.
        StreamUtils.getInstance().stop(deviceId);
    }


    /**
     * Rebuilds the in-memory models from storage and restores device properties through the
     * interactor.
     */
    private void restoreState() {
        DatabaseModelController dbController = new DatabaseModelController();
        new RestoreCameraPropertiesAndGetStreamModelsInteractor(
            dbController,
            new RestoreDevicesInteractor(DeviceUtils.getInstance(), dbController)
        )
            .invoke(new Callback<Set<StreamModel>>() {
                @Override
                public void onSuccess(Set<StreamModel> streamModels) {
                    // An empty stored set leaves current models untouched. A non-empty set
                    // replaces them completely.
                    if (!streamModels.isEmpty()) {
                        AudioStreamManager.this.streamModels.clear();
                        for (StreamModel model : streamModels) {
                            AudioStreamManager.this.streamModels.put(model.getDeviceId(), model);
                            StreamUtils.getInstance().setAlwaysListening(model.getDeviceId(), model.isAlwaysListening());
                        }

                        // Only known cameras are reconciled. A stored PLAYING stream becomes
                        // pending instead of restarting here. PAUSED keeps its always-listening
                        // flag. A camera with no stored model has the flag turned off.
                        for (CameraInfo cameraInfo : DeviceUtils.getInstance().getDevices(CameraInfo.class)) {
                            if (AudioStreamManager.this.streamModels.containsKey(cameraInfo.getDeviceId())) {
                                StreamModel streamModel = AudioStreamManager.this.streamModels.get(cameraInfo.getDeviceId());

                                //Set pending flag for each session
                                switch (streamModel.getState()) {
                                    case PLAYING:
                                        ArloLog.d(TAG, "restoreState: pending session for " + cameraInfo.getDeviceId() + " added");
                                        pendingSessions.add(cameraInfo.getDeviceId());
                                        break;
                                    case PAUSED:
                                        StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), streamModel.isAlwaysListening());
                                        break;
                                }
                            } else {
                                StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);
                            }
                        }
                    }
                    // Runs whether or not anything was restored. A non-empty pending set requests
                    // focus, and a granted request tries startAllPending straight away.
                    setAudioFocusEnabled(isAudioFocusShouldBeEnabled());
                    updateNotifications();
                    ArloLog.d(TAG, "restoreState: restored state - " + AudioStreamManager.this.streamModels);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    ArloLog.e(TAG, "Error restoring state", throwable);
                    // On failure the existing models are kept, but focus and notifications are
                    // still brought in line with them.
                    setAudioFocusEnabled(isAudioFocusShouldBeEnabled());
                    updateNotifications();
                    ArloLog.d(TAG, "restoreState: restored state - " + AudioStreamManager.this.streamModels);
                }
            });
    }


    /**
     * A null model means the device's stream ended, so its stored row is deleted instead of saved.
     */
    private void onStreamModelChanged(String deviceId, StreamModel model) {
        ArloLog.d(TAG, deviceId + ": " + model);
        DatabaseModelController dbController = new DatabaseModelController();

        if (model != null) {
            dbController.saveStreamModel(deviceId, model);
        } else {
            dbController.removeStreamModel(deviceId);
        }

        setAudioFocusEnabled(isAudioFocusShouldBeEnabled());
        updateNotifications();
    }



    private boolean canStartStream() {
        return !isSuspended && !isAudioFocusLossRequested && isNetworkAvailable;
    }

    /**
     * Acts only when the wanted state differs from the last one. A granted request clears the loss
     * flag, restores volume and starts pending streams. A denied request leaves them pending until
     * the listener reports a gain.
     */
    private void setAudioFocusEnabled(boolean enabled) {
        if (enabled == isAudioFocusEnabled) {
            return;
        }

        isAudioFocusEnabled = enabled;

        AudioManager audioSystemService = (AudioManager) AppSingleton.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioSystemService == null) {
            return;
        }

        if (enabled) {
            if (audioSystemService.requestAudioFocus(mAudioFocusListener,
                                                     AudioManager.STREAM_MUSIC,
                                                     AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAudioFocusLossRequested = false;
                updateVolume();
                startAllPending();
            }
        } else {
            audioSystemService.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * Focus is wanted while any model is PLAYING or anything is pending, so pending streams hold
     * focus before they start.
     */
    private boolean isAudioFocusShouldBeEnabled() {
        boolean isAnyPlaying = Stream.of(streamModels.values())
                                     .anyMatch(model -> model.getState() == StreamModel.State.PLAYING);

        return isAnyPlaying || !pendingSessions.isEmpty();
    }

    /**
     * Each session gets ducked or full volume. Muting follows shouldMute, and unmuting only
     * happens for ids this method muted itself.
     */
    private void updateVolume() {
        for (BasePlayerSession session : StreamUtils.getInstance().getSessions().values()) {
            if (shouldDuck()) {
                session.setVolume(VOLUME_DUCK);
            } else {
                session.setVolume(100);
            }

            if (shouldMute(session.getDeviceId()) && !session.isMuted()) {
                session.setMuted(true);
                volumeAdjustedSessions.add(session.getDeviceId());
            } else if (!shouldMute(session.getDeviceId()) && volumeAdjustedSessions.contains(session.getDeviceId())) {
                session.setMuted(false);
                volumeAdjustedSessions.remove(session.getDeviceId());
            }
        }
    }

    /**
     * With push-to-talk active on device A in half duplex, A stays audible and every other device
     * is muted. In full duplex every device, A included, is muted. With no active push-to-talk
     * session nothing is muted.
     */
    private boolean shouldMute(String deviceId) {
        if (StreamUtils.getInstance().getActivePttSessionDescriptor() != null) {
            String activeDeviceId = StreamUtils.getInstance().getActivePttSessionDescriptor().getDeviceId();
            return (!TextUtils.equals(activeDeviceId, deviceId) ||
                    (StreamUtils.getInstance().getActivePttSessionDescriptor().getCommunicationType() == PushToTalkSessionDescriptor.CommunicationType.fullDuplex)
            );
        }

        return false;
    }

    private boolean shouldDuck() {
        return isAudioFocusDuckRequested;
    }

    /**
     * A null state deletes the model. A new model or a changed state is persisted, and setting the
     * same state again does nothing.
     */
    private void setStreamModelState(String deviceId, StreamModel.State state) {
        if (state == null) {
            clearStreamModel(deviceId);
        } else {
            boolean shouldNotify = false;

            StreamModel streamModel = streamModels.get(deviceId);
            if (streamModel == null) {
                streamModel = new StreamModel(deviceId, state);
                streamModels.put(deviceId, streamModel);
                ArloLog.d(TAG, "setStreamModelState: created model - " + streamModel);
                shouldNotify = true;
            } else {
                shouldNotify = streamModel.getState() != state;
                streamModel.setState(state);
                ArloLog.d(TAG, "setStreamModelState: updated model - " + streamModel);
            }

            if (shouldNotify) {
                onStreamModelChanged(deviceId, streamModel);
            }
        }
    }

    /**
     * Only updates an existing model and never creates one. Persists only when the flag actually
     * changes.
     */
    private void setStreamModelAlwaysListening(String deviceId, boolean alwaysListening) {
        StreamModel streamModel = streamModels.get(deviceId);
        if (streamModel != null && streamModel.isAlwaysListening() != alwaysListening) {
            streamModel.setAlwaysListening(alwaysListening);
            onStreamModelChanged(deviceId, streamModel);
            ArloLog.d(TAG, "setStreamModelAlwaysListening: updated model - " + streamModel);
        }
    }

    /**
     * Always notifies, even when no model existed, so the stored row is deleted and notifications
     * are refreshed anyway.
     */
    private void clearStreamModel(String deviceId) {
        streamModels.remove(deviceId);
        onStreamModelChanged(deviceId, null);
        ArloLog.d(TAG, "model cleared for deviceId - " + deviceId + ", result models - " + streamModels);
    }

    /**
     * CopyOnWriteArraySet iterates a snapshot, so start removing ids during the loop does not
     * disturb it.
     */
    private void startAllPending() {
        ArloLog.d(TAG, "startAllPending: canStartStream - " + canStartStream() + " pendingSessions - " + pendingSessions);
        if (canStartStream()) {
            for (String pendingDeviceId : pendingSessions) {
                start(pendingDeviceId);
            }
        }
    }


    /**
     * Going to the foreground drops every paused or pending stream that is not always-listening,
     * then starts the remaining pending ones. A paused always-listening stream that is not pending
     * stays paused. A pending always-listening one starts if allowed.
     */
    public void setBackground(boolean background) {
        ArloLog.d(TAG, "setBackground: isBackground - " + background);

        if (isBackground != background) {
            isBackground = background;
            updateNotifications();

            if (!background) {
                Stream.of(streamModels.keySet())
                      .filter(deviceId -> streamModels.get(deviceId).getState() == StreamModel.State.PAUSED || pendingSessions.contains(deviceId))
                      .filterNot(deviceId -> StreamUtils.getInstance().isAlwaysListening(deviceId))
                      .forEach(deviceId -> stop(deviceId, false, false));
                startAllPending();
            }
        }
    }

    /**
     * The foreground service runs while any model is background, always-listening and PLAYING, and
     * those models are left to it. Other background always-listening models, such as paused ones,
     * get their own notification. All other displayed notifications are cancelled.
     */
    private void updateNotifications() {
        if (Stream.of(streamModels.values()).noneMatch(this::shouldDisplayNotificationToService)) {
            stopAudioStreamingForegroundService();
        } else {
            startAudioStreamingForegroundService();
        }

        Stream.of(streamModels.values())
              .filter(this::shouldDisplayNotification)
              .filterNot(this::shouldDisplayNotificationToService)
              .forEach(streamModel -> {
                  audioNotificationManager.notify(streamModel, audioNotificationManager.getNotificationId(streamModel.getDeviceId()));
              });

        clearUnusedNotifications();
    }

    /**
     * From API level S the service is started through a WorkManager worker; older levels start the
     * service directly. Either way it receives the current background flag.
     */
    private void startAudioStreamingForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioStreamServiceWorker.start(WorkManager.getInstance(AppSingleton.getInstance()),
                                           AudioStreamServiceWorker.createWorkerData(new AudioStreamServiceWorkerData(isBackground)));
        } else {
            AudioStreamService.start(AppSingleton.getInstance(), isBackground);
        }
    }

    private void stopAudioStreamingForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioStreamServiceWorker.cancel(WorkManager.getInstance(AppSingleton.getInstance()), AppSingleton.getInstance());
        } else {
            AudioStreamService.stop(AppSingleton.getInstance());
        }
    }

    /**
     * Cancels every displayed notification whose model no longer qualifies, including ids loaded
     * from preferences at construction.
     */
    void clearUnusedNotifications() {
        getInstance().getAudioNotificationManager().cancelAllExcept(Stream.of(streamModels.values())
                                                                          .filter(this::shouldDisplayNotification)
                                                                          .map(StreamModel::getDeviceId)
                                                                          .toList());
    }

    /**
     * Notifications are only shown while the app is in the background and only for
     * always-listening streams.
     */
    private boolean shouldDisplayNotification(StreamModel streamModel) {
        return isBackground
            && streamModel.isAlwaysListening();
    }

    /**
     * The same models whose presence keeps the foreground service running in updateNotifications.
     */
    List<StreamModel> getStreamModelsForService() {
        return Stream.of(streamModels.values())
                     .filter(this::shouldDisplayNotificationToService)
                     .toList();
    }

    private boolean shouldDisplayNotificationToService(StreamModel streamModel) {
        return shouldDisplayNotification(streamModel) && streamModel.getState() == StreamModel.State.PLAYING;
    }

    public AudioStreamNotificationManager getAudioNotificationManager() {
        return audioNotificationManager;
    }

    //Connection listener
    @Override
    public void onConnectionAvailable(boolean available) {
        ArloLog.d(TAG, "onConnectionAvailable: isAvailable - " + available);
        isNetworkAvailable = available;
        startAllPending();
    }

    //Listeners
    @Override
    public void onStreamNotificationPlay(String deviceId) {
        ArloLog.d(TAG, "onStreamNotificationPlay: deviceId - " + deviceId);
        start(deviceId);
    }

    @Override
    public void onStreamNotificationPause(String deviceId) {
        ArloLog.d(TAG, "onStreamNotificationPause: deviceId - " + deviceId);
        // Pauses without marking pending, so the stream stays paused until played again.
        stop(deviceId, true, false);
    }

    @Override
    public void onStreamNotificationRemoved(String deviceId) {
        // The notification is already gone, so the id is only dropped from the displayed set, not
        // cancelled. The model and the always-listening flag are cleared before the session stops.
        ArloLog.d(TAG, "onStreamNotificationRemoved: deviceId - " + deviceId);
        StreamUtils.getInstance().setAlwaysListening(deviceId, false);
        clearStreamModel(deviceId);
        StreamUtils.getInstance().stop(deviceId);
        audioNotificationManager.onNotificationRemoved(deviceId);
    }

    @Override
    public void onTaskRemoved() {
        ArloLog.d(TAG, "onTaskRemoved:");
        Map<String, StreamModel> models = streamModels;
        for (String deviceId : models.keySet()) {
            StreamModel model = models.get(deviceId);
            if (model == null || !model.isAlwaysListening()) {
                stop(deviceId, false, false);
            }
        }
    }

    @Override
    public void onAudioStreamPlay(String deviceId) {
        ArloLog.d(TAG, "onAudioStreamPlay: deviceId - " + deviceId);
        setStreamModelState(deviceId, StreamModel.State.PLAYING);
        setStreamModelAlwaysListening(deviceId, StreamUtils.getInstance().isAlwaysListening(deviceId));
    }

    @Override
    public void onAudioStreamStop(String deviceId) {
        if (deviceId != null) {
            StreamModel streamModel = streamModels.get(deviceId);
            if (streamModel != null
                && streamModel.getState() != StreamModel.State.PAUSED
                && !pendingSessions.contains(deviceId)) {

                ArloLog.d(TAG, "onAudioStreamStop: clearing: " + streamModels.get(deviceId));
                clearStreamModel(deviceId);
            }
        }
    }

    @Override
    public void onPttDeviceChange(String deviceId) {
        updateVolume();
    }

    @Override
    public void onManualVolumeChange(final String deviceId) {
        if (deviceId != null) {
            volumeAdjustedSessions.remove(deviceId);
        }
    }

    @Override
    public void onNotificationDisplayed(String deviceId) {
        storeDisplayingDeviceIds(audioNotificationManager.getDisplayingDeviceIds());
    }

    @Override
    public void onNotificationRemoved(String deviceId) {
        storeDisplayingDeviceIds(audioNotificationManager.getDisplayingDeviceIds());
    }

    private void storeDisplayingDeviceIds(Set<String> displayingDeviceIds) {
        PreferencesManagerProvider.getPreferencesManager().setAudioStreamDisplayingDeviceIds(displayingDeviceIds);
    }
}
