/*
 * Shows the user's name and email above a fingerprint-login switch, with a logout button below.
 * Each toggle writes the setting to VuezoneModel at once, and the toolbar save action writes the
 * switch state again before finishing. The adapter is created in onCreate over the items list,
 * which onCreateView clears and refills whenever the view is built. Logout asks for confirmation,
 * shows progress while UserAccountManager logs out, then returns to the login screen.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.account.UserAccountManager;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

public class SettingsTouchIDFragment extends SettingsBaseFragment implements ISwitchClicked
{
    ListView listview = null;
    ArrayList<Item> items = new ArrayList<>();
    EntryAdapter adapter;
    /**
     * Assigned in onCreateView, and read by the save handler and onSwitchClick, so both rely on
     * the view having been built.
     */
    EntryItemSwitch itemEnableTouchID = null;


    public SettingsTouchIDFragment()
    {
        super(R.layout.settings_touch_id);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar)
    {
        super.initArloToolBar(arloToolbar);
        arloToolbar.showActionButton(getSaveString(), () -> handleSaveAction());
    }

    private void handleSaveAction()
    {
        ArloLog.d(TAG_LOG, "APD Touch ID: switch: " + itemEnableTouchID.isSwitchOn(), true);
        VuezoneModel.setTouchIDEnabled(itemEnableTouchID.isSwitchOn());
        delayedFinish();
    }

    public static final String LOG_TAG = "com.lansalor.app.settings.SettingsTouchIDFragment";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppSingleton.getInstance().sendViewGA("Settings_Profile_Fingerprint");
        // Created once per fragment, before any view exists. The list it receives is filled later
        // by onCreateView.
        adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnSwitchClickedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        listview = (ListView) rootView.findViewById(R.id.listView_setting_touch_id_list);
        listview.setAdapter(adapter);

        // Clearing first means a rebuilt view shows the two rows once rather than duplicating
        // them.
        items.clear();

        String fullname = VuezoneModel.getUserFirstName() + " " + VuezoneModel.getUserLastName();
        EntryItem itemUserProfile = new EntryItem(fullname, VuezoneModel.getUserEmail());
        // Marks the email line as sensitive.
        itemUserProfile.setSubtitleSensitive(true);
        items.add(itemUserProfile);

        itemEnableTouchID = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.login_label_log_in_with_fingerprint), null);
        itemEnableTouchID.setTitleMultiline(true);

        // The switch starts from the stored setting, so an unsaved toggle from a previous view is
        // not kept.
        itemEnableTouchID.setSwitchOn(VuezoneModel.isTouchIDEnabled());
        items.add(itemEnableTouchID);

        final Button btnLogout = rootView.findViewById(R.id.btnTouchIDSettingsLogout);
        btnLogout.setOnClickListener(view1 -> {
            new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM).show(null, getString(com.lansalor.commonresources.R.string.login_logout_conf_dialog_message), (dialog, which) -> {
                getProgressDialogManager().showProgress();
                // The callback ignores its result code, so the app goes to login after any logout
                // result.
                UserAccountManager.getInstance().logout((resultCode, message, object) -> {
                    getProgressDialogManager().hideProgress();
                    AppSingleton.getInstance().goLogin(R.id.action_logout, null);
                });
            }, null);

        });

        AppSingleton.getInstance().sendViewGA("SystemSettings_TouchID");
        return rootView;
    }

    @Override
    public void onSwitchClick(EntryItemSwitch itemSwitch)
    {
        // Only the fingerprint switch changes the setting, but the adapter is refreshed after
        // every switch click.
        if (itemSwitch.equals(itemEnableTouchID))
        {
            AppSingleton.getInstance().sendEventGA("Settings_Profile_Fingerprint", "Fingerprint",null);

            VuezoneModel.setTouchIDEnabled(itemSwitch.isSwitchOn());
        }

        adapter.notifyDataSetChanged();
    }

}
