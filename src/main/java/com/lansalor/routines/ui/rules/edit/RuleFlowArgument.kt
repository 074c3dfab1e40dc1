/*
 * Parcelable form of the editor's create-or-edit choice, holding the device id or rule id as a
 * plain string.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class RuleFlowArgument : Parcelable {
    @Parcelize
    data class Create(val deviceId: String) : RuleFlowArgument()

    @Parcelize
    data class Edit(val ruleId: String) : RuleFlowArgument()
}
