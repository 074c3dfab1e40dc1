/*
 * Receives services found by local discovery, and a signal when that discovery fails.
 */
package com.lansalor.app.communication.local;

public interface LocalServiceDiscoveryListener {
	 void onServiceDiscovered(LocalServiceInfo service);
	 void onServiceDiscoveryFailed();
}
