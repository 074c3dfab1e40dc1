/*
 * Carries two required navigation arguments, a LocationEditData under the key "editData" and a
 * NavigationFlowType under "flowType", in one private map. Instances come from a Bundle through
 * fromBundle, from a SavedStateHandle through fromSavedStateHandle, or from the nested Builder.
 * Each of these paths rejects a missing or null value, so every instance holds both keys. toBundle
 * and toSavedStateHandle write the values back under the same string keys, which lets their output
 * be read again by the matching factory. Changing a key string in one method alone breaks that
 * round trip.
 */
package com.lansalor.app.main.locations.editor.icon;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class SelectIconFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. It is filled only in the constructors and the two static
   * factories and is not changed afterwards, so the getters, equals and hashCode always see fixed
   * contents.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Copies the Builder's entries rather than keeping its map, so a Builder setter called after
   * build() does not alter an instance already built. The values themselves are shared, not
   * duplicated.
   */
  @SuppressWarnings("unchecked")
  private SelectIconFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Starts with an empty map, which the static factories fill before returning.
   */
  private SelectIconFragmentArgs() {
  }

  /**
   * Reads editData first and then flowType, so when both are missing the exception names editData.
   * A value stored under the right key but with another type fails at the cast with
   * ClassCastException, not with the IllegalArgumentException used for absent or null values.
   */
  @NonNull
  public static SelectIconFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectIconFragmentArgs __result = new SelectIconFragmentArgs();
    // Set before any get so that Parcelable values of app classes are unmarshalled with this app's
    // class loader.
    bundle.setClassLoader(SelectIconFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("editData")) {
      // Tests the declared type, not the stored value, and throws UnsupportedOperationException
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
   * Keeps the same required-and-non-null rules as fromBundle. No class loader or
   * Parcelable/Serializable test is needed, because the handle keeps values as objects.
   */
  @NonNull
  public static SelectIconFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectIconFragmentArgs __result = new SelectIconFragmentArgs();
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
   * Casts the stored value. Since every construction path requires the key, this returns the value
   * given at creation.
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
   * Writes each key that is present, picking the branch from the declared class. A Parcelable
   * LocationEditData goes through putParcelable. One that implements only Serializable fails the
   * first test, since the value is non-null, and goes through putSerializable.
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
    // flowType uses the same selection, so a NavigationFlowType that implements only Serializable
    // is stored with putSerializable.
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
   * Mirrors toBundle but calls set, which accepts either form, so fromSavedStateHandle can read
   * the handle back.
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
   * Two instances are equal only when both are this exact class, have the same keys present and
   * hold editData and flowType values that are equal by their own equals.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SelectIconFragmentArgs that = (SelectIconFragmentArgs) object;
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
   * Combines the two value hashes in the order equals compares them, with a null value counting as
   * 0. For example, if editData hashes to 5 and flowType to 7, the result is 31 * (31 * 1 + 5) + 7
   * = 1123.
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
    return "SelectIconFragmentArgs{"
        + "editData=" + getEditData()
        + ", flowType=" + getFlowType()
        + "}";
  }

  /**
   * Mutable counterpart for creating or altering an argument set before build(). It applies the
   * same non-null rule on every write.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * editData is checked and stored before flowType is checked, so with both null the message
     * names editData. Either failure throws, so no Builder is returned.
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
     * Copies the map of an existing instance, so setters called on this Builder leave original
     * unchanged.
     */
    public Builder(@NonNull SelectIconFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each call returns a new instance with its own copy of the current entries, so one Builder
     * can produce several differing argument sets.
     */
    @NonNull
    public SelectIconFragmentArgs build() {
      SelectIconFragmentArgs result = new SelectIconFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces the stored value and returns this Builder, so calls can be chained before build().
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
     * Reads the Builder's current value, which reflects every setter call made so far.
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
