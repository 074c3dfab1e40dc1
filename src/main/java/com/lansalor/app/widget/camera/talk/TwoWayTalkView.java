/*
 * Implements full-duplex talk as a tap-to-toggle button with a progress bar while connecting. Each
 * tap flips isTwoWayTalkOn, updates the button's selected state and message, and reports the new
 * state to the mic listener. onConnectionChange runs on the button's UI thread and shows the
 * alert, connecting, connected or failed state. The hasConnectionFailure flag stops taps from
 * toggling until the next connection change.
 */
package com.lansalor.app.widget.camera.talk;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.lansalor.app.R;
import com.lansalor.app.pushtotalk.IPushToTalkSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.logger.ArloLog;

public class TwoWayTalkView extends BaseTalkView {

    /**
     * Set from the constructor argument only after super() returns, so it is still false while
     * init() runs.
     */
    public boolean isTwoWayTalkOn;
    private ProgressBar progressBar;
    /**
     * Set true only in the failed branch and cleared at the start of every connection change.
     */
    private boolean hasConnectionFailure = false;

    public TwoWayTalkView(Context context, CameraInfo camera, boolean isFullscreen, boolean isTalkStateUnmuted,
                          ActionsListener actionsListener, OnTalkMicStateChangedListener pushToTalkStateChangedListener) {
        super(context, camera, isFullscreen, actionsListener, pushToTalkStateChangedListener);
        isTwoWayTalkOn = isTalkStateUnmuted;
    }

    @Override
    protected void init() {
        progressBar = findViewById(R.id.two_way_talk_progress_bar);
        imageTalk.setBackground(AppSingleton.getInstance().getResources().getDrawable(R.drawable.selector_button_talk_2way));
        imageTalk.setOnClickListener(view -> {
            // After a failure a tap does not flip the state, but it still reapplies the UI and
            // re-sends the current value.
            if(!hasConnectionFailure) {
                isTwoWayTalkOn = !isTwoWayTalkOn;
            }

            if (isTwoWayTalkOn) {
                imageTalk.setSelected(true);
                tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.ab6e2b9e6bcd0933c448df541207cc88e));
            } else {
                imageTalk.setSelected(false);
                tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.aa4b01a78e9d395dc75a21da3718096ef));
            }
            // The listener hears the state on every tap, including taps made while the connection
            // has failed.
            getPushToTalkStateChangedListener().onStateChanged(isTwoWayTalkOn);
        });
    }

    @Override
    public void onConnectionChange(final IPushToTalkSession.PTT_CONNECTION_STATE state) {
        // post queues the update on the view's UI thread.
        imageTalk.post(new Runnable() {
            @Override
            public void run() {
                try {
                    imageTalk.setVisibility(View.VISIBLE);
                    alertViewGroup.setVisibility(shouldShowAlert() ? View.VISIBLE : View.INVISIBLE);
                    // Reset before branching so that only the failed state leaves it set.
                    hasConnectionFailure = false;

                    // Alert camera state not compatible.
                    if (shouldShowAlert()) {
                        alertMessage.setText(getCameraAlertText());
                        imageTalk.setEnabled(false);
                        imageTalk.setVisibility(View.GONE);
                        tvMessage.setClickable(false);
                        tvMessage.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.GONE);
                        ArloLog.i("Automation", "PTT failed to connect due to incompatible camera state");
                    }
                    // Connecting...
                    else if (state == IPushToTalkSession.PTT_CONNECTION_STATE.connecting) {
                        imageTalk.setEnabled(false);
                        tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.cw_Connecting));
                        progressBar.setVisibility(View.VISIBLE);
                        imageTalk.setVisibility(View.VISIBLE);
                        tvMessage.setClickable(false);
                        ArloLog.i("Automation", "PTT connection in progress");
                    }
                    // Connected successfully
                    else if (state == IPushToTalkSession.PTT_CONNECTION_STATE.connected) {
                        progressBar.setVisibility(View.GONE);
                        // Re-sends the current on or off choice on connect, so the audio state
                        // matches the button shown.
                        getPushToTalkStateChangedListener().onStateChanged(isTwoWayTalkOn);
                        imageTalk.setBackground(AppSingleton.getInstance().getResources().getDrawable(R.drawable.selector_button_talk_2way));
                        imageTalk.setEnabled(true);
                        imageTalk.setSelected(isTwoWayTalkOn);
                        imageTalk.setVisibility(View.VISIBLE);
                        if (isTwoWayTalkOn) {
                            tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.ab6e2b9e6bcd0933c448df541207cc88e));
                        } else {
                            tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.aa4b01a78e9d395dc75a21da3718096ef));
                        }
                        tvMessage.setClickable(false);
                        ArloLog.i("Automation", "PTT connection successfully established");
                    }
                    // Connection failed. Allow retry
                    else if (state == IPushToTalkSession.PTT_CONNECTION_STATE.failed) {
                        // Blocks the tap toggle until the next connection change; the button is
                        // deselected, but isTwoWayTalkOn keeps its value.
                        hasConnectionFailure = true;
                        progressBar.setVisibility(View.GONE);
                        imageTalk.setVisibility(View.VISIBLE);
                        imageTalk.setSelected(false);
                        tvMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.camera_label_ptt_connection_failed_retry));
                        // setOnClickListener makes the message clickable for retry; later states
                        // switch that off with setClickable(false).
                        tvMessage.setOnClickListener(view -> getActionsListener().onRetryClicked());
                        ArloLog.i("Automation", "PTT failed to connect");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ArloLog.i("Automation", "PTT general error occurred");
                }
            }
        });
    }

    @Override
    protected String getCameraAlertText() {
        // Same selection as the half-duplex view (both muted, speaker only, or else mic), but it
        // uses this view's own three strings.
        if (!shouldShowAlert())
            return "";
        if (getCamera().getPropertiesData().isSpeakerMute() && getCamera().getPropertiesData().isMicMute())
            return getResources().getString(com.lansalor.commonresources.R.string.a855b43e1ab13628aea146698ba1747ce);
        if (getCamera().getPropertiesData().isSpeakerMute())
            return getResources().getString(com.lansalor.commonresources.R.string.adffa14647769d1ac4cb2ddf30539de13);
        return getResources().getString(com.lansalor.commonresources.R.string.aaea0adaf804ce88a9275c57263ec590d);
    }

}
