/*
 * Carries the screen's one argument, the tab to open first, to and from a Bundle or a
 * SavedStateHandle under the key "initialTab". Writing stores the tab as Parcelable or as
 * Serializable, depending on which of the two Tab's class implements, checked in that order.
 * Reading accepts either kind and falls back to MODES when the key is absent. A stored null is
 * rejected with an exception.
 */
package com.lansalor.routines.ui.tabs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.ui.tabs.adapter.Tab
import java.io.Serializable

data class RoutinesTabsFragmentArgs(
    val initialTab: Tab = Tab.MODES
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If Tab implements neither interface, nothing is written, so fromBundle later finds no
        // key and yields MODES.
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
        fun fromBundle(bundle: Bundle): RoutinesTabsFragmentArgs {
            // Sets the class loader so the stored Tab value can be rebuilt when the bundle is
            // unparcelled.
            bundle.setClassLoader(RoutinesTabsFragmentArgs::class.java.getClassLoader())
            val __initialTab: Tab?
            if (bundle.containsKey("initialTab")) {
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                    // A present key holding null throws rather than falling back to the default;
                    // only an absent key uses MODES below.
                    __initialTab = bundle.get("initialTab") as Tab?
                    if (__initialTab == null) {
                        throw IllegalArgumentException(
                                "Argument \"initialTab\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    // Reached only when the key exists but Tab's class is neither Parcelable nor
                    // Serializable.
                    throw UnsupportedOperationException(Tab::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __initialTab = Tab.MODES
            }
            return RoutinesTabsFragmentArgs(__initialTab)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoutinesTabsFragmentArgs {
            // Follows the same rules as fromBundle, but a SavedStateHandle needs no class loader.
            val __initialTab: Tab?
            if (savedStateHandle.contains("initialTab")) {
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                    __initialTab = savedStateHandle.get<Tab?>("initialTab")
                    if (__initialTab == null) {
                        throw IllegalArgumentException(
                                "Argument \"initialTab\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(Tab::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __initialTab = Tab.MODES
            }
            return RoutinesTabsFragmentArgs(__initialTab)
        }
    }
}
