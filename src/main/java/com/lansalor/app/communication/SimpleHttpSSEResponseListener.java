/*
 * Tracks one request sent to a base station and turns its outcomes into callbacks on an
 * IAsyncSSEResponseProcessor. The HTTP leg reports through onHttpCallCompleted and
 * onHttpCallFailed. The base station's answer arrives later over SSE and is delivered to
 * bsJsonResponseObject or bsJsonResponseArray, matched by the transId in the request JSON. Failed
 * base station calls are resent through repeat() until repeatCounter runs out, and only then
 * reported to the processor. Device online state follows the request's to field: it is set online
 * on an SSE object reply and offline when a ping fails.
 */
package com.lansalor.app.communication;

import com.lansalor.devices.communication.VuezoneHttpRequest;
import android.os.AsyncTask;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpSSEResponseListener extends IHttpBSResponseListener {
    private static final String TAG_LOG = SimpleHttpSSEResponseListener.class.getName();
    private static boolean discoveryStarted = false;
    private IAsyncSSEResponseProcessor httpFinishListener;
    private VuezoneHttpRequest request;
    private JSONObject jsonRequestObject;
    /**
     * Attempts left before a failure is reported. It starts at VuezoneModel.REPEAT, or 2 for
     * pings, and onHttpBSCallFailed decrements it.
     */
    private int repeatCounter;
    /**
     * Request start time in System.nanoTime units; getErrorMsg uses it for the elapsed time, and
     * the event parser reads it through getRequestStartTime.
     */
    long nanoTime;

    //used for error message
    String transactionId;
    /**
     * The fields below are set by the caller and serve only to build the detail text in
     * getErrorMsg.
     */
    String url;
    ArloSmartDevice arloSmartDevice;
    /**
     * Selects the poll-failure text for get and the apply-failure text for any other action in
     * getErrorMsg.
     */
    HttpApi.BS_ACTION action;
    String resource;
    JSONObject jsonObject;

    int ErrorCode = 0;
    /**
     * Marks a connectivity ping: it gets 2 attempts, no user error text, SSE listener removal on
     * HTTP failure, and the device is marked offline when it fails.
     */
    boolean isPing = false;

    /**
     * Both strings are resolved from app resources when the listener is created; getErrorMsg picks
     * one by action.
     */
    String setErrorString = AppSingleton.getInstance().getString(R.string.base_station_settings_message_failed_to_apply_changes);
    String getErrorString = AppSingleton.getInstance().getString(R.string.base_station_settings_message_failed_to_poll);


    /**
     * The request JSON must carry transId, which getTransId reads, and may carry to, which
     * changeDeviceStatus uses to find the device.
     */
    public SimpleHttpSSEResponseListener(IAsyncSSEResponseProcessor httpFinishListener, VuezoneHttpRequest request, JSONObject aJSON) {
        this.httpFinishListener = httpFinishListener;
        this.request = request;
        this.jsonRequestObject = aJSON;

        repeatCounter = VuezoneModel.REPEAT;
    }

    /**
     * Handles only the HTTP acknowledgement: on success the processor gets onHttpFinished(true),
     * and the base station's real reply comes later over SSE. On failure the message is taken from
     * the body, or else built as the http_status_code text followed by the status, for example
     * that text plus 503. A known server code then replaces it.
     */
    @Override
    public void onHttpCallCompleted(IHttpResponse response) {
        ArloLog.d(TAG_LOG, "=====BS request onHttpCallCompleted. TransactionId:" + getTransId());

        Integer errCode = null;
        String errMsg = null;
        String szResp = null;
        int status = 0;
        try {
            szResp = response.getBody();
            status = response.getResponseCode();

            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                if (httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                }
            } else {
                errCode = IHttpResponse.HttpUtils.getErrorCode(response);
                errMsg = HttpApi.extractErrorMessage(null, szResp, 0);

                if (errMsg == null) {
                    String ctx = AppSingleton.getInstance().getResources()
                        .getString(R.string.http_status_code);
                    errMsg = ctx + status;
                }

                /**
                 * Get error message base on error code that returned from server.
                 */
                if (errCode != null) {
                    switch (errCode) {
                        case 2059:
                            break;
                        default:
                            break;
                    }
                    // getErrorMsgFromCode returns errMsg unchanged for codes it does not list.
                    errMsg = getErrorMsgFromCode(errCode, errMsg);
                }
            }

            if (errMsg != null) {
                // Any non-null message counts as failure; a successful response leaves errMsg null
                // and skips this.
                onHttpCallFailedHandler(errMsg);
            }
        } catch (Throwable e) {
            // Exceptions while reading the response, including ones thrown from the processor's
            // callback, become a message and are reported the same way.
            errMsg = HttpApi.makeErrorMessage(e, szResp, status);
            onHttpCallFailedHandler(errMsg);
        }

        if (errMsg != null) {
            ArloLog.e(TAG_LOG, "=====BS request onHttpCallCompleted failed. We don't care about timeout TransactionId:" + getTransId());
        }
    }

    @Override
    public void onHttpCallFailed(Throwable e) {
        // A transport failure reports the exception's message. A null message becomes empty, which
        // skips the processor callback, though the ping cleanup still runs.
        onHttpCallFailedHandler(e.getMessage());
    }

    /**
     * A reply that carries an error object goes to onHttpSSEFailed with the error's message (null
     * if it has none) and the stored transactionId. Otherwise it goes to parseJsonResponseObject.
     * In both cases the target device is then marked online, because a reply arrived.
     */
    @Override
    public void bsJsonResponseObject(JSONObject jsonObject) {
        ArloLog.d(TAG_LOG, "=====BS request bsJsonResponseObject. TransactionId:" + getTransId());
        IAsyncSSEResponseProcessor proc = httpFinishListener;
        if (proc != null) {
            String errMsg;
            if (jsonObject.has("error")) {
                try {
                    JSONObject errObject = jsonObject.getJSONObject("error");
                    errMsg = errObject.getString("message");
                } catch (JSONException e) {
                    errMsg = null;
                }
                proc.onHttpSSEFailed(false, 0, errMsg, transactionId);
            } else {
                proc.parseJsonResponseObject(jsonObject);
            }
        }
        changeDeviceStatus(true);
    }

    @Override
    public void bsJsonResponseArray(JSONArray jsonArray) {
        IAsyncSSEResponseProcessor proc = httpFinishListener;
        if (proc != null) {
            proc.parseJsonResponseArray(jsonArray);
        }
    }

    @Override
    public JSONObject getRequestJSONObject() {
        return jsonRequestObject;
    }

    @Override
    public JSONObject getRequestJSONArray() {
        throw new UnsupportedOperationException("Array not supported");
    }

    @Override
    public String getTransId() {
        // transId is read from the request JSON on each call; if it is missing or not readable,
        // the error is rethrown as UnsupportedOperationException.
        try {
            return jsonRequestObject.getString("transId");
        } catch (Throwable e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("JSON object doesn't have transId entry or null");
        }
    }


    @Override
    public void onCancelled() {

    }

    @Override
    public void showBSTimeoutError() {

    }

    /**
     * Each call uses up one attempt, and only the last failure reaches the processor. For example,
     * a ping starts at 2: the first failure drops it to 1 and resends, and the second drops it to
     * 0 and reports.
     */
    @Override
    public void onHttpBSCallFailed(boolean bServer, int errCode, String msg, String transId) {

        repeatCounter--;
        ArloLog.e(TAG_LOG, "=====BS request failed. TransactionId:" + transId + " counter:" + repeatCounter);
        ArloLog.d(TAG_LOG, "APD code: " + errCode + " errMessage: " + msg + " transId: " + transId);

        if (0 < repeatCounter) {
            repeat();
        } else {

            String errMsg = null;
            // For pings no user error text is built. For other requests it is only logged here,
            // and the processor receives the raw msg.
            if (!isPing) {
                try {
                    errMsg = getErrorMsg();
                    ArloLog.e(TAG_LOG, errMsg);
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }

            IAsyncSSEResponseProcessor proc = httpFinishListener;
            if (proc != null) {
                proc.onHttpSSEFailed(bServer, errCode, msg, transId);
            }
            if (isPing) {
                changeDeviceStatus(false);
            }
        }

    }

    void repeat() {
        // Resends the same request object on the shared thread pool with this instance as the
        // response listener, so the results and the counter stay with it.
        VuezoneHttpClient client = new VuezoneHttpClient(
                VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), this);
        client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Builds the failure text and appends details: elapsed seconds, device id, action, resource,
     * transaction and the pretty-printed JSON. For example, a start 3.5e9 ns ago gives 3500 ms,
     * then 3.5 s. Debug builds show the details to the user; other builds only log them.
     */
    String getErrorMsg() {

        String errorString;
        if (action == HttpApi.BS_ACTION.get) {
            errorString = getErrorString;
        } else {
            errorString = setErrorString;
        }

        double totalTime = (System.nanoTime() - (getRequestStartTime())) / 1000000.0;
        totalTime = totalTime / 1000.0; // s
        DecimalFormat dec = new DecimalFormat("##.#");
        String totalTimeStr = dec.format(totalTime) + " s";

        String errorDetails = "\nDetails:";
        errorDetails += "\nResponse been not received from Base Station in:" + totalTimeStr +
                "\nBase Station Serial:" + (arloSmartDevice != null ? arloSmartDevice.getDeviceId() : arloSmartDevice) +
                "\nOperation:" + action.name() +
                "\nResource:" + resource +
                "\nTransaction:" + transactionId;

        // The JSON is pretty-printed with an indent of 2, and a failure to print is ignored.
        if (jsonObject != null) {
            errorDetails += "\nJSON:\n";
            try {
                errorDetails += jsonObject.toString(2);
            } catch (Throwable e) {
            }
        }

        if (AppSingleton.getInstance().isDebug()) {
            errorString += errorDetails;
        } else {
            ArloLog.e(TAG_LOG, errorString + errorDetails);
        }

        return errorString;
    }

    /**
     * Looks up the request's to id as a base station first, then as a bridge, and sets the
     * matching device's online flag.
     */
    void changeDeviceStatus(boolean connected) {
        try {
            if (jsonRequestObject.has("to")) {
                String to = jsonRequestObject.getString("to");
                if (to != null) {
                    BaseStation device = DeviceUtils.getInstance().getBaseStation(to);
                    if (device != null) {
                        device.setOnline(connected);
                    } else if (DeviceUtils.getInstance().getBridge(to) != null) {
                        DeviceUtils.getInstance().getBridge(to).setOnline(connected);
                        // TODO Probably here would be code for changing state of calbes
                    } else {
                        // try to check if this is standalone camera
                        JSONObject properties = jsonRequestObject.getJSONObject("properties");
                        // When neither matches, properties.devices is read as a list of camera
                        // ids. For example, ["A", "B"] loses its brackets and quotes and is split
                        // on commas with any surrounding spaces into A and B. Cameras are only
                        // marked available, and only when connected is true.
                        if (properties != null) {
                            String dIds = properties.getString("devices");
                            if (dIds != null) {
                                List<String> devices = Arrays.asList(dIds.replace("[", "").replace
                                        ("]", "").replace("\"", "").split("\\s*,\\s*"));
                                DeviceUtils.getInstance().getDeviceStream()
                                        .select(CameraInfo.class)
                                        .filter(camera -> connected && devices.contains(camera.getDeviceId()))
                                        .forEach(camera -> camera.getPropertiesData().setConnectionState(IBSNotification.ConnectionState.available));
                            }
                        }
                    }
                }
            } else {
                ArloLog.d(TAG_LOG, "Missing 'to' in changeDeviceStatus:" + jsonRequestObject);
            }
        } catch (Throwable e) {
            if (e.getLocalizedMessage() != null) {
                ArloLog.d(TAG_LOG, "Exception in changeDeviceStatus:" + e.getLocalizedMessage());
            }
        }
    }

    public IAsyncSSEResponseProcessor getHttpFinishListener() {
        return httpFinishListener;
    }

    public void setHttpFinishListener(IAsyncSSEResponseProcessor httpFinishListener) {
        this.httpFinishListener = httpFinishListener;
    }

    public VuezoneHttpRequest getRequest() {
        return request;
    }

    public void setRequest(VuezoneHttpRequest request) {
        this.request = request;
    }

    public JSONObject getJsonRequestObject() {
        return jsonRequestObject;
    }

    public void setJsonRequestObject(JSONObject jsonRequestObject) {
        this.jsonRequestObject = jsonRequestObject;
    }

    /**
     * A null message is treated as empty, and an empty message skips both logging and the
     * processor callback. For pings, the SSE listener for this transId is removed so that a late
     * reply is no longer routed here, and the device is marked offline.
     */
    public void onHttpCallFailedHandler(String errMsg) {

        AppSingleton.getInstance().getResources().getString(R.string.request_failed);
        if (errMsg == null) {
            errMsg = "";
        }

        if (errMsg != null && 0 != errMsg.length()) {
            try {
                ArloLog.e(TAG_LOG, errMsg);
            } catch(Throwable e) {
                e.printStackTrace();
            }

            IAsyncSSEResponseProcessor proc = httpFinishListener;
            if (proc != null) {
                proc.onHttpFinished(false, request.getMsgId(), errMsg);
            }
        }

        if (isPing) {
            SseUtils.removeBSListener(getTransId());
            changeDeviceStatus(false);
        }
    }

    @Override
    public void setRequestStartTime(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    @Override
    public long getRequestStartTime() {
        return nanoTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArloSmartDevice getArloSmartDevice() {
        return arloSmartDevice;
    }

    public void setArloSmartDevice(ArloSmartDevice arloSmartDevice) {
        this.arloSmartDevice = arloSmartDevice;
    }

    public HttpApi.BS_ACTION getAction() {
        return action;
    }

    public void setAction(HttpApi.BS_ACTION action) {
        this.action = action;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isPing() {
        return isPing;
    }

    /**
     * Turning ping on resets repeatCounter to 2, replacing REPEAT, so it must be set before
     * failures start to count; turning it off leaves the counter as it is.
     */
    public void setPing(boolean ping) {
        isPing = ping;
        if (isPing) {
            repeatCounter = 2;
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Maps the listed base station codes between 4000 and 4017 to localized strings. Unlisted
     * codes, such as 4001 or 4012, are logged and return errMsg unchanged.
     */
    public String getErrorMsgFromCode(Integer errCode, String errMsg) {
        switch (errCode) {
            case 4017: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4017);
                break;
            }

            case 4016: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4016);
                break;
            }

            case 4015: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4015);
                break;
            }

            case 4014: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4014);
                break;
            }

            case 4013: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4013);
                break;
            }

            case 4011: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4011);
                break;
            }

            case 4010: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4010);
                break;
            }

            case 4009: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4009);
                break;
            }

            case 4008: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4008);
                break;
            }

            case 4006: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4006);
                break;
            }

            case 4003: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4003);
                break;
            }

            case 4002: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4002);
                break;
            }

            case 4000: {
                errMsg = AppSingleton.getInstance().getResources().getString(R.string.base_station_error_4000);
                break;
            }

            default: {
                ArloLog.d(TAG_LOG, "Default Base Station Error Displayed Due To Lack of Code");
            }
        }
        return errMsg;
    }


}
