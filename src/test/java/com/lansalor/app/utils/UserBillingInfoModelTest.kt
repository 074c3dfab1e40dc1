/*
 * Builds UserBillingInfoModel from billing JSON to pin down how fields are read. In the first test
 * an empty expiry month comes out as 0 while the year keeps its number. In the second, one missing
 * billing field leaves that field and every field after it null, while fields read before it keep
 * their values.
 */
package com.lansalor.app.utils

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserBillingInfoModelTest {

    @Test
    fun billingResponseIsReadAndAnEmptyExpiryLeavesZero() {
        val model = UserBillingInfoModel(JSONObject("""
            {"autoRenew": true, "vatNumber": "",
             "creditCard": {"cardNumber": "****1111", "expirationMonth": "", "expirationYear": 2031},
             "billing": {"firstName": "Ann", "lastName": "Lee", "companyName": "", "address1": "1 Main St",
               "address2": "", "city": "Springfield", "state": "IL", "postalCode": "62701",
               "countryCode": "US", "email": "ann@example.com", "phone": "555"}}
        """))

        assertTrue(model.bisAutorenew)
        assertEquals("****1111", model.creditCard_Number)
        // An empty string for the month gives 0 rather than ending the parse, and the year after
        // it is still read as 2031.
        assertEquals(0, model.creditCard_Month)
        assertEquals(2031, model.creditCard_Year)
        // suite is expected to be null for this input, while postalCode and phone come through
        // exactly as given.
        assertNull(model.suite)
        assertEquals("62701", model.postalCode)
        assertEquals("555", model.phone)
    }

    @Test
    fun aMissingFieldStopsReadingTheRest() {
        val model = UserBillingInfoModel(JSONObject("""
            {"autoRenew": false, "vatNumber": "X",
             "creditCard": {"cardNumber": "****2222", "expirationMonth": 4, "expirationYear": 2030},
             "billing": {"firstName": "Ann", "companyName": "C"}}
        """))

        assertEquals(4, model.creditCard_Month)
        assertEquals("Ann", model.firstName)
        assertNull(model.lastName)
        // companyName is present in the JSON yet reads as null, which shows that reading stops at
        // the missing lastName.
        assertNull(model.companyName)
    }
}
