/*
 * Parses a received message whose first byte is a message ID and whose remaining bytes are a run
 * of tag-length-value records, building an ordered list of TLV objects from them. It also offers
 * static helpers that convert between bytes, hex text and integers, and that round-trip objects
 * through Java serialization. A shared instance from getInstance carries the current Bluetooth
 * GATT service and connection together with MXDMX and SLIP helpers. Parsed messages, by contrast,
 * come from the byte-array constructor, and only that constructor fills tlvData, which printData
 * and TLVsToString read.
 */
package com.lansalor.app.tip;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.lansalor.app.logger.ArloLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

//Message:
//        MsgID |   TLV1   |   TLV2   |   TLV3   | .... TLVn
//
//
//        TLV:
//        TAG (1 Byte)  | Length (1 or 2 Bytes) | Value (Length - 2 or 3) Bytes
//
//
//        Message IDs:
//
//        0x01: Start Tracking Message
//        0x02: Location Update
//        0x81: Response to 0x01
//        0x82: Location Update Ack

public class TIPHelper {

    /**
     * Each acknowledgement ID is its request ID with the high bit set: 0x01 | 0x80 gives 0x81, and
     * 0x02 | 0x80 gives 0x82.
     */
    public static final byte TIPMSGID_TRACKCTRL = 0x01;
    public static final byte TIPMSGID_TRACKCTRLACK = (byte)0x81;
    public static final byte TIPMSGID_LOCUPDATE = 0x02;
    public static final byte TIPMSGID_LOCUPDATEACK = (byte)0x82;

    private static final String TAG = TIPHelper.class.getSimpleName() + " ";
    private byte[] messageData;                                         //Contains all message data
    private byte msgID;                                                 //Holds message id of current message
    private LinkedList<TLV> tlvData;                                    //Holds ordered list of TLV objects found in accept message
    private static TIPHelper sInstance = null;
    private static final Timer timer = new Timer();
    private BluetoothGattService mLeService;
    private BluetoothGatt mBluetoothGatt;
    public static boolean bStartWaitForCompletedState = false;
    public static byte[] accumulativeCharResults = new byte[0];
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    //-------------------------------------------------------------SLIP/MXDMX Variables------------------//
    private MXDMXHelper mMXDMXHelper;
    private SLIPHelper mSLIPWriteHelper;
    //-------------------------------------------------------------SLIP/MXDMX Variables------------------//

    public enum RequestType{
        START_TRACKING,
        LOCATION_UPDATE,
        CLAIM,
        ERROR
    }

    /**
     * The first call creates the shared instance. Every later call keeps that same object and only
     * swaps in the given service and GATT connection, so its MXDMX and SLIP helpers outlive
     * reconnections.
     */
    public static TIPHelper getInstance(BluetoothGattService pLeService,BluetoothGatt pGatt){

        if(sInstance == null) {
            sInstance = new TIPHelper(pLeService, pGatt);
            return sInstance;
        }else{
            sInstance.mLeService = pLeService;
            sInstance.mBluetoothGatt = pGatt;
            return sInstance;
        }
    }

    /**
     * Builds a transport-side instance that holds no message, so messageData, msgID and tlvData
     * stay null here.
     */
    public TIPHelper(BluetoothGattService pLeService,BluetoothGatt pGatt){
        mLeService = pLeService;
        mBluetoothGatt = pGatt;
        mMXDMXHelper = new MXDMXHelper();
        mSLIPWriteHelper = new SLIPHelper();
    }

