/*
 * Shows a live position stream for the camera selected in the setup flow, with a signal-strength
 * bar and label that are refreshed by polling. onCreateContentView resolves the selected camera
 * into mCameraInfo and builds the video layout; when no camera is found, every stream and polling
 * step is skipped. onStart opens and binds the position stream and onResume starts the
 * signal-quality loop. onPause cancels the pending request and any queued poll, and onStop stops
 * the stream and releases the view. Each reply or error schedules the next request REQUEST_LOOP ms
 * later through mHandler, and replaced stream sessions are rebound through the StreamUtils
 * listener.
 */
package com.lansalor.app.setupnew.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.logger.ArloLog;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.base.async.Cancellable;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;

import org.json.JSONException;
import org.json.JSONObject;


public class SetupCameraPositionFragment extends SetupSimpleFragment implements StreamUtils.OnStreamSessionReplacedListener {
    public static final String TAG = SetupCameraPositionFragment.class.getName();


    private ProgressBar mSignalProgressBar;
    private TextView mTvSignalStrength;

    /**
     * Delay in milliseconds passed to postDelayed, so a new signal-quality request goes out five
     * seconds after each reply.
     */
    private final static int REQUEST_LOOP = 5000;

    /**
     * Pending signal-quality request, set when one is sent and cleared when it answers or on
     * pause, so onPause only cancels a request that is still in flight.
     */
    private Cancellable qualityRequest;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; onPause empties it.
     */
    private Handler mHandler = new Handler();
    private TextView mPositioningDescription;
    private TextView mLearnMore;

    /**
     * Null when the flow has no selected camera or DeviceUtils has no camera for its id; every
     * stream, polling and label step checks this first.
     */
    protected CameraInfo mCameraInfo;

    private VideoViewLayoutUX3 mVideoViewLayout;
    /**
     * Passed to the session as its enforced restart timeout, in seconds.
     */
    private final static int STREAM_RESTART_TIMEOUT_SECONDS = 5;

