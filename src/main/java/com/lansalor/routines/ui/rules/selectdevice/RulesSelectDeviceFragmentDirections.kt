/*
 * Builds the navigation action from the device-picking screen to rule creation. The public
 * toRuleCreation factory wraps the flow and mode type in a private NavDirections whose action id
 * is R.id.toRuleCreation. The fragment's router calls it with a create flow for the selected
 * device id.
 */
package com.lansalor.routines.ui.rules.selectdevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.rules.edit.RuleFlowArgument
import java.io.Serializable

/**
 * The private constructor leaves the companion's factory as the only entry point.
 */
class RulesSelectDeviceFragmentDirections private constructor() {
  private data class ToRuleCreation(
    val flow: RuleFlowArgument,
    val modeType: ModeType
  ) : NavDirections {
    override val actionId: Int = R.id.toRuleCreation

    /**
     * A new Bundle is built on every read, storing "flow" and then "modeType", each as Parcelable
     * when possible and otherwise as Serializable.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A type that is neither Parcelable nor Serializable makes reading arguments throw, while
        // creating the directions object still succeeds.
        if (Parcelable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
          result.putSerializable("flow", this.flow as Serializable)
        } else {
          throw UnsupportedOperationException(RuleFlowArgument::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ModeType::class.java)) {
          result.putParcelable("modeType", this.modeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
          result.putSerializable("modeType", this.modeType as Serializable)
        } else {
          throw UnsupportedOperationException(ModeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toRuleCreation(flow: RuleFlowArgument, modeType: ModeType): NavDirections =
        ToRuleCreation(flow, modeType)
  }
}
