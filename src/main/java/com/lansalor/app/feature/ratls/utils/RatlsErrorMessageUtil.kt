package com.lansalor.app.feature.ratls.utils

/**
 * Builds the messages of the errors thrown when a base station's local storage can't be read.
 */
interface RatlsErrorMessageUtil {

    fun getCantGetMetadataErrorMessage(reason: String, baseStationName: String?): String =
        "Can't get metadata from base station $baseStationName: $reason"

    fun getCantGetRecordingsErrorMessage(reason: String, baseStationName: String?): String =
        "Can't get recordings from base station $baseStationName: $reason"
}
