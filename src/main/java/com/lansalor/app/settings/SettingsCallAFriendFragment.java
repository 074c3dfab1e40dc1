/*
 * Lets the user keep up to three call-a-friend contacts, either picked from the phone's contacts
 * or edited in place, and saves them to the local database. The contacts list holds the last
 * loaded or saved contacts, while each view controller holds the current, possibly unsaved, edits.
 * saveContacts copies the edits back into the list and the database. The flags isEditMode and
 * isContactsChanged choose the toolbar action (Save, Done or Edit) and which sections updateUI
 * shows. After saving, a snackbar slides up, stays for a set time and slides down.
 */
package com.lansalor.app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.FriendContactViewController;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for managing the call a friend contacts.
 */

public class SettingsCallAFriendFragment extends SettingsBaseFragment implements FriendContactViewController.OnContactChangedListener {
    /**
     * Selects how long the snackbar stays up after sliding in: SHORT is 900 ms and LONG is 1500
     * ms.
     */
    private enum MESSAGE_DISPLAY_DURATION { LONG, SHORT }

    /** EXTRAS */
    private static final String USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY";

    /** MAIN VIEWS */
    private boolean isEditMode = false;
    /**
     * Set by any edit reported by a contact controller and cleared on save. While set, the toolbar
     * shows Save instead of Done or Edit.
     */
    private boolean isContactsChanged = false;
    private ArloTextView snackbar;
    /**
     * The delayed slide-down runnable is kept so that a newer message can cancel it before it
     * hides the new text.
     */
    private Runnable pendingSlideDown;
    private View topSection;
    private View topSectionChooseFromContacts;

    /**
     * Also the number of contact controllers created, so the screen always has exactly three
     * slots.
     */
    private static final int MAX_CONTACTS_COUNT = 3;
    /**
     * Names picked from the phone's contacts are cut to this many characters.
     */
    private static final int MAX_CONTACT_NAME_LENGTH = 64;
    /**
     * Index i of this list is shown by controller i when not in edit mode. It is rebuilt by
     * saveContacts and by the initial load.
     */
    private final List<FriendContact> contacts = new ArrayList<>();
    private List<FriendContactViewController> contactViewsControllers = new ArrayList<>();

    /** REQUEST CODES */
    private static final int CONTACTS_REQUEST_CODE = 100;

    /**
     * Bundle of capacity one, holding only the locations cache key.
     */
    public static Bundle createArguments(final String userLocationListCacheKey) {

        Bundle bundle = new Bundle(1);
        bundle.putString(USER_LOCATIONS_BUNDLE_KEY, userLocationListCacheKey);

        return bundle;
    }

    /** CONSTRUCTOR */

    public SettingsCallAFriendFragment() {
        super(R.layout.settings_call_a_friend);
    }

    /** LIFECYCLE */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The base class may return no view; nothing below can run without one.
        if(view == null) return null;

        // When the user enters Call a Friend set the preference to true
        PreferencesManagerProvider.getPreferencesManager().setCAFVisited(true);

        topSection = view.findViewById(R.id.settings_call_a_friend_top_section);
        topSectionChooseFromContacts = view.findViewById(R.id.settings_call_a_friend_top_section_choose_from_contacts);

        ArloTextView hintLabel = view.findViewById(R.id.settings_call_a_friend_information);
        // The hint text is formatted with the maximum contact count.
        hintLabel.setText(getString(
                com.lansalor.commonresources.R.string.settings_nsp_caf_info_add_phone,
                String.valueOf(MAX_CONTACTS_COUNT)
        ));
        snackbar = view.findViewById(R.id.settings_call_a_friend_snackbar);

        final View chooseFromContacts = view.findViewById(R.id.settings_call_a_friend_choose_from_contacts);
        if (chooseFromContacts != null) {
            // The contact picker is launched only after READ_CONTACTS is granted, and its result
            // comes back in onActivityResult.
            chooseFromContacts.setOnClickListener(v -> checkPermissionsAndRun(null, () -> {
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(i, CONTACTS_REQUEST_CODE);
            } ,null, new String[] { Manifest.permission.READ_CONTACTS }));
        }

