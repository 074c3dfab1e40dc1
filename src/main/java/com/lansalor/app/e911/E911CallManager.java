/*
 * Keeps at most one E911 call session for the app through a lazily created singleton. startSession
 * wraps the caller's listener so that a session which fails or ends clears itself as the active
 * one before the caller hears of it; stopActiveSession ends the session on demand. Static helpers
 * build and launch the call screen intent.
 */
package com.lansalor.app.e911;

import android.content.Context;
import android.content.Intent;

import com.lansalor.logger.ArloLog;

public class E911CallManager {

    public static final String TAG = E911CallManager.class.getName();

    private static E911CallManager instance = null;

    private E911CallSession activeE911Session;

    public static E911CallManager getInstance() {
        if (instance == null) {
            instance = new E911CallManager();
        }
        return instance;
    }

    public E911CallSession getActiveE911Session() {
        return activeE911Session;
    }


    public E911CallSession startSession(EmergencyLocation currentLocation, E911CallSession.OnE911CallStateListener listener) {
        if (activeE911Session != null) {
            ArloLog.e(TAG, "E911 call session is already running");
            return activeE911Session;
        }

        // A one-element array lets the lambda refer to the session being constructed; the identity
        // check keeps a finished older session from clearing a newer active one.
        final E911CallSession[] session = new E911CallSession[1];
        session[0] = new E911CallSession(currentLocation, state -> {
            if ((state == E911CallSession.E911CallState.failed || state == E911CallSession.E911CallState.ended)
                    && activeE911Session == session[0]) {
                onSessionStopped();
            }

            if (listener != null) {
                listener.onCallStateChanged(state);
            }
        });
        activeE911Session = session[0];

        return activeE911Session;
    }


    public void stopActiveSession() {
        if (activeE911Session == null) {
            ArloLog.w(TAG, "No active E911 call session is running");
            return;
        }

        activeE911Session.stopSession();
        // stopSession already reports ended, which clears the active session through the wrapper;
        // clearing it here again has no further effect.
        onSessionStopped();
    }

    private void onSessionStopped() {
        activeE911Session = null;
    }


    public static void startE911CallActivity(Context context, String locationId) {
        Intent intent = createE911CallIntent(context, locationId);
        context.startActivity(intent);
    }

    public static Intent createE911CallIntent(Context context, String locationId) {
        Intent intent = new Intent(context, E911CallActivity.class);
        if (locationId != null) {
            intent.putExtra("com.lansalor.app.EMERGENCY_LOCATION_ID", locationId);
        }
        // NEW_TASK lets the activity start from a non-activity context, and SINGLE_TOP with
        // CLEAR_TOP reuses an existing call screen instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
