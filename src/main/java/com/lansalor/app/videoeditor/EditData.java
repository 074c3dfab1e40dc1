package com.lansalor.app.videoeditor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the video editor does to a recording: the crop area as top-left x, y and bottom-right x, y,
 * and the kept part from startTime to stopTime in milliseconds.
 */
public class EditData implements Parcelable {

    private final Object[] cropCoords;
    private final int startTime;
    private final int stopTime;

    public EditData(Object[] cropCoords, int startTime, int stopTime) {
        this.cropCoords = cropCoords;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    protected EditData(Parcel in) {
        cropCoords = in.readArray(EditData.class.getClassLoader());
        startTime = in.readInt();
        stopTime = in.readInt();
    }

    public Object[] getCropCoords() {
        return cropCoords;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(cropCoords);
        dest.writeInt(startTime);
        dest.writeInt(stopTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditData> CREATOR = new Creator<EditData>() {
        @Override
        public EditData createFromParcel(Parcel in) {
            return new EditData(in);
        }

        @Override
        public EditData[] newArray(int size) {
            return new EditData[size];
        }
    };
}
