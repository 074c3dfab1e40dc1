/*
 * Realm record keeping a user's camera list as an unparsed JSON string, with the user id as
 * primary key so at most one such row exists per user.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelCamerasData extends RealmObject {

    @PrimaryKey
    private String userId;
    private String camerasJSON;

    public void setCamerasJSON(String camerasJSON) {
        this.camerasJSON = camerasJSON;
    }

    public String getCamerasJSON() {
        return camerasJSON;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
