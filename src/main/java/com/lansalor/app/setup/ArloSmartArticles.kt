/*
 * Lists article keys. Each constant carries a fixed string that toString returns in place of the
 * constant name, so a constant can stand for its key text.
 */
package com.lansalor.app.setup

enum class ArloSmartArticles(private val text: String)
{
  E911("e911"),
  CALL_FRIEND("callFriend"),
  ADD_ON_POPUP_4K("4kAddOnPopup"),
  CLOUD_RECORDING("cloudRecording"),
  MANAGE_ARLO_SMART("manageArloSmart"),
  OTHER_VIDEO("otherVideo"),
  OTHER_AUDIO("otherAudio"),
  PACKAGE_DETECTION("packageDetection"),
  VIDEOS_TO_SD_CARD_4K("4kVideosToSDCard"),
  VIDEOS_TO_USB_DEVICE("videosToUSBDevice"),
  HOW_CAMERA_USE_4K("howCameraUse4k"),
  BASIC_SUBSCRIPTION_GONE("whereIsBasicSubscriptionGone"),
  ULTRA_BACKWARD_COMPATIBILITY("ultraBackwardCompatibility"),
  FACE_DETECT_EDUCATION("faceDetectEducation");
  
  /**
   * Returns the key, so ADD_ON_POPUP_4K prints as "4kAddOnPopup", not as its name.
   */
  override fun toString(): String
  {
    return text
  }
}
