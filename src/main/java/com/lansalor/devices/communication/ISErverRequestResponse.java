/*
 * A server response parser that can also give back its content as a JSONObject.
 */
package com.lansalor.devices.communication;

import org.json.JSONException;
import org.json.JSONObject;

public interface ISErverRequestResponse extends IServerResponseParser {
    JSONObject getJSONObject() throws JSONException;
};
