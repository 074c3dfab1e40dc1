/*
 * Lets a suspend caller pick a phone contact in the system picker and get back its name and
 * number. The launcher is registered when the object is built, as AndroidX requires before the
 * host starts. Its result goes to a one-shot callback that provideSelectedContact installs and
 * clears again once the coroutine resumes or is cancelled. The picked URI is then read through the
 * ContentResolver.
 */
package com.lansalor.app.settings.callafriend

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import com.lansalor.app.e911.FriendContact
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class PhoneContactProvider(
    resultCaller: ActivityResultCaller,
    private val contentResolver: ContentResolver
) {
    /**
     * Holds the handler for the pending pick. It is null when no pick is waiting, so a result
     * arriving then is dropped.
     */
    private var callback: ((Uri?) -> Unit)? = null

    private val launcher = resultCaller.registerForActivityResult(PickContact()) {
        callback?.invoke(it)
    }

    suspend fun provideSelectedContact(): FriendContact =
        suspendCancellableCoroutine { continuation ->
            callback = { uri ->
                if (uri != null) {
                    continuation.resume(getContactFromUri(contentResolver, uri))
                } else {
                    // A dismissed picker fails the call with CancellationException instead of
                    // returning a contact.
                    continuation.resumeWithException(CancellationException("No contact uri provided"))
                }
                callback = null
            }
            // Clearing the handler on cancellation stops a later picker result from resuming a
            // finished continuation.
            continuation.invokeOnCancellation { callback = null }
            launcher.launch(Unit)
        }

    private fun getContactFromUri(contentResolver: ContentResolver, uri: Uri): FriendContact {
        val cursor = contentResolver.query(
            uri,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            null,
            null,
            null
        ) ?: throw IllegalStateException("Cannot find any information related to selected uri")
        return cursor.use {
            // Only the first row is read. The projection order puts the name in column 0 and the
            // number in column 1, and null values become empty strings.
            it.moveToFirst()
            val name = it.getString(0) ?: ""
            val phone = it.getString(1) ?: ""
            FriendContact(name, phone)
        }
    }

    private class PickContact : ActivityResultContract<Unit, Uri?>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI
            ).apply {
                // The phone MIME type limits the picker to phone entries, so the returned URI
                // points at a row that has NUMBER.
                type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // A non-OK result or a missing intent becomes null, which provideSelectedContact turns
            // into an exception.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.data
            } else {
                null
            }
        }
    }
}
