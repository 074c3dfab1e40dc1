/*
 * Checks the JSON bodies built for inviting or updating a friend and for removing one, using a
 * friend with one feature and one device id.
 */
package com.lansalor.app.settings.friends

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.camera.friend.FriendFeatureJsonStringConverter
import com.lansalor.app.settings.friends.domain.adapter.ManageFriendJsonAdapter
import com.lansalor.app.settings.friends.domain.adapter.RemoveFriendJsonAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendRequestBodiesTest {

    @Test
    fun anInviteNamesEveryFeatureByItsWireNameAndARemovalSendsOnlyTheEmail() {
        val friend = Friend(firstName = "Ann", lastName = "Lee", email = "ann@example.com", isAdminUser = true,
            uniqueIds = setOf("gone-camera"), features = setOf(FriendFeature.emergencyResponse))

        // The invite leaves out id while the friend has none, and its devices object stays empty
        // even though uniqueIds holds one id.
        val invite = ManageFriendJsonAdapter(FriendFeatureJsonStringConverter()).convert(friend)
        assertFalse("a new friend has no id yet", invite.has("id"))
        assertEquals(0, invite.getJSONObject("devices").length())
        val features = invite.getJSONObject("features")
        // Features lists all three wire names, not only the friend's. Only directDispatch is true,
        // the wire name that convertBack maps back to emergencyResponse.
        assertEquals(setOf("e911", "directDispatch", "videoCall"), features.keys().asSequence().toSet())
        assertEquals(listOf(false, true, false), listOf("e911", "directDispatch", "videoCall").map { features.getBoolean(it) })
        assertEquals(FriendFeature.emergencyResponse, FriendFeatureJsonStringConverter().convertBack("directDispatch"))

        // Once id is set, the same adapter adds it to the body, and the removal body carries the
        // email alone.
        friend.id = "friend-7"
        assertEquals("friend-7", ManageFriendJsonAdapter(FriendFeatureJsonStringConverter()).convert(friend).getString("id"))
        assertEquals("""{"email":"ann@example.com"}""", RemoveFriendJsonAdapter().convert(friend).toString())
    }
}
