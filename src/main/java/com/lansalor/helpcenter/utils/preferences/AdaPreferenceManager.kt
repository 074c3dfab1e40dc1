/*
 * Keeps three help center values in a private SharedPreferences file: an initialization timestamp,
 * a product name and a visited flag. Each is a property that reads the file on every get and
 * writes it on every set.
 */
package com.lansalor.helpcenter.utils.preferences

import android.content.Context
import androidx.core.content.edit
import com.lansalor.preferences.PreferencesManager

class AdaPreferenceManager(context: Context) : PreferencesManager(
    context.getSharedPreferences(
        HELP_CENTER_PREFERENCES_NAME,
        Context.MODE_PRIVATE
    )
) {

    var adaInitTimestamp: Long
        get() = sharedPreferences.getLong(ADA_INIT_TIMESTAMP, 0L)
        set(timestamp) {
            // edit applies asynchronously by default, so a get right after this set sees the new
            // value in memory while the disk write may still be pending.
            sharedPreferences.edit {
                putLong(ADA_INIT_TIMESTAMP, timestamp)
            }
        }

    var adaProductName: String
        get() = sharedPreferences.getString(ADA_PRODUCT_NAME, "") ?: ""
        set(productName) {
            sharedPreferences.edit {
                putString(ADA_PRODUCT_NAME, productName)
            }
        }

    var isAdaVisitedAtLeastOnce: Boolean
        get() = sharedPreferences.getBoolean(ADA_IS_VISITED_AT_LEAST_ONCE, false)
        set(isVisited) {
            sharedPreferences.edit {
                putBoolean(ADA_IS_VISITED_AT_LEAST_ONCE, isVisited)
            }
        }

    companion object {
        private const val HELP_CENTER_PREFERENCES_NAME = "HELP_CENTER_PREFERENCES_NAME"
        private const val ADA_INIT_TIMESTAMP = "adaInitTimestamp"
        private const val ADA_PRODUCT_NAME = "adaProductName"
        private const val ADA_IS_VISITED_AT_LEAST_ONCE = "adaIsVisitedAtLeastOnce"
    }
}
