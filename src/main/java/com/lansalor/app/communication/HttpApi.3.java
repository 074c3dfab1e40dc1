package com.lansalor.app.communication;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.lansalor.app.automation.ArloSchedule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.camera.BaseStationInfo;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessProcessor;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonresources.R;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds requests under the users, register and locate fragments and runs each one on the shared
 * AsyncTask thread pool; results come back through the supplied listener together with the
 * request's message id.
 */
public class HttpApi {

    private static final String TAG_LOG;

    /**
     * HTTP response interface for HTTP API calls.
     */
    public interface ResponseProcessor<T> {
        /**
         * On success the result holds the parsed body and error is null; on failure the result is
         * null and error holds the cause.
         */
        void onFinished(boolean success, T result, Throwable error);
    }

    /**
     * update the Arlo smart engagements
     * @param json update json
     * @param httpFinishListener the listener
     * @return AsyncTask
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateArloSmartEngagements(JSONObject json, final IAsyncResponseProcessor httpFinishListener) {
        // A POST of the given JSON under users with the subscription, smart and engagements
        // segments.
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                json,
                new String[] {"subscription","smart", "engagements"});

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        if(httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }

                } catch (Throwable throwable) {
                    // Anything thrown inside the try, including by the listener's own success
                    // callback, is reported through the failure path.
                    onHttpCallFailedHandler(makeErrorMessage(throwable, null, 0));
                }
            }

            /**
             * Handler of Https error
             * @param throwable The throwable error from Https request
             */
            @Override
            public void onHttpCallFailed(Throwable throwable) {
                // The message is passed on as is and may be null; there is no fallback text here.
                onHttpCallFailedHandler(throwable.getMessage());
            }

