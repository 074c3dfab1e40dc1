/*
 * Creates a discoverer for a context, so the repository never builds one directly.
 */
package com.lansalor.app.communication.local.mdns

import android.content.Context

interface MultiDnsDiscovererFactory {
  fun create(context: Context): MultiDnsDiscoverer
}
