/*
 * Tests OffersRepositoryImpl with in-memory local stores for offers and plan metadata, remote
 * stores backed by fixed data or a lambda, and Dispatchers.Unconfined so the work runs on the
 * calling thread. refresh copies the remote offers and metadata into the local stores, and the two
 * interactors answer from those offers matched to metadata by plan code. In the first test, ER-1
 * carries directDispatch and CVR-1 has plan type "dvr", and both interactors answer true after the
 * refresh. The second test shows that a failing metadata fetch reaches the caller without removing
 * either local copy, and that offers with no metadata enable neither interactor.
 */
package com.lansalor.app.offers.data

import com.google.gson.Gson
import com.lansalor.app.offers.domain.HasCvrPlansAvailableForPurchaseForLocationInteractor
import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.offers.model.Offer
import com.lansalor.app.offers.model.Offers
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.PlansMetadata
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OffersRepositoryImplTest {

    /**
     * The repository reads this state flow. removed counts remove calls, so a test can see that
     * nothing was wiped.
     */
    private class LocalOffers : OffersLocalDataStore {
        val flow = MutableStateFlow(Offers(emptyList()))
        var removed = 0
        override fun get() = flow
        override suspend fun save(offers: Offers) { flow.value = offers }
        override suspend fun remove() { removed++ }
    }

    private class LocalMetadata : ServicePlanMetadataLocalDataStore {
        val flow = MutableStateFlow(PlansMetadata(emptyList()))
        var removed = 0
        override fun get() = flow
        override suspend fun save(plansMetadata: PlansMetadata) { flow.value = plansMetadata }
        override suspend fun remove() { removed++ }
    }

    // The back end's plan metadata, read with Gson as the remote store does.
    private fun metadata(json: String) = Gson().fromJson(json, PlanMetadata::class.java)

    /**
     * An offer identified only by its plan code; the other arguments are empty lists and false.
     */
    private fun offer(planCode: String) = Offer(planCode, emptyList(), false, emptyList())

    private val localOffers = LocalOffers()
    private val localMetadata = LocalMetadata()

    private fun repository(remoteMetadata: suspend () -> PlansMetadata) = OffersRepositoryImpl(
        localOffers,
        object : OffersRemoteDataStore {
            // Always the same three offers; UNKNOWN has no matching metadata in either test.
            override suspend fun getOffers() = Offers(listOf(offer("ER-1"), offer("CVR-1"), offer("UNKNOWN")))
        },
        localMetadata,
        object : ServicePlanMetadataRemoteDataStore {
            override suspend fun getServicePlansMetadata() = remoteMetadata()
        },
        Dispatchers.Unconfined
    )

    @Test
    fun refreshedOffersTellWhetherEmergencyResponseAndRecordingCanBeBought() = runBlocking {
        val repository = repository {
            PlansMetadata(listOf(
                metadata("""{"planCode":"ER-1","planType":"SERVICE","directDispatch":true}"""),
                metadata("""{"planCode":"CVR-1","planType":"dvr","directDispatch":false}""")))
        }
        // Before any refresh the local offers are empty, so there is nothing to match.
        assertFalse(IsEmergencyResponseOfferAvailableInteractor(repository)())

        repository.refresh()

        assertEquals(listOf("ER-1", "CVR-1", "UNKNOWN"), repository.currentOffers.availableOffers.map { it.planCode })
        assertEquals("ER-1", repository.getOffersMetadataByPlanCode("ER-1")!!.planCode)
        assertTrue(IsEmergencyResponseOfferAvailableInteractor(repository)())
        assertTrue(HasCvrPlansAvailableForPurchaseForLocationInteractor(repository)())
    }

    @Test
    fun offersWithoutMetadataSellNothingAndAFailedFetchKeepsTheStoredCopies() = runBlocking {
        // The metadata fetch always fails with an IOException, which refresh lets through to the
        // caller.
        val repository = repository { throw IOException("metadata down") }

        try {
            repository.refresh()
            throw AssertionError("refresh succeeded")
        } catch (expected: IOException) {
        }

        // Neither local store had remove called after the failure.
        assertEquals(0, localOffers.removed)
        assertEquals(0, localMetadata.removed)
        assertTrue(repository.currentOffers.availableOffers.isEmpty())

        // Local offers are set directly. UNKNOWN matches no metadata, so both interactors answer
        // false.
        localOffers.flow.value = Offers(listOf(offer("UNKNOWN")))
        assertFalse(IsEmergencyResponseOfferAvailableInteractor(repository)())
        assertFalse(HasCvrPlansAvailableForPurchaseForLocationInteractor(repository)())
    }
}
