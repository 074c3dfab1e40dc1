package com.lansalor.app.communication;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so implementers' fields must be serializable too, or serializing them fails at
 * runtime.
 */
public interface IServerResponseParser extends Serializable {

    /**
     * A method to be called with a json object from a server response.
     * @param properties a JSONObject from the server response.
     */
    void parseJsonResponseObject(JSONObject properties) throws JSONException;

    /**
     * A method to be called with a json array from a server response.
     * @param properties a JSONArray from the server response.
     */
    void parseJsonResponseArray(JSONArray properties);
}
