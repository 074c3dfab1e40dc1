/*
 * Builds the navigation action from the timezone screen to the icon selection screen, carrying an
 * editData and flowType pair. The static factory is the only way to create it, because the
 * constructor is private. The factory requires both values non-null, and chained setters can later
 * replace either one. getArguments turns the stored map into the Bundle handed to navigation, and
 * getActionId supplies the action resource id, which counts toward equality and hashing along with
 * the arguments.
 */
package com.lansalor.app.main.locations.editor.timezone;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class TimezoneFragmentDirections {
  /**
   * Private and empty, so the class serves only as a holder for its static factory.
   */
  private TimezoneFragmentDirections() {
  }

  @NonNull
  public static ActionTimezoneFragmentToSelectIconFragment actionTimezoneFragmentToSelectIconFragment(
      @NonNull LocationEditData editData, @NonNull NavigationFlowType flowType) {
    return new ActionTimezoneFragmentToSelectIconFragment(editData, flowType);
  }

  public static class ActionTimezoneFragmentToSelectIconFragment implements NavDirections {
    /**
     * The keys stored here become the keys of the Bundle built by getArguments, so they must match
     * the argument names the destination reads.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionTimezoneFragmentToSelectIconFragment(@NonNull LocationEditData editData,
        @NonNull NavigationFlowType flowType) {
      // Null checks run in parameter order, so passing two nulls reports editData.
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
     * Mutates this instance and returns it, so a caller can change a value after the factory call
     * and before navigating.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionTimezoneFragmentToSelectIconFragment setEditData(@NonNull LocationEditData editData) {
      if (editData == null) {
        throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("editData", editData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionTimezoneFragmentToSelectIconFragment setFlowType(@NonNull NavigationFlowType flowType) {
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
      Bundle __result = new Bundle();
      if (arguments.containsKey("editData")) {
        LocationEditData editData = (LocationEditData) arguments.get("editData");
        // A null value takes the Parcelable branch and is stored as a null entry. A non-null value
        // is written as Parcelable if its class is Parcelable, and otherwise as Serializable.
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
    public LocationEditData getEditData() {
      return (LocationEditData) arguments.get("editData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigationFlowType getFlowType() {
      return (NavigationFlowType) arguments.get("flowType");
    }

    @Override
    public int getActionId() {
      // Fixed for this class, yet equals and hashCode still include it, keeping them consistent
      // with the NavDirections contract of action plus arguments.
      return R.id.action_timezone_fragment_to_select_icon_fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionTimezoneFragmentToSelectIconFragment that = (ActionTimezoneFragmentToSelectIconFragment) object;
      // Key presence is compared apart from the values, because a missing key and a stored null
      // both read back as null.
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

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
      result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
      // The action id is folded in last, after the two argument hashes, so instances with equal
      // arguments and equal ids get equal hashes.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionTimezoneFragmentToSelectIconFragment(actionId=" + getActionId() + "){"
          + "editData=" + getEditData()
          + ", flowType=" + getFlowType()
          + "}";
    }
  }
}
