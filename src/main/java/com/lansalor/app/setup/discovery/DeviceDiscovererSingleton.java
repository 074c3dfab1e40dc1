/*
 * Shares one device lookup across the app: getInstance keeps a single instance, and its in-flight
 * task and retry flag decide whether a new start is accepted. startDiscovery sends the first
 * request through callDiscoveryRequest and arms one timeout for the whole run. Each answer either
 * reports the base stations the app already lists or schedules the same request again after
 * RETRY_DELAY. stopDiscovery, which the timeout also runs, clears both handlers and cancels any
 * request still running.
 */
package com.lansalor.app.setup.discovery;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks the back end to locate the gateway devices being set up, retrying every RETRY_DELAY ms
 * until one answer succeeds or DISCOVERY_TIMEOUT passes; the timeout reports an empty set.
 */
public class DeviceDiscovererSingleton implements DeviceDiscoverer {

    public static final String TAG = DeviceDiscovererSingleton.class.getSimpleName();

    /**
     * 5 × 1000 = 5000 ms pass between a failed answer and the next request.
     */
    private static final int RETRY_DELAY = 5 * 1000;

    private static DeviceDiscovererSingleton instance;

    /**
     * The two handlers are kept apart so that removeCallbacksAndMessages(null) on one drops only
     * retries or only the timeout. Both run their posts on the main thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a request is in flight. It is cleared by the answer or by stopDiscovery,
     * and while set it blocks startDiscovery.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> locateDeviceTask;
    /**
     * True from a failed answer until its retry runs.
     */
    private boolean retryPending;

    public static DeviceDiscovererSingleton getInstance() {
        if (instance == null) {
            instance = new DeviceDiscovererSingleton();
        }
        return instance;
    }

    @Override
    public void startDiscovery(DiscoveryCallParameters discoveryCallParameters, DeviceDiscovererCallback callback,
                               OnboardingFlowTrackingRepo trackingRepo, DEVICE_TYPE deviceType) {
        // While a request is in flight or a retry is pending a new start is refused.
        if (locateDeviceTask != null || retryPending) {
            ArloLog.e(TAG, "Discovery is already on", null, true);
            return;
        }
        callDiscoveryRequest(discoveryCallParameters, callback, trackingRepo, deviceType);

        // The timeout is armed once per run and retries do not re-arm it, so DISCOVERY_TIMEOUT
        // bounds the whole run however many retries occur. stopDiscovery runs first so that no
        // retry fires after the empty report.
        timeoutHandler.postDelayed(() -> {
            stopDiscovery();
            if (trackingRepo != null) {
                trackingRepo.trackDeviceDiscoveryCheckpointFailure(null, "Discovery timed out", null, deviceType,
                        discoveryCallParameters != null ? discoveryCallParameters.getDeviceIdentifier() : null);
            }
            if (callback != null) {
                callback.onDiscoveryFinished(new HashSet<>());
            }
        }, DISCOVERY_TIMEOUT);
    }

    private void callDiscoveryRequest(DiscoveryCallParameters discoveryCallParameters, DeviceDiscovererCallback callback,
                                      OnboardingFlowTrackingRepo trackingRepo, DEVICE_TYPE deviceType) {
        // A new context per request; success tracking reuses the context the request was sent
        // with.
        ArloContext arloContext = ArloContext.withNewTransId();
        locateDeviceTask = HttpApi.getInstance().locateDevice((success, errorCode, description) -> {
            locateDeviceTask = null;
            // With a null callback a failure is not retried and success is not reported.
            if (callback == null) {
                return;
            }
            if (success) {
                // Drops the pending timeout so that the empty-set report cannot follow this one.
                timeoutHandler.removeCallbacksAndMessages(null);
                Set<GatewayArloSmartDevice> discoveredDevices = new HashSet<>();
                // The answer's contents are not read; the result is whatever base stations the app
                // singleton lists now. For example, two listed stations give two success
                // checkpoints and one callback with both, while a null array gives an empty set.
                BaseStation[] available = AppSingleton.getInstance().getBaseStationInfo().getAvailableBasestations();
                if (available != null) {
                    discoveredDevices.addAll(Arrays.asList(available));
                }
                if (trackingRepo != null) {
                    for (GatewayArloSmartDevice device : discoveredDevices) {
                        trackingRepo.trackDeviceDiscoveryCheckpointSuccess(arloContext, deviceType, device.getDeviceId());
                    }
                }
                callback.onDiscoveryFinished(discoveredDevices);
            } else {
                ArloLog.d(TAG, "Discovery request failed (" + errorCode + "): " + description + ", retrying", true);
                // Set before posting so that startDiscovery is refused during the 5 s wait. The
                // retry clears it and sends the same parameters again.
                retryPending = true;
                retryHandler.postDelayed(() -> {
                    retryPending = false;
                    callDiscoveryRequest(discoveryCallParameters, callback, trackingRepo, deviceType);
                }, RETRY_DELAY);
            }
        }, false, discoveryCallParameters, arloContext);
    }

    @Override
    public void stopDiscovery() {
        // Clears retries, then the timeout, then cancels the request, leaving both guards reset so
        // that a new start is accepted.
        retryHandler.removeCallbacksAndMessages(null);
        retryPending = false;
        timeoutHandler.removeCallbacksAndMessages(null);
        if (locateDeviceTask != null) {
            locateDeviceTask.cancel(true);
            locateDeviceTask = null;
        }
    }
}
