/*
 * Models a device's network link as a class hierarchy built from connectivity JSON by
 * parseNetworkStateFromJson. The base class holds only the connected flag. Wireless adds signal
 * strength, onboarding, radio mode and an error string, and Wifi and Lte add their own
 * identifiers. LinkedToBasestation and SubGig are always built as connected, Offline always as
 * disconnected, and Ethernet carries only the flag. The parser returns null when the type is
 * absent or unrecognised, or when a JSON value cannot be read.
 */
package com.lansalor.app.devices.state;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkState {
    private boolean isConnected = false;

    public NetworkState(boolean connected) {
        this.isConnected = connected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Clears the connected flag in place; it is the only setter after construction.
     */
    public void resetConnectionState() {
        isConnected = false;
    }

    /**
     * Reads everything from jsonObjectConnectivity. jsonMain is consulted only as a fallback
     * source of signal strength.
     */
    public static NetworkState parseNetworkStateFromJson(JSONObject jsonMain, JSONObject jsonObjectConnectivity) {
        NetworkState networkState = null;
        try {
            if (jsonObjectConnectivity.has("type")) {
                // An absent "connected" key counts as disconnected.
                final boolean connected = jsonObjectConnectivity.has("connected") ? jsonObjectConnectivity.getBoolean("connected") : false;
                final int signalStrength;
                // Signal strength is taken first from the connectivity object. Otherwise it comes
                // from jsonMain, but only when connected, and else it is 0. Example:
                // {"type":"wifi","connected":true} with jsonMain {"signalStrength":3} gives 3;
                // with connected false it gives 0.
                if (jsonObjectConnectivity.has("signalStrength")) {
                    signalStrength = jsonObjectConnectivity.getInt("signalStrength");
                } else if (connected && jsonMain.has("signalStrength")) {
                    signalStrength = jsonMain.getInt("signalStrength");
                } else {
                    signalStrength = 0;
                }
                // onboarded defaults to true. radioMode is true when absent or equal to "enable"
                // ignoring case, and any other text gives false.
                final boolean isOnboarded = jsonObjectConnectivity.has("onboarded") ? jsonObjectConnectivity.getBoolean("onboarded") : true;
                final boolean isRadioModeEnabled = jsonObjectConnectivity.has("radioMode") ? jsonObjectConnectivity.getString("radioMode").equalsIgnoreCase("enable") : true;
                final String deviceError = jsonObjectConnectivity.has("error") ? jsonObjectConnectivity.getString("error") : "";

                final String type = jsonObjectConnectivity.getString("type");

                // Type is compared ignoring case, so "WiFi" and "LTE" also match.
                if (type.equalsIgnoreCase("wifi")) {
                    String ssid = jsonObjectConnectivity.has("ssid") ? jsonObjectConnectivity.getString("ssid") : "";
                    networkState = new NetworkState.Wifi(signalStrength, ssid, deviceError, connected, isOnboarded, isRadioModeEnabled);
                } else if (type.equalsIgnoreCase("lte")) {
                    String networkName = jsonObjectConnectivity.has("networkName") ? jsonObjectConnectivity.getString("networkName") : "";
                    final String iccid = jsonObjectConnectivity.has("iccid") ? jsonObjectConnectivity.getString("iccid") : "";
                    networkState = new NetworkState.Lte(signalStrength, networkName, iccid, deviceError, connected, isOnboarded, isRadioModeEnabled);
                } else if (type.equalsIgnoreCase("ethernet")) {
                    // Ethernet keeps only connected; signal strength, error, onboarding and radio
                    // mode are dropped.
                    networkState = new NetworkState.Ethernet(connected);
                }
            }
        } catch (JSONException ex) {
            // networkState is assigned only after every read succeeds, so a bad value such as a
            // non-integer signalStrength logs and returns null.
            ArloLog.e(NetworkState.class.getName(), "Can't parse connectivity, json: " + jsonObjectConnectivity.toString(), ex);
        }
        return networkState;
    }

    public abstract static class Wireless extends NetworkState {
        /**
         * Signal at or below this value counts as low.
         */
        public final static int LOW_SIGNAL_THRESHOLD = 1;
        private Integer signalStrength;
        protected String error;
        protected boolean isOnboarded = true;
        protected boolean isRadioModeEnabled = true;

        public Wireless(boolean connected, Integer signalStrength, boolean isOnboarded, boolean isRadioModeEnabled, String error) {
            super(connected);
            this.signalStrength = signalStrength;
            this.isOnboarded = isOnboarded;
            this.isRadioModeEnabled = isRadioModeEnabled;
            this.error = error;
        }

        /**
         * Leaves isOnboarded and isRadioModeEnabled at their default true.
         */
        public Wireless(boolean connected, Integer signalStrength, String error) {
            super(connected);
            this.signalStrength = signalStrength;
            this.error = error;
        }

        public Integer getSignalStrength() {
            return signalStrength;
        }

        /**
         * Null strength is never low. For example, 0 and 1 are low, and 2 is not.
         */
        public boolean isLowSignal() {
            return signalStrength != null && signalStrength <= LOW_SIGNAL_THRESHOLD;
        }

        public boolean isOnboarded() {
            return isOnboarded;
        }

        public boolean isRadioModeEnabled() {
            return isRadioModeEnabled;
        }

        public String getError() {
            return error;
        }

    }

    public static class Wifi extends Wireless {
        private String ssid;

        public Wifi(Integer signalStrength, String ssid, String error, boolean connected) {
            super(connected, signalStrength, error);
            this.ssid = ssid;
        }

        public Wifi(Integer signalStrength, String ssid, String error, boolean connected, boolean isOnboarded, boolean isRadioModeEnabled) {
            super(connected, signalStrength, isOnboarded, isRadioModeEnabled, error);
            this.ssid = ssid;
        }

        public String getSsid() {
            return ssid;
        }
    }

    /**
     * Always connected, with an empty error and onboarding and radio mode left true.
     */
    public static class LinkedToBasestation extends Wifi {
        public LinkedToBasestation(Integer signalStrength, String ssid) {
            super(signalStrength, ssid, "", true);
        }
    }

    public static class SubGig extends Wireless {

        /**
         * Always connected, with an empty error; there is no SSID.
         */
        public SubGig(Integer signalStrength) {
            super(true, signalStrength, "");
        }

    }

    public static class Lte extends Wireless {
        private String networkName;
        private String iccid;

        public Lte(Integer signalStrength, String networkName, String iccid, String error, boolean connected, boolean isOnboarded, boolean isRadioModeEnabled) {
            super(connected, signalStrength, isOnboarded, isRadioModeEnabled, error);
            this.networkName = networkName;
            this.iccid = iccid;
            this.error = error;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getIccid() {
            return iccid;
        }
    }

    public static class Ethernet extends NetworkState {

        public Ethernet(boolean connected) {
            super(connected);
        }
    }

    public static class Offline extends NetworkState {

        /**
         * Always disconnected.
         */
        public Offline() {
            super(false);
        }

    }

}
