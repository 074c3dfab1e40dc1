package com.lansalor.app.communication;
import android.os.AsyncTask;
import com.lansalor.app.account.UserSmartDevice;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.utils.NetgearException;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds one VuezoneHttpRequest and one VuezoneHttpClient. The client uses the connect
 * and read timeouts from VuezoneModel and the shared SessionDataRepo. The request then runs on
 * AsyncTask.THREAD_POOL_EXECUTOR, so several calls can be in flight at once and their callbacks
 * may arrive in any order.
 */
public class HttpApi {

    private static final String TAG_LOG;

    public int removeDevice(final String parentId, final String uniqueId, final IAsyncResponseProcessor httpFinishListener) {

        JSONObject jsonObj = new JSONObject();

        try {
            // putOpt skips the key when the value is null, so a null parentId or uniqueId is left
            // out of the body rather than sent as JSON null.
            jsonObj.putOpt("parentId", parentId);
            jsonObj.putOpt("uniqueId", uniqueId);

        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception generated from jsonObj.putOpt(parentId/deviceId). Error=" + e.getMessage());
        }

        String[] pathSegments = {"devices", "v2", "removeDevice"};
        // The request is built before the client so that its message id can be captured by the
        // listener callbacks below.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users, jsonObj, true, null, pathSegments);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                try {

                    String failedMessage = null;
                    int responseCode = response.getResponseCode();

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully
                        if (null != httpFinishListener) {

                            // If the listener throws here, the error is only logged. This keeps
                            // the outer catch from reporting a failure after success was already
                            // reported.
                            try {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), null);

                            } catch (Throwable e) {
                                ArloLog.e(TAG_LOG, "Exception happened when on removeDevice onHttpFinished", e, true);
                            }
                        }
                    } else {
                        // request has failed
                        final String errMsg = getResourceString(2132025299)
                                + responseCode;
                        failedMessage = errMsg;
                    }

                    if (failedMessage != null) {
                        onHttpCallFailedHandler(failedMessage);
                    }

                } catch (Throwable e) {
                    // This catches errors thrown while reading the response code, checking success
                    // or building the message. All of them are reported as a plain failure.
                    onHttpCallFailedHandler(e.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                if (null != httpFinishListener) {
                    // The error text is dropped. The listener always gets a null message on
                    // failure, both for an HTTP error code and for a transport error.
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                }
            }
        });

        // execute the request asynchronously
        client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

        // The message id is returned instead of the task, and the same id is passed back in
        // onHttpFinished, so callers match the result to this call by id.
        return request.getMsgId();
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> restartDevice(final ArloSmartDevice device, final IAsyncResponseProcessor httpFinishListener) {

        // Create the JSON object
        JSONObject obj = new JSONObject();

        try {
            obj.put("deviceId", device.getDeviceId());

        } catch (Throwable e01) {
            ArloLog.w(TAG_LOG, "Exception generated from obj.put(\"deviceId\", device.getDeviceId(). Error=" + Arrays.toString(e01.getStackTrace()));
        }

        // The device's XCloud id is passed to the request, unlike removeDevice, which passes null
        // there.
        String[] pathSegments = {"devices", "restart"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users, obj, true, device.getXCloudId(), pathSegments);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request succeeded
                        httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                    } else {
                        // request has failed
                        httpFinishListener.onHttpFinished(false, request.getMsgId(), "");
                    }

                } catch (Throwable e01) {
                    // A throw from the listener is only logged, so the caller gets no second
                    // callback.
                    ArloLog.w(TAG_LOG, "Exception generated from objProperties.put(\"activityState\", activityState.name(). Error="
                            + Arrays.toString(e01.getStackTrace()));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                httpFinishListener.onHttpFinished(false, request.getMsgId(), device.getDeviceName() + ":" + e.getMessage());
            }
        });

        // execute the request asynchronously
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> loadGeoLocations(final HttpEventContext httpEventContext,final OnResultProcessor httpFinishListener) {

        // Request and response bodies are logged only in non-production builds.
        if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Locations request", true);

        String[] pathSegments = {"locations"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, true, pathSegments);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully


                        String responseStr = response.getBody();

                        if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Locations response: " + responseStr, true);

                        JSONObject json = new JSONObject(responseStr);

                        // A successful response without a "data" array is treated as a failure
                        // with a null message. The first argument of onFailure is always 0 here,
                        // so it never carries the HTTP code.
                        if (json.has("data")) {
                            JSONArray jsonArray = json.getJSONArray("data");

                            httpFinishListener.onSuccess(jsonArray);
                        } else {
                            httpFinishListener.onFailure(0, null);
                        }
                    } else {
                        // request has failed
                        final String errMsg = makeErrorMessage(null, response.getBody(),
                                response.getResponseCode());
                        httpFinishListener.onFailure(0, errMsg);
                    }

                } catch (Throwable e01) {
                    e01.printStackTrace();

                    ArloLog.w(TAG_LOG, "Exception generated from objProperties.put(\"activityState\", activityState.name(). Error=" + Arrays.toString(e01.getStackTrace()));
                    httpFinishListener.onFailure(0, null);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                httpFinishListener.onFailure(0, null);

                ArloLog.w(TAG_LOG, "Failed to load GeoLocations.", e);
            }
        });

        // The event context is set before the client is executed. After execution starts, the
        // request may already be running in the background.
        httpClient.setHttpEventContext(httpEventContext);

        // execute the request asynchronously
        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addGeoLocation(final GeoLocation geoLocation, final IAsyncResponseProcessor httpFinishListener) {

        JSONObject jsonObject = geoLocation.getJSON();

        if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Add location request: " + jsonObject, true);

        String[] pathSegments = {"locations"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, pathSegments);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    String responseStr = response.getBody();

                    if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Add location response: " + responseStr, true);

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully

                        JSONObject json = new JSONObject(responseStr);

                        // If "data" or "id" is missing, this throws a JSONException. That lands in
                        // the Throwable catch, so the add is reported as failed with a null
                        // message.
                        String geoID = json.getJSONObject("data").getString("id");
                        if (geoID != null) {

                            httpFinishListener.onHttpFinished(true, request.getMsgId(), geoID);
                        } else {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                        }
                    } else {
                        // request has failed
                        final String errMsg = makeErrorMessage(null, responseStr,
                                response.getResponseCode());
                        httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);
                    }

                } catch (NetgearException e) {

                    // A NetgearException is passed into makeErrorMessage along with the body and
                    // code. The generic catch below sends a null message instead.
                    final String errMsg = makeErrorMessage(e, response.getBody(), response.getResponseCode());
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);

                } catch (Throwable e01) {

                    e01.printStackTrace();

                    ArloLog.w(TAG_LOG, "Exception generated from addGeoLocation response handler: " + Arrays.toString(e01.getStackTrace()));
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                httpFinishListener.onHttpFinished(false, request.getMsgId(), null);

                ArloLog.w(TAG_LOG, "Failed to load GeoLocations.", e);
            }
        });

        // execute the request asynchronously
        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateGeoLocation(String locationID, JSONObject jsonObject, final IAsyncResponseProcessor httpFinishListener) {
        // This overload passes an ArloContext with both fields null. The setGeoLocationEnabled
        // overload passes null itself, so the full method must accept both.
        return updateGeoLocation(locationID, jsonObject, new ArloContext(null, null), httpFinishListener);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateGeoLocation(String locationID, JSONObject jsonObject, final ArloContext arloContext, final IAsyncResponseProcessor httpFinishListener) {

        if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Update location request: " + jsonObject, true, arloContext);

        // The location id becomes the second path segment, giving locations/<locationID>.
        String[] pathSegments = {"locations", locationID};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, pathSegments);

        Map<String, String> paramsMap = new HashMap<String, String>(1);
        // The identifier of this device is sent as the "uuid" query parameter on every location
        // update.
        paramsMap.put("uuid", DeviceIdentifierUtils.getDeviceIdentifier());

        request.setParameters(paramsMap);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    String responseStr = response.getBody();

                    if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Update location response: " + responseStr, true, arloContext);

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully

                        JSONObject json = new JSONObject(responseStr);

                        // Unlike addGeoLocation, a success response without "data" or without "id"
                        // still counts as success, with a null id.
                        if (json.has("data")) {
                            JSONObject data = json.getJSONObject("data");

                            String geoID = null;

                            if(data.has("id")){

                                geoID = data.getString("id");
                            }

                            httpFinishListener.onHttpFinished(true, request.getMsgId(), geoID);
                        } else {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        // request has failed
                        final String errMsg = makeErrorMessage(null, responseStr,
                                response.getResponseCode());
                        httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);
                    }

                } catch (NetgearException e) {
                    ArloLog.w(TAG_LOG, e.getMessage(), e, false, arloContext);

                    final String errMsg = makeErrorMessage(e, response.getBody(), response.getResponseCode());
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);

                } catch (Throwable e01) {

                    ArloLog.w(TAG_LOG, "Exception generated from addGeoLocation response handler: " + Arrays.toString(e01.getStackTrace()), e01, false, arloContext);
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                httpFinishListener.onHttpFinished(false, request.getMsgId(), null);

                ArloLog.w(TAG_LOG, "Failed to update GeoLocation.", e, false, arloContext);
            }
        });

        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setGeoLocationEnabled(final String locationID, boolean enabled, final IAsyncResponseProcessor httpFinishListener) {
        // This passes a null ArloContext, not an empty one. Logging and the client must therefore
        // handle a null context.
        return setGeoLocationEnabled(locationID, enabled, null, httpFinishListener);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setGeoLocationEnabled(final String locationID, boolean enabled, final ArloContext arloContext, final IAsyncResponseProcessor httpFinishListener) {

        if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Set location enabled: " + locationID + "/" + enabled, true, arloContext);

        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only "geoEnabled", so this PUT changes only the enabled flag of the
            // location.
            jsonObject.put("geoEnabled", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] pathSegments = {"locations", locationID};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, pathSegments);

        Map<String, String> paramsMap = new HashMap<String, String>(1);
        paramsMap.put("uuid", DeviceIdentifierUtils.getDeviceIdentifier());
        request.setParameters(paramsMap);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    String responseStr = response.getBody();

                    if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Set location response: " + responseStr, true, arloContext);

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully

                        JSONObject json = new JSONObject(responseStr);

                        if (json.has("data")) {
                            JSONObject data = json.getJSONObject("data");

                            String geoID = null;

                            if(data.has("id")){

                                geoID = data.getString("id");
                            }

                            httpFinishListener.onHttpFinished(true, request.getMsgId(), geoID);
                        } else {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        // request has failed
                        final String errMsg = makeErrorMessage(null, responseStr,
                                response.getResponseCode());
                        httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);
                    }

                } catch (NetgearException e) {
                    ArloLog.w(TAG_LOG, e.getMessage(), e, false, arloContext);

                    final String errMsg = makeErrorMessage(e, response.getBody(), response.getResponseCode());
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);

                } catch (Throwable e01) {

                    ArloLog.w(TAG_LOG, "Exception generated from setGeoLocationEnabled response handler: " + Arrays.toString(e01.getStackTrace()), e01, false, arloContext);
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                httpFinishListener.onHttpFinished(false, request.getMsgId(), null);

                ArloLog.w(TAG_LOG, "Failed to set GeoLocation enabled", e, false, arloContext);
            }
        });

        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateUserSmartDevice(UserSmartDevice userSmartDevice, boolean isAdd, String authToken, boolean shouldSuppressLogout, final IAsyncResponseProcessor httpFinishListener) {

        JSONObject jsonObject = userSmartDevice.getUserPushNotificationsJson();

        ArloLog.d("UserSmartDeviceApi", "Update smartdevice request: isAdd - " + isAdd + " data -" + jsonObject);

        String[] pathSegments = {"smartdevices", DeviceIdentifierUtils.getDeviceIdentifier()};
        // isAdd picks POST to create or PUT to update, on the same path keyed by this device's
        // identifier.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(isAdd ? VuezoneHttpRequest.REQUEST.POST : VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.users, jsonObject, authToken, pathSegments);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    String responseStr = response.getBody();

                    ArloLog.d("UserSmartDeviceApi", "Update smartdevice response: " + responseStr);

                    // The response body is only logged. Both outcomes pass a null message, except
                    // in the NetgearException path below.
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully
                        httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                    } else {
                        // request has failed
                        httpFinishListener.onHttpFinished(false, request.getMsgId(), null);

                    }

                } catch (NetgearException e) {

                    // Unlike the other handlers, this passes null instead of the caught exception
                    // to makeErrorMessage.
                    final String errMsg = makeErrorMessage(null, response.getBody(), response.getResponseCode());
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMsg);

                } catch (Throwable e01) {

                    ArloLog.w(TAG_LOG, "Exception generated from objProperties.put(\"activityState\", activityState.name(). Error=" + Arrays.toString(e01.getStackTrace()));
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);

                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                // request has failed
                httpFinishListener.onHttpFinished(false, request.getMsgId(), null);

                ArloLog.w(TAG_LOG, "Failed to update users smart device.", e);
            }
        });

        // Auto-logout is turned off before execution, so a failed call made with
        // shouldSuppressLogout does not end the session.
        if (shouldSuppressLogout) {
            httpClient.setAutoLogoutEnabled(false);
        }
        // execute the request asynchronously
        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /*------------------*/
    /* GEOFENCE METHODS */
    /*------------------*/

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getGeoSmartDevices(final OnResultProcessor httpFinishListener) {

        if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Get smartdevices request", true);

        // The path is given as a single segment that contains a slash.
        String[] pathSegments = {"locations/smartdevices"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, true, pathSegments);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (!BuildConfigUtilsKt.isProductionBuild()) ArloLog.d("GeofencingApi", "Get smartdevices response: " + response.getBody(), true);

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // request has completed successfully

                        String responseStr = response.getBody();

                        JSONObject json = new JSONObject(responseStr);

                        if (json.has("data")) {
                            JSONArray jsonArray = json.getJSONArray("data");

                            httpFinishListener.onSuccess(jsonArray);
                        } else {
                            // A success response without a "data" array is reported as a failure
                            // with code 0 and a null message.
                            httpFinishListener.onFailure(0, null);
                        }
                    } else {
                        // request has failed
                        final String errMsg = makeErrorMessage(null, response.getBody(),
                                response.getResponseCode());
                        httpFinishListener.onFailure(0, errMsg);
                    }

                } catch (Throwable e01) {

                    ArloLog.w(TAG_LOG, "Exception generated from objProperties.put(\"activityState\", activityState.name(). Error=" + Arrays.toString(e01.getStackTrace()));
                    httpFinishListener.onFailure(0, null);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                ArloLog.w(TAG_LOG, "Failed to load GeoSmartDevices.", e);

                // request has failed
                httpFinishListener.onFailure(0, null);
            }
        });

        // execute the request asynchronously
        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

}
