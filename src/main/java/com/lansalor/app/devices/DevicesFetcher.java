/*
 * Fetches device data from HttpApi and passes the JSON to the shared DeviceUtils parser.
 * callGetDevice loads one device and reports to one listener. callGetDevices merges overlapping
 * requests: listeners gather in a shared set, only one list request runs at a time, and the
 * dependency flag is OR-ed across callers. When the request returns, every waiting listener is
 * told once and the set is cleared. Removing the last listener cancels the request, and reset
 * returns everything to idle.
 */
package com.lansalor.app.devices;

import android.os.AsyncTask;

import com.annimon.stream.Stream;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.logger.ArloLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevicesFetcher {
    private static final String TAG = DevicesFetcher.class.getSimpleName();

    /**
     * Listeners waiting on the current list request; synchronized because callers and the
     * completion callback may touch it on different threads.
     */
    private static final Set<IAsyncResponseProcessor> setDevicesUpdateProcessors
            = Collections.synchronizedSet(new HashSet<>());
    /**
     * OR of every fetchDependencies value since the last completion, so one caller asking for
     * dependencies makes the whole batch load them.
     */
    private static boolean shouldLoadDevicesDependencies = false;

    /**
     * Non-null while a list request is in flight; it doubles as the busy flag.
     */
    private static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDevicesTask;

    public static void callGetDevice(String deviceId, IAsyncResponseProcessor listener) {
        HttpApi.getInstance().getDevice(deviceId, new OnResultProcessor<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    // The parser takes an array, so the single device is wrapped in a one-element
                    // array.
                    JSONArray devicesJsonArray = new JSONArray();
                    devicesJsonArray.put(data);
                    DeviceUtils.getInstance().parseDevicesJSON(devicesJsonArray, false, true, false);
                } else {
                    ArloLog.e(TAG, "GET device v2 result is NULL", null, true);
                }
                // Reached in both branches, so a null body still reports success with code 0.
                if (listener != null) {
                    listener.onHttpFinished(true, 0, null);
                }
            }

            @Override
            public void onFailure(int errorNr, String errMessage) {
                if (listener != null) {
                    listener.onHttpFinished(false, 0, errMessage);
                }
            }
        });
    }

    public static void callGetDevices(final IAsyncResponseProcessor listener) {
        callGetDevices(false, listener);
    }

    public static void callGetDevices(boolean fetchDependencies, final IAsyncResponseProcessor listener) {
        // Example: A calls with false, then B calls with true while A's request runs. Both are
        // added, the flag becomes true and B returns early. On completion the data is parsed with
        // dependencies and both are notified.
        if (listener != null) {
            setDevicesUpdateProcessors.add(listener);
        }
        shouldLoadDevicesDependencies |= fetchDependencies;

        if(getDevicesTask != null) {
            ArloLog.d(TAG, "Get devices is already ongoing, do not trigger new call.", true);
            return;
        }

        getDevicesTask = HttpApi.getInstance().getDevices((successful, data, exception) -> {
            // Cleared before notifying, so a listener may start a new fetch from its callback.
            cancelGetDevicesTask();
            DeviceUtils.getInstance().parseDevicesJSON(data, false, shouldLoadDevicesDependencies, true);
            // Reset after parsing so the next batch starts without dependencies.
            shouldLoadDevicesDependencies = false;

            notifyAndCleanListeners(successful, 0, exception != null ? exception.getMessage() : null);
        });
    }

    private static void notifyAndCleanListeners(boolean successful, int returnCode, String errMessage){
        Set<IAsyncResponseProcessor> processors;
        // Copy and clear under the set's lock, then call listeners outside it. Listeners added
        // during notification go to the next batch, and callbacks never run while holding the
        // lock.
        synchronized (setDevicesUpdateProcessors) {
            processors = new HashSet<>(setDevicesUpdateProcessors);
            setDevicesUpdateProcessors.clear();
        }
        Stream.of(processors).forEach(p -> p.onHttpFinished(successful, returnCode, errMessage));
    }

    public static void removeDevicesResponseListener(IAsyncResponseProcessor listener) {
        setDevicesUpdateProcessors.remove(listener);

        // Once nobody is waiting, the in-flight request is cancelled.
        if (setDevicesUpdateProcessors.isEmpty()) {
            cancelGetDevicesTask();
        }
    }

    private static void cancelGetDevicesTask() {
        if (getDevicesTask != null) {
            getDevicesTask.cancel(true);
            getDevicesTask = null;
        }
    }

    public static void reset() {
        cancelGetDevicesTask();
        shouldLoadDevicesDependencies = false;
        setDevicesUpdateProcessors.clear();
    }
}
