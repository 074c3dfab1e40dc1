package com.lansalor.ble.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class SSIDResult {
    /**
     * Created lazily without synchronization. reset clears only the scan fields, not flag, ssid,
     * level or band.
     */
    private static SSIDResult mInstance;
    public int numSSIDs = 0;
    public byte[] accumulativeSSIDScanResults = new byte[0];
    public ArrayList<SSIDResult> ssidList;
    private SSID_FLAG flag;
    private String ssid;
    private int level;
    private WifiBandMode wifiBandMode;

    public static SSIDResult getInstance() {
        if (mInstance == null) {
            mInstance = new SSIDResult();
        }
        return mInstance;
    }

    public void reset() {
        ssidList = null;
        accumulativeSSIDScanResults = new byte[0];
        numSSIDs = 0;
    }

    public int getNumSSIDs() {
        return numSSIDs;
    }

    public void setNumSSIDs(int numSSIDs) {
        this.numSSIDs = numSSIDs;
    }

    public byte[] getAccumulativeSSIDScanResults() {
        return accumulativeSSIDScanResults;
    }

    public void setAccumulativeSSIDScanResults(byte[] accumulativeSSIDScanResults) {
        this.accumulativeSSIDScanResults = accumulativeSSIDScanResults;
    }

    public ArrayList<SSIDResult> getSsidList() {
        return ssidList;
    }

    public void setSsidList(ArrayList<SSIDResult> ssidList) {
        this.ssidList = ssidList;
    }

    public SSID_FLAG getFlag() {
        return flag;
    }

    public void setFlag(SSID_FLAG flag) {
        this.flag = flag;
    }

    public String getSsid() {
        return ssid;
    }

    public int getLevel() {
        return this.level;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Reads numSSIDs entries from params into a new ssidList, so numSSIDs must be set first.
     * Parsing stops early on short data and keeps the entries read so far.
     */
    public void parse(boolean isAPPMode, boolean isWiFiBandDataIncluded, byte[] params) {
        ssidList = new ArrayList<>();

        // The first SSID entry starts at offset 4 in AP mode, otherwise at offset 2.
        // When band data is included, each entry starts with a 1-byte band field.

        int offset = isAPPMode ? 4 : 2;

        SSIDResult obj;
        for (int i = 0; i < numSSIDs; i++) {
            obj = new SSIDResult();
            if (isWiFiBandDataIncluded) {
                // The band byte is checked here because the entry bounds check only starts after
                // it.
                if (offset >= params.length) {
                    break;
                }
                obj.setBand(params[offset++]);
            }
            offset = getOffsetAndSetParametersForSSID(params, offset, obj);
            if (offset < 0) {
                break;
            }
        }
    }

    // Get the Offset for parsing SSID and add the particular SSID Result to the SSID List if not repetitive one.
    // Returns -1 when the remaining data is too short for a complete entry.
    private int getOffsetAndSetParametersForSSID(byte[] params, int offset, SSIDResult obj) {
        // Password flag (1 byte), signal strength (2 bytes) and SSID length (1 byte)
        if (offset < 0 || offset + 4 > params.length) {
            // A negative result ends the parse loop in parse.
            return -1;
        }

        // Get the password protection flag
        int passField = (params[offset++] & 0xFF);
        // Any flag value above 1 is treated as wpa2.
        obj.setFlag(passField == 0 ? SSID_FLAG.no_security :
                (passField == 1 ? SSID_FLAG.wep : SSID_FLAG.wpa2));

        // Get the signal strength, signed int16_t, little endian
        ByteBuffer wrap = ByteBuffer.wrap(Arrays.copyOfRange(params, offset, offset + 2));
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        obj.setLevel(wrap.getShort());
        offset += 2;

        // Get the SSID and update the offset.
        int ssidLen = (params[offset++] & 0xFF);
        // A second bounds check is needed because ssidLen is known only after its byte is read.
        if (offset + ssidLen > params.length) {
            return -1;
        }
        byte[] bufSSID = new byte[ssidLen];
        for (int j = 0; j < ssidLen; j++) {
            bufSSID[j] = params[offset++];
        }
        // Decoded with the platform default charset.
        String newSSID = new String(bufSSID);
        obj.setSsid(newSSID);

        // Add the SSID details if no repetitive one
        if (!isDuplicatedSSID(newSSID)) {
            this.ssidList.add(obj);
        }

        return offset;
    }

    // Check if it replicates the existing SSIDs
    private boolean isDuplicatedSSID(String newSSID) {
        for (SSIDResult obj : this.ssidList) {
            if (obj.ssid.equals(newSSID)) {
                return true;
            }
        }
        return false;
    }

    // 0 for 2.4G, any other value for 5G
    private void setBand(int band) {
        wifiBandMode = (band == 0) ? WifiBandMode.WIFI_2_4GHZ : WifiBandMode.WIFI_5GHZ;
    }

    public WifiBandMode getBand() {
        return wifiBandMode;
    }

    /**
     * Emits two uppercase hex digits per byte, so {0x0A, 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public enum SSID_FLAG {
        no_security(0),
        wep(1),
        wpa2(2);

        private final int value;
        private SSID_FLAG(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }
}
