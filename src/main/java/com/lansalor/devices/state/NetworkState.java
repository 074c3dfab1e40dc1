/*
 * Turns a device's connectivity JSON into a typed NetworkState and defines the connection
 * variants: Wi-Fi, a Wi-Fi link through a base station, LTE, Ethernet, sub-GHz radio and offline.
 * parseNetworkStateFromJson reads fields shared by every variant first, then branches on the
 * "type" string to build one subclass. Wireless holds what the radio variants share: signal
 * strength, error text, onboarding and radio-mode flags. The base class keeps only the connected
 * flag, which resetConnectionState can clear on any variant.
 */
package com.lansalor.devices.state;

import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType;
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandTypeAdapter;
import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkState {
    private boolean isConnected;

    /**
     * Returns null when json has no "type", when the type is not wifi, lte or ethernet, or when a
     * getter throws JSONException, which is logged. state is read only as a fallback for
     * signalStrength, and only when the device is connected. A Wi-Fi base station that reports no
     * SSID becomes LinkedToBasestation instead of Wifi.
     */
    public static NetworkState parseNetworkStateFromJson(JSONObject state, JSONObject json, boolean isWifiBaseStation) {
        NetworkState networkState = null;
        try {
            if (json.has("type")) {
                boolean connected = false;
                boolean isOnboarded = true;
                boolean isRadioModeEnabled = true;
                // Defaults used when a key is absent: not connected, onboarded, radio enabled, and
                // an empty error.
                String error = "";

                if (json.has("connected")) {
                    connected = json.getBoolean("connected");
                }

                int signalStrength = 0;
                if (json.has("signalStrength")) {
                    signalStrength = json.getInt("signalStrength");
                } else if (connected && state.has("signalStrength")) {
                    signalStrength = state.getInt("signalStrength");
                }

                if (json.has("onboarded")) {
                    isOnboarded = json.getBoolean("onboarded");
                }

                if (json.has("radioMode")) {
                    // Only "enable", in any letter case, counts as enabled, so "ENABLE" gives true
                    // and "disable" or any other text gives false.
                    isRadioModeEnabled = json.getString("radioMode").equalsIgnoreCase("enable");
                }

                if (json.has("error")) {
                    error = json.getString("error");
                }

                // Types are matched ignoring case, so "WiFi" and "LTE" take the same branches as
                // lower case.
                String type = json.getString("type");
                if (type.equalsIgnoreCase("wifi")) {
                    String ssid = "";
                    String ssid5G = "";
                    // Used when the JSON carries no "wifiBand".
                    WifiBandType wifiBand = WifiBandType.CONNECTED_TO_2_4GHZ;
                    if (json.has("ssid")) {
                        ssid = json.getString("ssid");
                    }

                    if (json.has("wifiBand")) {
                        wifiBand = new WifiBandTypeAdapter().convert(json.getString("wifiBand"));
                    }

                    // optString yields the given "" when "ssid5G" is missing, so ssid5G is never
                    // null on this path.
                    ssid5G = json.optString("ssid5G", "");
                    if (isWifiBaseStation && ssid.isEmpty()) {
                        // This variant keeps only strength and SSID; the 5 GHz SSID, band, error,
                        // onboarding and radio-mode values are dropped, and it is always built as
                        // connected.
                        networkState = new LinkedToBasestation(signalStrength, ssid);
                    } else {
                        networkState = new Wifi(signalStrength, ssid, ssid5G, wifiBand, error, connected, isOnboarded, isRadioModeEnabled);
                    }
                } else if (type.equalsIgnoreCase("lte")) {
                    String networkName = "";
                    String iccid = "";

                    if (json.has("networkName")) {
                        networkName = json.getString("networkName");
                    }

                    if (json.has("iccid")) {
                        iccid = json.getString("iccid");
                    }

                    networkState = new Lte(signalStrength, networkName, iccid, error, connected, isOnboarded, isRadioModeEnabled);
                } else if (type.equalsIgnoreCase("ethernet")) {
                    // Only the connected flag survives for Ethernet; any signal strength or error
                    // parsed above is discarded.
                    networkState = new Ethernet(connected);
                }
            }
        } catch (JSONException e) {
            ArloLog.e(NetworkState.class.getName(), "Can't parse connectivity, json: " + json.toString(), e);
        }

        return networkState;
    }

    public NetworkState(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * Clears only the shared flag; signal strength, SSIDs and other subclass fields keep their
     * values.
     */
    public void resetConnectionState() {
        this.isConnected = false;
    }

    public abstract static class Wireless extends NetworkState {
        /**
         * Boxed so a missing strength can be null; isLowSignal treats null as not low.
         */
        private Integer signalStrength;
        protected String error;
        /**
         * isLowSignal compares against the same value 1 written inline.
         */
        public static final int LOW_SIGNAL_THRESHOLD = 1;
        protected boolean isOnboarded = true;
        protected boolean isRadioModeEnabled = true;

        /**
         * This form leaves onboarding and radio mode at their true defaults.
         */
        public Wireless(boolean isConnected, Integer signalStrength, String error) {
            super(isConnected);
            this.signalStrength = signalStrength;
            this.error = error;
        }

        public Wireless(boolean isConnected, Integer signalStrength, boolean isOnboarded, boolean isRadioModeEnabled, String error) {
            super(isConnected);
            this.signalStrength = signalStrength;
            this.isOnboarded = isOnboarded;
            this.isRadioModeEnabled = isRadioModeEnabled;
            this.error = error;
        }

        public Integer getSignalStrength() {
            return this.signalStrength;
        }

        /**
         * Example: 0 or 1 gives true, 2 gives false, null gives false.
         */
        public boolean isLowSignal() {
            if (this.signalStrength != null) {
                return this.signalStrength <= 1;
            } else {
                return false;
            }
        }

        public boolean isOnboarded() {
            return this.isOnboarded;
        }

        public boolean isRadioModeEnabled() {
            return this.isRadioModeEnabled;
        }

        public String getError() {
            return this.error;
        }
    }

    /**
     * Always connected with an empty error; onboarding and radio mode keep their true defaults.
     */
    public static class SubGig extends Wireless {
        public SubGig(Integer signalStrength) {
            super(true, signalStrength, "");
        }
    }

    public static class Wifi extends Wireless {
        private String ssid;
        private String ssid5G;
        private WifiBandType wifiBandType;

        /**
         * ssid5G and the band stay null with this constructor.
         */
        public Wifi(Integer signalStrength, String ssid, String error, boolean isConnected) {
            super(isConnected, signalStrength, error);
            this.ssid = ssid;
        }

        public Wifi(Integer signalStrength, String ssid, String ssid5g, WifiBandType wifiBandType, String error, boolean isConnected) {
            super(isConnected, signalStrength, error);
            this.ssid = ssid;
            this.ssid5G = ssid5g;
            this.wifiBandType = wifiBandType;
        }

        public Wifi(Integer signalStrength, String ssid, String ssid5g, WifiBandType wifiBandType, String error, boolean isConnected, boolean isOnboarded, boolean isRadioModeEnabled) {
            super(isConnected, signalStrength, isOnboarded, isRadioModeEnabled, error);
            this.ssid = ssid;
            this.ssid5G = ssid5g;
            this.wifiBandType = wifiBandType;
        }

        public String getSsid() {
            return this.ssid;
        }

        public String getSsid5G() {
            return this.ssid5G;
        }

        public WifiBandType getWifiBandType() {
            return this.wifiBandType;
        }
    }

    public static class Lte extends Wireless {
        private String networkName;
        private final String iccid;

        /**
         * error is assigned by the superclass constructor and again here with the same value.
         */
        public Lte(Integer signalStrength, String networkName, String iccid, String error, boolean isConnected, boolean isOnboarded, boolean isRadioModeEnabled) {
            super(isConnected, signalStrength, isOnboarded, isRadioModeEnabled, error);
            this.networkName = networkName;
            this.iccid = iccid;
            this.error = error;
        }

        public String getNetworkName() {
            return this.networkName;
        }

        public String getIccid() {
            return this.iccid;
        }
    }

    public static class Ethernet extends NetworkState {
        public Ethernet(boolean isConnected) {
            super(isConnected);
        }
    }

    /**
     * Always connected, with an empty error; the 5 GHz SSID and band stay null.
     */
    public static class LinkedToBasestation extends Wifi {
        public LinkedToBasestation(Integer signalStrength, String ssid) {
            super(signalStrength, ssid, "", true);
        }
    }

    /**
     * A state that is never connected and carries no signal data.
     */
    public static class Offline extends NetworkState {
        public Offline() {
            super(false);
        }
    }
}
