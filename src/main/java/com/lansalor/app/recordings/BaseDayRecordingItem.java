package com.lansalor.app.recordings;

import android.graphics.RectF;

import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.app.smartanalytics.SmartRegionStringToRectAdapter;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.logger.ArloLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Comparable so that DayRecording can order lists of items with Collections.sort, and Serializable
 * so that items and their enums can be serialized.
 */
public interface BaseDayRecordingItem extends Comparable<BaseDayRecordingItem>, Serializable {
  static final String TAG = initTag();
  /**
   * Float division gives about 1.778; writing 16 / 9 with two ints would give 1.
   */
  float DEFAULT_ASPECT_RATIO = 16f / 9;

  enum RecordingTriggerType implements Serializable {
    MOTION, SOUND, MANUAL, IFTTT, RECORD, SNAPSHOT, ACCEPTEDCALL, MISSEDCALL
  }

  enum RecordingType implements Serializable {
    IMAGE, VIDEO, AUDIO
  }

  enum RecordingState implements Serializable {
    NEW, /* RECORDING<->TEMP LIBRARY */ FAVORITE, /* KEEP LIBRARY */ RECYCLE, /* TRASH LIBRARY */ PROVISIONED,
  }

  private static String initTag() {
    return BaseDayRecordingItem.class.getSimpleName();
  }

  boolean isDonated();

  void setDonated(boolean donated);

  boolean isSelected();

  void setSelected(boolean selected);

  RecordingType getType();

  void setType(RecordingType recordingType);

  String getUniqueId();

  void setUniqueId(String uniqueId);

  String getName();

  void setName(String name);

  void setOwnerId(String ownerId);

  String getOwnerId();

  RecordingState getCurrentState();

  void setCurrentState(RecordingState currentState);

  String getCreatedBy();

  void setCreatedBy(String createdBy);

  String getCreatedDate();

  void setCreatedDate(String createdDate);

  boolean shouldDisplayResolution();

  String getRecordingUniqueId();

  void setTimeZone(String timeZone);

  String getTimeZone();

  void setUtcCreatedDate(Long utcCreatedDate);

  Long getUtcCreatedDate();

  String getMediaDurationForList();

  String getMediaDurationForPlayer();

  /**
   * Returns null when there is no smart region or when the adapter rejects it with
   * IllegalArgumentException, which is only logged. Any other exception from the adapter reaches
   * the caller.
   */
  default RectF getSmartRegionRect() {
    final String motionRegion = getSmartRegion();
    if (motionRegion == null) {
      return null;
    }

    SmartRegionStringToRectAdapter converter = new SmartRegionStringToRectAdapter();
    try {
      return converter.convert(motionRegion);
    } catch (IllegalArgumentException e) {
      ArloLog.e(TAG, "Couldn't parse smart region", e);
    }
    return null;
  }

  String getDeviceId();

  void setDeviceId(String deviceId);

  void setPresignedContentUrl(String presignedContentUrl);

  String getPresignedContentUrl();

  void setPresignedThumbnailUrl(String presignedThumbnailUrl);

  String getPresignedThumbnailUrl();

  /**
   * Get the duration of the video in seconds
   */
  int getMediaDurationSecond();

  void setMediaDurationSecond(int mediaDurationSecond);

  /**
   * Creates a pretty string representation of the item duration in seconds.
   */
  default String getMediaDurationSecondString(int mediaDurationSecond) {
    // -1 means there is no duration, so null is returned instead of a string.
    if (mediaDurationSecond == -1)
      return null;
    // For example, 125 seconds gives 0 hours, 2 minutes and 5 seconds.
    int hours = mediaDurationSecond / (60 * 60);
    int minutes = (mediaDurationSecond / 60) % 60;
    int seconds = mediaDurationSecond % 60;

    if (hours > 0)
      return String.format("%02d:%02d:%02d", hours, minutes, seconds);

    // Without hours the minutes are not padded, e.g. 125 gives "2:05".
    if (minutes > 0)
      return minutes + ":" + String.format("%02d", seconds);

    // Durations under a minute keep a leading zero minute, e.g. 5 gives "0:05".
    return "0:" + String.format("%02d", seconds);
  }

