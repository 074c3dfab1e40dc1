/*
 * Contract between the emails screen and its presenter: the list of items to show, and a listener
 * for user adds and removes. EmailItem pairs the value stored in the rule with the text shown for
 * it.
 */
package com.lansalor.app.modes.emails;

import com.lansalor.app.settings.base.view.SettingsView;

import java.util.List;

public interface ModeWizardEmailsView extends SettingsView {

    void setEmails(List<EmailItem> emails);

    interface OnEmailsChangedListener {
        void onEmailAdded(EmailItem emailItem);

        /**
         * i is the item's index in the view's own list.
         */
        void onEmailRemoved(int i, EmailItem emailItem);
    }

    void setOnEmailsChangedListener(OnEmailsChangedListener listener);

    /**
     * key is the value written to the rule, and displayedName is the label text that the view
     * matches against.
     */
    class EmailItem {
        private String key;
        private String displayedName;

        public EmailItem(String key, String displayedName) {
            this.key = key;
            this.displayedName = displayedName;
        }

        /**
         * A plain address serves as both key and label.
         */
        public EmailItem(String email) {
            this.key = email;
            this.displayedName = email;
        }

        public String getKey() {
            return key;
        }

        public String getDisplayedName() {
            return displayedName;
        }
    }
}
