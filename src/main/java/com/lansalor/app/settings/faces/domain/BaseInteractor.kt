/*
 * Runs one operation through execute and returns its result.
 */
package com.lansalor.app.settings.faces.domain

interface BaseInteractor<out T> {
    fun execute(): T
}
