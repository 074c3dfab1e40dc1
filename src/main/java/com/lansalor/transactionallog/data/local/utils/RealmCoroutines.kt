package com.lansalor.transactionallog.data.local.utils

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the async transaction commits; a failed transaction resumes the caller with its
 * exception instead.
 */
private suspend fun Realm.executeAsync(block: (Realm) -> Unit) = suspendCancellableCoroutine<Unit> {

    executeTransactionAsync({ realm ->
        block(realm)
    }, {
        it.resume(Unit)
    }, { e ->

        it.resumeWithException(e)
    })

}

/**
 * Runs the query asynchronously, so the calling Realm thread needs a looper for the listener to
 * fire.
 */
private suspend fun <T : RealmObject, S : RealmQuery<T>> findAllAwait(
    query: S,
): RealmResults<T> = suspendCancellableCoroutine { continuation ->
    // Only the first delivered result resumes the coroutine; later changes are ignored
    val listener = RealmChangeListener<RealmResults<T>> { result ->
        result.removeAllChangeListeners()
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
    // Only the first change notification resumes the coroutine, and the listener removes itself then.
    query.findAllAsync().addChangeListener(listener)
}

suspend fun Realm.awaitTransaction(
    block: (Realm) -> Unit,
) = executeAsync { block(it) }

suspend fun <S : RealmObject> RealmQuery<S>.await() =
    findAllAwait(this)
