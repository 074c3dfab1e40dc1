/*
 * Declares the abstract contract for a device widget that hosts a camera player: subclasses supply
 * the controller, views, camera identity, notifications and listener wiring through abstract
 * methods, and take on the many view and player listener interfaces this class implements. The
 * only concrete logic is the teardown in releaseAndStopVideoStreaming. It runs the subclass's
 * release and listener clearing first, then winds down the controller's recording and session
 * state and leaves fullscreen and push to talk. Last, it asks the shared StreamUtils singleton to
 * stop the device's stream, unless that stream must stay alive. Nested callback interfaces let the
 * hosting screen react to button clicks, seek bar touches and taps on the widget.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEventSource;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData;
import com.lansalor.app.widget.player.popupmenu.OnPopupMenuCheckChangeListener;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.app.widget.player.stream.SessionSurfaceView;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.soundplayer.SoundPlayerActionListener;
import com.lansalor.devices.widget.BaseDeviceWidget;

public abstract class VideoViewLayout extends BaseDeviceWidget implements Drawable.Callback, KeyEvent.Callback, AccessibilityEventSource,
    ViewParent, ViewManager, OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener,
    OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener,
    VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener,
    PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener, SessionSurfaceView, TalkViewContainer,
    CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightBarInteractionListener,
    AudioLevelMetaDataController.OnAudioLevelChangedListener
{
    /**
     * Per-instance, non-static tag taken from this base class's name, so it reads the same in
     * every subclass.
     */
    String TAG = VideoViewLayout.class.getSimpleName();



    /**
     * Playback modes handed to setPlaybackMode: live streaming or cvr.
     */
    public enum PLAYBACK_MODE
    {
        live,
        cvr,
    }


    /**
     * Alpha runs from 0 (fully transparent) to 1 (opaque), so 0.8 leaves the bars mostly opaque.
     */
    float BAR_ALPHA = (float) 0.8;      // transparency for bars




    //--- constructors
    public VideoViewLayout(final Context context)
    {
        super(context);
    }

    public VideoViewLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VideoViewLayout(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public VideoViewLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * bStop only decides whether the device stream may be stopped at the very end; every step
     * before that runs on each call, whatever its value.
     */
    public void releaseAndStopVideoStreaming(boolean bStop)
    {
        release();
        clearOnBtnNumRecordingsClickListener();
        // Always-listening cameras get a real stopRecording call, while others only have the
        // recording-in-progress flag cleared.
        if (shouldKeepBackgroundStream(getCameraInfo()))
        {
            getController().stopRecording();
        }
        else
        {
            getController().setRecordingInProgress(false);
        }
        // Whichever branch ran above, the controller holds no session after this line.
        getController().setSession(null);
        // Fullscreen is left through the controller's request path, not through setFullscreen on
        // this widget.
        if (isFullscreen())
        {
            getController().onFullscreenRequest(false);
        }
        stopPTT();                  // terminate push to talk


        // getCameraId must not return null here, since equals is called on the result below.
        String deviceId = getCameraId();

        // All three conditions must hold to stop the stream: the camera is not always listening,
        // its id differs from StreamUtils' timeline id, and bStop is true. For example, bStop true
        // on the camera currently shown in the timeline still leaves its stream running.
        if (!shouldKeepBackgroundStream(getCameraInfo()) &&
            !deviceId.equals(StreamUtils.getInstance().getTimelineId()) &&
             bStop)
        {
            StreamUtils.getInstance().stop(deviceId);
        }
    }

    /**
     * True when StreamUtils reports the camera's device id as always listening; cameraInfo must be
     * non-null, and it is read twice per teardown.
     */
    private boolean shouldKeepBackgroundStream(CameraInfo cameraInfo)
    {
        return StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId());
    }

    public abstract void setDisplayedErrorLevel(int iLevel);
    public abstract void setOnline(boolean s);
    public abstract void setController(IjkPlayerController controller);
    public abstract void setCanBeActivated(boolean bActivate);
    public abstract void setIndex(int imageIndex);



    public abstract void setCVRAvailable(boolean bAvailable);
    public abstract int getStreamingStatusBarHeight();

    public abstract void updateCoachMarks();

    public abstract void setPlaybackMode(PLAYBACK_MODE playbackMode);

    /**
     * releaseAndStopVideoStreaming calls this after fullscreen has been left, to end push to talk.
     */
    public abstract void stopPTT();

    public abstract void setId(String id);

    public abstract void showBottomNotification(Integer iconId, String text);
    public abstract void hideBottomNotification();
    public abstract void showGeoNotification(boolean bShow, String locationName);
    public abstract void setOnGeoNotificationDismissListener(OnGeoNotificationDismissListener listener);

    public abstract void updatePTTView();

    public abstract float getVideoAspectRatio();


    public abstract void setShowKbArticleListener(OnShowKbArticleListener listener);
    public interface OnShowKbArticleListener
    {
        void onShowKbArticle(String url);
    }

    /**
     * releaseAndStopVideoStreaming clears this listener on each teardown through
     * clearOnBtnNumRecordingsClickListener.
     */
    public abstract void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener);
    public interface OnBtnNumRecordingsClickListener
    {
        void onBtnNumRecordingsClicked(CameraInfo cameraInfo);
        void onBtnLocalStorageClicked(CameraInfo cameraInfo);
    };

    public abstract void clearOnBtnNumRecordingsClickListener();


    public abstract boolean isFullyVisibleInParentScrollView();

    public abstract void createLastImageForRecordingIfNeeded();

    public abstract ModalNotificationScenarioData getModalNotificationScenarioData();

    public abstract void updateControls();

    public abstract void setParentContainer(RecyclerView parentContainer);

    public abstract void setAudioLevelChangedListener(AudioLevelMetaDataController.OnAudioLevelChangedListener audioLevelChangedListener);

    public abstract void setAudioStreamLoading(boolean audioStreamloading);

    public abstract boolean isAudioStreamLoading();

    public abstract void setTimelineActionListener(TimelineView.OnTimelineActionListener timelineActionListener);

    public abstract void setIsTimelineCurrentDay(boolean isTimelineCurrentDay);

    public abstract SoundPlayerWidget getSoundPlayerWidget();

    public abstract BabycamWidgetControls getBabycamControls();

    public abstract void showDismissibleNotification(String notificationText);

    public abstract void hideDismissibleNotification();

    public abstract boolean isDismissibleNotificationVisible();

    public abstract boolean canRotateVideo();

    public abstract int getIndex();

    /**
     * releaseAndStopVideoStreaming dereferences the returned controller without a null check, so
     * it must be set before teardown.
     */
    public abstract IjkPlayerController getController();
    public abstract void setOptionsPopupVisible(boolean bVisible);
    public abstract String getStringId();

    public abstract int getBufferingIndicatorHeight();

    public abstract boolean isFullscreen();

    public abstract View getMainView();

    public abstract HeaderBar getHeaderBar();

    public abstract PlayerHeaderBar getPlayerHeaderBar();

    public abstract void showNonMotionDetectableArea();

    public abstract void setBlockableScrollView(BlockableScroll blockableScroll);

    public abstract void setSoundPlayerVisible(boolean bVisible);

    public abstract VideoView getVideoView();

    public abstract void setFullscreen(boolean bFullscreen);

    /**
     * releaseAndStopVideoStreaming calls this first, before any controller state changes.
     */
    public abstract void release();

    public abstract void updateBackground();

    public abstract void releaseFull();

    public abstract void onVideoSizeChanged(int width, int height);

    public abstract String getCameraId();

    public abstract void setCameraId(String cameraId);

    /**
     * Must return non-null during teardown, since shouldKeepBackgroundStream reads its device id.
     */
    public abstract CameraInfo getCameraInfo();

    public abstract void toggleFullscreen(boolean bForceHideHeaderBar);

    public abstract void setBabycamControlsListener(BabycamControlsListener babycamControlsListener);

    public abstract boolean canBeActivated();




    public abstract void setOnLightSeekbarListener(OnLightSeekbarListener onLightSeekbarListener);
    public interface OnLightSeekbarListener {
        /**
         * Receives the layout whose light seek bar was touched, and whether it is being dragged.
         */
        void onLightSeekbarTouch(VideoViewLayout videoView, boolean isDragging);
    }


    public interface OnCVRButtonClickListener
    {
        void onCVRButtonClicked(VideoViewLayout videoView);
    }
    public abstract void setOnCVRButtonClickListener(OnCVRButtonClickListener onCVRButtonClickListener);

    public interface OnShutterButtonClickListener
    {
        void onShutterButtonClicked(CameraInfo cameraInfo);
    }
    public abstract void setOnShutterButtonClickListener(OnShutterButtonClickListener onShutterButtonClickListener);

    public interface OnFloodlightInteractionListener
    {
        void onFloodlightBrightnessChanged(CameraInfo cameraInfo);
    }

    /**
     * Takes no arguments; CombinedZoomVideoView calls it on each confirmed single tap when such a
     * listener is set.
     */
    public interface OnMediaControlsVisibilityChangeListener
    {
        void onMediaControlsVisibilityChangeRequested();
    }
}
