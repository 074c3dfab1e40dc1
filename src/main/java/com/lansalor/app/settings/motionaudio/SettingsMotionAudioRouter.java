/*
 * Turns the settings screen's navigation requests into fragment requests for this device. Each
 * method builds the arguments for one target screen and wraps them with the fragment class in a
 * SupportFragmentKlassBundle. The bundle is then handed to startFragment from the base router.
 */
package com.lansalor.app.settings.motionaudio;

import android.os.Bundle;

import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceFragment;
import com.lansalor.app.modes.emails.ModeWizardEmailsFragment;
import com.lansalor.app.modes.motion.ModeWizardMotionFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motionaudio.audiosensitivity.SettingsAudioSensitivityFragment;
import com.lansalor.devices.ArloSmartDevice;

public class SettingsMotionAudioRouter extends SettingsDeviceRouter<ArloSmartDevice> {
    public SettingsMotionAudioRouter(SettingsRouter.Navigator navigator, ArloSmartDevice device) {
        super(navigator, device);
    }

    public void toAddEvent() {
        // Carries the flag and unique id that the motion and audio argument parser requires, but
        // no action device id, so that lookup uses the empty string.
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionDeviceFragment.class));
    }

    public void toMotionSensitivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMotionFragment.class));
    }

    public void toAudioSettings() {
        // The audio screen builds its own arguments from the device instead of the shared two-key
        // bundle.
        startFragment(new SupportFragmentKlassBundle(SettingsAudioSensitivityFragment.buildArgs(getDevice()), SettingsAudioSensitivityFragment.class));
    }

    public void toEmails() {
        // Same two keys as toAddEvent and toMotionSensitivity; only the target fragment differs.
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardEmailsFragment.class));
    }
}
