/*
 * Picks the locale for formatting values: the FORMAT-category default on API 24 and above,
 * otherwise the plain default.
 */
package com.lansalor.ratls.utils

import android.annotation.SuppressLint
import android.os.Build

import java.util.Locale

object LocaleProvider {
  val defaultFormat: Locale
    @SuppressLint("NewApi")
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      Locale.getDefault(Locale.Category.FORMAT)
    else
      Locale.getDefault()
}
