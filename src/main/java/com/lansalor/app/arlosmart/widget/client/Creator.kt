/*
 * Builds a value of type T from state set beforehand.
 */
package com.lansalor.app.arlosmart.widget.client

interface Creator<T> {
    fun create(): T
}
