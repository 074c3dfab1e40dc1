package com.lansalor.app.communication;

import android.os.AsyncTask;
import com.lansalor.app.account.UserSmartDevice;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;
import com.lansalor.app.communication.async.CancellableAsyncTask;
import com.lansalor.app.communication.processor.OnArrayHttpResponseListener;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessProcessor;
import com.lansalor.app.communication.processor.SimpleHttpResponseListener;
import com.lansalor.app.geo.GetCurrentSmartDeviceInteractor;
import com.lansalor.app.geo.receiver.OnGeofencingStateReportedCallback;
import com.lansalor.app.geo.receiver.OnLocationEnabledReportedCallback;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.async.CancellableKt;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {

    private static final String TAG_LOG;


    /**
     * On success, callers get success=true with a non-null result and a null exception. On
     * failure, they get success=false with a null result and the cause.
     */
    public interface ResponseProcessor<T> {
        void onFinished(boolean success, T result, Throwable exception);
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getOffersV6(
        final OnResultProcessor<JSONArray> processor
    ) {
        // Split into the path segments payment, offers and v6.
        final String v6_offers_path = "payment/offers/v6";
        VuezoneHttpRequest request = new VuezoneHttpRequest(
            VuezoneHttpRequest.REQUEST.GET,
            VuezoneHttpRequest.FRAGMENT.users,
            null,
            v6_offers_path.split("/")
        );

        // The response body is handed to the processor as a JSON array.
        IHttpResponseListener network_finish_listener = new OnArrayHttpResponseListener(processor);
        return execute(request, network_finish_listener);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDoorbellQuickReplys(final List<AudioFileInfo> greetings, final String language,
                                                                                     final IAsyncResponseProcessor httpFinishListener) {
        String path = "devices/doorbell/audiofiles";
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));

        final Map<String, String> map = new HashMap<>();
        map.put("type", "greeting");
        map.put("language", language);

        request.setParameters(map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                String responseStr = null;
                try {
                    responseStr = httpResponse.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        ArloLog.d(TAG_LOG, "getDoorbellAudioItems response " + responseStr, true);
                        JSONObject json = new JSONObject(responseStr);
                        JSONObject dataJson = json.optJSONObject("data");
                        JSONObject playListJson = dataJson == null ? null : dataJson.optJSONObject("playList");
                        JSONArray greetingsJsonArray = playListJson == null ? null : playListJson.optJSONArray("greetings");
                        if (greetingsJsonArray != null && greetingsJsonArray.length() > 0) {
                            for (int i = 0; i < greetingsJsonArray.length(); i++) {
                                // If an element fails to parse, the catch below reports failure,
                                // but greetings added before it stay in the list.
                                JSONObject greetingJson = greetingsJsonArray.getJSONObject(i);
                                AudioFileInfo info = new AudioFileInfo();
                                info.parseJson(greetingJson);
                                // The language comes from the request argument and overrides
                                // whatever parseJson read.
                                info.setLanguage(language);
                                if (info.getFileName() != null && info.getFileName().contains(".wav")) {
                                    // Greetings are appended to the caller's list in place, and
                                    // only when the file name contains ".wav". Other entries are
                                    // dropped without a log.
                                    greetings.add(info);
                                }
                            }
                        } else {
                            ArloLog.e("HttpApi", "getDoorbellQuickReplys: playlist array is null or empty");
                        }
                        // A missing or empty greetings array still reports success, with the list
                        // left unchanged.
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable ex) {
                    String errMessage = makeErrorMessage(ex, responseStr, 0);
                    onHttpCallFailedHandler(errMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            private void onHttpCallFailedHandler(String errMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        };

        // Both timeout arguments use the connect timeout.
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, listener);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDoorbellAudioLanguages(final List<Locale> languages, final IAsyncResponseProcessor httpFinishListener) {
        String path = "devices/doorbell/audiofiles/languages";
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                String responseStr = null;
                try {
                    responseStr = httpResponse.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        JSONObject json = new JSONObject(responseStr);
                        JSONObject dataJson = json.optJSONObject("data");
                        JSONObject languagesJson = dataJson == null ? null : dataJson.optJSONObject("languages");
                        if (languagesJson != null) {
                            for (Iterator<String> it = languagesJson.keys(); it.hasNext(); ) {
                                // Only the keys of the languages object are used, each read as a
                                // language tag. The values are ignored, and entries are appended
                                // to the caller's list.
                                languages.add(Locale.forLanguageTag(it.next()));
                            }
                        } else {
                            ArloLog.e(TAG_LOG, "getDoorbellAudioLanguages: language list is null or empty");
                        }
                        // Success is reported even when no languages object was present.
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable ex) {
                    String errMessage = makeErrorMessage(ex, responseStr, 0);
                    onHttpCallFailedHandler(errMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            private void onHttpCallFailedHandler(String errMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        };
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, listener);

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Same path as getDoorbellQuickReplys, but without the type and language parameters. The body
     * is passed on as a JSONObject without further parsing.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getMelodyInfoItems(final OnResultProcessor<JSONObject> resultProcessor) {
        String path = "devices/doorbell/audiofiles";
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                String responseStr = null;
                JSONObject body = null;
                try {
                    responseStr = httpResponse.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        ArloLog.d(TAG_LOG, "getMelodyInfoItems response " + responseStr, true);
                        body = new JSONObject(responseStr);
                    }
                } catch (Throwable ex) {
                    String errMessage = makeErrorMessage(ex, responseStr, 0);
                    onHttpCallFailedHandler(errMessage);
                }
                if (resultProcessor != null) {
                    // A body is only set on a success status, so any other status reaches
                    // onFailure with a null message.
                    if (body != null) {
                        resultProcessor.onSuccess(body);
                    }
                    else {
                        onHttpCallFailedHandler(null);
                    }
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            private void onHttpCallFailedHandler(String errMessage) {
                if (resultProcessor != null) {
                    resultProcessor.onFailure(request.getMsgId(), errMessage);
                }
            }
        };
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, listener);

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSipInfo(final ResponseProcessor<JSONObject> responseProcessor) {
        final String callId_path = "devices/sipInfo";
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, true, callId_path.split("/"));

        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                // The status code is not checked here. An error response is parsed like any other
                // and ends in one of the failure paths.
                try {
                    String body = httpResponse.getBody();
                    // the body carries SIP call credentials, so it is not logged
                    ArloLog.d(TAG_LOG, "getSipInfo response received", false);
                    JSONObject json = new JSONObject(body);
                    // A missing "data" key leads to the built error message below. If "data" is
                    // present without "sipCallInfo", getJSONObject throws, and the catch reports
                    // that exception itself.
                    JSONObject callInfo = json.has("data") ? json.getJSONObject("data").getJSONObject("sipCallInfo") : null;
                    if (callInfo != null) {
                        if (responseProcessor != null) {
                            responseProcessor.onFinished(true, callInfo, null);
                        }
                    } else {
                        String errMessage = makeErrorMessage(null, body, 0);
                        onHttpCallFailedHandler(new Exception(errMessage));
                    }
                } catch (Throwable ex) {
                    onHttpCallFailedHandler(ex);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex);
            }

            private void onHttpCallFailedHandler(Throwable ex) {
                if (responseProcessor != null) {
                    responseProcessor.onFinished(false, null, ex);
                }
            }
        };

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, listener);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * serial must not be null, because its device id, xCloud id and model id are all read before
     * the request is built.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSipInfoV2(CameraInfo serial, final OnResultProcessor<JSONObject> resultProcessor, ArloContext context) {
        final String callId_path = "devices/sipInfo/v2";

        // cameraId is sent both as a header and as a query parameter, while xcloudId is sent only
        // as a header.
        Map<String, String> headerParameters = new HashMap<>(2);
        headerParameters.put("cameraId", serial.getDeviceId());
        headerParameters.put("xcloudId", serial.getXCloudId());


        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, true, callId_path.split("/"));
        request.setHeaders(headerParameters);
        request.addParameter("modelId", serial.getModelId());
        request.addParameter("cameraId", serial.getDeviceId());

        return execute(request, new SimpleHttpResponseListener<JSONObject>(resultProcessor) {
            @Override
            protected JSONObject onSuccess(IHttpResponse httpResponse) {
                try {
                    String body = httpResponse.getBody();

                    JSONObject json = new JSONObject(body);
                    return json.getJSONObject("data").getJSONObject("sipCallInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, context);
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> reportGeoDeviceState(
        String  geoLocationId,
        boolean isHome,
        final OnGeofencingStateReportedCallback callback
    ) {
        // The path embeds the identifier of this device, so the state is reported for the phone
        // running the app.
        String[] userPath = {"locations", geoLocationId, "smartdevices", DeviceIdentifierUtils.getDeviceIdentifier(), "modes"};

        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                if (callback != null) {
                    // The callback receives the raw status code for any completed call, so an
                    // error status still arrives here. A value of -1 below marks a call that
                    // failed without a response.
                    callback.onStateReportCompleted(geoLocationId, isHome, httpResponse.getResponseCode());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                if (callback != null) {
                    callback.onStateReportCompleted(geoLocationId, isHome, -1);
                }
            }
        };

        VuezoneHttpRequest request = new VuezoneHttpRequest(
            VuezoneHttpRequest.REQUEST.POST,
            VuezoneHttpRequest.FRAGMENT.users,
            null,
            VuezoneModel.getTokenFromStaticStorage(),
            userPath
        );
        // The mode parameter is either "home" or "away".
        request.setParameters(Collections.singletonMap("mode", isHome ? "home" : "away"));

        VuezoneHttpClient client = new VuezoneHttpClient(
            VuezoneModel.getConnectTimeout(),
            VuezoneModel.getConnectTimeout(),
            SessionDataRepo.INSTANCE,
            listener
        );
        // Tags the call with the BACKGROUND_GEO event context before it is started.
        client.setHttpEventContext(HttpEventContext.BACKGROUND_GEO);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }



    public Cancellable reportGeoDeviceLocationEnabled(boolean isEnabled, final OnLocationEnabledReportedCallback callback) {
        // Holder for the HTTP call. It stays null until the smart device lookup succeeds and the
        // request has been started.
        final Cancellable[] httpCall = new Cancellable[1];
        final Cancellable getSmartDevice = new GetCurrentSmartDeviceInteractor(AppSingleton.getInstance().getSmartDevicesManager()).invoke(new Callback<UserSmartDevice>() {
            @Override
            public void onSuccess(UserSmartDevice result) {
                // The callback is never invoked when the lookup returns null, when the lookup
                // fails, or when the JSON update throws, so callers cannot count on hearing back.
                if (result != null) {
                    try {
                        // get pushNotificationsJSON and put geoEnabled flag
                        JSONObject pushNotificationsJson = result.getUserPushNotificationsJson();
                        // The geoEnabled flag is set on the push notification JSON taken from the
                        // device, and that whole object becomes the PUT body.
                        pushNotificationsJson.put("geoEnabled", isEnabled);

                        // compose put request
                        String[] url = {"smartdevices", DeviceIdentifierUtils.getDeviceIdentifier()};
                        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, pushNotificationsJson, true, url);
                        // Unlike the other calls in this class, this client passes the read
                        // timeout as its second argument.
                        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
                            @Override
                            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                                if (callback != null) {
                                    callback.onLocationEnabledReportedCallback(httpResponse.getResponseCode());
                                }
                            }

                            @Override
                            public void onHttpCallFailed(Throwable ex) {
                                if (callback != null) {
                                    callback.onLocationEnabledReportedCallback(-1);
                                }
                            }
                        });
                        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> request1 = client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                        // The HTTP task is created inside the lookup callback, so it is stored in
                        // a one-slot array that the returned Cancellable reads later. A cancel
                        // issued before this line runs only cancels the device lookup.
                        httpCall[0] = new CancellableAsyncTask(request1);
                    } catch (JSONException e) {
                        ArloLog.e(TAG_LOG, "Error during geo location report", e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

        // Cancelling stops the lookup and, if it has already been started, the HTTP call as well.
        return CancellableKt.cancellableWith(() -> {
            getSmartDevice.cancel();
            Cancellable httpCallToCancel = httpCall[0];
            if(httpCallToCancel != null){
                httpCallToCancel.cancel();
            }
            return Unit.INSTANCE;
        });
    }

    public void notifyGeoReboot(String geoLocationId, final IAsyncResponseProcessor listener) {
        final String[] path = {"locations", "georeboot", geoLocationId};

        execute(
            new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                path
            ),
            (success, msgID, errMessage) -> {
                // A failed request is only logged here. The outcome is still forwarded unchanged
                // to the optional listener.
                if (!success) {
                    ArloLog.w(TAG_LOG, "Failed /locations/georeboot request for GeoLocation " + geoLocationId);
                }
                if (listener != null) {
                    listener.onHttpFinished(success, msgID, errMessage);
                }
            }
        );
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getMuteConfiguration(
            final OnResultProcessor<JSONObject> resultProcessor) {

        // All mute configuration calls share the {userId}/preference path and differ only in verb,
        // body and parameters. The user id is read each time a call is made.
        final String[] path = {VuezoneModel.getUserID(), "preference"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(
            VuezoneHttpRequest.REQUEST.GET,
            VuezoneHttpRequest.FRAGMENT.users,
            null,
            VuezoneModel.getTokenFromStaticStorage(),
            path
        );
        return execute(request, new OnObjectHttpResponseListener(resultProcessor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setMuteConfiguration(
            MuteConfiguration muteConfiguration,
            final OnSuccessProcessor processor) {

        final String[] path = {VuezoneModel.getUserID(), "preference"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                muteConfiguration.toJsonObject(),
                VuezoneModel.getTokenFromStaticStorage(),
                path
        );
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> clearMuteConfiguration(
            final OnSuccessProcessor processor) {

        final String[] path = {VuezoneModel.getUserID(), "preference"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.DELETE,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                VuezoneModel.getTokenFromStaticStorage(),
                path
        );
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getLocationMuteConfiguration(
            final OnResultProcessor<JSONObject> resultProcessor) {

        // Sends exactly the same request as getMuteConfiguration.
        final String[] path = {VuezoneModel.getUserID(), "preference"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                VuezoneModel.getTokenFromStaticStorage(),
                path
        );
        return execute(request, new OnObjectHttpResponseListener(resultProcessor));
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setLocationMuteConfiguration(
            LocationsMuteConfiguration configuration,
            final OnSuccessProcessor processor) {

        final String[] path = {VuezoneModel.getUserID(), "preference"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                configuration.toJsonObject(),
                VuezoneModel.getTokenFromStaticStorage(),
                path
        );
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> clearLocationMuteConfiguration(
            String locationId, final OnSuccessProcessor processor) {

        final String[] path = {VuezoneModel.getUserID(), "preference"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null, VuezoneModel.getTokenFromStaticStorage(), path);
        // The locationId parameter is the only thing separating this request from
        // clearMuteConfiguration.
        request.addParameter("locationId", locationId);
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> consumePrepaidCode(final String prepaidCode, final OnSuccessProcessor onSuccessProcessor) {

        JSONObject json = new JSONObject();
        try {
            // If prepaidCode is null, put removes the key instead of throwing, so the body then
            // carries only consumecode.
            json.put("prepaidcode", prepaidCode);
            json.put("consumecode", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] usersPath = {VuezoneModel.getUserID(), "consumePrepaidCode"};
        VuezoneHttpRequest request =
            new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                json,
                VuezoneModel.getTokenFromStaticStorage(),
                usersPath
            );

        return execute(request, new OnSuccessHttpResponseListener(onSuccessProcessor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAllSmartFaces(boolean includeImages, final OnResultProcessor<JSONObject> processor) {

        Map<String, String> parameters = new HashMap<>();
        // Sent as the string "true" or "false".
        parameters.put("includeImages", String.valueOf(includeImages));
        final String[] url = {VuezoneModel.getUserID(), "faces", "labels"};
        final VuezoneHttpRequest request =
            new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                VuezoneModel.getTokenFromStaticStorage(),
                url
            );
        request.setParameters(parameters);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }


    /**
     * A JSONException can only come from building the body, which happens before anything is sent.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> renameSmartFaces(List<String> smartFacesIds, String ownerId, String newFacesName, OnResultProcessor<Void> processor) throws JSONException {
        // The path uses the given ownerId rather than the current user id.
        final String[] url = {ownerId, "faces", "labels"};
        JSONObject json = new JSONObject();
        json.put("labelName", newFacesName);
        json.put("labelIds", new JSONArray(smartFacesIds));

        final VuezoneHttpRequest request =
            new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.users,
                json,
                VuezoneModel.getTokenFromStaticStorage(),
                url
            );
        return execute(request, new OnSuccessHttpResponseListener(processor));
    }

}
