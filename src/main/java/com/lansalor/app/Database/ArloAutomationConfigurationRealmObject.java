/*
 * Realm-persisted record holding one user's configuration as a JSON string plus a numeric version,
 * keyed by user id so at most one row exists per user.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class ArloAutomationConfigurationRealmObject extends RealmObject {


    @PrimaryKey
    private String userId;
    private String configurationJSON;
    private long version;

    /**
     * Defaults give an empty id and JSON and a version of -1, so getters on a fresh object return
     * non-null strings and a version below any count starting at zero.
     */
    public ArloAutomationConfigurationRealmObject() {
        super();
        userId = "";
        configurationJSON = "";
        version = -1;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConfigurationJSON() {
        return configurationJSON;
    }

    public void setConfigurationJSON(String configurationJSON) {
        this.configurationJSON = configurationJSON;
    }
}
