/*
 * Contract for objects that fill themselves from a server JSON object or array; Serializable, so
 * instances can be serialized.
 */
package com.lansalor.devices.communication;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface IServerResponseParser extends Serializable{
    void parseJsonResponseObject( JSONObject jsonObject ) throws JSONException;
    void parseJsonResponseArray( JSONArray jsonArray);
}
