/*
 * Loads the stored friend contacts from the database controller, either through a suspend call or
 * asynchronously with a callback.
 */
package com.lansalor.app.settings

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.e911.FriendContact
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class GetCallAFriendContactsInteractor(
    private val databaseModelController: DatabaseModelController
) {

    suspend operator fun invoke(): List<FriendContact> = databaseModelController.getFriendsContacts()

    /**
     * Runs the suspend invoke through executeAsync with the given context, which is the main
     * dispatcher by default; JvmOverloads lets Java callers omit it.
     */
    @JvmOverloads
    operator fun invoke(
        callback: Callback<List<@JvmSuppressWildcards FriendContact>>,
        context: CoroutineContext = Dispatchers.Main
    ): Cancellable = executeAsync(callback, context) { this() }
}
