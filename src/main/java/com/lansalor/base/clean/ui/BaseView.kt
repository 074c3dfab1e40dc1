/*
 * Contract for a screen that can show loading, post work and close itself.
 */
package com.lansalor.base.clean.ui

interface BaseView {
    fun startLoading()
    fun stopLoading()
    fun post(runnable: () -> Unit): Boolean
    fun finish()
}
