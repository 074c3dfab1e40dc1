package com.lansalor.app.stream;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.annimon.stream.Stream;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.error.BasestationError;
import com.lansalor.app.stream.error.MessageError;
import com.lansalor.app.stream.error.UpgradeRejectedError;
import com.lansalor.app.stream.local.LocalStreamingUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.stream.sip.SipStreamSession;
import com.lansalor.app.stream.sip.SipStreamingUtils;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.pushtotalk.PushToTalkSessionDescriptor;
import com.lansalor.devices.utils.smartzoom.SmartZoomUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Serves three roles: it is the listener of every session it creates (added in createSession,
 * removed in stopSession), the callback for stream URL fetches, and an SSE notification listener
 * registered in the constructor.
 */
public class StreamUtils implements IjkPlayerSession.OnPlayerSessionChangeListener, OnStreamingUrlFetchedCallback, INotificationListener {
    private static final String TAG = "StreamUtils";
    /**
     * Limit on other regular sessions that already report a 2K or 4K resolution; is4kStreamAllowed
     * chooses HEVC only while fewer than this many exist, so with two such sessions a third camera
     * gets the AVC path.
     */
    private final int MAX_4K_STREAMS = 2;
    /**
     * canDoSipStreaming refuses a new SIP session once this many regular SIP sessions are PLAYING
     * or PREPARING; sessions in other states are not counted.
     */
    private final int MAX_SIP_STREAMS = 3;
    /**
     * Thresholds for getResolution: widths from 2048 to 3799 classify as 2K, and 3800 or more
     * classify as 4K.
     */
    private static final int MIN_2K_RESOLUTION_WIDTH = 2048;
    private static final int MIN_4K_RESOLUTION_WIDTH = 3800;
    /**
     * Default delay before retrying after connection data failed to load, used unless the session
     * supplies an enforced timeout.
     */
    private static final int RESTART_TIMEOUT_ON_API_ERROR_SECONDS = 30;
    /**
     * Default delay before retrying after a recoverable player error.
     */
    private static final int RESTART_TIMEOUT_ON_PLAYER_ERROR_SECONDS = 5;

    /**
     * Created on first getInstance call without locking; reset nulls it so the next call builds a
     * new instance with empty state.
     */
    private static StreamUtils instance;

    /**
     * Handed to each new SIP session; it stays null until addPermissionChecker is called.
     */
    private IPermissionChecker mPermissionChecker;

    /**
     * Regular sessions keyed by device id. A key here is all that isPlaying checks, whatever the
     * session state.
     */
    private Map<String, BasePlayerSession> mSessions = new ConcurrentHashMap();
    /**
     * Position-mode sessions, kept separately so one device can have a regular and a position
     * session at the same time.
     */
    private Map<String, BasePlayerSession> mPositionSessions = new ConcurrentHashMap();
    /**
     * Pending connection-data fetches for regular sessions, both cloud URL and SIP fetches. An
     * entry blocks another fetch for that device until the callback or a stop removes it.
     */
    private Map<String, AsyncTask> mUrlTasks = new ConcurrentHashMap<>();
    /**
     * Pending URL fetches for position sessions, with the same blocking rule as mUrlTasks.
     */
    private Map<String, AsyncTask> mPositionUrlTasks = new ConcurrentHashMap<>();

    /**
     * Per-device flag that is only stored here and read back through isVideoEnabled.
     */
    private CopyOnWriteArraySet<String> mVideoSessions = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<String> mAlwaysListeningSessions = new CopyOnWriteArraySet<>();
    /**
     * Devices whose local stream failed. While a device is listed,
     * isCameraEligibleForLocalStreaming is false, so new sessions use SIP or a cloud URL. Stopping
     * a non-local session through stop removes the entry.
     */
    private CopyOnWriteArraySet<String> mLocalStreamDisabledSessions = new CopyOnWriteArraySet<>();

    /**
     * A copy-on-write set, so a listener may unregister while notifyStreamSessionReplaced is
     * iterating.
     */
    private CopyOnWriteArraySet<OnStreamSessionReplacedListener> mReplacedListeners = new CopyOnWriteArraySet<>();

    private PushToTalkSessionDescriptor activePttSessionDescriptor;
    private String mTimelineId;
    /**
     * Per-device RECORDING or PTT actions in progress. A non-empty set makes isCameraBusy true,
     * which holds back a switch to an updated local hostname.
     */
    private Map<String, HashSet<UserPlayerAction>> mActivePlayerActions = new ConcurrentHashMap<>();
    /**
     * At most one pending retry per device id. Its presence makes scheduleRestart ignore further
     * requests, and stopSession uses it to cancel the retry.
     */
    private Map<String, Runnable> mRetryRunnables = new ConcurrentHashMap<>();
    /**
     * The handler and its thread run delayed retries; they are built in scheduleRestart and
     * released once no retry remains pending.
     */
    private Handler mRetryHandler;
    private HandlerThread mRetryThread;

    private StreamUtils() {
        // Registration happens once per instance, and resetInstance undoes it.
        SseUtils.addSSEListener(this);
    }

    public static StreamUtils getInstance() {
        if (instance == null) {
            instance = new StreamUtils();
        }
        return instance;
    }

    /**
     * The returned session may still be waiting for its URL or SIP data.
     * prepareStreamingDependencies then starts audio and, when needed, registers SIP components.
     */
    public BasePlayerSession start(String deviceId) {
        BasePlayerSession session = startSession(deviceId, false);
        prepareStreamingDependencies(session);
        return session;
    }

