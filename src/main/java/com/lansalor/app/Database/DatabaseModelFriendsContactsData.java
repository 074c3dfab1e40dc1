/*
 * Realm record keeping one user's contacts as an unparsed JSON string, keyed by user id so each
 * user has at most one row of this type.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelFriendsContactsData extends RealmObject {

    @PrimaryKey
    private String userId;

    private String contactsJSON;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactsJSON() {
        return contactsJSON;
    }

    public void setContactsJSON(String contactsJSON) {
        this.contactsJSON = contactsJSON;
    }
}
