/*
 * Holds one friend record: name, email, ids, an accepted, pending or expired status, an admin
 * flag, the device unique ids the friend is linked to and a set of enabled features. The JSON
 * constructor fills it through parseJsonObject, which sets each scalar field only when its key is
 * present but always resets the device and feature sets. Feature constants answer availability by
 * querying app-wide state, not the friend's own data. createCopy builds a new Friend whose sets
 * are fresh HashSet copies.
 */
package com.lansalor.app.camera;

import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.utils.feature.access.GlobalFeaturePresence;
import com.lansalor.app.utils.feature.access.GlobalFeaturesUtilsKt;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friend {

	public enum Status {
		ACCEPTED, PENDING, EXPIRED
	}

	public enum Feature {
		/**
		 * Available only when E911LocationStorage reports at least one owned emergency location.
		 */
		e911 {
			@Override
			public boolean isAvailableForFriend() {
				E911LocationStorage locationStorage = E911LocationStorage.getInstance();
				return !locationStorage.getOwnedEmergencyLocations().isEmpty();
			}
		},
		directDispatch {
			@Override
			public boolean isAvailableForFriend() {
				// Available only when the global emergency-response feature presence is OWNED.
				return GlobalFeaturesUtilsKt.getEmergencyResponseGlobalFeaturePresence() == GlobalFeaturePresence.OWNED;
			}
		};

		public abstract boolean isAvailableForFriend();
	}

	private String firstName;
	private String lastName;
	private String email;
	private String id;
	private String ownerId;
	private Status status;
	private boolean isAdminUser = false;
	/**
	 * Both sets are handed out live by their getters, while their setters store a new HashSet copy
	 * of the argument.
	 */
	private Set<String> uniqueIds = new HashSet<>();
	private Set<Feature> features = new HashSet<>();

	public Friend() {

	}

	public Friend(JSONObject friend) {
		parseJsonObject(friend);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public boolean isAdminUser() {
		return isAdminUser;
	}

	public void setAdminUser(boolean adminUser) {
		isAdminUser = adminUser;
	}

	public Set<String> getUniqueIds() {
		return uniqueIds;
	}

	public void setUniqueIds(Set<String> uniqueIds) {
		this.uniqueIds = new HashSet<>(uniqueIds);
	}

	public Set<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(Set<Feature> features) {
		this.features = new HashSet<>(features);
	}

	/**
	 * Enabling an already-present feature, or disabling an absent one, leaves the set unchanged.
	 */
	public void setFeatureEnabled(Feature feature, boolean isEnabled) {
		if (isEnabled) {
			this.features.add(feature);
		} else {
			this.features.remove(feature);
		}
	}

	public boolean hasFeature(Feature feature) {
		return features.contains(feature);
	}

	private void parseJsonObject(JSONObject friendJsonObject) {
		// Each key is checked with has() first, so an absent key keeps the field's current value;
		// a present but malformed value is printed and also skipped.
		if (friendJsonObject.has("status")) {
			try {
				// A status string outside ACCEPTED, PENDING and EXPIRED throws
				// IllegalArgumentException, which is caught here so status stays as it was.
				status = Status.valueOf(friendJsonObject.getString("status"));
			} catch (JSONException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		if (friendJsonObject.has("email")) {
			try {
				email = friendJsonObject.getString("email");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (friendJsonObject.has("firstName")) {
			try {
				firstName = friendJsonObject.getString("firstName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (friendJsonObject.has("lastName")) {
			try {
				lastName = friendJsonObject.getString("lastName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (friendJsonObject.has("ownerId")) {
			try {
				ownerId = friendJsonObject.getString("ownerId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (friendJsonObject.has("adminUser")) {
			try {
				isAdminUser = friendJsonObject.getBoolean("adminUser");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (friendJsonObject.has("id")) {
			try {
				id = friendJsonObject.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Cleared even when "devices" is absent, so parsing always replaces the previous device
		// list rather than merging into it.
		uniqueIds.clear();
		if (friendJsonObject.has("devices")) {

			try {
				JSONArray devicesJSON = friendJsonObject.getJSONArray("devices");
				for (int i = 0; i < devicesJSON.length(); i++) {
					try {
						JSONObject jsonObject = devicesJSON.getJSONObject(i);
						// An entry without "uniqueId" is skipped on its own; the remaining devices
						// are still read.
						String uniqueId = jsonObject.getString("uniqueId");
						uniqueIds.add(uniqueId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		features.clear();
		if (friendJsonObject.has("features")) {
			try {
				JSONObject featuresJSON = friendJsonObject.getJSONObject("features");
				Iterator<String> keys = featuresJSON.keys();
				while (keys.hasNext()) {
					try {
						String feature = keys.next();
						// Only keys whose value is true and whose name exactly matches a Feature
						// constant, such as "e911", are added; unknown names throw and are
						// skipped.
						if (featuresJSON.getBoolean(feature)) {
							features.add(Feature.valueOf(feature));
						}
					} catch (JSONException | IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Friend createCopy() {
		Friend createdFriend = new Friend();
		createdFriend.setEmail(email);
		// setFeatures and setUniqueIds copy into new sets, so changing the copy's sets does not
		// affect this Friend.
		createdFriend.setFeatures(features);
		createdFriend.setFirstName(firstName);
		createdFriend.setLastName(lastName);
		createdFriend.setId(id);
		createdFriend.setAdminUser(isAdminUser);
		createdFriend.setStatus(status);
		createdFriend.setUniqueIds(uniqueIds);
		return createdFriend;
	}

}