    /**
     * Iterating a ConcurrentHashMap key set while stop removes entries is allowed because its
     * iterator is weakly consistent.
     */
    public void stopAll() {
        for (String deviceId : mSessions.keySet()) {
            stop(deviceId);
        }

        // Position sessions go through the three-argument stop rather than stopPosition, so they
        // also clear the local-stream ban and pause audio.
        for (String deviceId : mPositionSessions.keySet()) {
            Boolean canPausePPTAudio = true;
            stop(deviceId, true, canPausePPTAudio);
        }
    }

    /**
     * Stops current stream session for specified Arlo device.
     * This method will not create stream session if one not already exists.
     * @param deviceId Arlo device whose stream session to be stopped
     * @return stopped session
     */
    public BasePlayerSession stop(String deviceId) {
        return stop(deviceId, false, true);
    }

    /**
     * Stops either regular or position stream session for specified Arlo device
     * and optionally stops its audio stream.
     *
     * @param deviceId - device whose stream session to be stopped
     * @param isPositionSession - should position stream be stopped
     * @param canPausePPTAudio - should audio stream be stopped
     * @return stopped session
     */
    private BasePlayerSession stop(String deviceId, boolean isPositionSession, boolean canPausePPTAudio) {
        // The session is removed and released first; only afterwards is the local-streaming
        // decision made from its type.
        BasePlayerSession session = stopSession(deviceId, isPositionSession);
        // Stopping a cloud or SIP session lifts the local-stream ban, so the next start tries
        // local streaming again if the camera is ready. Stopping a local session leaves the ban as
        // set by onPlayerSessionError.
        if (session != null && !session.isLocalStreaming()) {
            setLocalStreamingAllowed(deviceId, true);
        }

        // replaceSession passes false here, so audio is not paused during a swap that immediately
        // restarts the stream.
        if (canPausePPTAudio) {
            AudioStreamManager.getInstance().onAudioStreamStop(deviceId);
        }
        return session;
    }

    /**
     * Creates new position streaming session for specified Arlo device
     * @param deviceId device for which will position stream be created
     * @return position stream for specified Arlo device
     */
    public IjkStreamSession startPosition(String deviceId) {
        // The cast holds because createSession chooses SIP only when isPositionMode is false, so
        // position sessions are always IjkStreamSession.
        return (IjkStreamSession) startSession(deviceId, true);
    }

    /**
     * Stops current position stream session for specified Arlo device.
     * This method will not create position stream session if one not already exists.
     * @param deviceId - Arlo device whose stream session to be stopped
     * @return stopped session
     */
    public BasePlayerSession stopPosition(String deviceId) {
        // Unlike stop, this path leaves the local-stream ban and audio state untouched.
        return stopSession(deviceId, true);
    }

    /**
     * Starts either position or regular stream for Arlo device
     * @param deviceId - Arlo device whose stream to be started
     * @param isPositionMode - is position stream started
     * @return stream session for specified Arlo device
     */
    private BasePlayerSession startSession(String deviceId, boolean isPositionMode) {
        // A new transaction context is made on every call. It only reaches a newly created session
        // or a new fetch; an existing session keeps its own.
        ArloContext arloContext = ArloContext.withNewTransId(deviceId);
        BasePlayerSession session;

        if (isPositionMode) {
            session = getPositionSession(deviceId);
            if (session == null) {
                session = createSession(deviceId, true, arloContext);
                mPositionSessions.put(deviceId, session);
            }
        } else {
            session = getSession(deviceId);
            if (session == null) {
                session = createSession(deviceId, false, arloContext);
                mSessions.put(deviceId, session);
            }
        }

        // Already playing: the session is returned as-is and no fetch is issued.
        if (session.getState() == BasePlayerSession.State.PLAYING) {
            return session;
        }

        // A paused session, or an IjkPlayerSession that already holds a data source, restarts
        // without loading new connection data.
        if ((session.getState() == BasePlayerSession.State.PAUSED) || (session instanceof IjkPlayerSession && ((IjkPlayerSession) session).getDataSource() != null)) {
            session.start();
            return session;
        }

        final CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceId);
        // Without camera info, the session is returned unstarted and stays in the map.
        if (cameraInfo == null)
            return session;

        // Eligibility is checked again here, so a regular Ijk session plays the local RTSP URL at
        // once when possible. SIP sessions fetch SIP data, and every other case fetches a cloud
        // URL asynchronously.
        if (!isPositionMode && (session instanceof IjkStreamSession) && isCameraEligibleForLocalStreaming(cameraInfo.getDeviceId())) {
            ((IjkStreamSession) session).start(getLocalStreamingUrl(cameraInfo));
        } else if (session instanceof SipStreamSession) {
            startLoadingSipStreamingData(deviceId, arloContext);
        } else {
            startLoadingStreamUrl(deviceId, isPositionMode, arloContext);
        }

