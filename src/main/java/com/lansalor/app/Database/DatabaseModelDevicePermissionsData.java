/*
 * Realm record storing a permissions JSON document per device model, keyed by model id so one row
 * exists per model, together with the permissions version and schema version strings it was saved
 * under.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelDevicePermissionsData extends RealmObject {

    @PrimaryKey
    private String modelId;
    private String permissionsVersion;
    private String permissionsSchemaVersion;
    /**
     * Nothing is initialised in this class, so unset fields read as null, unlike the empty-string
     * defaults in DatabaseModelDeviceCapabilitiesData.
     */
    private String json;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getPermissionsVersion() {
        return permissionsVersion;
    }

    public void setPermissionsVersion(String permissionsVersion) {
        this.permissionsVersion = permissionsVersion;
    }

    public String getPermissionsSchemaVersion() {
        return permissionsSchemaVersion;
    }

    public void setPermissionsSchemaVersion(String permissionsSchemaVersion) {
        this.permissionsSchemaVersion = permissionsSchemaVersion;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
