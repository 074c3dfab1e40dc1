package com.lansalor.app.data.utils;

import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.logger.ArloLog;

/**
 * Screens that read the signed-in user's devices check here first: after the process was killed and
 * an activity is restored directly, the in-memory model can be empty.
 */
public class ArloDataModelIntegrityChecker {

    private static final String TAG = ArloDataModelIntegrityChecker.class.getSimpleName();

    /**
     * True when the user is signed in in this process. The device list may still be loading: the
     * login starts the main screen without waiting for the session's data.
     */
    public boolean isDataModelSolid() {
        return VuezoneModel.isLoggedIn();
    }

    /**
     * Like isDataModelSolid, and when the model is not solid it also asks the app to restart,
     * which loads the model again from the start screen.
     */
    public boolean checkDataModelIntegrity() {
        if (isDataModelSolid()) {
            return true;
        }
        ArloLog.w(TAG, "Data model is not solid, restarting the app");
        VuezoneModel.restartApp(null);
        return false;
    }
}
