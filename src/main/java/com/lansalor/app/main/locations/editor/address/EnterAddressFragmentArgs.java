/*
 * Holds the two required arguments of the address-entry screen, editData and flowType, in a map
 * keyed by those names, and moves them to and from a Bundle or a SavedStateHandle. The factories
 * fromBundle and fromSavedStateHandle read both keys and throw if either is absent or null, so the
 * instances they return always hold both values. Builder gives the same guarantee when created
 * from two values, and build copies its map into a new instance. toBundle and toSavedStateHandle
 * write the values back under the same key names the factories read.
 */
package com.lansalor.app.main.locations.editor.address;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class EnterAddressFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by the literal names "editData" and "flowType"; the getters cast on the way out,
   * so a value put under one of these keys must have the matching type.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the factories, which fill the map only after each value passes its checks.
   */
  private EnterAddressFragmentArgs() {
  }

  private EnterAddressFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later Builder setter calls do not change an instance already
    // built; the argument objects themselves are shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EnterAddressFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EnterAddressFragmentArgs __result = new EnterAddressFragmentArgs();
    // Bundle needs a class loader that knows the app's classes to unparcel a custom Parcelable
    // such as LocationEditData when bundle.get reads it.
    bundle.setClassLoader(EnterAddressFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("editData")) {
      // The test is on the declared class, not on the value, so it gives the same outcome on every
      // call; a type that is neither Parcelable nor Serializable throws
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(LocationEditData.class) || Serializable.class.isAssignableFrom(LocationEditData.class)) {
        LocationEditData editData = (LocationEditData) bundle.get("editData");
        if (editData == null) {
          throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("editData", editData);
      } else {
        throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key and a present key holding null are reported by separate messages; neither
      // has a default.
      throw new IllegalArgumentException("Required argument \"editData\" is missing and does not have an android:defaultValue");
    }
    // editData is checked first, so a bundle missing both keys is reported as missing editData.
    if (bundle.containsKey("flowType")) {
      if (Parcelable.class.isAssignableFrom(NavigationFlowType.class) || Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
        NavigationFlowType flowType = (NavigationFlowType) bundle.get("flowType");
        if (flowType == null) {
          throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("flowType", flowType);
      } else {
        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EnterAddressFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EnterAddressFragmentArgs __result = new EnterAddressFragmentArgs();
    // There is no class-loader step or type test here; the value is cast directly, so a value of
    // another type stored under this key fails the cast with ClassCastException.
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

  @NonNull
  public LocationEditData getEditData() {
    // Returns null only if the map lacks the key; both factories and the two-value Builder
    // constructor always put it.
    return (LocationEditData) arguments.get("editData");
  }

  @NonNull
  public NavigationFlowType getFlowType() {
    return (NavigationFlowType) arguments.get("flowType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("editData")) {
      LocationEditData editData = (LocationEditData) arguments.get("editData");
      // Parcelable types, and any null value, go through putParcelable; otherwise a Serializable
      // type goes through putSerializable. A key absent from the map is skipped, leaving it out of
      // the Bundle.
      if (Parcelable.class.isAssignableFrom(LocationEditData.class) || editData == null) {
        __result.putParcelable("editData", (Parcelable) Parcelable.class.cast(editData));
      } else if (Serializable.class.isAssignableFrom(LocationEditData.class)) {
        __result.putSerializable("editData", (Serializable) Serializable.class.cast(editData));
      } else {
        throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("flowType")) {
      NavigationFlowType flowType = (NavigationFlowType) arguments.get("flowType");
      if (Parcelable.class.isAssignableFrom(NavigationFlowType.class) || flowType == null) {
        __result.putParcelable("flowType", (Parcelable) Parcelable.class.cast(flowType));
      } else if (Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
        __result.putSerializable("flowType", (Serializable) Serializable.class.cast(flowType));
      } else {
        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same type choice as toBundle, but stores each value with SavedStateHandle.set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("editData")) {
      LocationEditData editData = (LocationEditData) arguments.get("editData");
      if (Parcelable.class.isAssignableFrom(LocationEditData.class) || editData == null) {
        __result.set("editData", (Parcelable) Parcelable.class.cast(editData));
      } else if (Serializable.class.isAssignableFrom(LocationEditData.class)) {
        __result.set("editData", (Serializable) Serializable.class.cast(editData));
      } else {
        throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("flowType")) {
      NavigationFlowType flowType = (NavigationFlowType) arguments.get("flowType");
      if (Parcelable.class.isAssignableFrom(NavigationFlowType.class) || flowType == null) {
        __result.set("flowType", (Parcelable) Parcelable.class.cast(flowType));
      } else if (Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
        __result.set("flowType", (Serializable) Serializable.class.cast(flowType));
      } else {
        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    EnterAddressFragmentArgs that = (EnterAddressFragmentArgs) object;
    // Key presence is compared before the values, so the null-safe value test that follows only
    // decides between instances that agree on which keys are present.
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

  @Override
  public int hashCode() {
    int result = 1;
    // Example: editData hashing to 5 and flowType to 7 give 31*1+5 = 36, then 31*36+7 = 1123. An
    // absent value counts as 0, as does null.
    result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
    result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EnterAddressFragmentArgs{"
        + "editData=" + getEditData()
        + ", flowType=" + getFlowType()
        + "}";
  }

  /**
   * Mutable holder for building an instance; its own map collects the values until build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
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
     * Copies the entries of an existing instance so single values can be replaced with the
     * setters.
     */
    public Builder(@NonNull EnterAddressFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public EnterAddressFragmentArgs build() {
      // The constructor copies the map, so the Builder can keep being changed and reused after
      // this call.
      EnterAddressFragmentArgs result = new EnterAddressFragmentArgs(arguments);
      return result;
    }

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
