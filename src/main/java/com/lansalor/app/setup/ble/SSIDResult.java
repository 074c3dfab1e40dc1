/*
 * Holds Wi-Fi networks reported by a BLE gateway scan and decodes the raw scan payload into them.
 * A shared instance from getInstance keeps the accumulated payload bytes and the expected network
 * count. parse then reads up to numSSIDs entries from a byte array into ssidList. Each entry
 * becomes a new SSIDResult with a security flag, a signal level and a network name. reset clears
 * the bytes, the count and the list so a new scan starts from nothing.
 */
package com.lansalor.app.setup.ble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class SSIDResult {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static SSIDResult mInstance = null;
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Number of entries parse tries to read; fewer are kept if the byte array runs out first.
     */
    public int numSSIDs = 0;
    public byte[] accumulativeSSIDScanResults = new byte[0];

    public ArrayList<SSIDResult> ssidList;
    private SSID_FLAG flag;
    private String ssid;
    private int level;

    public enum SSID_FLAG {
        no_security(0x00),
        wep(0x01),
        wpa2(0x02);

        private final int value;

        SSID_FLAG(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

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
        return level;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Rebuilds ssidList from array, starting after a 4-byte header when large_payload is true and
     * a 2-byte header otherwise. Each entry is a flag byte (0 open, 1 WEP, any other value WPA2),
     * a little-endian 16-bit level, a length byte and that many name bytes. For example, 02 C4 FF
     * 03 'a' 'b' 'c' gives WPA2, level -60 and name "abc". Reading stops quietly at the first
     * entry that does not fit, and entries read before it are kept.
     */
    public void parse(boolean large_payload, byte[] array) {
        ByteBuffer bb = null;
        int ssid_size = 0;
        byte[] ssidArray = null;
        ssidList = new ArrayList<SSIDResult>();
        // Skip the payload header (4 bytes for large payloads, otherwise 2)
        int index = large_payload? 4 : 2;
        for (int i = 0; i < numSSIDs; i++) {
            // Each entry needs a flag byte, a 2 byte level and a size byte
            if (array == null || index < 0 || index + 4 > array.length) {
                break;
            }
            SSIDResult item = new SSIDResult();
            SSID_FLAG flag_item = SSID_FLAG.no_security;
            // Masking reads the flag byte as 0 to 255, so a byte such as 0x80 is not negative and
            // falls into the WPA2 branch.
            int flag = array[index] & 0xFF;
            if (flag == 0) {
                flag_item = SSID_FLAG.no_security;
            } else if (flag == 1) {
                flag_item = SSID_FLAG.wep;
            } else {
                flag_item = SSID_FLAG.wpa2;
            }
            item.setFlag(flag_item);

            index += 1;
            bb = ByteBuffer.wrap(Arrays.copyOfRange(array, index, index + 2));
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // getShort is signed, so the bytes C4 FF become -60 rather than 65476.
            int level_item = bb.getShort();
            item.setLevel(level_item);
            index += 2;

            // Masked to 0 to 255, so a name can be up to 255 bytes long.
            ssid_size = array[index] & 0xFF;
            index += 1;

            // Needed because the earlier check only covered the four fixed bytes and not the name
            // that follows them.
            if (index + ssid_size > array.length) {
                break;
            }

            ssidArray = new byte[ssid_size];
            for (int j = 0; j < ssid_size; j++) {
                ssidArray[j] = array[index];
                index += 1;
            }
            // Decodes the name bytes with the platform default charset.
            item.setSsid(new String(ssidArray));
            ssidList.add(item);
        }
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first, so {0x0A, 0xFF} becomes "0AFF"
     * and an empty array becomes "".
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

}
