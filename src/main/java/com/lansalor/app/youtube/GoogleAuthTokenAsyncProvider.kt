/*
 * Fetches a token from a GoogleAccountCredential on a background coroutine and reports the result
 * to the listener on the main thread. Auth and I/O failures go to onError and return null, so no
 * token callback follows them. A null token from the credential produces no callback at all.
 */
package com.lansalor.app.youtube

import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoogleAuthTokenAsyncProvider(private val googleAccountCredential: GoogleAccountCredential)  {

    /**
     * The Default dispatcher keeps the blocking token call off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    fun getTokenAsync(listener: GoogleAuthTokenReceivedListener) {
        scope.launch {
            // Auth and I/O failures are reported to the listener; any other exception propagates
            val token = try {
                googleAccountCredential.token
            } catch (e: Exception) {
                when (e) {
                    is GoogleAuthException, is IOException, is UserRecoverableAuthException ->
                        withContext(Dispatchers.Main) {
                            listener.onError(e)
                            null
                        }
                    else -> throw e
                }
            }
            token?.let {
                withContext(Dispatchers.Main) { listener.onTokenReceived(it) }
            }
        }
    }
}
