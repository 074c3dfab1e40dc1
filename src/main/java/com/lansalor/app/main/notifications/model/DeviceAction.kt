/*
 * Parcelable action holding label text, an ActionType and an optional device id.
 */
package com.lansalor.app.main.notifications.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceAction(val text: String, val type: ActionType, val deviceId: String? = null) : Parcelable
