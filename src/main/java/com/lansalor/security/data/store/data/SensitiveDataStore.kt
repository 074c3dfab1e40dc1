/*
 * Keeps serializable values encrypted in the "data-prefs" preferences DataStore, one string entry
 * per id. setData goes from value to JSON, then to Encrypter chunks, then to the chunks' JSON;
 * getData undoes each step in reverse, so the reader and writer must use the same type.
 */
package com.lansalor.security.data.store.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.lansalor.security.data.encryptor.Encrypter
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * These properties are public because the public inline functions below can only reach public
 * members.
 */
class SensitiveDataStore @Inject constructor(
    @JvmField val context: Context,
    @JvmField val encryptor: Encrypter
) {
    suspend inline fun <reified D> getData(id: String): D? {
        val key = stringPreferencesKey(id)

        // first() reads a single current snapshot; a missing key ends the chain and returns null.
        return context.dataStore.data
            .map { pref ->
                pref[key]
            }.first()
            ?.let { encryptedData ->
                Json.decodeFromString<Array<ByteArray>>(encryptedData)
            }?.let { encryptedData ->
                encryptor.decrypt(encryptedData)
            }?.let { data ->
                Json.decodeFromString<D>(data)
            }
    }

    @Throws(IOException::class)
    suspend inline fun <reified D> setData(id: String, data: D) {
        val key = stringPreferencesKey(id)
        // Encrypted chunks are stored as their JSON form
        val encrypted = encryptor.encrypt(
            Json.encodeToString(data)
        ).let { Json.encodeToString(it) }

        context.dataStore.edit { pref ->
            pref[key] = encrypted
        }
    }

    companion object {
        /**
         * Holding the delegate in the companion means all callers share this file's DataStore.
         */
        val Context.dataStore by preferencesDataStore(name = "data-prefs")
    }

}
