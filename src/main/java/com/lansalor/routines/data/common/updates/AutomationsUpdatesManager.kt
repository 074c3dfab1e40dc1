package com.lansalor.routines.data.common.updates

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The updates events os Automation entities
 */
class AutomationsUpdatesManager {
    /**
     * No replay or extra buffer, so tryEmit fails while subscribers are waiting, and events sent
     * with no subscribers are dropped.
     */
    private val eventsFlow = MutableSharedFlow<AutomationUpdateEvent>()
    private val managerScope = CoroutineScope(Dispatchers.Default + CoroutineName("AutomationsUpdatesManager"))

    /**
     * The flow of Automations' changes
     */
    val updates: Flow<AutomationUpdateEvent>
        get() = eventsFlow

    /**
     * Call this method to publish an update event
     */
    fun onUpdateEvent(event: AutomationUpdateEvent) {
        // On failure, a coroutine emits so the caller never suspends; emit waits for every
        // subscriber.
        if (!eventsFlow.tryEmit(event)) {
            // The suspending fun must be used unless setup has buffers
            managerScope.launch(start = CoroutineStart.UNDISPATCHED) {
                eventsFlow.emit(event)
            }
        }
    }
}
