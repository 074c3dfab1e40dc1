/*
 * Parcelable sealed set of exactly two setup flow variants, so either one can be stored in a
 * Bundle.
 */
package com.lansalor.settings.emergency.ui.setup.flow.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed class EmergencyResponseSetupType : Parcelable {

    @Parcelize
    object NormalSetup : EmergencyResponseSetupType()

    @Parcelize
    object SharedUserSetup : EmergencyResponseSetupType()
}