    /**
     * Parses the whole input at construction. Byte 0 becomes msgID and every later byte is read as
     * consecutive TLVs until the input runs out.
     */
    public TIPHelper(byte[] input) {
        messageData = input;
        msgID = input[0];
        tlvData = new LinkedList<TLV>();

        //TLV Start Pos == 1
        byte[] tlvsection = Arrays.copyOfRange(input, 1, input.length);
        byte tlvtag;
        byte[] tlvlen;
        byte[] tlvlen2;
        byte[] tlvvalue;

        // A truncated record or a length below the header size throws. The catch only logs it, so
        // tlvData keeps whatever TLVs were complete before the bad one.
        try {
            //Iterate through the TLV section of the message
            for (int i = 0; i < tlvsection.length; ) {
                tlvtag = tlvsection[i];

                //Account for the TAG position
                i++;

                //If begins the length byte is indicating a 3 byte length
                if ((int) ((tlvsection[i] & 0xF0) >> 7) == 1) {
                    tlvlen2 = new byte[2];
                    //Get last two bytes
                    for (int j = 0; j < 2; j++, i++)
                        tlvlen2[j] = tlvsection[i];

                    // Two-byte length: the low 7 bits of the first byte form the high part. For
                    // example, 0x81 0x02 gives (0x01 << 8) | 0x02 = 258.
                    int tlvlen2int = ((tlvlen2[0] & 0x7F) << 8 | ((tlvlen2[1] & 0xFF)));

                    // The length counts the tag and both length bytes, so 258 leaves 255 value
                    // bytes.
                    tlvvalue = new byte[tlvlen2int - 3];

                    //Populate value array
                    for (int j = 0; j < tlvvalue.length; j++, i++)
                        tlvvalue[j] = tlvsection[i];

                    ArloLog.d(TAG, "APD BLE - Creating TLV with Length: " + tlvlen2int + " with String value: " + new String(tlvvalue) + " with HEX value: " + bytesToHexString(tlvvalue) + " TAG value: " + tlvtag, true);

                    tlvData.add(new TLV(tlvtag, tlvlen2, tlvvalue));
                } else //Next one byte is the length
                {
                    // One-byte length, always 0 to 127 because bit 7 is clear. It counts the tag
                    // and length byte, so a length of 5 yields 3 value bytes.
                    tlvlen = new byte[1];
                    tlvlen[0] = tlvsection[i];

                    //Account for actual length ie (TAG, LEN) uses two bytes so we subtract 2 from TLV LENGTH here
                    tlvvalue = new byte[tlvlen[0] - 2];

                    int tlvlenint = tlvlen[0];

                    //Account for length byte and postion
                    i++;
                    //Populate value array
                    for (int j = 0; j < tlvvalue.length; j++, i++)
                        tlvvalue[j] = tlvsection[i];

                    ArloLog.d(TAG, "APD BLE - Creating TLV with Length: " + tlvlenint + " with String value: " + new String(tlvvalue) + " with HEX value: " + bytesToHexString(tlvvalue) + " TAG value: " + tlvtag, true);

                    tlvData.add(new TLV(tlvtag, tlvlen, tlvvalue));
                }
            }
        } catch (Exception ex){
            // Only the exception message is logged, so the caller cannot tell a partly parsed
            // message from a complete one.
            ArloLog.d(TAG, "APD BLE - Exception while constructing TLV Data: " + ex.getMessage(), true);
        }
    }

    /**
     * Prints each value through convertBytesToInt, so values longer than four bytes print as a
     * wrapped number.
     */
    public void printData() {
        //Print message data
        RequestType type = getRequestype();
        System.out.println(TAG + "RequestType: " + type);

        for (int i = 0; i < tlvData.size(); i++) {
            byte ttag = tlvData.get(i).getTag();
            System.out.println(TAG + "Tag: " + ttag);
            byte[] tlen = tlvData.get(i).getLength();
            for (int j = 0; j < tlen.length; j++) {
                System.out.println(TAG + "Length[" + j + "]: " + tlen[j]);
            }
            byte[] tlvalue = tlvData.get(i).getValue();
            System.out.println(TAG + "Value is: " + convertBytesToInt(tlvalue));
        }
    }

