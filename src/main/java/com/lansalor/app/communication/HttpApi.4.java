package com.lansalor.app.communication;

import android.content.Context;
import android.os.AsyncTask;
import com.lansalor.app.automation.ArloMode;
import com.lansalor.app.automation.ArloSchedule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.stream.OnStreamingUrlFetchedCallback;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.timeline.TimelineDayPlaylists;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Builds and sends Vuezone requests for renaming and activating automations, claiming devices,
// fetching stream URLs, and reading playback playlists and metadata.
public class HttpApi {

    private static final String TAG_LOG;

    /**
     * This sends a PUT to the users fragment with the mode id as the only path segment and a body
     * of {"name": ...}. The schemaVersion header comes from the automation config, the same as in
     * setActiveArloAutomations.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> renameArloAutomationMode(final IAsyncResponseProcessor httpFinishListener, final String modeId, ArloMode mode) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("name", mode.getModeName());
        } catch (Exception e) {
            ArloLog.d(TAG_LOG, e.getMessage(), true);
        }

        String[] path = {modeId};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.users, obj, path);

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());

        request.setHeaders(headerMap);

        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String data = null;
                try {
                    // The listener is called only for a success response or an exception while
                    // handling it. Other completed responses reach no callback.
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        data = response.getBody();
                        ArloLog.d(TAG_LOG, "Arlo Automation - renameArloAutomationMode Data Response: " + data, true);

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, data, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            // All failures report false together with the request's message id, so the listener
            // can match the result to the request it started.
            public void onHttpCallFailedHandler(String errorMessage) {

                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }
        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setActiveArloAutomations(final String deviceId, final BaseMode mode, final ArrayList<ArloSchedule> schedules, final IAsyncResponseProcessor httpFinishListener) {

        // This overload passes an ArloContext with both fields null for callers that have no
        // logging context.
        return setActiveArloAutomations(deviceId, mode, schedules, new ArloContext((String)null, (String)null), httpFinishListener);
    }

    /**
     * This posts one entry under "activeAutomations" with deviceId, the current time in
     * milliseconds, "activeModes" and "activeSchedules". A null mode or null schedule list sends
     * an empty array rather than leaving the key out.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setActiveArloAutomations(final String deviceId, final BaseMode mode, final ArrayList<ArloSchedule> schedules, ArloContext context, final IAsyncResponseProcessor httpFinishListener) {

        try {

            String[] path = {"devices", "automation", "active"};
            JSONObject obj = new JSONObject();
            JSONArray modes = new JSONArray();
            JSONObject modeObj = new JSONObject();
            modeObj.put("deviceId", deviceId);
            modeObj.put("timestamp", System.currentTimeMillis());

            JSONArray activeModes = new JSONArray();
            JSONArray activeSchedule = new JSONArray();

            if (mode != null) {
                activeModes.put(mode.getModeId());
            }

            if (schedules != null) {
                for (ArloSchedule scheduleModeObj : schedules) {
                    activeSchedule.put(scheduleModeObj.getScheduleId());
                }
            }

            modeObj.put("activeModes", activeModes);
            modeObj.put("activeSchedules", activeSchedule);

            modes.put(modeObj);
            obj.put("activeAutomations", modes);

            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());

            final VuezoneHttpRequest request = new VuezoneHttpRequest(
                    VuezoneHttpRequest.REQUEST.POST,
                    VuezoneHttpRequest.FRAGMENT.users, obj, path);

            request.setHeaders(headerMap);

            final ArloContext arloContext = context;
            VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

                @Override
                public void onHttpCallCompleted(IHttpResponse response) {
                    // The body is read before the try block so that the error message built in the
                    // catch can include it.
                    final String body = response.getBody();

                    try {
                        if (IHttpResponse.HttpUtils.isSuccess(response)) {
                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                            }
                        }
                    } catch (Throwable e) {
                        ArloLog.w(TAG_LOG, e.getMessage(), e, false, arloContext);
                        onHttpCallFailedHandler(makeErrorMessage(e, body, 0));
                    }
                }

                @Override
                public void onHttpCallFailed(Throwable e) {
                    onHttpCallFailedHandler(e.getMessage());
                }

                public void onHttpCallFailedHandler(String errorMessage) {

                    if (httpFinishListener != null) {
                        httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                    }
                }

            });
            return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

        } catch (Exception e) {
            ArloLog.w(TAG_LOG, e.getMessage(), e, false, context);
        }

        return null;
    }

    /**
     * This posts {"email": emailId} to the requestPasswordReset fragment with no path segments. It
     * reports back only through the listener.
     */
    public AsyncTask requestPasswordReset(final Context context, String emailId, final IAsyncResponseProcessor httpFinishListener) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("email", emailId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.requestPasswordReset, obj);

        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                final String body = response.getBody();

                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, body, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {

                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }

        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * obj is sent unchanged as the claim body and is logged in full before sending. context1 is
     * the ArloContext given to the client, while context is not used by the request.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> claimDevice(boolean useClaimDeviceV2, BaseStation bs, final Context context, final JSONObject obj, ArloContext context1, final IAsyncResponseProcessor httpFinishListener) {

        try {
            ArloLog.d("HttpApi claim device IN", obj.toString(), true);
        } catch (Throwable e1) {
            ArloLog.d(TAG_LOG, e1.getMessage(), true);
        }

        VuezoneHttpRequest claimDeviceReq;

        // The v1 request is always built first and is replaced when useClaimDeviceV2 is set. Both
        // use the same body, and the token set below applies to whichever one is kept.
        claimDeviceReq = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.claimDevice, obj, null);
        if(useClaimDeviceV2) {
            claimDeviceReq = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                    VuezoneHttpRequest.FRAGMENT.claimDeviceV2, obj, null);
        }

        final VuezoneHttpRequest request = claimDeviceReq;
        // The registration token travels on the request object, not in the JSON body.
        request.setRegistrationToken(bs.getRegistrationToken());
        try {
            // Only whether a token is present is logged, never the token itself
            ArloLog.d("HttpApi claim sending token:", bs.getRegistrationToken() != null ? "[SET]" : "[EMPTY]", true);
        } catch (Throwable e) {
            ArloLog.d("HttpAPI claim Exception", "Exception setting registration token for BaseStation", true);
        }

        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), context1, SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String data = null;
                try {
                    {
                        data = response.getBody();

                        if (IHttpResponse.HttpUtils.isSuccess(response)) {

                            // The body is read a second time here only for the log line. The JSON
                            // is parsed from data, which holds the same text.
                            final String body = response.getBody();
                            ArloLog.d("HttpApi claim device response", body, true);

                            JSONObject resp = new JSONObject(data);
                            JSONObject data_obj = resp.getJSONObject(IHttpResponse.JSON_NAMES.data.name());

                            // Only non-owner accounts store the payment id, when present, and the
                            // base station's serial number. Owner accounts go straight to the
                            // success callback.
                            if (VuezoneModel.isArloDeviceOwnerAccount() == false) {
                                try {
                                    if (data_obj.has("paymentId")) {
                                        String payID = data_obj.getString("paymentId");
                                        VuezoneModel.setPaymentID(payID);
                                    }
                                } catch (Throwable e) {
                                    ArloLog.w(TAG_LOG, "Error Getting payment Id or Model ID from Claim Device for Pure Friend", e);
                                    onHttpCallFailedHandler(HttpApi.getResourceString(com.lansalor.app.R.string.request_failed));
                                    return;
                                }
                                VuezoneModel.setSerialNumber(bs.getSerialNumber());
                            }

                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                            }
                        }
                    }
                } catch (Throwable e1) {
                    onHttpCallFailedHandler(makeErrorMessage(e1, data, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {

                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }

        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, claimDeviceReq);
    }

    /**
     * This asks the base station to start a stream through the users devices/startStream path,
     * addressed to the camera's xCloudId. The properties ask for a position stream when
     * isPositionMode is true and a user stream otherwise.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getStreamUrl(final CameraInfo camera, final OnStreamingUrlFetchedCallback callback, final boolean isPositionMode, ArloContext context) {

        JSONObject obj = new JSONObject();
        // The transaction id is sent in the body as "transId".
        String transId = geTransactionId();
        try {
            obj.put("to", camera.getBasestationSerial());
            obj.put("from", VuezoneModel.getUserID());
            obj.put("resource", "cameras/" + camera.getCameraSerial());
            obj.put("publishResponse", true);
            obj.put("action", "set");
            obj.put("transId", transId);

            if (isPositionMode == false) {
                obj.put("properties", new JSONObject("{\"activityState\":\"startUserStream\"}"));
            } else {
                obj.put("properties", new JSONObject("{\"activityState\":\"startPositionStream\"}"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String[] path = {"devices", "startStream"};
        final String xCloudId = camera.getXCloudId();
        // The loading flag is set before the request goes out. It is cleared on completion, on
        // transport failure and on cancellation, so any new exit path must clear it too.
        camera.setLoadingStreamUri(true);
        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users, obj, true, xCloudId, path);

        // This is the only request here that uses the read timeout. The others pass the connect
        // timeout for both limits.
        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(), context, SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String data = null;
                String error = null;
                int statusCode = 0;
                try {
                    camera.setLoadingStreamUri(false);

                    data = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {


                        data = response.getBody();
                        // The status code is captured only after a success check. Any error raised
                        // before this line reports "0" as the reason.
                        statusCode = response.getResponseCode();

                        JSONObject resp = new JSONObject(data);
                        JSONObject obj1 = resp.getJSONObject(IHttpResponse.JSON_NAMES.data.name());

                        if (obj1 != null) {
                            String uri = obj1.getString("url");

                            if (uri != null) {
                                // The server escapes slashes, so each backslash-slash pair becomes
                                // a plain slash, and the trailing "__/playlist.m3u8" is cut off.
                                // For example, "a\/b__/playlist.m3u8" becomes "a/b", which is what
                                // is stored on the camera and passed to the callback.
                                uri = uri.replace("\\/", "/");
                                uri = uri.replace("__/playlist.m3u8", "");
                                camera.setStream(uri);

                                ArloLog.d(TAG_LOG, "Stream URL - " + uri, true);

                                if (callback != null) {
                                    callback.onStreamingUrlFetched(camera.getDeviceId(), uri, null, isPositionMode, null);
                                }
                            } else {
                                error = obj1.toString();
                            }

                        } else {
                            // statusCode was set just above, so a positive HTTP code gives "name:"
                            // plus request_failed plus the code, and a code of 0 falls back to
                            // base_station_error_4019.
                            error = camera.getDeviceName() + ":" + ((statusCode > 0) ? (getResourceString(R.string.request_failed) + statusCode) : AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4019));
                        }
                    }

                    if (error != null) {
                        onHttpCallFailedHandler(error, String.valueOf(statusCode));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    onHttpCallFailedHandler(makeErrorMessage(e, data, statusCode), String.valueOf(statusCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                camera.setLoadingStreamUri(false);
                onHttpCallFailedHandler((e != null) ? e.getMessage() : null, null);
            }

            // Every stream failure clears the camera's stream URL and logs a
            // CameraStream/RequestFailed analytics event before the callback fires. The reason is
            // the status code as text: "0" if parsing failed before the code was read, and null
            // for a transport failure.
            public void onHttpCallFailedHandler(String errorMessage, String reason) {
                AppSingleton.getInstance().sendEventGA("CameraStream", "RequestFailed", null);
                camera.setStream(null);
                if (callback != null) {
                    callback.onStreamingUrlFetched(camera.getDeviceId(), null, errorMessage, isPositionMode, reason);
                }
            }

            // Cancellation never reaches the completion or failure callbacks. This is the only
            // place the loading flag is cleared in that case.
            @Override
            public void onCancelled() {
                super.onCancelled();
                camera.setLoadingStreamUri(false);
            }

        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDVRPlaylist(final Context context, final String date, final CameraInfo camera, final IAsyncResponseProcessor httpFinishListener) {

        String[] path = {"devices", camera.getUniqueId(), "playlist"};

        HashMap<String, String> parametersMap = new HashMap<>();
        // fromDate and toDate are the same value, so the request covers a single day. That day's
        // string must match the key the server uses in its reply.
        parametersMap.put("fromDate", date);
        parametersMap.put("toDate", date);

        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, path);

        request.setParameters(parametersMap);

        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String data = null;
                try {
                    {
                        data = response.getBody();
                        JSONObject resp = null;
                        // This stays false unless the response has a "playlist" object keyed by
                        // exactly the requested date. A successful call with no playlist for that
                        // day therefore reports false with a null error.
                        boolean playlistFound = false;

                        if (IHttpResponse.HttpUtils.isSuccess(response)) {

                            try {
                                resp = new JSONObject(data);
                                JSONObject obj = resp.getJSONObject("data");
                                if (obj.has("playlist") == true) {
                                    if (obj.getJSONObject("playlist").has(date) == true) {
                                        // The day's playlist is added to the camera before the
                                        // listener is told. Listeners can read it from the camera
                                        // straight away.
                                        TimelineDayPlaylists list = new TimelineDayPlaylists(date, obj.getJSONObject("playlist").getJSONArray(date));
                                        camera.addTimelineDayPlaylists(list);
                                        playlistFound = true;
                                    }
                                }
                            } catch (Throwable e) {
                                ArloLog.w(TAG_LOG, "getDVRPlaylist response", e);
                                onHttpCallFailedHandler(HttpApi.getResourceString(com.lansalor.app.R.string.request_failed));
                                return;
                            }

                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(playlistFound, request.getMsgId(), null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, data, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {

                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }

        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getPlaylistMetadata(final Context context, final ArrayList<String> daysArray, final CameraInfo camera, final IAsyncResponseProcessor httpFinishListener) {

        // The camera's unique id is sent twice, once in the path and once as the uniqueId query
        // parameter.
        String[] path = {"devices", camera.getUniqueId(), "playlist", "metadata"};
        HashMap<String, String> parametersMap = new HashMap<>();
        parametersMap.put("uniqueId", camera.getUniqueId());

        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, path);

        request.setParameters(parametersMap);

        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String data = null;
                try {
                    {
                        data = response.getBody();
                        JSONObject resp = null;
                        // Once parsing succeeds this is always true. The flag does not depend on
                        // how many dates came back, and zero dates still count as success.
                        boolean playlistFound = true;

                        if (IHttpResponse.HttpUtils.isSuccess(response)) {

                            try {
                                // The caller's list is emptied before parsing. If parsing fails
                                // part way, the list is left empty or partly filled while the
                                // failure callback reports request_failed.
                                daysArray.clear();
                                resp = new JSONObject(data);
                                JSONObject dataObj = resp.getJSONObject("data");
                                JSONArray dates = dataObj.getJSONArray("playlistDates");

                                for (int i = 0; i < dates.length(); i++) {
                                    daysArray.add(dates.getString(i));
                                }
                            } catch (Throwable e) {
                                ArloLog.w(TAG_LOG, "getPlaylistMetadata response", e);
                                onHttpCallFailedHandler(HttpApi.getResourceString(com.lansalor.app.R.string.request_failed));
                                return;
                            }

                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(playlistFound, request.getMsgId(), null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, data, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {

                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }

        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getMetadata(final IAsyncResponseProcessor httpFinishListener) {

        // The path comes from UrlProvider rather than being built here. The reply must contain
        // data.metaData, or request_failed is reported.
        String[] path = UrlProvider.provideMetadataPath();

        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, path);

        VuezoneHttpClient disarmCameraRequest = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String data = null;
                try {
                    {
                        data = response.getBody();
                        JSONObject resp = null;
                        // This is true on every parsed success. The parsed metadata goes to the
                        // shared library object, not to the listener.
                        boolean playlistFound = true;

                        if (IHttpResponse.HttpUtils.isSuccess(response)) {

                            try {
                                resp = new JSONObject(data);
                                JSONObject dataObj = resp.getJSONObject("data");
                                // A missing "data" or "metaData" object throws and is reported as
                                // request_failed.
                                JSONObject metadataObj = dataObj.getJSONObject("metaData");
                                VuezoneModel.getLibrary().parseMetadataV2(metadataObj);

                            } catch (Throwable e) {
                                ArloLog.w(TAG_LOG, "getMetadata response", e);
                                onHttpCallFailedHandler(HttpApi.getResourceString(com.lansalor.app.R.string.request_failed));
                                return;
                            }

                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(playlistFound, request.getMsgId(), null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, data, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {

                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }

        });
        return disarmCameraRequest.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }
}
