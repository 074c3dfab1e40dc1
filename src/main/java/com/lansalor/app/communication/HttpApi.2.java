package com.lansalor.app.communication;

import android.content.Context;
import android.os.AsyncTask;

import com.annimon.stream.Stream;
import com.lansalor.app.communication.processor.OnArrayHttpResponseListener;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the account, profile, subscription and discovery calls to the user service. Each call
 * builds a VuezoneHttpRequest and runs it on AsyncTask.THREAD_POOL_EXECUTOR. Results come back
 * through the given listener, tagged with that request's msgId.
 */
public class HttpApi {
	private static final String TAG_LOG;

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
                                onHttpCallFailedHandler(getResourceString(2132025077));
                                return;
                            }

                            VuezoneModel.setUserFirstName(send.getString("firstName"));

                            // A missing lastName fails after firstName has already been cached,
                            // leaving the model half updated.
                            if (!send.has("lastName")) {
                                ArloLog.w(TAG_LOG, "manageUserProfile missing lastName field!");
                                onHttpCallFailedHandler(getResourceString(2132025077));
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
        return getArloSmartFeatures(new ArloContext(null, null), httpFinishListener);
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
}
