package com.lansalor.app.communication;

import com.lansalor.devices.communication.IAsyncResponseProcessor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the results of base station requests that are answered over SSE rather than in the HTTP
 * body.
 */
public interface IAsyncSSEResponseProcessor extends IAsyncResponseProcessor {

    /**
     * This method call when SSE response is json object.
     * @param jsonObject
     */
    void parseJsonResponseObject(final JSONObject jsonObject);

    /**
     * This method is called to return json array.
     * @param jsonArray
     */
    void parseJsonResponseArray(final JSONArray jsonArray);

    /**
     * This method is called when an error or exception occurred. This must be called  for all exceptions.
     * @param isErrorMode    true if error mode (status < 0"), false if it's exception (status > 0).
     * @param errCode        specified error code.
     * @param errMsg         error string.
     * @param transId        session id
     */
    void onHttpSSEFailed(boolean isErrorMode, int errCode, String errMsg, String transId);
}
