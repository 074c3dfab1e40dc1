package com.lansalor.base.clean.domain

/**
 * Called from a launched coroutine by SuspendInteractorWrapper, so it may suspend.
 * Implementers override either invoke or execute; each defaults to the other.
 */
interface SuspendInteractor<T> {
    suspend operator fun invoke() : T = execute()

    suspend fun execute() : T = invoke()
}
