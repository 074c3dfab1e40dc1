/*
 * Shows the user's friends in a list, with an add button in the header that is live only while
 * sharing is enabled, meaning a current service plan was found. onCreateView reads the plan before
 * building the header and starts refresh. refresh asks HttpApi for the friend list and hides the
 * list behind a spinner until the callback returns. On success the callback rebuilds items from
 * the FriendLibrary and re-evaluates the add button. Tapping a row opens
 * SettingsFriendsEditFragment with that friend's email, the add command opens it with no bundle,
 * and onDestroy cancels a fetch still in flight.
 */
package com.lansalor.app.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lansalor.app.R;
import com.lansalor.app.camera.Friend;
import com.lansalor.app.camera.FriendLibrary;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ThreeActionsBar;
import com.lansalor.app.utils.VuezoneModel;

import java.util.ArrayList;

public class SettingsFriendsFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener
{
    public static final String TAG = "SettingsFriendsFragment";

    /**
     * Built in onCreateView over items and given a single group; refresh's callback notifies it
     * after items is rebuilt.
     */
    EntryAdapter adapter;

    /**
     * Backing list shared with the adapter; setItems only appends, so every caller clears it
     * first.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    ListView listview = null;
    /**
     * Assigned in onCreateView; isSharingEnabled and canAddFriend both test only whether it is
     * non-null.
     */
    ServicePlanModel spm = null;


    public SettingsFriendsFragment()
    {
        super(R.layout.settings_friends);
    }


    @Override
    public void setupHeader(View v)
    {
        View bar_view = v.findViewById(R.id.settings_bar_fragment_friends);

        ArloLog.d(TAG, "is view null "+bar_view);
        if (bar_view == null)
            return;

        // The right slot's text is empty, so a tap on it reaches onTextCmdClick as an empty
        // command, which is handled as "add friend".
        String title[] = { getBackString(), getResourceString(R.string.account_settings_label_friends), "", };

        // With no service plan the right slot gets no drawable and stays disabled.
        if (!isSharingEnabled()) {
            bar.setup(bar_view, title, null, this);
            bar.setRightEnabled(false);
        } else {
            // Setup action bar
            boolean enabled = canAddFriend();
            // In this branch spm is non-null, so canAddFriend yields true and the enabled icon is
            // used.
            Integer action_bar[] = { null, null, (enabled ? R.drawable.ic_action_new : R.drawable.ic_action_new_disabled) };
            bar.setup(bar_view, title, action_bar, this);
            bar.setRightEnabled(enabled);
        }
    }


    @Override
    public void onTextCmdClick(String cmd)
    {
        // The back text is checked first; any command that is neither back nor empty is ignored.
        if (cmd.equals(getBackString()))
        {
            onBack();
        }
        else if (cmd.isEmpty())
        {
            // An empty command comes from the right slot; passing a null bundle opens the edit
            // screen with no email, as a new friend.
            AppSingleton.getInstance().sendEventGA("Settings_Friends", "AddFriend", null);
            startNextFragment(new SupportFragmentKlassBundle(null, SettingsFriendsEditFragment.class));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppSingleton.getInstance().sendViewGA("Settings_Friends");
    }


    View viewNoFriends;
    ProgressBar spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Get service plan
        spm = VuezoneModel.getCurrentServicePlan();
        // Must run after spm is assigned, because setupHeader and refresh decide the add button
        // from isSharingEnabled.
        setupHeader(v);

        viewNoFriends = v.findViewById(R.id.settings_friends_no_friends_layout);

        listview = (ListView) v.findViewById(R.id.settings_friends_listview);
        spinner = (ProgressBar) v.findViewById(R.id.settings_friends_progress_bar);

        adapter = new EntryAdapter(getActivity(), items);
        listview.setAdapter(adapter);

        // single group holding all friends
        EntryGroup group1 = new EntryGroup(0, adapter);
        adapter.addEntryGroup(group1);

        // Needs listview, spinner and adapter already set, since both refresh and its callback use
        // them.
        refresh();

        listview.setOnItemClickListener(this);

        return v;
    }

