/*
 * Parcelable wrapper around one enabled flag, so it fits in a Bundle.
 */
package com.lansalor.routines.ui.automations.action.enable

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrentEnabledState(val isEnabled: Boolean) : Parcelable
