/*
 * Keeps service plans and their metadata in local stores in step with remote sources. refresh
 * fetches both remote lists, compares them with the cached values to fire subscription-change
 * events, and removes emergency locations whose new plan lacks e911. Only then does it replace
 * both caches. The read methods cast the local stores' flows to StateFlow and take the current
 * value, so they see new data only after refresh has saved it. The event and e911 steps must run
 * before the saves, because they rely on the cache still holding the old data.
 */
package com.lansalor.app.serviceplan.data

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.offers.data.ServicePlanMetadataLocalDataStore
import com.lansalor.app.offers.data.ServicePlanMetadataRemoteDataStore
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.PlansMetadata
import com.lansalor.app.serviceplan.model.Dealer
import com.lansalor.app.serviceplan.model.PartnerData
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.serviceplan.model.Plans
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.locations.data.repo.UserLocationsRepository
import java.util.Objects
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Remote fetches and cache writes in refresh run on coroutinesContext, which defaults to
 * Dispatchers.IO.
 */
class ServicePlanRepositoryImpl(
    private val servicePlanLocalDataStore: ServicePlanLocalDataStore,
    private val servicePlanRemoteDataStore: ServicePlanRemoteDataStore,
    private val servicePlanMetadataLocalDataStore: ServicePlanMetadataLocalDataStore,
    private val servicePlanMetadataRemoteDataStore: ServicePlanMetadataRemoteDataStore,
    private val userLocationsRepository: UserLocationsRepository,
    private val e911LocationStorage: E911LocationStorage,
    private val coroutinesContext: CoroutineContext = Dispatchers.IO,
) : ServicePlanRepository {
    override suspend fun refresh() =
        withContext(coroutinesContext) {
            // Both requests start before either is awaited, so they run concurrently; if either
            // throws, withContext rethrows and neither cache is touched.
            val getServicePlansDeferred =
                async { servicePlanRemoteDataStore.getServicePlans() }
            val getServicePlansMetadataDeferred =
                async { servicePlanMetadataRemoteDataStore.getServicePlansMetadata() }

            val plans = getServicePlansDeferred.await()
            val plansMetadata = getServicePlansMetadataDeferred.await()
            // The old metadata is read here, before the saves below overwrite it; the cast throws
            // ClassCastException if the store's flow is not a StateFlow.
            val cachedMetadata = (servicePlanMetadataLocalDataStore.get() as StateFlow<PlansMetadata>).value

            // getCurrentPlans still returns the pre-refresh plans at this point, so it serves as
            // the old snapshot.
            triggerDataModelEvents(plans, plansMetadata, getCurrentPlans(), cachedMetadata)
            clearEmergencyLocation(plans, plansMetadata)

            // NonCancellable lets each remove-then-save pair finish once started, so cancellation
            // cannot leave a store emptied without the new data.
            withContext(NonCancellable) {
                servicePlanLocalDataStore.remove()
                servicePlanLocalDataStore.save(plans)

                servicePlanMetadataLocalDataStore.remove()
                servicePlanMetadataLocalDataStore.save(plansMetadata)
            }
        }

    override fun getPlans(): Flow<Plans> = servicePlanLocalDataStore.get()

    override fun getCurrentPlans(): Plans = (servicePlanLocalDataStore.get() as StateFlow<Plans>).value

    /**
     * Returns the first plan with a matching locationId, or null when none matches.
     */
    override fun getPlanByLocationId(locationId: String): Plan? {
        return (servicePlanLocalDataStore.get() as StateFlow<Plans>).value.planDetails
            .find { it.locationId == locationId }
    }

    /**
     * A null planCode matches any metadata entries whose planCode is also null.
     */
    override fun getPlanMetadataByPlanCode(planCode: String?): PlanMetadata? {
        return (servicePlanMetadataLocalDataStore.get() as StateFlow<PlansMetadata>).value.metadata
            .find { it.planCode == planCode }
    }

    override fun getPartnerData(): PartnerData? = (servicePlanLocalDataStore.get() as StateFlow<Plans>).value.partnerData

    override fun getDealer(): Dealer? = (servicePlanLocalDataStore.get() as StateFlow<Plans>).value.dealer

    /**
     * An emergency location is deleted only when its plan and that plan's metadata both exist and
     * e911 is false; locations with no matching plan or metadata keep theirs.
     */
    private fun clearEmergencyLocation(plans: Plans, plansMetadata: PlansMetadata) {
        val ownedLocations = userLocationsRepository.getCachedUserLocations().ownedLocations

        for (location in ownedLocations) {
            if (location.e911LocationId != null) {
                val plan = plans.planDetails.find { location.locationId == it.locationId }

                if (plan != null) {
                    val planMetadata =
                        plansMetadata.metadata.find { it.planCode == plan.planCode }

                    if (planMetadata != null && !planMetadata.e911) {
                        DatabaseModelController().removeEmergencyLocation(location.e911LocationId!!)
                        e911LocationStorage.removeEmergencyLocation(location.e911LocationId!!)
                    }
                }
            }
        }
    }

    @Suppress("ComplexCondition", "ComplexMethod")
    private suspend fun triggerDataModelEvents(newPlans: Plans, newPlansMetadata: PlansMetadata, oldPlans: Plans, oldPlansMetadata: PlansMetadata) {
        // Events are dispatched on the main thread.
        withContext(Dispatchers.Main) {
            newPlans.planDetails.forEach { newPlan ->
                val oldPlan = oldPlans.planDetails.find { it.locationId == newPlan.locationId }
                if (oldPlan != null) {
                    val newPlanMetadata = newPlansMetadata.metadata.find { it.planCode == newPlan.planCode }
                    val oldPlanMetadata = oldPlansMetadata.metadata.find { it.planCode == oldPlan.planCode }
                    // A location event fires when the plan differs, or when new metadata exists
                    // and differs from the old. If the new metadata is missing, only plan equality
                    // decides.
                    if (newPlan != oldPlan || (newPlanMetadata != null && newPlanMetadata != oldPlanMetadata)) {
                        VuezoneModel.TriggerLocationDataModelEvent(
                            DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE,
                            newPlan.locationId,
                        )
                    } else if (Objects.hash(newPlans) != Objects.hash(oldPlans) || newPlans != oldPlans) {
                        // This location's plan and metadata are unchanged, but the overall plans
                        // differ, for example because another location was added. This fires a
                        // global event once for each such unchanged plan.
                        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE)
                    }
                } else {
                    // A plan whose location was absent from the old plans counts as a change;
                    // locations dropped from the new plans trigger nothing.
                    VuezoneModel.TriggerLocationDataModelEvent(
                        DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE,
                        newPlan.locationId,
                    )
                }
            }
        }
    }
}