        return session;
    }


    /**
     * SIP sessions and regular Ijk sessions both yield false, which sends them down the
     * regular-map branch in stop, restart and replace paths.
     */
    private boolean isPositionSession(BasePlayerSession session) {
        return (session instanceof IjkStreamSession) && ((IjkStreamSession) session).isPositionMode();
    }

    /**
     * Stops either position or regular stream session for Arlo device
     * @param deviceId - Arlo device whose stream session should be stopped
     * @param isPositionMode - should position stream be stopped
     * @return stopped session
     */
    private BasePlayerSession stopSession(String deviceId, boolean isPositionMode) {
        BasePlayerSession session;
        if (isPositionMode) {
            // Removing from the map first means stopLoadingStreamConnectionData can no longer find
            // this session, so in practice it only cancels the pending task.
            session = mPositionSessions.remove(deviceId);
        } else {
            session = mSessions.remove(deviceId);
        }

        if (session != null) {
            // Released before its listener is removed, so any error raised during release still
            // reaches onPlayerSessionError; by then stopSession finds nothing left in the map.
            session.release();
            session.removeListener(this);
        }

        stopLoadingStreamConnectionData(deviceId, isPositionMode);

        // Retries are keyed only by device id, so stopping either the regular or the position
        // session cancels the pending retry for that device. The retry thread is shut down when no
        // other retry waits.
        if (mRetryHandler != null && mRetryRunnables.containsKey(deviceId)) {
            mRetryHandler.removeCallbacks(mRetryRunnables.get(deviceId));
            mRetryRunnables.remove(deviceId);
            releaseRetryHandlerIfPossible();
        }

        return session;
    }

    /**
     * Gets video session for specified Arlo device
     * @param deviceId - Arlo device whose video stream session should be retrieved
     * @return video session for specified Arlo device
     */
    public BasePlayerSession getSession(String deviceId) {
        return mSessions.get(deviceId);
    }

    /**
     * Gets position stream session for specified Arlo device
     * @param deviceId - Arlo device whose position stream session should be retrieved
     * @return position stream session for specified Arlo device
     */
    public BasePlayerSession getPositionSession(String deviceId) {
        return mPositionSessions.get(deviceId);
    }

    /**
     * Create player session for the the specified device either regular or position
     * @param deviceId - Arlo device whose stream session should be created
     * @param isPositionMode - is position stream
     * @return created session for specified Arlo device
     */
    private BasePlayerSession createSession(String deviceId, boolean isPositionMode, ArloContext arloContext) {
        BasePlayerSession session;

        // SIP is chosen only for a regular session on a camera that is not eligible for local
        // streaming and that passes canDoSipStreaming; all other sessions are Ijk.
        if (!isCameraEligibleForLocalStreaming(deviceId) && !isPositionMode && canDoSipStreaming(deviceId)) {
            session = new SipStreamSession(deviceId, mPermissionChecker, arloContext);
        } else {
            session = new IjkStreamSession(deviceId, isPositionMode, arloContext);
        }

        // Position sessions start with restart disabled, so their failures end in a stop rather
        // than a retry; replaceSession may later copy a different flag onto them.
        session.setRestartAllowed(!isPositionMode);
        session.addListener(this);
        return session;
    }

    /**
     * Returns if Arlo device is already streaming
     * @param deviceId - device whose stream session status to be checked
     * @return if Arlo device has started video stream session
     */
    public boolean isPlaying(String deviceId) {
        // Counts a session that is still loading or paused as playing, and ignores position
        // sessions.
        return mSessions.containsKey(deviceId);
    }

    private void startLoadingStreamUrl(String deviceId, boolean isPositionMode, ArloContext arloContext) {
        // Since && binds tighter than ||, this returns early when a fetch of the same mode is
        // already pending, so repeated start calls do not multiply requests.
        if (mUrlTasks.containsKey(deviceId) && !isPositionMode ||
                mPositionUrlTasks.containsKey(deviceId) && isPositionMode) {
            return;
        }

        final CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceId);
        if (cameraInfo == null)
            return;

        if (isPositionMode) {
            // HttpApi reports back through onStreamingUrlFetched. A null task means nothing is
            // tracked and the session is not marked as loading.
            AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> task = HttpApi.getInstance().getStreamUrl(cameraInfo, this, true, arloContext);
            if (task != null) {
                mPositionUrlTasks.put(deviceId, task);
                if (getPositionSession(deviceId) != null)
                    getPositionSession(deviceId).setLoadingStreamConnectionData(true);
            }
        } else {
            AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> task = HttpApi.getInstance().getStreamUrl(cameraInfo, this, false, arloContext);
            if (task != null) {
                mUrlTasks.put(deviceId, task);
                if (getSession(deviceId) != null)
                    getSession(deviceId).setLoadingStreamConnectionData(true);
            }
        }
    }

    private void startLoadingSipStreamingData(String deviceId, ArloContext arloContext) {
        // Shares mUrlTasks with cloud URL fetches, so a pending fetch of either kind blocks this
        // one.
        if (mUrlTasks.containsKey(deviceId)) {
            return;
        }

        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceId);

        if (cameraInfo == null) {
            ArloLog.e(TAG, "CameraInfo not found when loading sip streaming data.");
            return;
        }

        // The session is looked up again when the callback runs. Success hands the data to a SIP
        // session, clears the loading flag and starts it. Otherwise any session found goes through
        // the same retry-or-stop path as a failed URL fetch, with an empty message when no error
        // is given; this includes a successful result when the current session is not SIP.
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> task = SipStreamingUtils.getInstance().fetchSipStreamingData(cameraInfo, (success, response, error) -> {
            BasePlayerSession session = getSession(deviceId);
            if (success && session != null && session instanceof SipStreamSession) {
                ((SipStreamSession) session).setSipStreamingData(response);
                session.setLoadingStreamConnectionData(false);
                session.start();
            } else if (session !=null) {
                onStreamConnectionDataLoadingFail(session, error != null ? error.getMessage() : "", false, null);
            } else {
                ArloLog.e(TAG, "SipStreamSession for " + deviceId + " not found when loading sip streaming data.");
            }

            // Removed in every branch, so a later start or retry can issue a new fetch.
            mUrlTasks.remove(deviceId);
        }, arloContext);

        if (task != null) {
            mUrlTasks.put(deviceId, task);
            if (getSession(deviceId) != null)
                getSession(deviceId).setLoadingStreamConnectionData(true);
        }
    }

    private void stopLoadingStreamConnectionData(String deviceId, boolean isPositionMode) {
        AsyncTask task;

        if (isPositionMode) {
            task = mPositionUrlTasks.remove(deviceId);
            if (getPositionSession(deviceId) != null)
                getPositionSession(deviceId).setLoadingStreamConnectionData(false);
        } else {
            task = mUrlTasks.remove(deviceId);
            if (getSession(deviceId) != null)
                getSession(deviceId).setLoadingStreamConnectionData(false);
        }

        if (task != null)
            task.cancel(true);
    }

    public Map<String, BasePlayerSession> getSessions() {
        // Returns the live map itself, so callers see current entries and any change they make
        // affects this registry.
        return mSessions;
    }

    private void resetInstance() {
        // Pending fetches are cancelled and the retry thread is quit before the maps are cleared,
        // so no callback or retry from the old instance finds its bookkeeping later.
        for (AsyncTask task : mUrlTasks.values()) {
            task.cancel(true);
        }
        for (AsyncTask task : mPositionUrlTasks.values()) {
            task.cancel(true);
        }
        releaseRetryHandler();

        mSessions.clear();
        mPositionSessions.clear();
        mUrlTasks.clear();
        mPositionUrlTasks.clear();
        mRetryRunnables.clear();
        mActivePlayerActions.clear();

        SseUtils.removeSSEListener(this);
    }

    /**
     * Tears down the singleton's pending work; it is a no-op when no instance exists.
     */
    public static void reset() {
        if (instance == null) {
            return;
        }

        instance.resetInstance();
        instance = null;
    }

    /**
     * State and buffering updates are ignored here; only errors feed the restart logic.
     */
    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession smartStreamSession, BasePlayerSession.State state) {
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession smartStreamSession, boolean ready) {

    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        // Three outcomes. A restartable local session bans local streaming and is replaced at
        // once, so the replacement uses SIP or a cloud URL. A restartable remote session is
        // retried after the enforced timeout, or 5 s by default. Anything else is stopped.
        if (session.isRestartAllowed() && isRestartPossibleForError(error)) {
            if (session.isLocalStreaming()) {
                setLocalStreamingAllowed(session.getDeviceId(), false);
                //replace local stream session
                replaceSession(session.getDeviceId(), isPositionSession(session));
            } else {
                //fetch the session data again; restart after 5 sec by default
                session.setWaitingForRestart(true);
                scheduleRestart(session, session.getEnforcedRestartTimeoutSeconds() != null ? session.getEnforcedRestartTimeoutSeconds() : RESTART_TIMEOUT_ON_PLAYER_ERROR_SECONDS);
            }
        } else {
            // stopSession is called directly, so the local-stream ban and audio state are left as
            // they were.
            stopSession(session.getDeviceId(), isPositionSession(session));
        }
    }


    @Override
    public void onStreamingUrlFetched(String deviceId, String streamingUrl, String errorMessage, boolean isPositionMode, String errorCode) {
        // URL fetches are only started from the non-SIP branch of startSession, which is why the
        // session is cast to IjkStreamSession.
        IjkStreamSession session;
        if (isPositionMode) {
            // The task entry is cleared before anything else, so a retry triggered from here can
            // fetch again.
            mPositionUrlTasks.remove(deviceId);
            session = (IjkStreamSession) getPositionSession(deviceId);
        } else {
            mUrlTasks.remove(deviceId);
            session = (IjkStreamSession) getSession(deviceId);
        }

        if (session != null) {
            // The session sees the raw result, including the error code, before this class decides
            // whether to start or fail it.
            session.onStreamingUrlFetched(deviceId, streamingUrl, errorMessage, isPositionMode, errorCode);
            if (streamingUrl != null) {
                session.setLoadingStreamConnectionData(false);
                session.start(streamingUrl);
            } else {
                onStreamConnectionDataLoadingFail(session, errorMessage, isPositionMode, errorCode);
            }
        }
    }

    private void onStreamConnectionDataLoadingFail(BasePlayerSession session, String errorMessage, boolean isPositionMode, String errorCode) {
        // Restartable sessions keep their loading flag and are fetched again after the enforced
        // timeout, or 30 s by default.
        if (session.isRestartAllowed()) {
            //fetch the session data again after 30 sec by default
            scheduleRestart(session, session.getEnforcedRestartTimeoutSeconds() != null ? session.getEnforcedRestartTimeoutSeconds() : RESTART_TIMEOUT_ON_API_ERROR_SECONDS);
        } else {
            session.setLoadingStreamConnectionData(false);
            // Level 0 is below 1, so isRestartPossibleForError would treat this error as
            // recoverable. It is only recorded here, though, and the session is stopped next.
            session.setFailed(new MessageError(errorMessage, errorCode, 0));

            if (isPositionMode) {
                stopPosition(session.getDeviceId());
            } else {
                // For a regular session, stop also lifts the local-stream ban and pauses audio;
                // stopPosition does neither.
                stop(session.getDeviceId());
            }
        }
    }

    private boolean isRestartPossibleForError(com.lansalor.app.stream.error.Error error) {
        // Only errors below level 1 allow a restart: a level 0 error can be retried, while level 1
        // or higher stops the session.
        return error.getLevel() < 1;
    }

    private void scheduleRestart(BasePlayerSession session, int timeoutSeconds) {
        // Only the first request per device takes effect, and its timeout is kept until the retry
        // fires or is cancelled. For example, a 30 s request followed by a 5 s request still waits
        // 30 s.
        final String deviceId = session.getDeviceId();

        if (mRetryRunnables.containsKey(deviceId)) {
            return;
        }

        ArloLog.i(TAG, "Scheduling restart for " + deviceId);

        Runnable retryRunnable = () -> {
            // The runnable runs on the retry thread but posts the restart to the main thread. A
            // session still in its map is replaced, which notifies listeners; otherwise a fresh
            // session is started.
            new Handler(Looper.getMainLooper()).post(() -> {
                ArloLog.i(TAG, "Restarting for " + deviceId);

                // Uses the session captured when the retry was scheduled to decide between the
                // position and regular paths.
                if (isPositionSession(session)) {
                    if (mPositionSessions.containsKey(deviceId)) {
                        replaceSession(deviceId, true);
                    } else {
                        startPosition(deviceId);
                    }
                } else {
                    if (mSessions.containsKey(deviceId)) {
                        replaceSession(deviceId, false);
                    } else {
                        start(deviceId);
                    }
                }
            });

            // Locks the same monitor as the scheduling block below, so removing this entry and
            // quitting the thread cannot interleave with a new schedule creating or posting to the
            // handler.
            synchronized (StreamUtils.this) {
                mRetryRunnables.remove(deviceId);
                releaseRetryHandlerIfPossible();
            }
        };

        synchronized (this) {
            mRetryRunnables.put(deviceId, retryRunnable);

            initializeRetryHandler();
            // Seconds are converted to milliseconds; for example, a 5 s timeout posts with a delay
            // of 5000 ms.
            mRetryHandler.postDelayed(retryRunnable, timeoutSeconds * 1000);
        }
    }

    private void initializeRetryHandler() {
        // The thread must exist before the handler, because the handler needs its looper;
        // HandlerThread.getLooper waits until the started thread has prepared one.
        if (mRetryThread == null) {
            mRetryThread = new HandlerThread(TAG);
            mRetryThread.start();
        }

        if (mRetryHandler == null) {
            mRetryHandler = new Handler(mRetryThread.getLooper());
        }
    }

    private void releaseRetryHandler() {
        if (mRetryHandler != null) {
            // Drops every pending callback for every device, not only one, and then quits the
            // thread; exceptions from quit are ignored. Both fields are nulled so the next
            // scheduleRestart builds a new pair.
            mRetryHandler.removeCallbacksAndMessages(null);
            mRetryHandler = null;
        }

        if (mRetryThread != null) {
            try {
                mRetryThread.quit();
            } catch (Exception ex) {
            }
            mRetryThread = null;
        }
    }

    private void releaseRetryHandlerIfPossible() {
        // Called after an entry is removed, so the thread is quit only when no retry for any
        // device is pending.
        if (mRetryRunnables.isEmpty()) {
            releaseRetryHandler();
        }
    }

    @Override
    public void onNotification(IBSNotification notification) {
        if (notification.getType() == IBSNotification.NotificationType.error) {
            // Codes without a matching BasestationError come back as null and the notification is
            // dropped.
            BasestationError e = BasestationError.fromCode(((DeviceNotification)notification).getErrorCode());

            if (e == null)
                return;

            // Since && binds tighter than ||, this reads: the smart device is a CameraInfo, or the
            // notification's device id maps to a known camera.
            if ((notification.getSmartDevice() != null)
                    && (notification.getSmartDevice() instanceof CameraInfo)
                    || ((notification.getDeviceId() != null)
                    && (DeviceUtils.getInstance().getCamera(notification.getDeviceId()) != null))) {
                // The smart device's id is preferred and the notification's own id is the
                // fallback, matching the test above.
                final String deviceId = (notification.getSmartDevice() != null) && (notification.getSmartDevice() instanceof CameraInfo)
                        ? notification.getSmartDevice().getDeviceId()
                        : notification.getDeviceId();
                // Sessions are looked up when the post runs on the main thread, not at
                // notification time. An UpgradeRejectedError fails only the position session,
                // never the regular one.
                runOnUiThread(() -> {
                    BasePlayerSession session = getSession(deviceId);
                    if (session != null && !(e instanceof UpgradeRejectedError)) {
                        session.setFailed(e);
                    }

                    session = getPositionSession(deviceId);
                    if (session != null) {
                        session.setFailed(e);
                    }
                });
            } else if ((notification.getGatewayDevice() != null)
                    && (notification.getGatewayDevice() instanceof BaseStation)) {
            /*
                The error belongs to basestation so it must belong to all attached
                cameras of the basestation
                */
                for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(notification.getGatewayDevice().getDeviceId(), CameraInfo.class)) {
                    final String deviceId = camera.getDeviceId();
                    runOnUiThread(() -> {
                        if (getSession(deviceId) != null) {
                            getSession(deviceId).setFailed(e);
                        }

                        if (getPositionSession(deviceId) != null) {
                            getPositionSession(deviceId).setFailed(e);
                        }
                    });
                }
            }
        } else {
            if ((notification.getSmartDevice() != null)
                    && (notification.getSmartDevice() instanceof CameraInfo)
                    || ((notification.getDeviceId() != null)
                    && (DeviceUtils.getInstance().getCamera(notification.getDeviceId()) != null))) {
                // handle the status change on the main thread
                runOnUiThread(() -> handleStreamingStatusChange(notification.getDeviceId(), notification));
            }
        }
    }

    private void handleStreamingStatusChange(String deviceId, IBSNotification notification) {
        // A null notification, as passed from onPlayerBusyStateChanged, forces a lookup by device
        // id and disables the reconnect check below.
        CameraInfo cameraInfo = null;
        if (notification != null && (notification.getSmartDevice() != null)
                && (notification.getSmartDevice() instanceof CameraInfo)) {
            cameraInfo = (CameraInfo) notification.getSmartDevice();
        } else {
            cameraInfo = DeviceUtils.getInstance().getCamera(deviceId);
        }

        if (cameraInfo == null)
            return;

        BasePlayerSession session = null;
        // Only one session is examined: the regular one if present, otherwise the position one.
        if (mSessions.containsKey(cameraInfo.getDeviceId())) {
            session = mSessions.get(cameraInfo.getDeviceId());
        } else if (mPositionSessions.containsKey(cameraInfo.getDeviceId())) {
            session = mPositionSessions.get(cameraInfo.getDeviceId());
        }

        if (session != null) {
            // A non-streamable camera has its session stopped, with audio paused, and is not
            // restarted.
            if (cameraInfo.isNonStreamableState()) {
                //camera is in nonstreamable state, stop stream
                stop(cameraInfo.getDeviceId(), isPositionSession(session), true);
            } else if (needToSwitchToUpdatedLocalStreamingHostname(session, cameraInfo) ||
                       needToSwitchToCloudStreaming(session, cameraInfo) ||
                       ((notification != null) && (notification.getResource() == DeviceResource.CameraReconnected.INSTANCE))) {
                replaceSession(cameraInfo.getDeviceId(), isPositionSession(session));
            }
        }
    }

    private boolean needToSwitchToUpdatedLocalStreamingHostname(BasePlayerSession session, CameraInfo cameraInfo) {
        String baseRemoteProviderLocalStreamingUrls = getBaseHostnameLocalStreamingUrl(cameraInfo);
        return !isPositionSession(session) && (isSessionPreparing(session) || isSessionPlaying(session)) && isCameraEligibleForLocalStreaming(cameraInfo.getDeviceId()) &&
                (baseRemoteProviderLocalStreamingUrls != null) &&
                ((session.getDataSource() == null) || !session.getDataSource().startsWith(baseRemoteProviderLocalStreamingUrls)) &&
                !isCameraBusy(cameraInfo.getDeviceId());
    }

    private boolean needToSwitchToCloudStreaming(BasePlayerSession session, CameraInfo cameraInfo) {
        // A local session that is preparing or playing moves to cloud or SIP once the camera is no
        // longer eligible, for example after a ban or a capability change.
        return (isSessionPreparing(session) || isSessionPlaying(session)) &&
            session.isLocalStreaming() &&
            !isCameraEligibleForLocalStreaming(cameraInfo.getDeviceId());
    }

    private boolean isSessionPreparing(BasePlayerSession session) {
        return session.getState() == BasePlayerSession.State.PREPARING;
    }

    private boolean isSessionPlaying(BasePlayerSession session) {
        return session.getState() == BasePlayerSession.State.PLAYING;
    }

    private void replaceSession(final String deviceId, final boolean isPosition) {
        // Always posted to the main thread, even from it, so the swap runs after the current
        // callback returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BasePlayerSession prevSession;
                BasePlayerSession newSession;
                if (isPosition) {
                    prevSession = stopPosition(deviceId);
                    newSession = startPosition(deviceId);
                } else {
                    // Audio is not paused here, since the following start calls onAudioStreamPlay
                    // again.
                    prevSession = stop(deviceId, false, false);
                    newSession = start(deviceId);
                }

                BasePlayerSession session = prevSession;
                if (session != null) {
                    // startSession always returns a session, so newSession is non-null. The
                    // restart flag and enforced timeout are copied from the old session,
                    // overriding the defaults set in createSession.
                    newSession.setRestartAllowed(session.isRestartAllowed());
                    newSession.setEnforcedRestartTimeoutSeconds(session.getEnforcedRestartTimeoutSeconds());
                }

                // prevSession is null when no session existed for the device before the swap.
                notifyStreamSessionReplaced(deviceId, prevSession, newSession);
            }
        });
    }

    public void setVideoEnabled(String deviceId, boolean videoEnabledStreaming) {
        if (videoEnabledStreaming && !mVideoSessions.contains(deviceId)) {
            mVideoSessions.add(deviceId);
        } else if (!videoEnabledStreaming){
            mVideoSessions.remove(deviceId);
        }
    }

    public boolean isVideoEnabled(String deviceId) {
        return mVideoSessions.contains(deviceId);
    }

    public PushToTalkSessionDescriptor getActivePttSessionDescriptor() {
        return activePttSessionDescriptor;
    }

    public void setActivePttSessionDescriptor(PushToTalkSessionDescriptor sessionDescriptor) {
        this.activePttSessionDescriptor = sessionDescriptor;
        // The audio manager receives the new device id, or null when the descriptor is cleared.
        AudioStreamManager.getInstance().onPttDeviceChange(activePttSessionDescriptor != null ? activePttSessionDescriptor.getDeviceId() : null);
    }

    public void setTimelineId(String timelineId) {
        mTimelineId = timelineId;
    }

    public String getTimelineId() {
        return mTimelineId;
    }

    public void setAlwaysListening(String deviceId, boolean alwaysListening) {
        // Like mVideoSessions, only stored here and read back through isAlwaysListening.
        if (alwaysListening) {
            mAlwaysListeningSessions.add(deviceId);
        } else {
            mAlwaysListeningSessions.remove(deviceId);
        }
    }

    public boolean isAlwaysListening(String deviceId) {
        return mAlwaysListeningSessions.contains(deviceId);
    }

    private void setLocalStreamingAllowed(String deviceId, boolean localStreamingAllowed) {
        if (localStreamingAllowed) {
            // A log entry is written only when the flag actually changes, so repeated calls stay
            // quiet.
            if (mLocalStreamDisabledSessions.remove(deviceId)) {
                 ArloLog.d(TAG, "Local stream allowed for " + deviceId, true);
            }
        } else {
            if (!mLocalStreamDisabledSessions.contains(deviceId)) {
                mLocalStreamDisabledSessions.add(deviceId);
                ArloLog.d(TAG, "Local stream prohibited for " + deviceId, true);
            }
        }
    }

    private boolean isLocalStreamingAllowed(String deviceId) {
        return !mLocalStreamDisabledSessions.contains(deviceId);
    }

    public boolean isCameraEligibleForLocalStreaming(String deviceId) {
        final CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceId);

        // All four conditions must hold: the device is not banned, LocalStreamingUtils reports it
        // ready, the camera is known, and its capabilities permit local streaming in the current
        // mode.
        return isLocalStreamingAllowed(deviceId) &&
                LocalStreamingUtils.getInstance().isCameraReadyForLocalStreaming(deviceId) &&
                (cameraInfo != null) &&
                isCameraInLocalStreamableState(cameraInfo);
    }

    private boolean isCameraInLocalStreamableState(CameraInfo cameraInfo) {
        DeviceCapabilities capabilities = cameraInfo.getDeviceCapabilities();
        // Missing capabilities count as locally streamable.
        if (capabilities == null) {
            return true;
        }

        boolean smartTrackingEnabled = (cameraInfo.getPropertiesData().getSmartTracking() == CameraInfo.SMART_TRACKING.on);
        boolean isBestImageQualityEnabled = cameraInfo.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on;
        //if on smart tracking and device doesn't support smart zoom during local stream, device is in non streamable state
        boolean smartZoomSupported = !smartTrackingEnabled || isSmartZoomSupportedDuringLocalStream(cameraInfo, isBestImageQualityEnabled);

        //prohibit local streaming when device is in best image mode and local streaming profile is not defined
        boolean localStreamingProfileDefined = cameraInfo.getDeviceCapabilities().getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming) != null &&
                (cameraInfo.getDeviceCapabilities().getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming).getBestImageQuality() == null || isBestImageQualityEnabled);

        return smartZoomSupported && localStreamingProfileDefined;
    }

    private boolean isSmartZoomSupportedDuringLocalStream(ArloSmartDevice smartDevice, boolean isBestImageQualityEnabled) {
        // Selects which SmartZoomUtils capability test applies depending on whether best image
        // quality is on.
        return isBestImageQualityEnabled ? SmartZoomUtils.isSmartZoomWithBestImageQualitySupported(smartDevice) :
                SmartZoomUtils.isSmartZoomDuringLocalStreamingSupported(smartDevice);
    }

    private boolean isCameraBusy(String deviceId) {
        // A device with only an empty set left after its actions ended counts as idle.
        return (mActivePlayerActions.get(deviceId) != null) && !mActivePlayerActions.get(deviceId).isEmpty();
    }

    public void addStreamSessionReplacedListener(OnStreamSessionReplacedListener replacedListener) {
        // The set already ignores duplicates; the check only skips a needless copy of the backing
        // array.
        if (!mReplacedListeners.contains(replacedListener)) {
            mReplacedListeners.add(replacedListener);
        }
    }

    public void removeStreamSessionReplacedListener(OnStreamSessionReplacedListener replacedListener) {
        mReplacedListeners.remove(replacedListener);
    }

    private void notifyStreamSessionReplaced(String deviceId, BasePlayerSession prevSession, BasePlayerSession newSession) {
        for (OnStreamSessionReplacedListener replacedListener : mReplacedListeners) {
            replacedListener.onStreamSessionReplaced(deviceId, prevSession, newSession);
        }
    }

    public void onPlayerBusyStateChanged(String deviceId, UserPlayerAction userAction, boolean busy) {
        // HashSet for RECORDING and PTT actions per device. Clearing the last action leaves an
        // empty set rather than removing the entry.
        HashSet<UserPlayerAction> actions = mActivePlayerActions.get(deviceId);

        if (busy) {
            if (actions == null) {
                actions = new HashSet<>(2);
            }

            actions.add(userAction);
            mActivePlayerActions.put(deviceId, actions);
        } else if (actions != null) {
            actions.remove(userAction);
        }

        // Re-evaluates the camera without a notification, so a pending hostname switch may happen
        // as soon as the last action ends.
        handleStreamingStatusChange(deviceId, null);
    }

    private boolean canDoSipStreaming(String deviceId) {
        // Checks run in order: feature flag, concurrent SIP count, known camera, SIP capability,
        // and finally either the camera being a gateway itself or its parent base station offering
        // a SIP live streaming proxy.
        if (!FeatureAvailability.isSipStreamingEnabled()) {
            ArloLog.i(TAG, "SIP streaming is disabled");

            return false;
        }

        // Only regular sessions are counted. For example, three SIP sessions playing or preparing
        // block a fourth camera even if others are paused.
        long activeOrLoadingSipStreams = Stream.of(mSessions.values())
                .filter(s -> s.getVideoStreamingType() == DeviceCapabilities.VideoStreamingType.SIPStreaming &&
                            ((s.getState() == BasePlayerSession.State.PLAYING) || s.getState() == BasePlayerSession.State.PREPARING))
                .count();

        if (activeOrLoadingSipStreams >= MAX_SIP_STREAMS) {
            ArloLog.i(TAG, "Max number of concurrent SIP streams reached.");

            return false;
        }

        CameraInfo camera = DeviceUtils.getInstance().getCamera(deviceId);
        if (camera == null) {
            return false;
        }

        if ((camera.getDeviceCapabilities() == null) ||
             (camera.getDeviceCapabilities().getStreaming(DeviceCapabilities.VideoStreamingType.SIPStreaming) == null)) {
            return false;
        }

        if (camera.getDeviceCapabilities().hasResourceType(DeviceCapabilities.ResourceType.Gateway)) {
            return true;
        }

        return (camera.getParentBasestation() != null) &&
                (camera.getParentBasestation().getDeviceCapabilities() != null) &&
                camera.getParentBasestation().getDeviceCapabilities().hasSipLiveStreamingProxy();
    }

    public void addPermissionChecker(IPermissionChecker permissionChecker) {
        mPermissionChecker = permissionChecker;
    }

    public void removePermissionChecker(IPermissionChecker permissionChecker) {
        // Clears only when the same instance is passed, so a late remove from an old owner does
        // not drop a newer checker.
        if (permissionChecker == mPermissionChecker) {
            mPermissionChecker = null;
        }
    }

    /**
     * Height is ignored; only the width decides the class.
     */
    public static boolean shouldDisplayResolution(int width, int height) {
        return shouldDisplayResolution(StreamUtils.getResolution(width, height));
    }

    public static boolean shouldDisplayResolution(StatusBitmapCreator.VIDEO_RESOLUTION resolution) {
        return (resolution == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K) ||
                (resolution == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K);
    }

    /**
     * Examples: width 3840 gives 4K, 2560 gives 2K, and 1920 gives 1080.
     */
    public static StatusBitmapCreator.VIDEO_RESOLUTION getResolution(int width, int height) {
        if (width >= MIN_4K_RESOLUTION_WIDTH) {
            return StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K;
        } else if (width >= MIN_2K_RESOLUTION_WIDTH) {
            return StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K;
        } else {
            //this will return 1080p for any width < 2048
             return StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_1080;
        }
    }

    public String getLocalStreamingUrl(CameraInfo cameraInfo) {
        String url = getBaseHostnameLocalStreamingUrl(cameraInfo);
        if (url != null) {
            StringBuilder builder = new StringBuilder(url);
            if (!cameraInfo.isCameraBuiltInBasestation()) {
                builder.append("/" + cameraInfo.getDeviceId());
                if (cameraInfo.isTCPLocalStreamingEnabled()) {
                    builder.append("/tcp");
                } else {
                    builder.append("/udp");
                }

                // HEVC needs both best local streaming on and room under MAX_4K_STREAMS among
                // other regular sessions; otherwise AVC is used.
                if ((cameraInfo.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on) && is4kStreamAllowed(cameraInfo)) {
                    builder.append("/hevc");
                } else {
                    builder.append("/avc");
                }
            }

            return builder.toString();
        } else {
            return null;
        }
    }


    private String getBaseHostnameLocalStreamingUrl(CameraInfo cameraInfo) {
        // The returned base is also the prefix that needToSwitchToUpdatedLocalStreamingHostname
        // compares against the current data source.
        String hostname = LocalStreamingUtils.getInstance().getLocalStreamingHostname(cameraInfo);

        return hostname != null ? "rtsp://" + hostname + ":554" : null;
    }

    private boolean is4kStreamAllowed(CameraInfo cameraInfo) {
        // Counts regular sessions of other cameras whose resolution is shown as 2K or 4K; the
        // camera being started is excluded.
        long hdStreams = Stream.of(mSessions.values()).filter(s ->
                !s.getDeviceId().equals(cameraInfo.getDeviceId()) && s.shouldDisplayResolution()).count();
        return (hdStreams < MAX_4K_STREAMS);
    }

    private void prepareStreamingDependencies(BasePlayerSession session) {
        // Audio is started for every session passed in; SIP component registration is skipped for
        // position sessions and for SIP sessions.
        AudioStreamManager.getInstance().onAudioStreamPlay(session.getDeviceId());
        if (!mPositionSessions.containsValue(session)) {
            CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(session.getDeviceId());

            if (cameraInfo != null && cameraInfo.getDeviceCapabilities() == null) {
                ArloLog.e(TAG, "No capabilities found for device "+ cameraInfo.getDeviceId(), null, true);
            }

            if (cameraInfo != null
                    && (cameraInfo.getDeviceCapabilities() != null)
                    && cameraInfo.getDeviceCapabilities().hasPushToTalkSignaling(DeviceCapabilities.PushToTalkSignaling.sip)
                    && !(session instanceof SipStreamSession)) {
                // Only cameras whose capabilities announce SIP push-to-talk signaling reach this
                // call.
                SipStreamingUtils.getInstance().registerComponents();
            }
        }
    }

    private void runOnUiThread(Runnable task) {
        // Posts even when already on the main thread, so the task runs after the current message.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    /**
     * Actions that make a camera busy while in progress, which blocks hostname switches.
     */
    public enum UserPlayerAction {
        RECORDING,
        PTT
    }
    /**
     * Called on the main thread after each replaceSession, with prevSession null when no earlier
     * session existed.
     */
    public interface OnStreamSessionReplacedListener {
        void onStreamSessionReplaced(String deviceId, BasePlayerSession prevSession, BasePlayerSession newSession);
    }
}
