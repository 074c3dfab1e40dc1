/*
 * Maps each ANALYTICS_OBJECT value to a localized label from the common resources.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video.unsure

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo

/**
 * The label for a detected smart object, the same labels the library uses for a recording's
 * detection text.
 */
object SmartObjectUtil {

    /**
     * JvmStatic lets Java callers call this without going through the INSTANCE reference.
     */
    @JvmStatic
    fun createDetectedObjectString(context: Context, smartObject: CameraInfo.ANALYTICS_OBJECT): String {
        // The when is an expression with no else branch, so it must cover every value. A new value
        // will not compile here until it has a label.
        return when (smartObject) {
            CameraInfo.ANALYTICS_OBJECT.animal -> context.getString(R.string.string_video_detection_animal_detected_text)
            CameraInfo.ANALYTICS_OBJECT.vehicle -> context.getString(R.string.string_video_detection_vehicle_detected_text)
            CameraInfo.ANALYTICS_OBJECT.person -> context.getString(R.string.Person)
            CameraInfo.ANALYTICS_OBJECT.otherMotion -> context.getString(R.string.filter_label_motion)
            CameraInfo.ANALYTICS_OBJECT.otherAudio -> context.getString(R.string.filter_label_sound)
            CameraInfo.ANALYTICS_OBJECT.packages -> context.getString(R.string.string_video_detection_package_detected_text)
            CameraInfo.ANALYTICS_OBJECT.smokeAlarm -> context.getString(R.string.string_video_detection_smokeAlarm_detected_text)
        }
    }
}
