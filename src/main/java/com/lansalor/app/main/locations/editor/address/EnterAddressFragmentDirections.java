/*
 * Creates the two navigation actions that leave the address-entry screen, one bound to the
 * icon-selection action id and one to the timezone action id. Each static factory method returns a
 * new action object that checks and stores editData and flowType in its own map. Each action
 * implements NavDirections: getActionId gives its R.id action, and getArguments packs both values
 * into a fresh Bundle under the keys "editData" and "flowType". The two action classes share the
 * same logic and differ only in their class name and the action id they return.
 */
package com.lansalor.app.main.locations.editor.address;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class EnterAddressFragmentDirections {
  /**
   * No instances; only the static factory methods below are used.
   */
  private EnterAddressFragmentDirections() {
  }

  @NonNull
  public static ActionEnterAddressFragmentToSelectIconFragment actionEnterAddressFragmentToSelectIconFragment(
      @NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
    // The constructor throws IllegalArgumentException if either value is null, so the returned
    // action always holds both arguments.
    return new ActionEnterAddressFragmentToSelectIconFragment(editData, flowType);
  }

  @NonNull
  public static ActionEnterAddressFragmentToTimezoneFragment actionEnterAddressFragmentToTimezoneFragment(
      @NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
    return new ActionEnterAddressFragmentToTimezoneFragment(editData, flowType);
  }

  /**
   * Action whose id is the select-icon action; its arguments can be replaced with the chained
   * setters before the action is used.
   */
  public static class ActionEnterAddressFragmentToSelectIconFragment implements NavDirections {
    /**
     * Keyed by "editData" and "flowType", the same names getArguments uses as Bundle keys.
     */
    private final HashMap arguments = new HashMap();

    private ActionEnterAddressFragmentToSelectIconFragment(@NonNull LocationEditData editData,
        @NonNull NavigationFlowType flowType) {
      // editData is checked and stored before flowType is checked, so with both null the editData
      // message is the one thrown.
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
    @SuppressWarnings("unchecked")
    public ActionEnterAddressFragmentToSelectIconFragment setEditData(
        @NonNull LocationEditData editData) {
      // Replaces the stored value in place and returns this, so one action object can be adjusted
      // with chained calls.
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionEnterAddressFragmentToSelectIconFragment setFlowType(
        @NonNull NavigationFlowType flowType) {
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes made to it do not reach this action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("editData")) {
        LocationEditData editData = (LocationEditData) arguments.get("editData");
        // Parcelable types and null values go through putParcelable; else a Serializable type uses
        // putSerializable; a type that is neither throws UnsupportedOperationException.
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

    @NonNull
    @SuppressWarnings("unchecked")
    public LocationEditData getEditData() {
      return (LocationEditData) arguments.get("editData");
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
      ActionEnterAddressFragmentToSelectIconFragment that = (ActionEnterAddressFragmentToSelectIconFragment) object;
      // The getClass test above already keeps the two action classes from being equal; here key
      // presence, both values and the action id must all match.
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
      // Example: editData hashing to 5 and flowType to 7 give 36, then 1123, then 31*1123 plus the
      // action id, that is 34813 plus the id; int arithmetic wraps silently if this exceeds the
      // int range.
      result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
      result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Puts the action id ahead of the argument values, for example in log output.
      return "ActionEnterAddressFragmentToSelectIconFragment(actionId=" + getActionId() + "){"
          + "editData=" + getEditData()
          + ", flowType=" + getFlowType()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id comes from the app's generated resource class, and equals and hashCode both depend
      // on it.
      return R.id.action_enter_address_fragment_to_select_icon_fragment;
    }
  }

  /**
   * Action whose id is the timezone action; apart from that id and the class name its logic
   * matches the select-icon action.
   */
  public static class ActionEnterAddressFragmentToTimezoneFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionEnterAddressFragmentToTimezoneFragment(@NonNull LocationEditData editData,
        @NonNull NavigationFlowType flowType) {
      // Same null checks and order as the other action: editData first, then flowType.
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
    @SuppressWarnings("unchecked")
    public ActionEnterAddressFragmentToTimezoneFragment setEditData(
        @NonNull LocationEditData editData) {
      // Rejects null and returns this for chaining, as the other action's setters do.
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionEnterAddressFragmentToTimezoneFragment setFlowType(
        @NonNull NavigationFlowType flowType) {
      if (flowType == null) {
        throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flowType", flowType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle each call with the same type choice as the other action: Parcelable or
      // null first, then Serializable, else an exception.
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

    @NonNull
    @SuppressWarnings("unchecked")
    public LocationEditData getEditData() {
      return (LocationEditData) arguments.get("editData");
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
      // After the class test, key presence, the null-safe value test and the action id must all
      // agree.
      ActionEnterAddressFragmentToTimezoneFragment that = (ActionEnterAddressFragmentToTimezoneFragment) object;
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
      // Same 31-based combination as the other action; with equal arguments the two classes differ
      // in hash only through their action ids.
      result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
      result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEnterAddressFragmentToTimezoneFragment(actionId=" + getActionId() + "){"
          + "editData=" + getEditData()
          + ", flowType=" + getFlowType()
          + "}";
    }

    @Override
    public int getActionId() {
      // Returns the timezone action id from the app's resource class.
      return R.id.action_enter_address_fragment_to_timezone_fragment;
    }
  }
}
