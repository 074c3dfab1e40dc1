package com.lansalor.app.communication;

import org.json.JSONArray;
import org.json.JSONObject;

//TODO clean up IHttpResponseListener-BS-SSE classes. Add ISseResponseProcessor?
public abstract class IHttpBSResponseListener extends IHttpResponseListener{

    public IHttpBSResponseListener() {
    }

    /**
     * This method is called when an error occurred. This must be called  for all errors.
     * @param bServer     true if it is an error from arlo server, false - status was not tested.
     * @param errCode     specified error code.
     * @param errMsg      error string.
     * @param transId     session id
     */
    public abstract void onHttpBSCallFailed(boolean bServer, int errCode, String errMsg, String transId);

    /**
     * Base station listener whose reply arrives later over SSE, matched by transId. The request
     * start time is kept in nanoseconds to log the round trip.
     */
    public abstract void showBSTimeoutError();

    public abstract void bsJsonResponseObject(JSONObject jsonObj);
    public abstract void bsJsonResponseArray(JSONArray jsonArray);

    public abstract JSONObject getRequestJSONObject();

    /**
     * Despite the name, this returns a JSONObject.
     */
    public abstract JSONObject getRequestJSONArray();

    public abstract String getTransId();

    /**
     * Value from System.nanoTime(). Elapsed times are worked out against System.nanoTime() too.
     */
    public abstract void setRequestStartTime(long nanoTime);

    public abstract long getRequestStartTime();
}
