/*
 * Exposes location-settings clicks as a Flow of actions: callers attach the two returned listeners
 * to their views and collect getItemAction to receive the action each clicked item carries.
 */
package com.lansalor.app.settings.locations.details.ui4.action

import android.widget.AdapterView
import com.lansalor.ui.entryadapter.OnButtonItemClickListener
import kotlinx.coroutines.flow.Flow

interface UI4UserLocationActionListenerAdapter {
    companion object {
        fun create(): UI4UserLocationActionListenerAdapter =
            UI4UserLocationActionListenerAdapterImpl()
    }

    fun getItemAction(): Flow<UI4UserLocationAction>
    fun getOnItemClickListener(): AdapterView.OnItemClickListener
    fun getOnButtonItemClickListener(): OnButtonItemClickListener
}
