/*
 * Binds a wizard screen for a multicolor light action: it registers itself as the view's cycle and
 * color click handler, and it builds a binder that fills the view from the rule. The binder reads
 * each color slot and the cycle value from `getRule()` for the current action device. A color
 * click opens the color picker with the chosen slot index added to the default wizard bundle. A
 * cycle click opens the cycle screen with only the default bundle.
 */
package com.lansalor.app.modes.light.multicolor;

import android.os.Bundle;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerFragment;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleFragment;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorBinder;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorView;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;

public class ModeWizardLightMultiColorPresenter extends ModeWizardPresenter<SettingsLightMultiColorView> implements SettingsLightMultiColorView.OnCycleClickListener, SettingsLightMultiColorView.OnMultiColorClickListener {

	private SettingsLightMultiColorBinder binder;

	public ModeWizardLightMultiColorPresenter(ModeWizardArguments arguments) {
		super(arguments);
	}

	@Override
	public void bind(SettingsLightMultiColorView view) {
		super.bind(view);

		// Register callbacks.
		view.setOnCycleClickListener(this);
		view.setOnMultiColorClickListener(this);

		// A new anonymous binder is created on every bind call, and its getters query the rule
		// each time they run, so the view shows whatever the rule holds for this action device.
		binder = new SettingsLightMultiColorBinder() {

			@Override
			protected int getMultiColor(int colorIndex) {
				return getRule().getMultiColor(getActionDeviceId(), colorIndex);
			}

			@Override
			protected int getCycle() {
				return getRule().getMultiColorCycle(getActionDeviceId());
			}
		};
		binder.bind(view);
	}

	@Override
	public void onMultiColorClicked(int colorIndex) {
		Bundle bundle = getDefaultBundle();
		// The default bundle carries the wizard arguments; the clicked slot index travels with it
		// under this key so the next screen receives both.
		bundle.putInt("com.lansalor.app.MULTI_COLOR_INDEX", colorIndex);
		getView().getNavigator().startFragment(new SupportFragmentKlassBundle(bundle, SettingsLightColorPickerFragment.class));

	}

	@Override
	public void onCycleClicked() {
		// No index is added here because the cycle is a single value per device, as
		// `getMultiColorCycle` takes only the device id.
		getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightCycleFragment.class));
	}
}
