/*
 * Shows the signed-in user's profile settings as a list and lets the user edit each row. The rows
 * are fingerprint status, masked password, email, an email-confirmation prompt or a marketing
 * opt-in switch, and first and last name. refreshInfo fetches the profile through HttpApi and
 * calls setupInfo, which rebuilds the row list and fills two lookup maps: one from row title to
 * property type, one from property type to row. onItemClick routes a tapped row by its title to
 * the fingerprint screen, the password-change dialog fragment, or showInputAlert, whose OK button
 * validates input and calls setNewEmail, setNewPassword or setNewUserNames. onPause cancels the
 * profile fetch and email-confirmation request still held in fields.
 */
package com.lansalor.app.settings;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.serviceplan.domain.GetCurrentServicePlansInteractor;
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.AlertDialogEditTextVerified;
import com.lansalor.app.widget.PasswordChangeDialog;
import com.lansalor.app.widget.PasswordChangeDialogCallback;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.ITEM_TYPE;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements ISwitchClicked for the marketing switch, OnItemClickListener for row taps, and
 * PasswordChangeDialogCallback to receive the current and new password typed into
 * PasswordChangeDialog.
 */
public class SettingsPersonalFragment extends SettingsBaseFragment implements ISwitchClicked, AdapterView.OnItemClickListener, PasswordChangeDialogCallback {

    /**
     * Class.toString adds a "class " prefix, so this reads "class
     * com.lansalor.app.settings.SettingsPersonalFragment".
     */
    public static final String TAG = SettingsPersonalFragment.class.toString();

    //UI
    private View progressBar;

    /**
     * Made visible, and progressBar hidden, only at the end of setupInfo, once the rows and
     * adapter exist.
     */
    private ListView itemsListView;

    /**
     * Recreated on every setupInfo call; the switch, name and email callbacks call
     * notifyDataSetChanged on it, so they rely on setupInfo having run at least once.
     */
    private EntryAdapter adapter;
    /**
     * Rows in display order, cleared and refilled by setupInfo; a single SeparatorItem instance is
     * added several times as the divider between groups.
     */
    private ArrayList<Item> items = new ArrayList<>();

    /**
     * Keyed by the localized row title, which onItemClick reads back from the tapped row. A key
     * mapped to null marks a title with no editable property: the confirm-email and marketing
     * rows. Rebuilds overwrite the same keys rather than clearing the map.
     */
    private HashMap<String, VuezoneModel.UserPropertyType> mapProperty = new HashMap<>();
    /**
     * Rows updated after a successful change; setNewUserNames also reads the unchanged name from
     * here, because the server call takes both names at once.
     */
    private HashMap<VuezoneModel.UserPropertyType, EntryItem> mapItem = new HashMap<>();

    /**
     * Held only so onPause can cancel an in-flight profile fetch.
     */
    private AsyncTask mRefreshTask;

    private EntryItem emailConfirmItem;
    /**
     * Non-null while a confirmation email request is pending: the Send button ignores taps while
     * it is set, and onPause cancels it and hides the progress dialog shown for it.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> confirmUserEmailTask = null;

    /**
     * Created by setupInfo only when the email is confirmed and isPlanExist is true; onSwitchClick
     * acts only on this instance.
     */
    private EntryItemSwitch itemMarketingOptIn = null;

    /**
     * Stops a second password change request from the inline dialog's OK button; onItemClick
     * resets it to false each time it opens an input dialog.
     */
    private boolean bPasswordSubmitted = false;

    /**
     * Kept so onPasswordChange can pass it to setNewPassword, which dismisses it on success.
     */
    private PasswordChangeDialog mPasswordChangeDialog;

    /**
     * Match indicator next to the retype label; recreated for every email or password dialog but
     * added to the layout only for the password form.
     */
    private ImageView ivCheck;

