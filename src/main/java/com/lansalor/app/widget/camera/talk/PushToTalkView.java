/*
 * Implements half-duplex talk, where the mic is on only while the talk button is held. A touch
 * listener reports the press state to the mic listener on each touch event. onConnectionChange
 * moves the UI work onto the button's UI thread and shows an alert, a waiting message, a
 * hold-to-speak prompt or a tappable retry message. getCameraAlertText picks one of three messages
 * from the speaker and mic mute flags.
 */
package com.lansalor.app.widget.camera.talk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.app.pushtotalk.IPushToTalkSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.CameraInfo;

class PushToTalkView extends BaseTalkView {

    public PushToTalkView(Context context, CameraInfo camera, boolean isFullscreen, ActionsListener actionsListener,
                          OnTalkMicStateChangedListener pushToTalkStateChangedListener) {
        super(context, camera, isFullscreen, actionsListener, pushToTalkStateChangedListener);
    }

    @Override
    protected void init() {
        imageTalk.setBackground(AppSingleton.getInstance().getResources().getDrawable(R.drawable.selector_button_talk));
        imageTalk.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events, so MOVE events repeat the last DOWN or UP state.
            boolean isTouched = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouched = false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouched = true;
                }
                // Fires for every touch event, including moves, so the listener receives repeated
                // true while the button is held. Returning false leaves the rest of the touch
                // handling to the view.
                getPushToTalkStateChangedListener().onStateChanged(isTouched);
                return false;
            }
        });
    }

    @Override
    public void onConnectionChange(final IPushToTalkSession.PTT_CONNECTION_STATE state) {
        // post queues the update on the view's UI thread, whatever thread the callback arrives on.
        imageTalk.post(new Runnable() {
            @Override
            public void run() {
                try {
                    imageTalk.setVisibility(View.VISIBLE);
                    // Without an alert the group becomes INVISIBLE rather than GONE, so it keeps
                    // its space.
                    alertViewGroup.setVisibility(shouldShowAlert() ? View.VISIBLE : View.INVISIBLE);

                    // An alert takes precedence over every connection state.
                    if (shouldShowAlert()) {
                        // Alert camera state not compatible.
                        alertMessage.setText(getCameraAlertText());
                        imageTalk.setVisibility(View.GONE);
                        imageTalk.setEnabled(false);
                        tvMessage.setClickable(false);
                        tvMessage.setVisibility(View.INVISIBLE);

                    } else if (state == IPushToTalkSession.PTT_CONNECTION_STATE.connecting) {
                        // Connecting...
                        imageTalk.setEnabled(false);
                        tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.status_label_please_wait));
                        tvMessage.setClickable(false);

                    } else if (state == IPushToTalkSession.PTT_CONNECTION_STATE.connected) {
                        // Connected successfully
                        imageTalk.setEnabled(true);
                        tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.camera_label_ptt_hold_button_to_speak));
                        tvMessage.setClickable(false);

                    } else if (state == IPushToTalkSession.PTT_CONNECTION_STATE.failed) {
                        // Connection failed. Allow retry
                        imageTalk.setEnabled(false);
                        tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.camera_label_ptt_connection_failed_retry));
                        // setOnClickListener also makes the message clickable; the other states
                        // switch that off with setClickable(false), but the listener stays
                        // attached.
                        tvMessage.setOnClickListener(view -> getActionsListener().onRetryClicked());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected String getCameraAlertText() {
        // Returns empty when no alert applies. Otherwise it chooses by mute flags: both muted,
        // speaker only, or else the mic case.
        if (!shouldShowAlert())
            return "";
        if (getCamera().getPropertiesData().isSpeakerMute() && getCamera().getPropertiesData().isMicMute())
            return getResources().getString(com.lansalor.commonresources.R.string.a0c4540b35584dd2ed3344e15226a693c);
        if (getCamera().getPropertiesData().isSpeakerMute())
            return getResources().getString(com.lansalor.commonresources.R.string.a8a7c17ff449ee41769cf1649f3333f2d);
        return getResources().getString(com.lansalor.commonresources.R.string.a5780b62413218e9cf229d65cea098c70);
    }

}
