/*
 * Base presenter that ties an emails view to a rule. On bind it registers itself as the view's
 * change listener and fills the view with the items from getEmails, which each subclass supplies
 * along with the add and remove handlers.
 */
package com.lansalor.app.modes.emails;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;

import java.util.List;

public abstract class ModeWizardEmailsPresenter extends ModeWizardPresenter<ModeWizardEmailsView>
        implements ModeWizardEmailsView.OnEmailsChangedListener {

    public ModeWizardEmailsPresenter(ModeWizardArguments arguments) {
        super(arguments);
    }

    public ModeWizardEmailsPresenter(BaseLocation location, boolean isWizard, BaseRule rule) {
        super(location, isWizard, rule);
    }

    @Override
    public void bind(ModeWizardEmailsView view) {
        super.bind(view);
        view.setOnEmailsChangedListener(this);
        view.setEmails(getEmails());
    }

    /**
     * Converts the current rule's addresses into items for the view.
     */
    protected abstract List<ModeWizardEmailsView.EmailItem> getEmails();

}
