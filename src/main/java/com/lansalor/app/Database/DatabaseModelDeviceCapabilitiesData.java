/*
 * Realm record caching a device capabilities JSON document together with the model id and the two
 * interface version strings it was stored for, under a separate string primary key. Only a getter
 * is defined for that key, while every other field has both a getter and a setter.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelDeviceCapabilitiesData extends RealmObject {

    @PrimaryKey
    private String key;
    private String modelId;
    private String interfaceVersion;
    private String interfaceSchemaVersion;
    private String capabilitiesJSON;

    /**
     * Non-key strings start as empty rather than null, so their getters return a non-null value on
     * an unfilled object; the key is not assigned here.
     */
    public DatabaseModelDeviceCapabilitiesData() {
        super();
        modelId = "";
        interfaceVersion = "";
        interfaceSchemaVersion = "";
        capabilitiesJSON = "";
    }

    public String getKey() {
        return key;
    }

    public void setCapabilitiesJSON(String capabilitiesJSON) {
        this.capabilitiesJSON = capabilitiesJSON;
    }

    public String getCapabilitiesJSON() {
        return capabilitiesJSON;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getInterfaceSchemaVersion() {
        return interfaceSchemaVersion;
    }

    public void setInterfaceSchemaVersion(String interfaceSchemaVersion) {
        this.interfaceSchemaVersion = interfaceSchemaVersion;
    }
}
