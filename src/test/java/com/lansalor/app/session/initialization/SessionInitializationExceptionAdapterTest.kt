/*
 * Feeds SessionInitializationExceptionAdapter.convert a range of failures and checks the exception
 * that each one becomes. Two known failures become their own types, one that already has the
 * session type is passed through unchanged, and any other failure is wrapped in the base type.
 */
package com.lansalor.app.session.initialization

import com.lansalor.devices.utils.AccessTokenRevokedNetgearException
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionInitializationExceptionAdapterTest {

    private val adapter = SessionInitializationExceptionAdapter()

    @Test
    fun sessionFailuresAreMappedToTheCausesTheLoginScreenTellsApart() {
        // Checked with "is", so a subtype of InstallerDeeplinkExpiredException would also pass.
        assertTrue(adapter.convert(InitializeInstallerSessionInteractor.DeepLinkExpiredException("old"))
                is InstallerDeeplinkExpiredException)

        val revoked = adapter.convert(AccessTokenRevokedNetgearException("token revoked"))
        // The exact class is compared, so a subclass would fail, and the message is carried over.
        assertEquals(AccessTokenRevokedException::class.java, revoked.javaClass)
        assertEquals("token revoked", revoked.message)

        val unreachable = UnreachableSessionInitializationException("no route")
        // An exception that already has a session initialization type comes back as the same
        // instance.
        assertSame(unreachable, adapter.convert(unreachable))

        val io = IOException("reset")
        val other = adapter.convert(io)
        // Any other failure is wrapped in the base class, keeping its message and holding the
        // original as its cause.
        assertEquals(SessionInitializationException::class.java, other.javaClass)
        assertEquals("reset", other.message)
        assertSame(io, other.cause)
    }
}
