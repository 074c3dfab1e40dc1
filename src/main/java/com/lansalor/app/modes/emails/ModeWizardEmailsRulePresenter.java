/*
 * Wizard variant that edits the rule's temp emails in memory only. Unlike the alert settings
 * presenter, its add and remove handlers send nothing to a device. The owner placeholder is always
 * labelled with the current user's email.
 */
package com.lansalor.app.modes.emails;

import com.annimon.stream.Stream;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.utils.VuezoneModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModeWizardEmailsRulePresenter extends ModeWizardEmailsPresenter {

    public ModeWizardEmailsRulePresenter(ModeWizardArguments arguments) {
        super(arguments);
    }

    @Override
    protected List<ModeWizardEmailsView.EmailItem> getEmails() {
        return Stream.of(getRule().getTempEmails())
                .map(email -> {
                    if (email.equalsIgnoreCase("__OWNER_EMAIL__")) {
                        // The current user's email is shown whatever their role, while the
                        // placeholder itself stays the key.
                        return new ModeWizardEmailsView.EmailItem(email, VuezoneModel.getUserEmail());
                    }
                    return new ModeWizardEmailsView.EmailItem(email);
                })
                .toList();
    }

    @Override
    public void onEmailAdded(ModeWizardEmailsView.EmailItem emailItem) {
        // The HashSet removes duplicate keys and does not keep the original order of the temp
        // emails.
        Set<String> emails = new HashSet<>(getRule().getTempEmails());
        emails.add(emailItem.getKey());
        getRule().setTempEmails(emails);
    }

    @Override
    public void onEmailRemoved(int i, ModeWizardEmailsView.EmailItem emailItem) {
        Set<String> emails = new HashSet<>(getRule().getTempEmails());
        // A key that is not present leaves the set unchanged.
        emails.remove(emailItem.getKey());
        getRule().setTempEmails(emails);
    }

}