    /**
     * Hands the layout resource to SettingsBaseFragment; onCreateView looks up the progress bar
     * and list inside the view the base class returns.
     */
    public SettingsPersonalFragment() {
        super(R.layout.settings_personal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the screen-view event once per fragment creation, not on every view recreation.
        AppSingleton.getInstance().sendViewGA("Settings_Profile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBar);
        itemsListView = view.findViewById(R.id.listview_settings_personal);

        // Starts loading as soon as the views are found, so rows may appear before or after the
        // fetch depending on cached names.
        refreshInfo();

        return view;
    }

    /**
     * Uses one of two strategies. If VuezoneModel lacks the first or last name, rows are built
     * only after the profile fetch succeeds. Otherwise rows are built at once from cached values
     * and rebuilt when the fetch returns. On failure an alert is shown, and any rows already built
     * stay as they were.
     */
    private void refreshInfo() {
        if (VuezoneModel.getUserFirstName() == null || VuezoneModel.getUserLastName() == null) {
            // Called with false and no names, unlike setNewUserNames, which passes true with the
            // new names.
            mRefreshTask = HttpApi.getInstance().manageUserProfile(false, null, null, getContext(), new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                    if (bOK) {
                        setupInfo();
                    } else {
                        Alert dialog = new Alert(null, Alert.ALERT_TYPE.FAILURE);
                        dialog.show(CommonFlowBaseFragment.getResourceString(R.string.request_failed), errorMessage);
                    }
                }
            });
        } else {
            // Shows cached profile values immediately so the screen is not empty while the fetch
            // runs.
            setupInfo();

            mRefreshTask = HttpApi.getInstance().manageUserProfile(false, null, null, getContext(), new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                    // Clears the field once the request has finished, so onPause has nothing left
                    // to cancel.
                    mRefreshTask = null;

                    if (bOK) {
                        setupInfo();
                    } else {
                        Alert dialog = new Alert(null, Alert.ALERT_TYPE.FAILURE);
                        dialog.show(CommonFlowBaseFragment.getResourceString(R.string.request_failed), errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the list from VuezoneModel in this order: separator, fingerprint row and separator
     * (when fingerprints are enrolled), password, separator, email, then either the confirm-email
     * row (email unconfirmed) or the marketing switch (email confirmed and a plan exists),
     * separator, first name, last name. It then binds a new adapter and shows the list.
     */
    private void setupInfo() {
        EntryItem item;

        items.clear();

        SeparatorItem separatorItem = new SeparatorItem();
        items.add(separatorItem);

        String sTouchIDStatus;
        FingerprintManager fingerprintManager = null;

        // Picks one of three statuses. "Enabled" needs the fingerprint API, permission, hardware
        // and VuezoneModel's Touch ID flag. "Disabled" has everything but the flag. Any other case
        // reads as unavailable, for example an API-capable device without fingerprint hardware.
        if (VuezoneModel.isFingerprintAPIAvailable()) {
            fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
            if (
                    fingerpintManagerHasPermissionWithHardware(fingerprintManager)
                            && VuezoneModel.isTouchIDEnabled()) {
                sTouchIDStatus = getResourceString(com.lansalor.commonresources.R.string.system_settings_device_settings_sd_status_enabled);
            } else {
                if (fingerpintManagerHasPermissionWithHardware(fingerprintManager)
                        && !VuezoneModel.isTouchIDEnabled()) {
                    sTouchIDStatus = getResourceString(com.lansalor.commonresources.R.string.system_settings_device_settings_sd_status_disabled);
                } else {
                    sTouchIDStatus = getResourceString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_card_status_unavailable);
                }
            }
        } else {
            sTouchIDStatus = getResourceString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_card_status_unavailable);
        }

        // The row is always built but added only when permission and hardware are present and at
        // least one fingerprint is enrolled, so a device with a sensor but no enrolled finger
        // shows no fingerprint row.
        EntryItem itemAccountTouchID = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.system_settings_fingerprint_label_fingerprint), sTouchIDStatus);
        if (VuezoneModel.isFingerprintAPIAvailable() && fingerpintManagerHasPermissionWithHardware(fingerprintManager)) {
            // Reached only after the helper has confirmed fingerprintManager is non-null, because
            // of the && short-circuit on the line above.
            if (fingerprintManager.hasEnrolledFingerprints()) {
                items.add(itemAccountTouchID);
                items.add(separatorItem);
            }
        }

        // Subtitle is a row of asterisks whose count comes from the stored password length, not
        // the password itself.
        EntryItem itemAccountPassword = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.login_label_password), getStarsString());
        items.add(itemAccountPassword);
        // The title string stored as key must equal the one onItemClick later reads from the row,
        // so both use the same resource.
        mapProperty.put(getResourceString(com.lansalor.commonresources.R.string.login_label_password), VuezoneModel.UserPropertyType.PASSWORD);
        mapItem.put(VuezoneModel.UserPropertyType.PASSWORD, itemAccountPassword);

        items.add(separatorItem);

