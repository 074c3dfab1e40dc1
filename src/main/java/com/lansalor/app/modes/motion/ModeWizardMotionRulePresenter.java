/*
 * Concrete motion-step presenter: in wizard mode it labels the bar button Next, and on action it
 * picks the next wizard screen from the rule's triggers and automation. The zone edit button opens
 * the device zones settings for the trigger device.
 */
package com.lansalor.app.modes.motion;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.action.ModeWizardActionFragment;
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceFragment;
import com.lansalor.app.modes.audio.wizard.ModeWizardAudioFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.devicezones.view.SettingsDeviceZonesFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor;
import com.lansalor.devices.modes.BaseRule;

public class ModeWizardMotionRulePresenter extends ModeWizardMotionPresenter {

    public ModeWizardMotionRulePresenter(ModeWizardArguments modeWizardArguments, GetActivityZonesInteractor getActivityZonesInteractor) {
        super(modeWizardArguments, getActivityZonesInteractor);
    }

    @Override
    public void bind(ModeWizardMotionView view) {
        super.bind(view);
        if (isModeWizard()) {
            getView().setBarActionText(getString(R.string.activity_next));
        }
    }

    @Override
    public void onAction() {
        SettingsRouter.Navigator nav = getView().getNavigator();
        Bundle bundle = getDefaultBundle();

        // Checks run in this order. The audio step comes first when the rule has an audio trigger
        // on a device with no audio detection enabled. Otherwise, rules with automation go to the
        // action-device screen flagged as wizard, and all others go to the general action screen.
        if (getRule().getTriggerEnabled(BaseRule.TriggerProxyType.audio) &&
            getRule().getTriggerDevice() != null &&
            !ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(getRule().getTriggerDevice())) {
            nav.startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardAudioFragment.class));
        } else if (getRule().hasAutomation()) {
            bundle.putBoolean("com.lansalor.app.MODE_WIZARD", true);
            nav.startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionDeviceFragment.class));
        } else {
            nav.startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionFragment.class));
        }
    }

    @Override
    public void onActivityZoneEditClicked() {
        SettingsRouter.Navigator nav = getView().getNavigator();
        // Carries the transaction id from the presenter's context into the zones screen.
        nav.startFragment(SettingsDeviceZonesFragment.bundleForDevice(getTriggerDevice(), arloContext.getTransactionId()));
    }
}
