/*
 * Contract for one unit of work that runs and returns a result.
 */
package com.lansalor.base.clean.domain

interface Interactor<T> {
    fun execute(): T
}
