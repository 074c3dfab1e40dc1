// Stand-in for the RouteThis SDK: receives the progress and outcome of a network analysis.
package com.routethis.androidsdk;

public interface RouteThisAnalysisHandler {

    void onAnalysisStarted();

    void onAnalysisComplete(boolean isScanComplete);

    void onDataPersisted();

    void onAnalysisProgress(float progress, int estimatedSecondsElapsed);

    void onWarningBatterySaverOn();

    void onErrorAnalysisAlreadyRunning();

    void onErrorNoWifi();

    void onErrorNoInternetConnection();

    void onErrorInvalidApiKey();

    boolean onMissingLocationPermission();

    boolean onLocationServicesDisabled();
}
