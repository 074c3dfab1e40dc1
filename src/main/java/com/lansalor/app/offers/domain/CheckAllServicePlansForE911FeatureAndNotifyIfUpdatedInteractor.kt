package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.DataModelEventClass

/**
 * Refreshes offers and, if E911 support among the available offers has changed compared to the offers
 * before the refresh, triggers [DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE] event.
 */
class CheckAllServicePlansForE911FeatureAndNotifyIfUpdatedInteractor(
    val repository: OffersRepository
) {

    suspend operator fun invoke() {
        // This snapshot must be taken before refresh. Reading it afterwards would compare the new
        // offers with themselves, and the event would never fire.
        val offers = repository.currentOffers
        repository.refresh()
        val currentOffers = repository.currentOffers
        val isERAvailable = offers.availableOffers
            .any { repository.getOffersMetadataByPlanCode(it.planCode)?.e911 == true }
        val isERAvailableAfterUpdate = currentOffers.availableOffers
            .any { repository.getOffersMetadataByPlanCode(it.planCode)?.e911 == true }

        // The event fires when E911 support is gained or lost. No event is sent when it is
        // unchanged.
        if (isERAvailableAfterUpdate != isERAvailable) {
            VuezoneModel.TriggerDataModelEvent(
                DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE
            )
        }
    }
}
