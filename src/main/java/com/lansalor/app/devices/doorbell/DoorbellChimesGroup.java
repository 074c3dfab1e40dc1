/*
 * Parses doorbell-chime group records from JSON and finds groups by doorbell or chime across base
 * stations. parseJsonResponseObject accepts either a "groups" array, keeping only entries whose
 * "type" is "doorbell", or a single "group" object, and builds each group with the private
 * parseJsonGroup. The public parseJsonGroup overload does not create a group; it refreshes the
 * matching group already in a list. Lookups read the group list held by each BaseStation, and the
 * String-only getGroupsByChime walks every base station that DeviceUtils returns. createCopy and
 * copyTo give the copy its own chime set.
 */
package com.lansalor.app.devices.doorbell;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellChimesGroup {

    private static final String TAG = DoorbellChimesGroup.class.getName();

    private String groupID;
    private String doorbellID;
    private String cameraID;
    /**
     * Chime ids as a set, so repeated ids in the JSON array collapse to one; it stays null until
     * setChimes is called.
     */
    private Set<String> chimeIDs;

    public DoorbellChimesGroup() {
    }

    /**
     * Used by createCopy; the given set is stored as the same reference, so callers pass a fresh
     * set.
     */
    private DoorbellChimesGroup(String groupID, String doorbellID, String cameraID, Set<String> chimeIDs) {
        this.groupID = groupID;
        this.doorbellID = doorbellID;
        this.cameraID = cameraID;
        this.chimeIDs = chimeIDs;
    }

    /**
     * Updates in place the first group whose id equals the JSON "id" and leaves the list alone if
     * none matches. A JSONException is logged and swallowed, and fields written before the failure
     * keep their new values: with no "chimes" key the doorbell id is updated but the old chimes
     * stay, because the throw comes before the clear.
     */
    public static void parseJsonGroup(List<DoorbellChimesGroup> chimesGroups, JSONObject groupObject) {
        try {
            String groupID = groupObject.getString("id");
            for (DoorbellChimesGroup currentGroup : chimesGroups) {
                if (currentGroup.getGroupID().equals(groupID)) {
                    ArloLog.d(TAG, "Updating group " + groupID, true);

                    currentGroup.setDoorbellID(groupObject.getString("doorbell"));

                    // The camera is touched only when the key exists, so an absent key keeps the
                    // old camera, while an empty string clears it to null.
                    if (groupObject.has("camera")){
                        String camera = groupObject.getString("camera");
                        if (camera == null || camera.isEmpty()){
                            currentGroup.setCamera(null);
                        }else {
                            currentGroup.setCamera(groupObject.getString("camera"));
                        }
                    }

                    JSONArray chimes = groupObject.getJSONArray("chimes");
                    // The group's existing set object is cleared and refilled, so anything holding
                    // that set sees the new ids; for example, ["c1","c1","c2"] yields {c1, c2}.
                    Set<String> chimeIDs = currentGroup.getChimes();
                    chimeIDs.clear();
                    if (chimes.length() > 0) {
                        for (int j = 0; j < chimes.length(); j++) {
                            chimeIDs.add(chimes.getString(j));
                        }
                    }
                    currentGroup.setChimes(chimeIDs);
                    break;
                }
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to parse group: ", e);
        }
    }

    /**
     * Returns null when "doorbell" is missing or on any JSONException, such as a missing "id" or
     * "chimes". The camera stays null when its key is absent or empty.
     */
    private static DoorbellChimesGroup parseJsonGroup(JSONObject groupObject) {
        DoorbellChimesGroup newGroup = new DoorbellChimesGroup();

        try {
            newGroup.setGroupID(groupObject.getString("id"));

            if (groupObject.has("doorbell")) {
                newGroup.setDoorbellID(groupObject.getString("doorbell"));

                if (groupObject.has("camera")){
                    String camera = groupObject.getString("camera");
                    if (camera != null && !camera.isEmpty()){
                        newGroup.setCamera(groupObject.getString("camera"));
                    }
                }
            } else {
                ArloLog.w(TAG, "Missing doorbell attribute from group! Skipping this group.");
                return null;
            }

            JSONArray chimes = groupObject.getJSONArray("chimes");
            Set<String> chimeIDs = new HashSet<>();
            if (chimes.length() > 0) {
                for (int j = 0; j < chimes.length(); j++) {
                    chimeIDs.add(chimes.getString(j));
                }
            }
            newGroup.setChimes(chimeIDs);
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to parse groups collection: ", e);
            newGroup = null;
        }


        return newGroup;
    }

    /**
     * Returns null for null input or when the single-"group" branch throws, and an empty list when
     * neither "groups" nor "group" is present.
     */
    public static List<DoorbellChimesGroup> parseJsonResponseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        List<DoorbellChimesGroup> doorbellChimesGroups = new ArrayList<>();

        try {
            if (jsonObject.has("groups")) {
                // This catch handles any exception and only ends the loop, so groups parsed before
                // the failing entry are still returned; for example, a non-object at index 2
                // throws ClassCastException at the cast, and groups 0 and 1 are kept.
                try {
                    JSONArray groups = jsonObject.getJSONArray("groups");
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject group = (JSONObject) groups.get(i);

                        // Entries with no "type" or another type are skipped without error.
                        if (group.has("type") && group.getString("type").equals("doorbell")) {
                            DoorbellChimesGroup newGroup = parseJsonGroup(group);
                            if (newGroup != null) {
                                doorbellChimesGroups.add(newGroup);
                            }
                        } else {
                            ArloLog.d(TAG, "Not a doorbell group. Skipping", true);
                        }
                    }
                } catch (Exception e) {
                    ArloLog.e(TAG, "Caught exception while parsing groups: ", e);
                }
            } else if (jsonObject.has("group")) {
                ArloLog.d(TAG, "Parsing as single group", true);

                JSONObject group = jsonObject.getJSONObject("group");
                DoorbellChimesGroup newGroup = parseJsonGroup(group);
                if (newGroup != null) {
                    doorbellChimesGroups.add(newGroup);
                }
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to parse groups collection: ", e);
            doorbellChimesGroups = null;
        }
        return doorbellChimesGroups;
    }

    /**
     * Returns the first group whose doorbell id equals doorbellID, or null when the base station
     * is null, has no group list or has no match.
     */
    public static DoorbellChimesGroup getGroupByDoorbell(BaseStation baseStation, String doorbellID) {
        if (baseStation == null) {
            return null;
        }

        List<DoorbellChimesGroup> chimesGroups = baseStation.getDoorbellChimesGroups();
        if (chimesGroups != null) {
            for (DoorbellChimesGroup group : chimesGroups) {
                if (group.getDoorbellID().equals(doorbellID)) {
                    return group;
                }
            }
        }

        ArloLog.d(TAG, "No groups found for doorbell ID " + doorbellID, true);
        return null;
    }

    /**
     * Collects every group on this base station whose chime set contains chimeID, so one chime can
     * be in several groups; the result is empty, not null, when none match.
     */
    public static List<DoorbellChimesGroup> getGroupsByChime(BaseStation baseStation, String chimeID) {
        List<DoorbellChimesGroup> doorbells = new ArrayList<>();

        List<DoorbellChimesGroup> chimesGroups = baseStation.getDoorbellChimesGroups();
        if (chimesGroups != null) {
            for (DoorbellChimesGroup group : chimesGroups) {
                if (group.getChimes().contains(chimeID)) {
                    doorbells.add(group);
                }
            }
        }

        return doorbells;
    }

    /**
     * Results are concatenated in base-station order, and an empty list means the chime is in no
     * group anywhere.
     */
    public static List<DoorbellChimesGroup> getGroupsByChime(String chimeID) {
        List<DoorbellChimesGroup> groups = new ArrayList<>();
        for (BaseStation baseStation : DeviceUtils.getInstance().getBaseStations()) {
            List<DoorbellChimesGroup> chimesGroups = getGroupsByChime(baseStation, chimeID);
            if (!chimesGroups.isEmpty()) {
                groups.addAll(chimesGroups);
            }
        }
        return groups;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getDoorbellID() {
        return doorbellID;
    }

    public void setDoorbellID(String doorbellID) {
        this.doorbellID = doorbellID;
    }

    public String getCameraID() {
        return cameraID;
    }

    public void setCamera(String cameraID) {
        this.cameraID = cameraID;
    }

    public Set<String> getChimes() {
        return chimeIDs;
    }

    public void setChimes(Set<String> chimeIDs) {
        this.chimeIDs = chimeIDs;
    }

    /**
     * Unlike getChimes().contains, this returns false instead of failing when no chime set has
     * been assigned.
     */
    public boolean containsChime(String chimeID) {
        if (chimeIDs != null) {
            return chimeIDs.contains(chimeID);
        }
        return false;
    }

    /**
     * The chime set is copied into a new HashSet so changes to the copy's chimes do not reach this
     * group.
     */
    public DoorbellChimesGroup createCopy() {
        return new DoorbellChimesGroup(groupID, doorbellID, cameraID, chimeIDs != null ? new HashSet<>(chimeIDs) : null);
    }

    /**
     * Overwrites all four fields of the target, including setting its camera or chimes to null
     * when they are null here.
     */
    public void copyTo(DoorbellChimesGroup doorbellChimesGroup) {
        doorbellChimesGroup.setGroupID(groupID);
        doorbellChimesGroup.setDoorbellID(doorbellID);
        doorbellChimesGroup.setCamera(cameraID);

        if (chimeIDs == null) {
            doorbellChimesGroup.setChimes(null);
        } else {
            doorbellChimesGroup.setChimes(new HashSet<String>(chimeIDs));
        }
    }
}
