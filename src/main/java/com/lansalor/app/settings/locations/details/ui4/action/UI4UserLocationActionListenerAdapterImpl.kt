/*
 * Turns list-row and button clicks into UI4UserLocationAction emissions on one shared flow. Both
 * listeners read the action from the clicked item's itemObject and push it with a non-suspending
 * tryEmit into the same buffered MutableSharedFlow that getItemAction returns.
 */
package com.lansalor.app.settings.locations.details.ui4.action

import android.view.View
import android.widget.AdapterView
import com.lansalor.ui.entryadapter.ButtonItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.OnButtonItemClickListener
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class UI4UserLocationActionListenerAdapterImpl : UI4UserLocationActionListenerAdapter {
    // Holds one pending action; further clicks are dropped until it is collected.
    private val _itemAction: MutableSharedFlow<UI4UserLocationAction> =
        MutableSharedFlow(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_LATEST
        )

    override fun getItemAction(): Flow<UI4UserLocationAction> {
        return _itemAction
    }

    override fun getOnItemClickListener(): AdapterView.OnItemClickListener {
        return AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long ->
            val data = parent.adapter.getItem(position)
            // A row whose item is not an EntryItem, or whose itemObject is not an action, yields
            // null and emits nothing.
            val action: UI4UserLocationAction? =
                (data as? EntryItem)?.itemObject as? UI4UserLocationAction

            action?.let {
                // tryEmit does not suspend the UI thread; with no active collector the value is
                // dropped, because a shared flow without replay buffers only for subscribers.
                _itemAction.tryEmit(it)
            }
        }
    }

    override fun getOnButtonItemClickListener(): OnButtonItemClickListener {
        return object : OnButtonItemClickListener {
            override fun onButtonItemClicked(buttonItem: ButtonItem) {
                (buttonItem.itemObject as? UI4UserLocationAction)?.let { action ->
                    _itemAction.tryEmit(action)
                }
            }
        }
    }
}
