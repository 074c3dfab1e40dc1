/*
 * Persists the escalated-alert flag as one boolean in a Preferences DataStore and exposes it
 * through blocking calls. A read takes the first emission of the store's data flow, which is its
 * current contents. When the key has never been written, the read falls back to the injected
 * default. A write waits for the edit to be committed before returning, so a later read sees the
 * new value.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.lansalor.feature.escalated.alert.api.featureflag.provider.EscalatedAlertFeatureFlagDefaultValueProvider
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class DataStoreEscalatedAlertFeatureFlagAvailabilityRepository @Inject constructor(
    private val context: Context,
    private val defaultValueProvider: EscalatedAlertFeatureFlagDefaultValueProvider
) : EscalatedAlertFeatureFlagAvailabilityRepository {

    companion object {
        private const val ESCALATED_ALERT_FEATURE_FLAG_PREFS = "escalated_alerts_feature_flag"

        /**
         * The delegate yields one DataStore per process for this file name, shared by every
         * instance of this class.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(ESCALATED_ALERT_FEATURE_FLAG_PREFS)
        private const val FEATURE_FLAG_STRATEGY_KEY = "escalated_alerts_fetch_strategy"
        private val featureFlagStrategyKey = booleanPreferencesKey(FEATURE_FLAG_STRATEGY_KEY)
    }

    /**
     * Read once at construction, so each later call reuses this value.
     */
    private val defaultValue: Boolean = defaultValueProvider.defaultValue()

    override fun isEscalatedAlertFeatureFlagEnabled(): Boolean {
        // Blocks the calling thread until the store loads. With an absent key the lookup gives
        // null, so a fresh install returns defaultValue, which is false with the shown provider.
        return runBlocking {
            context.dataStore.data
                .map { it[featureFlagStrategyKey] }
                .firstOrNull()
        } ?: defaultValue
    }

    @Throws(InterruptedException::class)
    override fun setEscalatedAlertFeatureFlagState(enabled: Boolean) {
        // edit runs the transform and suspends until the change is written to disk.
        runBlocking {
            context.dataStore.edit { prefs ->
                prefs[featureFlagStrategyKey] = enabled
            }
        }
    }
}
