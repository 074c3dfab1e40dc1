/*
 * Bundles the data for one Facebook share: the prepared share content, the source recording,
 * whether it is a video, the local file path, the post message and an optional notification id.
 * Each field has a getter and setter. It is declared Parcelable, but its parcel methods carry no
 * field data.
 */
package com.lansalor.app.shareutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansalor.app.recordings.DayRecordingItem;
import com.facebook.share.model.ShareContent;

public class FacebookShareObject implements Parcelable {
    private ShareContent shareContent;
    private DayRecordingItem dayRecordingItem;
    private boolean isVideo;
    private String filePath;
    private Integer id;
    private String message;

    /**
     * The id may be null, meaning no notification id was assigned; the message and path are stored
     * as given, including null.
     */
    public FacebookShareObject(ShareContent shareContent, DayRecordingItem dayRecordingItem, boolean isVideo, String filePath, String message, Integer id) {
        this.shareContent = shareContent;
        this.dayRecordingItem = dayRecordingItem;
        this.isVideo = isVideo;
        this.filePath = filePath;
        this.message=message;
        // A non-null id is boxed into a new Integer from its int value; null stays null rather
        // than being unboxed, which would throw.
        this.id=(id!=null)?new Integer(id):null;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DayRecordingItem getDayRecordingItem() {
        return dayRecordingItem;
    }

    public void setDayRecordingItem(DayRecordingItem dayRecordingItem) {
        this.dayRecordingItem = dayRecordingItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