    /**
     * Maps the raw msgID values 0, 1 and 2 to START_TRACKING, LOCATION_UPDATE and CLAIM, and any
     * other value to ERROR.
     */
    private RequestType getRequestype() {
        switch (msgID) {
            case 0:
                return RequestType.START_TRACKING;

            case 1:
                return RequestType.LOCATION_UPDATE;

            case 2:
                return RequestType.CLAIM;


            default:
                return RequestType.ERROR;
        }
    }

    public byte getMsgID() {
        return msgID;
    }

    public byte[] getMessageData() {
        return messageData;
    }

    public LinkedList<TLV> getTlvData() {
        return tlvData;
    }

    /**
     * Reads bytes little-endian and unsigned, so {0x34, 0x12} gives 0x1234 and {0xFF} gives 255.
     */
    public int convertBytesToInt(byte[] bytes) {

        int value = 0;
        if (bytes.length == 1)
            return (int) (bytes[0] & 0xFF);

        for (int index = 0; index < bytes.length; index++) {
            int n = 0;
            if (index == 0) {
                n = (bytes[index] & 0xFF);
            } else {
                int a = bytes[index] & 0xFF;

                // Byte k is shifted left by 8*k bits. Since Java masks int shift counts to 5 bits,
                // a fifth byte shifts by 0 and ORs into the lowest byte.
                n = (a << (index * 8));
            }
            value |= n;
        }
        return value;
    }

    /**
     * Emits two uppercase hex digits per byte, high nibble first; for example, 0xAF becomes "AF"
     * and an empty array becomes "".
     */
    public static String bytesToHexString(byte[] bytes) {
        char[] answer = new char[bytes.length * 2];
        int val;
        for (int i = 0; i < bytes.length; i++) {
            val = bytes[i] & 0xFF;
            answer[i * 2] = hexArray[val >>> 4];
            answer[(i * 2) + 1] = hexArray[val & 0xF];
        }
        return new String(answer);
    }

    /**
     * Consumes the text two characters at a time. An odd length throws
     * ArrayIndexOutOfBoundsException when the last character has no partner.
     */
    public static byte[] hexStringToBytes(String inputString) {
        List<Byte> myByteArray = new ArrayList<Byte>();

        char[] inputCharArray = inputString.toCharArray();
        int i = 0;

        while (i < inputString.length()){
            Byte b = new Byte((byte) ((Character.digit(inputCharArray[i], 16) << 4)
                    + Character.digit(inputCharArray[i + 1], 16)));
            myByteArray.add(b);
            i += 2;
        }

        byte[] byteArray = new byte[myByteArray.size()];

        Byte[] which = new Byte[myByteArray.size()];
        myByteArray.toArray(which);

        for (int j = 0; j < byteArray.length; j++) {
            byteArray[j] = which[j];
        }

        return byteArray;
    }

    /**
     * Turns each pair of hex digits into one char with that code. A trailing unpaired digit is
     * skipped because the loop stops at length - 1.
     */
    public static String convertHexToString(String hex) {

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length() - 1; i += 2) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            stringBuilder.append((char) decimal);

            temp.append(decimal);
        }

        return stringBuilder.toString();
    }

    /**
     * Writes three lines per TLV, giving tag, length bytes and value, each as hex.
     */
    public String TLVsToString(){
        String toReturn = new String();

        for(int i=0;i<tlvData.size();i++){
            toReturn+="Tag: " + TIPHelper.bytesToHexString(new byte[]{tlvData.get(i).getTag()}) + "\n";
            toReturn+="Length: " + TIPHelper.bytesToHexString(tlvData.get(i).getLength()) + "\n";
            toReturn+="Value: " + TIPHelper.bytesToHexString(tlvData.get(i).getValue()) + "\n";
        }

        return toReturn;
    }

    /**
     * Uses standard Java object serialization, so obj must be Serializable or writeObject throws
     * NotSerializableException.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.flush();
        os.writeObject(obj);
        return out.toByteArray();
    }
    /**
     * Reverses serialize. It throws ClassNotFoundException if the stored object's class cannot be
     * loaded, and IOException on malformed data.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }
}
