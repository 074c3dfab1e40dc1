package com.lansalor.app.communication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface to represent server responses.
 */

public interface ISErverRequestResponse extends IServerResponseParser {

    /**
     * Method to get the JSONObject of this response.
     * @return The JSONObject of the response.
     * @throws JSONException If the response cannot be converted to a JSONObject.
     */
    JSONObject getJSONObject() throws JSONException;
}
