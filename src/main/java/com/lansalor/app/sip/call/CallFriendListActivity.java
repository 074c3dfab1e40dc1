/*
 * Lets the user dial one of the stored call-a-friend contacts. onCreate loads the contacts through
 * a callback; with none the activity finishes, otherwise a dialog lists their names and tapping
 * one dials that contact's number and finishes. A single contact is dialled straight away.
 * Dismissing the dialog also finishes the activity, and on the first resume a launch from a push
 * notification is logged as an analytics event.
 */
package com.lansalor.app.sip.call;

import android.content.DialogInterface;
import android.os.Bundle;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.settings.GetCallAFriendContactsInteractor;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.ArloButtonListDialog;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.utils.Dialer;

import java.util.ArrayList;
import java.util.List;

public class CallFriendListActivity extends RequestPermissionsCompatActivity
        implements DialogInterface.OnDismissListener,
                    ArloButtonListDialog.OnItemClickListener {

    private static final int BUTTON_MAX_LINES = 2;

    private List<FriendContact> mContacts = new ArrayList<>();
    private boolean firstShowing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the translucent style applies when the
        // window is created; the UX4 check picks the blue or green variant.
        setTheme(new IsUx4EnabledInteractor().invoke()
            ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent
            : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);

        super.onCreate(savedInstanceState);

        AppSingleton.startAppsee();

        new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
            @Override
            public void onSuccess(List<FriendContact> result) {
                mContacts = result;

                // An empty list has nothing to offer, so the activity closes without showing a
                // dialog.
                if (mContacts.isEmpty()) {
                    finish();
                } else {
                    // Names are collected in list order, so a dialog position maps directly to the
                    // same index in mContacts for callFriend.
                    ArrayList<String> contacts = Stream.of(mContacts)
                            .map(FriendContact::getContactName)
                            .collect(Collectors.toCollection(ArrayList::new));

                    ArloButtonListDialog textDialog = ArloButtonListDialog.getInstance(contacts, getString(R.string.settings_nsp_caf_title), BUTTON_MAX_LINES);
                    textDialog.setOnDismissListener(CallFriendListActivity.this);
                    textDialog.setOnItemClickListener(CallFriendListActivity.this);
                    textDialog.show(getFragmentManager(), "CALL_FRIEND");
                }

                // With exactly one contact there is no choice to make, so it is dialled
                // immediately even though the dialog was just shown.
                if (mContacts.size() == 1) {
                    callFriend(0);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                ArloLog.e(AnyKt.getTAG(CallFriendListActivity.this), "Failed to get call a friends contacts", t);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // firstShowing limits the notification logging and the single-contact check to the first
        // resume, so returning to the activity does not repeat them.
        if (firstShowing) {
            firstShowing = false;

            // The extra defaults to false when absent, so only launches marked as coming from a
            // push notification are logged.
            if (getIntent().getBooleanExtra("com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", false)) {
                EventProperties eventProperties = new EventProperties();
                eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Action_Type, EventProperties.EventPropertyValue.Call_A_Friend);
                AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Notification_Action_Invoked, eventProperties);

                ArloContext ctx = ArloContext.withNewTransId();
                ArloLog.i(AnyKt.getTAG(this), "Notification action invoked.", false, ctx);
            }

            if (mContacts.size() == 1) {
                callFriend(0);
            }
        }
    }

    /**
     * Dials the contact at the given index in mContacts and closes the activity; the index must be
     * valid for that list.
     */
    private void callFriend(int position) {
        FriendContact friendContact = mContacts.get(position);
        new Dialer(this).dial(friendContact.getPhoneNumber());
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onItemClick(int position) {
        callFriend(position);
    }
}
