package tv.danmaku.ijk.media.widget;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

/**
 * Host widget for a single device's video. It holds play-button and media-control visibility state
 * that two countdown timers change when they finish.
 */
public class VideoViewLayout extends BaseDeviceWidget implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener,
        HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener,
        VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener,
        PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener,
        SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener
{
    private boolean isPlayPauseButtonVisible = true;

    View btnPlay;

    /**
     * The scenario list is empty here. Each constant must say whether it applies to a given layout
     * and build the notification it shows.
     */
    enum ModalNotificationScenario {
        ;

        abstract ModalNotification getModalNotification(VideoViewLayout videoView);

        abstract boolean shouldDisplay(VideoViewLayout videoView);
    }

    /**
     * The countdown timer responsible for hiding
     * the media controls when they can be hidden
     */
    private class HideBarTimer extends CountDownTimer {
        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Only the end of the countdown matters, so the ticks are ignored.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // A failure while hiding the bars is logged and swallowed, so it never escapes the
            // timer's callback.
            try {
                // The controls stay visible when canHideMediaControl() says no. This timer does
                // not restart itself, so hiding has to be scheduled again elsewhere.
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e("VideoViewLayout", "Exception when hiding bars: " + e.getMessage());
            }
        }
    }

    /**
     * The countdown timer responsible for hiding
     * the play button.
     */
    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Only the end of the countdown matters, so the ticks are ignored.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // btnPlay may not be bound yet. The flag below is still cleared so the state matches
            // the intended hidden button.
            if (btnPlay != null)
                btnPlay.setVisibility(View.GONE);

            isPlayPauseButtonVisible = false;
        }
    }

    public enum PLAYBACK_MODE {
        live,
        cvr
    }

    /**
     * Content of a modal notice: a message, up to two labelled actions, and a type with an
     * optional type icon. Fields a constructor does not set stay null.
     */
    private static class ModalNotification {
        enum Type {
            ALERT,
            INFO,
            CHARGING,
        }

        private Spanned text;
        private Spanned actionText;
        private Spanned secondaryActionText;
        private Runnable actionRunnable;
        private Runnable secondaryActionRunnable;
        private Type type;
        private boolean showTypeIcon;

        public ModalNotification(Type type, boolean showIcon, Spanned text) {
            this.text = text;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, String text) {
            this.text = new SpannableString(text);
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        /**
         * The String overloads wrap their text in SpannableString, so getters always return
         * Spanned. The secondary action stays null here.
         */
        public ModalNotification(Type type, boolean showIcon, String text, String actionText, Runnable actionRunnable) {
            setText(text);
            setActionText(actionText);
            this.actionRunnable = actionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, String text, String actionText, Runnable actionRunnable, String secondaryActionText, Runnable secondaryActionRunnable) {
            setText(text);
            setActionText(actionText);
            setSecondaryActionText(secondaryActionText);
            this.actionRunnable = actionRunnable;
            this.secondaryActionRunnable = secondaryActionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        /**
         * The Spanned overloads keep the caller's instances as given, so formatting spans on them
         * are kept.
         */
        public ModalNotification(Type type, boolean showIcon, Spanned text, Spanned actionText, Runnable actionRunnable) {
            this.text = text;
            this.actionText = actionText;
            this.actionRunnable = actionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, Spanned text, Spanned actionText, Runnable actionRunnable, Spanned secondaryActionText, Runnable secondaryActionRunnable) {
            this.text = text;
            this.actionText = actionText;
            this.actionRunnable = actionRunnable;
            this.secondaryActionText = secondaryActionText;
            this.secondaryActionRunnable = secondaryActionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public Spanned getText() {
            return text;
        }

        /**
         * A plain String is wrapped so that callers of getText() only ever handle Spanned.
         */
        public void setText(String text) {
            this.text = new SpannableString(text);
        }

        public void setText(Spanned text) {
            this.text = text;
        }

        public Spanned getActionText() {
            return actionText;
        }

        public Runnable getActionRunnable() {
            return actionRunnable;
        }

        public Spanned getSecondaryActionText() {
            return secondaryActionText;
        }

        public Runnable getSecondaryActionRunnable() {
            return secondaryActionRunnable;
        }

        /**
         * A plain String is wrapped so that callers of getActionText() only ever handle Spanned.
         */
        public void setActionText(String actionText) {
            this.actionText = new SpannableString(actionText);
        }

        public void setActionText(Spanned actionText) {
            this.actionText = actionText;
        }

        public void setActionRunnable(Runnable actionRunnable) {
            this.actionRunnable = actionRunnable;
        }

        /**
         * A plain String is wrapped so that callers of getSecondaryActionText() only ever handle
         * Spanned.
         */
        public void setSecondaryActionText(String secondaryActionText) {
            this.secondaryActionText = new SpannableString(secondaryActionText);
        }

        public void setSecondaryActionText(Spanned secondaryActionText) {
            this.secondaryActionText = secondaryActionText;
        }

        public void setSecondaryActionRunnable(Runnable secondaryActionRunnable) {
            this.secondaryActionRunnable = secondaryActionRunnable;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }

    public interface OnMediaControlsVisibilityChangeListener {
        void onMediaControlsVisibilityChangeRequested();
    }

    public interface OnVideoViewActionButtonClickListener {
        /**
         * Passes the layout along with the action, so one listener can serve several video views.
         */
        void onVideoViewActionButtonClicked(VideoViewLayout videoView, Action action);
    }

    public enum Action {
        RMA,
        INACTIVE_CAMERA_UPGRADE_PLAN,
        INACTIVE_CAMERA_ACTIVATE,
        ARLO_MOBILE,
        UPDATE_BASESTATION,
        UPDATE_CAMERA,
        VIDEO_FLOODLIGHT_TURN_ON_LED,
    }

    public interface OnBtnNumRecordingsClickListener {
        void onBtnNumRecordingsClicked(CameraInfo cameraInfo);

        /**
         * allows access to local storage
         */
        void onBtnLocalStorageClicked(CameraInfo camera);
    }

    public interface OnCVRButtonClickListener {
        void onCVRButtonClicked(VideoViewLayout videoView);
    }

    /**
     * active reports whether a touch on the spotlight seekbar is in progress, with true while the
     * seekbar is touched.
     */
    public interface OnSpotlightSeekbarListener {
        void onSpotlightSeekbarTouch(VideoViewLayout videoView, boolean active);
    }
}
