/*
 * Packages the two values the name-entry screen passes to its next destinations, a
 * LocationEditData and a NavigationFlowType, into NavDirections objects that a navigation
 * controller can follow. Three static factories each build one direction class around a private
 * map holding both values. When navigating, getArguments turns that map into a Bundle and
 * getActionId names the navigation-graph action to take. The map is filled in the constructor and
 * changed only through null-checked setters, so both keys are present from construction on. The
 * three classes differ only in their action id and in the name printed by toString.
 */
package com.lansalor.app.main.locations.editor.name;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class EnterNameFragmentDirections {
  /**
   * The private constructor leaves the static factories below as the only way in; the holder is
   * never instantiated.
   */
  private EnterNameFragmentDirections() {
  }

  /**
   * Builds the direction to the icon-selection screen. A null argument throws
   * IllegalArgumentException from the constructor instead of returning a half-filled object.
   */
  @NonNull
  public static ActionEnterNameFragmentToSelectIconFragment actionEnterNameFragmentToSelectIconFragment(
      @NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
    return new ActionEnterNameFragmentToSelectIconFragment(editData, flowType);
  }

  /**
   * Same arguments as the icon direction, but the result carries the enter-address action id.
   */
  @NonNull
  public static ActionEnterNameFragmentToEnterAddressFragment actionEnterNameFragmentToEnterAddressFragment(
      @NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
    return new ActionEnterNameFragmentToEnterAddressFragment(editData, flowType);
  }

  /**
   * Carries the same two values as the other factories; only the action id, R.id.toAddressEdit,
   * tells it apart.
   */
  @NonNull
  public static ToAddressEdit toAddressEdit(@NonNull LocationEditData editData,
      @NonNull NavigationFlowType flowType) {
    return new ToAddressEdit(editData, flowType);
  }

  /**
   * Holds the arguments for the name-to-icon action, and mutable setters allow them to be replaced
   * before the action is used.
   */
  public static class ActionEnterNameFragmentToSelectIconFragment implements NavDirections {
    /**
     * Raw map keyed by the same strings later used as Bundle keys; values are read back with
     * unchecked casts in the getters.
     */
    private final HashMap arguments = new HashMap();

    private ActionEnterNameFragmentToSelectIconFragment(@NonNull LocationEditData editData,
        @NonNull NavigationFlowType flowType) {
      // editData is checked and stored before flowType is checked, so a null flowType still throws
      // after editData is in the map, but the partly built object is never handed out.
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
     * Replaces the stored value and returns this, so calls can be chained after the factory, as in
     * factory(...).setFlowType(other).
     */
    @NonNull
    public ActionEnterNameFragmentToSelectIconFragment setEditData(@NonNull LocationEditData editData) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @NonNull
    public ActionEnterNameFragmentToSelectIconFragment setFlowType(
        @NonNull NavigationFlowType flowType) {
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made through the setters show up in later
      // calls.
      Bundle __result = new Bundle();
      if (arguments.containsKey("editData")) {
        LocationEditData editData = (LocationEditData) arguments.get("editData");
        // The Parcelable test looks at the declared class, not at the instance. Parcelable wins
        // over Serializable when a type is both, and a type that is neither throws
        // UnsupportedOperationException here, when navigation asks for arguments, not when the
        // object is built.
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
        // Java enums always implement Serializable, so an enum NavigationFlowType that is not also
        // Parcelable takes the putSerializable branch below.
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

    @Override
    public int getActionId() {
      // Resource id of the action in the navigation graph; the controller uses it to pick the
      // destination, and it also takes part in equals and hashCode.
      return R.id.action_enter_name_fragment_to_select_icon_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LocationEditData getEditData() {
      // Reads straight from the map with no check; the null checks on every write keep this result
      // non-null.
      return (LocationEditData) arguments.get("editData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigationFlowType getFlowType() {
      return (NavigationFlowType) arguments.get("flowType");
    }

    /**
     * Two directions are equal when they are the same class and have the same keys present, equal
     * values and the same action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEnterNameFragmentToSelectIconFragment that = (ActionEnterNameFragmentToSelectIconFragment) object;
      // Key presence is compared separately from the values, so that a missing key and a key
      // mapped to null would count as different.
      if (arguments.containsKey("editData") != that.arguments.containsKey("editData")) {
        return false;
      }
      // Null-safe value comparison that delegates to LocationEditData.equals; two separately built
      // objects with equal contents compare equal only if that class overrides equals.
      if (getEditData() != null ? !getEditData().equals(that.getEditData()) : that.getEditData() != null) {
        return false;
      }
      if (arguments.containsKey("flowType") != that.arguments.containsKey("flowType")) {
        return false;
      }
      if (getFlowType() != null ? !getFlowType().equals(that.getFlowType()) : that.getFlowType() != null) {
        return false;
      }
      // getClass equality is already required above, and the id is fixed per class, yet it is
      // still compared for completeness.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the same three fields used by equals, so equal objects hash alike. With field hashes
      // e and f and id a the result is 31*(31*(31+e)+f)+a; for example e=0, f=0, a=5 gives
      // 31*961+5=29796. Any overflow wraps silently in int arithmetic.
      int result = 1;
      result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
      result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text like ActionEnterNameFragmentToSelectIconFragment(actionId=N){editData=...,
      // flowType=...}, using each value's own toString.
      return "ActionEnterNameFragmentToSelectIconFragment(actionId=" + getActionId() + "){"
          + "editData=" + getEditData()
          + ", flowType=" + getFlowType()
          + "}";
    }
  }

  /**
   * Same contract and checks as the icon action; only the action id and the toString prefix
   * differ.
   */
  public static class ActionEnterNameFragmentToEnterAddressFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Null checks run in the same order as in the icon action, editData first, then flowType.
     */
    private ActionEnterNameFragmentToEnterAddressFragment(@NonNull LocationEditData editData,
        @NonNull NavigationFlowType flowType) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
    }

    @NonNull
    public ActionEnterNameFragmentToEnterAddressFragment setEditData(
        @NonNull LocationEditData editData) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @NonNull
    public ActionEnterNameFragmentToEnterAddressFragment setFlowType(
        @NonNull NavigationFlowType flowType) {
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("editData")) {
        LocationEditData editData = (LocationEditData) arguments.get("editData");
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

    @Override
    public int getActionId() {
      // Selecting this id sends navigation to the enter-address destination defined for that
      // action in the graph.
      return R.id.action_enter_name_fragment_to_enter_address_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LocationEditData getEditData() {
      return (LocationEditData) arguments.get("editData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigationFlowType getFlowType() {
      return (NavigationFlowType) arguments.get("flowType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEnterNameFragmentToEnterAddressFragment that = (ActionEnterNameFragmentToEnterAddressFragment) object;
      if (arguments.containsKey("editData") != that.arguments.containsKey("editData")) {
        return false;
      }
      // Value equality relies on LocationEditData.equals; with identity equality only the same
      // instance would match.
      if (getEditData() != null ? !getEditData().equals(that.getEditData()) : that.getEditData() != null) {
        return false;
      }
      if (arguments.containsKey("flowType") != that.arguments.containsKey("flowType")) {
        return false;
      }
      if (getFlowType() != null ? !getFlowType().equals(that.getFlowType()) : that.getFlowType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Same 31-multiplier fold as the icon action; objects with equal values but different action
      // ids usually get different hashes.
      int result = 1;
      result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
      result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEnterNameFragmentToEnterAddressFragment(actionId=" + getActionId() + "){"
          + "editData=" + getEditData()
          + ", flowType=" + getFlowType()
          + "}";
    }
  }

  /**
   * Third direction with the same two arguments, bound to the graph action R.id.toAddressEdit.
   */
  public static class ToAddressEdit implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects nulls in the same order as the other two classes, so the same inputs fail the same
     * way.
     */
    private ToAddressEdit(@NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
    }

    @NonNull
    public ToAddressEdit setEditData(@NonNull LocationEditData editData) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @NonNull
    public ToAddressEdit setFlowType(@NonNull NavigationFlowType flowType) {
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Builds the Bundle from the current map contents, so any setter calls made earlier are
      // reflected.
      Bundle __result = new Bundle();
      if (arguments.containsKey("editData")) {
        LocationEditData editData = (LocationEditData) arguments.get("editData");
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

    @Override
    public int getActionId() {
      // Because equals also compares this id, a ToAddressEdit never equals an object of the other
      // classes even with identical values; the getClass check already rules that out.
      return R.id.toAddressEdit;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LocationEditData getEditData() {
      return (LocationEditData) arguments.get("editData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigationFlowType getFlowType() {
      return (NavigationFlowType) arguments.get("flowType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // The cast is safe because the line above requires exactly this class.
      ToAddressEdit that = (ToAddressEdit) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts at 1 and multiplies by 31 before each field; for null values the term is 0.
      result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
      result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The prefix names this class, so log output tells it apart from the two other directions
      // carrying the same values.
      return "ToAddressEdit(actionId=" + getActionId() + "){"
          + "editData=" + getEditData()
          + ", flowType=" + getFlowType()
          + "}";
    }
  }
}
