/*
 * Abstract base for the email step of motion and audio settings. Binding registers this presenter
 * as the view's change listener and then fills the view with the items returned by the subclass's
 * getEmails. The static factory always builds the default subclass for any device passed in, so
 * callers get one implementation whatever the device type.
 */
package com.lansalor.app.settings.motionaudio.emails;

import com.lansalor.app.modes.emails.ModeWizardEmailsView;
import com.lansalor.app.settings.motionaudio.BaseSettingsMotionAudioPresenter;
import com.lansalor.devices.ArloSmartDevice;

import java.util.List;

public abstract class SettingsDeviceEmailsPresenter<V extends ArloSmartDevice>
        extends BaseSettingsMotionAudioPresenter<V, ModeWizardEmailsView>
        implements ModeWizardEmailsView.OnEmailsChangedListener {

    public SettingsDeviceEmailsPresenter(V device) {
        super(device, null);
    }

    @Override
    public void bind(ModeWizardEmailsView view) {
        super.bind(view);

        view.setOnEmailsChangedListener(this);
        view.setEmails(getEmails());
    }

    protected abstract List<ModeWizardEmailsView.EmailItem> getEmails();

    // Factory
    public static SettingsDeviceEmailsPresenter forDevice(ArloSmartDevice device) {
        return new SettingsDefaultEmailsPresenter(device);
    }
}
