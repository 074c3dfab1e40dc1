/*
 * Callback reporting, per device unique id, whether camera sync succeeded.
 */
package com.lansalor.app.setupnew.discovery;

public interface CameraSyncCallback {

    void onCameraSyncFinished(String uniqueId, boolean cameraSyncSuccess);

}