        item = new EntryItem(getResourceString(R.string.login_label_username), VuezoneModel.getUserEmail());
        // Marks the email subtitle as sensitive for the adapter to handle.
        item.setSubtitleSensitive(true);
        items.add(item);
        mapProperty.put(getResourceString(R.string.login_label_username), VuezoneModel.UserPropertyType.EMAIL);
        mapItem.put(VuezoneModel.UserPropertyType.EMAIL, item);

        // An unconfirmed email shows a tappable confirm row with an empty subtitle and a custom
        // layout; its title maps to null in mapProperty, so onItemClick matches it by title
        // instead.
        if (!VuezoneModel.getEmailIsConfirmed()) {
            //confirm email
            emailConfirmItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.status_confirm_email), "");
            emailConfirmItem.setCustomLayoutResource(R.layout.settings_detail_email_confirm);
            emailConfirmItem.setCustomLayout(true);
            emailConfirmItem.setTitleMultiline(true);
            items.add(emailConfirmItem);
            mapProperty.put(getResourceString(com.lansalor.commonresources.R.string.status_confirm_email), null);
        } else {
            if (VuezoneModel.getEmailIsConfirmed() && isPlanExist()) {
                // The switch starts with a progress spinner and no set state until the mail
                // program value is known.
                itemMarketingOptIn = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.setup_acct_info_keep_me_updated), null);
                itemMarketingOptIn.setTitleMultiline(true);
                itemMarketingOptIn.setShowProgressBar(true);
                mapProperty.put(getResourceString(com.lansalor.commonresources.R.string.setup_acct_info_keep_me_updated), null);
                items.add(itemMarketingOptIn);

                // When the mail program value is not cached, it is fetched first. On success the
                // switch is on only for value 1. On failure the switch is shown off. Either way
                // the spinner is removed and the adapter redraws.
                if (VuezoneModel.getMailProgram() == null) {
                    HttpApi.getInstance().manageOneCloudUserProfile(false, false, getContext(), new IAsyncResponseProcessor() {
                        @Override
                        public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                            if (bOK) {
                                if (VuezoneModel.getMailProgram() == 1) {
                                    itemMarketingOptIn.setSwitchOn(true);
                                } else {
                                    itemMarketingOptIn.setSwitchOn(false);
                                }

                                itemMarketingOptIn.setShowProgressBar(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                itemMarketingOptIn.setShowProgressBar(false);
                                itemMarketingOptIn.setSwitchOn(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Applies the same rule to the cached value: 1 means on, anything else off. No
                    // notify is needed here because the adapter is created further down with the
                    // row already in its final state.
                    if (VuezoneModel.getMailProgram() == 1) {
                        itemMarketingOptIn.setSwitchOn(true);
                    } else {
                        itemMarketingOptIn.setSwitchOn(false);
                    }

                    itemMarketingOptIn.setShowProgressBar(false);
                }
            }
        }

        items.add(separatorItem);

        item = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_first_name), VuezoneModel.getUserFirstName());
        items.add(item);
        mapProperty.put(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_first_name), VuezoneModel.UserPropertyType.FIRST_NAME);
        mapItem.put(VuezoneModel.UserPropertyType.FIRST_NAME, item);

        item = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_last_name), VuezoneModel.getUserLastName());
        items.add(item);
        mapProperty.put(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_last_name), VuezoneModel.UserPropertyType.LAST_NAME);
        mapItem.put(VuezoneModel.UserPropertyType.LAST_NAME, item);

        // A fresh adapter over the same items list; this fragment receives its switch taps.
        adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnSwitchClickedListener(this);

        itemsListView.setAdapter(adapter);
        itemsListView.setOnItemClickListener(this);

        progressBar.setVisibility(View.GONE);
        itemsListView.setVisibility(View.VISIBLE);
    }

    /**
     * With locations enabled, returns true when any current plan has a location id whose metadata
     * carries a plan id. anyMatch stops at the first such plan. For example, plans whose location
     * ids are null or whose metadata has no plan id all yield false. Without locations it checks
     * the single current plan in VuezoneModel for a plan id.
     */
    private boolean isPlanExist() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return Stream.of(new GetCurrentServicePlansInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()).invoke().getPlanDetails())
                    .anyMatch(plan -> {
                        if (plan.getLocationId() != null) {
                            PlanMetadata metadata = new GetPlanMetadataByLocationIdInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()).invoke(plan.getLocationId());
                            return metadata != null && metadata.getPlanId() != null;
                        }
                        return false;
                    });
        } else {
            return VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().getPlanId() != null;
        }
    }

    /**
     * The null check comes first, so the permission and hardware calls are reached only with a
     * real manager. The permission is checked against the application context held by
     * AppSingleton.
     */
    public boolean fingerpintManagerHasPermissionWithHardware(FingerprintManager fpm) {
        return (fpm != null
                && ContextCompat.checkSelfPermission(AppSingleton.getInstance(), android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && fpm.isHardwareDetected());
    }


    @Override
    public void onSwitchClick(EntryItemSwitch itemSwitch) {
        // Ignores switch taps while the device is driven by Android's monkey test tool.
        if (ActivityManager.isUserAMonkey()) {
            return;
        }

        if (itemSwitch.equals(itemMarketingOptIn)) {
            getProgressDialogManager().showProgress();
            // The state the switch shows when tapped is sent as the new preference. If the request
            // fails, the switch is set to the opposite value: a tap showing on sends true, and on
            // failure flips back to off.
            final boolean bSentSwitchOn = itemMarketingOptIn.isSwitchOn();
            HttpApi.getInstance().manageOneCloudUserProfile(true, bSentSwitchOn, AppSingleton.getInstance(), new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                    getProgressDialogManager().hideProgress();

                    if (!bOK) {
                        itemSwitch.setSwitchOn(!bSentSwitchOn);
                        adapter.notifyDataSetChanged();
                        Alert dialog = new Alert(null, Alert.ALERT_TYPE.FAILURE);
                        dialog.show(CommonFlowBaseFragment.getResourceString(R.string.request_failed), errorMessage);
                    }
                }
            });
        }

        // Redraws the list for any switch, whether or not a request was sent.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // cancel(true) may interrupt a running request; the field is cleared so a later pause does
        // not cancel it again.
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
            mRefreshTask = null;
        }

        if (confirmUserEmailTask != null) {
            confirmUserEmailTask.cancel(true);
            confirmUserEmailTask = null;

            // The progress dialog is hidden only here, because it was shown for the confirmation
            // request that was just cancelled.
            getProgressDialogManager().hideProgress();
        }

        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows of any other type, such as separators, are ignored.
        if (items.get(position).getType() == ITEM_TYPE.entryItem) {
            String strTitle = ((EntryItem) items.get(position)).getTitle();
            String value = ((EntryItem) items.get(position)).getSubtitle();

            if (strTitle != null && value != null) {
                // Opens the fingerprint settings screen unless the status reads unavailable. There
                // is no return here, but the fingerprint title has no mapProperty entry, so the
                // check below does nothing more for it.
                if (strTitle.contentEquals(getResourceString(com.lansalor.commonresources.R.string.system_settings_fingerprint_label_fingerprint))
                        && !value.contentEquals(getResourceString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_card_status_unavailable))) {
                    startNextFragment(new SupportFragmentKlassBundle(null, SettingsTouchIDFragment.class));
                } else if (strTitle.contentEquals(getResourceString(com.lansalor.commonresources.R.string.login_label_password))) {
                    showPasswordChangeDialog();
                    return;
                }

                // Email and name titles map to a property type. The confirm-email title maps to
                // null, so it is matched explicitly, and its value is replaced with the title
                // itself so showInputAlert recognises it and shows the send-confirmation dialog.
                // The marketing title also maps to null and is ignored.
                if (mapProperty.get(strTitle) != null || strTitle.contentEquals(getResourceString(com.lansalor.commonresources.R.string.status_confirm_email))) {
                    if (strTitle.contentEquals(getResourceString(com.lansalor.commonresources.R.string.status_confirm_email))) {
                        value = getResourceString(com.lansalor.commonresources.R.string.status_confirm_email);
                    }

                    bPasswordSubmitted = false;

                    showInputAlert(mapProperty.get(strTitle), value);
                }
            }
        }
    }

    /**
     * Returns i asterisks, for example 5 gives "*****" and 0 gives an empty string; a negative i
     * makes the char array allocation throw.
     */
    public String getStarsString(int i) {
        char[] stars = new char[i];

        Arrays.fill(stars, '*');
        return new String(stars);
    }

    /**
     * Uses the stored password length when it is positive; otherwise the row shows a fixed eight
     * asterisks.
     */
    public String getStarsString() {
        if (VuezoneModel.getPasswordLengthPreference() > 0) {
            return getStarsString(VuezoneModel.getPasswordLengthPreference());
        } else {
            return "********";
        }
    }

    /**
     * Builds one of two dialogs. The first is a send-confirmation message when value is the
     * confirm-email title. The second is an edit form built from up to three fields: et0 for the
     * current password, et for the new value, and et1 for the retyped value, each with a label
     * above. Only the fields needed for the property are added.
     */
    private void showInputAlert(
            final VuezoneModel.UserPropertyType propertyType, final String value) {
        final AlertDialog alertDialog;

        if (propertyType == VuezoneModel.UserPropertyType.EMAIL) {
            AppSingleton.getInstance().sendEventGA("Settings_Profile", "EmailChange", null);
        } else if (propertyType == VuezoneModel.UserPropertyType.PASSWORD) {
            AppSingleton.getInstance().sendEventGA("Settings_Profile", "PasswordChange", null);
        }

        // Null for the confirm-email path, where propertyType is null; HashMap accepts a null key
        // and returns null for it.
        final EntryItem item = mapItem.get(propertyType);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final AlertDialogEditTextVerified et0 = (AlertDialogEditTextVerified) LayoutInflater.from(getContext()).inflate(R.layout.default_alert_dialog_edit_text_verified, null);
        AppseeUtils.markViewAsSensitive(et0);
        et0.setMaxLines(1);

        final AlertDialogEditTextVerified et = (AlertDialogEditTextVerified) LayoutInflater.from(getContext()).inflate(R.layout.default_alert_dialog_edit_text_verified, null);
        AppseeUtils.markViewAsSensitive(et);
        // Prefilled with the current value so name edits start from the existing name; cleared
        // again below for email and password.
        et.setText(value);
        et.setMaxLines(1);

        final AlertDialogEditTextVerified et1 = (AlertDialogEditTextVerified) LayoutInflater.from(getContext()).inflate(R.layout.default_alert_dialog_edit_text_verified, null);
        AppseeUtils.markViewAsSensitive(et1);
        et1.setMaxLines(1);

        final ArloTextView tv0 = new ArloTextView(getActivity());
        tv0.setMaxLines(1);
        tv0.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);

        final ArloTextView tv = new ArloTextView(getActivity());
        tv.setMaxLines(1);
        tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);

        final ArloTextView tv1 = new ArloTextView(getActivity());
        tv1.setMaxLines(1);
        tv1.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);

        et0.setSingleLine(true);
        et.setSingleLine(true);
        et1.setSingleLine(true);

        if (value.contentEquals(getResourceString(com.lansalor.commonresources.R.string.status_confirm_email))) {
            CharSequence message;
            String template = getString(com.lansalor.commonresources.R.string.label_send_email_confirmation_to);
            // With no stored email, the format placeholder is removed from the template and a
            // warning is logged. Otherwise the address is formatted into the message and styled
            // within it.
            if (TextUtils.isEmpty(VuezoneModel.getUserEmail())) {
                message = template.replace("%1$s", "");
                message = new SpannableString(message);
                ArloLog.w(TAG, "Could not find default email to send confirmation");
            } else {
                message = String.format(template, VuezoneModel.getUserEmail());
                message = new SpannableString(message);
                VuezoneModel.applyStyleSpan((Spannable) message, VuezoneModel.getUserEmail(), 2);
            }

            builder.setMessage(message)
                    .setNegativeButton(getResourceString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            builder.setPositiveButton(getResourceString(com.lansalor.commonresources.R.string.activity_send), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Taps while a previous confirmation request is pending are ignored.
                    if (confirmUserEmailTask == null) {
                        getProgressDialogManager().showProgress();

                        confirmUserEmailTask = HttpApi.getInstance().confirmUserEmail(new IAsyncResponseProcessor() {
                            @Override
                            public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                                getProgressDialogManager().hideProgress();
                                confirmUserEmailTask = null;

                                // The response may arrive after the fragment has left its
                                // activity; the UI steps run only while it is still attached. The
                                // host must be a SettingsFragmentsActivity for the cast to
                                // succeed.
                                if (getActivity() != null) {
                                    if (bOK) {
                                        ((SettingsFragmentsActivity) getActivity()).updateMainSettingsFragment();

                                        Toast.makeText(SettingsPersonalFragment.this.getActivity(), CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.status_email_confirm_succeeded), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(SettingsPersonalFragment.this.getActivity(), CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.status_email_confirm_failed) + ":" + errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            }
            );

            alertDialog = builder.create();

            alertDialog.show();

            // The theme is applied after show(), since an AlertDialog's buttons are only created
            // once it is shown.
            VuezoneModel.setArloTheme(alertDialog, AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        } else {
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Default 10dp padding around the form; the password form reduces it to 5dp below.
            final int padding = PixelUtil.dpToPx(getActivity(), 10);
            layout.setPadding(padding, padding, padding, padding);

            if (propertyType == VuezoneModel.UserPropertyType.EMAIL
                    || propertyType == VuezoneModel.UserPropertyType.PASSWORD) {
                // Under the monkey test tool, no email or password dialog is shown at all.
                if (ActivityManager.isUserAMonkey()) {
                    return;
                }

                // All three fields start empty, so the current password, new value and
                // confirmation must all be typed.
                et0.setText("");
                et.setText("");
                et1.setText("");

                // Holds the retype label and, for passwords only, the match indicator to its
                // right.
                LinearLayout camEnableLayout = new LinearLayout(getActivity());
                camEnableLayout.setOrientation(LinearLayout.HORIZONTAL);
                camEnableLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                camEnableLayout.addView(tv1);

                ivCheck = new ImageView(getActivity());
                ivCheck.setImageResource(R.drawable.ic_small_green_validation_check_color_accent);
                ivCheck.setVisibility(View.GONE);
                ivCheck.setPadding(PixelUtil.dpToPx(getActivity(), 4), PixelUtil.dpToPx(getActivity(), 4), 0, 0);

                // Both forms ask for the current password in et0. The password form masks et and
                // et1 and checks them against the password pattern. The email form leaves et and
                // et1 unmasked and checks them against the email pattern.
                if (propertyType == VuezoneModel.UserPropertyType.PASSWORD) {
                    et0.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et0.setRegExp(getResourceString(R.string.regexpr_password));
                    et0.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_password));

                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et.setRegExp(getResourceString(R.string.regexpr_password));
                    et.setHint(getResourceString(com.lansalor.commonresources.R.string.password_reset_label_new_password));

                    final int contentPadding = PixelUtil.dpToPx(getActivity(), 5);
                    layout.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);

                    et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et1.setRegExp(getResourceString(R.string.regexpr_password));
                    et1.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_password_verify));

                    camEnableLayout.addView(ivCheck);

                    tv0.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_password));
                    tv.setText(getResourceString(com.lansalor.commonresources.R.string.password_reset_label_new_password));
                    tv1.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_retype_password));
                } else {
                    et0.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et0.setRegExp(getResourceString(R.string.regexpr_password));
                    et0.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_password));

                    et.setRegExp(getResourceString(R.string.regexpr_email));
                    et.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_username));

                    et1.setRegExp(getResourceString(R.string.regexpr_email));
                    et1.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_username_verify));

                    tv0.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_password));
                    tv.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_username));
                    tv1.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_retype_username));
                }

                layout.addView(tv0);
                layout.addView(et0);
                layout.addView(tv);
                layout.addView(et);
                layout.addView(camEnableLayout);
                layout.addView(et1);
            } else if (propertyType == VuezoneModel.UserPropertyType.FIRST_NAME) {
                // The name forms show only the label and the single prefilled field, validated
                // with the name pattern.
                tv.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_first_name));
                et.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_first_name));
                et.setRegExp(getResourceString(R.string.regexpr_first_or_last_name));

                layout.addView(tv);
                layout.addView(et);
            } else if (propertyType == VuezoneModel.UserPropertyType.LAST_NAME) {
                tv.setText(getResourceString(com.lansalor.commonresources.R.string.personal_info_label_last_name));
                et.setHint(getResourceString(com.lansalor.commonresources.R.string.personal_info_placeholder_last_name));
                et.setRegExp(getResourceString(R.string.regexpr_first_or_last_name));


                layout.addView(tv);
                layout.addView(et);
            }

            scrollView.addView(layout);
            builder.setView(scrollView);

            builder.setTitle(getResourceString(com.lansalor.commonresources.R.string.account_settings_label_personal))
                    .setNegativeButton(getResourceString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(getResourceString(android.R.string.ok), null);

            alertDialog = builder.create();

            et0.setDialog(alertDialog);
            et.setDialog(alertDialog);
            et1.setDialog(alertDialog);

            if (propertyType == VuezoneModel.UserPropertyType.PASSWORD) {
                // Updates the indicator after each edit of the retype field. A green check appears
                // when the new and retyped passwords are equal and both match the password
                // pattern; otherwise a red cross appears. Only et1 is watched, so editing et
                // afterwards does not update the icon.
                et1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ivCheck.setVisibility(View.VISIBLE);

                        Drawable vIcon;

                        if (et.getText().toString().contentEquals(s.toString())
                                && et.getText().toString().matches(getResourceString(R.string.regexpr_password))
                                && s.toString().matches(getResourceString(R.string.regexpr_password))
                                ) {
                            vIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_small_green_validation_check_color_accent);
                        } else {
                            vIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_small_red_validation_cross);
                        }

                        ivCheck.setImageDrawable(vIcon);
                    }
                });
            }

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    // Overriding the positive button's click listener after show replaces
                    // AlertDialog's automatic dismiss, so each failed check below returns and
                    // keeps the dialog open.
                    Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strCurrentPassword = null;

                            // Email and password changes require the current password from et0;
                            // the null check reports its own error and stops, and an empty
                            // password shows a toast.
                            if (propertyType == VuezoneModel.UserPropertyType.EMAIL
                                    || propertyType == VuezoneModel.UserPropertyType.PASSWORD) {
                                if (AppSingleton.getInstance().CheckFieldForNullAndDisplayError(getActivity(), et0, null)) {
                                    strCurrentPassword = et0.getText().toString();
                                } else {
                                    return;
                                }

                                if (strCurrentPassword.isEmpty()) {
                                    Toast.makeText(getContext(), CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.error_generic_field_cannot_be_blank), Toast.LENGTH_SHORT).show();

                                    return;
                                }
                            }


                            // The new value must be present and non-empty before any further
                            // check.
                            if (AppSingleton.getInstance().CheckFieldForNullAndDisplayError(getActivity(), et, null)) {
                                String strNewValue = et.getText().toString();
                                if (strNewValue.length() == 0) {
                                    Toast.makeText(getContext(), CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.error_generic_field_cannot_be_blank), Toast.LENGTH_SHORT).show();
                                } else {
                                    if ((propertyType == VuezoneModel.UserPropertyType.EMAIL
                                            || propertyType == VuezoneModel.UserPropertyType.PASSWORD) && !et1.getText().toString().equals(strNewValue)) {
                                        Toast.makeText(getActivity(), CommonFlowBaseFragment.getResourceString(propertyType == VuezoneModel.UserPropertyType.EMAIL ? com.lansalor.commonresources.R.string.error_validation_email_mismatch : com.lansalor.commonresources.R.string.error_validation_password_mismatch), Toast.LENGTH_SHORT).show();

                                        return;
                                    }

                                    // Email and password values go through the property type's own
                                    // validation, which returns an error message or null; names
                                    // rely only on the field pattern.
                                    if (propertyType != VuezoneModel.UserPropertyType.LAST_NAME
                                            && propertyType != VuezoneModel.UserPropertyType.FIRST_NAME) {
                                        String error = propertyType.validateInput(strNewValue);
                                        if (error != null) {
                                            Alert dialogErr = new Alert(getContext(), Alert.ALERT_TYPE.ERROR);
                                            dialogErr.show(getString(android.R.string.dialog_alert_title), error);

                                            return;
                                        }
                                    }

                                    if (propertyType == VuezoneModel.UserPropertyType.EMAIL) {
                                        setNewEmail(strCurrentPassword, strNewValue, alertDialog, item);
                                    } else if (propertyType == VuezoneModel.UserPropertyType.PASSWORD) {
                                        // Sends the password change at most once per opened
                                        // dialog, even if OK is tapped again while the request
                                        // runs or after it fails.
                                        if (!bPasswordSubmitted) {
                                            bPasswordSubmitted = true;

                                            setNewPassword(strCurrentPassword, strNewValue, alertDialog, item);
                                        }
                                    } else if (propertyType == VuezoneModel.UserPropertyType.FIRST_NAME) {
                                        // The server call takes both names, so the other name is
                                        // taken from its current row subtitle.
                                        setNewUserNames(strNewValue, mapItem.get(VuezoneModel.UserPropertyType.LAST_NAME).getSubtitle(), alertDialog);
                                    } else if (propertyType == VuezoneModel.UserPropertyType.LAST_NAME) {
                                        setNewUserNames(mapItem.get(VuezoneModel.UserPropertyType.FIRST_NAME).getSubtitle(), strNewValue, alertDialog);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alertDialog.show();

            VuezoneModel.setArloTheme(alertDialog, AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        }
    }

    /**
     * On success, stores the new address as both the email and the user name in VuezoneModel,
     * updates the stored preferences email only if one was already stored, refreshes the row and
     * closes the dialog. On failure an alert is shown and the dialog stays open.
     */
    public void setNewEmail(final String strCurrentPassword, final String strEmail, final AlertDialog alertDialog, final EntryItem item) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().changeEmail(strCurrentPassword, strEmail, getContext(), new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                getProgressDialogManager().hideProgress();

                if (bOK) {
                    VuezoneModel.setUserEmail(strEmail);
                    VuezoneModel.setUserName(strEmail);
                    if (PreferencesManagerProvider.getPreferencesManager().getEmail() != null) {
                        PreferencesManagerProvider.getPreferencesManager().setEmail(strEmail);
                    }

                    SettingsPersonalFragment.this.updateEntryItem(item, strEmail);

                    alertDialog.dismiss();

                    Toast.makeText(getContext(), CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.personal_info_email_change_confirmed), Toast.LENGTH_LONG).show();
                } else {
                    Alert dialog = new Alert(null, Alert.ALERT_TYPE.FAILURE);
                    dialog.show(CommonFlowBaseFragment.getResourceString(R.string.request_failed), errorMessage);
                }
            }
        });
    }

    /**
     * Used by the inline edit dialog: dismisses it on success and reports the error through
     * VuezoneModel otherwise, leaving the row and stored password length as they were.
     */
    public void setNewPassword(final String strCurrentPassword, final String strPassword, final AlertDialog alertDialog, final EntryItem item) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().changePassword(strCurrentPassword, strPassword, getContext(), new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                getProgressDialogManager().hideProgress();

                if (bOK) {
                    alertDialog.dismiss();
                } else {
                    VuezoneModel.reportUIError("", errorMessage);
                }
            }
        });
    }

    /**
     * Used by PasswordChangeDialog through onPasswordChange. On success it stores the new
     * password's length before refreshInfo rebuilds the rows, so a 12-character password then
     * shows as 12 asterisks. On failure the dialog stays open and the error is reported.
     */
    public void setNewPassword(final String strCurrentPassword, final String strPassword, final DialogFragment dialogFragment) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().changePassword(strCurrentPassword, strPassword, getContext(), new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                getProgressDialogManager().hideProgress();

                if (bOK) {
                    VuezoneModel.setPasswordLengthPreference(strPassword.length());

                    dialogFragment.dismiss();
                    refreshInfo();
                } else {
                    VuezoneModel.reportUIError("", errorMessage);
                }
            }
        });
    }

    /**
     * Sends both names with the update flag true; both dialog paths above supply the unchanged
     * name from its row.
     */
    public void setNewUserNames(final String strFirstName, final String strLastName, final AlertDialog alertDialog) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().manageUserProfile(true, strFirstName, strLastName, getContext(), new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean bOK, int Id, String errorMessage) {
                getProgressDialogManager().hideProgress();

                // On success the rows are refreshed from VuezoneModel, not from the typed values,
                // and the dialog is dismissed. On failure it stays open for another try.
                if (bOK) {
                    updateEntryItem(mapItem.get(VuezoneModel.UserPropertyType.FIRST_NAME), VuezoneModel.getUserFirstName());
                    updateEntryItem(mapItem.get(VuezoneModel.UserPropertyType.LAST_NAME), VuezoneModel.getUserLastName());

                    alertDialog.dismiss();
                } else {
                    Alert dialog = new Alert(null, Alert.ALERT_TYPE.FAILURE);
                    dialog.show(CommonFlowBaseFragment.getResourceString(R.string.request_failed), errorMessage);
                }
            }
        });
    }

    /**
     * Changes the row in place and asks the adapter to redraw; the adapter must already exist,
     * which setupInfo guarantees once it has run.
     */
    private void updateEntryItem(EntryItem item, String strNewItemValue) {
        item.setSubtitle(strNewItemValue);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the dialog fragment under a fixed tag with this fragment as its callback, and keeps it
     * so it can be dismissed later.
     */
    private void showPasswordChangeDialog() {
        mPasswordChangeDialog = new PasswordChangeDialog();
        mPasswordChangeDialog.setCallback(this);
        mPasswordChangeDialog.show(getFragmentManager(), "PASSWORD_CHANGE");
    }

    @Override
    public void onPasswordChange(String currentPassword, String newPassword) {
        // Forwards the typed passwords to the DialogFragment variant of setNewPassword, which
        // dismisses this dialog on success.
        setNewPassword(currentPassword, newPassword, mPasswordChangeDialog);
    }
}
