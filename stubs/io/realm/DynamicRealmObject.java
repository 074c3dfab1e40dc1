// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: an
// object's fields by name, as migrations read and write them.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject {

    private final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    public String getString(String fieldName) {
        return (String) values.get(fieldName);
    }

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
