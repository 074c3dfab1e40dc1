/*
 * Holds the single required ruleId navigation argument for the rule editing screen and converts it
 * to and from a Bundle or a SavedStateHandle, both under the key "ruleId". Writing picks
 * Parcelable or Serializable storage by checking RuleId's class at runtime, and reading repeats
 * that check before casting back, so the key names and checks must stay matched on both sides.
 * Reading throws IllegalArgumentException when the key is absent or holds null, since the argument
 * has no default value.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.rules.RuleId
import java.io.Serializable

public data class EditRuleFragmentArgs(
  public val ruleId: RuleId,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a RuleId implementing both interfaces is stored as
    // Parcelable; if it implements neither, nothing can be stored and the call throws.
    if (Parcelable::class.java.isAssignableFrom(RuleId::class.java)) {
      result.putParcelable("ruleId", this.ruleId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RuleId::class.java)) {
      result.putSerializable("ruleId", this.ruleId as Serializable)
    } else {
      throw UnsupportedOperationException(RuleId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }


  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RuleId::class.java)) {
      result.set("ruleId", this.ruleId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RuleId::class.java)) {
      result.set("ruleId", this.ruleId as Serializable)
    } else {
      throw UnsupportedOperationException(RuleId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }


  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EditRuleFragmentArgs {
      // Using this class's own loader lets the Bundle unmarshal app classes such as RuleId when
      // the parcelled value is read back.
      bundle.classLoader = EditRuleFragmentArgs::class.java.classLoader
      val __ruleId : RuleId?
      if (bundle.containsKey("ruleId")) {
        if (Parcelable::class.java.isAssignableFrom(RuleId::class.java) ||
            Serializable::class.java.isAssignableFrom(RuleId::class.java)) {
          // bundle.get returns whichever form was stored, Parcelable or Serializable, so one cast
          // covers both branches; a stored value of another type fails here with
          // ClassCastException.
          __ruleId = bundle.get("ruleId") as RuleId?
        } else {
          throw UnsupportedOperationException(RuleId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present with a null value is rejected separately from a missing key, so
        // each case gets its own message.
        if (__ruleId == null) {
          throw IllegalArgumentException("Argument \"ruleId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ruleId\" is missing and does not have an android:defaultValue")
      }
      return EditRuleFragmentArgs(__ruleId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditRuleFragmentArgs {
      val __ruleId : RuleId?
      if (savedStateHandle.contains("ruleId")) {
        if (Parcelable::class.java.isAssignableFrom(RuleId::class.java) ||
            Serializable::class.java.isAssignableFrom(RuleId::class.java)) {
          // The typed get relies on the stored value already being a RuleId; the same
          // present-but-null check follows as in fromBundle.
          __ruleId = savedStateHandle.get<RuleId?>("ruleId")
        } else {
          throw UnsupportedOperationException(RuleId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ruleId == null) {
          throw IllegalArgumentException("Argument \"ruleId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ruleId\" is missing and does not have an android:defaultValue")
      }
      return EditRuleFragmentArgs(__ruleId)
    }
  }
}
