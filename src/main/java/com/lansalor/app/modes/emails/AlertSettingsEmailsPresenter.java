/*
 * Shows and edits the email recipients of a camera's overridden alert rule and sends every change
 * to the device as soon as it is made. The constructor gives the base presenter the rule returned
 * by createCopy on the camera's overridden rule, and the camera itself is kept for owner lookups.
 * getEmails turns the rule's temp emails into view items. The add and remove handlers rebuild the
 * address set, store it back in the rule and call saveChanges, which shows loading until the
 * firmware callback answers.
 */
package com.lansalor.app.modes.emails;

import com.annimon.stream.Stream;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.RuleOverridden;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class AlertSettingsEmailsPresenter extends ModeWizardEmailsPresenter {

    /**
     * Needed by getEmails to decide how the owner placeholder is labelled.
     */
    private CameraInfo camera;

    public AlertSettingsEmailsPresenter(BaseLocation location, CameraInfo camera) {
        // Not a wizard flow, so isWizard is false.
        super(location, false, camera.getPropertiesData().getOverriddenRule().createCopy());
        this.camera = camera;
    }

    @Override
    public void bind(ModeWizardEmailsView view) {
        super.bind(view);
    }

    @Override
    protected List<ModeWizardEmailsView.EmailItem> getEmails() {
        return Stream.of(getRule().getTempEmails())
                .map(email -> {
                    // The key stays the placeholder so it is written back to the rule unchanged.
                    // Only the label shown to the user is replaced.
                    if (email.equalsIgnoreCase("__OWNER_EMAIL__")) {
                        // An owner sees their own account email. Any other role sees the owner's
                        // first name instead.
                        String ownerName = camera.getUserRole() == USER_ROLE.OWNER ? VuezoneModel.getUserEmail() :
                                camera.getOwnerPerson().getFirstName();
                        return new ModeWizardEmailsView.EmailItem(email, ownerName);
                    }
                    return new ModeWizardEmailsView.EmailItem(email);
                })
                .toList();
    }


    @Override
    public void onEmailAdded(ModeWizardEmailsView.EmailItem emailItem) {
        // Rebuilding as a HashSet drops duplicates and does not keep the original order. Adding a
        // key that is already present leaves the set as it was, but saveChanges still runs.
        Set<String> emails = new HashSet<>(getRule().getTempEmails());
        emails.add(emailItem.getKey());
        getRule().setTempEmails(emails);
        saveChanges();
    }

    @Override
    public void onEmailRemoved(int i, ModeWizardEmailsView.EmailItem emailItem) {
        Set<String> emails = new HashSet<>(getRule().getTempEmails());
        // Removing a key that is not in the set is a no-op, and the rule is still saved.
        emails.remove(emailItem.getKey());
        getRule().setTempEmails(emails);
        saveChanges();
    }

    public void saveChanges() {
        getView().startLoading();
        // The cast requires the held rule to be a RuleOverridden, otherwise a ClassCastException
        // is thrown. The whole rule is sent, not just the changed address.
        DeviceFirmwareApiUtils.getFirmwareApi(getRule().getTriggerDevice()).setCameraOverriddenAlertSettings((RuleOverridden) getRule(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject states) {
                // The view may have been unbound before the device answered, so the UI steps are
                // skipped in that case.
                if (getView() == null) {
                    return;
                }
                getView().stopLoading();
            }

            @Override
            public void onError(DeviceMessengerException ex) {
                if (getView() == null) {
                    return;
                }
                getView().stopLoading();
                // The loading state is cleared before the error text is shown.
                getView().displayError(ex.getMessage());
            }
        });
    }
}
