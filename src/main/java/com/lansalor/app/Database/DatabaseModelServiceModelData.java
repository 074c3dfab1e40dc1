/*
 * Realm record holding a user's service model as a JSON string, keyed by user id; only a getter is
 * defined for the key.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelServiceModelData extends RealmObject {

    @PrimaryKey
    private String userId;
    private String serviceModelJSON;

    public String getUserId() {
        return userId;
    }

    public String getServiceModelJSON() {
        return serviceModelJSON;
    }

    public void setServiceModelJSON(String serviceModelJSON) {
        this.serviceModelJSON = serviceModelJSON;
    }
}
