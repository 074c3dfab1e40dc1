/*
 * Contract for one modal case: it is Parcelable, reports whether it is critical, and decides from
 * scenario data whether to show.
 */
package com.lansalor.app.widget.player.modalnotification

import android.os.Parcelable

interface ModalNotificationScenario : Parcelable {
    fun isCritical(): Boolean
    fun shouldDisplay(data: ModalNotificationScenarioData): Boolean
}
