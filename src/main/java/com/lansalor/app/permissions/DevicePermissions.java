/*
 * Holds per-model device permissions parsed from JSON, namely LTE connectivity options keyed by
 * carrier name, and keeps a static registry of them keyed by lowercased model id. Instances come
 * either from a JSON object with version strings or from a stored database record whose JSON text
 * is parsed the same way. The setPermissions overloads build an instance and register it, and
 * getPermissions or hasPermissions look it up. getLteConnectivityOption then picks a carrier's
 * options, falling back to the generic entry.
 */
package com.lansalor.app.permissions;

import com.lansalor.app.Database.DatabaseModelDevicePermissionsData;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePermissions {
    private static final String TAG = "DevicePermissions";
    /**
     * Carrier name used as the fallback entry when no option matches the requested carrier.
     */
    private static final String LTE_GENERIC = "Generic";

    /**
     * Matched by valueOf, so JSON values must spell these names exactly, case included.
     */
    public enum PermissionType {
        ReadOnly,
        ReadWrite,
        Hidden
    }

    /**
     * Keys under Connectivity that are not listed here make valueOf throw and are skipped.
     */
    public enum ConnectivityType {
        LTE
    }

    public class Connectivity {
        private String name;
        /**
         * Defaults apply when a key is absent: nothing is allowed, and roaming and mode are
         * read-only.
         */
        private boolean allowDhcp = false;
        private boolean allowStatic = false;
        private PermissionType allowRoaming = PermissionType.ReadOnly;
        private PermissionType allowMode = PermissionType.ReadOnly;
        private boolean allowMepLock = false;

        public Connectivity(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        /**
         * Missing keys keep their defaults, and an unknown roaming or networkMode string is logged
         * and leaves the default. A JSONException, such as a non-boolean dhcp value, stops parsing
         * at that key, so later fields keep their defaults.
         */
        public void parseJsonObject(JSONObject jsonObject) {
            try {
                if (jsonObject.has("name")) {
                    name = jsonObject.getString("name");
                }
                if (jsonObject.has("dhcp")) {
                    allowDhcp = jsonObject.getBoolean("dhcp");
                }
                if (jsonObject.has("static")) {
                    allowStatic = jsonObject.getBoolean("static");
                }
                if (jsonObject.has("roaming")) {
                    try {
                        allowRoaming = PermissionType.valueOf(jsonObject.getString("roaming"));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        ArloLog.d(TAG, "Unexpected roaming: " + jsonObject.getString("roaming"), true);
                    }
                }
                if (jsonObject.has("networkMode")) {
                    try {
                        allowMode = PermissionType.valueOf(jsonObject.getString("networkMode"));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        ArloLog.d(TAG, "Unexpected networkMode: " + jsonObject.getString("networkMode"), true);
                    }
                }
                if (jsonObject.has("mepLock")) {
                    allowMepLock = jsonObject.getBoolean("mepLock");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getName() {
            return name;
        }

        public boolean isDhcpAllowed() {
            return allowDhcp;
        }

        public boolean isStaticAllowed() {
            return allowStatic;
        }

        public PermissionType getRoamingPermission() {
            return allowRoaming;
        }

        public PermissionType getNetworkModePermission() {
            return allowMode;
        }

        public boolean isMepLockAllowed() {
            return allowMepLock;
        }
    }

    public static void setPermissions(String modelId, DevicePermissions permissions) {
        // Lowercased so lookups are case-insensitive; a null model id throws here. Registering the
        // same model again replaces its entry.
        modelId = modelId.toLowerCase(); // most safe for comparators
        if (mapDevicePermissions == null) mapDevicePermissions = new HashMap<>();
        mapDevicePermissions.put(modelId, permissions);

    }
    /**
     * Created on first registration and shared by every caller in the process; nothing here
     * removes entries.
     */
    private static HashMap<String, DevicePermissions> mapDevicePermissions;

    public static void setPermissions(JSONObject jsonObject, String modelId, String modelPermissionsVersion, String modelPermissionsSchemaVersion) {
        DevicePermissions permissions = new DevicePermissions(jsonObject, modelId, modelPermissionsVersion, modelPermissionsSchemaVersion);
        setPermissions(modelId, permissions);
    }

    public static void setPermissions(DatabaseModelDevicePermissionsData data) {
        DevicePermissions permissions = new DevicePermissions(data);
        setPermissions(data.getModelId(), permissions);
    }

    /**
     * Returns null both before any registration and for an unknown model; unlike hasPermissions, a
     * null model id throws.
     */
    public static DevicePermissions getPermissions(String modelId) {
        if (mapDevicePermissions == null) return null;
        // most safe for comparators
        return mapDevicePermissions.get(modelId.toLowerCase());
    }

    public static boolean hasPermissions(String modelId) {
        return (mapDevicePermissions != null && modelId != null && mapDevicePermissions.get(modelId.toLowerCase()) != null);
    }

    private String modelId;
    private String permissionsVersion;
    private String permissionsSchemaVersion;

    /**
     * Case-insensitive carrier lookup; stays null when the JSON has no LTE entries.
     */
    private TreeMap<String, Connectivity> lteConnectivityOptions;

    public DevicePermissions(JSONObject jsonObject, String modelId, String modelPermissionsVersion, String modelPermissionsSchemaVersion) {
        this.modelId = modelId;
        this.permissionsVersion = modelPermissionsVersion;
        this.permissionsSchemaVersion = modelPermissionsSchemaVersion;
        parseJsonObject(jsonObject);
    }

    /**
     * If the stored JSON text does not parse, the instance keeps its ids and versions but has no
     * connectivity options.
     */
    public DevicePermissions(DatabaseModelDevicePermissionsData data) {
        modelId = data.getModelId();
        permissionsVersion = data.getPermissionsVersion();
        permissionsSchemaVersion = data.getPermissionsSchemaVersion();
        JSONObject ob = null;
        try {
            ob = new JSONObject(data.getJson());
            parseJsonObject(ob);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Can be called again on an existing instance: new LTE entries are added to the map, and an
     * entry whose name matches an earlier one, ignoring case, replaces it. Parsing stops at the
     * first malformed element and keeps the entries read before it.
     */
    public void parseJsonObject(JSONObject jsonObject) {
        try {
            if (jsonObject.has("Connectivity")) {
                JSONObject connectivityOb = jsonObject.getJSONObject("Connectivity");
                Iterator<String> it = connectivityOb.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        ConnectivityType type = ConnectivityType.valueOf(key);
                        switch (type) {
                            case LTE:
                                JSONArray lteOb = connectivityOb.getJSONArray("LTE");
                                for (int i = 0; i < lteOb.length(); i++) {
                                    Connectivity item = new Connectivity(lteOb.getJSONObject(i));
                                    if (lteConnectivityOptions == null) {
                                        // most safe for comparators
                                        lteConnectivityOptions = new TreeMap<String, Connectivity>(String.CASE_INSENSITIVE_ORDER);
                                    }
                                    lteConnectivityOptions.put(item.getName(), item);
                                }
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getModelId() {
        return modelId;
    }

    public String getPermissionsVersion() {
        return permissionsVersion;
    }

    public String getPermissionsSchemaVersion() {
        return permissionsSchemaVersion;
    }

    /**
     * Exact carrier match ignoring case, else the Generic entry, else null. With entries Generic
     * and CarrierA, carriera returns CarrierA and CarrierB returns Generic; a null carrier id
     * returns null.
     */
    public Connectivity getLteConnectivityOption(String carrierId) {
        if (lteConnectivityOptions == null || carrierId == null) {
            return null;
        } else if (lteConnectivityOptions.containsKey(carrierId)) {
            return lteConnectivityOptions.get(carrierId);
        } else {
            return lteConnectivityOptions.get(LTE_GENERIC);
        }
       }
}
