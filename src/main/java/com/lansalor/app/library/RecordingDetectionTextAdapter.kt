/*
 * Builds a comma-separated label that says what triggered a recording. getDetectionText tries
 * sources in priority order: face identifications combined with analytics object categories, then
 * the single smart object, then the trigger type or free-text reason. Each helper returns null
 * when it has nothing to add, which lets the elvis chain fall through, and only the trigger-type
 * fallback always returns a string.
 */
package com.lansalor.app.library

import android.content.Context
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroupId
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.camera.CameraInfo

class RecordingDetectionTextAdapter(private val context: Context) {
    fun getDetectionText(recording: BaseDayRecordingItem): String {
        val identificationsText = getDetectionTextWithIdentifications(recording)
        // When people are identified, the generic person category is left out
        val detectedInfo =
            concatenateStrings(
                identificationsText,
                if (identificationsText != null) {
                    getDetectionTextWithObjCategories(
                        recording,
                        CameraInfo.ANALYTICS_OBJECT.person
                    )
                } else {
                    getDetectionTextWithObjCategories(recording)
                }
            )

        // Example: no identifications and objCategories of vehicle and animal give the vehicle and
        // animal labels joined by ", "; the smart object is consulted only when both parts are
        // null.
        return detectedInfo
            ?: getDetectionTextWithSmartObject(recording)
            ?: getDetectionTextWithTriggerType(recording)
    }

    /**
     * Drops null parts and joins the rest with joinToString's default ", " separator, returning
     * null instead of an empty string so callers can fall back with ?:.
     */
    private fun concatenateStrings(vararg texts: String?): String? {
        val concatenatedText = texts.asSequence().filterNotNull().joinToString()

        return concatenatedText.ifEmpty {
            null
        }
    }

    private fun getDetectionTextWithIdentifications(recording: BaseDayRecordingItem): String? {
        val identifications: List<SmartFaceGroupId>? = recording.identifications

        // Person is used only when no entry is a KnownSmartFaceGroupId; two known faces named A
        // and B plus one unknown give "A, B".
        if (identifications != null && identifications.isNotEmpty()) {
            val faceNames = identifications
                .asSequence()
                .filterIsInstance<KnownSmartFaceGroupId>()
                .map { faceGroupId -> faceGroupId.smartFaceName }
            return if (faceNames.any()) {
                faceNames.joinToString()
            } else {
                context.getString(RString.Person)
            }
        }

        return null
    }

    private fun getDetectionTextWithObjCategories(
        recording: BaseDayRecordingItem,
        vararg objectToIgnore: CameraInfo.ANALYTICS_OBJECT
    ): String? {
        val UTCObjCategories = recording.objCategories

        // Null and ignored entries are removed before mapping, so the !! cannot throw; distinct
        // means a list of person, null, person and vehicle yields the person and vehicle labels
        // once each.
        if (UTCObjCategories != null && UTCObjCategories.isNotEmpty()) {
            val detectedObjText = UTCObjCategories
                .asSequence()
                .filterNot { objCategory ->
                    objCategory == null || objectToIgnore.contains(
                        objCategory
                    )
                }
                .mapNotNull { objCategory -> getDetectionTextByObjCategory(objCategory!!) }
                .distinct()
                .joinToString()
            // If every entry was filtered out, the result is null rather than empty so the caller
            // falls through.
            return detectedObjText.ifEmpty {
                null
            }
        }

        return null
    }

    private fun getDetectionTextWithSmartObject(recording: BaseDayRecordingItem): String? {
        return if (recording.smartObject != null) {
            getDetectionTextByObjCategory(recording.smartObject!!)
        } else null
    }

    private fun getDetectionTextWithTriggerType(recording: BaseDayRecordingItem): String {
        // Known trigger types map to fixed labels; any other value falls back to reason, or to an
        // empty string when reason is null, so this method never returns null.
        return when (recording.triggerType) {
            RecordingTriggerType.MOTION -> context.getString(RString.filter_label_motion)
            RecordingTriggerType.SOUND -> context.getString(RString.filter_label_sound)
            RecordingTriggerType.MANUAL -> context.getString(RString.filter_label_manual)
            RecordingTriggerType.IFTTT -> context.getString(RString.filter_label_ifttt)
            RecordingTriggerType.MISSEDCALL -> context.getString(RString.cw_missed)
            RecordingTriggerType.ACCEPTEDCALL -> context.getString(RString.cw_accepted)
            else -> recording.reason ?: ""
        }
    }

    private fun getDetectionTextByObjCategory(objCategory: CameraInfo.ANALYTICS_OBJECT): String {
        // This when has no else branch, so it must cover every ANALYTICS_OBJECT constant, and a
        // new constant will not compile until it gets a branch here; otherMotion and otherAudio
        // reuse the motion and sound filter labels.
        return when (objCategory) {
            CameraInfo.ANALYTICS_OBJECT.animal -> context.getString(R.string.string_video_detection_animal_detected_text)
            CameraInfo.ANALYTICS_OBJECT.vehicle -> context.getString(R.string.string_video_detection_vehicle_detected_text)
            CameraInfo.ANALYTICS_OBJECT.person -> context.getString(RString.Person)
            CameraInfo.ANALYTICS_OBJECT.otherMotion -> context.getString(RString.filter_label_motion)
            CameraInfo.ANALYTICS_OBJECT.otherAudio -> context.getString(RString.filter_label_sound)
            CameraInfo.ANALYTICS_OBJECT.packages -> context.getString(R.string.string_video_detection_package_detected_text)
            CameraInfo.ANALYTICS_OBJECT.smokeAlarm -> context.getString(R.string.string_video_detection_smokeAlarm_detected_text)
        }
    }
}
