/*
 * Holds an owner id and first and last names read from a JSON object; array parsing is unsupported
 * and serialization returns null.
 */
package com.lansalor.devices.camera;

import com.lansalor.devices.communication.ISErverRequestResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Person implements ISErverRequestResponse {

	private String ownerId;
	private String firstName;
	private String lastName;

	@Override
	public void parseJsonResponseObject(JSONObject jsonObject) {
		// optString gives an empty string for a missing key, so the getters return "" rather than
		// null after parsing.
		ownerId = jsonObject.optString("ownerId");
		firstName = jsonObject.optString("firstName");
		lastName = jsonObject.optString("lastName");
	}

	@Override
	public void parseJsonResponseArray(JSONArray jsonArray) {
		throw new UnsupportedOperationException();

	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

    @Override
    public JSONObject getJSONObject() throws JSONException {
        return null;
    }
}
