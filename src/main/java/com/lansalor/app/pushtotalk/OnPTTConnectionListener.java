/*
 * Receives the connection state each time a push-to-talk session reports it.
 */
package com.lansalor.app.pushtotalk;

public interface OnPTTConnectionListener {
	void onConnectionChange(IPushToTalkSession.PTT_CONNECTION_STATE connectionState);
}
