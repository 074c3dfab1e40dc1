/*
 * Converts LocalRecording objects into RatlsDayRecordingItem objects, copying most fields and
 * deriving the rest. The list overload first drops any recording that fails an injected validator,
 * then maps each one that remains through the single-item overload; a null list yields an empty
 * list. Derived fields consult the device provider and the DeviceUtils singleton for the device
 * model, the camera uniqueId and the zoom aspect, and fall back to defaults when a lookup finds
 * nothing. State and reason strings that cannot be parsed are logged and replaced with NEW and
 * MANUAL.
 */
package com.lansalor.app.feature.ratls.mapper

import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.feature.ratls.mapper.validation.LocalRecordingValidator
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingType
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.stream.StreamUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator.VIDEO_RESOLUTION
import com.lansalor.devices.camera.CameraInfo.ANALYTICS_OBJECT
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.logger.ArloLog
import com.lansalor.ratls.recordings.LocalRecording

/**
 * With the default empty set, every recording passes validation, because all on an empty
 * collection returns true.
 */
class RatlsRecordingItemsMapper(
    private val deviceProvider: DeviceProvider,
    private val validators: Set<LocalRecordingValidator> = emptySet()
) {

    private val TAG = RatlsRecordingItemsMapper::class.java.simpleName

    fun map(localRecording: LocalRecording): RatlsDayRecordingItem {
        val ratlsDayRecordingItem = RatlsDayRecordingItem()
        with(ratlsDayRecordingItem) {
            deviceId = localRecording.deviceId
            baseStationId = localRecording.basestationId
            createdDate = localRecording.createdDate

            // The stored state is uppercased before the enum lookup, and valueOf throws for any
            // name with no matching constant, which lands in the catch.
            try {
                currentState =
                    RecordingState.valueOf(localRecording.currentState.uppercase())
            } catch (e: Exception) {
                currentState = RecordingState.NEW
                ArloLog.w(
                    TAG, "Can't map LocalRecording.currentState (${localRecording.currentState})" +
                            " to RatlsDayRecordingItem.currentState. Set RecordingState.NEW as default"
                )
            }

            name = localRecording.name
            contentType = localRecording.contentType

            type = calculateRecordingType(localRecording.deviceId)

            storageFormat = "mp4"

            reason = localRecording.reason
            triggerType = getTriggerTypeFromReason(localRecording.reason)
            createdBy = localRecording.createdBy
            // Each timestamp is scaled by 1000, so 1_700_000 becomes 1_700_000_000; the 1000L
            // keeps the multiplication in Long.
            lastModified =
                localRecording.lastModified * 1000L
            localCreatedDate = localRecording.localCreatedDate * 1000L
            presignedContentUrl = localRecording.presignedContentUrl
            presignedThumbnailUrl = localRecording.presignedThumbnailUrl
            utcCreatedDate = localRecording.utcCreatedDate * 1000L
            timeZone = localRecording.timeZone
            duration = localRecording.mediaDuration
            // This must be assigned before aspectRatio, which looks up the device through
            // this.uniqueId.
            uniqueId = provideFixedUniqueIdIfPossible(localRecording.deviceId, localRecording.uniqueId)

            mediaDurationSecond = localRecording.mediaDurationSecond.toInt()

            // The reason is parsed again here, so a motion reason gives otherMotion, a sound
            // reason gives otherAudio, and every other trigger leaves smartObject null.
            smartObject = getSmartObject(getTriggerTypeFromReason(localRecording.reason))

            isDonated = localRecording.donated
            ownerId = localRecording.ownerId
            videoResolution = getVideoResolution(localRecording.contentType)
            shouldDisplayResolution = StreamUtils.shouldDisplayResolution(videoResolution)
            aspectRatio = getExpectedAspectRatioForDevice(this.uniqueId)
            // When audio or its tracks is null, one track is assumed.
            audioTracksNumber = localRecording.audio?.tracks ?: 1

        }
        return ratlsDayRecordingItem
    }

    /**
     * The sequence is lazy and filters before mapping, so rejected recordings are never converted.
     */
    fun map(localRecordings: List<LocalRecording>?): List<RatlsDayRecordingItem> {
        return localRecordings?.asSequence()
            ?.filter(this::isValid)
            ?.map(this::map)
            ?.toList() ?: listOf()
    }

    private fun calculateRecordingType(deviceId: String): RecordingType {
        // An unknown device counts as VIDEO, and only the model "AAD1001" yields AUDIO.
        val device = deviceProvider.getDevice(deviceId) ?: return RecordingType.VIDEO
        return if (device.modelId == "AAD1001") {
            RecordingType.AUDIO
        } else {
            RecordingType.VIDEO
        }
    }

    /**
     * Matching is exact and case-sensitive, so null, "Motion" or any unlisted string takes the
     * else branch, which logs a warning and returns MANUAL.
     */
    private fun getTriggerTypeFromReason(reason: String?) =
        when (reason) {
            "motionRecord", "motionSnapshot", "motion" -> RecordingTriggerType.MOTION
            "audioRecord", "audioSnapshot", "audio" -> RecordingTriggerType.SOUND
            "record", "snapshot" -> RecordingTriggerType.MANUAL
            "iftttRecord", "iftttSnapshot", "ifttt" -> RecordingTriggerType.IFTTT
            "missedCall" -> RecordingTriggerType.MISSEDCALL
            "acceptedCall" -> RecordingTriggerType.ACCEPTEDCALL
            else -> {
                ArloLog.w(
                    TAG, "Can't parse reason ($reason) to RecordingTriggerType. Set" +
                            " RecordingTriggerType.MANUAL as default"
                )

                RecordingTriggerType.MANUAL
            }
        }

    private fun getSmartObject(triggerType : RecordingTriggerType) : ANALYTICS_OBJECT? {
        return when(triggerType) {
            RecordingTriggerType.MOTION -> ANALYTICS_OBJECT.otherMotion
            RecordingTriggerType.SOUND -> ANALYTICS_OBJECT.otherAudio
            else -> null
        }
    }

    /**
     * The comparison is exact, so null, "4K" or any other value falls back to SIZE_1080.
     */
    private fun getVideoResolution(contentType: String?) : VIDEO_RESOLUTION {
        return when {
            "4k" == contentType -> VIDEO_RESOLUTION.SIZE_4K
            "2k" == contentType -> VIDEO_RESOLUTION.SIZE_2K
            else -> VIDEO_RESOLUTION.SIZE_1080
        }

    }

    /**
     * When DeviceUtils knows a camera for this deviceId, that camera's uniqueId replaces the one
     * stored on the recording; otherwise the stored one is kept.
     */
    private fun provideFixedUniqueIdIfPossible(deviceId: String, oldUniqueId: String): String {
        val fixedUniqueId = DeviceUtils.getInstance().getCamera(deviceId)?.uniqueId
        return if (fixedUniqueId != null) {
            fixedUniqueId
        } else {
            oldUniqueId
        }
    }

    /**
     * Evaluation stops at the first validator that rejects the recording.
     */
    private fun isValid(localRecording: LocalRecording): Boolean =
        validators.all { it.validate(localRecording) }

    /**
     * A null at any step falls through to the default: a null uniqueId, no matching
     * ArloSmartDevice, no capabilities, or no zoom.
     */
    private fun getExpectedAspectRatioForDevice(deviceUniqueId: String?): Float {
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(deviceUniqueId, ArloSmartDevice::class.java)
        val capabilities: DeviceCapabilities? = device?.getDeviceCapabilities()

        // Falls back to 16:9 when the device has no zoom aspect
        return capabilities?.zoom?.aspect ?: 1.7777778f
    }
}
