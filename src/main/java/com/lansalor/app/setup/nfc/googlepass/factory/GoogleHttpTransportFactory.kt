/*
 * Supplies a new java.net-based HttpTransport on each create call, the type
 * GoogleCredentialsFactory takes.
 */
package com.lansalor.app.setup.nfc.googlepass.factory

import com.lansalor.base.creation.Factory
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.javanet.NetHttpTransport

class GoogleHttpTransportFactory : Factory<HttpTransport> {

    override fun create(): HttpTransport = NetHttpTransport()
}
