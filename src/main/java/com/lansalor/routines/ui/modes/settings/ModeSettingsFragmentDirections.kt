/*
 * Builds the navigation actions that leave the mode settings screen, each pairing a fixed action
 * id with the arguments the destination receives. Callers use only the companion factory
 * functions, which return private data classes typed as NavDirections; the navigation layer then
 * reads actionId and arguments from them. Each arguments getter builds a new Bundle on every read
 * and picks Parcelable or Serializable storage by inspecting the declared argument class.
 */
package com.lansalor.routines.ui.modes.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType
import com.lansalor.routines.ui.rules.edit.RuleFlowArgument
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way in; this outer class is
 * never instantiated.
 */
class ModeSettingsFragmentDirections private constructor() {
  public companion object {
    public fun actionRuleSelectDevice(modeType: ModeType): NavDirections =
        ActionRuleSelectDevice(modeType)

    public fun actionEditRule(flow: RuleFlowArgument, modeType: ModeType): NavDirections =
        ActionEditRule(flow, modeType)

    public fun showRulesForMode(educationalModeType: EducationalModeType): NavDirections =
        ShowRulesForMode(educationalModeType)
  }

  /**
   * Being a data class, two instances holding equal modeType values compare equal and share a hash
   * code.
   */
  private data class ActionRuleSelectDevice(
    public val modeType: ModeType
  ) : NavDirections {
    public override val actionId: Int = R.id.action_rule_select_device


    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class ModeType, not on the runtime value, so the same
        // branch is taken on every call; a type implementing both interfaces goes through
        // putParcelable. A Kotlin enum lands in the Serializable branch because java.lang.Enum
        // implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(ModeType::class.java)) {
          result.putParcelable("modeType", this.modeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
          result.putSerializable("modeType", this.modeType as Serializable)
        } else {
          // The failure surfaces only when arguments is read, not when the direction is created.
          throw UnsupportedOperationException(ModeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionEditRule(
    public val flow: RuleFlowArgument,
    public val modeType: ModeType
  ) : NavDirections {
    public override val actionId: Int = R.id.action_edit_rule


    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // flow is written before modeType, so if RuleFlowArgument fits neither interface, the
        // exception is thrown before modeType is ever stored.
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

  private data class ShowRulesForMode(
    public val educationalModeType: EducationalModeType
  ) : NavDirections {
    public override val actionId: Int = R.id.show_rules_for_mode


    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same selection as above, keyed under "educationalModeType".
        if (Parcelable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
          result.putParcelable("educationalModeType", this.educationalModeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
          result.putSerializable("educationalModeType", this.educationalModeType as Serializable)
        } else {
          throw UnsupportedOperationException(EducationalModeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