    /**
     * Session currently bound to mVideoViewLayout; cleared in onStop so a later replacement
     * callback finds nothing to match.
     */
    private IjkStreamSession mSession;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is what gets returned, and this fragment's layout is placed inside it
        // through setMainContentView.
        View mainView = super.onCreateContentView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_setup_camera_position, null);

        mSignalProgressBar = contentView.findViewById(R.id.setup_camera_position_signal_progress);
        mTvSignalStrength = contentView.findViewById(R.id.setup_camera_position_text_signal);
        mTvSignalStrength.setTypeface(AppTypeface.BOLD);
        mPositioningDescription = contentView.findViewById(R.id.setup_camera_position_description);
        mLearnMore = contentView.findViewById(R.id.setup_camera_position_learn_more);

        // The cast requires the running setup flow to implement FoundCamerasProvider, or it throws
        // ClassCastException.
        ArloSmartDevice selectedCamera = ((FoundCamerasProvider) getSetupFlow()).getSelectedCamera();
        mCameraInfo = selectedCamera != null ? DeviceUtils.getInstance().getCamera(selectedCamera.getDeviceId()) : null;

        if(mCameraInfo != null) {

            final BlockableScrollView scrollView = (BlockableScrollView) contentView.findViewById(R.id.setup_camera_position_scrollview);
            // Built only when a camera was found, so mVideoViewLayout stays null otherwise, which
            // onConfigurationChanged checks.
            mVideoViewLayout = new VideoViewLayoutUX3(getActivity(), mCameraInfo, StreamMode.CAMERA_POSITION, false, true);
            mVideoViewLayout.setBlockableScrollView(scrollView);
            LinearLayout videoViewLayoutContainer = (LinearLayout) contentView.findViewById(R.id.setup_camera_position_video_view_layout_container);
            videoViewLayoutContainer.addView(mVideoViewLayout);
            mVideoViewLayout.setId(mCameraInfo.getDeviceId());
            // The first model id is compared exactly and the second ignoring case; for other
            // models the overlay, description and link keep their layout visibility.
            if (mCameraInfo.getModelId().equals("VMC5040") || mCameraInfo.getModelId().equalsIgnoreCase("VMC4040p")) {
                mVideoViewLayout.showNonMotionDetectableArea();
                mPositioningDescription.setVisibility(View.VISIBLE);
                mLearnMore.setVisibility(View.VISIBLE);

                // The help article URL is read only once DeviceSupport has finished initializing,
                // then opened in a web support dialog.
                mLearnMore.setOnClickListener(v -> DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl("cameraPositioning")).show(getFragmentManager(), PopupWebSupportDialog.class.getSimpleName());
                    }
                }));
            }
        }
        setMainContentView(contentView);
        return mainView;
    }

    @Override
    protected void onNextClick() {
        setupFlow.getFlowHandler().onNext();
    }

    @Override
    public void onStart() {
        super.onStart();
        StreamUtils.getInstance().addStreamSessionReplacedListener(this);

        if(mCameraInfo != null) {
            // Posted to the bar's queue so a starting value of 1 is shown on the UI thread until
            // the first real reading replaces it.
            mSignalProgressBar.post(() -> {
                updateSignalQuality(1);
            });

            // Access stream and attach it to the view.
            mSession = StreamUtils.getInstance().startPosition(mCameraInfo.getDeviceId());
            // Restarts are allowed with the enforced timeout; if StreamUtils swaps in a new
            // session, onStreamSessionReplaced rebinds it.
            mSession.setRestartAllowed(true);
            mSession.setEnforcedRestartTimeoutSeconds(STREAM_RESTART_TIMEOUT_SECONDS);
            mVideoViewLayout.bindPlayerSession(mSession);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mCameraInfo != null) {
            // One call starts the loop, because each reply or error schedules the next request
            // until onPause.
            getSignalQuality();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the in-flight request and any queued poll are dropped, so nothing polls while
        // paused and onResume starts a fresh loop.
        if (qualityRequest != null) {
            qualityRequest.cancel();
            qualityRequest = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        StreamUtils.getInstance().removeStreamSessionReplacedListener(this);

        if(mCameraInfo != null) {
            // The reference is dropped before the stream is stopped, so the fragment keeps no
            // stopped session.
            mSession = null;
            StreamUtils.getInstance().stopPosition(mCameraInfo.getDeviceId());
            mVideoViewLayout.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoViewLayout != null) {
            mVideoViewLayout.resetWidth();
        }
    }

    /**
     * Kept in a field so removeCallbacks matches the exact instance that postDelayed queued.
     */
    private Runnable mGetSignalQualityRunnable = () -> getSignalQuality();

    private void getSignalQuality() {
        qualityRequest = DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).getSignalQuality(new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // Clearing the request first means onPause will not try to cancel a request that
                // has already answered.
                qualityRequest = null;
                // Removing a queued poll before scheduling a new one keeps at most one poll
                // pending.
                mHandler.removeCallbacks(mGetSignalQualityRunnable);

                // Returning here also skips the postDelayed below, which ends the loop once the
                // fragment leaves the resumed state.
                if (!isResumed()) {
                    return;
                }

                try {
                    DeviceAction action = new DeviceActionAdapter().convert(response.getString("action"));

                    if (action == DeviceAction.Requestable.GetSignalQuality.INSTANCE) {
                        String resouce = response.getString("resource");
                        // The device id is the text after the first slash, so "cameras/ABC" gives
                        // "ABC"; without a slash indexOf returns -1 and the whole string is used.
                        String deviceId = resouce.substring(resouce.indexOf("/") + 1);

                        // Replies for another device change nothing on screen but still lead to
                        // the next poll below.
                        if (deviceId.equals(mCameraInfo.getDeviceId())) {
                            JSONObject props = response.getJSONObject("properties");
                            if (props != null) {
                                // optInt returns 0 when the key is missing.
                                final int signalQuality = props.optInt("signalQuality");
                                final Activity activity = getActivity();
                                if (activity != null) {
                                    // The update is run on the UI thread because this callback is
                                    // not assumed to arrive there.
                                    activity.runOnUiThread(() -> updateSignalQuality(signalQuality));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is logged and the raw response, indented by 2, is shown in
                    // an error alert; the loop goes on.
                    ArloLog.e(TAG, "Parsing failed", e);
                    try {
                        new OperationFaliedErrorAlertCreator(response.toString(2), getContext()).createAndShowAlert(getActivity());
                    }
                    catch (JSONException jsonEx) {
                        jsonEx.printStackTrace();
                    }
                }

                // Reached after both success and parse failure, so polling continues every
                // REQUEST_LOOP ms while resumed.
                mHandler.postDelayed(mGetSignalQualityRunnable, REQUEST_LOOP);
            }

            @Override
            public void onError(DeviceMessengerException error) {
                // A failed request is retried after REQUEST_LOOP if the fragment is still resumed.
                qualityRequest = null;
                mHandler.removeCallbacks(mGetSignalQualityRunnable);

                if (isResumed()) {
                    mHandler.postDelayed(mGetSignalQualityRunnable, REQUEST_LOOP);
                }
            }
        });
    }

    /**
     * Negative values are clamped to 0; for example, -3 sets the bar to 0. The label comes from
     * the position-mode range holding the value: units "Weak", "Good" and "Strong" map to their
     * own strings and any other units to the poor string. If capabilities, position mode or range
     * is missing, the label keeps its previous text, but the bar still gets the clamped value.
     */
    private void updateSignalQuality(int signalQuality) {

        if(signalQuality < 0){
            signalQuality = 0;
        }

        if(mCameraInfo != null) {
            DeviceCapabilities deviceCapabilities = mCameraInfo.getDeviceCapabilities();
            if (deviceCapabilities != null) {
                DeviceCapabilities.PositionMode positionModes = deviceCapabilities.getPositionMode();
                if (positionModes != null) {
                    DeviceCapabilities.RangeHolder rangeHolder = positionModes.detectMode(signalQuality);
                    if (rangeHolder != null) {

                        String unitsName = rangeHolder.getUnits();
                        switch (unitsName) {
                            case "Weak":
                                mTvSignalStrength.setText(R.string.cw_weak);
                                break;
                            case "Good":
                                mTvSignalStrength.setText(R.string.cw_good);
                                break;
                            case "Strong":
                                mTvSignalStrength.setText(R.string.cw_strong);
                                break;
                            default:
                                mTvSignalStrength.setText(R.string.cw_poor);
                        }
                    }
                }
            }
        }
        mSignalProgressBar.setProgress(signalQuality);
    }

    @Override
    public void onStreamSessionReplaced(String deviceId, BasePlayerSession oldSession, BasePlayerSession playerSession) {
        // Only a replacement of the session held here is adopted, and only when the new session is
        // an IjkStreamSession.
        if (mSession != null && mSession.equals(oldSession) && playerSession instanceof IjkStreamSession) {
            mSession = (IjkStreamSession) playerSession;
            mVideoViewLayout.bindPlayerSession(mSession);
        }
    }
}
