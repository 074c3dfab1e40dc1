/*
 * Realm record keeping a user's device list as an unparsed JSON string, with the user id as
 * primary key so at most one such row exists per user.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelDevicesData extends RealmObject {

    @PrimaryKey
    private String userId;
    private String devicesJSON;

    public void setDevicesJSON(String devicesJSON) {
        this.devicesJSON = devicesJSON;
    }

    public String getDevicesJSON() {
        return devicesJSON;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