    private void setItems()
    {
        // Reads whatever the friend library holds at call time; an empty array shows the
        // no-friends view while the list stays empty.
        Friend[] fv = AppSingleton.getInstance().getFriendLibrary().getFriendsArray();
        if (fv.length == 0) {
            viewNoFriends.setVisibility(View.VISIBLE);
        } else {
            viewNoFriends.setVisibility(View.GONE);
        }

        for (Friend f : fv) {
            Friend.Status st = f.getStatus();
            String statusT;
            // Only ACCEPTED and PENDING get their own labels; every other status, EXPIRED
            // included, gets the expired label.
            if (st == Friend.Status.ACCEPTED)
                statusT = getString(R.string.friends_label_accepted);
            else if (st == Friend.Status.PENDING)
                statusT = getString(R.string.friends_label_pending);
            else
                statusT = getString(R.string.friends_label_expired);

            EntryItem e = new EntryItem(f.getFirstName() + " " + f.getLastName(), statusT);
            items.add(e);
            // For expired friends the subtitle is replaced by a span that colours the whole label
            // red, from 0 to its length.
            if (st == Friend.Status.EXPIRED) {
                Spannable span = new SpannableString(statusT);
                span.setSpan(new ForegroundColorSpan(getResourceColor(R.color.arlo_alert_red)), 0, span.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                e.setSubtitleSpannable(span);
            }
        }
    }


    void refresh() {
        // The list stays hidden behind the spinner until the HTTP callback runs.
        listview.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);

        if (isSharingEnabled())
        {
            // The add button is disabled for the duration of the load and set again in the
            // callback.
            bar.changeWidget(ThreeActionsBar.COMMAND.RIGHT, "", R.drawable.ic_action_new_disabled);
            bar.setRightEnabled(false);
        }

        // The task is kept so that onDestroy can cancel it.
        mFriendsTask = HttpApi.getInstance().getFriends(new IAsyncResponseProcessor(){
            @Override
            public void onHttpFinished(boolean success, int code, String message) {
                // Visibility is restored whether or not the call succeeded; on failure the
                // previous items stay as they were.
                listview.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                if (success) {
                    items.clear();
                    setItems();
                    adapter.notifyDataSetChanged();
                    if (isSharingEnabled())
                    {
                        bar.changeWidget(ThreeActionsBar.COMMAND.RIGHT, "", (canAddFriend() ? R.drawable.ic_action_new : R.drawable.ic_action_new_disabled));
                        bar.setRightEnabled(canAddFriend());
                    }
                }
                // Cleared once the call finishes, so onDestroy has nothing to cancel.
                mFriendsTask = null;
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, final View v, final int position, long id) {

        FriendLibrary fl = AppSingleton.getInstance().getFriendLibrary();

        // The position indexes the friends array directly, which holds because setItems adds
        // exactly one item per friend in array order; positions past the end are ignored.
        if (fl != null && fl.getFriendsArray() != null && fl.getFriendsArray().length > position ) {
            AppSingleton.getInstance().sendEventGA("Settings_Friends", "EditFriend", null);
            Bundle bundle = new Bundle();
            bundle.putString("email", AppSingleton.getInstance().getFriendLibrary().getFriendsArray()[position].getEmail());
            startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsFriendsEditFragment.class));
        }
    }


    /**
     * Rebuilds items from the library without a server call and, unlike the refresh callback,
     * without notifying the adapter.
     */
    public void updateItemsList()
    {
        items.clear();
        setItems();
    }


    /**
     * Returns true exactly when spm is non-null, the same condition as isSharingEnabled.
     */
    private boolean canAddFriend()
    {
        FriendLibrary fl = AppSingleton.getInstance().getFriendLibrary();
        fl.getFriendsCount();

        // If sharing disabled, we can't add friends
        if (!isSharingEnabled())
            return false;

        if (spm == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sharing is tied only to whether a current service plan was found in onCreateView.
     */
    private boolean isSharingEnabled()
    {
        return (spm != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fetch still in flight is cancelled with interruption, so its callback does not touch
        // the destroyed views.
        if (mFriendsTask != null) {
            mFriendsTask.cancel(true);
        }
    }


    /**
     * Non-null only while a getFriends call is outstanding.
     */
    private AsyncTask mFriendsTask;
}
