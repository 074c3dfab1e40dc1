/*
 * Presents the doorbell rule's e-mail recipients as view items and writes edits back to the
 * device. The presenter keeps a local copy of the rule's addresses in emails. getEmails,
 * onEmailAdded and onEmailRemoved each call loadEmails first, so the copy exists before it is read
 * or changed. Each add or remove edits the copy, then saveChanges submits a temporary rule that
 * carries the whole copy.
 */
package com.lansalor.app.settings.motionaudio.emails;

import com.annimon.stream.Stream;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.modes.emails.ModeWizardEmailsView;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.app.utils.VuezoneModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SettingsDoorbellEmailsPresenter extends SettingsDeviceEmailsPresenter<DoorbellInfo> {
	private List<String> emails = new ArrayList<String>();
	/**
	 * Stops loadEmails from copying the rule's addresses more than once. After that, the copy
	 * changes only through this presenter's add and remove calls.
	 */
	private boolean emailsLoaded;

	public SettingsDoorbellEmailsPresenter(DoorbellInfo doorbellInfo) {
		super(doorbellInfo);
		// The copy is filled once the device has states and a rule, here or on first later use.
		loadEmails();
	}

	private void loadEmails() {
		if(!emailsLoaded && (getDevice().getStates() != null) && (getDevice().getStates().getRule() != null)) {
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
		if((getDevice().getStates() != null) && (getDevice().getStates().getRule() != null)) {
			return Stream.of(emails).map(email -> {
				// An entry matching the owner marker, in any letter case, is shown with a name.
				// The name is the signed-in user's e-mail when the user's role is OWNER, and the
				// device owner's first name otherwise. All other entries carry only the address.
				if(email.equalsIgnoreCase("__OWNER_EMAIL__")) {
					String name;
					if(getDevice().getUserRole() == USER_ROLE.OWNER) {
						name = VuezoneModel.getUserEmail();
					} else {
						name = getDevice().getOwnerPerson().getFirstName();
					}
					return new ModeWizardEmailsView.EmailItem(email, name);
				} else {
					return new ModeWizardEmailsView.EmailItem(email);
				}
			}).toList();
		} else {
			return new ArrayList<>();
		}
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
		// List.remove drops only the first matching key. If the key is absent, the copy is
		// unchanged but a save is still submitted.
		emails.remove(email.getKey());
		saveChanges();
	}

	public void saveChanges() {
		// Without states or a rule nothing is submitted, so an edit stays only in the local copy.
		if((getDevice().getStates() != null) && (getDevice().getStates().getRule() != null)) {
			getView().startLoading();
			ArloRule rule = createTempRule();
			// The HashSet collapses repeated addresses, so an address added twice is saved once.
			rule.setEmails(new HashSet<>(emails));
			submitTempRule(rule, (success, errorCode, message) -> {
				getView().stopLoading();
				if(!success)
					getView().displayError(message);
			});
		}
	}
}
