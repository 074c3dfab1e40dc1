/*
 * Listener that receives onboarding events and errors with request id, code and domain.
 */
package syvania.onboard;

import syvania.PingID;

public interface OnboardingServiceEvents
{
	void onEvent(OnboardingServiceEvent event);

	void onErrorEvent(int requestId, String errorCode, PingID.PIDErrorDomain pidErrorDomain);
}
