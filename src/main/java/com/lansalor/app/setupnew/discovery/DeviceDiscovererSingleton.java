/*
 * Runs one server device-location request at a time and reports the available base stations when
 * it succeeds. startDiscovery starts the request and arms a two-minute timeout that reports an
 * empty set. Failed requests are retried every five seconds until one succeeds or the timeout's
 * stopDiscovery cancels the chain. locateDeviceTask and retryPending together mark a running
 * discovery.
 */
package com.lansalor.app.setupnew.discovery;

import android.os.AsyncTask;
import android.os.Handler;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DeviceDiscovererSingleton implements DeviceDiscoverer {

    public static final String TAG = DeviceDiscovererSingleton.class.getSimpleName();

    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> locateDeviceTask;

    private static DeviceDiscovererSingleton instance;

    /**
     * Both handlers are created with the instance, on the thread of the first getInstance call, so
     * their delayed work runs on that thread's Looper.
     */
    final Handler retryHandler = new Handler();
    final Handler timeoutHandler = new Handler();
    private boolean retryPending;
    private DeviceDiscovererCallback callback;

    /**
     * Creates the single shared instance on the first call and returns it afterwards.
     */
    public static DeviceDiscovererSingleton getInstance() {
        if (instance == null) {
            instance = new DeviceDiscovererSingleton();
        }
        return instance;
    }

    @Override
    public void startDiscovery(DiscoveryCallParameters discoveryCallParameters, DeviceDiscovererCallback callback) {
        // While a request is in flight or a retry is pending a new start is refused.
        if (locateDeviceTask == null && !retryPending) {
            callDiscoveryRequest(discoveryCallParameters, callback);

            // On timeout, report an empty result
            timeoutHandler.postDelayed(() -> {
                stopDiscovery();
                if (callback != null)
                    callback.onDiscoveryFinished(new HashSet<>());
            }, DISCOVERY_TIMEOUT);
        } else {
            ArloLog.e(TAG, "Discovery is already on", true);
        }
    }

    /**
     * Called directly, it starts a request with no timeout; with a null callback the response is
     * dropped, with no retry and no result.
     */
    public void callDiscoveryRequest(DiscoveryCallParameters discoveryCallParameters, DeviceDiscovererCallback callback){
        locateDeviceTask = HttpApi.getInstance().locateDevice(
                (boolean success, int error_code, String description) -> {
                    locateDeviceTask = null;
                    if (callback != null) {
                        if (success) {
                            List l = Arrays.asList(AppSingleton.getInstance().getBaseStationInfo().getAvailableBasestations());
                            // Success cancels the timeout before reporting, so an empty-set report
                            // cannot follow the real result.
                            timeoutHandler.removeCallbacksAndMessages(null);
                            callback.onDiscoveryFinished(new HashSet(l));
                        } else {
                            // retryPending keeps startDiscovery refusing during the 5-second gap,
                            // when locateDeviceTask is already null.
                            retryPending = true;
                            retryHandler.postDelayed(() -> {
                                retryPending = false;
                                callDiscoveryRequest(discoveryCallParameters, callback);
                            }, 5*1000);
                        }
                    }
                }, false, discoveryCallParameters);
    }

    @Override
    public void stopDiscovery() {
        if (locateDeviceTask != null) {
            locateDeviceTask.cancel(true);
            locateDeviceTask = null;
        }
        retryHandler.removeCallbacksAndMessages(null);
        retryPending = false;
        timeoutHandler.removeCallbacksAndMessages(null);
    }
}
