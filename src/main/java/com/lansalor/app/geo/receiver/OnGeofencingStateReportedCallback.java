package com.lansalor.app.geo.receiver;

/**
 * Receives a location's reported geofencing state and its active schedule index.
 */
public interface OnGeofencingStateReportedCallback {
    void onStateReportCompleted(String locationId, boolean geofencingState, int activeScheduleIndex);
}
