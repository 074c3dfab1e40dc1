/*
 * Persists one IV per alias in a preferences DataStore, keyed by the alias's SHA-256 hash and
 * saved as Base64 text. When getIv finds no entry, it falls back to generateIV, which writes
 * through setIv. Both public calls block the calling thread until the DataStore read or write
 * ends.
 */
package com.lansalor.security.data.store.iv

import android.content.Context
import android.util.Base64
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.lansalor.security.utils.sha256
import java.security.SecureRandom
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class IvStoreImpl @Inject constructor(private val context: Context) : IvStore {
    companion object {
        private const val IV_BYTES_COUNT = 16

        private val Context.dataStore by preferencesDataStore(name = "iv-prefs")
    }

    // Returns the stored IV for the alias, or generates and stores a new one if none exists.
    override fun getIv(alias: String): ByteArray = runBlocking {
        // Uses the same key derivation as setIv, so a value written there is found here.
        val key = stringPreferencesKey(sha256(alias))
        // first() takes only the current snapshot; a missing key gives null, which triggers
        // generation.
        context.dataStore.data.map { prefs -> prefs[key] }.first()?.let {
            Base64.decode(it, Base64.DEFAULT)
        } ?: generateIV(alias)
    }

    override fun setIv(alias: String, iv: ByteArray) {
        runBlocking {
            val key = stringPreferencesKey(sha256(alias))
            context.dataStore.edit { settings ->
                settings[key] = Base64.encodeToString(iv, Base64.DEFAULT)
            }
        }
    }

    private fun generateIV(alias: String): ByteArray {
        val iv = ByteArray(IV_BYTES_COUNT)
        SecureRandom().nextBytes(iv)
        // Saving before returning makes later getIv calls for this alias return the same 16 bytes.
        setIv(alias, iv)
        return iv
    }
}
