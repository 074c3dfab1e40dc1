/*
 * Screen that shows email recipients as removable labels, with an input field for adding validated
 * addresses. Changes go to the listener the presenter registers. The emails list mirrors the
 * labels: setEmails replaces it and redraws the labels. Adding appends to both the labels and the
 * list, and removal reports the item to the listener before dropping it. createPresenter chooses
 * the presenter type from the arguments bundle.
 */
package com.lansalor.app.modes.emails;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.modes.AlertSettingsArguments;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.emails.SettingsDeviceEmailsPresenter;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.widget.autolabel.LabelGroup;
import com.lansalor.app.widget.autolabel.LabelGroupSettings;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

public class ModeWizardEmailsFragment extends BaseSettingsViewFragment implements ModeWizardEmailsView {

    private ArloTextView mTextError;

    private EditTextVerified mEditTextEmail;

    private ModeWizardEmailsView.OnEmailsChangedListener emailsListener;

    /**
     * Removal uses the label position as an index into this list, so the list must stay in the
     * same order as the labels.
     */
    private List<ModeWizardEmailsView.EmailItem> emails = new ArrayList<>();

    private LabelGroup mAutoLabel;

    public ModeWizardEmailsFragment() {
        super(R.layout.mode_wizard_emails);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        mAutoLabel = new LabelGroup(getActivity());
        ViewGroup viewGroupAutoLabel = (ViewGroup) view.findViewById(R.id.mode_wizard_emails_autolabel_layout);
        viewGroupAutoLabel.addView(mAutoLabel);

        LabelGroupSettings settings = new LabelGroupSettings.Builder()
                .withTextColor(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary))
                .withBackgroundColor(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.colorPrimary))
                .withLabelsSensitive(true)
                .build();
        mAutoLabel.setSettings(settings);
        // The label text is the item's displayed name, not its key.
        mAutoLabel.setOnRemoveLabelListener((l, position) -> {
            // When no position is supplied (-1), the first item whose displayed name equals the
            // label text is used. If none matches, nothing is removed or reported.
            if (position == -1) {
                ModeWizardEmailsView.EmailItem emailItem = Stream.of(emails)
                        .filter(item -> item.getDisplayedName().equals(l.getText()))
                        .findFirst()
                        .orElse(null);
                if (emailItem != null) {
                    position = emails.indexOf(emailItem);
                } else {
                    return;
                }
            }
            // The listener is told before the local removal so that emails.get(position) still
            // returns the removed item.
            if (emailsListener != null) {
                emailsListener.onEmailRemoved(position, emails.get(position));
            }
            // This is the index-based remove, so position must be a valid index into emails.
            emails.remove(position);
        });

        mTextError = (ArloTextView) view.findViewById(R.id.mode_wizard_emails_error_text);
        // Also marks the typed address as sensitive for the logging utility.
        AppseeUtils.markViewAsSensitive(mEditTextEmail = (EditTextVerified) view.findViewById(R.id.mode_wizard_emails_edittext));
        mEditTextEmail.setRegExp(getResourceString(R.string.regexpr_email));
        mEditTextEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides the error, so the error only shows while non-empty, invalid
                // text is typed.
                if (!mEditTextEmail.isInputValid() && editable.length() > 0) {
                    mTextError.setVisibility(View.VISIBLE);
                } else {
                    mTextError.setVisibility(View.GONE);
                }
            }
        });

        ((ImageView) view.findViewById(R.id.mode_wizard_emails_add_image)).setOnClickListener((v) -> {
            // Clicks while the input is invalid do nothing, and the field is left as it is.
            if (mEditTextEmail.isInputValid()) {

                // Typed addresses use the trimmed text as both key and label.
                ModeWizardEmailsView.EmailItem emailItem =
                        new ModeWizardEmailsView.EmailItem(mEditTextEmail.getText().toString().trim());

                if (Stream.of(emails).map(EmailItem::getDisplayedName).noneMatch(item -> item.equals(emailItem.getDisplayedName()))) {
                    mAutoLabel.addLabel(emailItem.getDisplayedName());
                    emails.add(emailItem);
                    if (emailsListener != null) {
                        emailsListener.onEmailAdded(emailItem);
                    }
                }
                mEditTextEmail.setText("");
                mTextError.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Clears the labels and rebuilds them from emails. The rebuild is repeated 200 ms later on the
     * label view, and any exception from that delayed pass is printed rather than thrown.
     */
    private void updateAutoLabel() {
        mAutoLabel.clear();
        Stream.of(emails).forEach((emailItem) -> {
            mAutoLabel.addLabel(emailItem.getDisplayedName(), true);
        });
        mAutoLabel.postDelayed(() -> {
            try {
                mAutoLabel.clear();
                Stream.of(emails).forEach((emailItem) -> {
                            mAutoLabel.addLabel(emailItem.getDisplayedName(), true);
                        }
                );
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }, 200L);
    }

    @Override
    public void setOnEmailsChangedListener(ModeWizardEmailsView.OnEmailsChangedListener listener) {
        emailsListener = listener;
    }

    @Override
    public void setEmails(List<ModeWizardEmailsView.EmailItem> emails) {
        // The caller's list is copied into the field, so the fragment never holds the caller's
        // list object.
        this.emails.clear();
        this.emails.addAll(emails);
        updateAutoLabel();
    }

    @Override
    protected void initArloToolBar(ArloToolbar _toolbar) {
        super.initArloToolBar(_toolbar);
        _toolbar.setBackClickListener(() -> onToolbarBack());
    }

    /**
     * The keyboard is hidden only while the fragment is attached to an activity.
     */
    private void onToolbarBack() {
        if (getActivity() != null) {
            KeyboardUtils.hideSoftKeyboard(getActivity());
        }
        onSettingsBack();
    }

    @Override
    public SettingsPresenter createPresenter(Bundle data) {
        ModeWizardArguments arguments = new ModeWizardArguments();
        SettingsMotionAudioArguments motionArgs = new SettingsMotionAudioArguments();
        AlertSettingsArguments alertArgs = new AlertSettingsArguments();
        if (alertArgs.parse(data)) {
            return new AlertSettingsEmailsPresenter(alertArgs.getLocation(), alertArgs.getCamera());
        } else if (arguments.parse(data)) {
            return new ModeWizardEmailsRulePresenter(arguments);
        } else if (motionArgs.parse(data)) {
            return SettingsDeviceEmailsPresenter.forDevice(motionArgs.getDevice());
        } else {
            return null;
        }
    }
}
