package com.lansalor.app.tip;

public class MXDMXHelper {

    private static final int[] crc8Lookup = {
            0,29,58,39,116,105,78,83,
            232,245,210,207,156,129,166,187,
            205,208,247,234,185,164,131,158,
            37,56,31,2,81,76,107,118,
            135,154,189,160,243,238,201,212,
            111,114,85,72,27,6,33,60,
            74,87,112,109,62,35,4,25,
            162,191,152,133,214,203,236,241,
            19,14,41,52,103,122,93,64,
            251,230,193,220,143,146,181,168,
            222,195,228,249,170,183,144,141,
            54,43,12,17,66,95,120,101,
            148,137,174,179,224,253,218,199,
            124,97,70,91,8,21,50,47,
            89,68,99,126,45,48,23,10,
            177,172,139,150,197,216,255,226,
            38,59,28,1,82,79,104,117,
            206,211,244,233,186,167,128,157,
            235,246,209,204,159,130,165,184,
            3,30,57,36,119,106,77,80,
            161,188,155,134,213,200,239,242,
            73,84,115,110,61,32,7,26,
            108,113,86,75,24,5,34,63,
            132,153,190,163,240,237,202,215,
            53,40,15,18,65,92,123,102,
            221,192,231,250,169,180,147,142,
            248,229,194,223,140,145,182,171,
            16,13,42,55,100,121,94,67,
            178,175,136,149,198,219,252,225,
            90,71,96,125,46,51,20,9,
            127,98,69,88,11,22,49,44,
            151,138,173,176,227,254,217,196
    };

    public byte[] conformToMXDMX(byte[] data, byte addr) {
        if (data == null) return null;
        if (data.length > 2044) return null;
        int message_len = 2 + (1 + data.length) + 1;        //Control bytes + Address + Data + CRC

        byte[] message = new byte[message_len];

        // Control bytes
        int len = message.length - 1; //Length of message without the first byte
        message[0] = (byte) (0x10 | (byte) (len >> 8 & 0x07));
        message[1] = (byte) (len & 0xFF);

        //Address
        message[2] = addr;

        //Data
        System.arraycopy(data, 0, message, 3, data.length);

        //CRC
        message[message.length - 1] = (byte) calculateCRC(message, message.length - 1);

        return message;
    }
	
	public byte[] getDataSection(byte[] data){
		byte[] answer = new byte[data.length - 4];
		System.arraycopy(data, 3, answer, 0, data.length - 4);
		return answer;
	}

    /**
     * A function that will calculate the CRC of a byte array
     *
     * @param data      A byte array to determine the CRC of
     * @param maxlength The max data length of data to include in the CRC
     * @return The calculated CRC result
     */
    public int calculateCRC(byte[] data, int maxlength) {
        int crc = 0xFF;
        byte[] working = data;

        for (int i = 0; i < maxlength; i++) {
            int val = crc ^ byteToUnsignedInt(working[i]);
            crc = crc8Lookup[byteToUnsignedInt((byte) val)];
        }
        return crc;
    }
	
	public byte getDataChannel(byte[] data){
		return data[2];
	}

    private int byteToUnsignedInt(byte b) {
        return ((int) b) & 0xFF;
    }
}