  /**
   * Player variant: nothing before the seconds is zero-padded, e.g. 125 gives "2:05" and 5 gives
   * "0:05". -1 still returns null.
   */
  default String getMediaDurationForPlayerString(int mediaDurationSecond) {
    if (mediaDurationSecond == -1)
      return null;
    int hours = mediaDurationSecond / (60 * 60);
    int minutes = (mediaDurationSecond / 60) % 60;
    int seconds = mediaDurationSecond % 60;

    String duration = "";
    if (hours > 0)
      duration += hours + ":";

    if (minutes > 0)
      duration += minutes + ":";
    else
      duration += "0:";

    duration += String.format("%02d", seconds);

    return duration;
  }

  /**
   * Get recording duration as string for display in views
   *
   * @return recording duration string
   */
  String getDuration();

  /**
   * Set recording duration
   *
   * @param duration recording duration
   */
  void setDuration(String duration);

  /**
   * Get current item last modification timestamp
   *
   * @return last modification timestamp in milliseconds
   */
  Long getLastModified();

  /**
   * Set current item last modification timestamp
   *
   * @param lastModified timestamp in milliseconds
   */
  void setLastModified(Long lastModified);

  /**
   * Get current item local creation timestamp in milliseconds
   *
   * @return Long which represents the time in milliseconds (Epoch format)
   */
  Long getLocalCreatedDate();

  /**
   * Set current item local creation timestamp in milliseconds
   *
   * @param localCreatedDate Long which represents the time in milliseconds (Epoch format)
   */
  void setLocalCreatedDate(Long localCreatedDate);

  /**
   * Get the video resolution of the current item recording
   *
   * @return video resolution of the current item recording
   */
  StatusBitmapCreator.VIDEO_RESOLUTION getVideoResolution();

  /**
   * Get current item recording content type
   *
   * @return current recording type (example "video/mp4" or "image/jpeg")
   */
  String getContentType();

  /**
   * Set current item recording content type
   *
   * @param contentType (example "video/mp4" or "image/jpeg")
   */
  void setContentType(String contentType);

  /**
   * Get current item recording which detected sort of motion
   *
   * @return ANALYTICS_OBJECT type of analytic object detected in current item
   */
  CameraInfo.ANALYTICS_OBJECT getSmartObject();

  /**
   * Get current item recording analytic inside this list of categories
   *
   * @return list of analytic object types detected in current item
   */
  ArrayList<CameraInfo.ANALYTICS_OBJECT> getObjCategories();

  /**
   * Set current item detected smart object
   *
   * @param objectAnalytic detected by motion detector application
   */
  void setSmartObject(CameraInfo.ANALYTICS_OBJECT objectAnalytic);

  /**
   * Mark the recording as smart feedback required
   */
  void setSmartFeedbackRequired(boolean smartFeedback);

  /**
   * Mark that the recording requires user feedback
   *
   * @return true if the user needs to provide feedback to recording
   */
  boolean isSmartFeedbackRequired();

  /**
   * Get current item detected smart region (coordinates of the object in the recording)
   *
   * @return String with x y coordinates of the object in the recording
   */
  String getSmartRegion();

  /**
   * Get faces identification names or tags from timeline
   */
  List<SmartFaceGroupId> getIdentifications();

  /**
   * Get current item reason for record
   *
   * @return String reason as a String message
   */
  String getReason();

  /**
   * Set current item reason in String for its record
   *
   * @param reason for set
   */
  void setReason(String reason);

  /**
   * Get current item trigger type
   *
   * @return current trigger type
   */
  RecordingTriggerType getTriggerType();

  void setTriggerType(RecordingTriggerType recordingTriggerType);

  /**
   * Get current item storage format
   *
   * @return storage format as a String
   */
  String getStorageFormat();

  /**
   * Set current item storage format
   *
   * @param storageFormat for set
   */
  void setStorageFormat(String storageFormat);

  /**
   * Determines whether the recording is a RATLS item.
   *
   * @return true if the recording is RATLS.
   */
  boolean isRatlsItem();

  /**
   * Indicates if this user have administration rights.
   *
   * @return true if the user has admin rights
   */
  boolean hasAdminRights();

  /**
   * Indicates if this video item has best image quality
   *
   * @return true if this item has best image quality
   */
  boolean isBestImageQuality();

  /**
   * Get aspect ratio for the items source video
   */
  default float getAspectRatio() {
    // Implementations that know their source video's ratio override this. Otherwise 16:9 is
    // assumed.
    return DEFAULT_ASPECT_RATIO;
  }
}
