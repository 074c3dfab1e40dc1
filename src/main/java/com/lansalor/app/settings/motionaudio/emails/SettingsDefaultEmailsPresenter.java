/*
 * Edits the notification email list of the trigger device's rule. A local copy of the rule's
 * emails is taken once a rule exists. Each add or remove changes that copy and at once submits a
 * temporary rule holding the whole list. The owner placeholder entry is shown with the user's own
 * email when the user is the owner, and with the owner's first name otherwise.
 */
package com.lansalor.app.settings.motionaudio.emails;

import com.annimon.stream.Stream;
import com.lansalor.app.modes.emails.ModeWizardEmailsView;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.enums.USER_ROLE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SettingsDefaultEmailsPresenter extends SettingsDeviceEmailsPresenter<ArloSmartDevice> {

    private List<String> emails = new ArrayList<>();
    /**
     * Set once the copy is taken, so later calls to loadEmails never append the rule's emails a
     * second time.
     */
    private boolean emailsLoaded;

    public SettingsDefaultEmailsPresenter(ArloSmartDevice device) {
        super(device);

        // Emails are copied once a rule exists, here or on first later use.
        loadEmails();
    }

    private void loadEmails() {
        if (!emailsLoaded && getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
            emails.addAll(getDevice().getStates().getRule().getEmails());
            emailsLoaded = true;
        }
    }

    @Override
    public void bind(ModeWizardEmailsView view) {
        super.bind(view);
    }

    @Override
    protected List<ModeWizardEmailsView.EmailItem> getEmails() {
        loadEmails();
        if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
            return Stream.of(emails)
                    .map(e -> {
                        // Matching ignores case, and the key stays the placeholder so only the
                        // displayed name changes.
                        if (e.equalsIgnoreCase("__OWNER_EMAIL__")) {
                            String name = getDevice().getUserRole() == USER_ROLE.OWNER
                                    ? VuezoneModel.getUserEmail() : getDevice().getOwnerPerson().getFirstName();
                            return new ModeWizardEmailsView.EmailItem(e, name);
                        }
                        return new ModeWizardEmailsView.EmailItem(e);
                    }).toList();
        }

        return new ArrayList<>();
    }

    @Override
    public void onEmailAdded(ModeWizardEmailsView.EmailItem email) {
        loadEmails();
        emails.add(email.getKey());
        saveChanges();
    }

    @Override
    public void onEmailRemoved(int position, ModeWizardEmailsView.EmailItem email) {
        loadEmails();
        // remove(Object) drops only the first equal key, so if a key appears twice one copy
        // remains.
        emails.remove(email.getKey());
        saveChanges();
    }

    /**
     * Persist the current list of {@link #emails}.
     */
    public void saveChanges() {
        // With no rule nothing is submitted, although the local list was already changed by the
        // caller.
        if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
            getView().startLoading();
            ArloRule rule = createTempRule();
            // Converting to a HashSet collapses duplicate keys and drops list order before the
            // rule is submitted.
            rule.setEmails(new HashSet<>(emails));
            submitTempRule(rule, (success, code, message) -> {
                getView().stopLoading();
                if (!success) {
                    getView().displayError(message);
                }
            });
        }
    }
}
