/*
 * Reads a person's ownerId, first name and last name from a server JSON object. It only supports
 * parsing a single object, and getJSONObject returns null.
 */
package com.lansalor.app.camera;

import com.lansalor.app.communication.ISErverRequestResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Person implements ISErverRequestResponse {

	private String ownerId;
	private String firstName;
	private String lastName;

	@Override
	public void parseJsonResponseObject(JSONObject json) {
		// optString yields an empty string for a missing key, so the getters return "" rather than
		// null after parsing.
		ownerId = json.optString("ownerId");
		firstName = json.optString("firstName");
		lastName = json.optString("lastName");
	}

	@Override
	public void parseJsonResponseArray(JSONArray json) {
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
