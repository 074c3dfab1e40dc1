/*
 * Parcelable snapshot of a camera uniqueId plus four scenario flags, so the data can go into a
 * Bundle or Intent.
 */
package com.lansalor.app.main.notifications.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationInputProperties(
    val uniqueId: String,
    val canBeActivated: Boolean,
    val isShowTimeline: Boolean,
    val isPrivacyShutterTestMode: Boolean,
    val isPositionMode: Boolean
) : Parcelable
