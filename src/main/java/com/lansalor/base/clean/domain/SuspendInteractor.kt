package com.lansalor.base.clean.domain

/**
 * Called from a launched coroutine by SuspendInteractorWrapper, so it may suspend.
 */
interface SuspendInteractor<T> {
    suspend operator fun invoke() : T
}
