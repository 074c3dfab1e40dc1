/*
 * Holds the account's friends in memory as FriendDto records keyed by email. parse replaces the
 * whole set from a response's "data" array, while setFriend and removeFriend change single
 * entries. Readers get Friend objects converted on each call through the shared FriendConverter.
 */
package com.lansalor.app.camera.friend;

import com.annimon.stream.Stream;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendLibrary {
    public final static String TAG = "FriendLibrary";

    /**
     * Keyed by email, so in both parse and setFriend a later entry with the same email replaces an
     * earlier one.
     */
    private final HashMap<String, FriendDto> mapFriends = new HashMap<>();
    private final FriendConverter friendConverter;

    public FriendLibrary(FriendConverter friendConverter) {
        this.friendConverter = friendConverter;
    }

    public void parse(JSONObject response) throws JSONException {
        ArloLog.d(TAG, "parsing friends");
        // Cleared before parsing, so a JSONException partway through leaves only the friends read
        // up to that point.
        mapFriends.clear();

        JSONArray dataObj = response.getJSONArray("data");
        for (int i = 0; i < dataObj.length(); i++) {
            JSONObject friendObj = dataObj.getJSONObject(i);

            FriendDto friend = new FriendDto(friendObj);

            mapFriends.put(friend.getEmail(), friend);
        }

        ArloLog.d(TAG, "friends count =  " + mapFriends.size());
    }

    public void setFriend(Friend friend) {
        mapFriends.put(friend.getEmail(), friendConverter.convert(friend));
    }

    public void removeFriend(String friendEmail) {
        mapFriends.remove(friendEmail);
    }

    /**
     * Builds new Friend objects from the stored records on every call, in the HashMap's
     * unspecified order.
     */
    public List<Friend> getFriends() {
        return Stream.of(mapFriends.values())
                .map(friendConverter::convert)
                .toList();
    }

    public Friend getFriendByEmail(String email) {
        return friendConverter.convert(mapFriends.get(email));
    }

    public int getFriendsCount() {
        return mapFriends.size();
    }

    /**
     * Returns true as soon as any stored friend has status EXPIRED, and false for an empty
     * library.
     */
    public boolean hasExpired() {
        for (FriendDto friendDto : mapFriends.values()) {
            try {
                // The match is exact and case-sensitive. Statuses with no matching FriendStatus
                // name (or none yet, as a friend just invited here has) are printed and skipped.
                FriendStatus status = FriendStatus.valueOf(friendDto.getStatus());
                if (status == FriendStatus.EXPIRED) {
                    return true;
                }
            } catch (IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void clear() {
        mapFriends.clear();
    }
}
