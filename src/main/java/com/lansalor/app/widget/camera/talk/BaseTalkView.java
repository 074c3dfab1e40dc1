/*
 * Provides the shared shell of a camera talk control: it inflates the fullscreen or windowed
 * layout, binds the common views, and routes their clicks to an ActionsListener. Subclasses supply
 * init(), the alert text, and the OnPTTConnectionListener callback that switches the views between
 * states. shouldShowAlert() decides from the camera's properties and capabilities whether talking
 * is blocked. The height helpers estimate a size from the children's natural measurements and from
 * how many lines a text wraps to at the alert layout's width.
 */
package com.lansalor.app.widget.camera.talk;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.lansalor.app.R;
import com.lansalor.app.pushtotalk.OnPTTConnectionListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

public abstract class BaseTalkView extends RelativeLayout implements OnPTTConnectionListener {

    /**
     * Base heights in dp, converted to pixels in getDesiredHeight.
     */
    private static final int PTT_DPI_HEIGHT = 400;
    private static final int PTT_FULLSCREEN_DPI_HEIGHT = 200;
    private static final int DEFAULT_PTT_MESSAGE_HEIGHT_DP = 18;

    /**
     * Fixed at construction; chooses both the inflated layout and the base height.
     */
    private final boolean isFullscreen;
    protected TextView tvMessage;
    private ActionsListener actionsListener;
    private final CameraInfo camera;
    protected ImageView imageClose, imageTalk;
    private final OnTalkMicStateChangedListener pushToTalkStateChangedListener;
    protected LinearLayout alertLayout;
    protected ArloTextView alertMessage, deviceSettings, okBtn;
    protected Group alertViewGroup;

    public BaseTalkView(Context context, CameraInfo camera, boolean isFullscreen, ActionsListener actionsListener, OnTalkMicStateChangedListener pushToTalkStateChangedListener) {
        super(context);
        // Inflation must happen before any findViewById below.
        inflate(getContext(), isFullscreen ? R.layout.two_way_talk_fullscreen_layout : R.layout.two_way_talk_layout, this);
        this.camera = camera;
        this.isFullscreen = isFullscreen;
        this.actionsListener = actionsListener;
        this.pushToTalkStateChangedListener = pushToTalkStateChangedListener;

        alertLayout = findViewById(R.id.two_way_talk_alert_layout);
        alertMessage = findViewById(R.id.two_way_talk_alert_message);
        alertViewGroup = findViewById(R.id.two_way_talk_alert_group);

        deviceSettings = findViewById(R.id.two_way_talk_device_settings);
        deviceSettings.setOnClickListener(v -> actionsListener.onNavigateToSettingsClicked());

        // The OK button is looked up only in fullscreen, so okBtn stays null in windowed mode.
        if (isFullscreen) {
            okBtn = findViewById(R.id.two_way_talk_got_it);
            okBtn.setOnClickListener(v -> {
                actionsListener.onAlertOkClicked();
                // The alert is hidden after the listener is notified.
                alertViewGroup.setVisibility(GONE);
            });
        }

        // The alert stays hidden until a connection-state callback decides whether it applies.
        alertViewGroup.setVisibility(View.GONE);
        tvMessage = findViewById(R.id.two_way_talk_message_textview);
        imageClose = findViewById(R.id.two_way_talk_close_imageview);
        // The close button may be absent from the inflated layout, hence the null check.
        if (imageClose != null) {
            imageClose.setOnClickListener(view -> actionsListener.onCloseClicked());
        }
        imageTalk = findViewById(R.id.two_way_talk_imageview);
        imageTalk.setClickable(true);

        // init() runs inside this super constructor, before a subclass constructor body runs, so
        // it can rely only on the views bound above and not on subclass fields assigned in their
        // own constructors.
        init();
    }

    /**
     * Returns false when there are no properties. Otherwise it returns true when the speaker is
     * muted, or when the device is full-duplex and the mic is muted; a muted mic on a half-duplex
     * device shows no alert.
     */
    public boolean shouldShowAlert() {
        DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
        return camera.getPropertiesData() != null && (camera.getPropertiesData().isSpeakerMute() || (deviceCapabilities != null && deviceCapabilities.isPTTFullDuplex() && camera.getPropertiesData().isMicMute()));
    }

    /**
     * @return The desired height of the view
     */
    public int getDesiredHeight() {
        // The base is 200 fullscreen or 400 windowed, passed through dpToPx, plus the message's
        // text height in pixels.
        return PixelUtil.dpToPx(getContext(), isFullscreen ? PTT_FULLSCREEN_DPI_HEIGHT : PTT_DPI_HEIGHT) + getTextHeight(tvMessage.getText());
    }

    /**
     * @return The minimum height of the view when in windowed mode
     */
    public int getMinimumHeightWindowed() {
        // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size.
        int height;
        if (shouldShowAlert()) {
            alertLayout.measure(0, 0);
            imageClose.measure(0, 0);
            // With an alert, the height is the alert layout plus the wrapped alert text plus the
            // close button.
            height = alertLayout.getMeasuredHeight() + getTextHeight(getCameraAlertText()) + imageClose.getMeasuredHeight();
        } else {
            imageTalk.measure(0, 0);
            // Without an alert, the height is the talk button plus a fixed 18 dp text line.
            height = imageTalk.getMeasuredHeight() + PixelUtil.dpToPx(getContext(), DEFAULT_PTT_MESSAGE_HEIGHT_DP);
        }

        return height;
    }

    /**
     * Estimates wrapped text height. It takes the text's pixel width, divides it by the alert
     * layout's width, rounds up to whole lines, and multiplies by the alert message's line height.
     * For example, 500 px of text in a 240 px layout gives ceil(2.08) = 3 lines. The alert
     * message's text size is used for any text passed in, and empty text gives 0.
     */
    private int getTextHeight(CharSequence text) {
        int textLength = text.length();
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(alertMessage.getTextSize());
        textPaint.getTextBounds(text.toString(), 0, textLength, bounds);
        alertLayout.measure(0, 0);
        return (int) Math.ceil((float) bounds.width() / (float) alertLayout.getMeasuredWidth()) * alertMessage.getLineHeight();
    }

    protected abstract void init();

    protected CameraInfo getCamera() {
        return camera;
    }

    protected OnTalkMicStateChangedListener getPushToTalkStateChangedListener() {
        return pushToTalkStateChangedListener;
    }

    protected ActionsListener getActionsListener() {
        return actionsListener;
    }

    protected abstract String getCameraAlertText();

    /**
     * Callbacks fired from the view's buttons; onRetryClicked is wired by subclasses when a
     * connection fails.
     */
    protected interface ActionsListener {
        void onCloseClicked();

        void onRetryClicked();

        void onNavigateToSettingsClicked();

        void onAlertOkClicked();
    }

    public interface OnTalkMicStateChangedListener {
        void onStateChanged(boolean isChecked);
    }

}
