package com.lansalor.app.geo.receiver;

/**
 * Receives the active schedule index once the location-enabled report completes.
 */
public interface OnLocationEnabledReportedCallback {
    void onLocationEnabledReportedCallback(int activeScheduleIndex);
}
