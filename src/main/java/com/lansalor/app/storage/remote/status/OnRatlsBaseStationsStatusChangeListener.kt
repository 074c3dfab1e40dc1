/*
 * Notified whenever RatlsStatusRepo's per-base-station statuses may have changed.
 */
package com.lansalor.app.storage.remote.status

interface OnRatlsBaseStationsStatusChangeListener {
    fun onRatlsBaseStationsStatusChange()
}
