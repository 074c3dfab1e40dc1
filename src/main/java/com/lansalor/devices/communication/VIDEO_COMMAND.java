/*
 * Video actions: start recording, stop recording, take a snapshot.
 */
package com.lansalor.devices.communication;

public enum VIDEO_COMMAND {

    startRecord,
    stopRecord,
    takeSnapshot

}
