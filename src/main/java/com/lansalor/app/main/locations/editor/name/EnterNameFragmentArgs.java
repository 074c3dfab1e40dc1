/*
 * Holds the two required navigation arguments, a LocationEditData stored as "editData" and a
 * NavigationFlowType stored as "flowType", in one private map. Values enter through fromBundle,
 * fromSavedStateHandle or the nested Builder. Each path throws on a missing or null value, so
 * every instance carries both keys. toBundle and toSavedStateHandle write the values out under the
 * same key strings, which is what makes a round trip through either factory work. A key renamed in
 * only one method breaks it.
 */
package com.lansalor.app.main.locations.editor.name;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class EnterNameFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. It is written only during construction and is never changed
   * afterwards, so the getters, equals and hashCode read stable contents.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Takes a copy of the Builder's map instead of the map itself, so later setter calls on that
   * Builder leave this instance as it was. The values are shared, not duplicated.
   */
  @SuppressWarnings("unchecked")
  private EnterNameFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Empty map, which fromBundle or fromSavedStateHandle fills before returning.
   */
  private EnterNameFragmentArgs() {
  }

  /**
   * Checks editData before flowType, so a Bundle lacking both reports editData. A value of the
   * wrong type under a correct key throws ClassCastException at the cast, while an absent or null
   * value throws IllegalArgumentException.
   */
  @NonNull
  public static EnterNameFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EnterNameFragmentArgs __result = new EnterNameFragmentArgs();
    // Must run before any get so that Parcelable values of app classes are unmarshalled with this
    // app's class loader.
    bundle.setClassLoader(EnterNameFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("editData")) {
      // Tests the declared class rather than the value, and throws UnsupportedOperationException
      // when LocationEditData is neither Parcelable nor Serializable.
      if (!Parcelable.class.isAssignableFrom(LocationEditData.class) && !Serializable.class.isAssignableFrom(LocationEditData.class)) {
        throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      LocationEditData editData = (LocationEditData) bundle.get("editData");
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("editData", editData);
    } else {
      throw new IllegalArgumentException("Required argument \"editData\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("flowType")) {
      if (!Parcelable.class.isAssignableFrom(NavigationFlowType.class) && !Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      NavigationFlowType flowType = (NavigationFlowType) bundle.get("flowType");
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("flowType", flowType);
    } else {
      throw new IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same required and non-null checks as fromBundle. No class loader setup or type
   * test is needed, because the handle stores plain objects.
   */
  @NonNull
  public static EnterNameFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EnterNameFragmentArgs __result = new EnterNameFragmentArgs();
    if (savedStateHandle.contains("editData")) {
      LocationEditData editData = (LocationEditData) savedStateHandle.get("editData");
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("editData", editData);
    } else {
      throw new IllegalArgumentException("Required argument \"editData\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("flowType")) {
      NavigationFlowType flowType = (NavigationFlowType) savedStateHandle.get("flowType");
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("flowType", flowType);
    } else {
      throw new IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Casts the stored value. Because every construction path requires this key, the result is the
   * value supplied at creation.
   */
  @NonNull
  public LocationEditData getEditData() {
    return (LocationEditData) arguments.get("editData");
  }

  @NonNull
  public NavigationFlowType getFlowType() {
    return (NavigationFlowType) arguments.get("flowType");
  }

  /**
   * Writes each present key through a branch chosen by the declared class. A Parcelable type uses
   * putParcelable. A type that implements only Serializable fails the first test, since the value
   * is non-null, and falls to putSerializable.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("editData")) {
      LocationEditData editData = (LocationEditData) arguments.get("editData");
      if (Parcelable.class.isAssignableFrom(LocationEditData.class) || editData == null) {
        __result.putParcelable("editData", Parcelable.class.cast(editData));
      } else if (Serializable.class.isAssignableFrom(LocationEditData.class)) {
        __result.putSerializable("editData", Serializable.class.cast(editData));
      } else {
        throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Uses the same choice for flowType, so a Serializable-only NavigationFlowType is written with
    // putSerializable.
    if (arguments.containsKey("flowType")) {
      NavigationFlowType flowType = (NavigationFlowType) arguments.get("flowType");
      if (Parcelable.class.isAssignableFrom(NavigationFlowType.class) || flowType == null) {
        __result.putParcelable("flowType", Parcelable.class.cast(flowType));
      } else if (Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
        __result.putSerializable("flowType", Serializable.class.cast(flowType));
      } else {
        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Uses the same branch logic as toBundle but calls set, which takes either form, so
   * fromSavedStateHandle can read the handle back.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("editData")) {
      LocationEditData editData = (LocationEditData) arguments.get("editData");
      if (Parcelable.class.isAssignableFrom(LocationEditData.class) || editData == null) {
        __result.set("editData", Parcelable.class.cast(editData));
      } else if (Serializable.class.isAssignableFrom(LocationEditData.class)) {
        __result.set("editData", Serializable.class.cast(editData));
      } else {
        throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("flowType")) {
      NavigationFlowType flowType = (NavigationFlowType) arguments.get("flowType");
      if (Parcelable.class.isAssignableFrom(NavigationFlowType.class) || flowType == null) {
        __result.set("flowType", Parcelable.class.cast(flowType));
      } else if (Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
        __result.set("flowType", Serializable.class.cast(flowType));
      } else {
        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Returns true only for another instance of exactly this class that has the same keys present
   * and equal editData and flowType values.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    EnterNameFragmentArgs that = (EnterNameFragmentArgs) object;
    if (arguments.containsKey("editData") != that.arguments.containsKey("editData")) {
      return false;
    }
    if (getEditData() != null ? !getEditData().equals(that.getEditData()) : that.getEditData() != null) {
      return false;
    }
    if (arguments.containsKey("flowType") != that.arguments.containsKey("flowType")) {
      return false;
    }
    if (getFlowType() != null ? !getFlowType().equals(that.getFlowType()) : that.getFlowType() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the two value hashes together in the order equals checks them, with null counting as 0.
   * For example, an editData hash of 2 and a flowType hash of 3 give 31 * (31 * 1 + 2) + 3 = 1026.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
    result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EnterNameFragmentArgs{"
        + "editData=" + getEditData()
        + ", flowType=" + getFlowType()
        + "}";
  }

  /**
   * Mutable holder for building or changing an argument set before build(). Every write rejects
   * null.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Checks and stores editData before testing flowType, so with both null the message names
     * editData. Either failure throws, so no Builder is returned.
     */
    public Builder(@NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
    }

    /**
     * Copies the map of an existing instance, so setters on this Builder do not change original.
     */
    public Builder(@NonNull EnterNameFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each call creates a separate instance from a copy of the current entries, so the Builder
     * stays usable for further variants.
     */
    @NonNull
    public EnterNameFragmentArgs build() {
      EnterNameFragmentArgs result = new EnterNameFragmentArgs(arguments);
      return result;
    }

    /**
     * Overwrites the stored value and returns this Builder, so calls can be chained.
     */
    @NonNull
    public Builder setEditData(@NonNull LocationEditData editData) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @NonNull
    public Builder setFlowType(@NonNull NavigationFlowType flowType) {
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
      return this;
    }

    /**
     * Returns the Builder's current value, including changes made by any setter.
     */
    @NonNull
    public LocationEditData getEditData() {
      return (LocationEditData) arguments.get("editData");
    }

    @NonNull
    public NavigationFlowType getFlowType() {
      return (NavigationFlowType) arguments.get("flowType");
    }
  }
}
