/*
 * Connects the light action of a rule to the light settings view. In the mode wizard, the
 * constructor first writes device capability defaults into the rule. bind then registers this
 * presenter for all three kinds of view events and builds a binder whose getters read the rule and
 * the capabilities each time they are called. Seek bar changes are written straight into the rule
 * for the action device. The color and flash taps and the bar action each open another screen with
 * the same default bundle.
 */
package com.lansalor.app.modes.light;

import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardNotificationsFragment;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.color.SettingsLightColorFragment;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

/**
 * Presents the Model to the View by binding
 */
public class ModeWizardLightRulePresenter extends ModeWizardPresenter<ModeWizardLightView> implements
        ModeWizardLightView.OnBrightnessChangeListener,
        ModeWizardLightView.OnDurationChangeListener,
        ModeWizardLightView.OnOptionClickListener {

    /**
     * A new binder is created on every bind, so it always serves the view most recently bound.
     */
    private ModeWizardLightBinder binder;

    public ModeWizardLightRulePresenter(ModeWizardArguments modeWizardArguments)
    {
        super(modeWizardArguments);

        // Defaults are seeded only in the mode wizard; otherwise the values already stored in the
        // rule are left untouched.
        if (isModeWizard()) {
            // Get Default values from DeviceCapabilities
            DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();

            if (devcap != null) {
                // Duration
                if (devcap.getLightOnActionDuration() != null) {
                    // Duration and brightness defaults overwrite whatever the rule holds. Color
                    // and flash, below, are filled in only when the rule has no value yet.
                    getRule().setLightDuration(getActionDeviceId(), devcap.getLightOnActionDuration().getDefault());
                }

                // Brightness
                if (devcap.getLightOnActionBrightness() != null) {
                    getRule().setLightBrightness(getActionDeviceId(), devcap.getLightOnActionBrightness().getDefault());
                }

                // Color
                if (getRule().getLightColorMode(getActionDeviceId()) == null && devcap.getLightOnActionColor() != null) {
                    // Enum.valueOf throws IllegalArgumentException if the default name matches no
                    // ColorMode constant.
                    getRule().setLightColorMode(getActionDeviceId(), LightInfo.ColorMode.valueOf(devcap.getLightOnActionColor().getDefaultColorMode()));
                }

                // Flash
                if (getRule().getLightFlash(getActionDeviceId()) == null && devcap.getLightOnActionFlash() != null) {
                    // The flash default is cast to String before the lookup, so a non-String
                    // default throws ClassCastException, and an unknown name throws
                    // IllegalArgumentException.
                    getRule().setLightFlash(getActionDeviceId(), LightInfo.Flash.valueOf((String) devcap.getLightOnActionFlash().getDefault()));
                }
            }
        }
    }

    @Override
    public void bind(ModeWizardLightView view) {
        super.bind(view);
        // Registering as all three listeners sends every user change on this view back into the
        // rule.
        view.setOnBrightnessChangeListener(this);
        view.setOnDurationChangeListener(this);
        view.setOnOptionClickListener(this);

        // if it's a mode wizard, customize Done button in actionbar
        if (isModeWizard()) {
            view.setBarActionText(getString(R.string.mode_wiz_button_next_select_sound));
        }

        // Create Binder
        binder = new ModeWizardLightBinder() {

            @Override
            public int getDuration() {
                return getRule().getLightDuration(getActionDeviceId());
            }

            @Override
            public int getMinDuration() {
                // The range getters return 0 when the device reports no capabilities or no
                // duration entry. For example, such a device gets a duration range of 0..0 with
                // step 0.
                DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();
                if (devcap != null && devcap.getLightOnActionDuration() != null) {
                    return devcap.getLightOnActionDuration().getMin();
                } else {
                    return 0;
                }
            }

            @Override
            public int getMaxDuration() {
                DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();
                if (devcap != null && devcap.getLightOnActionDuration() != null) {
                    return devcap.getLightOnActionDuration().getMax();
                } else {
                    return 0;
                }
            }

            @Override
            public int getStepDuration() {
                DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();
                if (devcap != null && devcap.getLightOnActionDuration() != null) {
                    return devcap.getLightOnActionDuration().getStep();
                } else {
                    return 0;
                }
            }

            @Override
            public int getBrightness() {
                return getRule().getLightBrightness(getActionDeviceId());
            }

            @Override
            public int getMinBrightness() {
                DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();
                if (devcap != null && devcap.getLightOnActionBrightness() != null) {
                    return devcap.getLightOnActionBrightness().getMin();
                } else {
                    return 0;
                }
            }

            @Override
            public int getMaxBrightness() {
                DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();
                if (devcap != null && devcap.getLightOnActionBrightness() != null) {
                    return devcap.getLightOnActionBrightness().getMax();
                } else {
                    return 0;
                }
            }

            @Override
            public boolean isBrightnessVisible() {
                DeviceCapabilities devcap = getActionDevice().getDeviceCapabilities();
                // Brightness is visible only when the device has a brightness capability. The
                // brightness range getters' fallback of 0 is therefore never reached through the
                // binder's refresh.
                return devcap != null && devcap.getLightOnActionBrightness() != null;
            }

            @Override
            public LightInfo.ColorMode getColorMode() {
                return getRule().getLightColorMode(getActionDeviceId());
            }

            @Override
            public LightInfo.Flash getFlash() {
                return getRule().getLightFlash(getActionDeviceId());
            }
        };

        // Bind
        binder.bind(view);
    }

    /**
     * The bar action advances to the notifications step. It passes the same default bundle, so
     * that screen receives the same arguments.
     */
    @Override
    public void onAction() {
        // Navigate to Next Steps
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), ModeWizardNotificationsFragment.class));
    }

    @Override
    public void onDurationChange(int duration) {
        // Every seek bar change is written to the rule at once. Nothing here checks the value
        // against the device range; the bar's own bounds are the only limit.
        getRule().setLightDuration(getActionDeviceId(), duration);
    }

    @Override
    public void onBrightnessChange(int brightness) {
        getRule().setLightBrightness(getActionDeviceId(), brightness);
    }

    /**
     * The color settings screen gets the same default bundle, and therefore the same rule and
     * device. The flash handler below works the same way.
     */
    @Override
    public void onColorOptionClicked() {
        // Navigate to Color Settings
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightColorFragment.class));
    }

    @Override
    public void onFlashOptionClicked() {
        // Navigate to Flash Settings
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightFlashFragment.class));
    }
}
