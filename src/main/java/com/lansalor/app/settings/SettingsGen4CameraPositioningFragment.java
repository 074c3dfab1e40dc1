/*
 * Shows a live positioning stream for one camera alongside a signal-strength bar and label that
 * refresh every two seconds while the screen is resumed. onCreateView looks up the camera from the
 * arguments and builds the video view. onStart starts the position stream and draws an initial bar
 * value, and onStop stops the stream again. onResume starts a loop in which getSignalQuality sends
 * a request and re-posts itself on mHandler, tracking each pending request in qualityRequestMap.
 * Each response callback parses the reply, then updates the bar, label and RSSI text on the UI
 * thread, and onPause cancels pending requests and ends the loop.
 */
package com.lansalor.app.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.lansalor.app.R;
import com.lansalor.app.account.Account;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.RssiWifiStatisticKt;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.base.async.Cancellable;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsGen4CameraPositioningFragment extends SettingsBaseFragment {

    public static final String TAG = SettingsGen4CameraPositioningFragment.class.getName();
    /**
     * Delay in milliseconds between signal-quality requests, used with postDelayed; each request
     * schedules the next, giving one request every two seconds while resumed.
     */
    private static final int REQUEST_LOOP = 2000;
    /**
     * Carries the polling loop; onPause removes every callback posted to it, which ends the loop.
     */
    private Handler mHandler;
    private View mSignalStrengthContainer;
    private ProgressBar mSignalProgressBar;
    private TextView mTvSignalStrength;
    private TextView mPositioningDescription;
    private TextView mTvRSSIWifi;
    private VideoViewLayout mVideoViewLayout;
    private LinearLayout mVideoContainer;
    private IjkStreamSession mSession;
    private CameraInfo mCameraInfo;
    /**
     * Built lazily by getPositionModeForDevice only for the installer plus wire-free doorbell
     * case, then cached so later quality values are ranked against the same ranges.
     */
    private DeviceCapabilities.PositionMode macawPositionMode = null;
    private LinearLayout mLlWifiStatistics;
    private LinearLayout llRssiNotAvailableInstallation;
    /**
     * Maps each pending signal-quality callback to the Cancellable of its request. A callback
     * removes its own entry when it succeeds or fails, and onPause cancels whatever is still here;
     * the synchronized wrapper puts those removals, puts and the pause loop behind one lock.
     */
    private final Map<DeviceMessageCallback, Cancellable> qualityRequestMap = Collections.synchronizedMap(new HashMap<>());
    private LinearLayout wifiSignalContainer;

    public SettingsGen4CameraPositioningFragment() {
        super(R.layout.settings_new_camera_positioning);
        mHandler = new Handler();
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);
        toolbar.setBackClickListener(this::delayedFinish);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mSignalStrengthContainer = rootView.findViewById(R.id.positioning_signal_strength_container);

        // Signal strength bar
        mSignalProgressBar = rootView.findViewById(R.id.setup_camera_position_signal_progress);

        // Signal strength text
        mTvSignalStrength = rootView.findViewById(R.id.setup_camera_position_text_signal);
        mTvSignalStrength.setTypeface(AppTypeface.BOLD);

        // Description
        mPositioningDescription = rootView.findViewById(R.id.setup_camera_position_description);

        mLlWifiStatistics = rootView.findViewById(R.id.rss_wifi_container);
        mTvRSSIWifi = rootView.findViewById(R.id.rss_wifi_statistics);
        llRssiNotAvailableInstallation = rootView.findViewById(R.id.rss_not_suitable);
        wifiSignalContainer = rootView.findViewById(R.id.wifi_signal_container);
        AppSingleton.getInstance().sendViewGA("DeviceSettings_PositionMode");
        BlockableScrollView blockableScrollView = rootView.findViewById(R.id.settings_position_mode_scrollview);

        Bundle args = getArguments();
        // getCamera can return null, in which case no video view is built and mVideoContainer and
        // mVideoViewLayout stay null; the lifecycle methods below check mCameraInfo before
        // touching them.
        final String cameraId = args.getString("com.lansalor.app.CAMERA_ID");
        if ((mCameraInfo = DeviceUtils.getInstance().getCamera(cameraId)) != null) {
            mVideoContainer = blockableScrollView.findViewById(R.id.positioning_video_view_layout_container);
            mVideoViewLayout = new VideoViewLayoutUX3(getActivity(), mCameraInfo, StreamMode.CAMERA_POSITION, false, true);
            mVideoViewLayout.setBlockableScrollView(blockableScrollView);
            mVideoContainer.addView(mVideoViewLayout);
            // Must run after mVideoContainer is assigned, since it replaces that container's
            // layout params.
            setupViewContainerMargins();
            mVideoViewLayout.setId(mCameraInfo.getDeviceId());

            // if device has a non-motion-detectable area, show it over the video
            if (mCameraInfo.getDeviceCapabilities() != null
                    && mCameraInfo.getDeviceCapabilities().hasNonMotionDetectableArea()) {
                mVideoViewLayout.showNonMotionDetectableArea();
                mPositioningDescription.setVisibility(View.VISIBLE);

                ClickableStringBuilder clickableStringBuilder = new ClickableString();
                clickableStringBuilder.append(getString(com.lansalor.commonresources.R.string.positioningDescriptionText));
                clickableStringBuilder.append(" ");
                // A tap waits until DeviceSupport has initialized, then opens the camera
                // knowledge-base article for the "cameraPositioning" key in a popup dialog.
                clickableStringBuilder.appendLink(view -> {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance()
                                    .getDeviceDescription(ProductType.cameras)
                                    .getKbArticleUrl("cameraPositioning"))
                                    .show(getFragmentManager(), "PopupWebSupportDialog");
                        }
                    });
                }, getString(com.lansalor.commonresources.R.string.activity_learn_more), AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent), false);
                mPositioningDescription.setText(clickableStringBuilder.build());
                mPositioningDescription.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Visibility is decided once here from the camera's capabilities; it does not change while
        // polling.
        if (canGetSignalQuality()) {
            mSignalStrengthContainer.setVisibility(View.VISIBLE);
        } else {
            mSignalStrengthContainer.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void setupViewContainerMargins() {
        // Only square video (aspect ratio 1) gets the settings-image margins, and only while
        // attached to a context; other ratios keep the margins from the layout.
        if (mCameraInfo.getAspectRatio() == 1 && getContext() != null) {
            mVideoContainer.setLayoutParams(
                    SettingsImageMarginsProvider.INSTANCE.getSettingsImageMargins(getContext(),
                            (ViewGroup.MarginLayoutParams) mVideoContainer.getLayoutParams()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCameraInfo != null) {
            if (canGetSignalQuality()) {
                // Posting runs this on the UI thread after the view is set up, showing a value of
                // 1 before the first reply; it goes through updateSignalQuality, so the label also
                // reflects the range that 1 falls in.
                mSignalProgressBar.post(() -> updateSignalQuality(1));
            }
            if (mCameraInfo.canPositionStream()) {
                // Paired with stopPosition in onStop; the returned session feeds the video view.
                mSession = StreamUtils.getInstance().startPosition(mCameraInfo.getDeviceId());
                mVideoViewLayout.bindPlayerSession(mSession);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start request signal quality polling
        if (mCameraInfo != null) {
            if (canGetSignalQuality()) {
                // Starts the self-rescheduling loop; each call sends one request and posts the
                // next call.
                getSignalQuality();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop repeat messages
        qualityRequestMap.forEach((deviceMessageCallback, cancellable) -> {
            if (cancellable != null) {
                cancellable.cancel();
            }
        });

        qualityRequestMap.clear();

        if (mHandler != null) {
            // A null token removes every pending runnable on this handler, including the next
            // scheduled getSignalQuality.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCameraInfo != null) {
            // we need to call stop-position if we called start-position
            mSession = null;
            // The stream started in onStart is stopped here, and the video view releases its
            // player.
            StreamUtils.getInstance().stopPosition(mCameraInfo.getDeviceId());
            mVideoViewLayout.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCameraInfo != null) {
            // Margins are recomputed because the container's size can change with the new
            // configuration.
            setupViewContainerMargins();
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.resetWidth();
        }
    }

    private void getSignalQuality() {
        // A fresh callback per request makes each map key distinct, so a reply removes only its
        // own entry.
        DeviceMessageCallback messageCallback = createNewDeviceMessageCallbackObject();

        Cancellable request = DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).getSignalQuality(messageCallback);
        // save the request
        qualityRequestMap.put(messageCallback, request);

        // repeat message
        mHandler.postDelayed(this::getSignalQuality, REQUEST_LOOP);
    }

    private DeviceMessageCallback createNewDeviceMessageCallbackObject() {
        return new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Removed first so the entry goes away even when the fragment is no longer resumed
                // and the reply is ignored.
                qualityRequestMap.remove(this);
                if (!isResumed()) {
                    return;
                }
                try {
                    final String action = response.getString("action");

                    final DeviceAction deviceAction = new DeviceActionAdapter().convert(action);
                    if (deviceAction == DeviceAction.Requestable.GetSignalQuality.INSTANCE) {
                        final String targetId = response.getString("resource");
                        // keep what follows the first slash
                        final String deviceId = targetId.substring(targetId.indexOf("/") + 1);
                        // Replies naming another device are ignored.
                        if (deviceId.equals(mCameraInfo.getDeviceId())) {
                            final JSONObject properties = response.getJSONObject("properties");
                            if (properties != null) {
                                // optInt yields 0 when the key is absent or not a number.
                                int quality = properties.optInt("signalQuality");
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(() -> {
                                        // Checked again on the UI thread because the fragment may
                                        // have been detached between posting and running.
                                        if (isAdded() && !isRemoving()) {
                                            updateSignalQuality(quality);
                                            updateRSSIWifi(RssiWifiStatisticKt.getRssi(properties));
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a missing "action",
                    // "resource" or "properties" key, shows an error alert holding the raw reply
                    // indented by two spaces.
                    ArloLog.e(TAG, "Parsing failed", e);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            if (!isAdded() || getContext() == null) {
                                return;
                            }
                            try {
                                new OperationFaliedErrorAlertCreator(
                                        response.toString(2), getContext())
                                        .createAndShowAlert(getActivity());
                            } catch (JSONException error) {
                                error.printStackTrace();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(DeviceMessengerException exception) {
                // Errors only drop the entry; polling continues because the next request is
                // already scheduled by getSignalQuality.
                qualityRequestMap.remove(this);
            }
        };
    }

    /**
     * True for an installer account with a wire-free doorbell, whose position mode is generated
     * locally; otherwise true only when the camera reports a position mode that has options.
     */
    private boolean canGetSignalQuality() {
        boolean supported = false;
        if (mCameraInfo != null) {
            if (DeviceModelUtils.isVideoDoorbellWireFreeAP(mCameraInfo) && Account.current().isInstaller()) {
                // we can always generate it
                supported = true;
            } else {
                DeviceCapabilities capabilities = mCameraInfo.getDeviceCapabilities();
                if (capabilities != null) {
                    DeviceCapabilities.PositionMode positionMode = capabilities.getPositionMode();
                    if (positionMode != null && positionMode.hasOptions()) {
                        supported = true;
                    }
                }
            }
        }
        return supported;
    }

    private void updateSignalQuality(int quality) {
        if (Account.current().isInstaller()
                && DeviceModelUtils.isVideoDoorbellWireFreeAP(mCameraInfo)) {
            // For an installer with a wire-free doorbell the Wi-Fi signal container is hidden and
            // the bar and label are left unchanged, though polling still runs and updateRSSIWifi
            // still fills in the RSSI text.
            ViewKt.setVisible(wifiSignalContainer, false);
            return;
        }

        // clip
        if (quality < 0) {
            quality = 0;
        }

        if (mCameraInfo != null) {
            DeviceCapabilities.PositionMode positionMode = getPositionModeForDevice(mCameraInfo);

            if (positionMode != null) {
                // detectMode picks the range that the quality value falls in, and that range's
                // units string names the level.
                DeviceCapabilities.RangeHolder range = positionMode.detectMode(quality);

                if (range != null) {
                    final String powerLevel = range.getUnits();
                    // "Weak", "Good" and "Strong" map to their labels and any other units string
                    // shows the poor label; when no range matches, the label keeps its previous
                    // text.
                    switch (powerLevel) {
                        case "Weak":
                            mTvSignalStrength.setText(com.lansalor.commonresources.R.string.cw_weak);
                            break;
                        case "Good":
                            mTvSignalStrength.setText(com.lansalor.commonresources.R.string.cw_good);
                            break;
                        case "Strong":
                            mTvSignalStrength.setText(com.lansalor.commonresources.R.string.cw_strong);
                            break;
                        default:
                            mTvSignalStrength.setText(com.lansalor.commonresources.R.string.cw_poor);
                            break;
                    }
                }
            }
        }

        // The bar is set even when no position mode or range was found, using the clipped value.
        mSignalProgressBar.setProgress(quality);
    }

    /**
     * Installers with a wire-free doorbell get a default mode built once from the capabilities and
     * cached in macawPositionMode; other cameras use the reported mode, and null comes back when
     * there are no capabilities.
     */
    private DeviceCapabilities.PositionMode getPositionModeForDevice(CameraInfo camera) {
        DeviceCapabilities capabilities = camera.getDeviceCapabilities();
        if (DeviceModelUtils.isVideoDoorbellWireFreeAP(camera)
                && Account.current().isInstaller()) {
            if (macawPositionMode == null && capabilities != null) {
                macawPositionMode = capabilities.makeDefaultPositionMode();
            }

            return macawPositionMode;
        } else if (capabilities != null) {
            return capabilities.getPositionMode();
        } else {
            return null;
        }
    }

    private void updateRSSIWifi(Integer rssiWifi) {
        // Only installer accounts see RSSI, and a null value (no RSSI in the reply) leaves these
        // views as they were.
        if (!Account.current().isInstaller() || rssiWifi == null) {
            return;
        }
        String text = requireContext().getString(com.lansalor.commonresources.R.string.rssiWifiStatisticsText, String.valueOf(rssiWifi));
        mLlWifiStatistics.setVisibility(View.VISIBLE);
        mTvRSSIWifi.setText(text);
        mTvRSSIWifi.setTextColor(RssiWifiStatisticKt.getColorForRSSIWiFi(requireContext(), rssiWifi));
        // Set on every reply, so the warning appears only while isPoorRSSIWifi holds and hides
        // again once the value improves.
        ViewKt.setVisible(llRssiNotAvailableInstallation, RssiWifiStatisticKt.isPoorRSSIWifi(rssiWifi));
    }
}
