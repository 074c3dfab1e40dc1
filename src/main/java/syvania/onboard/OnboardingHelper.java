/*
 * Starts the onboarding service with a registration id and an activation code as intent extras,
 * and keeps the given payload in a field. The three-argument form does the work; the two-argument
 * form takes the activation code from the application-wide payload. Nothing starts when
 * isOnboardingServiceBound is true or when the passed payload's own activation code is null.
 */
package syvania.onboard;

import android.content.Context;
import android.content.Intent;

import syvania.CalleRenApplicationContext;
import syvania.ServerPayload;

public class OnboardingHelper {
	private final Context context;
	
	ServerPayload serverPayload = null;
	private boolean isOnboardingServiceBound = false;
	
	public OnboardingHelper(Context context) {
		this.context = context;
	}
	

	public void doBindOnboardingService(ServerPayload serverPayload, String regId)
	{
		doBindOnboardingService(serverPayload, regId, CalleRenApplicationContext.getInstance().getServerPayload().getActivationCode());		
	}
	
	public void doBindOnboardingService(ServerPayload serverPayload, String regId, String activationCode)
	{
		if (isOnboardingServiceBound)
			return;
		
		this.serverPayload = serverPayload;
		
		
		Intent intent = new Intent(context, OnboardingService.class);
		intent.putExtra("device_type", regId);

		intent.putExtra("activation_code", activationCode);

		if (serverPayload.getActivationCode() != null) {
			context.startService(intent);
		}

	}
	
	
}
