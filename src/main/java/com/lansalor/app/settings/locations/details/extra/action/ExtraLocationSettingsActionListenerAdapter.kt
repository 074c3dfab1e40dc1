/*
 * Contract pairing an AdapterView click listener with the flow of actions its clicks produce.
 * create() returns the internal implementation, so callers depend only on this interface.
 */
package com.lansalor.app.settings.locations.details.extra.action

import android.widget.AdapterView
import kotlinx.coroutines.flow.Flow

interface ExtraLocationSettingsActionListenerAdapter {
    val onItemClickListener: AdapterView.OnItemClickListener
    val itemAction: Flow<ExtraLocationSettingsAction>

    companion object {
        fun create(): ExtraLocationSettingsActionListenerAdapter {
            return ExtraLocationSettingsActionListenerAdapterImpl()
        }
    }
}
