/*
 * Converts the single required URL argument for WebActivity between a Bundle or SavedStateHandle
 * and a typed value. It always uses the key "URL", the same key WebActivity reads its extra from.
 * Both from methods throw IllegalArgumentException when the key is absent or maps to null, so a
 * returned instance always holds a non-null URL.
 */
package com.lansalor.web.viewer

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WebActivityArgs(
  val URL: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("URL", this.URL)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("URL", this.URL)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebActivityArgs {
      // The bundle's class loader is set before any value is read.
      bundle.setClassLoader(WebActivityArgs::class.java.classLoader)
      val __URL : String?
      if (bundle.containsKey("URL")) {
        __URL = bundle.getString("URL")
        if (__URL == null) {
          throw IllegalArgumentException("Argument \"URL\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists, so a missing key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"URL\" is missing and does not have an android:defaultValue")
      }
      return WebActivityArgs(__URL)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebActivityArgs {
      val __URL : String?
      if (savedStateHandle.contains("URL")) {
        __URL = savedStateHandle["URL"]
        if (__URL == null) {
          throw IllegalArgumentException("Argument \"URL\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"URL\" is missing and does not have an android:defaultValue")
      }
      return WebActivityArgs(__URL)
    }
  }
}