            /**
             * Handler of Https error
             * @param errorText The error message from Https request
             */
            public void onHttpCallFailedHandler(final String errorText) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * update the Arlo smart engagements device
     * @param json update json
     * @param httpFinishListener the listener
     * @return AsyncTask
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateArloSmartEngagementsDevice(JSONObject json, final OnSuccessProcessor httpFinishListener) {
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                json,
                new String[] {"subscription","smart", "engagements", "device"});
        // OnSuccessHttpResponseListener turns the HTTP outcome into a call on the
        // OnSuccessProcessor.
        return execute(request, new OnSuccessHttpResponseListener(httpFinishListener));
    }

    /**
     * dismiss the device overlay
     * @param json update json
     * @param httpFinishListener the listener
     * @return AsyncTask
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> dismissDeviceOverlay(JSONObject json, final OnSuccessProcessor httpFinishListener) {
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                json,
                new String[] {"subscription","smart", "overlays", "device"});
        // Same handling as the engagements device update; only the overlays path differs.
        return execute(request, new OnSuccessHttpResponseListener(httpFinishListener));
    }

    /**
     * Discover the basestation and DOOR bells.
     * @param httpFinishListener The listener
     * @param isAdditionalDeviceOnsetup Whether camera should be added to basestation available base stations or we should over write the base stations.
     * @param discoveryCallParameters The discover filtering parameters
     * @return The task of this request
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> locateDevice(final IAsyncResponseProcessor httpFinishListener, final boolean isAdditionalDeviceOnsetup, final DiscoveryCallParameters discoveryCallParameters, ArloContext arloContext) {
        // A GET with no body and a single empty path segment.
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.locateDeviceV2,
                null,
                new String[] {""});

        // The discoveryToken header is added only when the parameters carry a non-empty token.
        if (discoveryCallParameters != null && !TextUtils.isEmpty(discoveryCallParameters.getDiscoveryToken())) {
            request.setHeaders(Collections.singletonMap("discoveryToken", discoveryCallParameters.getDiscoveryToken()));
        }

        // This client gets the read timeout and the caller's ArloContext, unlike the other calls,
        // which pass the connect timeout twice.
        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            /**
             * On HTTPS call completed
             * @param response HTTPS response
             */
            public void onHttpCallCompleted(IHttpResponse response) {
                String responsetext = null;
                int iResponseCode = 0;
                try {
                    // Logs the body before the status check, so failed responses are logged as
                    // well.
                    ArloLog.d(TAG_LOG,"BLE - Locate response: " + response.getBody(), true);
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        responsetext = response.getBody();
                        if(BuildConfigUtilsKt.isDevBuild()) {
                            ArloLog.d(TAG_LOG, "Locate response: " + responsetext, true);
                        }

                        //get response code in case success call
                        iResponseCode = response.getResponseCode();
                        // A body that is not valid JSON throws here and is reported through the
                        // catch with the code already read.
                        final JSONObject jSONfromString = new JSONObject(responsetext);
                        final String modelId;

                        JSONArray jsonItems = null;
                        // getString throws when "data" is missing, which ends in the catch below,
                        // so modelId is never null past this line; with org.json a non-string
                        // "data" value comes back as its JSON text.
                        modelId = jSONfromString.getString(IHttpResponse.JSON_NAMES.data.name());
                        jsonItems = new JSONArray();
                        // The items are filtered when any one criterion is set: a non-empty model
                        // id list, a device type string or a device identifier; otherwise every
                        // item is kept.
                        if(discoveryCallParameters != null && ((discoveryCallParameters.getModelIds() != null && !discoveryCallParameters.getModelIds().isEmpty()) || discoveryCallParameters.getDeviceTypeString() != null || discoveryCallParameters.getDeviceIdentifier()!= null)) {
                            jsonItems = filterBaseStationLocateResponse(jSONfromString.getJSONObject(IHttpResponse.JSON_NAMES.data.name()).getJSONArray("items"), discoveryCallParameters);
                        } else {
                            jsonItems = jSONfromString.getJSONObject(IHttpResponse.JSON_NAMES.data.name()).getJSONArray("items");
                        }
                        // Writes the chosen items back under "data" so that BaseStationInfo parses
                        // only the filtered list.
                        jSONfromString.getJSONObject(IHttpResponse.JSON_NAMES.data.name()).put("items", jsonItems);

                        // An empty item list, including one emptied by filtering, is reported as a
                        // failure carrying the no-base-station message instead of a success.
                        if (modelId != null && jsonItems.length() != 0) {
                            // A first-time locate replaces the stored BaseStationInfo; an
                            // additional device merges into the existing one, which must already
                            // be set, or the call throws and is reported as a failure.
                            if(!isAdditionalDeviceOnsetup) {
                                AppSingleton.getInstance().setBaseStationInfo(new BaseStationInfo(jSONfromString, isAdditionalDeviceOnsetup));
                            } else {
                                AppSingleton.getInstance().getBaseStationInfo().parseAvailableBasestations(jSONfromString);
                            }
                            //trigger callback
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        } else {
                            onHttpCallFailedHandler(getResourceString(R.string.error_claim_no_base_station));
                        }
                    }
                } catch (Throwable throwable) {
                    // The body and response code gathered so far are passed along; both are still
                    // null and 0 if the failure came before they were read.
                    onHttpCallFailedHandler(makeErrorMessage(throwable, responsetext, iResponseCode));
                }
            }

            /**
             * Handler of Https error
             * @param throwable The throwable error from Https request
             */
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getMessage());
            }


            /**
             * Handler of Https error
             * @param errorText The error message from Https request
             */
            public void onHttpCallFailedHandler(final String errorText) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Register
     * @param email Email
     * @param password Password
     * @param firstName First name
     * @param lastName Last name
     * @param promotional Flag indicating if promotional content should be sent within register replay.
     * @param httpFinishListener The listener
     * @return The task of this request
     */
    public AsyncTask register(String email, String password, String firstName, String lastName, boolean promotional, final IAsyncResponseProcessor httpFinishListener) {

        // Terms of service and privacy policy acceptance are always sent as true; only the
        // marketing flag varies.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("firstName", firstName);
            jsonObject.put("lastName", lastName);
            jsonObject.put("agreeTos", true);
            jsonObject.put("agreePrivacyPolicy", true);
            jsonObject.put("optForMarketing", promotional);
        } catch (JSONException e) {
            e.printStackTrace();
            // No request exists yet, so failure is reported synchronously with id 0 and null text,
            // and the caller gets null instead of a task.
            httpFinishListener.onHttpFinished(false, 0, null);
            return null;
        }

        // Registration goes to the register fragment with a "v3" segment and the user fields as
        // the body.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.register,
                jsonObject,
                new String[] {"v3"});

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            /**
             * On HTTPS call completed
             * @param response HTTPS response
             */
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // A successful status with no body is treated as a server problem rather
                        // than parsed.
                        if(response.getBody() == null) {
                            onHttpCallFailedHandler(getResourceString(R.string.request_server_problem));
                            return;
                        }

                        JSONObject jSONfromString = new JSONObject(response.getBody());
                        // getString throws when "token" is absent, which is handled by the catch;
                        // on success the token travels in the slot that carries error text on
                        // failure.
                        String tokenstr = jSONfromString.getJSONObject(IHttpResponse.JSON_NAMES.data.name()).getString("token");
                        if(tokenstr == null) {
                            onHttpCallFailedHandler(getResourceString(R.string.login_server_problem_no_token));
                        } else {
                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), tokenstr);
                            }
                        }
                    }

                } catch (Throwable throwable) {
                    // Uses the raw body and a code of 0 to build the message, since the response
                    // code is not read here.
                    onHttpCallFailedHandler(extractErrorMessage(throwable, response.getBody(), 0));
                }
            }

            /**
             * Handler of Https error
             * @param throwable The throwable error from Https request
             */
            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getLocalizedMessage());
            }

            /**
             * Handler of Https error
             * @param errorText The error message from Https request
             */
            private void onHttpCallFailedHandler(String errorText) {
                // A failure with no text falls back to the generic request_failed string, so this
                // listener never receives an empty message.
                if (errorText == null  || errorText.length() == 0) {
                    errorText = (getResourceString(com.lansalor.app.R.string.request_failed));
                }
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This is for to get Arlo automation definitions
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloAutomationDefinitions(List<String> ids, final OnResultProcessor<JSONObject> processor) {

        String[] iniArray = {"automation", "definitions"};
        // A GET with no body; the ids travel as the uniqueIds query parameter.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                iniArray);
        // Joins the ids with commas, with no prefix, postfix or limit (-1); ["a", "b"] becomes
        // "a,b", and an empty list gives an empty value.
        request.addParameter("uniqueIds", CollectionsKt.joinToString(
                ids,
                ",","","",-1, "", null)
        );

        // Every automation request sends the schemaVersion header from ArloAutomationConfig.
        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloAutomationDefinitions(final OnResultProcessor<JSONObject> processor) {
        // With no ids the server is asked for every definition by sending uniqueIds=all.
        return getArloAutomationDefinitions(CollectionsKt.listOf("all"), processor);
    }

    /**
     * This is for to get Arlo active automations
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloActiveAutomations(final ResponseProcessor<JSONObject> responseProcessor) {
        String[] iniArray = {"devices", "automation", "active"};
        // A GET with no body under users for the active automations.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                iniArray);

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    // Logs before the status check, so failed responses are logged as well.
                    ArloLog.d(TAG_LOG, "Arlo Active Automation response obj: " + response.toString(), true);
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        String currentResponse = response.getBody();
                        ArloLog.d(TAG_LOG, "Arlo Automation - GET ACTIVE AUTOMATIONS: " + currentResponse, true);
                        response.getResponseCode();
                        if (responseProcessor != null) {
                            // A body that is not a JSON object throws, and the catch reports it as
                            // a failure with the parse exception.
                            responseProcessor.onFinished(true, new JSONObject(currentResponse), null);
                        }
                    }
                } catch (Throwable throwable) {
                    onHttpCallFailedHandler(throwable);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable);
            }

            // Unlike the other calls, the failure carries the Throwable itself instead of its
            // message text.
            public void onHttpCallFailedHandler(Throwable throwable) {
                if (responseProcessor != null) {
                    responseProcessor.onFinished(false, null, throwable);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This is for adding Arlo automation mode
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addArloAutomationMode(final IAsyncResponseProcessor httpFinishListener, String iniArray, final BaseMode mode) {

        JSONObject data = null;
        try {
            data = mode.getJSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // A mode that cannot be serialised ends here with no listener callback, and the caller
            // gets null instead of a task.
            return null;
        }

        // The mode's JSON is the POST body, and iniArray is the single path segment after users.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                data,
                new String[] {iniArray});

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String responsetext = null;
                try {
                    ArloLog.d(TAG_LOG, "Arlo Automation addArloAutomationMode response obj: " + response.getResponseCode(), true);
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        responsetext = response.getBody();
                        ArloLog.d(TAG_LOG,"Arlo Automation - Add Automation Data Response: " + responsetext, true);
                        JSONObject jsonObject = new JSONObject(responsetext);
                        // Unwraps "data" when present, so the id is found whether or not the
                        // server wraps it.
                        if (jsonObject.has(IHttpResponse.JSON_NAMES.data.name())) {
                            jsonObject = jsonObject.getJSONObject(IHttpResponse.JSON_NAMES.data.name());
                        }
                        // The server id is written into the mode before the success callback, so
                        // the listener can read it; the id may sit under "data" or at the top
                        // level.
                        if (jsonObject.has("id")) {
                            mode.setModeId(jsonObject.getString("id"));
                        }
                        if(httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable throwable) {
                    onHttpCallFailedHandler(makeErrorMessage(throwable, responsetext, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getMessage());
            }

            public void onHttpCallFailedHandler(String errorText) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This is for adding Arlo schedule
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addArloAutomationSchedule(final IAsyncResponseProcessor httpFinishListener, String iniArray, ArloSchedule schedule) {

        // The schedule's JSON is sent as the POST body.
        JSONObject data = schedule.getJSONObject();

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                data,
                new String[] {iniArray});

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String responsetext = null;
                try {
                    ArloLog.d(TAG_LOG, "Arlo Automation addArloAutomationSchedule response obj: " + response.getResponseCode(), true);
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        responsetext = response.getBody();
                        ArloLog.d(TAG_LOG,"Arlo Automation - Add Automation Data Response: " + responsetext, true);

                        if(httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable throwable) {
                    onHttpCallFailedHandler(makeErrorMessage(throwable, responsetext, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getMessage());
            }

            public void onHttpCallFailedHandler(String errorText) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This is for updating Arlo action
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateArloAutomationData(final IAsyncResponseProcessor httpFinishListener, String iniArray, JSONObject upddata) {

        // A PUT whose body is the given JSON, under the single iniArray segment.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.users,
                upddata,
                new String[] {iniArray});

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String responsetext = null;
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        responsetext = response.getBody();
                        ArloLog.d(TAG_LOG,"Arlo Automation - Update Automation Data Response: " + responsetext, true);

                        if(httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable throwable) {
                    onHttpCallFailedHandler(makeErrorMessage(throwable, responsetext, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getMessage());
            }

            public void onHttpCallFailedHandler(String errorText) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This is for deleting Arlo action
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteArloAutomationMode(final IAsyncResponseProcessor httpFinishListener, String iniArray, JSONObject delData) {

        // A DELETE that still carries a JSON body, under the single iniArray segment.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE,
                VuezoneHttpRequest.FRAGMENT.users,
                delData,
                new String[] {iniArray});

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String responsetext = null;
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        responsetext = response.getBody();
                        ArloLog.d(TAG_LOG,"Arlo Automation - Delete Automation Data Response: " + responsetext, true);

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable throwable) {
                    onHttpCallFailedHandler(makeErrorMessage(throwable, responsetext, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getMessage());
            }

            public void onHttpCallFailedHandler(String errorText) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorText);
                }
            }
        }).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

}
