package com.lansalor.app.communication;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.lansalor.app.account.logout.fatal.FatalLogoutHandler;
import com.lansalor.app.camera.Library;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.ShareEntity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.camera.CameraSnapshotFetcherParams;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON requests for the cloud API and runs each one on AsyncTask.THREAD_POOL_EXECUTOR. Most
 * methods return the request's message id at once, and the result arrives later through the
 * listener.
 */
public class HttpApi {
    private static final String TAG_LOG;

    /**
     * The constant names are used as the final URL path segment in changeRecordState, so renaming
     * one changes the endpoint it calls.
     */
    public enum LIB_ACTION {
        favorite,
        recycle
    }

    private VuezoneHttpSSEClient httpSseClient = null;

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
                            errorMessage = getResourceString(2132025299) + responseCode;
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
                            errorMessage = getResourceString(2132025299) + responseCode;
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
                        httpFailMessage = getResourceString(2132025299) + responseCode;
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
        Set<Integer> daysNeedUpdate = new HashSet<>();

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
                        errorMessage = getResourceString(2132025299) + responseCode;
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
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), null);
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
                        onHttpCallFailedHandler(getResourceString(2132025299) + httpResponse.getResponseCode());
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

}
