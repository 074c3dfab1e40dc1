/*
 * Carries GeoMapFragment's single required location argument between a Bundle, a SavedStateHandle
 * and this object. The writers store it under the "location" key, choosing Parcelable before
 * Serializable by a runtime check on Location's class, and the readers read it back from the same
 * key. Both readers throw IllegalArgumentException when the key is missing or its value is null.
 * Every path throws UnsupportedOperationException if Location implements neither interface.
 */
package com.lansalor.routines.ui.geo.map

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.geofences.Location
import java.io.Serializable

data class GeoMapFragmentArgs(
  val location: Location,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both is stored as Parcelable, and since
    // the check is on the class, each call takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.putParcelable("location", this.location as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.putSerializable("location", this.location as Serializable)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
      result.set("location", this.location as Serializable)
    } else {
      throw UnsupportedOperationException(Location::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GeoMapFragmentArgs {
      // Setting the class loader lets the unparcelled Location class be resolved from this app's
      // loader.
      bundle.classLoader = GeoMapFragmentArgs::class.java.classLoader
      val __location : Location?
      if (bundle.containsKey("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // bundle.get is untyped and the cast allows null, so a present key holding null is
          // caught on the next line instead of being passed on.
          __location = bundle.get("location") as Location?
          if (__location == null) {
            throw IllegalArgumentException(
                "Argument \"location\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // No default value exists, so a missing key is an error rather than a null location.
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only with a non-null value, so the constructor always gets a real
      // Location.
      return GeoMapFragmentArgs(__location)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GeoMapFragmentArgs {
      val __location : Location?
      if (savedStateHandle.contains("location")) {
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // Unlike fromBundle, no class loader is set here before reading the value.
          __location = savedStateHandle.get<Location?>("location")
          if (__location == null) {
            throw IllegalArgumentException(
                "Argument \"location\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
      }
      return GeoMapFragmentArgs(__location)
    }
  }
}
