/*
 * Runs PartnerDataParser.parsePartnerData on JSON objects that all share one partner fragment. A
 * complete block gives the partner info, its plans and the onboarding slot counts. Plans and
 * enforcements that are absent are left null. An empty enforcement object or a missing partner
 * makes the parser throw IllegalArgumentException.
 */
package com.lansalor.app.service.partner

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import standin.JvmLogging

class PartnerDataParserTest {

    @get:Rule
    val logging = JvmLogging()

    /**
     * A key-value fragment without braces, placed into each JSON object so that every case has the
     * same full partner.
     */
    private val partner = """"partner":{"id":"pt-1","name":"Telco","phone":"555","uri":"https://telco.example"}"""

    @Test
    fun partnerBlockGivesItsPlansAndOnboardingSlotsAndAnIncompleteOneIsRefused() {
        val data = PartnerDataParser().parsePartnerData(JSONObject("""{$partner,
            "partnerPlans":[{"planId":"pp-1","planName":"Bundle"}],
            "partnerEnforcements":{"onboarding":{"maxOnboardingSlots":4,"availableOnboardingSlots":1}}}"""))

        // Compared by equality, with the fields in the order id, name, phone, uri.
        assertEquals(PartnerInfo("pt-1", "Telco", "555", "https://telco.example"), data.partnerInfo)
        assertEquals("pp-1", data.partnerPlans!!.single().planId)
        // The maximum slots come first, then the available ones.
        assertEquals(OnboardingEnforcement(4, 1), data.partnerEnforcements!!.onboardingEnforcement)

        // Absent lists stay null, but an incomplete enforcement or a missing partner refuses the block.
        val bare = PartnerDataParser().parsePartnerData(JSONObject("{$partner}"))
        assertNull(bare.partnerPlans)
        assertNull(bare.partnerEnforcements)

        // One case has an empty enforcement object, the other has no "partner" key.
        for (broken in listOf("""{$partner,"partnerEnforcements":{}}""", """{"partnerPlans":[]}""")) {
            try {
                PartnerDataParser().parsePartnerData(JSONObject(broken))
                // Reaching this line means the input was accepted; AssertionError is not an
                // IllegalArgumentException, so it escapes the catch and fails the test.
                throw AssertionError("accepted $broken")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }
}
