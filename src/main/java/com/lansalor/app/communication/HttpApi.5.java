package com.lansalor.app.communication;

import android.content.Context;
import android.os.AsyncTask;
import com.lansalor.app.camera.friend.Friend;
import com.lansalor.app.camera.friend.FriendLibrary;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.recordings.DayRecording;
import com.lansalor.app.settings.friends.domain.FriendAction;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.pushtotalk.PushToTalkData;
import com.lansalor.devices.utils.DateTimeUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the commands that should be sent by http-commands to the Internet. The class uses the
 * {@link VuezoneHttpClient} class for the http-communication.
 */
public class HttpApi {

    /**
     * Callback for requests that hand back a parsed result. In getDevices, success comes with the
     * object and a null error, and failure comes with a null object and the Throwable.
     */
    public interface ResponseProcessor<T> {
        void onFinished(boolean success, T object, Throwable error);
    }

    private static final String TAG_LOG;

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
                            String errorMsg = null;
                            if ( IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                                // The status code is read only on the success path, and the outer
                                // catch uses whatever value it holds at the time of the throw.
                                responseCode = httpResponse.getResponseCode();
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
                                errorMsg = getResourceString(2132025299) + responseCode;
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
                                errorMsg = getResourceString(2132025299) + responseCode;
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
                                msg = getResourceString(2132025299) + responseCode;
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
                                errorMsg = getResourceString(2132025299) + responseCode;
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
                                errorMsg = getResourceString(2132025299) + statusCode;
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

}
