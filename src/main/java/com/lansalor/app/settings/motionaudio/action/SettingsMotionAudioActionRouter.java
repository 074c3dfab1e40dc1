/*
 * Routes from the motion-and-audio action list to the per-action settings screens. Each route
 * opens a screen with the same bundle: a motion-and-audio flag set to true, the owning device's
 * unique id, and the action device's id. The screens receive only these ids; the chime route
 * relies on the presenter storing the rule in AppSingleton first.
 */
package com.lansalor.app.settings.motionaudio.action;

import android.os.Bundle;

import com.lansalor.app.modes.floodlight.ModeWizardFloodlightFragment;
import com.lansalor.app.modes.light.ModeWizardLightFragment;
import com.lansalor.app.modes.melody.SettingsMotionAudioMelodyFragment;
import com.lansalor.app.modes.record.ModeWizardRecordFragment;
import com.lansalor.app.modes.siren.ModeWizardSirenFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.devices.ArloSmartDevice;

public class SettingsMotionAudioActionRouter extends SettingsDeviceRouter<ArloSmartDevice> {

    private ArloSmartDevice actionDevice;

    protected ArloSmartDevice getActionDevice() {
        return actionDevice;
    }

    public SettingsMotionAudioActionRouter(SettingsRouter.Navigator navigator, ArloSmartDevice device, ArloSmartDevice actionDevice) {
        super(navigator, device);
        this.actionDevice = actionDevice;
    }

    /**
     * A new bundle is built for each navigation, so screens never share a bundle instance.
     */
    private Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();

        bundle.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", getActionDevice().getDeviceId());

        return bundle;
    }

    public void toVideoRecordSettings() {
        startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), ModeWizardRecordFragment.class));
    }

    public void toAlarmSettings() {
        startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), ModeWizardSirenFragment.class));
    }

    public void toLightSettings() {
        startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), ModeWizardLightFragment.class));
    }

    public void toFloodlightSettings() {
        startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), ModeWizardFloodlightFragment.class));
    }

    /**
     * Package-private, since only the presenter in this package opens the chime screen.
     */
    void toChimeSettings() {
        startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsMotionAudioMelodyFragment.class));
    }
}
