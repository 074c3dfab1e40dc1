package com.lansalor.commonaccount.Controller;

import android.os.AsyncTask;

import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.app.communication.VuezoneHttpClient;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;

import org.json.JSONObject;

/**
 * Sends the account SDK's requests to the account back end (the base URL given to
 * CommonAccountManager.initialize) through the app's HTTP client. Answers come in the back end's
 * envelope: {"success": true|false, "data": ...}.
 */
public class RestController {

    /**
     * success: the back end answered with success true. error: it answered with success false (the
     * message is the back end's). failure: the request did not complete.
     */
    public interface MethodsCallback<T> {

        void success(T response);

        void failure(Throwable throwable);

        void error(String errorMessage);
    }

    /**
     * Turns the body of a successful answer into the callback's type.
     */
    public interface BodyParser<T> {
        T parse(JSONObject body) throws Exception;
    }

    private final String baseUrl;

    public RestController(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Runs one request. The token, when not null, goes in the Authorization header; with a null
     * token the request carries none.
     */
    public <T> AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(VuezoneHttpRequest.REQUEST method,
                                                                          VuezoneHttpRequest.FRAGMENT fragment,
                                                                          JSONObject body,
                                                                          String token,
                                                                          final BodyParser<T> parser,
                                                                          final MethodsCallback<T> callback,
                                                                          String... path) {
        final VuezoneHttpRequest request;
        if (token != null) {
            request = new VuezoneHttpRequest(method, fragment, body, token, path);
        } else {
            request = new VuezoneHttpRequest(method, fragment, body, false, null, path);
        }
        VuezoneHttpClient client = new VuezoneHttpClient(baseUrl,
                VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(),
                SessionDataRepo.INSTANCE, new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse response) {
                if (callback == null) {
                    return;
                }
                String responseBody = response != null ? response.getBody() : null;
                if (responseBody == null || responseBody.trim().isEmpty()) {
                    callback.failure(new IllegalStateException("Empty response from the account server"));
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(responseBody);
                } catch (Exception e) {
                    callback.failure(e);
                    return;
                }
                if (!json.optBoolean("success", false)) {
                    callback.error(errorMessageOf(json));
                    return;
                }
                T result;
                try {
                    result = parser.parse(json);
                } catch (Exception e) {
                    callback.failure(e);
                    return;
                }
                callback.success(result);
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                if (callback != null) {
                    callback.failure(throwable);
                }
            }
        });
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * The back end puts {"error": code, "message": text} in data when success is false.
     */
    static String errorMessageOf(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            String message = data.optString("message", null);
            if (message != null) {
                return message;
            }
            return data.optString("error", "");
        }
        return json.optString("data", "");
    }
}
