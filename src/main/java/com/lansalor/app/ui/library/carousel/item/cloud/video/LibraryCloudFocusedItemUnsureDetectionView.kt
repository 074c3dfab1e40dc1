/*
 * Contract for views that show smart-feedback data with a feedback-request callback and can clear
 * it.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video

import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.SmartFeedbackData

interface LibraryCloudFocusedItemUnsureDetectionView {
    fun setSmartFeedbackData(data: SmartFeedbackData, feedbackRequestedCallback : () -> Unit)
    fun clearSmartFeedbackData()
}
