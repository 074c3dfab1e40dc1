/*
 * Drives one camera's video player. It holds the current player session and binds it to a surface
 * view, passes player and size events on to UI listeners, and sends camera commands through
 * HttpApi. Record and snapshot commands raise a "sending" flag until their HTTP callback returns,
 * and a successful start or stop updates a recording flag that is mirrored to StreamUtils.
 * Brightness, spotlight and floodlight changes send a JSON property patch, copy the echoed
 * "properties" back into the CameraInfo, then report success or failure to the caller's processor.
 * cameraInfo must be set before most calls, because many methods dereference it without a null
 * check.
 */
package tv.danmaku.ijk.media.widget;

import com.lansalor.devices.communication.VIDEO_COMMAND;
import android.content.Context;
import android.util.Log;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.app.library.domain.SetMetadataDaySyncForCameraInteractor;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.DateTimeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lansalor.app.stream.player.IjkPlayerSession;

/**
 * Registers itself on whichever session setSession installs, so session state changes can clear
 * the recording flag and size changes can be forwarded to the action listener.
 */
public class IjkPlayerController implements  IjkPlayerSession.OnVideoSizeChangedListener, IjkPlayerSession.OnPlayerSessionChangeListener {

   public static final String TAG = "IjkPlayerController";
   public static final int MAX_START_STREAM_ATTEMPTS = 4;

   /**
    * Current player session, or null when none is attached; replaced through setSession, including
    * when a null state arrives from the session.
    */
   private BasePlayerSession mSession;
   private boolean isFullscreen = false;
   /**
    * When true, getDisplayNeverStreamedState always returns false.
    */
   private boolean isTimelineView = false;
   private CameraInfo cameraInfo;
   private IjkPlayerControllerActionListener listener;
   private String currentOutputFilename;
   private long currentUtcCreatedDate;
   private OnSnapshotRequestedListener mOnSnapshotRequestedListener;
   /**
    * Atomic because it is written from HTTP completion callbacks and from session state callbacks
    * as well as from UI actions.
    */
   private AtomicBoolean isRecordingInProgress = new AtomicBoolean(false);
   private SessionSurfaceView mSurfaceView;
   /**
    * True from the moment a startRecord or stopRecord request is sent until its HTTP callback
    * runs, whether or not it succeeded.
    */
   private boolean isSendingRecordCommand = false;
   private boolean isSendingSnapshotCommand = false;
   /**
    * When non-null, replaces cameraInfo.getDeviceId() as the id reported for fullscreen and video
    * size events; PTT requests always use the device id.
    */
   private String mId = null;
   /**
    * Survives session changes: setSession applies it to every session it installs, so a mute
    * toggled with no session attached still takes effect later.
    */
   private boolean isMuted = false;

   /**
    * Key of the floodlight object, both in the property patch sent and in the "properties" object
    * read back from the response.
    */
   private static final String FLOODLIGHT_PROPERTY_NAME = "floodlight";
   private static final String FLOODLIGHT_PROPERTY_DURATION = "duration";
   private static final String FLOODLIGHT_PROPERTY_MANUAL = "manual";
   private static final String FLOODLIGHT_PROPERTY_SLEEPTIME_ABSOLUTE = "sleepTime";
   private static final String FLOODLIGHT_PROPERTY_SLEEPTIME_RELATIVE = "sleepTimeRel";
   private static final String FLOODLIGHT_PROPERTY_ON = "on";
   private static final String FLOODLIGHT_PROPERTY_BRIGHTNESS_1 = "brightness1";
   private static final String FLOODLIGHT_PROPERTY_BRIGHTNESS_2 = "brightness2";

   /**
    * Camera info and every listener start as null and must be set through their setters before the
    * methods that use them are called.
    */
   public IjkPlayerController(SessionSurfaceView surfaceView, boolean isNotStudio, boolean isTimelineView) {
      this.isTimelineView = isTimelineView;
      this.mSurfaceView = surfaceView;
   }

   public void setId(String id) {
      this.mId = id;
   }

   public CameraInfo getCameraInfo() {
      return cameraInfo;
   }

   /**
    * A null value is only logged; later calls that dereference cameraInfo will then throw.
    */
   public void setCameraInfo(CameraInfo cameraInfo) {
      this.cameraInfo = cameraInfo;
      if (cameraInfo == null) {
         Log.e(TAG, "Camera Info is Set To NULL in IjkPlayerController");
      }
   }

