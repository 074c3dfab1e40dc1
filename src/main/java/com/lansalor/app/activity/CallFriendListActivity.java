/*
 * Lets the user call one of the stored friend contacts. onCreate reads the contacts from the
 * database. With none, it closes at once; otherwise it shows a dialog listing their names. Picking
 * a name dials that contact's number and closes the screen, and dismissing the dialog also closes
 * it. On the first resume, a launch from a push notification is logged, and with exactly one
 * contact that contact is dialled directly without waiting for a choice.
 */
package com.lansalor.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.Dialer;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.ArloButtonListDialog;

import java.util.ArrayList;
import java.util.List;

public class CallFriendListActivity extends RequestPermissionsCompatActivity implements DialogInterface.OnDismissListener, ArloButtonListDialog.OnItemClickListener
{

    /**
     * Limits how many text lines each name button in the dialog may use.
     */
    private static final int BUTTON_MAX_LINES = 2;

    /**
     * Makes the onResume work run once for each activity instance rather than on every return to
     * the foreground.
     */
    private boolean firstShowing = true;
    private List<FriendContact> mContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Start Appsee
        AppSingleton.startAppsee();

        DatabaseModelController databaseModelController = new DatabaseModelController();
        mContacts = databaseModelController.getFriendsContacts();
        // The database is closed right after reading; the contacts stay in mContacts for later
        // index lookups.
        databaseModelController.CloseDatabase();

        if (mContacts.isEmpty())
        {
            finish();
        }
        else
        {
            // Names keep the order of mContacts, so dialog position 2 maps to the contact at index
            // 2 in callFriend.
            ArrayList<String> names = Stream.of(mContacts)
                    .map(FriendContact::getContactName)
                    .collect(Collectors.toCollection(ArrayList::new));

            String title = getString(R.string.settings_nsp_caf_title);
            ArloButtonListDialog dialog = ArloButtonListDialog.getInstance(names, title, BUTTON_MAX_LINES);
            dialog.setOnDismissListener(this);
            dialog.setOnItemClickListener(this);
            dialog.show(getFragmentManager(), "CALL_FRIEND");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (firstShowing)
        {
            firstShowing = false;

            if (getIntent().getBooleanExtra("com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", false))
            {
                // Log push action
                EventProperties props = new EventProperties();
                props.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Action_Type, EventProperties.EventPropertyValue.Call_A_Friend);
                AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Notification_Action_Invoked, props);
            }

            // With a single contact the dialog from onCreate is still created, but the call is
            // placed here and finish ends the activity.
            if (mContacts.size() == 1)
            {
                callFriend(0);
            }

        }
    }

    /**
     * which must be a valid index into mContacts; the activity finishes right after handing the
     * number to the dialer.
     */
    private void callFriend(int which)
    {
        FriendContact contact = mContacts.get(which);
        new Dialer(this).dial(contact.getPhoneNumber());
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        finish();
    }

    @Override
    public void onItemClick(int position)
    {
        callFriend(position);
    }
}
