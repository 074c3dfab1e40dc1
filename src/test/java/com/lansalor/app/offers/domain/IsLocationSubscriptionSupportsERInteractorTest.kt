/*
 * Checks IsLocationSubscriptionSupportsERInteractor against a real ServicePlanRepositoryImpl that
 * is fed only stored data. The stored plans map loc-1 to ER-PLAN and loc-2 to BASIC-PLAN, and the
 * stored metadata marks only ER-PLAN as directDispatch. The answer for a location therefore
 * follows its plan code to that plan's metadata. Both remote stores throw AssertionError, and the
 * locations repository is a proxy that fails on any call, so the test fails if the answer needs a
 * fetch or a locations read.
 */
package com.lansalor.app.offers.domain

import com.google.gson.Gson
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.offers.data.ServicePlanMetadataLocalDataStore
import com.lansalor.app.offers.data.ServicePlanMetadataRemoteDataStore
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.PlansMetadata
import com.lansalor.app.serviceplan.data.ServicePlanLocalDataStore
import com.lansalor.app.serviceplan.data.ServicePlanRemoteDataStore
import com.lansalor.app.serviceplan.data.ServicePlanRepositoryImpl
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.serviceplan.model.Plans
import com.lansalor.locations.data.repo.UserLocationsRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IsLocationSubscriptionSupportsERInteractorTest {

    /**
     * A plan holding only a location id and a plan code; its other six fields are null.
     */
    private fun plan(locationId: String, planCode: String) = Plan(locationId, planCode, null, null, null, null, null, null)

    private fun metadata(json: String) = Gson().fromJson(json, PlanMetadata::class.java)

    private val storedPlans = object : ServicePlanLocalDataStore {
        val flow = MutableStateFlow(Plans(listOf(plan("loc-1", "ER-PLAN"), plan("loc-2", "BASIC-PLAN")), null, null))
        override fun get() = flow
        override suspend fun save(plans: Plans) { flow.value = plans }
        override suspend fun remove() {}
    }

    private val storedMetadata = object : ServicePlanMetadataLocalDataStore {
        val flow = MutableStateFlow(PlansMetadata(listOf(
            metadata("""{"planCode":"ER-PLAN","directDispatch":true}"""),
            metadata("""{"planCode":"BASIC-PLAN","directDispatch":false}"""))))
        override fun get() = flow
        override suspend fun save(plansMetadata: PlansMetadata) { flow.value = plansMetadata }
        override suspend fun remove() {}
    }

    // Only a refresh reads the user's locations; answering from the stored plans must not.
    private val locationsNotRead = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserLocationsRepository::class.java)) { _, method, _ ->
        throw AssertionError("locations read: ${method.name}")
    } as UserLocationsRepository

    private val repository = ServicePlanRepositoryImpl(
        storedPlans,
        object : ServicePlanRemoteDataStore { override suspend fun getServicePlans() = throw AssertionError("fetched") },
        storedMetadata,
        object : ServicePlanMetadataRemoteDataStore { override suspend fun getServicePlansMetadata() = throw AssertionError("fetched") },
        locationsNotRead,
        E911LocationStorage.getInstance()
    )

    @Test
    fun emergencyResponseIsOfferedOnlyWhereTheLocationsPlanIncludesIt() {
        val supportsER = IsLocationSubscriptionSupportsERInteractor(repository)

        // loc-1 leads to ER-PLAN, whose directDispatch is true. loc-2 leads to BASIC-PLAN, which
        // is false. loc-3 has no plan at all.
        assertTrue(supportsER("loc-1"))
        assertFalse(supportsER("loc-2"))
        // A location without a plan is unpaid.
        assertFalse(supportsER("loc-3"))
    }
}
