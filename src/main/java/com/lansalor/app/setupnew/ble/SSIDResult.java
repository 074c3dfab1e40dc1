/*
 * Decodes a Wi-Fi scan payload into a list of network entries, each held in its own SSIDResult
 * with a security flag, a signal level and a name. One shared instance from getInstance holds the
 * running scan state. Callers set numSSIDs, may gather packet bytes in
 * accumulativeSSIDScanResults, and then call parse with the payload, which fills ssidList. reset
 * clears that state before the next scan.
 */
package com.lansalor.app.setupnew.ble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class SSIDResult {

    /**
     * Security type of a network, as coded in the first byte of each scan entry; getValue returns
     * that byte value.
     */
    public enum SSID_FLAG {
        no_security(0), wep(1), wpa2(2);

        private final int value;

        SSID_FLAG(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public int numSSIDs = 0;
    public ArrayList<SSIDResult> ssidList;
    public byte[] accumulativeSSIDScanResults = new byte[0];
    private String ssid;
    private int level;
    private SSID_FLAG flag;
    private static SSIDResult mInstance;

    /**
     * The instance is created on the first call and every later call returns the same object, so
     * counts and buffered bytes persist between calls until reset.
     */
    public static SSIDResult getInstance() {
        if (mInstance == null) {
            mInstance = new SSIDResult();
        }

        return mInstance;
    }

    /**
     * Clears only the scan-level state; the ssid, level and flag fields of the shared instance are
     * left as they are.
     */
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
        return level;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Reads exactly numSSIDs entries, so numSSIDs must be set first and data must hold that many
     * complete entries. Each entry is a flag byte, a two-byte little-endian signed level, a length
     * byte, and that many name bytes. Example: bytes 02 C4 FF 04 followed by four name bytes give
     * wpa2, level -60 (0xFFC4 read as a short) and a four-character name, and index moves on by 8.
     */
    public void parse(boolean isMultiplePacketsResult, byte[] data) {
        int flag;
        int index = 0;
        byte[] ssidInBytes;
        ssidList = new ArrayList<SSIDResult>();

        // The payload header is four bytes for a multi-packet result and two bytes otherwise; the
        // entries start right after it.
        if (isMultiplePacketsResult) {

            index = 4;
        } else {
            index = 2;
        }

        for (int i = 0; i < numSSIDs; i++) {
            SSIDResult result = new SSIDResult();

            flag = data[index] & 0xFF;
            // Any flag value other than 0 or 1 maps to wpa2.
            result.setFlag(flag == 0 ? SSID_FLAG.no_security : flag == 1 ? SSID_FLAG.wep : SSID_FLAG.wpa2);

            index++;

            ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOfRange(data, index, index+2));
            index +=2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            result.setLevel(buffer.getShort());

            int ssidLength = data[index] & 0xFF;
            ssidInBytes = new byte[ssidLength];

            index += 1;
            for (int j = 0; j < ssidLength; j++) {
                ssidInBytes[j] = data[index];
                index++;
            }
            // The name bytes are decoded with the platform default charset.
            result.setSsid(new String(ssidInBytes));
            ssidList.add(result);

        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for example 0x3A gives "3A",
     * and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
