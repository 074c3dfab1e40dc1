package com.lansalor.app.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.account.Account;
import com.lansalor.app.arlosmart.mute.BaseMuteNotificationsBottomSheetDialog;
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient;
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationTimeWatcher;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.arlosmart.mute.domain.LocationMuteConfigurationJsonParser;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.notification.domain.interactor.GetLocationNotificationSettingsInteractor;
import com.lansalor.app.settings.notification.domain.model.LocationNotificationItem;
import com.lansalor.app.settings.notification.domain.model.LocationNotificationResult;
import com.lansalor.app.settings.notification.presentation.LocationNotificationPresentationMapper;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.observable.Observer;
import com.lansalor.devices.utils.NotificationUtils;
import com.lansalor.devices.utils.uri.UriUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import kotlin.Lazy;
import kotlin.Unit;

public class SettingsNotificationsFragment extends SettingsBaseFragment implements ISwitchClicked {
    public static final String TAG = SettingsNotificationsFragment.class.getName();

    private static final int TONE_PICKER_RESULT_CODE = 1212;
    private static final int SEPARATOR_HEIGHT_DP = 20;

    private EntryAdapter mAdapter;
    private EntryItem mItemTone;
    private EntryItem mItemLightFrequency;
    private EntryItemSwitch mItemVibrate;
    private EntryItem mItemColor;
    private ArrayList<Item> items = new ArrayList<>();
    private String toneUri;
    private final Lazy<GetLocationNotificationSettingsInteractor> locationNotificationSettingsInteractorLazy = GetLocationNotificationSettingsInteractor.create();
    private LocationMuteNotificationClient muteNotificationsClient =
            new LocationMuteNotificationClient(HttpApi.getInstance(), new LocationMuteConfigurationJsonParser());
    private LocationNotificationPresentationMapper notificationPresentationMapper;
    private Observer<Map<String, LocationsMuteConfiguration>> locationMuteConfigurationObservable =
            (locationsMuteConfiguration) ->
                    refresh();
    private Map<String, LocationMuteNotificationTimeWatcher> timeWatcherMap = new HashMap<>();
    private OnLocationsMuteNotificationTimeLeftListener onLocationsMuteNotificationTimeLeftListener =
            (configuration, timeLeft) ->
                    refresh();
    private EntryAdapterItemClickHandler clickHandler = new EntryAdapterItemClickHandler();

