/*
 * Carries the tab the main tabs screen should open on, stored under the key "initialTab" in a
 * Bundle or a SavedStateHandle. Writing checks at runtime whether Tab is Parcelable or
 * Serializable and stores it that way; Tab is an enum, and Java enums are Serializable, so the
 * Serializable branch is the one taken. Reading accepts either kind, rejects a stored null, and
 * falls back to OVERVIEW when the key is absent.
 */
package com.lansalor.privacycenter.ui.tabs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * The OVERVIEW default matches the fallback both readers use, so a missing argument and a
 * default-constructed instance agree.
 */
data class MainTabsFragmentArgs(
    val initialTab: Tab = Tab.OVERVIEW
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If Tab matched neither interface, nothing would be stored, and fromBundle would then
        // return OVERVIEW.
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
            result.putParcelable("initialTab", this.initialTab as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
            result.putSerializable("initialTab", this.initialTab as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
            result.set("initialTab", this.initialTab as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
            result.set("initialTab", this.initialTab as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainTabsFragmentArgs {
            // The bundle gets this class's loader so the stored Tab can be resolved to the app's
            // own classes when it is read back.
            bundle.classLoader = MainTabsFragmentArgs::class.java.classLoader
            val __initialTab : Tab
            if (bundle.containsKey("initialTab")) {
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                    // A key that is present but holds null throws instead of falling back to
                    // OVERVIEW; only an absent key gets the default.
                    __initialTab = bundle.get("initialTab") as Tab? ?:
                            throw IllegalArgumentException("Argument \"initialTab\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Tab::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __initialTab = Tab.OVERVIEW
            }
            return MainTabsFragmentArgs(__initialTab)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainTabsFragmentArgs {
            // The variable is declared nullable, but each branch below either assigns a non-null
            // Tab or throws.
            val __initialTab : Tab?
            if (savedStateHandle.contains("initialTab")) {
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                    // This mirrors fromBundle, so a null stored in the handle throws just as a
                    // null in a Bundle does.
                    __initialTab = savedStateHandle.get<Tab?>("initialTab") ?:
                            throw IllegalArgumentException("Argument \"initialTab\" is marked as non-null but was passed a null value")
                } else {
                    throw UnsupportedOperationException(Tab::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __initialTab = Tab.OVERVIEW
            }
            return MainTabsFragmentArgs(__initialTab)
        }
    }
}
