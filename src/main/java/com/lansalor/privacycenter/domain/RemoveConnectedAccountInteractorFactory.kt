/*
 * Builds a RemoveConnectedAccountInteractor bound to the given Long partner id.
 */
package com.lansalor.privacycenter.domain

interface RemoveConnectedAccountInteractorFactory {
    fun createInteractor(partnerId: Long): RemoveConnectedAccountInteractor
}