    public SettingsNotificationsFragment(){
        super(R.layout.settings_notifications);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored preference may be null, a tone uri, or the "none" marker; refresh resolves
        // null to the default tone.
        toneUri = VuezoneModel.getNotificationToneURIPreference();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The mapper needs a context and is created here, so it already exists when onCreateView
        // calls refresh.
        notificationPresentationMapper = new LocationNotificationPresentationMapper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = view.findViewById(R.id.settings_notifications_listview);
        if (isSupportsNotificationSettings()) {
            view.findViewById(R.id.settings_notifications_edit_from_settings_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.settings_notifications_go_to_settings_button).setOnClickListener(v -> {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    // Some devices have no activity for ACTION_APP_NOTIFICATION_SETTINGS. The app
                    // details screen is tried next, and an error is reported only if both fail.
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        VuezoneModel.reportUIError(null, getResourceString(R.string.error_operation_failed));
                    }
                }
            });
        }
        mAdapter = new EntryAdapter(getActivity(), items);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = parent.getAdapter().getItem(position);
                if (o.equals(mItemTone)) {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    // The picker takes the current selection from EXTRA_RINGTONE_EXISTING_URI. The
                    // "none" marker maps to a null extra so the picker shows no tone selected, and
                    // any other value is parsed as a tone uri.
                    if (RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString().equals(toneUri)) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(toneUri));
                    } else {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, "com.lansalor.app.NOTIFICATION_URI_NONE".equals(toneUri) ? null : Uri.parse(toneUri));
                    }
                    // The request code must match the check in onActivityResult, or the picked
                    // tone is ignored.
                    startActivityForResult(intent, TONE_PICKER_RESULT_CODE);
                } else if (o.equals(mItemLightFrequency)) {
                    showLightFrequencySelectionDialog();
                } else if (o.equals(mItemColor)) {
                    showLightColorSelectionDialog();
                } else {
                    clickHandler.onItemClick(parent, view, position, id);
                }
            }
        });
        mAdapter.setOnSwitchClickedListener(this);
        // The observer registered here is removed in onDestroyView. Keep the two in pairs, because
        // the observer calls refresh, which touches the adapter created above.
        Account.current().addLocationsMuteConfigurationChangedObserver(locationMuteConfigurationObservable);
        muteNotificationsClient.invalidate();
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the watchers lets the next onCreateView start a fresh set through refresh.
        Account.current().removeLocationsMuteConfigurationChangedObserver(locationMuteConfigurationObservable);
        timeWatcherMap.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle only if the activity result was successful and it was a pick tone request
        if (resultCode == Activity.RESULT_OK && requestCode == TONE_PICKER_RESULT_CODE) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null && UriUtils.isFileUri(uri)) {
                getProgressDialogManager().showProgress();
                // File uris are converted to a content uri asynchronously, and the progress dialog
                // stays up until the callback. A null result goes through setToneUri(null), which
                // stores the "none" marker.
                UriUtils.convertFileToContentUri(uri, uriFinal -> {
                    ArloLog.d(TAG, "Uri conversion success - " + (uriFinal != null));
                    setToneUri(uriFinal);
                    getProgressDialogManager().hideProgress();
                    return Unit.INSTANCE;
                });
            } else {
                // A null picked uri means the user chose no tone. setToneUri then stores the
                // "none" marker instead of a uri.
                setToneUri(uri);
            }
        }
    }

    /**
     * Persists the picked tone uri (or none when null) and updates the tone item
     * @param uri the picked tone uri
     */
    private void setToneUri(Uri uri) {
        // The ringtone can be null when storage permission is missing. The subtitle is then left
        // empty until the permission callback runs refresh and fills in the name.
        if (uri != null) {
            toneUri = uri.toString();
            Ringtone ringtone = getRingtone(toneUri);
            // persist the new tone uri in vuezone model
            VuezoneModel.setNotificationToneURIPreference(toneUri);
            // update the item tone name and refresh the list
            mItemTone.setSubtitle(ringtone != null ? ringtone.getTitle(getActivity()) : "");
            // in case we set an external resource we need to check for the permission
            requestExternalMemoryPermission(toneUri);
        } else {
            // persist the new tone uri in vuezone model
            toneUri = "com.lansalor.app.NOTIFICATION_URI_NONE";
            VuezoneModel.setNotificationToneURIPreference(toneUri);
            // update the item tone name and refresh the list
            mItemTone.setSubtitle(getResourceString(R.string.label_none));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refresh the list items (tones, vibrate, color and light frequency)
     */
    private void refresh() {
        String defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        // default notification tone case - if no tone is set in the vuezone model
        String toneName;
        // A missing preference falls back to the system default notification tone. It is stored in
        // the field but not persisted, so the picker and the permission check below never see
        // null.
        if (toneUri == null) {
            toneUri = defaultUri;
        }
        if ("com.lansalor.app.NOTIFICATION_URI_NONE".equals(toneUri)) {
            // no tone selected
            toneName = getResourceString(R.string.label_none);
        } else {
            // if some tone is set - get its name
            Ringtone ringtone = getRingtone(toneUri);
            // getting existing tone name
            toneName = ringtone != null ? ringtone.getTitle(getActivity()) : getResourceString(R.string.label_none);
        }
        // The adapter was built over this same list in onCreateView, so the list is rebuilt in
        // place rather than replaced, and every path below ends in notifyDataSetChanged so the
        // adapter sees the new contents.
        items.clear();

        LocationNotificationResult result = locationNotificationSettingsInteractorLazy.getValue().execute();
        if (!result.isEmpty()) {
            items.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.a960bcc8824ddfd22a1a2958a3f740249)));
            for (LocationNotificationItem locationNotificationItem : result.getItems()) {
                String jvmLocationId = locationNotificationItem.getJvmLocationId();
                // One watcher per location id is kept across refreshes, because refresh is itself
                // called from the watcher listener. Creating a new watcher on every pass would
                // multiply the callbacks. The map is emptied only in onDestroyView.
                if (!timeWatcherMap.containsKey(jvmLocationId)) {
                    timeWatcherMap.put(jvmLocationId, new LocationMuteNotificationTimeWatcher(Account.current().getLocationsMuteConfiguration(), jvmLocationId, onLocationsMuteNotificationTimeLeftListener));
                }
                Item item = notificationPresentationMapper.createMuteNotificationItem(locationNotificationItem);
                // Each rebuilt location item gets its own click action, which opens the mute
                // dialog for its location id. Rows not matched by the tone, color or frequency
                // checks are routed through clickHandler.
                clickHandler.setOnClickListener(item, () -> {
                    showMuteLocationDialog(jvmLocationId);
                    return null;
                });
                items.add(item);
            }
            SeparatorItem separatorItem = new SeparatorItem();
            separatorItem.setHeightSeparator(SEPARATOR_HEIGHT_DP);
            separatorItem.setSectionColor(AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground));
            items.add(separatorItem);
        }

        // if the api level is 26 and above - settings will be edited directly from the settings screen
        if (isSupportsNotificationSettings()) {
            mAdapter.notifyDataSetChanged();
            // since the notification settings can be edited from the settings app in android O and above, we don't show any items here
            return;
        }
        // The row items are recreated on every refresh. The click and switch handlers compare
        // against these fields, so they always refer to the latest instances.
        mItemTone = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.system_settings_notifications_label_notification_tone), toneName);
        items.add(mItemTone);
        // check for vibrator services and if device has vibrator
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            mItemVibrate = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.system_settings_notifications_label_vibrate), null);
            mItemVibrate.setSwitchOn(VuezoneModel.getNotificationVibratePreference());
            items.add(mItemVibrate);
        }
        // valueOf throws IllegalArgumentException unless the stored preference is exactly the name
        // of a LIGHT_COLOR constant. The same rule holds for LIGHT_FREQUENCY below.
        NotificationUtils.LIGHT_COLOR lightColor = NotificationUtils.LIGHT_COLOR.valueOf(VuezoneModel.getNotificationLightColorPreference());
        mItemColor = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_color), lightColor.toString());
        items.add(mItemColor);
        NotificationUtils.LIGHT_FREQUENCY lightFrequency = NotificationUtils.LIGHT_FREQUENCY.valueOf(VuezoneModel.getNotificationLightFrequencyPreference());
        mItemLightFrequency = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_blinking_frequency), lightFrequency.toString());
        items.add(mItemLightFrequency);
        mAdapter.notifyDataSetChanged();
        // in case the ringtone is set to be an external one the user may have granted permissions before but could
        // have revoked permissions meanwhile
        requestExternalMemoryPermission(toneUri);
    }

    private boolean isSupportsNotificationSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Shows a list with the supported light frequencies
     */
    private void showLightFrequencySelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // get the current selected frequency from the vuezone model
        NotificationUtils.LIGHT_FREQUENCY selectedFrequency = NotificationUtils.LIGHT_FREQUENCY.valueOf(VuezoneModel.getNotificationLightFrequencyPreference());
        // add the possible frequencies to the list
        final ArrayList<NotificationUtils.LIGHT_FREQUENCY> listFrequencies = new ArrayList<>();
        listFrequencies.add(NotificationUtils.LIGHT_FREQUENCY.high);
        listFrequencies.add(NotificationUtils.LIGHT_FREQUENCY.medium);
        listFrequencies.add(NotificationUtils.LIGHT_FREQUENCY.low);
        ArrayAdapter<NotificationUtils.LIGHT_FREQUENCY> listAdapter = new ArrayAdapter(this.getContext(), android.R.layout.select_dialog_singlechoice, listFrequencies);
        // set the current frequency as default
        builder.setSingleChoiceItems(listAdapter, listFrequencies.indexOf(selectedFrequency), null);
        builder.setNegativeButton(getResourceString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // when the user clicks ok he wants to save the new frequency which will be the one in the list
        // which his index is equal to the checked position of the alert dialog
        builder.setPositiveButton(getResourceString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView lv = alertDialog.getListView();
                // The checked row index maps back into listFrequencies, so the list order must
                // match the adapter order, for example position 0 is high.
                NotificationUtils.LIGHT_FREQUENCY newFrequency = listFrequencies.get(lv.getCheckedItemPosition());
                // set subtitle in the adapter item and persist the frequency in vuezone model
                mItemLightFrequency.setSubtitle(newFrequency.toString());
                VuezoneModel.setNotificationLightFrequencyPreference(newFrequency);
                mAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });

        // show the dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        VuezoneModel.setArloTheme(alertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
    }

    /**
     * Show a list of the possible colors
     */
    private void showLightColorSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // get the selected color from the vuezone model
        NotificationUtils.LIGHT_COLOR selectedColor = NotificationUtils.LIGHT_COLOR.valueOf(VuezoneModel.getNotificationLightColorPreference());
        // add the possible colors to the list
        final ArrayList<NotificationUtils.LIGHT_COLOR> listColors = new ArrayList<>();
        listColors.add(NotificationUtils.LIGHT_COLOR.none);
        listColors.add(NotificationUtils.LIGHT_COLOR.green);
        listColors.add(NotificationUtils.LIGHT_COLOR.yellow);
        listColors.add(NotificationUtils.LIGHT_COLOR.blue);
        listColors.add(NotificationUtils.LIGHT_COLOR.red);
        listColors.add(NotificationUtils.LIGHT_COLOR.white);
        ArrayAdapter<NotificationUtils.LIGHT_COLOR> listAdapter = new ArrayAdapter(this.getContext(), android.R.layout.select_dialog_singlechoice, listColors);
        builder.setSingleChoiceItems(listAdapter, listColors.indexOf(selectedColor), null);
        builder.setNegativeButton(getResourceString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // when the user clicks ok he wants to save the new color which will be the one in the list
        // which his index is equal to the checked position of the alert dialog
        builder.setPositiveButton(getResourceString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView lv = alertDialog.getListView();
                // The checked row index maps back into listColors; position 0 is none and position
                // 5 is white.
                NotificationUtils.LIGHT_COLOR newColor = listColors.get(lv.getCheckedItemPosition());
                // set subtitle in the adapter item and persist the color in vuezone model
                mItemColor.setSubtitle(newColor.toString());
                VuezoneModel.setNotificationLightColorPreference(newColor);
                mAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
        // show the dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        VuezoneModel.setArloTheme(alertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
    }

    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        // handle the vibrate option click
        if (mySwitch.equals(mItemVibrate)) {
            // if vibration is on --> vibrate
            if (mItemVibrate.isSwitchOn()) {
                // This branch runs only when mItemVibrate exists, and refresh creates it only when
                // a vibrator service with hardware was found. The 300 ms pulse previews the
                // setting.
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(300);
            }
            // save the vibrate preference to a vuezone model
            VuezoneModel.setNotificationVibratePreference(mItemVibrate.isSwitchOn());
        }
    }

    private void requestExternalMemoryPermission(String toneUri) {
        // the permission is needed only for tones on the external storage, checked by the uri prefix
        if (shouldRequestExternalMemoryPermission(toneUri)) {
            // in case the permission is granted we refresh the items and the name of the selected tone will appear
            checkPermissionsAndRun(null, () -> {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(this::refresh);
                }
            }, null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    private boolean shouldRequestExternalMemoryPermission(String toneUri) {
        // Only tones under the MediaStore external audio uri need READ_EXTERNAL_STORAGE. toneUri
        // must be non-null here; callers pass the field after refresh or setToneUri has set it.
        return toneUri.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()) && !isPermissionsGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Nullable
    private Ringtone getRingtone(String toneUri) {
        // RingtoneManager throws SecurityException when the tone lives on storage the app cannot
        // read. It is turned into null so callers fall back to a placeholder title.
        Ringtone ringtone;
        try {
            ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(toneUri));
        } catch (SecurityException e) {
            // in this point we want to know if we have no permission and failed on ringtone manager
            ArloLog.w(TAG, "Missing permission while getting ringtone");
            e.printStackTrace();
            ringtone = null;
        }
        return ringtone;
    }

    private void showMuteLocationDialog(final String locationId) {
        BaseMuteNotificationsBottomSheetDialog.start(getActivity(), Account.current().getLocationsMuteConfiguration(), locationId);
    }
}
