package com.lansalor.transactionallog.domain.interactor

import com.lansalor.transactionallog.domain.entity.TransLogEvent
import com.lansalor.transactionallog.domain.repository.TransLogRepo

/**
 * Entry point for recording one event; nothing is sent until an upload runs.
 */
class AddTransLogEventInteractor(private val transLogRepo: TransLogRepo) {

    /**
     * Saves logs queue to LOCAL storage and does not care about network
     */
    suspend fun addEvent(event: TransLogEvent){
        transLogRepo.addEvent(event)
    }
}
