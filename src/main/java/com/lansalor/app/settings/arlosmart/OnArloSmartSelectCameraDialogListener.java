/*
 * Callbacks from the camera picker: a back tap, or the CameraInfo matching the tapped row.
 */
package com.lansalor.app.settings.arlosmart;

import com.lansalor.devices.camera.CameraInfo;

public interface OnArloSmartSelectCameraDialogListener {
    void onBackClick(ArloSmartSelectCameraDialogFragment dialogFragment);
    void onCameraClick(ArloSmartSelectCameraDialogFragment dialogFragment, CameraInfo currentItem);
}
