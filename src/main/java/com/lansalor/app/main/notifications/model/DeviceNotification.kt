/*
 * Parcelable notification model where every field has a default, so DeviceNotification() gives an
 * INFO notice with no text or actions; only type can be changed later.
 */
package com.lansalor.app.main.notifications.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceNotification(
    val title: String? = null,
    val description: String? = null,
    var type: DeviceNotificationType = DeviceNotificationType.INFO,
    val action: DeviceAction? = null,
    val negativeAction: DeviceAction? = null,
    val dismissAction: DismissAction? = null
) : Parcelable
