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
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.logger.ArloLog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.Closeable;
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
import com.annimon.stream.Stream;
import com.lansalor.app.communication.processor.OnArrayHttpResponseListener;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.app.logger.common.ArloContext;
import java.util.List;
import org.json.JSONArray;
import com.lansalor.app.automation.ArloSchedule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.camera.BaseStationInfo;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessProcessor;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.devices.modes.BaseMode;
import java.util.Collections;
import kotlin.collections.CollectionsKt;
import com.lansalor.app.automation.ArloMode;
import com.lansalor.app.stream.OnStreamingUrlFetchedCallback;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.timeline.TimelineDayPlaylists;
import java.util.ArrayList;
import com.lansalor.app.camera.friend.Friend;
import com.lansalor.app.camera.friend.FriendLibrary;
import com.lansalor.app.recordings.DayRecording;
import com.lansalor.app.settings.friends.domain.FriendAction;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.pushtotalk.PushToTalkData;
import com.lansalor.app.utils.DateTimeUtils;
import java.util.Date;
import com.lansalor.app.account.logout.fatal.FatalLogoutHandler;
import com.lansalor.app.camera.Library;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.ShareEntity;
import com.lansalor.app.utils.camera.CameraSnapshotFetcherParams;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.communication.device.api.DeviceAction;
import java.util.HashSet;
import java.util.Set;
import com.lansalor.app.account.UserSmartDevice;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.devices.utils.NetgearException;
import com.lansalor.externalservices.geo.GeoLocation;
import java.util.Arrays;
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.devices.security.SecurityUtils;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import com.lansalor.app.e911.E911CallData;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.utils.atnt.ATnTSimStatus;
import com.lansalor.app.utils.atnt.ATnTSimStatusRequestCallback;
import com.lansalor.devices.mvno.ArloMobileStatistics;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;
import com.lansalor.app.communication.async.CancellableAsyncTask;
import com.lansalor.app.communication.processor.SimpleHttpResponseListener;
import com.lansalor.app.geo.GetCurrentSmartDeviceInteractor;
import com.lansalor.app.geo.receiver.OnGeofencingStateReportedCallback;
import com.lansalor.app.geo.receiver.OnLocationEnabledReportedCallback;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.async.CancellableKt;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.devices.doorbell.AudioFileInfo;
import java.util.Iterator;
import kotlin.Unit;
import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmTypeJsonStringConverter;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType;
import com.lansalor.locations.domain.model.Address;
import com.lansalor.locations.domain.model.LocationTimeZone;
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice;
import com.lansalor.devices.communication.device.api.adapter.SecurityPinAdapter;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.pin.SecurityPin;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;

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
        // DevicePermissions and the database, and I/O, JSON or runtime errors are only printed.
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
            } catch (IOException | JSONException | RuntimeException e) {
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

    /**
     * Callback for an offers query. Exactly one of the two methods is expected per request.
     */
    public interface OnOffersRequestFinishedListener {
        void onOffersRequestFinished(List<OfferPlanModel> offerPlanModels);
        void onOffersRequestFailed(String description);
    }

    /**
     * Posts a new email address to the users "changeEmail" path. A null currentPassword means the
     * stored user password is sent instead. The returned task lets the caller cancel or await the
     * call.
     */
    public AsyncTask changeEmail(final String currentPassword, final String newEmail, final Context context, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject jsonObject = new JSONObject();

        // If building the JSON throws, the request is still sent with whatever fields were already
        // put.
        try {
            jsonObject.put("email", newEmail);

            if (currentPassword != null) {
                jsonObject.put("currentPassword", currentPassword);
            } else {
                jsonObject.put("currentPassword", VuezoneModel.getUserPassword());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String paths[] = { "changeEmail" };
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, paths);

        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(final IHttpResponse httpResponse) {

                int responseCode = 0;
                String responseBody = null;

                // responseCode is only set on the success path. A non-success reply is therefore
                // reported with code 0 plus the response body.
                try {
                    responseBody = httpResponse.getBody();

                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        responseCode = httpResponse.getResponseCode();

                        ArloLog.d("ChangeEmail request", "success", true);

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        onHttpCallFailedHandler(makeErrorMessage(null, responseBody, 0));
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable th) {
                onHttpCallFailedHandler(th.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }
        });

        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Same password fallback as changeEmail. This returns the request's msgId rather than the
     * task, so callers can match it against the msgId passed to onHttpFinished.
     */
    public int changePassword(final String currentPassword, final String newPassword, final Context context, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("newPassword", newPassword);

            if (currentPassword != null) {
                jsonObject.put("currentPassword", currentPassword);
            } else {
            	jsonObject.put("currentPassword", VuezoneModel.getUserPassword());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String paths[] = { "changePassword" };
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, paths);

        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(final IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;
                try {
                    responseBody = httpResponse.getBody();
                    responseCode = httpResponse.getResponseCode();

                    // Only a success status notifies the listener from this branch. An exception
                    // while reading the response goes to the failure handler with the body and
                    // code read so far.
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        if (httpFinishListener != null) {
                            // response was a success
                            // notify the caller
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable th) {
                onHttpCallFailedHandler(th.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }
        });

        vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

        return request.getMsgId();
    }

    /**
     * changeProfile selects a PUT of the given names or a GET of the stored profile. GET sends no
     * body, so firstName and lastName are ignored in that mode.
     */
    public AsyncTask manageUserProfile(final boolean changeProfile, final String firstName, final String lastName, final Context context, final IAsyncResponseProcessor httpFinishListener) {
        VuezoneHttpRequest request = null;
        VuezoneHttpRequest.REQUEST method;

        JSONObject jsonObject = new JSONObject();

        if (changeProfile) {
            method = VuezoneHttpRequest.REQUEST.PUT;

            try {
                jsonObject.put("firstName", firstName);
                jsonObject.put("lastName", lastName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            method = VuezoneHttpRequest.REQUEST.GET;
        }

        String paths[] = { "profile" };
        request = new VuezoneHttpRequest(method, VuezoneHttpRequest.FRAGMENT.users, (changeProfile) ? jsonObject : null, true, paths);

        final VuezoneHttpRequest finalRequest = request;
        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(final IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;

                try {
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        responseBody = httpResponse.getBody();
                        responseCode = httpResponse.getResponseCode();

                        // A successful PUT does not re-read the server copy. The locally cached
                        // names are set to exactly what was sent.
                        if (changeProfile) {
                            VuezoneModel.setUserFirstName(firstName);

                            VuezoneModel.setUserLastName(lastName);
                        } else {
                            JSONObject send = new JSONObject(responseBody);

                            send = send.getJSONObject(IHttpResponse.JSON_NAMES.data.name());

                            // Both names are required in a GET reply. A missing firstName fails
                            // before anything is stored.
                            if (!send.has("firstName")) {
                                ArloLog.w(TAG_LOG, "manageUserProfile missing firstname field!");
                                onHttpCallFailedHandler(getResourceString(R.string.error_unexpected));
                                return;
                            }

                            VuezoneModel.setUserFirstName(send.getString("firstName"));

                            // A missing lastName fails after firstName has already been cached,
                            // leaving the model half updated.
                            if (!send.has("lastName")) {
                                ArloLog.w(TAG_LOG, "manageUserProfile missing lastName field!");
                                onHttpCallFailedHandler(getResourceString(R.string.error_unexpected));
                                return;
                            }

                            VuezoneModel.setUserLastName(send.getString("lastName"));

                            // validEmail is optional. A value that cannot be read as a boolean is
                            // only logged and does not fail the call.
                            if (send.has("validEmail")) {
                                try {
                                	VuezoneModel.setEmailIsConfirmed(send.getBoolean("validEmail"));
                                } catch (Throwable e) {
                                    ArloLog.w(TAG_LOG, "manageUserProfile cannot parse validEmail json data!", e);
                                }
                            }
                        }

                        if (httpFinishListener != null) {
                            // response was a success
                            // notify the caller
                            httpFinishListener.onHttpFinished(true, finalRequest.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable th) {
                onHttpCallFailedHandler(th.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, finalRequest.getMsgId(), errorMessage);
                }
            }

        });

        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * The PUT body is built from the cached profile, not from arguments. Call this only after the
     * cached first name, last name and country hold the values to send. acceptMarketingOptIn is
     * sent as mailProgram 1 or 0.
     */
    public AsyncTask manageOneCloudUserProfile(final boolean changeProfile, boolean acceptMarketingOptIn, final Context context, final IAsyncResponseProcessor httpFinishListener) {
        VuezoneHttpRequest request = null;
        VuezoneHttpRequest.REQUEST method;

        JSONObject jsonObject = new JSONObject();

        if (changeProfile) {
            method = VuezoneHttpRequest.REQUEST.PUT;

            try {
                jsonObject.put("firstName", VuezoneModel.getUserFirstName());
                jsonObject.put("lastName", VuezoneModel.getUserLastName());
                jsonObject.put("country", VuezoneModel.getUserCountry());
                jsonObject.put("mailProgram", acceptMarketingOptIn ? 1 : 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            method = VuezoneHttpRequest.REQUEST.GET;
        }

        String paths[] = { "ocprofile" };
        request = new VuezoneHttpRequest(method, VuezoneHttpRequest.FRAGMENT.users, (changeProfile) ? jsonObject : null, true, paths);

        final VuezoneHttpRequest finalRequest = request;
        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(final IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;

                try {
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        responseBody = httpResponse.getBody();

                        ArloLog.d(TAG_LOG, "manageOneCloudUserProfile response body " + responseBody, true);

                        responseCode = httpResponse.getResponseCode();

                        // On a successful PUT, the mail program is marked as checked and cached
                        // with the value that was sent.
                        if (changeProfile) {
                        	VuezoneModel.setMailProgramChecked(true);

                        	VuezoneModel.setMailProgram(acceptMarketingOptIn ? 1 : 0);
                        } else {
                            JSONObject send = new JSONObject(responseBody).getJSONObject(IHttpResponse.JSON_NAMES.data.name());

                            // In the GET reply, missing names are only logged. The call still
                            // reports success and keeps the previous cached names.
                            try {
                            	VuezoneModel.setUserFirstName(send.getString("firstName"));
                            } catch (Throwable e) {
                                ArloLog.w(TAG_LOG, "manageOneCloudUserProfile: First name missing!");
                            }

                            try {
                            	VuezoneModel.setUserLastName(send.getString("lastName"));
                            } catch (Throwable e) {
                                ArloLog.w(TAG_LOG, "manageOneCloudUserProfile: Last name missing!");
                            }

                            if (send.has("mailProgram")) {
                                try {
                                    int mailProgram = send.getInt("mailProgram");
                                    // Only 0 and 1 are stored. Any other mailProgram value leaves
                                    // the cached one unchanged.
                                    if (mailProgram == 0 || mailProgram == 1) {
                                    	VuezoneModel.setMailProgram(mailProgram);
                                    } else {
                                        ArloLog.w(TAG_LOG, "Unhandled mailProgram value: " + mailProgram);
                                    }
                                } catch (Throwable e) {
                                    ArloLog.w(TAG_LOG, "manageOneCloudUserProfile cannot parse mailProgram json data!", e);
                                }
                            }
                        }

                        if (httpFinishListener != null) {
                            // response was a success
                            // notify the caller
                            httpFinishListener.onHttpFinished(true, finalRequest.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable th) {
                onHttpCallFailedHandler(th.getMessage());
            }

            // Despite the log text, the error is still passed to the listener.
            public void onHttpCallFailedHandler(String errorMessage) {
                ArloLog.d(TAG_LOG, "Suppressing error message: " + errorMessage, true);
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, finalRequest.getMsgId(), errorMessage);
                }
            }

        });

        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Keeps the discovery results that match propertiesIn. When a device identifier is set, it
     * alone decides: hardwareId must equal it ignoring case, and entries without hardwareId are
     * dropped.
     */
    private JSONArray filterBaseStationLocateResponse(JSONArray sendArray, DiscoveryCallParameters propertiesIn) {
        JSONArray filteredArray = new JSONArray();
        try {
            int count = 0;
            // A JSONException on any entry ends the loop. The entries matched so far are still
            // returned.
            while (count < sendArray.length() ) {
                JSONObject currentResponseObj = sendArray.getJSONObject(count);
                if (propertiesIn.getDeviceIdentifier() != null) {
                    if (currentResponseObj.has("hardwareId")) {
                        String foundHardwareId = currentResponseObj.getString("hardwareId");
                        if (propertiesIn.getDeviceIdentifier().equalsIgnoreCase(foundHardwareId) ) {
                            filteredArray.put(currentResponseObj);
                        } else {
                            ArloLog.d(TAG_LOG, "serialNumber: " + propertiesIn.getDeviceIdentifier() + " not found.  Found hardwareId: " + foundHardwareId, true);
                        }
                    }
                } else {
                    // Without an identifier, a non-empty modelIds list is checked first. The model
                    // comparison is case-sensitive, unlike the other two checks.
                    if ((propertiesIn.getModelIds() != null) && (!propertiesIn.getModelIds().isEmpty()) && (currentResponseObj.has("model"))) {
                        String foundModelId = currentResponseObj.getString("model");
                        if (propertiesIn.getModelIds().contains(foundModelId) ) {
                            filteredArray.put(currentResponseObj);
                            // a model match skips the device type check
                            count++;
                            // Skipping here keeps an entry that matches both model and device type
                            // from being added twice. For example, with modelIds ["A"] and
                            // deviceTypeString "camera", an entry with model "A" and deviceType
                            // "camera" appears once.
                            continue;
                        } else {
                            ArloLog.d(TAG_LOG, "Expected modelId not found. Found modelID: " + foundModelId, true);
                        }
                    }
                    // An entry whose model did not match can still be kept by a case-insensitive
                    // device type match.
                    if ( (propertiesIn.getDeviceTypeString() != null) &&(currentResponseObj.has("deviceType")) ) {
                        String foundDeviceType = currentResponseObj.getString("deviceType");
                        if (propertiesIn.getDeviceTypeString().equalsIgnoreCase(foundDeviceType) ) {
                            filteredArray.put(currentResponseObj);
                        } else {
                            ArloLog.d(TAG_LOG, "Device Type:" + propertiesIn.getDeviceTypeString() + "Not Found.  Found Type:" + foundDeviceType, true);
                        }
                    }
                }
                count++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filteredArray;
    }

    /**
     * Fetches the v4 service level and lets VuezoneModel parse its "data" object into the cached
     * plan.
     */
    @Deprecated
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCurrentServicePlanLevel(final IAsyncResponseProcessor httpFinishListener) {
        String paths[] = { "serviceLevel", "v4" };

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, paths);

        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(final IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;

                try {
                    // A non-success status neither updates the model nor notifies the listener
                    // from this branch.
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        responseBody = httpResponse.getBody();

                        responseCode = httpResponse.getResponseCode();

                        JSONObject jsonObject = new JSONObject(responseBody);

                        VuezoneModel.parseServicePlan(jsonObject.getJSONObject(IHttpResponse.JSON_NAMES.data.name()), false);

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(makeErrorMessage(e, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable th) {
                onHttpCallFailedHandler(th.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }
        });

        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * v5 service level. The parsed JSON object goes to the processor instead of being cached here.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCurrentServicePlanLevelV5(final OnResultProcessor<JSONObject> processor) {
        String [] paths = { "serviceLevel", "v5" };

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, paths);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Offer metadata (v2) for one plan, or without a planId filter when planId is null. The stored
     * token is attached to this request.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCurrentServicePlanMetaData(String planId, final OnResultProcessor<JSONArray> processor) {
        String [] paths = { "offers", "metadata", "v2" };
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users,
                VuezoneModel.getTokenFromStaticStorage(), null, paths);
        if (planId != null) {
            request.addParameter("planId", planId);
        }

        return execute(request, new OnArrayHttpResponseListener(processor));
    }

    /**
     * Refreshes the cached E911 offer flag from the current offers. An empty offer list sets it to
     * false.
     */
    @Deprecated
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> checkAllServicePlansForE911Feature() {
        OnOffersRequestFinishedListener listener = new OnOffersRequestFinishedListener() {
            @Override
            public void onOffersRequestFinished(List<OfferPlanModel> offerPlanModels) {
                boolean previousValue = VuezoneModel.isE911OfferAvailable();
                boolean newValue = Stream.of(offerPlanModels)
                        .anyMatch(AddonPlanModel::isE911);
                // The subscription change event fires only when the flag actually flips, so
                // repeated refreshes do not re-notify listeners.
                if (previousValue != newValue) {
                    VuezoneModel.setE911OfferAvailable(newValue);
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE);
                }
            }

            @Override
            public void onOffersRequestFailed(String description) {

            }
        };
        return getOffers(listener);
    }

    /**
     * Same call with an ArloContext holding no values, for callers that have none to log with.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloSmartFeatures(final IAsyncResponseProcessor httpFinishListener) {
        return getArloSmartFeatures(new ArloContext(), httpFinishListener);
    }

    /**
     * On success the "data" object of the reply is parsed into the cached smart features before
     * the listener hears of it.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloSmartFeatures(final ArloContext arloContext, final IAsyncResponseProcessor httpFinishListener) {
        String[] paths = {"subscription", "smart", "features"};

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, paths);

        VuezoneHttpClient vuezoneHttpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallFailed(Throwable th) {
                onHttpCallFailedHandler(th.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMessage);
                }
            }

            @Override
            public void onHttpCallCompleted(final IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;

                try {
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        responseBody = httpResponse.getBody();

                        responseCode = httpResponse.getResponseCode();

                        JSONObject jsonObject = new JSONObject(responseBody);

                        VuezoneModel.parseArloSmartFeatures(jsonObject.getJSONObject(IHttpResponse.JSON_NAMES.data.name()), false);

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable e) {
                    // Parse errors are logged with the caller's context before being reported as a
                    // failure.
                    ArloLog.w(TAG_LOG, e.getMessage(), e, false, arloContext);
                    onHttpCallFailedHandler(makeErrorMessage(e, responseBody, responseCode));
                }
            }
        });

        return vuezoneHttpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Sends a single boolean setting under key through updateArloSmartEngagements.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateArloSmartEngagement(final String key, final boolean value, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        // Returns null without sending anything when the body could not be built. Callers must
        // handle a null task.
        if (jsonObject == null)
            return null;

        return updateArloSmartEngagements(jsonObject, httpFinishListener);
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
     * Signs in with e-mail and password: POST {base}/login. On success the new token is stored and
     * passed to the listener in the message slot, as register does.
     */
    public AsyncTask login(String email, String password, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
            httpFinishListener.onHttpFinished(false, 0, null);
            return null;
        }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.login,
                jsonObject,
                false);

        return new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        if(response.getBody() == null) {
                            onHttpCallFailedHandler(getResourceString(R.string.request_server_problem));
                            return;
                        }

                        JSONObject jSONfromString = new JSONObject(response.getBody());
                        String tokenstr = jSONfromString.getJSONObject(IHttpResponse.JSON_NAMES.data.name()).getString("token");
                        if(tokenstr == null) {
                            onHttpCallFailedHandler(getResourceString(R.string.login_server_problem_no_token));
                        } else {
                            VuezoneModel.setToken(tokenstr, true);
                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), tokenstr);
                            }
                        }
                    } else {
                        onHttpCallFailedHandler(extractErrorMessage(null, response.getBody(), response.getResponseCode()));
                    }

                } catch (Throwable throwable) {
                    onHttpCallFailedHandler(extractErrorMessage(throwable, response.getBody(), 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                onHttpCallFailedHandler(throwable.getLocalizedMessage());
            }

            private void onHttpCallFailedHandler(String errorText) {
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
     * Base stations for the automation widget. The "data" object reaches the processor.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getGateways(final OnResultProcessor<JSONObject> processor) {
        String[] iniArray = {"automation", "gateways"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                iniArray);

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * The user's locations; the "data" array reaches the processor.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getLocations(final OnResultProcessor<JSONArray> processor) {
        String[] pathSegments = {"locations"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, true, pathSegments);

        return execute(request, new OnArrayHttpResponseListener(processor));
    }

    /**
     * Active automations of every device; the "data" array reaches the processor.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getActiveAutomations(final OnResultProcessor<JSONArray> processor) {
        String[] iniArray = {"devices", "automation", "active"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users,
                null,
                iniArray);

        Map<String, String> headers = new HashMap<>();
        headers.put("schemaVersion", ArloAutomationConfig.schemaVersion.toString());
        request.setHeaders(headers);

        return execute(request, new OnArrayHttpResponseListener(processor));
    }

    /**
     * Automation definitions for the given unique ids.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDefinitions(final OnResultProcessor<JSONObject> processor, Set<String> uniqueIds) {
        return getArloAutomationDefinitions(new ArrayList<>(uniqueIds), processor);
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

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setActiveArloAutomations(final String deviceId, final BaseMode mode, final ArrayList<ArloSchedule> schedules, final IAsyncResponseProcessor httpFinishListener) {

        // This overload passes an ArloContext holding no values for callers that have no
        // logging context.
        return setActiveArloAutomations(deviceId, mode, schedules, new ArloContext(), httpFinishListener);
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
            VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
            return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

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

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * obj is sent unchanged as the claim body and is logged in full before sending. arloContext is
     * the ArloContext given to the client, while context is not used by the request.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> claimDevice(boolean useClaimDeviceV2, BaseStation bs, final Context context, final JSONObject obj, ArloContext arloContext, final IAsyncResponseProcessor httpFinishListener) {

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

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, claimDeviceReq);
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
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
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
                        JSONObject dataObject = resp.getJSONObject(IHttpResponse.JSON_NAMES.data.name());

                        if (dataObject != null) {
                            String uri = dataObject.getString("url");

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
                                error = dataObject.toString();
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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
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

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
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

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getMetadata(final IAsyncResponseProcessor httpFinishListener) {

        // The path comes from UrlProvider rather than being built here. The reply must contain
        // data.metaData, or request_failed is reported.
        String[] path = UrlProvider.provideMetadataPath();

        final VuezoneHttpRequest request = new VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, path);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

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
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> resetLibraryMediaCount(final ArrayList<String> cameraUniqueIDArr,
                                                                                     final IAsyncResponseProcessor httpFinishListener) {

        String uniqueIds = "";

        if (cameraUniqueIDArr != null) {
            for (String s : cameraUniqueIDArr) {

                CameraInfo cameraInfo = DeviceUtils.getInstance().getDeviceByUniqueId(s, CameraInfo.class);

                if (cameraInfo == null)
                    continue;

                // Joins the known ids with commas, for example "a", unknown "x", "b" gives "a,b".
                // Ids with no CameraInfo are left out of the request.
                uniqueIds += uniqueIds.equalsIgnoreCase("") ? s : "," + s;
            }
        }

        String [] pathSegments = {"library", "reset"};


        HashMap<String, String> params = new HashMap<>();
        // The uniqueId parameter is added only when at least one id matched a camera.
        if (!uniqueIds.equalsIgnoreCase(""))
           params.put("uniqueId", uniqueIds);

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, pathSegments);
        request.setParameters(params);

        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(),
                VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            public void onHttpCallCompleted(IHttpResponse response) {
                String body = null;
                try {
                    body = response.getBody();
                    if ( IHttpResponse.HttpUtils.isSuccess(response)) {

                        // A null or empty list sent no uniqueId parameter, so the server resets
                        // every camera and every known camera is zeroed locally. Otherwise only
                        // the listed ids are zeroed, and ids with no CameraInfo are skipped.
                        if (cameraUniqueIDArr != null && !cameraUniqueIDArr.isEmpty()) {
                            for (String s : cameraUniqueIDArr) {
                                CameraInfo cameraInfo = DeviceUtils.getInstance().getDeviceByUniqueId(s, CameraInfo.class);
                                if (cameraInfo != null) {
                                    cameraInfo.setMediaObjectCount(0);
                                }
                            }
                        } else {
                            for (CameraInfo cameraInfo : DeviceUtils.getInstance().getDevices(CameraInfo.class)) {
                                cameraInfo.setMediaObjectCount(0);
                            }
                        }

                        if (httpFinishListener != null) {
                            // The request's message id lets the caller tell which call finished.
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                } catch (Throwable ex) {
                    // Exceptions from reading the body or from the listener land here. The status
                    // code is passed as 0 because this call never reads it.
                    onHttpCallFailedHandler(HttpApi.makeErrorMessage(ex, body, 0));
                    ArloLog.d(TAG_LOG, "onHttpCallCompleted: " + ex.getMessage(), true);
                }
            }

            public void onHttpCallFailed(
                    Throwable ex) {
                ArloLog.d(TAG_LOG, "onHttpCallFailed: " + ex.getMessage(), true);
                // Only the exception message is forwarded, and the Throwable itself is not passed
                // to the listener.
                onHttpCallFailedHandler(ex.getMessage());
            }

            @SuppressWarnings("deprecation")
            public void onHttpCallFailedHandler(String message) {
                ArloLog.d(TAG_LOG, "onHttpCallFailedHandler: " + message, true);
                if (httpFinishListener != null)
                    //noinspection deprecation
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), message);
            }
        });
        // The client runs on the shared thread pool executor, so several of these calls can be in
        // flight at once.
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request);
    }

    /**
     * Gets the PushToTalk data (times and audio ids).
     *
     * @param context           - Activity context.
     * @param camera           - The camera to which we're talking.
     * @param httpFinishListener  - the method to call in order to handle this response.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getPushToTalkData(final Context context,
            final CameraInfo camera, final IAsyncResponseProcessor httpFinishListener) {
        // camera must not be null, because its device id is part of the path before any request is
        // made.
        String [] pathSegments = {"devices", camera.getDeviceId(), "pushtotalk"};

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET,
                VuezoneHttpRequest.FRAGMENT.users, null, pathSegments);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    @Override
                    public void onHttpCallCompleted(
                            IHttpResponse response) {
                        String body = null;
                        try {
                            body = response.getBody();
                            if ( IHttpResponse.HttpUtils.isSuccess(response)) {
                                JSONObject resultObj;
                                // Parse errors get their own catch so the listener receives the
                                // generic request_failed text rather than the exception message.
                                // The return keeps the success callback from firing as well.
                                try {
                                    resultObj = new JSONObject(body);
                                    JSONObject dataObj = resultObj.getJSONObject(IHttpResponse.JSON_NAMES.data.name());
                                    PushToTalkData pushToTalkData = new PushToTalkData(dataObj);
                                    // The parsed push-to-talk data is stored on the camera itself,
                                    // and the listener is told only that the call succeeded.
                                    camera.setPushToTalkData(pushToTalkData);

                                } catch (Throwable ex) {
                                    ArloLog.w(TAG_LOG, "getPushToTalkData response", ex);
                                    onHttpCallFailedHandler(getResourceString(com.lansalor.app.R.string.request_failed));
                                    return;
                                }
                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                                }
                            }
                        } catch (Throwable ex) {
                            // Reached when reading the body fails or when the success listener
                            // throws. The body, possibly null, goes into the message.
                            onHttpCallFailedHandler(makeErrorMessage(ex, body, 0));
                        }
                    }

                    public void onHttpCallFailed(Throwable ex) {
                        onHttpCallFailedHandler(ex.getMessage());
                    }

                    @SuppressWarnings("deprecation")
                    public void onHttpCallFailedHandler(String message) {
                        if (httpFinishListener != null)
                            //noinspection deprecation
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), message);
                    }

                });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request);
    }

    /**
     * Gets the recordings of one day and stores them in the cached {@link DayRecording} of that day.
     *
     * @param date           - The day to get data of
     * @param httpFinishListener - the method to call in order to handle this response.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDayRecordings(final String date,
            final IAsyncResponseProcessor httpFinishListener) {


        JSONObject reqObject = new JSONObject();

        try {
            // dateFrom and dateTo are the same value, so the request covers exactly one day.
            reqObject.put("dateFrom", date);
            reqObject.put("dateTo", date);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // UrlProvider supplies the path, and this method does not build it itself.
        String[] path = UrlProvider.provideDayRecordingsPath();

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users, reqObject, true, path);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    @Override
                    public void onHttpCallCompleted(
                            IHttpResponse httpResponse) {
                        String body = null;
                        int responseCode = 0;
                        try {
                            body = httpResponse.getBody();
                            responseCode = httpResponse.getResponseCode();
                            String errorMsg = null;
                            if ( IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                                // The status code is read before the success check, and the outer
                                // catch uses whatever value it holds at the time of the throw.
                                JSONObject jsonObject = new JSONObject(body);
                                JSONArray dateRecordings = jsonObject.getJSONArray(IHttpResponse.JSON_NAMES.data.name());
                                if (dateRecordings != null) {
                                    // The day's start time in milliseconds is the cache key. The
                                    // first fetch creates and caches the DayRecording, and later
                                    // fetches of the same day parse into that same object.
                                    Date dateAsDate = DateTimeUtils.getDate(date);
                                    DayRecording dayRecording = VuezoneModel
                                            .getDayRecording(dateAsDate.getTime());
                                    if (dayRecording == null) {
                                        dayRecording = new DayRecording(dateAsDate);
                                        // Caching happens before parsing, so the cache holds the
                                        // day even if parseRecordings throws.
                                        VuezoneModel.cacheDayRecording(dateAsDate.getTime(), dayRecording);
                                    }
                                    dayRecording.parseRecordings(dateRecordings);
                                    // Call the finish-listener
                                    if (httpFinishListener != null) {
                                        // A throw from the listener is logged here rather than
                                        // left to the outer catch, so a success already delivered
                                        // is not followed by a failure callback for the same
                                        // request.
                                        try {
                                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                                        } catch (Throwable ex) {
                                            ArloLog.e(TAG_LOG, "Problem on finish in getDayRecordings", ex, true);
                                        }
                                    }
                                }
                            } else {
                                errorMsg = getResourceString(R.string.http_status_code) + responseCode;
                            }
                            if (errorMsg != null) {
                                onHttpCallFailedHandler(errorMsg);
                            }
                        } catch (Throwable ex) {
                            // Any failure while parsing the date or the body, or while caching, is
                            // reported here with the body and the status code read so far.
                            onHttpCallFailedHandler(makeErrorMessage(ex, body, responseCode));
                        }
                    }

                    public void onHttpCallFailed(Throwable th) {
                        // th may be null, in which case the listener gets a null message.
                        String errorMsg = th == null ? null : th.getMessage();
                        if (th != null)
                            th.printStackTrace();
                        onHttpCallFailedHandler(errorMsg);
                    }

                    @SuppressWarnings("deprecation")
                    public void onHttpCallFailedHandler(String message) {
                        if (httpFinishListener != null)
                            //noinspection deprecation
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), message);
                    }

                });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request);
    }

    /**
     * Fetches the device list from the v2Users endpoint and passes the raw array to the processor
     * without updating any CameraInfo. Failures are delivered as Throwables, not as message
     * strings.
     */
    public AsyncTask<VuezoneHttpRequest, Void,IHttpResponse> getDevices(final ResponseProcessor<JSONArray> responseProcessor)
    {
        String[] path = new String[]{"devices"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.v2Users, null, true, path);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    public void onHttpCallCompleted(IHttpResponse httpResponse) {
                        try {
                            String body = httpResponse.getBody();
                            String errorMsg = null;
                            int responseCode = httpResponse.getResponseCode();

                            if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {

                                JSONObject bodyObject = new JSONObject(body);
                                // The full device list is written to the debug log on every
                                // successful call.
                                ArloLog.d(TAG_LOG, "get devices response: " + bodyObject.toString(), true);
                                // The data value is read as text and parsed again as an array.
                                // org.json's getString renders an array value as its JSON text, so
                                // this round trip keeps the device list intact.
                                String dataObject = bodyObject.getString(IHttpResponse.JSON_NAMES.data.name());
                                if (dataObject == null)
                                    onHttpCallFailedHandler(new Exception(getResourceString(R.string.login_server_problem_no_camera_info)));
                                else {

                                    JSONArray newDevicesArr = new JSONArray(dataObject);
                                    if (responseProcessor != null) {
                                        responseProcessor.onFinished(true, newDevicesArr, null);
                                    }
                                }
                            } else {
                                // The failure text is a resource string with the status code
                                // appended directly, so a 500 response ends in "500".
                                errorMsg = getResourceString(R.string.http_status_code) + responseCode;
                            }

                            if (errorMsg != null) {
                                onHttpCallFailedHandler(new Exception(errorMsg));
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                            onHttpCallFailedHandler(ex);
                        }
                    }

                    public void onHttpCallFailed(Throwable th) {
                        onHttpCallFailedHandler(th);
                    }

                    public void onHttpCallFailedHandler(Throwable th) {
                        if (responseProcessor != null)
                            responseProcessor.onFinished(false, null, th);
                    }
                }
        );

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Gets all the devices connected to a user's account and updates the details of the known
     * {@link com.lansalor.devices.camera.CameraInfo} objects.
     *
     * @param httpFinishListener - the method to call in order to handle this response.
     */
    public int refreshCameras(ArloContext arloContext, final IAsyncResponseProcessor httpFinishListener) {
        String[] path = new String[]{"devices"};
        ArloLog.d("HttpAPI", "users request", true);
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, true, path);

        // Only this call passes an ArloContext to the client along with the session repository.
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    public void onHttpCallCompleted(IHttpResponse httpResponse) {
                        String body = null;
                        int responseCode = 0;
                        try {
                            body = httpResponse.getBody();
                            responseCode = httpResponse.getResponseCode();
                            String msg = null;
                            if ( IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                                JSONObject bodyObject = new JSONObject(body);
                                String dataObject = bodyObject.getString(IHttpResponse.JSON_NAMES.data.name());
                                if (dataObject == null)
                                    onHttpCallFailedHandler(getResourceString(R.string.login_server_problem_no_camera_info));
                                else {
                                    JSONArray newDevicesArr = new JSONArray(dataObject);
                                    JSONObject deviceJsonObject;
                                    // size is read once, and the array is not changed inside the
                                    // loop.
                                    for (int index = 0, size = newDevicesArr.length(); index < size; index ++) {
                                        deviceJsonObject = newDevicesArr.getJSONObject(index);
                                        String deviceType = deviceJsonObject.getString("deviceType");

                                        // Only camera, arloq and arloqs device types are applied.
                                        // Every other type in the list is ignored.
                                        if(deviceType.equals(IHttpResponse.JSON_NAMES.camera.name())
                                                || deviceType.equals(IHttpResponse.JSON_NAMES.arloq.name())
                                                || deviceType.equals(IHttpResponse.JSON_NAMES.arloqs.name())) {
                                            // Only cameras already known by deviceId are updated.
                                            // Devices missing locally are skipped, and none are
                                            // created here.
                                            final CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceJsonObject.getString("deviceId")); //get camera info
                                            if (cameraInfo != null) {
                                                // Parsing runs while holding the camera's monitor,
                                                // so it cannot interleave with other code that locks
                                                // the same CameraInfo.
                                                synchronized (cameraInfo) {
                                                    cameraInfo.parseDatabaseJsonObject(deviceJsonObject);
                                                }
                                            }
                                        }
                                    }
                                    if (httpFinishListener != null) {
                                        // The listener's own exceptions are swallowed here so the
                                        // outer catch does not send a failure callback after the
                                        // success one.
                                        try {
                                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                                        } catch (Throwable ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                msg = getResourceString(R.string.http_status_code) + responseCode;
                            }
                            if (msg != null) {
                                onHttpCallFailedHandler(msg);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                            onHttpCallFailedHandler(makeErrorMessage(ex, body, responseCode));
                        }
                    }

                    public void onHttpCallFailed(Throwable ex) {
                        onHttpCallFailedHandler(ex.getMessage());
                    }

                    @SuppressWarnings("deprecation")
                    public void onHttpCallFailedHandler(String message) {
                        if (httpFinishListener != null)
                            //noinspection deprecation
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), message);
                    }

                });
        client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        // The message id is returned as soon as the request is queued. The caller matches it
        // against the id passed to onHttpFinished, which arrives later from the response callback.
        return request.getMsgId();
    }

    /**
     * Unlike the other calls this returns nothing, so the result reaches the caller only through
     * resultProcessor.
     */
    public void getDevice(final String uniqueId, final OnResultProcessor<JSONObject> resultProcessor)
    {
        String[] path = new String[]{"devices", uniqueId};
        VuezoneHttpRequest httpRequest = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.v2Users, null, true, path);
        execute(httpRequest, new OnObjectHttpResponseListener(resultProcessor));
    }

    /**
     * The response updates the shared FriendLibrary held by AppSingleton, and the listener
     * receives that library's friend list. Every failure is sent with code 0 and a message.
     */
    public AsyncTask getFriends(final OnResultProcessor<List<Friend>> httpFinishListener)
    {
        String[] path = new String[]{"friends"};

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, true, path);
        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    public void onHttpCallCompleted(IHttpResponse httpResponse) {
                        String errorMsg = null;
                        int responseCode = 0;
                        String body = null;
                        // The body is logged before any status check, so failed responses are
                        // logged too.
                        ArloLog.d("HttpApi getFriends response", httpResponse.getBody(), true);
                        try {
                            responseCode = httpResponse.getResponseCode();
                            if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {

                                // The friend library is replaced from the response before the
                                // listener runs, so the listener already sees the new state.
                                FriendLibrary friendLibrary = AppSingleton.getInstance().getFriendLibrary();
                                friendLibrary.parse(new JSONObject(httpResponse.getBody()));

                                if (httpFinishListener != null) {
                                    httpFinishListener.onSuccess(friendLibrary.getFriends());
                                }
                            } else {
                                errorMsg = getResourceString(R.string.http_status_code) + responseCode;
                            }
                            if (errorMsg != null) {
                                onHttpCallFailedHandler(errorMsg);
                            }
                        } catch (Throwable ex) {
                            try {
                                // The body is parsed a second time only to read data.error; a 2020
                                // code ends the callback with no failure sent, and if the body
                                // cannot be parsed this way the JSONException is logged and the
                                // original failure is reported instead.
                                if (new JSONObject(httpResponse.getBody()).getJSONObject(IHttpResponse.JSON_NAMES.data.name()).getInt(IHttpResponse.JSON_NAMES.error.name()) == 2020) {
                                    // error 2020 is not reported to the listener
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The status code is read again from the response rather than taken
                            // from the local value.
                            onHttpCallFailedHandler(extractErrorMessage(ex, body, httpResponse.getResponseCode()));
                        }
                    }

                    public void onHttpCallFailed(Throwable ex) {
                        onHttpCallFailedHandler(ex.getMessage());
                    }

                    @SuppressWarnings("deprecation")
                    public void onHttpCallFailedHandler(String message) {
                        if (httpFinishListener != null)
                            //noinspection deprecation
                            httpFinishListener.onFailure(0, message);
                    }

                });

        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request);
    }

    /**
     * ADD posts to friends, and REMOVE posts to friends/remove. Any other action, null included,
     * is sent as a PUT to friends.
     */
    public AsyncTask<VuezoneHttpRequest, Void,IHttpResponse> manageFriend(final JSONObject reqObject, FriendAction friendAction, final IAsyncResponseProcessor httpFinishListener) {
        String[] path = null;
        VuezoneHttpRequest.REQUEST reqType;

        if (friendAction == FriendAction.ADD) {
            reqType = VuezoneHttpRequest.REQUEST.POST;
            path = new String[]{"friends"};
        } else if (friendAction == FriendAction.REMOVE) {
            reqType = VuezoneHttpRequest.REQUEST.POST;
            path = new String[]{"friends", "remove"};
        } else {
            reqType = VuezoneHttpRequest.REQUEST.PUT;
            path = new String[]{"friends"};
        }

        // reqObject is sent as the request body as given. This method neither reads nor changes
        // it.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(reqType,
                VuezoneHttpRequest.FRAGMENT.users, reqObject, path);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(),
                VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    public void onHttpCallCompleted(IHttpResponse httpResponse) {
                        int statusCode = 0;
                        String body = null;
                        try {
                            statusCode = httpResponse.getResponseCode();
                            body = httpResponse.getBody();
                            String errorMsg = null;
                            if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                                // The success callback carries no data. The body is only logged.
                                ArloLog.d("HttpApi manage friend response", httpResponse.getBody(), true);

                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                                }
                            } else {
                                errorMsg = getResourceString(R.string.http_status_code) + statusCode;
                            }
                            if (errorMsg != null) {
                                onHttpCallFailedHandler(errorMsg);
                            }
                        } catch (Throwable ex) {
                            // The status code and body read so far go into the failure message.
                            // Either may still be 0 or null if reading them threw.
                            onHttpCallFailedHandler(makeErrorMessage(ex, body, statusCode));
                        }
                    }

                    public void onHttpCallFailed(Throwable ex) {
                        onHttpCallFailedHandler(ex.getMessage());
                    }

                    @SuppressWarnings("deprecation")
                    public void onHttpCallFailedHandler(String message) {
                        if (httpFinishListener != null)
                            //noinspection deprecation
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), message);
                    }

                });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request);
    }

    /**
     * The constant names are used as the final URL path segment in changeRecordState, so renaming
     * one changes the endpoint it calls.
     */
    public enum LIB_ACTION {
        favorite,
        recycle
    }

    public int fullFrameSnapshot(final CameraInfo camera, final CameraSnapshotFetcherParams params, final IAsyncResponseProcessor httpFinishListener) {
        String[] segments = {"devices", "fullFrameSnapshot"};
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("from", camera.getCameraSerial());
            jsonObject.put("to", camera.getBasestationSerial());
            jsonObject.put("transId", generateTransactionId(camera));

            jsonObject.put("action", DeviceAction.Requestable.Set.INSTANCE.getValue());

            // Addresses the camera itself, for example "cameras/ABC123".
            String resourceId = "cameras/" + camera.getCameraSerial();
            jsonObject.put("resource", resourceId);

            JSONObject propsObject = new JSONObject();
            propsObject.put("activityState", "fullFrameSnapshot");

            // disablePrivacyZones is sent as the string "true" or "false", and only when params
            // are given.
            if (params != null) {
                propsObject.put("disablePrivacyZones", String.valueOf(params.getDisablePrivacyZones()));
            }
            jsonObject.put("properties", propsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reads the xCloudId from the parent base station with no fallback, so the camera must
        // have one.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, camera.getParentBasestation().getXCloudId(), segments);
        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;
                try {
                    responseBody = httpResponse.getBody();
                    responseCode = httpResponse.getResponseCode();
                    // The success branch calls httpFinishListener without a null check, so a
                    // listener is required for this method.
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        // success
                        httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                    } else {
                        String errorMessage = null;
                        // The "data" object of the error body becomes the message. If the body is
                        // not JSON or has no "data", the catch builds the message through
                        // extractErrorMessage.
                        JSONObject jsonObject = new JSONObject(responseBody).getJSONObject("data");
                        if (jsonObject != null) {
                            errorMessage = jsonObject.toString();
                        }
                        if (errorMessage == null) {
                            errorMessage = getResourceString(R.string.http_status_code) + responseCode;
                        }
                        onHttpCallFailedHandler(errorMessage);
                    }
                } catch (Throwable ex) {
                    onHttpCallFailedHandler(extractErrorMessage(ex, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMsg) {
                if (httpFinishListener != null) {
                    // Failures report message id 0, not request.getMsgId().
                    httpFinishListener.onHttpFinished(false, 0, errorMsg);
                }
            }
        });

        httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return request.getMsgId();
    }

    public int recordCamera(final CameraInfo camera, final VIDEO_COMMAND what, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", camera.getDeviceId());
            jsonObject.put("parentId", camera.getBasestationSerial());
            // The Olson time zone is sent with every command except stopRecord.
            if (what != VIDEO_COMMAND.stopRecord) {
                jsonObject.put("olsonTimeZone", camera.getActualOlsonTimeZone());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The command's enum name becomes the last path segment, for example "devices/stopRecord".
        String[] segments = new String[]{"devices", what.name()};
        BaseStation basestation = camera.getParentBasestation();
        // Uses the parent base station's xCloudId when there is one, otherwise the camera's own.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, basestation != null ? basestation.getXCloudId() : camera.getXCloudId(), segments);
        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;
                try {
                    responseBody = httpResponse.getBody();
                    responseCode = httpResponse.getResponseCode();
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        String errorMessage = null;
                        // The "data" object of the error body becomes the message. If the body is
                        // not JSON or has no "data", getJSONObject throws, and the catch builds
                        // the message instead.
                        JSONObject jsonObject = new JSONObject(responseBody).getJSONObject("data");
                        if (jsonObject != null) {
                            errorMessage = jsonObject.toString();
                        }
                        if (errorMessage == null) {
                            errorMessage = getResourceString(R.string.http_status_code) + responseCode;
                        }
                        onHttpCallFailedHandler(errorMessage);
                    }
                } catch (Throwable ex) {
                    onHttpCallFailedHandler(makeErrorMessage(ex, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                // Transport failures are prefixed with the camera's device name, for example
                // "Front:timeout".
                onHttpCallFailedHandler(camera.getDeviceName() + ":" + ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMsg) {
                // A null message becomes "", so the listener never receives null as an error text.
                if (errorMsg == null) {
                    errorMsg = "";
                }
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMsg);
                }
            }
        });

        httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return request.getMsgId();
    }

    /**
     * Renames a device through its parent's id when it has a parent, otherwise through its own
     * device id.
     */
    public int renameSmartDevice(final String newName, ArloSmartDevice smartDevice, ArloContext arloContext, final IAsyncResponseCallback httpFinishListener) {
        int requestId;
        // A device with no parent sends its own deviceId in the parentId field.
        if (smartDevice.getParentId() == null) {
            requestId = renameDevice(newName, smartDevice.getUniqueId(), smartDevice.getDeviceId(), httpFinishListener, arloContext);
        } else {
            requestId = renameDevice(newName, smartDevice.getUniqueId(), smartDevice.getParentId(), httpFinishListener, arloContext);
        }
        return requestId;
    }

    private int renameDevice(final String newName, final String uniqueId, final String parentId, final IAsyncResponseCallback httpFinishListener, ArloContext arloContext) {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so a null id or name is left out of the body instead of
            // failing.
            jsonObj.putOpt("parentId", parentId);
            jsonObj.putOpt("uniqueId", uniqueId);
            jsonObj.putOpt("deviceName", newName);
            ArloLog.d(TAG_LOG, "Rename Light JSON: " + jsonObj.toString(), true);
        } catch (Throwable ex) {
            ArloLog.w(TAG_LOG, "Exception generated from jsonObj.putOpt(parentId/deviceId/deviceName). Error=" + ex.getMessage());
        }
        String[] segments = {"devices", "v2", "renameDevice"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonObj, segments);
        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                int responseCode = 0;
                try {
                    String httpFailMessage = null;
                    responseCode = httpResponse.getResponseCode();
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        // update change in memory
                        ArloSmartDevice tmpDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ArloSmartDevice.class);
                        tmpDevice.setDeviceName(newName);

                        httpFinishListener.onSuccess(request.getMsgId());
                    } else {
                        httpFailMessage = getResourceString(R.string.http_status_code) + responseCode;
                    }
                    if (httpFailMessage != null) {
                        onHttpCallFailedHandler(httpFailMessage);
                    }
                } catch (Throwable ex) {
                    onHttpCallFailedHandler(makeErrorMessage(ex, httpResponse.getBody(), responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMsg) {
                if (httpFinishListener != null) {
                    httpFinishListener.onError(request.getMsgId(), errorMsg, null);
                }
            }
        });

        httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return request.getMsgId();
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> changeRecordState(final boolean shouldRefreshCamerasAndLibrary, final LIB_ACTION operation, final ArrayList<DayRecordingItem> seqList, final IAsyncResponseProcessor httpFinishListener, boolean isRestore, ArloContext arloContext) {
        String[] segments = new String[]{"library", operation.name()};
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            // The array is attached before it is filled. Items appended in the loop below
            // therefore end up in the request body.
            jsonObject.putOpt("data", jsonArray);
        } catch (Throwable e) {
            ArloLog.w(TAG_LOG, "Exception generated from jsonObj.putOpt(\"data\", jsonArray). Error=" + e.getMessage(), e, false, arloContext);
        }

        // A set, so each createdDate day is marked only once even when several recordings share
        // it.
        Set<String> daysNeedUpdate = new HashSet<>();

        for (DayRecordingItem seq : seqList) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("deviceId", seq.getDeviceId());
                obj.put("utcCreatedDate", seq.getUtcCreatedDate());
                obj.put("createdDate", seq.getCreatedDate());
                jsonArray.put(obj);
                daysNeedUpdate.add(seq.getCreatedDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A restore is sent as PUT, and favorite or recycle as POST, to the same
        // "library/<operation>" path.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(!isRestore ? VuezoneHttpRequest.REQUEST.POST : VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonObject, true, null, segments);
        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                int responseCode = 0;
                String responseBody = null;
                String errorMessage = null;
                try {
                    //refresh and callback
                    responseBody = httpResponse.getBody();
                    responseCode = httpResponse.getResponseCode();
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        // update change in memory
                        if (shouldRefreshCamerasAndLibrary) {
                            //update camera list
                            HttpApi.getInstance().refreshCameras(arloContext, null);

                            Library lib = VuezoneModel.getLibrary();
                            // Marks every affected day as not in sync. This happens only when the
                            // caller asked for a refresh.
                            Stream.of(daysNeedUpdate).forEach(day -> lib.setDayInSync(day, false));

                        }

                        if (httpFinishListener != null) {
                            // Exceptions thrown by the listener are logged here. This keeps them
                            // out of the outer catch, which would otherwise send a second, failed
                            // callback for the same request.
                            try {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                            } catch (Throwable ex) {
                                ArloLog.e(TAG_LOG, "Exception happened when on hangeRecordState onHttpFinished", ex, true, arloContext);
                            }
                        }
                    } else {
                        errorMessage = getResourceString(R.string.http_status_code) + responseCode;
                    }
                    if (errorMessage != null) {
                        onHttpCallFailedHandler(errorMessage);
                    }
                } catch (Throwable ex) {
                    ArloLog.w(TAG_LOG, ex.getMessage(), ex, false, arloContext);

                    onHttpCallFailedHandler(makeErrorMessage(ex, responseBody, responseCode));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMsg) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMsg);
                }
            }
        });

        // Returns the running AsyncTask instead of a message id, so the caller can cancel it or
        // check its status.
        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public int getShareLink(final ArrayList<DayRecordingItem> seqList, final ShareEntity shareEntity, final boolean isEmailLink, final IAsyncResponseProcessor httpFinishListener) {
        String[] segments = {"library", "share"};
        JSONObject propertiesObj = new JSONObject();

        JSONArray sharedJsonArray = new JSONArray();
        for (DayRecordingItem seq : seqList) {
            JSONObject sharedJsonObject = new JSONObject();
            try {
                sharedJsonObject.put("deviceId", seq.getDeviceId());
                sharedJsonObject.put("utcCreatedDate", seq.getUtcCreatedDate());
                sharedJsonObject.put("createdDate", seq.getCreatedDate());
                // timeZone is included only when the recording has one. All other fields are
                // always sent.
                if (seq.getTimeZone() != null) {
                    sharedJsonObject.put("timeZone", seq.getTimeZone());
                }
                sharedJsonObject.put("mediaDuration", seq.getDuration());
                sharedJsonObject.put("name", seq.getName());
                sharedJsonObject.put("contentType", seq.getContentType());

                sharedJsonArray.put(sharedJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            propertiesObj.put("sharedMediaList", sharedJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, propertiesObj, true, segments);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                String responseBody = null;
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                        responseBody = httpResponse.getBody();
                        JSONObject jsonObject = new JSONObject(responseBody).getJSONObject("data");
                        JSONObject emailObject;

                        if (jsonObject != null) {
                            // A copy link is only needed for non-email shares. The e-mail fields
                            // below are read in both cases.
                            if (!isEmailLink) {
                                String copyLink;
                                if (jsonObject.has("copyLink")) {
                                    copyLink = jsonObject.getString("copyLink");
                                    shareEntity.setCopyLink(copyLink);
                                } else {
                                    // extract the link from the e-mail text
                                    emailObject = jsonObject.getJSONObject("email");
                                    String content = emailObject.getString("content");
                                    // The share link is cut out of the e-mail text, from the first
                                    // "https" up to just before "Enjoy", then trimmed. For "Watch:
                                    // https…/abc \r\nEnjoy", the result runs from "https" to
                                    // "abc".
                                    int firstRef = content.indexOf("https"), lastRef = content.indexOf("Enjoy");
                                    // Both markers must be present, with "Enjoy" after "https".
                                    // Otherwise the request is reported as failed and the method
                                    // returns before any success callback.
                                    if (firstRef != -1 && lastRef > firstRef) {
                                        copyLink = content.substring(firstRef, lastRef).replaceAll("\r\n\t ", "").trim();
                                        shareEntity.setCopyLink(copyLink);
                                    } else {
                                        onHttpCallFailedHandler("Error while getting shared link");
                                        return;
                                    }
                                }
                            }

                            emailObject = jsonObject.getJSONObject("email");
                            if (emailObject != null) {
                                shareEntity.setContentType(emailObject.getString("contentType"));
                                shareEntity.setSubject(emailObject.getString("subject"));
                                String content = emailObject.getString("content");
                                // Replaces the HTML entity with a real non-breaking space
                                // character (U+00A0), so the stored content keeps its spacing as
                                // plain text.
                                content = content.replaceAll("&nbsp;", "\u00A0");
                                shareEntity.setContent(content);
                            } else {
                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                                }
                            }
                        } else {
                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
                            }
                        }

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        onHttpCallFailedHandler(getResourceString(R.string.http_status_code) + httpResponse.getResponseCode());
                    }
                } catch (Throwable ex) {
                    ArloLog.w(TAG_LOG, "getShareLink response ", ex);
                    // responseBody stays null if the failure happened before the body was read.
                    // The response code is passed as 0.
                    onHttpCallFailedHandler(makeErrorMessage(ex, responseBody, 0));
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMsg) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errorMsg);
                }
            }
        });

        httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return request.getMsgId();
    }

    public VuezoneHttpSSEClient subscribeSseEvents(final IAsyncSseProcessor sseProcessor) {
        String[] segments;
        VuezoneHttpRequest request;

        // The v2 endpoint puts the user id in the path and uses the empty fragment. The legacy
        // endpoint uses the client fragment with a single "subscribe" segment.
        if (FeatureAvailability.isSubscribeV2Enabled()) {
            segments = new String[]{"v2", "subscribe", VuezoneModel.getUserID()};
            request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.empty, null, true, null, segments);
        } else {
            segments = new String[]{"subscribe"};
            request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.client, null, true, null, segments);
        }

        // The SSE client receives the fatal logout handler from the HTTP module.
        FatalLogoutHandler fatalLogoutHandler = AppSingleton.getInstance().getModuleProvider().getHttpModule().getFatalLogoutHandler();

        // Add SSE Http Client
        httpSseClient = new VuezoneHttpSSEClient(fatalLogoutHandler, SessionDataRepo.INSTANCE, VuezoneModel.getConnectTimeout(), new IHttpStreamResponseListener() {
            // Accumulates stream lines until parse() reports a complete event.
            SseEvent sse = new SseEvent();

            @Override
            public boolean onHttpStreamLine(String line) {
                // The last flag is true only for non-empty lines.
                ArloLog.d(TAG_LOG, "=======onHttpStreamLine>>>>" + line + "<<<Line finished", !TextUtils.isEmpty(line));

                boolean sseCompleted = false;
                try {
                    sseCompleted = sse.parse(line);
                } catch (Throwable ex) {
                    onHttpCallFailed(ex);
                    // A parse failure is reported through onHttpCallFailed first, and then false
                    // is returned to the stream client.
                    return  false;
                }
                if (sseProcessor != null && sseCompleted) {
                    sseProcessor.onSse(sse);
                    // Starts a fresh event after delivery, so the next event does not inherit
                    // fields from the one just handed to the processor.
                    sse = new SseEvent();
                }
                return true;
            }

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
            	ArloLog.d(TAG_LOG, "-----onHttpCallCompleted>>>>" + response.getBody() + "<<<Line finished", true);
                if (sseProcessor != null) {
                    sseProcessor.onFinished();
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errorMsg) {
            	ArloLog.d(TAG_LOG, "-----onHttpCallFailedHandler>>>>" + errorMsg + "<<<Error finished", true);
                if (sseProcessor != null) {
                    sseProcessor.onError(new Exception(errorMsg));
                }
            }

            @Override
            public void onSseStarted() {
                if (sseProcessor != null) {
                    sseProcessor.onSseStarted();
                }
            }

            @Override
            public void onSseForcedUnsubscribed() {
                if (sseProcessor != null) {
                    sseProcessor.onSseForceUnsubscribed();
                }
            }
        });

        // Each call replaces the httpSseClient field with the new client. The instance is returned
        // so the caller holds the one that is actually running.
        httpSseClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

        return httpSseClient;
    }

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
                        final String errMsg = getResourceString(R.string.http_status_code)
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
        // This overload passes an ArloContext holding no values. The setGeoLocationEnabled
        // overload passes null itself, so the full method must accept both.
        return updateGeoLocation(locationID, jsonObject, new ArloContext(), httpFinishListener);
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

    /**
     * Loads the smart devices of a geo location and passes the "data" array to onSuccess. Every
     * failure reports code 0; the HTTP status appears only inside the message text.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getGeoSmartDevicesForGeoLocation(final String geoLocationId, final OnResultProcessor httpFinishListener, ArloContext arloContext) {

        // Request and response logging happens only outside production builds, since the response
        // body is written to the log.
        if (!BuildConfigUtilsKt.isProductionBuild()) {
            ArloLog.d("GeofencingApi", "Get smartdevices for location request: " + geoLocationId, true, arloContext);
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          true, new String[]{"locations", geoLocationId, "smartdevices"});

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                try {
                    if (!BuildConfigUtilsKt.isProductionBuild()) {
                        ArloLog.d("GeofencingApi", "Get smartdevices for location response: " + geoLocationId + "/" + response.getBody(), true, arloContext);
                    }

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        String body         = response.getBody();
                        JSONObject internalObject = new JSONObject(body);
                        if (internalObject.has("data")) {
                            JSONArray objProperties = internalObject.getJSONArray("data");
                            httpFinishListener.onSuccess(objProperties);
                        } else {
                            // A success status whose body lacks "data" is reported as a failure
                            // with a null message.
                            httpFinishListener.onFailure(0, null);
                        }
                    } else {
                        String errorMessage = makeErrorMessage(null, response.getBody(), response.getResponseCode());
                        httpFinishListener.onFailure(0, errorMessage);
                    }
                } catch (Throwable ex) {
                    // Reached on unparsable JSON, and also when the listener's own onSuccess
                    // throws, so a callback exception turns into an onFailure call.
                    String errorMessage = makeErrorMessage(ex, null, response.getResponseCode());
                    httpFinishListener.onFailure(0, errorMessage);
                    ArloLog.w(TAG_LOG, "Exception generated from objProperties.put(\"activityState\", activityState.name(). Error=" + Arrays.toString(ex.getStackTrace()), ex, false, arloContext);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                httpFinishListener.onFailure(0, null);
                ArloLog.w(TAG_LOG, "Failed to load GeoSmartDevices.", e, false, arloContext);
            }
        }
        );

        // THREAD_POOL_EXECUTOR lets these requests run in parallel instead of queuing on
        // AsyncTask's serial default executor. Callbacks can therefore arrive in any order
        // relative to other requests.
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Same request and handling as getGeoSmartDevicesForGeoLocation, except that the device
     * identifier header is added.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getGeoSmartDevicesForUserLocation(final String userLocationId, final OnResultProcessor httpFinishListener, ArloContext arloContext) {

        if (!BuildConfigUtilsKt.isProductionBuild()) {
            ArloLog.d("GeofencingApi", "Get smartdevices for location request: " + userLocationId, true, arloContext);
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          true, new String[]{"locations", userLocationId, "smartdevices"});

        Map<String, String> mapHeaders = new HashMap<>(1);
        // The map is sized for the single header it holds.
        mapHeaders.put("X-USER-DEVICE-ID", DeviceIdentifierUtils.getDeviceIdentifier());
        request.setHeaders(mapHeaders);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                try {
                    if (!BuildConfigUtilsKt.isProductionBuild()) {
                        ArloLog.d("GeofencingApi", "Get smartdevices for location response: " + userLocationId + "/" + response.getBody(), true, arloContext);
                    }

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        String body         = response.getBody();
                        JSONObject internalObject = new JSONObject(body);
                        if (internalObject.has("data")) {
                            JSONArray objProperties = internalObject.getJSONArray("data");
                            httpFinishListener.onSuccess(objProperties);
                        } else {
                            httpFinishListener.onFailure(0, null);
                        }
                    } else {
                        String errorMessage = makeErrorMessage(null, response.getBody(), response.getResponseCode());
                        httpFinishListener.onFailure(0, errorMessage);
                    }
                } catch (Throwable ex) {
                    // Unlike the geo-location variant, this path does not log the exception; only
                    // the callback sees it.
                    String errorMessage = makeErrorMessage(ex, null, response.getResponseCode());
                    httpFinishListener.onFailure(0, errorMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                httpFinishListener.onFailure(0, null);
                ArloLog.w(TAG_LOG, "Failed to load GeoSmartDevices.", e, false, arloContext);
            }
        }
               );

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteGeoSmartDevice(final String id, final OnSuccessProcessor processor) {

        // The id is concatenated into one path string, not passed as a separate segment as the
        // other requests do.
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          true, new String[]{"locations/smartdevices/" + id} );

        return execute(request, new OnSuccessHttpResponseListener(processor));
    }

    /*******************************************************************************************************************************
    ** Cloud Activity zones
    *******************************************************************************************************************************/
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> migrateCloudActivityZone( final IAsyncResponseProcessor httpFinishListener,
                                                                                        final CameraInfo camera, final JSONArray zonesArr )
    {

        JSONObject  objProperties = new JSONObject();

        try {
            objProperties.put( "zones", zonesArr );
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Returns null without sending anything when the zones array cannot be placed in the
            // body, so callers must handle a null task.
            return null;
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, objProperties,
                                                                new String[]{"devices", camera.getUniqueId(), "activityzones", "migrate"} );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZones response code: " + response.getResponseCode(), true );
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        body = response.getBody();
                        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZones Response: " + body, true );

                        // The listener may be null. The request is still sent and its result is
                        // then dropped.
                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {
                    // The body is still null here unless the response was a success, so the
                    // message comes from the exception or the localized text.
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            // Shared by the exception path and the transport-failure path, so both report through
            // the same callback with the request's message id.
            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Get Cloud Activity Zones by device id
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCloudActivityZones( final OnResultProcessor<HashMap<String, ActivityZone>> httpFinishListener,
                                                                             String cameraUniqueId, final ArloContext arloContext,
                                                                             final ActivityZoneMapper activityZoneMapper ) {

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          new String[]{"devices", cameraUniqueId, "activityzones"} );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;
                HashMap<String, ActivityZone>   mapActivityZones    = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones getCloudActivityZones response code: " + response.getResponseCode(), true, arloContext );
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        body = response.getBody();
                        ArloLog.d(TAG_LOG, "Cloud Activity Zones getCloudActivityZones Response: " + body, true, arloContext );

                        JSONObject jobjBody = new JSONObject(body);
                        // With a success status but no "data" field, onSuccess receives null
                        // rather than an empty map.
                        if (jobjBody.has("data")) {

                            JSONArray jarrZones = jobjBody.getJSONArray("data");
                            mapActivityZones    = new HashMap<String, ActivityZone>();

                            for( int intIdx = 0; intIdx < jarrZones.length(); ++intIdx ) {

                                JSONObject              jobjZone    = jarrZones.getJSONObject( intIdx );
                                ActivityZone            zone        = activityZoneMapper.mapInverse( jobjZone );
                                // Zones are keyed by id, so a repeated id in the response keeps
                                // only the last zone.
                                mapActivityZones.put(zone.getId(), zone);
                            }
                        }

                        if( httpFinishListener != null ) {
                            httpFinishListener.onSuccess( mapActivityZones );
                        }
                    }
                }
                catch(Throwable ex) {
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onFailure(0, errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Delete a cloud activity zone with the given uuid
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteCloudActivityZone(final IAsyncResponseProcessor httpFinishListener,
                                                                                final CameraInfo camera, final ActivityZone zone, final ArloContext arloContext ) {
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          new String[]{"devices", camera.getUniqueId(), "activityzones", zone.getId()} );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        // The zone leaves the camera's local map only after a successful delete.
                        // On failure it stays cached.
                        camera.getPropertiesData().getMapActivityZones().remove( zone.getId() );
                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {
                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false, arloContext );
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Update a cloud activity zone of the camera
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateCloudActivityZone(final IAsyncResponseProcessor httpFinishListener,
                                                                 final CameraInfo camera, final ActivityZone zone, final ArloContext arloContext,
                                                                                final ActivityZoneMapper activityZoneMapper) {

        JSONObject  objProperties = new JSONObject();

        // If mapping throws, the PUT is still sent, with an empty JSON object as body.
        try {
            objProperties = activityZoneMapper.map(zone);
        }
        catch (Exception ex) {

            ArloLog.d(TAG_LOG, ex.getMessage(), true, arloContext);
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, objProperties,
                                                          new String[]{"devices", camera.getUniqueId(), "activityzones", zone.getId()} );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones updateCloudActivityZone response code: " + response.getResponseCode(), true, arloContext );
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        ArloLog.d(TAG_LOG, "Cloud Activity Zones updateCloudActivityZone Response: " + body, true, arloContext );

                        // The local zone map is updated only after the server accepts the change,
                        // so a failed update leaves the cached zone as it was.
                        camera.getPropertiesData().getMapActivityZones().put( zone.getId(), zone );
                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {

                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false, arloContext );
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Add a cloud activity zone to the camera
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addCloudActivityZone( final IAsyncResponseProcessor httpFinishListener,
                                                                 final CameraInfo camera, final ActivityZone zone,
                                                                                    final ArloContext arloContext, final ActivityZoneMapper activityZoneMapper ) {

        JSONObject  objProperties = new JSONObject();

        // If mapping throws, the request still goes out, with the empty JSON object as body.
        try {
            objProperties = activityZoneMapper.map(zone);
        }
        catch (Exception ex)  {
            ArloLog.d(TAG_LOG, ex.getMessage(), true, arloContext );
        }

        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone JSON payload: " + objProperties.toString(), true, arloContext);

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, objProperties,
                                                          new String[]{"devices", camera.getUniqueId(), "activityzones"} );

        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone path: devices/" + camera.getUniqueId() + "/activityzones", true, arloContext);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone response code: " + response.getResponseCode() + " response: " + response.toString(), true, arloContext );
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        JSONObject  jsonObject = new JSONObject(body);
                        // getJSONObject throws when "data" is missing. That lands in the catch,
                        // and the caller gets a failure even though the status was a success.
                        jsonObject = jsonObject.getJSONObject("data");

                        // The server-assigned zoneId replaces the zone's id before the zone is
                        // cached under it. Without zoneId the zone is not added to the camera's
                        // map, yet success is still reported.
                        if(jsonObject.has("zoneId"))    {
                            zone.setId(jsonObject.getString("zoneId"));
                            camera.getPropertiesData().getMapActivityZones().put(zone.getId(), zone);
                        }

                        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone Response: " + body, true, arloContext );

                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {
                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false, arloContext );
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /*******************************************************************************************************************************
    ** Update camera display order
    *******************************************************************************************************************************/
    public int changeCameraDisplayOrder(Context context, JSONObject internalData, final IAsyncResponseProcessor httpFinishListener) {

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                                                          internalData, new String[]{"devices", "v2", "displayOrder"} );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body         = null;
                int resultCode = 0;
                String errorMessage = null;
                try {
                    body            = response.getBody();
                    resultCode      = response.getResponseCode();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        if( httpFinishListener != null ) {
                            // errorMessage is still null here, so the success path reports no
                            // message and skips the failure call below.
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), errorMessage);
                        }
                    } else {
                        // The HTTP status is appended to the localized text, for example the text
                        // followed by "500".
                        errorMessage = getResourceString(R.string.camera_display_servererror) + resultCode;
                    }

                    if( errorMessage != null ) {
                        onHttpCallFailedHandler(errorMessage);
                    }
                }
                catch (Throwable ex) {
                    // If getBody() threw, body is still null and resultCode is 0, so the message
                    // falls back to the exception or the localized text.
                    errorMessage = body;
                    onHttpCallFailedHandler( makeErrorMessage( ex, errorMessage, resultCode ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return( request.getMsgId() );
    }

    /**
     * Math.random() is in [0, 1), so b runs from 0 to 89999999 and the result always has 8 digits.
     * For example, 0.5 gives 45000000 + 10000000 = 55000000.
     */
    private static int getCounter() {

        int min = 10000000;
        int max = 99999999;
        int b = (int) (Math.random() * (max - min + 1));
        return min + b;
    }

    private String geTransactionId() {

        return "android!" + Integer.toString(getCounter())+ "!" + System.currentTimeMillis();
    }

    /**
     * The format is "android!" plus the 8-digit counter, "!" and the current epoch milliseconds,
     * for example "android!55000000!<millis>". Two calls in the same millisecond differ only if
     * their random counters differ.
     */
    public final String generateTransactionId(ArloSmartDevice basePropertyData) {

        return "android!" + Integer.toString(getCounter()) + "!" + System.currentTimeMillis();
    }

    /*******************************************************************************************************************************
    ** Generate user friendly error message
    *******************************************************************************************************************************/
    public static String makeErrorMessage( Throwable ex, String body, int statusCode ) {

        return( extractErrorMessage( ex, body, statusCode ) );
    }

    /**
     * Never returns null. When a body is present it wins over the exception. A parsable body
     * yields data.message, or an empty message if that field is absent. An unparsable body yields
     * the localized communication-failed text. Without a body, the exception's message is used,
     * then the localized text.
     */
    public static String extractErrorMessage( Throwable ex, String body, int statusCode ) {

        String strError = null;

        if( body != null ) {
            try {

                JSONObject[]    arrJsonData = {new JSONObject(body)};

                // The empty string is set before the lookups, so a JSON body without data.message
                // gives an empty message rather than the fallback text.
                strError = "";
                if(arrJsonData[0].has("data")) {
                    arrJsonData[0] = arrJsonData[0].getJSONObject("data");

                    if(arrJsonData[0].has("message"))
                        strError = arrJsonData[0].getString("message");
                }
            }
            catch (Throwable e) {

                e.printStackTrace();

                // The exception is only logged here; the message returned comes from the resource,
                // not from the exception.
                if( ex != null && ex.getMessage() != null ) {
                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false );
                }
                strError = AppSingleton.getInstance().getResources().getString(R.string.error_communication_failed);
            }
        } else if( ex != null && ex.getMessage() != null ) {
            ArloLog.w( TAG_LOG, ex.getMessage(), ex, false );
            strError = ex.getMessage();
        } else {
            strError = AppSingleton.getInstance().getResources().getString(R.string.error_communication_failed);
        }

        return( strError );
    }

    /**
     * Reads from the application singleton's resources, not from any Context passed by a caller.
     */
    public static String getResourceString(int resId) {

        return( AppSingleton.getInstance().getResources().getString(resId) );
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /*******************************************************************************************************************************
    ** Confirm User's Email Address
    *******************************************************************************************************************************/

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> confirmUserEmail(final IAsyncResponseProcessor httpFinishListener) {
        // Forwards to the two-argument overload with null as the second argument.
        return confirmUserEmail(httpFinishListener, null);
    }

    /**
     * Asks the server to send the account confirmation email again, using the given token. Success
     * carries no payload.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> confirmUserEmail(
            final IAsyncResponseProcessor httpFinishListener, String token) {
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, token,
                new String[]{"resend", "confirm", "email"});
        VuezoneHttpClient task = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        // Anything thrown in this block is reported as a failure, including a
                        // throw from the listener's own success call. So a listener can be called
                        // twice, first with true, then with false.
                        try {
                            String errMessage = null;

                            int httpResponseCode = response.getResponseCode();
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {

                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, 0, null);
                                }
                            } else {
                                // The HTTP status is appended to a localized prefix, so a 404
                                // reply yields a message ending in "404".
                                errMessage = getResourceString(R.string.http_status_code) + httpResponseCode;
                            }

                            if (errMessage != null) {
                                onHttpCallFailedHandler(errMessage);
                            }

                        } catch (Throwable e) {
                            onHttpCallFailedHandler(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    // Single exit for every failure path, whether a bad status, a parse error or a
                    // transport error.
                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }

                });
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;
    }

    /**
     * Fetches static content by file name, which becomes the one path segment after the static
     * fragment. On success the listener gets the body's "data" array serialized back to a JSON
     * string.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getStaticContent(final String fileRequested, final IAsyncResponseProcessor httpFinishListener) {
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.static_string, null,
                new String[]{fileRequested});
        VuezoneHttpClient task = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        try {
                            String errMessage = null;
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                JSONObject res = new JSONObject(response.getBody());
                                // A missing or non-array "data" is reported here, once. errMessage
                                // stays null, so the check below does not report it again.
                                try {

                                    String data = res.getJSONArray("data").toString();
                                    httpFinishListener.onHttpFinished(true, 0, data);

                                } catch (JSONException e) {
                                    onHttpCallFailedHandler(e.getLocalizedMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                errMessage = getResourceString(R.string.http_status_code) + response.getResponseCode();
                            }

                            if (errMessage != null) {
                                onHttpCallFailedHandler(errMessage);
                            }
                        } catch (Throwable e) {
                            onHttpCallFailedHandler(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }

                });
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;

    }

    /**
     * Hands the caller's own listener straight to the client, so the caller parses the reply. The
     * "v3" segment is fixed.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDeviceSupport(final IHttpResponseListener httpFinishListener) {
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.devicesupport, null,
                new String[]{"v3"});
        VuezoneHttpClient task = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(),
                SessionDataRepo.INSTANCE,
                httpFinishListener);
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;

    }

    /**
     * Turns one smart feature on or off for one camera. The body has a single key, the enum
     * constant's name(). Renaming a constant changes the key sent to the server. A non-success
     * status reports failure with a null message.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setSmartAlerts(final CameraInfo cameraInfo, final CameraInfo.SMART_FEATURES smartFeature, final boolean value,
                                                                             final ArloContext arloContext, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject post = new JSONObject();
        try {
            post.put(smartFeature.name(), value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, post,
                new String[]{"subscription", "smart", "features", cameraInfo.getUniqueId(), "smartFeatures"});
        VuezoneHttpClient task = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                arloContext,
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        try {
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {

                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, 0, null);
                                }
                            } else {
                                onHttpCallFailedHandler(null);
                            }
                        } catch (Throwable e) {
                            onHttpCallFailedHandler(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }

                });
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;

    }

    /**
     * Sends the same single-key body as setSmartAlerts. The path holds the current user's id
     * instead of a camera id. The result reaches the processor through
     * OnSuccessHttpResponseListener.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setSmartFeature(final CameraInfo.SMART_FEATURES smartFeature, final boolean value, final OnResultProcessor<Void> processor) {
        JSONObject post = new JSONObject();
        try {
            post.put(smartFeature.name(), value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return execute(new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, post,
                new String[]{"subscription", "smart", "features", VuezoneModel.getUserID(), "smartFeatures"}),
                new OnSuccessHttpResponseListener(processor));
    }

    /**
     * Item overload, always sent in the foreground event context. The local item is updated only
     * on success and before the caller's listener runs, so the caller already sees the new
     * category and the cleared feedback flag.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> sendVAFeedback(
            final DayRecordingItem dayRecordingItem, final CameraInfo.ANALYTICS_OBJECT category, final IAsyncResponseProcessor httpFinishListener) {
        return sendVAFeedback(dayRecordingItem.getUniqueId(), dayRecordingItem.getUtcCreatedDate(), dayRecordingItem.getCreatedDate(), category,
                HttpEventContext.FOREGROUND, (success, msgId, message) -> {
                    if(success) {
                        dayRecordingItem.setSmartObject(category);  // object got updated on the server... reflect it locally
                        dayRecordingItem.setSmartFeedbackRequired(false);
                    }
                    if (httpFinishListener != null)
                        httpFinishListener.onHttpFinished(success, msgId, message);
                });

    }

    /**
     * Sends object-category feedback for one library recording, identified by uniqueId in the
     * path. Both timestamps go into the body as given.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> sendVAFeedback(final String uniqueId, final long utcCreatedDate,
                                                                             final String createdDate, final CameraInfo.ANALYTICS_OBJECT category,
                                                                             final HttpEventContext httpEventContext, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject post = new JSONObject();
        try {
            post.put("utcCreatedDate", utcCreatedDate);
            post.put("createdDate", createdDate);
            if(category != null)
                post.put("category", category.getFeedbackName());
            else
                post.put("category", "Other");  // unknown category is reported as "Other"
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, post,
                new String[]{"library", uniqueId, "feedback"});
        VuezoneHttpClient task = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        try {
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, 0, null);
                                }
                            } else {
                                onHttpCallFailedHandler(null);
                            }
                        } catch (Throwable e) {
                            onHttpCallFailedHandler(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }

                });
        task.setHttpEventContext(httpEventContext);
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;
    }

    /**
     * Uses an ArloContext built with both values null.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> donateVideo(final DayRecordingItem dayRecordingItem,
                                                                          final IAsyncResponseProcessor httpFinishListener) {
        return donateVideo(dayRecordingItem, new ArloContext(), httpFinishListener);
    }

    /**
     * Marks one library recording as donated on the server. The body carries the recording's two
     * creation timestamps.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> donateVideo(final DayRecordingItem dayRecordingItem, final ArloContext arloContext,
                                                                          final IAsyncResponseProcessor httpFinishListener) {
        JSONObject post = new JSONObject();
        try {
            post.put("utcCreatedDate", dayRecordingItem.getUtcCreatedDate());
            post.put("createdDate", dayRecordingItem.getCreatedDate());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, post,
                new String[]{"library", dayRecordingItem.getUniqueId(), "donate"});
        VuezoneHttpClient task = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                arloContext,
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        try {
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                // The local flag is set only on success and before the listener
                                // runs.
                                dayRecordingItem.setDonated(true);
                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, 0, null);
                                }
                            } else {
                                onHttpCallFailedHandler(null);
                            }
                        } catch (Throwable e) {
                            onHttpCallFailedHandler(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }

                });
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;
    }

    /**
     * Lists all sounds in the cloud library. Unlike most calls here, success reports the request's
     * msgId, and the payload is the "data" object as a JSON string. Every failure is also logged
     * as a warning.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCloudLibrarySounds(final IAsyncResponseProcessor httpFinishListener) {

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                new String[]{"music", "all"});
        VuezoneHttpClient task = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {

                        try {
                            String jsonStringResponse = response.getBody();
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                JSONObject res = new JSONObject(jsonStringResponse);
                                if (httpFinishListener != null && res.has("data")) {
                                    httpFinishListener.onHttpFinished(true, request.getMsgId(), res.getJSONObject("data").toString());
                                }
                            } else {
                                onHttpCallFailedHandler(null);
                            }
                        } catch (Throwable e) {
                            onHttpCallFailedHandler(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        ArloLog.w(TAG_LOG, "Failed fetch Cloud Library sounds: " + errMessage);
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }

                });
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;
    }

    /**
     * Asks for an upload location for one sound file named in the path. Success passes the parsed
     * "data" object to onSuccess. Every failure goes to onFailure with code 0. On a non-success
     * status the message is the raw response body.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSoundUploadUrl(String fileName, final OnResultProcessor httpFinishListener) {
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                new String[]{"music", "upload", fileName});
        VuezoneHttpClient task = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {

                        try {
                            String res = response.getBody();

                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                JSONObject jsonObject = new JSONObject(res);
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (httpFinishListener != null) {
                                    httpFinishListener.onSuccess(data);
                                }
                            } else {
                                onHttpCallFailedHandler(res);
                            }
                        } catch (Throwable e) {
                            String errorMessage = e.getLocalizedMessage();
                            e.printStackTrace();
                            onHttpCallFailedHandler(errorMessage);
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {
                        onHttpCallFailedHandler(thr.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onFailure(0, errMessage);
                        }
                    }

                });
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> after = task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return after;
    }

    /**
     * PUTs the file's raw bytes to the given URL. The connection is opened directly, not through
     * VuezoneHttpClient. Only status 200 counts as success, so any other 2xx reply is reported as
     * failure. If the path is not a regular file, no request is made and the listener gets false
     * with a null body.
     */
    public AsyncTask uploadFile(final String url,
                                final File file,
                                final IAsyncResponseProcessor responseProcessor) {


        return new AsyncTask<Void, Void, Boolean>() {
            // Holds the server's reply text, or its error text. It stays null when no response was
            // read.
            private String body = null;
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean success = false;

                if (file.isFile()) {
                    // Stays -1 if anything throws before a status is read, which makes the result
                    // false.
                    int serverResponseCode = -1;
                    FileInputStream fileInputStream = null;
                    HttpsURLConnection connection = null;
                    DataOutputStream dataOutputStream = null;
                    BufferedReader reader = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        URL webUrl = new URL(url);
                        // The cast requires an https URL. A plain http URL throws
                        // ClassCastException, which the generic catch below turns into a failed
                        // upload.
                        connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(webUrl.openConnection());
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("PUT");
                        connection.setRequestProperty("Content-Type", "");

                        dataOutputStream = new DataOutputStream(connection.getOutputStream());
                        // create a buffer of maximum size
                        int maxBufferSize = 1048576;
                        // The buffer matches the bytes still available, capped at 1 MiB (1048576).
                        // A 2621440-byte file is read as 1048576, 1048576 and 524288. An empty
                        // file gives a zero-length buffer, and a zero-length read returns 0.
                        int bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                        byte[] buffer = new byte[bufferSize];

                        // read file and write it to the connection
                        int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                        // The loop stops when a read returns 0, because available() reported
                        // nothing left, or when it returns -1 at end of file.
                        while (bytesRead > 0) {
                            dataOutputStream.write(buffer, 0, bufferSize);
                            bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                        }
                        // Reading the status waits for the server's reply to the uploaded body.
                        serverResponseCode = connection.getResponseCode();
                        String serverResponseMessage = connection.getResponseMessage();
                        ArloLog.d(TAG_LOG,"Upload file response: " + serverResponseMessage + "/" + serverResponseCode,true);
                        reader = null;
                        //response code of 200 indicates the server status OK
                        if(serverResponseCode == 200){
                            // Status 200 is read from the normal stream. Any other status is read
                            // from the error stream, so the server's failure text still reaches
                            // the listener.
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        } else{
                            reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                        }
                        //close the streams
                        fileInputStream.close();
                        dataOutputStream.flush();
                        dataOutputStream.close();

                        String line = "";
                        StringBuilder builder = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        body = builder.toString();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        ArloLog.e(TAG_LOG, "error: " + e.getMessage(), e,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ArloLog.e("Upload file to server Exception", "Exception : " + e.getMessage(), e,true);
                    } finally {
                        closeQuietly(reader);
                        closeQuietly(dataOutputStream);
                        closeQuietly(fileInputStream);
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    if(serverResponseCode == 200){
                        success = true;
                    }
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if(responseProcessor != null) {
                    responseProcessor.onHttpFinished(success, 0, body);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests security certificates for the given devices. Each id that resolves to a BaseStation
     * is flagged as loading first, and the flag is cleared on every outcome. Ids with no
     * BaseStation are still sent. An empty set still posts, with an empty uniqueIds array.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDeviceCertificates(final Set<String> uniqueIds,
                                                                                   final IAsyncResponseProcessor httpFinishListener){

        for (String uniqueId : uniqueIds) {
            BaseStation base = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId,BaseStation.class);
            if(base != null){

                base.setLoadingCertificates(true);
            }
        }


        // add param
        final String[] bodyPath = new String[]{"devices", "v2", "security", "cert", "create"};

        // The body carries this phone's identifier, its public key in PEM form, and the requested
        // ids in the set's iteration order.
        JSONObject jsonRoot = new JSONObject();

        try {
            jsonRoot.put("uuid", DeviceIdentifierUtils.getDeviceIdentifier());
            jsonRoot.put("publicKey",SecurityUtils.getInstance().getPublicKeyPEM());
            JSONArray jsonUniqueIdsArray = new JSONArray();
            for (String uniqueId : uniqueIds) {
                jsonUniqueIdsArray.put(uniqueId);
            }
            jsonRoot.put("uniqueIds",jsonUniqueIdsArray);
            ArloLog.d("SecurityUtils","Requesting certs: " + jsonRoot.toString(2),true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonRoot, bodyPath);
        VuezoneHttpClient task = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                                    SessionDataRepo.INSTANCE, new IHttpResponseListener() {

                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {

                        try {
                            String jsonStringResponse = response.getBody();

                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                JSONObject res = new JSONObject(jsonStringResponse);
                                JSONObject data = res.getJSONObject("data");
                                // The certificates are parsed and stored before the success call,
                                // so the listener can use them at once. A parse error here becomes
                                // a failure callback.
                                SecurityUtils.getInstance().parseCertificates(data);
                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, 0, null);
                                }
                            } else {
                                onHttpCallFailedHandler(jsonStringResponse);
                            }

                        } catch (Throwable e) {
                            String errorMessage = e.getLocalizedMessage();
                            e.printStackTrace();
                            onHttpCallFailedHandler(errorMessage);
                        }

                        // On this path the listener has already run while the loading flags were
                        // still set. On the transport-failure path below, the flags are cleared
                        // before the listener is told.
                        for (String uniqueId : uniqueIds) {
                            BaseStation base = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, BaseStation.class);
                            if (base != null) {
                                base.setLoadingCertificates(false);
                            }
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable thr) {

                        for (String uniqueId : uniqueIds) {
                            BaseStation base = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, BaseStation.class);
                            if (base != null) {
                                base.setLoadingCertificates(false);
                            }
                        }
                        onHttpCallFailedHandler(thr.getMessage());

                    }

                    public void onHttpCallFailedHandler(String errMessage) {

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                        ArloLog.d(TAG_LOG,"SecurityUtils: Create cert failed: " + errMessage,true);
                    }
                }
        );

        return task.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * API call for getting data plan statistic information.
     * <p>
     * Notification handled through IAsyncResponseProcessor
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloMobileStatistics(String uniqueId, final IAsyncResponseProcessor httpFinishListener) {
        // The uniqueId goes straight into the path, as in
        // users/devices/{uniqueId}/data/statistics.
        String[] uri = {"devices", uniqueId, "data", "statistics"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, false, null, uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    final String responseBodyStr = response.getBody();
                    // The full response body is logged only in dev builds.
                    if (BuildConfigUtilsKt.isDevBuild()) {
                        ArloLog.d(TAG_LOG, "MVNO stats: " + responseBodyStr, true);
                    }
                    // On a non-success status the raw response body is passed on as the error
                    // message. Most other calls here pass null instead.
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        JSONObject jsonData = new JSONObject(responseBodyStr)
                                .getJSONObject("data");
                        ArloMobileStatistics statistics = new ArloMobileStatistics(jsonData);
                        // The statistics are attached to the device named by the uniqueId inside
                        // the response, not the one in the request. If no such device is known,
                        // the statistics are dropped but success is still reported.
                        CameraInfo cameraInfo = DeviceUtils.getInstance().getDeviceByUniqueId(statistics.getUniqueId(), CameraInfo.class);
                        if (cameraInfo != null) {
                            cameraInfo.setArloMobileStatistics(statistics);
                        }

                        // This listener call sits inside the try, so anything it throws is caught
                        // below and reported again as a failure.
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        onHttpCallFailedHandler(response.getBody());
                    }
                } catch (Throwable e) {
                    String errMessage = e.getLocalizedMessage();
                    e.printStackTrace();
                    onHttpCallFailedHandler(errMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }

        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * API call for setting temperature in camera's
     * <p>
     * Request URI Partial: users/devices/{uniqueId}/tempUnit
     * <p>
     * Notification handled through IAsyncResponseProcessor
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setTempUnit(final boolean isCelsius, final CameraInfo cameraInfo, final IAsyncResponseProcessor httpFinishListener) {
        // The server expects the unit as the single letter "C" or "F".
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("tempUnit", isCelsius ? "C" : "F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cameraInfo is dereferenced here, so it must not be null when this method is called.
        String[] uri = {"devices", cameraInfo.getUniqueId(), "tempUnit"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonData, uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // The local unit is changed only after the server accepts it, so a failed
                        // request leaves the camera's setting as it was.
                        cameraInfo.setCelsius(isCelsius);
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        // A non-success status reports failure with a null message. Only thrown
                        // errors carry text.
                        onHttpCallFailedHandler(null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(e.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                ArloLog.w(TAG_LOG, "Failed to set tempUnit for camera: " + (cameraInfo != null ? cameraInfo.getDeviceId() : null) + ": " + errMessage);
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }

        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Cloud call to reenable a device which is not validated from the backend side, using a macId
     * <p>
     * Request URI Partial: users/devices/{deviceId}/apvalidation
     * <p>
     * Notification handled through IAsyncResponseProcessor
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> reenableDeviceWithMacId(final BaseStation baseStation, final String macId, final IAsyncResponseProcessor httpFinishListener) {
        JSONObject jsonData = new JSONObject();

        try {
            // The MAC id is sent as "apIdentifier" to users/devices/{deviceId}/apvalidation.
            jsonData.put("apIdentifier", macId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] uri = {"devices", baseStation.getDeviceId(), "apvalidation"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonData, uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        // The restriction is cleared before discovery restarts, so discovery runs
                        // on an unrestricted base station.
                        baseStation.setRestricted(false);
                        baseStation.startDiscovery();
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        onHttpCallFailedHandler(null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(e.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                ArloLog.w(TAG_LOG, "Failed to validate MAC ID for: " + baseStation.getDeviceId() + ": " + errMessage);
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }

        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * API call for adding (POST) or updating (PUT) an emergency location
     * <p>
     * Request URI Partial: users/emergency/locations[/{locationId}]
     * <p>
     * Notification handled through IAsyncResponseProcessor
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> setEmergencyLocation(final EmergencyLocation location, final IAsyncResponseProcessor httpFinishListener) {
        // A location without an id is new and is POSTed to the collection. One with an id is PUT
        // to its own path. The flag is captured here because parseJSONObject below can set the id.
        final boolean isAdd = location.getId() == null;
        String[] uri = isAdd ?
                new String[]{"emergency", "locations"} :
                new String[]{"emergency", "locations", location.getId()};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(isAdd ? VuezoneHttpRequest.REQUEST.POST : VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, location.getJSONObject(), uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        JSONObject jsonData = new JSONObject(response.getBody()).getJSONObject("data");
                        DatabaseModelController dbController = new DatabaseModelController();
                        // For an update, the old entry is removed from both the database and
                        // storage under its current id before the response is parsed. If the
                        // server returns a different id, no stale copy remains.
                        if (!isAdd) {
                            dbController.removeEmergencyLocation(location.getId());
                            E911LocationStorage.getInstance().removeEmergencyLocation(location.getId());
                        }
                        location.parseJSONObject(jsonData);
                        // The database row is written before the id check. A response without an
                        // id still leaves a saved row, but storage is not updated and failure is
                        // reported.
                        dbController.saveEmergencyLocation(location.getJSONObject());
                        if (location.getId() != null) {
                            E911LocationStorage.getInstance().setEmergencyLocation(location);
                            if (httpFinishListener != null) {
                                httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                            }
                        } else {
                            onHttpCallFailedHandler(null);
                        }
                    } else {
                        onHttpCallFailedHandler(null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(e.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * API call for loading the user's emergency locations into storage and the database
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getE911Locations(final IAsyncResponseProcessor httpFinishListener) {
        String[] uri = {"emergency", "locations"};
        // The loading flag is set before the request starts. Both the success path and
        // onHttpCallFailedHandler clear it, so every exit path must go through one of them.
        E911LocationStorage.getInstance().setLoading(true);
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        JSONArray jsonData = new JSONObject(response.getBody()).getJSONArray("data");
                        // Storage is filled first, then the database. Loading is cleared only
                        // after both succeed. A throw in either goes to the failure handler, which
                        // clears it.
                        E911LocationStorage.getInstance().parseJsonArrayLocations(jsonData);
                        new DatabaseModelController().saveEmergencyLocations(jsonData);
                        E911LocationStorage.getInstance().setLoading(false);
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        onHttpCallFailedHandler(null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(e.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                ArloLog.w(TAG_LOG, "Failed to get emergency locations: " + errMessage);
                E911LocationStorage.getInstance().setLoading(false);
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Fetches call details for callData's emergency id and fills callData in place from the
     * response's "data" object.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getE911CallData(final E911CallData callData, final IAsyncResponseProcessor httpFinishListener) {
        String[] uri = {"emergency", callData.getEmergencyId(), "call"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                try {
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        JSONObject jsonData = new JSONObject(response.getBody()).getJSONObject("data");
                        callData.parseJSONObject(jsonData);

                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    } else {
                        onHttpCallFailedHandler(null);
                    }
                } catch (Throwable e) {
                    onHttpCallFailedHandler(e.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }


            public void onHttpCallFailedHandler(String errMessage) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * The ICCID is placed in the path simCardManagement/v1/simStatus/{iccid}. The HTTP status is
     * not checked: any body that parses and has data.status counts as a result.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getATnTSimStatus(final String iccid, final ATnTSimStatusRequestCallback callback) {
        String[] uri = {"simCardManagement", "v1", "simStatus", iccid};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.empty, null, false, uri);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(),
                VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String resBody = null;

                try {
                    resBody = response.getBody();
                    JSONObject json = new JSONObject(resBody);
                    JSONObject dataJson = json.getJSONObject("data");
                    String status = dataJson.getString("status");

                    // With a null callback, a parsed status is discarded silently.
                    if(callback != null) {
                        // Mapping: "A" is AVAILABLE, "U" is IN_USE, a single space is INVALID, and
                        // any other value, including an empty string, is UNAVAILABLE.
                        switch (status) {
                            case "A":
                                callback.onATnTSimStatusReceived(ATnTSimStatus.AVAILABLE);
                                break;
                            case "U":
                                callback.onATnTSimStatusReceived(ATnTSimStatus.IN_USE);
                                break;
                            case " ":
                                callback.onATnTSimStatusReceived(ATnTSimStatus.INVALID);
                                break;
                            default:
                                callback.onATnTSimStatusReceived(ATnTSimStatus.UNAVAILABLE);
                                break;
                        }
                    }
                }
                catch (Throwable e) {
                    // resBody stays null when getBody itself threw, so the message is built
                    // without a body in that case.
                    String errMessage = makeErrorMessage(e, resBody, 0);
                    onHttpCallFailedHandler(errMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                if (callback != null) {
                    callback.onATnTSimStatusRequestFailed(errMessage);
                }
            }
        });

        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Fetches the SIM activation link from the static_string fragment. As with the SIM status
     * call, the HTTP status is not checked.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getATnTActivationUrl(final IAsyncResponseProcessor processor) {
        String[] uri = {"activateSIM"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.static_string, null, false, uri);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(),
                VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String resBody = null;

                try {
                    resBody = response.getBody();
                    JSONObject json = new JSONObject(resBody);
                    JSONObject dataJson = json.getJSONObject("data");
                    String activateUri = dataJson.getString("activateURI");

                    if(processor != null) {
                        // Message id 0 is always used here, not the request's id. On success the
                        // third argument carries the activation URI rather than an error message.
                        processor.onHttpFinished(true, 0, activateUri);
                    }
                }
                catch (Throwable e) {
                    String errMessage = makeErrorMessage(e, resBody, 0);
                    onHttpCallFailedHandler(errMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                if (processor != null) {
                    processor.onHttpFinished(false, 0, errMessage);
                }
            }
        });

        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> manageCameraSmart(final CameraInfo camera, boolean isEnabled, final IAsyncResponseProcessor httpFinishListener) {
        String[] uri = {"subscription", "smart", "features", camera.getUniqueId()};

        JSONObject jsonData = new JSONObject();
        try {
            // The flag is sent as a JSON boolean under "arloSmartEnabled" for the camera named in
            // the path.
            jsonData.put("arloSmartEnabled", isEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonData, uri);

        VuezoneHttpClient httpClient = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(),
                VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE,
                new IHttpResponseListener() {
                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        String respBody = null;
                        try {
                            respBody = response.getBody();
                            // The body is read before the status check only so that it is
                            // available to makeErrorMessage if something throws.
                            if(IHttpResponse.HttpUtils.isSuccess(response)) {
                                if (httpFinishListener != null) {
                                    httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                                }
                            } else {
                                onHttpCallFailedHandler(null);
                            }
                        } catch (Throwable e) {
                            String errMessage = makeErrorMessage(e, respBody, 0);
                            onHttpCallFailedHandler(errMessage);
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable ex) {
                        onHttpCallFailedHandler(ex.getMessage());
                    }

                    public void onHttpCallFailedHandler(String errMessage) {
                        if (httpFinishListener != null) {
                            httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                        }
                    }
                });

        return httpClient.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    @Deprecated
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getOffers(final OnOffersRequestFinishedListener listener) {
        // Once plans are cached, the listener is called synchronously on the caller's thread and
        // null is returned instead of a task. Callers must handle a null return.
        if (VuezoneModel.getAvailablePlans() != null) {
            // The listener gets a copy, so changes it makes do not alter the cached plans.
            listener.onOffersRequestFinished(new ArrayList<>(VuezoneModel.getAvailablePlans()));
            return null;
        }
        String[] uri = {"payment", "offers", "v4"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, true, uri);
        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                String resBody = null;

                try {
                    resBody = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        List<OfferPlanModel> availablePlans = new ArrayList<>();
                        JSONObject jsonRes = new JSONObject(resBody);
                        JSONArray jsonArray = jsonRes.getJSONArray("data");

                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject planJson = jsonArray.getJSONObject(i);
                                // A plan that fails to parse is logged and skipped, so the result
                                // can be shorter than the server's array. It can also be empty.
                                try {
                                    availablePlans.add(new OfferPlanModel(planJson));
                                } catch (JSONException e) {
                                    ArloLog.e("HttpApi", "getOffers: error during plan parse: " + planJson, e, true);
                                }
                            }
                        }

                        // The cache gets its own copy, separate from the list handed to the
                        // listener. Even an empty list is cached, and later calls then return it
                        // without a request.
                        VuezoneModel.setAvailablePlans(new ArrayList<>(availablePlans));
                        listener.onOffersRequestFinished(availablePlans);
                    } else {
                        onHttpCallFailedHandler(null);
                    }
                } catch (Throwable e) {
                    String errMessage = makeErrorMessage(e, resBody, 0);
                    onHttpCallFailedHandler(errMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable ex) {
                onHttpCallFailedHandler(ex.getMessage());
            }

            public void onHttpCallFailedHandler(String errMessage) {
                // A non-success status reaches here with a null message. Thrown errors arrive with
                // text built by makeErrorMessage.
                listener.onOffersRequestFailed(errMessage);
            }

        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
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
                    return;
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
                        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> httpTask = client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                        // The HTTP task is created inside the lookup callback, so it is stored in
                        // a one-slot array that the returned Cancellable reads later. A cancel
                        // issued before this line runs only cancels the device lookup.
                        httpCall[0] = new CancellableAsyncTask(httpTask);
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

    /**
     * POSTs to users/{userId}/locations/{locationId}/group. The last segment is the singular
     * "group", unlike the update, delete and order calls, which use "groups". The response is
     * delivered as a JSONObject.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createUserLocationGroup(final String locationId,
                                                                                      final String groupName,
                                                                                      final OnResultProcessor<JSONObject> processor) {
        // The user ID is read from VuezoneModel when the call is made, so it must already be set.
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "group"};

        final JSONObject jsonBody = new JSONObject();
        // put with a literal key and a String value does not throw, so this catch only satisfies
        // the checked exception.
        try {
            jsonBody.put("groupName", groupName);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnObjectHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * PUTs the new name to .../groups/{groupId}. OnSuccessHttpResponseListener reports success or
     * failure only, with no result body.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateUserLocationGroup(final String locationId,
                                                                                      final String groupId,
                                                                                      final String groupName,
                                                                                      final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId};

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("groupName", groupName);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteUserLocationGroup(final String locationId,
                                                                                      final String groupId,
                                                                                      final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId};

        // DELETE carries a null body; the target is given only by the path.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * Sends {"groups": {groupId: position}}. For example, {g1=0, g2=1} becomes
     * {"groups":{"g1":0,"g2":1}}. An empty map sends {"groups":{}}. A null Integer value makes
     * org.json drop that key rather than send null.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> changeUserLocationGroupOrder(final String locationId,
                                                                                           final Map<String, Integer> order,
                                                                                           final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", "displayOrder"};

        final JSONObject jsonBody = new JSONObject();
        try {
            final JSONObject ordersBody = new JSONObject();
            for (final String key : order.keySet()) {
                ordersBody.put(key, order.get(key));
            }
            jsonBody.put("groups", ordersBody);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * The body is a JSON array of device unique IDs, in list order and with duplicates kept. An
     * empty list sends [] and a null list throws before any request is built.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addDeviceToUserLocationGroup(final String locationId,
                                                                                           final String groupId,
                                                                                           final List<String> deviceUniqueIds,
                                                                                           final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId};

        final JSONArray jsonBody = new JSONArray();
        for (final String deviceUniqueId : deviceUniqueIds) {
            jsonBody.put(deviceUniqueId);
        }
        // Unlike the other calls, this constructor call takes the token before the body, and the
        // body is a JSONArray.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, VuezoneModel.getTokenFromStaticStorage(), jsonBody, fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnObjectHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * Same shape as the group order call, but keyed under "devices" and scoped to one group's
     * path.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> changeDeviceOrderInUserLocationGroup(final String locationId,
                                                                                                   final String groupId,
                                                                                                   final Map<String, Integer> order,
                                                                                                   final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId, "devices", "displayOrder"};

        final JSONObject jsonBody = new JSONObject();
        try {
            final JSONObject ordersBody = new JSONObject();
            for (final String key : order.keySet()) {
                ordersBody.put(key, order.get(key));
            }
            jsonBody.put("devices", ordersBody);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * The path starts with the payment ID, not the user ID, and ends in verifyMove/v1. The single
     * device is wrapped in a one-element gatewayDeviceIds array. This goes through the private
     * execute on the thread pool rather than the locations client.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> moveDeviceToAnotherLocation(final String uniqueId,
                                                                                           final String fromLocationId,
                                                                                           final String toLocationId,
                                                                                           final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{VuezoneModel.getPaymentID(), "verifyMove", "v1"};
        final JSONObject jsonBody = new JSONObject();
        final JSONArray gatewayDeviceIds = new JSONArray();
        try {
            gatewayDeviceIds.put(uniqueId);
            jsonBody.put("fromLocationId", fromLocationId);
            jsonBody.put("toLocationId", toLocationId);
            jsonBody.put("gatewayDeviceIds", gatewayDeviceIds);
        } catch (final JSONException e) { }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Built on the empty fragment, so the path is just sku/config. The hub is passed as the hubid
     * query parameter, and every request here carries the stateless header.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getPairedSecurityDevices(String gatewayId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"sku", "config"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.empty, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        Map<String, String> headers = new HashMap<>();
        headers.put("stateless", "true");
        request.setHeaders(headers);
        request.addParameter("hubid", gatewayId);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * The paired device's ID goes into the path, and the hub goes into the hubid query parameter,
     * as in the lookup above.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> unpairSecurityDevice(PairedDevice pairedDevice, String hubId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"sku", "remove", pairedDevice.getDeviceId()};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.empty, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        Map<String, String> headers = new HashMap<>();
        headers.put("stateless", "true");
        request.setHeaders(headers);
        request.addParameter("hubid", hubId);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Adapts an IAsyncResponseProcessor to the listener API. The status code is always reported as
     * 0 and the response body is discarded, because onSuccess returns null. A null processor is
     * accepted and simply gets no callback.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(final VuezoneHttpRequest request, final IAsyncResponseProcessor processor) {
        OnResultProcessor onResultProcessor = new OnResultProcessor<Void>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (processor != null) {
                    processor.onHttpFinished(false, 0, errorMessage);
                }
            }
            @Override
            public void onSuccess(Void result) {
                if (processor != null) {
                    processor.onHttpFinished(true, 0, null);
                }
            }
        };

        return execute(request, new SimpleHttpResponseListener<Void>(onResultProcessor) {
            @Override
            protected Void onSuccess(IHttpResponse response) {
                return null;
            }
        });
    }

    /**
     * The same getConnectTimeout value is passed for both timeout arguments. Running on
     * THREAD_POOL_EXECUTOR lets these requests run in parallel with each other.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(final VuezoneHttpRequest request, final IHttpResponseListener processor, final ArloContext arloContext) {
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE, processor);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(final VuezoneHttpRequest request, final IHttpResponseListener processor) {
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, processor);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Wraps a PIN operation in a to/from/transId/action/resource/properties envelope addressed to
     * the hub. uniqueId becomes transId. This constructor call passes no token. If device is null,
     * the throw happens at the first put. The trace is printed and the request is still sent with
     * an empty body.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> sendPinRequest(SecurityHub device, String uniqueId, String action, String resource, JSONObject properties, final OnResultProcessor<JSONObject> processor) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("to", device.getDeviceId());
            parameters.put("from", VuezoneModel.getUserID());
            parameters.put("transId", uniqueId);
            parameters.put("action", action);
            parameters.put("resource", resource);
            parameters.put("properties", properties);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        final String[] fragments = new String[]{"devices", "manage", "pins"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, parameters, fragments);
        return provideLocationsHttpClient(new OnObjectHttpResponseListener(processor)).execute(request);
    }

    /**
     * Reads all PINs; only the public key goes in properties.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSecurityPins(SecurityHub device, String uniqueId, String publicKey, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "get", "pins", properties, processor);
    }

    /**
     * The PIN is converted by SecurityPinAdapter and sent with action "add" on the "pins"
     * collection.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createSecurityPin(SecurityHub device, String uniqueId, String publicKey, SecurityPin securityPin, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
            properties.put("pin", new SecurityPinAdapter().convert(securityPin));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "add", "pins", properties, processor);
    }

    /**
     * The resource is pins/{id}. securityPin.getId() is called outside the try, so a null
     * securityPin throws to the caller.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateSecurityPin(SecurityHub device, String uniqueId, String publicKey, SecurityPin securityPin, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
            properties.put("pin", new SecurityPinAdapter().convert(securityPin));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "set", "pins/" + securityPin.getId(), properties, processor);
    }

    /**
     * Deletes by pinId. The body carries only the public key.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteSecurityPin(SecurityHub device, String uniqueId, String publicKey, String pinId, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "delete", "pins/" + pinId, properties, processor);
    }

    /**
     * Emergency contact calls use the singular user fragment, not users.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createEmergencyContact(final JSONObject parameters, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"emergency", "location", "contact"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.user, parameters, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateEmergencyContact(final JSONObject parameters, final String contactId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"emergency", "location", "contact", contactId};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.user, parameters, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Unlike create and update, the delete path includes the location ID before the contact ID.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteEmergencyContact(final String locationId, final String contactId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"emergency", "location", locationId, "contact", contactId};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.user, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * The path comes entirely from the custom URL, so fragments are empty. The caller is
     * identified by the X-Forwarded-User header. A null timeZone throws a NullPointerException,
     * which the JSONException catch does not handle.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createDefaultAutomations(final String locationId, final NetgearTimeZone timeZone, final OnResultProcessor<Void> processor) {
        final JSONObject body = new JSONObject();
        try {
            body.put("locationId", locationId);
            final JSONObject jsonTimeZone = new JSONObject();
            jsonTimeZone.put("id", timeZone.getId());
            jsonTimeZone.put("location", timeZone.getLocation());
            jsonTimeZone.put("ui", timeZone.getUi());
            body.put("timeZone", jsonTimeZone);
        } catch (final JSONException e) {
            ArloLog.w(TAG_LOG, "failed to create body", e);
        }
        // setHeaders is given a fresh map holding only X-Forwarded-User.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, VuezoneModel.getTokenFromStaticStorage(), new String[0]);
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-Forwarded-User", VuezoneModel.getUserID());
        request.setHeaders(headers);
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnSuccessHttpResponseListener(processor));
        client.setCustomUrl("https://automation-dev.example/automation/v3/internal/default");
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Sends the location, device ID and model ID to the same host as createDefaultAutomations. A
     * null device throws out of the method.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addDeviceToAutomations(final String locationId, final ArloSmartDevice device, final OnResultProcessor<Void> processor) {
        final JSONObject body = new JSONObject();
        try {
            body.put("locationId", locationId);
            body.put("deviceId", device.getDeviceId());
            body.put("modelId", device.getModelId());
        } catch (final JSONException e) {
            ArloLog.w(TAG_LOG, "failed to create body", e);
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, VuezoneModel.getTokenFromStaticStorage(), new String[0]);
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-Forwarded-User", VuezoneModel.getUserID());
        request.setHeaders(headers);
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnSuccessHttpResponseListener(processor));
        client.setCustomUrl("https://automation-dev.example/automation/v3/internal/addDevice");
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * String.replace swaps every "/hmsweb" in the base URL. For example, .../hmsweb becomes
     * .../hmsalexaapi. A base URL without "/hmsweb" is used unchanged.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAlexaUrls(final String state, final OnResultProcessor<JSONObject> processor){
        final String app = "/hmsweb";
        final String alexaApi = "/hmsalexaapi";
        final String vzUrl = AppSingleton.getInstance().getVuezoneUrl().replace(app, alexaApi);
        final String path = "v3/app/config";
        // Splitting "v3/app/config" on "/" gives the fragments ["v3", "app", "config"].
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.empty, null, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("state", state);
        // state is sent as the only query parameter.
        request.setParameters(parameters);
        return new VuezoneHttpClient(vzUrl, VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnObjectHttpResponseListener(processor)).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Uses the same base URL rewrite as the call above. The authorization code is POSTed in the
     * JSON body to v3/account/linking.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> linkAlexaAccount(final String amazonAuthCode, final OnResultProcessor<JSONObject> processor){
        final String app = "/hmsweb";
        final String alexaApi = "/hmsalexaapi";
        final String vzUrl = AppSingleton.getInstance().getVuezoneUrl().replace(app, alexaApi);
        final String path = "v3/account/linking";
        final JSONObject body = new JSONObject();
        try {
            body.put("amazonAuthCode", amazonAuthCode);
        } catch (final JSONException e) {
            ArloLog.w(TAG_LOG, "failed to create body", e);
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));
        return new VuezoneHttpClient(vzUrl, VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnObjectHttpResponseListener(processor)).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Sends the properties unchanged to the doorbell through its parent. Success reports
     * onHttpFinished(true) and then hands the device's reply to parseJsonResponseObject; a failure
     * reports onHttpFinished(false) with message id 0, like the other device calls here.
     */
    public void setDoorbell(final JSONObject properties, final DoorbellModule doorbell, final IAsyncSSEResponseProcessor httpFinishListener) {
        DeviceFirmwareApiUtils.getFirmwareApi(doorbell).setDoorbell(properties, createSSEResponseCallback(httpFinishListener));
    }

    /**
     * Stores the doorbell's chime group on the base station; replies reach the processor as in
     * setDoorbell.
     */
    public void setDoorbellChimeGroup(final BaseStation baseStation, final DoorbellChimesGroup group, final IAsyncSSEResponseProcessor httpFinishListener) {
        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).setDoorbellChimeGroup(group, createSSEResponseCallback(httpFinishListener));
    }

    private DeviceMessageCallback createSSEResponseCallback(final IAsyncSSEResponseProcessor httpFinishListener) {
        return new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(true, 0, null);
                    httpFinishListener.parseJsonResponseObject(response);
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, 0, error.getMessage());
                }
            }
        };
    }
}
