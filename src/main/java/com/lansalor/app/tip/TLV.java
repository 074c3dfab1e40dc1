package com.lansalor.app.tip;

/**
 * One tag-length-value entry of a TIP message: the tag byte, the length bytes as received (one, or
 * two for a long entry) and the value bytes.
 */
public class TLV {

    private final byte tag;
    private final byte[] length;
    private final byte[] value;

    public TLV(byte tag, byte[] length, byte[] value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public byte getTag() {
        return tag;
    }

    public byte[] getLength() {
        return length;
    }

    public byte[] getValue() {
        return value;
    }
}
