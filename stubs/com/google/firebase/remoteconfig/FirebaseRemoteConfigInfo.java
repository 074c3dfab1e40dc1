// Stand-in for firebase-config: the state of the remote config.
package com.google.firebase.remoteconfig;

/**
 * Lacks the real class's fetch time and settings getters.
 */
public class FirebaseRemoteConfigInfo {

    private final int lastFetchStatus;
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(int lastFetchStatus, FirebaseRemoteConfigSettings configSettings) {
        this.lastFetchStatus = lastFetchStatus;
        this.configSettings = configSettings;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
