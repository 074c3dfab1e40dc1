/*
 * Navigation directions from the emergency tab fragment to the call-a-friend user location
 * settings screen. The static factory creates the action object, which keeps its single string
 * argument in a map under USER_LOCATION_ID_BUNDLE_KEY and rejects null in both the constructor and
 * the setter. Navigation reads getActionId and getArguments, and getArguments copies the map value
 * into a fresh Bundle. equals and hashCode both use the argument value and the action id, so two
 * actions built with equal ids compare equal.
 */
package com.lansalor.app.emergency;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;

import java.util.HashMap;

public class EmergencyTabFragmentDirections {
    /**
     * The private constructor leaves the static factory as the only entry point.
     */
    private EmergencyTabFragmentDirections() {
    }

    @NonNull
    public static ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment actionEmergencyFragmentToSettingsUserLocationCallAFriendFragment(
            @NonNull String USERLOCATIONIDBUNDLEKEY) {
        return new ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment(USERLOCATIONIDBUNDLEKEY);
    }

    public static class ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment implements NavDirections {
        /**
         * Raw map keyed by the bundle key string. The constructor always inserts that key, so the
         * containsKey checks below are true for any instance built here.
         */
        private final HashMap arguments = new HashMap();

        private ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment(
                @NonNull String USERLOCATIONIDBUNDLEKEY) {
            if (USERLOCATIONIDBUNDLEKEY == null) {
                throw new IllegalArgumentException(
                        "Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("USER_LOCATION_ID_BUNDLE_KEY",USERLOCATIONIDBUNDLEKEY);
        }

        @NonNull
        public ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment setUSERLOCATIONIDBUNDLEKEY(
                @NonNull String USERLOCATIONIDBUNDLEKEY) {
            if (USERLOCATIONIDBUNDLEKEY == null) {
                throw new IllegalArgumentException(
                        "Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("USER_LOCATION_ID_BUNDLE_KEY",USERLOCATIONIDBUNDLEKEY);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // A missing key would leave the Bundle empty; for instances from the factory the key
            // is always present.
            if (this.arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
                String USERLOCATIONIDBUNDLEKEY = (String) this.arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
                __result.putString("USER_LOCATION_ID_BUNDLE_KEY",USERLOCATIONIDBUNDLEKEY);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The same id is returned for every instance, so equals and hashCode distinguish
            // instances only by the argument value.
            return R.id.action_emergency_fragment_to_settingsUserLocationCallAFriendFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getUSERLOCATIONIDBUNDLEKEY() {
            return (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment that = (ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment) object;
            if (arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")
                    != that.arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
                return false;
            }
            // Null-aware comparison of the two argument strings; after the key-presence check, two
            // instances differ here only when their stored ids differ.
            if (getUSERLOCATIONIDBUNDLEKEY() != null ? !getUSERLOCATIONIDBUNDLEKEY().equals(that.getUSERLOCATIONIDBUNDLEKEY()) : that.getUSERLOCATIONIDBUNDLEKEY() != null) {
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
            // Example: an id whose hashCode is h gives 31 * (31 + h) + actionId. This uses the
            // same two values as equals, which keeps the two methods consistent.
            result = 31 * result + ((getUSERLOCATIONIDBUNDLEKEY() != null ? getUSERLOCATIONIDBUNDLEKEY().hashCode() : 0));
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionEmergencyFragmentToSettingsUserLocationCallAFriendFragment(actionId=" + getActionId() + "){"
                    + "USERLOCATIONIDBUNDLEKEY=" + getUSERLOCATIONIDBUNDLEKEY()
                    + "}";
        }
    }
}
