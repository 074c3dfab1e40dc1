package com.lansalor.app.tip;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SLIPHelper {

    private static final String TAG = SLIPHelper.class.getSimpleName() + " ";
    private byte[] mData;
    private Queue<byte[]> dataQueue;
    public static final byte END = (byte) 0xC0;
    public static final byte ESC = (byte) 0xDB;
    public static final byte ESC_END = (byte) 0xDC;
    public static final byte ESC_ESC = (byte) 0xDD;

    public SLIPHelper(byte[] data) {
        mData = data;
        conformToSLIP();
        dataQueue = new LinkedList<byte[]>();
        queueData();
    }

    public SLIPHelper() {
        dataQueue = new LinkedList<byte[]>();
    }

    /**
     * This function will convert the byte[] initialized
     * during construction and convert it into a valid SLIP
     * format
     */
    public void conformToSLIP() {
        List<Byte> dataInList = new ArrayList<Byte>();

        byte[] _mData = mData;

        for (int i = 0; i < _mData.length; i++)
            dataInList.add(_mData[i]);

        for (int i = 0; i < dataInList.size(); i++) {
            if (dataInList.get(i) == END) {
                dataInList.remove(i);
                dataInList.add(i, ESC_END);
                dataInList.add(i, ESC);
                i++;
            } else if (dataInList.get(i) == ESC) {
                dataInList.remove(i);
                dataInList.add(i, ESC_ESC);
                dataInList.add(i, ESC);
                i++;
            }
        }

        //Append the END byte for completion
        dataInList.add(END);

        Byte[] toByte = new Byte[dataInList.size()];
        byte[] answer = new byte[dataInList.size()];
        dataInList.toArray(toByte);

        for (int i = 0; i < toByte.length; i++) {
            answer[i] = toByte[i];
        }

        mData = answer;
    }

    /**
     * Will return the original data that was used
     * to create the SLIPData object
     * @return Original buffer data
     */
    public byte[] getOriginalData(){
        List<Byte> dataInList = new ArrayList<Byte>();
        if(mData[mData.length-1] == END){
            for(int i = 0; i< mData.length - 1;i++){
                if(mData[i] == ESC && mData[i+1] == ESC_END){
                    dataInList.add(END);
                    i++;
                }else if(mData[i] == ESC && mData[i+1] == ESC_ESC){
                    dataInList.add(ESC);
                    i++;
                }else{
                    dataInList.add(mData[i]);
                }
            }

            Byte[] toByte = new Byte[dataInList.size()];
            byte[] answer = new byte[dataInList.size()];
            dataInList.toArray(toByte);

            for (int i = 0; i < toByte.length; i++) {
                answer[i] = toByte[i];
            }

            return answer;
        }
        return null;
    }

    /**
     * This function will break up the data arraylist
     * into smaller byte arrays that can be retrieved
     * at a later time.
     */
    public void queueData() {
        if (mData.length > 20) {

            int index = 0;

            //Copy the first 20 bytes into the new byte array, subtract 20 from byte len and increment by 20
            //until we reach the last chunk of data that is less than or equal to 20
            while (((mData.length - index) > 20)) {

                byte[] toAdd = new byte[20];
                System.arraycopy(mData, index, toAdd, 0, 20);
                dataQueue.add(toAdd);
                index += 20;
            }

            //Get last chunk of data
            byte[] toAdd = new byte[mData.length - index];
            System.arraycopy(mData, index, toAdd, 0, mData.length - index);
            dataQueue.add(toAdd);
        } else {
            dataQueue.add(mData);
        }
    }

    /**
     * This function will return the next chunk of
     * data in the queue from left to right
     *
     * @return Next byte chunk in queue
     */
    public byte[] getNextDataChunk() {
        return dataQueue.isEmpty() ? null : dataQueue.remove();
    }

    /**
     * Sets the new byte[] to be used for
     * SLIP conformation
     *
     * @param data Input buffer that needs to be converted into SLIP
     */
    public void setData(byte[] data) {
        mData = data;
    }

    /**
     * This function will append the input byte[] onto the
     * existing byte[] that has been previously set using the
     * SLIPHelper.setData method
     *
     * @param data Input buffer that needs to be appended to the existing data set
     */
    public void appendData(byte[] data) {
        if (mData == null) {
            mData = data;
        } else {
            int currlen = mData.length;
            byte[] newMData = new byte[currlen + data.length];
            System.arraycopy(mData, 0, newMData, 0, mData.length);
            System.arraycopy(data, 0, newMData, mData.length, data.length);
            mData = newMData;
        }
    }

    /**
     * This function will clear out any existing data/queue that has pertained to this object
     * This is more of a garbage collect function to ensure no previous data interferes with the object's state
     */
    public void clearData(){
        mData = null;
        dataQueue.clear();
    }

    /**
     * This function will return true or false based on if the
     * data structure meets the requirements to be considered
     * "done" --> No more incoming transmissions.
     *
     * NOTE: This function checks if the last byte of the byte array is 0xc0
     * @return True if all data has been received, false otherwise
     */
    public boolean isEndOfData(){
        return mData[mData.length-1] == END;
    }
}
