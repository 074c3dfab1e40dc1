/*
 * Keeps the current friends in a map keyed by email address. parse rebuilds the map from the
 * "data" array of a response, and setFriend, removeFriend and the getters act on it between
 * parses.
 */
package com.lansalor.app.camera;

import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendLibrary {

	public final static String TAG = "FriendLibrary";
	private HashMap<String, Friend> mapFriends = new HashMap<String, Friend>();

	public void parse(JSONObject body) throws JSONException {
		ArloLog.d(TAG, "parsing friends");
		// Cleared before reading, so if "data" is missing and getJSONArray throws, the library is
		// left empty.
		mapFriends.clear();
		JSONArray devicesJSON = body.getJSONArray("data");
		for (int i = 0; i < devicesJSON.length(); i++) {
			JSONObject jsonObject = devicesJSON.getJSONObject(i);
			Friend friend = new Friend(jsonObject);
			// Keyed by email, so a later entry with the same email replaces the earlier one, and
			// entries without an email share the single null key.
			mapFriends.put(friend.getEmail(), friend);
		}
		ArloLog.d(TAG, "friends count =  " + mapFriends.size());
	}

	public void setFriend(Friend friend) {
		mapFriends.put(friend.getEmail(), friend);
	}

	public void removeFriend(String friendEmail) {
		mapFriends.remove(friendEmail);
	}

	public List<Friend> getFriends() {
		// Returns a new list, in HashMap order with no defined sort, that callers may change
		// without touching the map.
		return new ArrayList<Friend>(mapFriends.values());
	}

	public Friend getFriendByEmail(String emailAddress) {
		return mapFriends.get(emailAddress);
	}

	public int getFriendsCount() {
		return mapFriends.size();
	}

	/**
	 * Returns true as soon as one friend has status EXPIRED; an empty library gives false.
	 */
	public boolean hasExpired() {
		if (mapFriends == null) {
			return false;
		}
		Iterator<Friend> iterator = mapFriends.values().iterator();
		while (iterator.hasNext()) {
			Friend friend = iterator.next();
			if (friend.getStatus() == Friend.Status.EXPIRED) {
				return true;
			}
		}
		return false;
	}
}
