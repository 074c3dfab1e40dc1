package com.lansalor.app.communication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Basic class that implements IAsyncSSEResponseProcessor. Intended to suppress callbacks that must be used by child classes only.
 */
public abstract class SimpleAsyncSSEResponseProcessor implements IAsyncSSEResponseProcessor {
    @Override
    public void onHttpFinished(boolean bSuccess, int msgId, String errMsg) {
    }

    @Override
    public void onHttpSSEFailed(boolean isErrorMode, int errCode, String errMsg, String transId) {
    }

    @Override
    public void parseJsonResponseArray(JSONArray jsonArray) {
    }

    @Override
    public void parseJsonResponseObject(JSONObject jsonObj) {
    }
}
