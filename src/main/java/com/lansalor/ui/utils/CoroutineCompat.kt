/*
 * Lifecycle-bound Flow collection. Every helper launches in the owner's lifecycleScope.
 * observeFlow keeps collecting while the lifecycle is at least the given state, and
 * takeFirstWhenStarted delivers only the first element once the owner is started.
 */
@file:JvmName("CoroutineCompat")

package com.lansalor.ui.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.observeFlow(
    flow: Flow<T>,
    onError: (Throwable) -> Unit,
    observer: (T) -> Unit
) {
    flow.observeFlow(this, Lifecycle.State.STARTED, onError, observer)
}

fun <T> Flow<T>.takeFirstWhenStarted(
    lifecycleOwner: LifecycleOwner,
    onError: (Throwable) -> Unit,
    observer: (T) -> Unit,
) {
    lifecycleOwner.lifecycleScope.launchWhenStarted {
        // An error goes to onError and ends the flow, so firstOrNull returns null and observer is
        // not called. An empty flow or a null first element is skipped the same way.
        this@takeFirstWhenStarted.catch { onError(it) }.firstOrNull()?.let { result ->
            observer(result)
        }
    }
}

fun <T> Flow<T>.observeFlow(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    onError: ((Throwable) -> Unit)? = null,
    observer: (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // Collection stops when the lifecycle drops below state and starts again as a fresh
        // collection when it returns.
        var flow = flowWithLifecycle(lifecycleOwner.lifecycle, state)
        if (onError != null) {
            // Without onError no catch is installed, so a flow exception propagates into
            // lifecycleScope.
            flow = flow.catch { onError(it) }
        }

        flow.collectLatest { result ->
            observer(result)
        }
    }
}
