/*
 * Realm record keeping one user's locations as an unparsed JSON string, keyed by user id so each
 * user has at most one row of this type.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelE911LocationsData extends RealmObject {

    @PrimaryKey
    private String userId;

    private String locationsJSON;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationsJSON() {
        return locationsJSON;
    }

    public void setLocationsJSON(String locationsJSON) {
        this.locationsJSON = locationsJSON;
    }
}
