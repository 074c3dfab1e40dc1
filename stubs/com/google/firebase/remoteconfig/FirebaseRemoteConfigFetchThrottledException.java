// Stand-in for firebase-config: the error of a fetch made too soon after the last one.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigFetchThrottledException extends FirebaseException {

    public FirebaseRemoteConfigFetchThrottledException(String message) {
        super(message);
    }
}
