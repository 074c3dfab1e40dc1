/*
 * Names the actions a device settings view can raise, such as updates, onboarding choices,
 * activation and opening related settings screens.
 */
package com.lansalor.app.settings.device.view;

public enum Action {
    RMA,
    INACTIVE_CAMERA_UPGRADE_PLAN,
    ARLO_MOBILE,
    UPDATE_BASESTATION,
    UPDATE_CAMERA,
    FINISH_ONBOARDING_CONTINUE,
    FINISH_ONBOARDING_LATER,
    ACTIVATE_DEVICE,
    OPEN_ACTIVITY_ZONES_SETTINGS,
    OPEN_LTE_SETUP,
    OPEN_LOCAL_STORAGE_SETTINGS,
    UPDATE_SECURITY_HUB
}
