/*
 * Carries the two required navigation arguments, editData and flowType, for the timezone screen,
 * holding both in one map keyed by those strings. fromBundle and fromSavedStateHandle read and
 * check both keys, throwing if either is absent or null. toBundle and toSavedStateHandle write
 * back out whichever keys the map holds. The nested Builder fills its own map with null-checked
 * setters and hands it to the private constructor, which copies it, so a built instance has no way
 * to change its values. equals, hashCode and toString all read through the getters.
 */
package com.lansalor.app.main.locations.editor.timezone;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.app.main.locations.editor.LocationEditData;
import com.lansalor.app.main.locations.editor.NavigationFlowType;

import java.io.Serializable;
import java.util.HashMap;

public class TimezoneFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by the literal strings "editData" and "flowType". Every read and write in this
     * class repeats those literals, so renaming an argument means changing each occurrence.
     */
    private final HashMap arguments = new HashMap();

    private TimezoneFragmentArgs() {
    }

    /**
     * Copies the entries instead of keeping the given map, so a Builder that goes on setting
     * values after build() does not alter an instance it already returned.
     */
    private TimezoneFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static TimezoneFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TimezoneFragmentArgs __result = new TimezoneFragmentArgs();
        // Sets the class loader before any get, so that the app's own classes stored in the bundle
        // can be resolved when their values are unmarshalled.
        bundle.setClassLoader(TimezoneFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("editData")) {
            // The check is on the declared class, not on the value, so it gives the same answer on
            // every call. A type that is neither Parcelable nor Serializable always ends in the
            // UnsupportedOperationException below.
            if (Parcelable.class.isAssignableFrom(LocationEditData.class) || Serializable.class.isAssignableFrom(LocationEditData.class)) {
                LocationEditData editData = (LocationEditData) bundle.get("editData");
                // A key that is present with a null value is rejected just like a missing key, so
                // a successful result holds both values non-null.
                if (editData == null) {
                    throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
                } else {
                    __result.arguments.put("editData", editData);
                }
                // flowType is only examined after editData has passed, so a bundle missing both
                // keys reports editData.
                if (bundle.containsKey("flowType")) {
                    if (Parcelable.class.isAssignableFrom(NavigationFlowType.class) || Serializable.class.isAssignableFrom(NavigationFlowType.class)) {
                        NavigationFlowType flowType = (NavigationFlowType) bundle.get("flowType");
                        if (flowType == null) {
                            throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
                        } else {
                            __result.arguments.put("flowType", flowType);
                            // This is the only normal return, reached only when both keys were
                            // found non-null.
                            return __result;
                        }
                    } else {
                        throw new UnsupportedOperationException(NavigationFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue");
                }
            } else {
                throw new UnsupportedOperationException(LocationEditData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"editData\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static TimezoneFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        TimezoneFragmentArgs __result = new TimezoneFragmentArgs();
        // Follows the same rules and order as fromBundle, but with no class-loader step or type
        // check, because the handle already holds objects. The cast throws ClassCastException if a
        // stored value has another type.
        if (savedStateHandle.contains("editData")) {
            LocationEditData editData = (LocationEditData) savedStateHandle.get("editData");
            if (editData == null) {
                throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
            } else {
                __result.arguments.put("editData", editData);
            }
            if (savedStateHandle.contains("flowType")) {
                NavigationFlowType flowType = (NavigationFlowType) savedStateHandle.get("flowType");
                if (flowType == null) {
                    throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
                } else {
                    __result.arguments.put("flowType", flowType);
                    return __result;
                }
            } else {
                throw new IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"editData\" is missing and does not have an android:defaultValue");
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LocationEditData getEditData() {
        // Returns null only when the key is absent, and neither factory nor the two-value Builder
        // constructor lets that happen.
        return (LocationEditData) arguments.get("editData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigationFlowType getFlowType() {
        return (NavigationFlowType) arguments.get("flowType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Only keys present in the map are written. Every construction path here stores both keys,
        // so the bundle normally gets two entries.
        if (arguments.containsKey("editData")) {
            LocationEditData editData = (LocationEditData) arguments.get("editData");
            // A null value takes the Parcelable branch, where Parcelable.class.cast(null) yields
            // null and putParcelable stores a null entry. Otherwise Parcelable is preferred, and
            // Serializable is used only when the class is not Parcelable.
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
        // Picks the same branch per key as toBundle, but stores into a new SavedStateHandle with
        // set, in a form that fromSavedStateHandle reads back.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TimezoneFragmentArgs that = (TimezoneFragmentArgs) object;
        // Key presence is compared separately from the values, because get returns null both for a
        // missing key and for a stored null.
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

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // Uses the 31-multiplier scheme over the same two values equals compares, so equal
        // instances hash alike. With both values null, the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = 31 * result + (getEditData() != null ? getEditData().hashCode() : 0);
        result = 31 * result + (getFlowType() != null ? getFlowType().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "TimezoneFragmentArgs{"
                + "editData=" + getEditData()
                + ", flowType=" + getFlowType()
                + "}";
    }

    /**
     * The two-value constructor rejects nulls and fills both keys up front, so build() never lacks
     * a key. The setters each replace one value and return this for chaining.
     */
    public static final class Builder {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull LocationEditData editData,
                       @NonNull NavigationFlowType flowType) {
            // The checks run in parameter order, so passing two nulls reports editData, and
            // editData is stored before flowType is checked.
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
         * Copies the other instance's entries into this builder's own map, so later setters leave
         * the original untouched. The value objects themselves are shared references, not clones.
         */
        public Builder(@NonNull TimezoneFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public TimezoneFragmentArgs build() {
            // Each call makes a new instance holding its own copy of the current map, so one
            // builder can produce several differing argument sets.
            TimezoneFragmentArgs result = new TimezoneFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setEditData(@NonNull LocationEditData editData) {
            if (editData == null) {
                throw new IllegalArgumentException("Argument \"editData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("editData", editData);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setFlowType(@NonNull NavigationFlowType flowType) {
            if (flowType == null) {
                throw new IllegalArgumentException("Argument \"flowType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("flowType", flowType);
            return this;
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
    }
}
