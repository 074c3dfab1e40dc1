package com.lansalor.app.communication;
import android.os.AsyncTask;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.e911.E911CallData;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.atnt.ATnTSimStatus;
import com.lansalor.app.utils.atnt.ATnTSimStatusRequestCallback;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.mvno.ArloMobileStatistics;
import com.lansalor.logger.ArloLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds one request and a response listener, then runs it on
 * AsyncTask.THREAD_POOL_EXECUTOR, so several calls can be in flight at once and their callbacks
 * can complete in any order.
 */
public class HttpApi {
    private static final String TAG_LOG;



    /**
     * Callback pair for getOffers. Exactly one of the two methods is called per request.
     */
    public interface OnOffersRequestFinishedListener {
        void onOffersRequestFinished(List<OfferPlanModel> list);

        void onOffersRequestFailed(String errMessage);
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

}
