/*
 * Turns list clicks into ExtraLocationSettingsAction events. The listener reads the clicked
 * EntryItem's itemObject and emits it on a shared flow that collectors read through itemAction.
 * Clicks on rows whose object isn't an action are ignored.
 */
package com.lansalor.app.settings.locations.details.extra.action

import android.widget.AdapterView
import com.lansalor.ui.entryadapter.EntryItem
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ExtraLocationSettingsActionListenerAdapterImpl(
) : ExtraLocationSettingsActionListenerAdapter {
    /**
     * There is no replay and one extra slot with DROP_LATEST, so tryEmit never suspends. A click
     * emitted with no collector is lost, and a click arriving while one is still undelivered is
     * dropped.
     */
    private val _itemAction = MutableSharedFlow<ExtraLocationSettingsAction>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    override val itemAction: Flow<ExtraLocationSettingsAction>
        get() = _itemAction

    /**
     * The getter builds a new listener on each read, but every listener emits into the same flow.
     */
    override val onItemClickListener: AdapterView.OnItemClickListener
        get() = AdapterView.OnItemClickListener { parent, _, position, id ->
            val item = parent.adapter.getItem(position) as? EntryItem
            val action = item?.itemObject as? ExtraLocationSettingsAction
            if (action != null) {
                _itemAction.tryEmit(action)
            }
        }
}
