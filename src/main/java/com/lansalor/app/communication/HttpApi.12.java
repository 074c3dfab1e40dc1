package com.lansalor.app.communication;
import android.os.AsyncTask;

import com.annimon.stream.Stream;
import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmTypeJsonStringConverter;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessProcessor;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType;
import com.lansalor.locations.domain.model.Address;
import com.lansalor.locations.domain.model.LocationTimeZone;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds the path segments, body or query for one endpoint and starts it as an
 * AsyncTask. Calls that return nothing use OnSuccessHttpResponseListener; calls that return JSON
 * use OnObjectHttpResponseListener. The returned task is the one already started.
 */
public class HttpApi {

    /**
     * Deletes face labels in one request. The ids travel as the "labelIds" array in a DELETE body,
     * and an empty list sends an empty array. The caller supplies userId, unlike the upload calls,
     * which read it from VuezoneModel.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteSmartFaces(List<String> smartFacesIds, String userId, OnResultProcessor<Void> resultProcessor) throws JSONException {
        String[] pathParams = {userId, "faces", "labels"};
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("labelIds", new JSONArray(smartFacesIds));

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, jsonParams,
                VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return execute(request, new OnSuccessHttpResponseListener(resultProcessor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAllFaceItemsForSmartFaces(String smartFacesId, String userId, OnResultProcessor<JSONObject> processor) {
        // The label id sits between "labels" and "images", so a null id puts the literal text
        // "null" into the path.
        String[] pathParams = {userId, "faces", "labels", smartFacesId, "images"};

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteFaceItems(List<String> faceImagesIds, String userId, OnResultProcessor<Void> resultProcessor) throws JSONException {
        String[] pathParams = {userId, "faces", "images"};
        JSONObject jsonParams = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Iterating a null list throws a NullPointerException before any request is built.
        for (String id : faceImagesIds) {
            jsonArray.put(id);
        }
        jsonParams.put("imageIds", jsonArray);

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users,
                jsonParams, VuezoneModel.getTokenFromStaticStorage(), pathParams);


        return execute(request, new OnSuccessHttpResponseListener(resultProcessor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> initFaceImageUpload(final String labelId, final String imageType,
                                                                                  final OnResultProcessor<JSONObject> httpFinishListener) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("imageType", imageType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user id is read from VuezoneModel at call time, not passed in.
        String[] pathParams = new String[] {VuezoneModel.getUserID(), "faces", "labels", labelId, "initProfileImageUpload"};
        final VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                        jsonParams, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        // This call builds its own client and listener instead of using execute. Both timeouts
        // take the connect timeout value. onSuccess is called only for a success status whose body
        // parses as a JSON object. A thrown error, including a parse failure, is routed to
        // onFailure. A non-success status with no exception calls neither callback.
        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String body = null;
                try {
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        final JSONObject resultJSON = new JSONObject(body);
                        // A null listener is allowed; the response is then parsed and dropped.
                        if (null != httpFinishListener) {
                            httpFinishListener.onSuccess(resultJSON);
                        }
                    }
                } catch (Throwable t) {
                    // The body is captured before parsing so the error message can include it. It
                    // stays null if getBody itself threw. The code passed along is 0.
                    onHttpCallFailedHandler(makeErrorMessage(t, body, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable failureException) {
                onHttpCallFailedHandler(failureException.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                if (null != httpFinishListener) {
                    // The failure carries the message id of the request built above. That is why
                    // the request is held in a final local.
                    httpFinishListener.onFailure(request.getMsgId(), errMessage);
                }
            }

        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This completes the upload started by initFaceImageUpload for the same label. The body is
     * empty, and only success or failure is reported.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> completeFaceImageUpload(final String labelId, final OnSuccessProcessor httpFinishListener) {
        String[] pathParams = new String[] {VuezoneModel.getUserID(), "faces", "labels", labelId, "uploadProfileImage"};
        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                        (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return execute(request, new OnSuccessHttpResponseListener(httpFinishListener));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAccountCapabilities(final String contextId, final String deepLink, final HttpEventContext httpEventContext, final OnResultProcessor<JSONObject> httpFinishListener) {
        // The caller's contextId fills the token slot instead of the stored token, so this call
        // works with whatever credential the caller supplies.
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users, (JSONObject) null, contextId,
                new String[] {"capabilities"});

        // The deepLink header is set only when a value is given; otherwise the request carries no
        // extra headers from here.
        if (null != deepLink) {
            Map<String, String> headers = new HashMap<>();
            headers.put("deepLink", deepLink);
            request.setHeaders(headers);
        }
        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnObjectHttpResponseListener(httpFinishListener));
        // The event context must be set before the task is started, since the client is handed to
        // the executor on the next line.
        vuezoneHttpClient.setHttpEventContext(httpEventContext);
        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAccountInfo(final String contextId, final HttpEventContext httpEventContext, final OnResultProcessor<JSONObject> httpFinishListener) {
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, (JSONObject) null, contextId,
                new String[] {"account"});
        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnObjectHttpResponseListener(httpFinishListener));
        vuezoneHttpClient.setHttpEventContext(httpEventContext);
        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSoftApOnboardingCapabilities(final String modelId, final String serial, final String cert_id, final String pub_key,
                                                                                               final OnResultProcessor<JSONObject> httpFinishListener) {
        // The fragment is empty, so the path starts directly at "softap" with no users prefix.
        String[] params = new String[] {"softap", "onboardingCapabilities"};
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("serialNumber", serial);
            jsonParams.put("publicKey", pub_key);
            jsonParams.put("modelId", modelId);
            jsonParams.put("certId", cert_id);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.empty, jsonParams, VuezoneModel.getTokenFromStaticStorage(), params);
        return execute(request, new OnObjectHttpResponseListener(httpFinishListener));
    }

    /**
     * @param modelId                  The Device model ID.
     * @param deviceId                 The device serial number.
     * @param httpFinishListener
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getOnboardingCapabilities(final String modelId,
                                                                                        final String deviceId,
                                                                                        final OnResultProcessor<JSONObject> httpFinishListener) {
        // This uses the same path as getSoftApOnboardingCapabilities, but as a GET with
        // serialNumber and modelId in the query string instead of a POST body.
        String[] params = new String[] {"softap", "onboardingCapabilities"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.empty, (JSONObject) null,
                VuezoneModel.getTokenFromStaticStorage(), params);
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("serialNumber", deviceId);
        queryParamsMap.put("modelId", modelId);

        request.setParameters(queryParamsMap);
        return execute(request, new OnObjectHttpResponseListener(httpFinishListener));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSoftApNetworkCredentials(final String serial, final String pub_key, final OnResultProcessor<JSONObject> httpFinishListener) {

        String[] params = new String[] {"softap", "credentials"};

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("serialNumber", serial);
            jsonParams.put("publicKey", pub_key);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty,
                        jsonParams, VuezoneModel.getTokenFromStaticStorage(), params);

        return execute(request, new OnObjectHttpResponseListener(httpFinishListener));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setRatlsEnabled(BaseStation basestation, boolean enable, OnResultProcessor<Void> processor) throws JSONException {
        // The device id is the last path segment, so basestation must be non-null.
        String[] pathParams = new String[]{"device", "ratls", "enable", basestation.getDeviceId()};

        JSONObject jsonParams = new JSONObject();
        jsonParams.put("enable", enable);

        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                        jsonParams, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getRatlsToken(BaseStation basestation, OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{"device", "ratls", "token", basestation.getDeviceId()};

        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users,
                        (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getRatlsStatus(BaseStation basestation, OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{"device", "ratls", "status", basestation.getDeviceId()};

        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users,
                        (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setRatlsRemoteAccessEnabled(BaseStation basestation, boolean enable, OnSuccessProcessor processor) {
        // Remote access changes default to also asking for a port refresh.
        return setRatlsRemoteAccessEnabled(basestation, enable, true, processor);
    }

    /**
     * Both flags are always written into the body, so the server receives an explicit true or
     * false for each.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setRatlsRemoteAccessEnabled(BaseStation basestation, boolean enable, boolean refreshPort, OnSuccessProcessor processor) {
        String[] pathParams = new String[]{"device", "ratls", "remoteaccess", "enable", basestation.getDeviceId()};

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("enableRemoteAccess", enable);
            jsonParams.put("refreshPort", refreshPort);
        } catch (JSONException ignore) {
        }

        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                        jsonParams, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getRecordingsByRecordingId(String collapseId, String recordingId, final OnResultProcessor<JSONObject> resultProcessor) {
        // The collapse id is the only path segment under the links fragment. The single recording
        // id is wrapped in a one-element "recordings" array.
        String[] pathParams = new String[]{collapseId};

        JSONObject jsonParams = new JSONObject();
        JSONArray recordingsArray = new JSONArray();
        recordingsArray.put(recordingId);
        try {
            jsonParams.put("recordings", recordingsArray);
        } catch (JSONException ignore) {
        }

        VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.links,
                        jsonParams, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(resultProcessor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getEmergencyLocations(final OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{"emergency", "locations"};
        // Emergency locations use the v2Users fragment. The GET and the PUT below share the same
        // path and differ only by method and body.
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.v2Users,
                (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateEmergencyLocation(final JSONObject jsonObject, OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{"emergency", "locations"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.v2Users,
                jsonObject, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createAlarm(String locationId, String ownerId,
                                                                          List<EmergencyResponseType> serviceTypes, String triggeredBy,
                                                                          final OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{"alarm"};
        EmergencyResponseAlarmTypeJsonStringConverter converter = new EmergencyResponseAlarmTypeJsonStringConverter();
        // Each EmergencyResponseType is mapped to its wire string by convertBack, keeping list
        // order. An empty list sends an empty "serviceTypes" array.
        List<String> serviceTypesJSON = Stream.of(serviceTypes)
                                              .map(converter::convertBack)
                                              .toList();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("locationId", locationId);
            jsonBody.put("serviceTypes", new JSONArray(serviceTypesJSON));
            jsonBody.put("triggeredBy", triggeredBy);
            jsonBody.put("ownerId", ownerId);
        } catch (JSONException ignore) { }

        // Alarm calls use the singular user fragment with only "alarm" as path, so the owner and
        // location travel in the body.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.user,
                jsonBody, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> cancelAlarm(String alarmId, String locationId, final OnResultProcessor<Void> processor) {
        String[] pathParams = new String[]{"alarm"};

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("alarmId", alarmId);
            jsonBody.put("locationId", locationId);
        } catch (JSONException ignore) { }

        // Cancelling is a DELETE that carries a JSON body holding the alarm and location ids. Only
        // success or failure is reported back.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.user,
                jsonBody, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAlarms(final OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{"alarm"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.user,
                (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public VuezoneHttpClient provideLocationsHttpClient(IHttpResponseListener listener) {
        // Location endpoints use a different base path. The base URL has "/hmsweb" swapped for
        // "/hmsdevicemanagement", so a base ending in ".../hmsweb" becomes
        // ".../hmsdevicemanagement". String.replace changes every occurrence. If the base has no
        // "/hmsweb", the URL is left unchanged and the request goes to the usual host path.
        String url = AppSingleton.getInstance().getVuezoneUrl().replace("/hmsweb", "/hmsdevicemanagement");
        return new VuezoneHttpClient(url, VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, listener);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createUserLocation(String name, String icon, String type, Address address,
                                                                                 final OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{VuezoneModel.getUserID(), "location"};

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("locationName", name);
            jsonBody.put("locationIcon", icon);
            jsonBody.put("propertyType", type);

            JSONObject addressObject = new JSONObject();
            // The address must not be null here, because the first getter call would throw a
            // NullPointerException before anything is sent. updateUserLocation is the call that
            // accepts a null address.
            addressObject.put("addressLine1", address.getAddressLine1());
            addressObject.put("addressLine2", address.getAddressLine2());
            addressObject.put("countryCode", address.getCountryCode());
            addressObject.put("state", address.getState());
            addressObject.put("city", address.getCity());
            addressObject.put("zip", address.getZip());

            // The address is sent as a JSON-encoded string, not a nested object. The server
            // receives "address": "{\"addressLine1\":...}". The time zone in updateUserLocation,
            // by contrast, is a real nested object.
            jsonBody.put("address", addressObject.toString());

        } catch (JSONException ignore) { }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                jsonBody, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        // Location requests use AsyncTask.execute, which runs tasks one at a time on the shared
        // serial executor. Most other calls here run on THREAD_POOL_EXECUTOR. Moving these to the
        // pool would let location updates overlap and finish in any order.
        return provideLocationsHttpClient(new OnObjectHttpResponseListener(processor))
                .execute(request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateUserLocation(String locationId, String name, String icon, String type, String e911LocationId,
                                                                                 Address address, LocationTimeZone timeZone, final OnResultProcessor<Void> processor) {
        String[] pathParams = new String[]{VuezoneModel.getUserID(), "locations", locationId};

        JSONObject jsonBody = new JSONObject();
        // This is a partial update: only non-null arguments become fields. Passing null for a
        // value leaves that field out of the body and does not clear it.
        try {
            if (name != null)
                jsonBody.put("locationName", name);
            if (icon != null)
                jsonBody.put("locationIcon", icon);
            if (type != null)
                jsonBody.put("propertyType", type);
            if (e911LocationId != null)
                jsonBody.put("e911LocationId", e911LocationId);
            if (address != null) {
                JSONObject addressObject = new JSONObject();
                addressObject.put("addressLine1", address.getAddressLine1());
                addressObject.put("addressLine2", address.getAddressLine2());
                addressObject.put("countryCode", address.getCountryCode());
                addressObject.put("state", address.getState());
                addressObject.put("city", address.getCity());
                addressObject.put("zip", address.getZip());

                jsonBody.put("address", addressObject.toString());
            }
            // The time zone goes out as a nested object with "id" and "location", unlike the
            // string-encoded address above.
            if (timeZone != null)
                jsonBody.put("timeZone", new JSONObject()
                        .put("id", timeZone.getId())
                        .put("location", timeZone.getLocation()));

        } catch (JSONException ignore) { }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users,
                jsonBody, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor))
                .execute(request);
    }

    /**
     * Only temperatureUnit is written, even though the method name mentions a theme. The caller
     * supplies userId and the path uses singular "location", unlike the other location calls.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateUserLocationTemperatureUnitAndTheme(String userId, String locationId, String temperatureUnit, final OnResultProcessor<Void> processor) {
        String[] pathParams = new String[]{userId, "location", locationId, "settings"};

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("temperatureUnit", temperatureUnit);
        } catch (JSONException ignore) { }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                jsonBody, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor))
                .execute(request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getUserLocation(final OnResultProcessor<JSONObject> processor) {
        String[] pathParams = new String[]{VuezoneModel.getUserID(), "locations"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users,
                (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return provideLocationsHttpClient(new OnObjectHttpResponseListener(processor))
                .execute(request);
    }

    /**
     * The default location is set by a POST with no body. The location id alone selects it.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setUserDefaultLocation(String locationId, final OnResultProcessor<Void> processor) {
        String[] pathParams = new String[]{VuezoneModel.getUserID(), "locations", locationId, "default"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor))
                .execute(request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteUserLocation(String locationId, final OnResultProcessor<Void> processor) {
        String[] pathParams = new String[]{VuezoneModel.getUserID(), "locations", locationId};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users,
                (JSONObject) null, VuezoneModel.getTokenFromStaticStorage(), pathParams);

        return provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor))
                .execute(request);
    }

}