   public void setOnInvalidateVideoViewListener(IjkPlayerControllerActionListener listener) {
      this.listener = listener;
   }

   /**
    * Context may be null, as in the stopRecord calls made from pause and stopRecording. The
    * snapshot listener is told before the request is sent, not after it succeeds.
    */
   protected void onRecordClicked(Context context, final VIDEO_COMMAND cmd,
                                  final IAsyncResponseProcessor processor) {
      if (cmd == VIDEO_COMMAND.takeSnapshot && mOnSnapshotRequestedListener != null) {
         mOnSnapshotRequestedListener.snapshotRequested();
      }

      // The flag matching the command stays set while the request is in flight, so the UI can tell
      // a pending command apart from the recording state itself.
      if (cmd == VIDEO_COMMAND.startRecord || cmd == VIDEO_COMMAND.stopRecord) {
         isSendingRecordCommand = true;
      } else if (cmd == VIDEO_COMMAND.takeSnapshot) {
         isSendingSnapshotCommand = true;
      }

      HttpApi.getInstance().recordCamera(context, cameraInfo , cmd, new IAsyncResponseProcessor() {
         @Override
         public void onHttpFinished(boolean success, int httpCode, String httpDescription) {
            // Flags are cleared before the success check, so a failed request does not leave them
            // stuck.
            if (cmd == VIDEO_COMMAND.startRecord || cmd == VIDEO_COMMAND.stopRecord) {
               isSendingRecordCommand = false;
            } else if (cmd == VIDEO_COMMAND.takeSnapshot) {
               isSendingSnapshotCommand = false;
            }

            // On success, a metadata day sync is started for the current date, formatted in the
            // camera's own time zone rather than the phone's.
            if (success) {
               new SetMetadataDaySyncForCameraInteractor(
                       cameraInfo,
                       DateTimeUtils.getFormattedDate(System.currentTimeMillis(), cameraInfo.getActualTimeZone()), false)
                       .execute_2();

               // Only start and stop change the recording flag; a successful snapshot leaves it
               // unchanged.
               if (cmd == VIDEO_COMMAND.startRecord) {
                  setRecordingInProgress(true);
               } else if (cmd == VIDEO_COMMAND.stopRecord) {
                  setRecordingInProgress(false);
               }
            }

            // The caller's processor runs last, so it already sees the cleared sending flags and
            // the updated recording flag. An exception it throws is logged and stops here, not
            // inside HttpApi.
            try {
               if (processor != null) {
                  processor.onHttpFinished(success, httpCode, httpDescription);
               }
            } catch (Exception e) {
               Log.e(TAG,
                       "Exception in recordCamera callback: " + e.getMessage());
            }
         }
      });
   }

   /**
    * Requires a non-null cameraInfo. StreamUtils is told, keyed by device id, that the RECORDING
    * busy state of this player changed.
    */
   public void setRecordingInProgress(boolean isRecording) {
      isRecordingInProgress.set(isRecording);
      StreamUtils.getInstance().onPlayerBusyStateChanged(cameraInfo.getDeviceId(), StreamUtils.UserPlayerAction.RECORDING, isRecording);
   }

   protected void setFullscreen(boolean isFullscreen) {
      this.isFullscreen = isFullscreen;
   }

   protected boolean isFullscreen() {
      return isFullscreen;
   }

   /**
    * The flag is stored even when no listener is set, so isFullscreen reflects the request either
    * way.
    */
   public void onFullscreenRequest(boolean isFullscreen) {
      this.isFullscreen = isFullscreen;
      if (listener != null) {
         String cameraId = mId == null ? cameraInfo.getDeviceId() : mId;
         listener.onFullscreenRequest(isFullscreen, cameraId);
      }
   }

   /**
    * Only forwards; it neither sends an HTTP request nor changes any state here.
    */
   public void onPTTRequest(boolean enabled) {
      if (listener != null) {
         listener.onPTTRequest(enabled, cameraInfo.getDeviceId());
      }
   }

   /**
    * A null session counts as not playing, not preparing and not buffering.
    */
   public boolean isPlaying() {
      return mSession != null && mSession.getState() == BasePlayerSession.State.PLAYING;
   }

   public boolean isPreparing() {
      return mSession != null && mSession.getState() == BasePlayerSession.State.PREPARING;
   }

   public boolean isBuffering() {
      return mSession != null && mSession.isBuffering();
   }

