/*
 * Turns WorkManager input Data into FeedbackData, reading each field by its string key and mapping
 * the category name onto the enum.
 */
package com.lansalor.app.smartanalytics.notification.background

import androidx.work.Data

import com.lansalor.base.function.Adapter
import com.lansalor.devices.camera.CameraInfo

class FeedbackDataAdapter : Adapter<Data, FeedbackData> {

    override fun convert(input: Data): FeedbackData {
        val uniqueId = input.getString("com.lansalor.app.RECORDING_UNIQUE_ID")
        val createdDate = input.getString("com.lansalor.app.CREATED_DATE")
        // The -1 default for a missing timestamp fails the utcCreatedDate > 0 check in isValid.
        val utcCreatedDate = input.getLong("com.lansalor.app.UTC_REATED_DATE", -1)

        // A missing category becomes an empty string, which valueOf rejects, so a missing or
        // unknown category throws instead of yielding a null category.
        val categoryString = input.getString("com.lansalor.app.CATEGORY") ?: ""
        val category = try {
            CameraInfo.ANALYTICS_OBJECT.valueOf(categoryString)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Unknown category: $categoryString")
        }

        return FeedbackData(uniqueId, createdDate, utcCreatedDate, category)
    }
}
