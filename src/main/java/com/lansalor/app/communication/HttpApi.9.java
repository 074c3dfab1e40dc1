package com.lansalor.app.communication;
import android.os.AsyncTask;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the app's REST calls. Each method returns its started AsyncTask and reports through the
 * given listener. Most report msgId 0 on success and the request's own msgId on failure, and a
 * null listener is skipped on failure.
 */
public class HttpApi {

    private static final String TAG_LOG;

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
                                errMessage = getResourceString(2132025299) + httpResponseCode;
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
                                errMessage = getResourceString(2132025299) + response.getResponseCode();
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
        return donateVideo(dayRecordingItem, new ArloContext(null,null), httpFinishListener);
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
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        URL webUrl = new URL(url);
                        // The cast requires an https URL. A plain http URL throws
                        // ClassCastException, which the generic catch below turns into a failed
                        // upload.
                        HttpsURLConnection connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(webUrl.openConnection());
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("PUT");
                        connection.setRequestProperty("Content-Type", "");

                        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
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
                        BufferedReader reader = null;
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
}