   /**
    * The session argument is ignored; the event is tagged with mId or the device id of this
    * controller.
    */
   @Override
   public void onVideoSizeChanged(BasePlayerSession session, int width, int height) {
      if (listener != null) {
         String cameraId = mId == null ? cameraInfo.getDeviceId() : mId;
         listener.onVideoSizeChanged(cameraId, width, height);
      }
   }

   /**
    * Leaving PLAYING for any state ends the recording flag. This goes through
    * setRecordingInProgress, so StreamUtils is told as well.
    */
   @Override
   public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
      if (isRecordingInProgress() && state != BasePlayerSession.State.PLAYING) {
         setRecordingInProgress(false);
      }

      // A null state is treated as the end of the session: setSession(null) removes this
      // controller as its listener and unbinds the surface view.
      if (state == null)
         setSession(null);
   }

   /**
    * Buffering updates and errors are not handled here; isBuffering asks the session directly
    * instead.
    */
   @Override
   public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean tiggersUI) {

   }

   @Override
   public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {

   }

   /**
    * Sent through the dedicated brightness call, not setCamera. Success means the response object
    * carries properties.brightness, which is copied into the camera's property data before the
    * processor hears true.
    */
   protected void changeBrightness(int brightness, final IAsyncResponseProcessor responseProcessor) {

      HttpApi.getInstance().setCameraBrightness(cameraInfo, brightness, new IAsyncSSEResponseProcessor() {
         @Override
         public void parseJsonResponseObject(JSONObject jsonObject) {
            try {
               // getJSONObject throws JSONException when "properties" is missing; the catch falls
               // through to the failure report below.
               JSONObject allProperties = jsonObject.getJSONObject("properties");
               if (allProperties.has("brightness")) {
                  int newBrightness = allProperties.getInt("brightness");
                  cameraInfo.getPropertiesData().setBrightness(newBrightness);
                  if (responseProcessor != null)
                     responseProcessor.onHttpFinished(true, 0, null);
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void parseJsonResponseArray(JSONArray array) {
            // Array responses and SSE failures are routed through this callback's own
            // onHttpFinished, which forwards false to the caller's processor.
            onHttpFinished(false, 0, null);
         }

         @Override
         public void onHttpSSEFailed(boolean requestSucceeded_timeoutWithoutCompletion, int httpCode, String httpDescription, String failReason) {
            onHttpFinished(false, 0, null);
         }

         @Override
         public void onHttpFinished(boolean success, int httpCode, String httpDescription) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(success, httpCode, httpDescription);
         }
      });

   }

   /**
    * Sends {"spotlight":{"enabled":enable}} and copies enabled, mode and intensity back from the
    * response.
    */
   protected void enableSpotlight(boolean enable, final IAsyncResponseProcessor responseProcessor) {
      JSONObject json = new JSONObject();
      try {
         JSONObject subJson = new JSONObject();
         subJson.put("enabled", enable);
         json.put("spotlight", subJson);
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HttpApi.getInstance().setCamera(json, cameraInfo, new IAsyncSSEResponseProcessor() {
         // Left empty: in this callback the caller's processor hears the outcome only from the
         // parse and failure methods below.
         @Override
         public void onHttpFinished(boolean success, int httpCode, String httpDescription) {

         }

         @Override
         public void parseJsonResponseObject(JSONObject jsonObject) {
            try {
               JSONObject allProperties = jsonObject.getJSONObject("properties");
               if (allProperties.has("spotlight")) {
                  JSONObject subJson = allProperties.getJSONObject("spotlight");
                  // optBoolean yields false when "enabled" is missing, so a spotlight object
                  // without that key marks the spotlight as not running.
                  cameraInfo.getPropertiesData().setSpotlightRunning(subJson.optBoolean("enabled"));
                  if (subJson.has("mode")) {
                     cameraInfo.getPropertiesData().setSpotlightMode(subJson.optString("mode"));
                  }
                  if (subJson.has("intensity")) {
                     cameraInfo.getPropertiesData().setSpotlightIntensity(subJson.optInt("intensity"));
                  }
                  if (responseProcessor != null)
                     responseProcessor.onHttpFinished(true, 0, null);
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // Reached when "properties" has no spotlight object or parsing threw.
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void parseJsonResponseArray(JSONArray array) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void onHttpSSEFailed(boolean requestSucceeded_timeoutWithoutCompletion, int httpCode, String httpDescription, String failReason) {
            // The HTTP code is not passed on; the caller always receives 0 here, together with the
            // description.
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, httpDescription);
         }
      });
   }

   /**
    * The request restates the stored floodlight duration with the new on/off value. Example:
    * enable true with a stored duration of 30 sends {"floodlight":{"on":true,"duration":30}}.
    */
   void enableFloodlight(boolean enable, final IAsyncResponseProcessor responseProcessor) {
      JSONObject json = new JSONObject();
      try {
         JSONObject subJson = new JSONObject();
         subJson.put(FLOODLIGHT_PROPERTY_ON, enable);
         subJson.put(FLOODLIGHT_PROPERTY_DURATION, cameraInfo.getFloodlight().getDuration());

         json.put(FLOODLIGHT_PROPERTY_NAME, subJson);
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HttpApi.getInstance().setCamera(json, cameraInfo, new IAsyncSSEResponseProcessor() {
         @Override
         public void onHttpFinished(boolean success, int httpCode, String httpDescription) {

         }

         @Override
         public void parseJsonResponseObject(JSONObject jsonObject) {
            try {
               JSONObject allProperties = jsonObject.getJSONObject("properties");
               // Success is reported as soon as a floodlight object is present, even if it holds
               // none of the keys below.
               if (allProperties.has(FLOODLIGHT_PROPERTY_NAME)) {
                  JSONObject subJson = allProperties.getJSONObject(FLOODLIGHT_PROPERTY_NAME);
                  // Each field is copied only when present, so keys missing from the response keep
                  // their previous local values.
                  if (subJson.has(FLOODLIGHT_PROPERTY_ON)) {
                     cameraInfo.getFloodlight().setLightOn(subJson.optBoolean(FLOODLIGHT_PROPERTY_ON));
                  }
                  if (subJson.has(FLOODLIGHT_PROPERTY_DURATION)) {
                     cameraInfo.getFloodlight().setDuration(subJson.optInt(FLOODLIGHT_PROPERTY_DURATION));
                  }
                  if (subJson.has(FLOODLIGHT_PROPERTY_MANUAL)) {
                     cameraInfo.getFloodlight().setManual(subJson.optBoolean(FLOODLIGHT_PROPERTY_MANUAL));
                  }
                  if (subJson.has(FLOODLIGHT_PROPERTY_SLEEPTIME_ABSOLUTE)) {
                     cameraInfo.getFloodlight().setSleepTimeAbsolute(subJson.optLong(FLOODLIGHT_PROPERTY_SLEEPTIME_ABSOLUTE));
                  }
                  if (subJson.has(FLOODLIGHT_PROPERTY_SLEEPTIME_RELATIVE)) {
                     cameraInfo.getFloodlight().setSleepTimeRelative(subJson.optInt(FLOODLIGHT_PROPERTY_SLEEPTIME_RELATIVE));
                  }
                  if (responseProcessor != null)
                     responseProcessor.onHttpFinished(true, 0, null);
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void parseJsonResponseArray(JSONArray array) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void onHttpSSEFailed(boolean requestSucceeded_timeoutWithoutCompletion, int httpCode, String httpDescription, String failReason) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, httpDescription);
         }
      });
   }

   /**
    * The same value goes to both brightness keys, e.g. 70 sends
    * {"floodlight":{"brightness1":70,"brightness2":70}}; only brightness1 is read back into the
    * local floodlight state.
    */
   void setFloodlightBrightness(int brightness, final IAsyncResponseProcessor responseProcessor) {
      JSONObject json = new JSONObject();
      try {
         JSONObject subJson = new JSONObject();
         subJson.put(FLOODLIGHT_PROPERTY_BRIGHTNESS_1, brightness);
         subJson.put(FLOODLIGHT_PROPERTY_BRIGHTNESS_2, brightness);

         json.put(FLOODLIGHT_PROPERTY_NAME, subJson);
      } catch (Throwable e) {
         e.printStackTrace();
      }
      HttpApi.getInstance().setCamera(json, cameraInfo, new IAsyncSSEResponseProcessor() {
         @Override
         public void onHttpFinished(boolean success, int httpCode, String httpDescription) {

         }

         @Override
         public void parseJsonResponseObject(JSONObject jsonObject) {
            try {
               JSONObject allProperties = jsonObject.getJSONObject("properties");
               if (allProperties.has(FLOODLIGHT_PROPERTY_NAME)) {
                  JSONObject subJson = allProperties.getJSONObject(FLOODLIGHT_PROPERTY_NAME);
                  if (subJson.has(FLOODLIGHT_PROPERTY_BRIGHTNESS_1)) {
                     cameraInfo.getFloodlight().setBrightness(subJson.optInt(FLOODLIGHT_PROPERTY_BRIGHTNESS_1));
                  }
                  if (responseProcessor != null)
                     responseProcessor.onHttpFinished(true, 0, null);
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void parseJsonResponseArray(JSONArray array) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void onHttpSSEFailed(boolean requestSucceeded_timeoutWithoutCompletion, int httpCode, String httpDescription, String failReason) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, httpDescription);
         }
      });
   }

   /**
    * Always sends enabled true together with the intensity, so changing intensity also turns the
    * spotlight on. Unlike enableSpotlight, the mode is not read back.
    */
   protected void changeSpotlight(int intensity, final IAsyncResponseProcessor responseProcessor) {
      JSONObject json = new JSONObject();
      try {
         JSONObject subJson = new JSONObject();
         subJson.put("enabled", true);
         subJson.put("intensity", intensity);
         json.put("spotlight", subJson);
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HttpApi.getInstance().setCamera(json, cameraInfo, new IAsyncSSEResponseProcessor() {
         @Override
         public void onHttpFinished(boolean success, int httpCode, String httpDescription) {

         }

         @Override
         public void parseJsonResponseObject(JSONObject jsonObject) {
            try {
               JSONObject allProperties = jsonObject.getJSONObject("properties");
               if (allProperties.has("spotlight")) {
                  JSONObject subJson = allProperties.getJSONObject("spotlight");
                  cameraInfo.getPropertiesData().setSpotlightRunning(subJson.optBoolean("enabled"));
                  if (subJson.has("intensity")) {
                     cameraInfo.getPropertiesData().setSpotlightIntensity(subJson.optInt("intensity"));
                  }
                  if (responseProcessor != null)
                     responseProcessor.onHttpFinished(true, 0, null);
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void parseJsonResponseArray(JSONArray array) {
            if (responseProcessor != null)
               responseProcessor.onHttpFinished(false, 0, null);
         }

         @Override
         public void onHttpSSEFailed(boolean requestSucceeded_timeoutWithoutCompletion, int httpCode, String httpDescription, String failReason) {
            if (responseProcessor != null) {
               responseProcessor.onHttpFinished(false, 0, httpDescription);
            }
         }
      });
   }

   public void setOnSnapshotRequestedListener(OnSnapshotRequestedListener mOnSnapshotRequestedListener) {
      this.mOnSnapshotRequestedListener = mOnSnapshotRequestedListener;
   }

   /**
    * True only when the camera has no last image (no URL or no drawable), its connection state is
    * available and this is not a timeline view. Any exception, such as a null cameraInfo, yields
    * false.
    */
   public boolean getDisplayNeverStreamedState()
   {
      boolean neverStrReturnValue = false;
      try
      {
         if (   (!cameraInfo.isNonNullLastImageUrl() || !cameraInfo.hasLastImageDrawable()) &&
            cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available &&
            !isTimelineView )
         {
            neverStrReturnValue = true;
         }
         else
         {
            neverStrReturnValue = false;
         }
      }
      catch( Exception e)
      {
         neverStrReturnValue = false;
      }
      return neverStrReturnValue;
   }

   public boolean isRecordingInProgress() {
      return isRecordingInProgress.get();
   }

   public SessionSurfaceView getPlayerSurfaceView() {
      return mSurfaceView;
   }

   /**
    * Toggles the stored mute state, applies it to the current session if there is one, and tells
    * AudioStreamManager that the volume of this device was changed by hand.
    */
   public void onMuteClicked() {
      isMuted = !isMuted;
      if (mSession != null) {
         mSession.setMuted(isMuted);
      }
      if (cameraInfo != null) {
         AudioStreamManager.getInstance().onManualVolumeChange(cameraInfo.getDeviceId());
      }
   }

   public boolean isMuted() {
      return isMuted;
   }

   /**
    * Only delegates; starting a stream is left to the control listener, which receives this
    * controller.
    */
   public void onPlayClicked() {
      if (mVideoPlayerControlListener != null) {
         mVideoPlayerControlListener.onVideoPlayerPlayClicked(this);
      }
   }

   /**
    * Only stream sessions of type IjkStreamSession take part in the recording cleanup; other
    * sessions go straight to the fullscreen and listener steps.
    */
   public void onPauseClicked() {
      if (mSession != null && mSession instanceof IjkStreamSession) {
         // Play is marked unavailable and the camera is asked to count down a 1000 ms delay before
         // play can be offered again.
         cameraInfo.setPlayAvailable(false);
         cameraInfo.countDownDelayForPlayAvailable(1000L);
         // The flag is read before it is cleared, since setRecordingInProgress(false) would
         // otherwise hide whether a recording needs stopping.
         boolean isRecording = isRecordingInProgress.get();
         setRecordingInProgress(false);
         // A stopRecord command is sent only for local streaming with a recording active; no
         // context or processor is passed.
         if (((IjkStreamSession) mSession).isLocalStreaming() && isRecording) {
            this.onRecordClicked(null, VIDEO_COMMAND.stopRecord, null);
         }
      }
      // Fullscreen is left before the control listener hears the pause.
      if (isFullscreen) {
         onFullscreenRequest(false);
      }
      if (mVideoPlayerControlListener != null) {
         mVideoPlayerControlListener.onVideoPlayerPauseClicked(this);
      }
   }

   public void setOnVideoPlayerControlClickListener(OnVideoPlayerControlClickListener mVideoPlayerControlListener) {
      this.mVideoPlayerControlListener = mVideoPlayerControlListener;
   }

   public BasePlayerSession getSession() {
      return mSession;
   }

   public synchronized void setSession(BasePlayerSession session) {

      // A new, different session gains this controller as a listener, and an old session that
      // differs from the argument (including null) loses it. Setting the same session again adds
      // and removes nothing.
      if (mSession != null && !mSession.equals(session)) {
         mSession.removeListener(this);
      }
      if (session != null && !session.equals(mSession)) {
         session.addListener(this);
      }
      // The field is replaced only after listener registration has been moved, because the
      // comparisons above need the old value.
      mSession = session;

      // Each installed session gets the stored mute state and the size listener, and the surface
      // view is bound to it; a null session unbinds the view. mSurfaceView must not be null.
      if (session != null) {
         session.setMuted(isMuted);
         session.addVideoSizeChangedListener(this);
         mSurfaceView.bindPlayerSession(session);
      } else {
         mSurfaceView.unbindPlayerSession();
      }

   }

   public boolean isSendingRecordCommand() {
      return isSendingRecordCommand;
   }

   public boolean isSendingSnapshotCommand() {
      return isSendingSnapshotCommand;
   }

   /**
    * seekPos is a percentage of the duration. Example: duration 120000 ms and seekPos 25 give 0.25
    * × 120000 = 30000 ms. A duration of 0 or less skips the seek, and only IjkPlayerSession
    * sessions are handled.
    */
   public void onSeek(int seekPos) {
      if (mSession instanceof IjkPlayerSession) {
         IjkPlayerSession ijkSession = (IjkPlayerSession) mSession;
         if (ijkSession != null) {
            long duration = ijkSession.getDuration();
            if (duration > 0) {
               float posPercent = ((float) seekPos) / 100.0f;
               int posMillis = Math.round(posPercent * duration);
               ijkSession.seekTo(posMillis);
            }
         }
      }
   }

   /**
    * Sends stopRecord only while the flag is set; the flag itself is cleared later, when the HTTP
    * request reports success.
    */
   public void stopRecording() {
      if (isRecordingInProgress()) {
         this.onRecordClicked(null, VIDEO_COMMAND.stopRecord, null);
      }
   }

   /**
    * Listener for play and pause clicks, set through setOnVideoPlayerControlClickListener; null
    * means clicks are not forwarded.
    */
   private OnVideoPlayerControlClickListener mVideoPlayerControlListener;

   /**
    * Receives UI events from this controller; the id passed is mId when set, otherwise the
    * camera's device id, except for PTT, which always uses the device id.
    */
   public interface IjkPlayerControllerActionListener {

      void onVideoSizeChanged(String cameraDeviceId, int width, int height);

      void onFullscreenRequest(boolean isFullscreen, String cameraDeviceId);

      void onPTTRequest(boolean enabled, String cameraDeviceId);

   }

   /**
    * The controller itself is passed, so one listener can serve several players.
    */
   public interface OnVideoPlayerControlClickListener {

      void onVideoPlayerPlayClicked(IjkPlayerController ijkPlayerController);

      void onVideoPlayerPauseClicked(IjkPlayerController ijkPlayerController);

   }

   /**
    * Called from onRecordClicked before a snapshot request is sent.
    */
   public interface OnSnapshotRequestedListener {

      void snapshotRequested();

   }
}
