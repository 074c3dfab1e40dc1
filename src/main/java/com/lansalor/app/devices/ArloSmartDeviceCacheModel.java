/*
 * Realm-stored record that pairs a language tag with a unique id; the primary key lets Realm keep
 * at most one record per id.
 */
package com.lansalor.app.devices;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class ArloSmartDeviceCacheModel extends RealmObject {
    /**
     * Realm's primary key, so storing a second object with the same id refers to the existing
     * record.
     */
    @PrimaryKey
    private String uniqueId;
    private String languageTag;

    public ArloSmartDeviceCacheModel() {
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public void setLanguageTag(String languageTag) {
        this.languageTag = languageTag;
    }

}