        // Create view controller for each contact
        LinearLayout contactsContainer = view.findViewById(R.id.settings_call_a_friend_container);
        // Views are inflated without a parent, so they get LinearLayout params only from addView.
        // This is why the params are cast after addView. Every slot after the first gets a top
        // margin.
        for (int i = 0; i < MAX_CONTACTS_COUNT; i++) {
            View contactView = inflater.inflate(R.layout.custom_view_call_a_friend_contact, null, false);
            FriendContactViewController contactViewController = new FriendContactViewController(contactView);
            contactViewsControllers.add(contactViewController);
            contactViewController.setOnContactChangedListener(this);
            contactsContainer.addView(contactView);

            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contactView.getLayoutParams();
                layoutParams.topMargin = getActivity().getResources().getDimensionPixelSize(
                        R.dimen.list_item_margin_left
                );
                contactView.setLayoutParams(layoutParams);
            }
        }

        // Display views
        updateUI(false);

        // Update views with data
        new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
            @Override
            public void onSuccess(List<FriendContact> result) {
                // The saved list replaces any current contents. Only the first MAX_CONTACTS_COUNT
                // entries are bound to controllers; controllers beyond the result size stay empty.
                contacts.clear();
                contacts.addAll(result);

                for (int i = 0; i < MAX_CONTACTS_COUNT; i++) {
                    if (contacts.size() > i) {
                        contactViewsControllers.get(i).setFriendContact(contacts.get(i));
                    }
                }
                updateUI(false);
            }

            @Override
            public void onFailure(Throwable error) {
                ArloLog.e(TAG_LOG, "Error getting call a friend contacts", error);
            }
        });

        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.setTitle(com.lansalor.commonresources.R.string.settings_nsp_caf_title);

        // Save and Done both run handleDoneAction; only the label differs. Save takes priority
        // once any contact has changed, even in edit mode.
        if (isContactsChanged) {
            arloToolbar.showActionButton(getSaveString(), () -> {
                handleDoneAction();
            });
        } else if (isEditMode) {
            arloToolbar.showActionButton(getDoneString(), () -> {
                handleDoneAction();
            });
        } else {
            arloToolbar.showActionButton(getEditString(), () -> {
                handleEditAction();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (requestCode == CONTACTS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);

            if (cursor != null) {
                // Only the first row of the picked contact is read, for its display name and phone
                // number.
                cursor.moveToFirst();
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                // The pick fills the first empty slot only. If all three are filled, it is
                // dropped. For example, a 70-character name is stored as its first 64 characters.
                for (FriendContactViewController contactViewController : contactViewsControllers) {
                    if (contactViewController != null && contactViewController.isEmptyContact()) {
                        String contactName = cursor.getString(nameIndex);

                        if (contactName != null && contactName.length() >= MAX_CONTACT_NAME_LENGTH) {
                            contactName = contactName.substring(0, MAX_CONTACT_NAME_LENGTH);
                        }

                        contactViewController.setName(contactName);
                        contactViewController.setPhone(cursor.getString(phoneIndex));
                        break;
                    }
                }

                // The cursor is closed only after the name and phone have been copied into the
                // controller.
                cursor.close();
            }
        }
    }

    /** ACTIONS */

    private void handleEditAction() {
        isEditMode = true;

        // Animated so the controllers switch into edit mode and empty slots are hidden.
        updateUI(true);
    }

    private void handleDoneAction() {
        hideSoftKeyboard(getActivity());

        // Captured before saveContacts rebuilds the list. Going from 0 to 2 contacts shows "setup
        // complete" for the long duration, while going from 1 to 1 shows "change saved" for the
        // short one.
        boolean isFirstTimeSetup = contacts.size() == 0;
        saveContacts();
        boolean isSuccess = isFirstTimeSetup & contacts.size() > 0;

        // Show message
        if (isSuccess) {
            showMessage(getString(com.lansalor.commonresources.R.string.settings_nsp_caf_status_setup_complete), MESSAGE_DISPLAY_DURATION.LONG);
        } else {
            showMessage(getString(com.lansalor.commonresources.R.string.settings_nsp_caf_status_change_saved), MESSAGE_DISPLAY_DURATION.SHORT);
        }

        isEditMode = false;
        isContactsChanged = false;

        updateUI(true);
    }

    /** LOGIC */
    private void saveContacts() {
        // The list is rebuilt from the controllers in order, skipping empty slots, so gaps
        // collapse. Slots holding A, empty and C save as A and C.
        contacts.clear();

        for (FriendContactViewController e : contactViewsControllers) {
            if (e != null && !e.isEmptyContact()) {
                contacts.add(e.getFriendContact());
            }
        }

        DatabaseModelController dbController = new DatabaseModelController();
        dbController.saveFriendsContacts(contacts);
    }

    /** UI */

    private void updateUI(boolean animate) {
        // In edit mode the scan is skipped and isEmpty stays true, but the toolbar is still
        // enabled through isEditMode.
        boolean isEmpty = true;

        if (!isEditMode) {
            isEmpty = true;
            boolean isFull = true;

            // A single pass decides both cases: all slots empty, and all slots filled. When every
            // slot is filled, the choose-from-contacts section is hidden.
            for (FriendContactViewController e : contactViewsControllers) {
                isEmpty &= e.isEmptyContact();
                isFull &= !e.isEmptyContact();
            }

            // If there is less than max contacts count, display select from contacts
            topSectionChooseFromContacts.setVisibility(isFull ? View.GONE : View.VISIBLE);
        }

        // Outside edit mode, the action button is enabled only when at least one contact exists.
        setToolbarActionEnabled(isEditMode || !isEmpty);

        topSection.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        updateHeader();

        // Controllers are refreshed only on animated updates, which come from mode changes and
        // saves. Plain edit callbacks leave them untouched.
        if (animate) {
            updateContactsViews();
        }
    }

    private void updateContactsViews() {
        for (int i = 0; i < contactViewsControllers.size(); i++) {
            FriendContactViewController contactCVC = contactViewsControllers.get(i);

            if (contactCVC != null) {
                // Empty slots are hidden in edit mode and shown otherwise.
                contactCVC.setVisible(!isEditMode || !contactCVC.isEmptyContact());
                contactCVC.setIsEditMode(isEditMode);

                if (!isEditMode) {
                    // Leaving edit mode rebinds each slot to the saved list, so collapsed gaps
                    // move filled contacts up and unsaved edits are replaced.
                    contactCVC.setFriendContact(contacts.size() > i ? contacts.get(i) : null);
                }
            }
        }
    }

    /* INTERFACE FOR FriendContactViewController */

    @Override
    public void onContactChanged(FriendContactViewController contactView) {
        isContactsChanged = true;
        // Not animated, so the controllers keep the text being typed; only the flags, sections and
        // toolbar are refreshed.
        updateUI(false);
    }

    @Override
    public void onContactDelete(FriendContactViewController contactView) {
        // On confirm, the slot is cleared and hidden. Only when every slot ends up empty is the
        // change saved at once and edit mode left; otherwise the deletion waits for Save or Done.
        new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM).show(
                null,
                getString(com.lansalor.commonresources.R.string.settings_nsp_caf_dialog_title_confirm_delete_contact),
                (dialog, which) -> {
                    contactView.clearFieldsView();
                    contactView.setVisible(false);

                    boolean isEmpty = true;
                    for (FriendContactViewController cvc : contactViewsControllers) {
                        if (!cvc.isEmptyContact()) {
                            isEmpty = false;
                            break;
                        }
                    }

                    if (isEmpty) {
                        saveContacts();
                        isEditMode = false;
                        isContactsChanged = false;

                        updateUI(true);
                    }
                },
                (dialog, which) -> {}
        );
    }

    private void showMessage(String message, MESSAGE_DISPLAY_DURATION duration) {
        // Without the snackbar view, messages are silently skipped.
        if (snackbar == null) {
            return;
        }

        // Duration
        long durationMS = 0;

        switch (duration) {
            case SHORT:
                durationMS = 900;
                break;

            case LONG:
                durationMS = 1500;
                break;
        }

        snackbar.setText(message);
        // Stops any running animation and the pending slide-down of a previous message, so a rapid
        // second message is not hidden early.
        snackbar.clearAnimation();
        if (pendingSlideDown != null) {
            snackbar.removeCallbacks(pendingSlideDown);
        }

        final Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        final long finalDurationMS = durationMS;
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                snackbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide is scheduled only after the slide-up ends, so the message stays fully
                // visible for the chosen duration.
                pendingSlideDown = () -> snackbar.startAnimation(slideDown);
                snackbar.postDelayed(pendingSlideDown, finalDurationMS);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snackbar is hidden again once it has slid out, so it takes no space between
                // messages.
                snackbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        snackbar.startAnimation(slideUp);
    }
}
