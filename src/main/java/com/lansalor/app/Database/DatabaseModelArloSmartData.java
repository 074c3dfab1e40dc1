/*
 * Realm record pairing a user id with a JSON string; unlike the keyed sibling records it declares
 * no primary key, so several rows may share one user id.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;

@Deprecated
public class DatabaseModelArloSmartData extends RealmObject {

    private String userId;
    private String arloSmartModelJSON;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArloSmartModelJSON() {
        return arloSmartModelJSON;
    }

    public void setArloSmartModelJSON(String arloSmartModelJSON) {
        this.arloSmartModelJSON = arloSmartModelJSON;
    }
}
