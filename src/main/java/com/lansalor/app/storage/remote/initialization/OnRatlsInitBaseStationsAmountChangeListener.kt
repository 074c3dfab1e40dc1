/*
 * RatlsInitializationManager posts this on the main thread whenever its initialized stations may
 * have changed.
 */
package com.lansalor.app.storage.remote.initialization

interface OnRatlsInitBaseStationsAmountChangeListener {
    fun onRatlsInitBaseStationsAmountChange()
}
