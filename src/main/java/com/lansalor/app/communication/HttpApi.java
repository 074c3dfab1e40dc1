package com.lansalor.app.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.account.Account;
import com.lansalor.app.permissions.DevicePermissions;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonresources.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.logger.ArloLog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    private static final int REQUEST_COUNTER_MAX = 99999999;
    private static final int REQUEST_COUNTER_MIN = 10000000;
    private VuezoneHttpSSEClient    httpSseClient = null;
    private static HttpApi me = null;
    private static final String TAG_LOG = HttpApi.class.getCanonicalName();
    private HashMap<String, FetchCapabilitiesTaskModel> mFetchCapabilitiesTasks = new HashMap<>();

    static {
        // The single instance is created eagerly when the class loads, so getInstance never
        // returns null.
        me = new HttpApi();
    }

    private HttpApi() {
    }

    public static HttpApi getInstance() {
        return me;
    }

    /**
     * The callback receives either a response with isSuccess true, or an error with isSuccess
     * false and a null response.
     */
    public interface ResponseProcessor<T> {
        void onFinished(boolean isSuccess, T response, Throwable err);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSession(final String token,
            final String installerDeeplink, final HttpEventContext httpEventContext,
            final ResponseProcessor<JSONObject> httpFinishListener) {
        // The session endpoint version follows the MQTT feature flag: "v3" when it is enabled,
        // "v2" otherwise.
        String[] fragment = {"session", FeatureAvailability.isMqttEnabled() ? "v3" : "v2"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, token, fragment);
        // The installer deep link travels only as a request header, and only when it is given.
        if (installerDeeplink != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("InstallerDeepLink", installerDeeplink);
            request.setHeaders(headers);
        }

        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            int iErrorCode = 0;

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String body;
                int responseCode;
                if (response != null) {
                    body = response.getBody();
                    responseCode = response.getResponseCode();
                } else {
                    responseCode = 0;
                    body = null;
                }
                // Any exception thrown while parsing, including a missing "data" field, reaches
                // the listener as a failure with the original throwable.
                try {
                    // A response code of 0 means there was no usable HTTP status. In that case the
                    // error code is taken from the response helper instead.
                    iErrorCode = responseCode == 0
                            ? IHttpResponse.HttpUtils.getErrorCode(response).intValue()
                            : responseCode;
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        String data = new JSONObject(body).getString(
                                IHttpResponse.JSON_NAMES.data.name());
                        if (data == null) {
                            onHttpCallFailedHandler(new Exception(
                                    getResourceString(R.string.login_server_problem_no_data)));
                        } else {
                            JSONObject jObj = new JSONObject(data);
                            httpFinishListener.onFinished(true, jObj, null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(e);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e);
            }

            public void onHttpCallFailedHandler(Throwable e) {
                if (httpFinishListener != null) {
                    httpFinishListener.onFinished(false, null, e);
                }
            }
        });
        client.setHttpEventContext(httpEventContext);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> logout(final IAsyncResponseProcessor httpFinishListener) {
        // This uses the token currently stored in the model.
        return logout(VuezoneModel.getToken(), httpFinishListener);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> logout(String token,
            final IAsyncResponseProcessor httpFinishListener) {
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT,
                VuezoneHttpRequest.FRAGMENT.logout,
                null, token, null);

        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // The account is reset before the listener hears of success, so the
                        // listener already sees the signed-out state.
                        Account.reset();

                        httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, response.getBody(), 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String e) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), e);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * @param isTOC         is it for terms and conditions (or privacy policy)
     * @param iVersion      the version for the request
     * @param httpFinishListener the delegate to the request
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updatePrivacyPolicyTOC(boolean isTOC,
            Integer iVersion, final IAsyncResponseProcessor httpFinishListener) {
        String[] fragment = {"policy"};
        if (isTOC) {
            fragment[0] = "termsAndConditions";
        }

        JSONObject object = new JSONObject();
        try {
            if (isTOC) {
                // Accepting terms sends both the accepted version and the latest known version.
                // Accepting the policy sends only the accepted version.
                object.put("acceptedTermConditionVersion", iVersion);
                object.put("latestTermConditionVersion", VuezoneModel.getTOCVersion());
            } else {
                object.put("acceptedPolicyVersion", iVersion);
            }
        } catch (JSONException e) {
            // If building the body fails, the request is still sent with whatever fields were
            // already put.
            ArloLog.e(TAG_LOG, "JSON Error forming object for updatePrivacyPolicyTOC", e);
        }
        final VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                        VuezoneHttpRequest.FRAGMENT.users, object, fragment);

        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    // Status 200 alone counts as success here, even if the generic success check
                    // would reject the response.
                    if (response.getResponseCode() == 200 || IHttpResponse.HttpUtils.isSuccess(
                            response)) {
                        httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, response.getBody(), 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String e) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), e);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCurrentURLForTOC(final OnResultProcessor httpFinishListener) {
        String[] fragment = {"termsAndConditionsLink"};
        HashMap<String, String> params = new HashMap<>();
        // The current time in milliseconds makes each query unique, so an HTTP cache cannot answer
        // with a stored copy of the link.
        params.put("t", String.valueOf(System.currentTimeMillis()));

        final VuezoneHttpRequest request =
                new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                        VuezoneHttpRequest.FRAGMENT.empty, null, fragment);
        request.setParameters(params);

        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (response.getResponseCode() == 200 || IHttpResponse.HttpUtils.isSuccess(
                            response)) {
                        JSONObject jObj = new JSONObject(response.getBody());
                        httpFinishListener.onSuccess(jObj);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, response.getBody(), 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String e) {
                if (httpFinishListener != null) {
                    // Failures report code 0 and carry only the message text.
                    httpFinishListener.onFailure(0, e);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }


    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> checkEmailUsage(final String email,
            final Context ctx, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.checkEmailUsage, body,
                true, null);
        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String message = null;
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        message = response.getBody();

                        final JSONObject jsonObject = new JSONObject(message);
                        boolean used =
                                jsonObject.getJSONObject(IHttpResponse.JSON_NAMES.data.name())
                                        .getBoolean(IHttpResponse.JSON_NAMES.used.name());
                        // When the response has no "arlo" field, isArlo takes the value of "used".
                        boolean isArlo = used;

                        if (jsonObject.getJSONObject(IHttpResponse.JSON_NAMES.data.name())
                                .has(IHttpResponse.JSON_NAMES.arlo.name())) {
                            isArlo = jsonObject.getJSONObject(IHttpResponse.JSON_NAMES.data.name())
                                    .getBoolean(IHttpResponse.JSON_NAMES.arlo.name());
                        }

                        if (httpFinishListener != null) {
                            // The success flag means the address is not yet used. The second
                            // argument here carries the isArlo flag as 1 or 0, not a message id.
                            // On failure it carries the message id instead.
                            httpFinishListener.onHttpFinished(!used, isArlo ? 1 : 0, null);
                        }
                        ArloLog.d("CheckEmailUsage request", "success, isUsed " + used, true);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, message, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler(e.getMessage());
            }

            public void onHttpCallFailedHandler(String e) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), e);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * This records the running task for one capabilities key while its fetch is in flight.
     */
    private class FetchCapabilitiesTaskModel {
        private String modelId;
        private String interfaceVersion;
        private String interfaceSchemaVersion;

        private AsyncTask asynkTask;

        public FetchCapabilitiesTaskModel(String modelId, String interfaceVersion,
                String interfaceSchemaVersion, AsyncTask task) {
            this.modelId = modelId;
            this.interfaceVersion = interfaceVersion;
            this.interfaceSchemaVersion = interfaceSchemaVersion;
            this.asynkTask = task;
        }

        public String getModelId() {
            return modelId;
        }

        public String getInterfaceVersion() {
            return interfaceVersion;
        }
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDeviceCapabilities(
            final String modelId, final String interfaceVersion,
            final String interfaceSchemaVersion,
            final IAsyncResponseProcessor httpFinishListener) {
        final String key = DeviceCapabilities.getDeviceCapabilitiesKey(modelId, interfaceVersion,
                interfaceSchemaVersion);
        // A fetch for the same model, interface version and schema version that is still in flight
        // makes this return null without starting a request, and its listener is never called.
        // Callers must handle a null task.
        FetchCapabilitiesTaskModel model = mFetchCapabilitiesTasks.get(key);
        if (model != null) {
            return null;
        }

        String extension = ".json";
        String url = AppSingleton.getInstance().getVuezoneUrl();
        url = url.replace("/hmsweb", "");

        //format device capability name: modelid_interfaceversion, or modelid_i000 without a version

        String caps = TextUtils.isEmpty(interfaceVersion) ? modelId + "_i000" :
                modelId + "_" + interfaceVersion;
        // With modelId "ABC" and no interface version this gives the path parts "abc" and
        // "abc_i000.json". With version "2" the second part is "abc_2.json".
        String[] fragment = {modelId.toLowerCase(),
                caps.toLowerCase(Locale.ROOT) + extension};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.capabilities, null, false, fragment);
        VuezoneHttpClient client = new VuezoneHttpClient(url, VuezoneModel.getConnectTimeout(),
                VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        // The key is removed before parsing, so a later call can fetch again even
                        // when this response fails to parse.
                        mFetchCapabilitiesTasks.remove(key);
                        String body = null;
                        try {
                            body = response.getBody();
                            JSONObject jObj = new JSONObject(body);
                            ArloLog.d(TAG_LOG,
                                    "DeviceCapabilities response success, for ModelId: " + modelId,
                                    true);
                            DeviceCapabilities deviceCapabilities =
                                    DeviceCapabilities.getDeviceCapabilities(modelId,
                                            interfaceVersion, interfaceSchemaVersion);
                            // An existing in-memory entry is updated in place. Otherwise a new one
                            // is keyed by the same three values used for lookup.
                            if (deviceCapabilities == null) {
                                deviceCapabilities = new DeviceCapabilities();
                                deviceCapabilities.setModelId(modelId);
                                deviceCapabilities.setInterfaceVersion(interfaceVersion);
                                deviceCapabilities.setInterfaceSchemaVersion(interfaceSchemaVersion);
                            }

                            deviceCapabilities.parseJsonResponseObject(jObj);
                            // The parsed object is stored in memory, and then the raw JSON is
                            // saved to the database.
                            DeviceCapabilities.setDeviceCapabilities(modelId,
                                    interfaceVersion, interfaceSchemaVersion,
                                    deviceCapabilities);
                            DatabaseModelController dbController = new DatabaseModelController();
                            dbController.saveDeviceCapabilities(modelId, interfaceVersion,
                                    interfaceSchemaVersion, jObj, null);

                            if(null != httpFinishListener){
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                            }
                        } catch (Exception e) {
                            String message = makeErrorMessage(e, body, 0);
                            ArloLog.d(TAG_LOG,
                                    "get DeviceCapabilities Exception: " + e.getClass().getName(),
                                    true);
                            onHttpCallFailedHandler(message);
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable e) {
                        // The key is also removed on transport failure, so one failed fetch does
                        // not block later fetches for the same key.
                        mFetchCapabilitiesTasks.remove(key);
                        onHttpCallFailedHandler(e.getMessage());
                    }

                    public void onHttpCallFailedHandler(String e) {
                        ArloLog.d(TAG_LOG,
                                "get DeviceCapabilities failed with message: " + e, true);
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), e);
                        }
                    }

                });
        // Capability fetches run one at a time on the serial executor, unlike the other requests
        // here, which use the thread pool.
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> task = client.Internal_executeOnExecutor(
                AsyncTask.SERIAL_EXECUTOR, request);

        model = new FetchCapabilitiesTaskModel(modelId, interfaceVersion,
                interfaceSchemaVersion, task);
        // The key is recorded only after the task is started. The callbacks above remove it again
        // when the request ends.
        mFetchCapabilitiesTasks.put(key, model);

        return task;
    }

    public void getDevicePermissions(final String modelId, final String interfaceVersion,
            final String interfaceSchemaVersion, final String url) {
        // This runs on its own thread with no listener. Results reach callers only through
        // DevicePermissions and the database, and I/O or JSON errors are only printed.
        new Thread(() -> {

            URL obj;
            BufferedReader in = null;
            try {
                obj = new URL(url);

                try {
                    // This replaces the default SSL socket factory for the whole process, so it
                    // applies to every HttpsURLConnection opened afterwards, not just this one. If
                    // the TLS factory cannot be built, the request still goes out with the
                    // previous default.
                    HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    ArloLog.e(TAG_LOG, "Failed to make init TLS implementation", e);
                }

                HttpsURLConnection con = (HttpsURLConnection)
                        FirebasePerfUrlConnection.instrument(obj.openConnection());
                con.setRequestMethod("GET");
                // Only the read timeout is set, at 10 seconds. The connect timeout keeps the
                // platform default.
                con.setReadTimeout(10000);
                con.connect();

                // On a non-200 status the error body is read to its end and discarded, and nothing
                // is stored.
                if (con.getResponseCode() != 200) {
                    in = new BufferedReader(
                            new InputStreamReader(con.getErrorStream()));
                    // the error body is drained but not parsed
                    while (in.readLine() != null) {
                    }
                } else {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));

                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    String message = response.toString();
                    JSONObject object = new JSONObject(message);
                    DevicePermissions.setPermissions(object, modelId, interfaceVersion,
                            interfaceSchemaVersion);
                    // The database key uses the lower-cased model id, while
                    // DevicePermissions.setPermissions above gets the id as passed in.
                    new DatabaseModelController().saveDevicePermissions(modelId.toLowerCase(),
                            interfaceVersion, interfaceSchemaVersion, object);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
