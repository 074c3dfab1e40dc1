/*
 * Models a doorbell chime group: a group id, the doorbell it belongs to, an optional camera id and
 * a set of chime ids. parseJsonResponseObject turns a server response into new groups, keeping
 * only array entries typed doorbell, while the public parseJsonGroup updates a matching group
 * already held in a list. The lookup helpers search the groups that
 * BaseStation.getDoorbellChimesGroups() returns, and createCopy and copyTo duplicate a group with
 * its own chime set so edits to the copy leave the source alone.
 */
package com.lansalor.devices.doorbell;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellChimesGroup {

    private static final String TAG = "com.lansalor.devices.doorbell.DoorbellChimesGroup";

    private String groupID;
    private String doorbellID;
    private String cameraID;
    private Set<String> chimeIDs;

    public DoorbellChimesGroup() {
    }

    private DoorbellChimesGroup(String groupID, String doorbellID, String cameraID, Set<String> chimeIDs) {
        this.groupID = groupID;
        this.doorbellID = doorbellID;
        this.cameraID = cameraID;
        this.chimeIDs = chimeIDs;
    }

    /**
     * Updates only the first group whose id equals the JSON id and never adds one; with no match
     * the list is unchanged. A missing doorbell key throws before anything changes, but a missing
     * chimes array throws after doorbell and camera are overwritten, leaving the group
     * half-updated; either error is only logged.
     */
    public static void parseJsonGroup(List<DoorbellChimesGroup> groups, JSONObject jsonObject) {
        try {
            String groupID = jsonObject.getString("id");
            for (DoorbellChimesGroup group : groups) {
                if (group.getGroupID().equals(groupID)) {
                    ArloLog.d(TAG, "Updating group " + groupID, true);

                    // Found the group
                    group.setDoorbellID(jsonObject.getString("doorbell"));
                    // An absent camera key keeps the current camera; a present but empty value
                    // clears it to null.
                    if (jsonObject.has("camera")) {
                        String cameraUid = jsonObject.getString("camera");
                        if (cameraUid != null && !cameraUid.isEmpty())
                            group.setCamera(jsonObject.getString("camera"));
                        else
                            group.setCamera(null);
                    }

                    JSONArray chimes = jsonObject.getJSONArray("chimes");
                    Set<String> chimeIDs = group.getChimes();
                    // Clears and refills the group's existing set in place, so any caller still
                    // holding that set sees the new chime ids.
                    chimeIDs.clear();
                    if (chimes.length() > 0) {
                        for (int i = 0; i < chimes.length(); i++) {
                            String chime = chimes.getString(i);
                            chimeIDs.add(chime);
                        }
                    }
                    group.setChimes(chimeIDs);

                    break;
                }
            }
        } catch (JSONException exp) {
            ArloLog.e(TAG, "Failed to parse group: ", exp);
        }
    }

    /**
     * Returns null, which callers skip, when the doorbell key is missing or any JSONException
     * occurs, such as a missing id or chimes array. An absent or empty camera leaves cameraID
     * null, and repeated chime ids collapse in the HashSet: ["c1","c1","c2"] gives two entries.
     */
    private static DoorbellChimesGroup parseJsonGroup(JSONObject jsonObject) {
        DoorbellChimesGroup group = new DoorbellChimesGroup();
        try {
            group.setGroupID(jsonObject.getString("id"));

            if (!jsonObject.has("doorbell")) {
                ArloLog.w(TAG, "Missing doorbell attribute from group! Skipping this group.");
                return null;
            }

            group.setDoorbellID(jsonObject.getString("doorbell"));

            if (jsonObject.has("camera")) {
                String cameraUid = jsonObject.getString("camera");
                if (cameraUid != null && !cameraUid.isEmpty())
                    group.setCamera(jsonObject.getString("camera"));
            }

            JSONArray chimes = jsonObject.getJSONArray("chimes");
            Set<String> chimeIDs = new HashSet<>();
            if (chimes.length() > 0) {
                for (int i = 0; i < chimes.length(); i++) {
                    String chime = chimes.getString(i);
                    chimeIDs.add(chime);
                }
            }
            group.setChimes(chimeIDs);

            return group;
        } catch (JSONException exp) {
            ArloLog.e(TAG, "Failed to parse groups collection: ", exp);
            return null;
        }
    }

    /**
     * Returns null for null input or when a JSONException escapes, and an empty list when the
     * object has neither a groups nor a group key; groups is checked first, so group is read only
     * when groups is absent.
     */
    public static List<DoorbellChimesGroup> parseJsonResponseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        List<DoorbellChimesGroup> groups = new ArrayList<>();

        try {
            if (jsonObject.has("groups")) {
                // Any exception in the loop, such as a non-object element failing the cast below,
                // ends the loop here, and the groups parsed before it are still returned.
                try {
                    JSONArray groupsJson = jsonObject.getJSONArray("groups");
                    for (int i = 0; i < groupsJson.length(); i++) {

                        JSONObject jsonGroup = (JSONObject) groupsJson.get(i);
                        // Entries without a type, or whose type is not exactly doorbell, are
                        // dropped: given a doorbell group, a chime-typed group and a doorbell
                        // group lacking its doorbell key, only the first is kept. Only this array
                        // path filters by type.
                        if (!jsonGroup.has("type") || !jsonGroup.getString("type").equals("doorbell")) {
                            ArloLog.d(TAG, "Not a doorbell group. Skipping", true);
                            continue;
                        }
                        DoorbellChimesGroup newGroup = DoorbellChimesGroup.parseJsonGroup(jsonGroup);

                        if (newGroup == null) {
                            continue;
                        }
                        groups.add(newGroup);
                    }
                } catch (Exception exp) {
                    ArloLog.e(TAG, "Caught exception while parsing groups: ", exp);
                }
            } else if (jsonObject.has("group")) {
                ArloLog.d(TAG, "Parsing as single group", true);
                DoorbellChimesGroup newGroup = DoorbellChimesGroup.parseJsonGroup(jsonObject.getJSONObject("group"));
                if (newGroup != null)
                    groups.add(newGroup);
            }
            return groups;

        } catch (JSONException exp) {
            ArloLog.e(TAG, "Failed to parse groups collection: ", exp);
            return null;
        }
    }

    /**
     * Returns the first group whose doorbell id equals doorbellId, or null when the base station
     * is null, has no groups list or has no match.
     */
    public static DoorbellChimesGroup getGroupByDoorbell(BaseStation basestation, String doorbellId) {
        if (basestation == null)
            return null;

        List<DoorbellChimesGroup> chimesGroups = basestation.getDoorbellChimesGroups();
        if (chimesGroups != null) {
            for (DoorbellChimesGroup group : chimesGroups) {
                if (group.getDoorbellID().equals(doorbellId))
                    return group;
            }
        }

        ArloLog.d(TAG, "No groups found for doorbell ID " + doorbellId, true);
        return null;
    }

    /**
     * basestation must be non-null here; the result lists every group on it whose chime set
     * contains chimeId, and is empty rather than null when nothing matches.
     */
    public static List<DoorbellChimesGroup> getGroupsByChime(BaseStation basestation, String chimeId) {
        List<DoorbellChimesGroup> returnGroups = new ArrayList<>();
        List<DoorbellChimesGroup> chimesGroups = basestation.getDoorbellChimesGroups();
        if (chimesGroups != null) {
            for (DoorbellChimesGroup group : chimesGroups) {
                if (group.getChimes().contains(chimeId)) {
                    returnGroups.add(group);
                }
            }
        }
        return returnGroups;
    }

    /**
     * Searches every base station DeviceUtils returns, in that order, and concatenates the
     * matches; the result is empty, never null, when none match.
     */
    public static List<DoorbellChimesGroup> getGroupsByChime(String chimeId) {
        List<DoorbellChimesGroup> returnGroups = new ArrayList<>();
        for (BaseStation basestation : DeviceUtils.getInstance().getBaseStations()) {
            List<DoorbellChimesGroup> groups = getGroupsByChime(basestation, chimeId);
            if (!groups.isEmpty()) {
                returnGroups.addAll(groups);
            }
        }
        return returnGroups;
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

    public void setCamera(String camera) {
        this.cameraID = camera;
    }

    public Set<String> getChimes() {
        return chimeIDs;
    }

    public void setChimes(Set<String> chimeIDs) {
        this.chimeIDs = chimeIDs;
    }

    public boolean containsChime(String chimeId) {
        if (chimeIDs != null)
            return chimeIDs.contains(chimeId);
        else
            return false;
    }

    /**
     * Gives the copy its own HashSet, so adding or removing chimes on either group leaves the
     * other alone; the id strings themselves are shared.
     */
    public DoorbellChimesGroup createCopy() {
        return new DoorbellChimesGroup(groupID, doorbellID, cameraID, chimeIDs != null ? new HashSet<>(chimeIDs) : null);
    }

    /**
     * Overwrites all four fields of the target, nulls included, and gives it a new chime set
     * rather than this group's.
     */
    public void copyTo(DoorbellChimesGroup copy) {
        copy.setGroupID(groupID);
        copy.setDoorbellID(doorbellID);
        copy.setCamera(cameraID);
        if (chimeIDs == null) {
            copy.setChimes(null);
        } else {
            copy.setChimes(new HashSet<>(chimeIDs));
        }
    }
}
