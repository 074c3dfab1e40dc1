/*
 * Declares a push-to-talk session contract: start and end it, enable audio, report connection
 * state to one listener, and describe itself.
 */
package com.lansalor.app.pushtotalk;

import com.lansalor.devices.pushtotalk.PushToTalkSessionDescriptor;

public interface IPushToTalkSession {

	enum PTT_CONNECTION_STATE {
		connecting,
		connected,
		failed
	}

	void startSession();

	void endSession();

	void setAudioEnabled(boolean enable);

	void setConnectionListener(OnPTTConnectionListener connectionListener);

	PTT_CONNECTION_STATE getConnectionState();

	PushToTalkSessionDescriptor getSessionDescriptor();
}
