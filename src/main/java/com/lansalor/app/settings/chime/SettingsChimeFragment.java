/*
 * Shows and edits the settings of one chime, found in the device cache by the unique id that
 * createArguments puts into the fragment arguments. onCreateView wires the product widget, the
 * buttons, the list and the message mappers. onResume runs refresh, which clears and rebuilds the
 * shared mItems list in one of two layouts depending on whether user locations are enabled, and
 * subscribes to server-sent events that trigger further refreshes until onPause. In locations
 * mode, onStart also loads the current alert sound id and the catalogue of alert sounds in the
 * background; each result is stored in a field and followed by refresh, so the melody row reflects
 * whatever has arrived. onItemClick maps a tapped row to a screen, popup or help center launch,
 * using the item fields that the rebuild sets.
 */
package com.lansalor.app.settings.chime;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.routines.RoutinesFeatureEnabledForDeviceKt;
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl;
import com.lansalor.app.routines.graphcontainer.RoutinesDeviceSettingsHostFragment;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsDeviceInfoFragment;
import com.lansalor.app.settings.alert.RestartDeviceAlertCreator;
import com.lansalor.app.settings.chime.domain.GetChimeAlertSoundIdInteractor;
import com.lansalor.app.settings.chime.domain.UpdateChimePlayTrackActionSettingsInteractor;
import com.lansalor.app.settings.connectedto.wifi.SettingsConnectedToWiFiFragment;
import com.lansalor.app.settings.device.view.noncriticalmessage.NonCriticalMessagesAdapter;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.ChimeScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.ScenarioToMessageMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageModel;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.settings.devicehelp.chime2.SettingsChimeV2HelpFragment;
import com.lansalor.app.settings.doorbell.pair.DisconnectFromDeviceAlertCreator;
import com.lansalor.app.settings.doorbell.pair.SettingsDisconnectFromDoorbellModuleFragment;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor;
import com.lansalor.app.settings.locations.connectedto.SettingsConnectedToLocationFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.timezone.SettingsTimeZoneFragment;
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.bellchime.chimev2.pairing.UnpairChimeFromDoorbellInteractor;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.app.widget.settings.device.DeviceCardView;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.HasSupportedDeviceSettingsInteractor;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSubmenu;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Chime settings screen whose list rows are backed by mItems; it registers itself as the list's
 * click listener so taps reach onItemClick, and onNotification refreshes it for chime events while
 * it is resumed.
 */
public class SettingsChimeFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Used as the log tag by the melody and alert sound methods.
     */
    public static final String TAG = SettingsChimeFragment.class.getSimpleName();

    private EntryAdapter mAdapter;
    /**
     * Shared by the adapter and by onItemClick, which indexes it by click position, so every
     * rebuild must go through this same list instance.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private AutoHeightListView mListView;

    private ArloButton mAddDoorbellButton;
    private View mButtonRestart;
    private View mButtonRemove;
    /**
     * Stays null when the cached device is missing; in that case onCreateView wires nothing, and
     * refresh and onStart check for null before touching any view.
     */
    private ChimeInfo mChimeInfo;
    private ArloSettingsProductInfoWidget mProductInfoWidget;
    /**
     * Replaced on each rebuild of the paired devices section with the groups that contain this
     * chime's device id.
     */
    List<DoorbellChimesGroup> mDoorbellGroups;

    /**
     * Set only by addItemsForApp4 and compared in onItemClick to recognise a tap on the device
     * card, which opens device info.
     */
    private EntryItem deviceCardItem;
    /**
     * Matched by identity in onItemClick to open the melody popup; it is created only when alert
     * sounds have been loaded.
     */
    private EntryItem melodyItem;
    /**
     * Assigned in addItemsForApp4 and matched in onItemClick, which launches the help center for
     * it instead of opening a fragment.
     */
    private EntryItem supportItem;

    /**
     * Row for the routines default mode screen; it exists only when addRoutinesItemIfRequired's
     * conditions hold and is matched by identity in onItemClick.
     */
    private EntryItem defaultModeSettingsItem;

    /**
     * Alert-type sounds from ChimeSoundRepository; while it is empty, no melody row is built and
     * the popup would have no entries.
     */
    private List<MelodyInfo> chimeAlertSounds = new ArrayList<>();

    /**
     * Id of the chime's current alert sound, read by GetChimeAlertSoundIdInteractor or set after a
     * successful update; compared with MelodyInfo ids to title the melody row and to check the
     * popup entry.
     */
    private String currentChimeAlertId;

    private NonCriticalMessagesAdapter nonCriticalMessagesAdapter;

    /**
     * Filled during field initialisation, before the constructor body runs, with the fixed list of
     * chime scenarios that the processor filters at the end of each refresh.
     */
    private List<SettingsMessageScenario> settingsMessageScenariosList = createNonCriticalMessageScenariosList();
    /**
     * Built in onCreateView for this chime; it chooses which scenarios apply, and
     * scenarioToMessageMapper turns them into the messages shown in the recycler.
     */
    private SettingsMessageProcessor processor;

    private ScenarioToMessageMapper scenarioToMessageMapper;
    private ChimeScenarioToModelMapper chimeScenarioToModelMapper;


    public SettingsChimeFragment() {
        // The base class inflates this layout, which onCreateView then looks up through the
        // returned view.
        super(R.layout.settings_chime);
    }

    /**
     * Builds the arguments this screen expects: only the device's unique id, under the key
     * onCreateView reads back.
     */
    public static Bundle createArguments(ArloSmartDevice doorbell) {
        Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", doorbell.getUniqueId());
        return bundle;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Assumes the fragment was created with arguments, for example from createArguments;
        // without them this call fails.
        String chimeUniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        mChimeInfo = DeviceUtils.getInstance().getDeviceByUniqueId(chimeUniqueId, ChimeInfo.class);
        if (mChimeInfo == null) {
            // The screen closes later, and returning the bare view leaves every field that depends
            // on the chime unset.
            delayedFinish();
            return view;
        }

        mProductInfoWidget = view.findViewById(R.id.settings_chime_device_widget);
        mProductInfoWidget.setProgressDialogManager(getProgressDialogManager());
        mProductInfoWidget.setArloSmartDevice(mChimeInfo);
        // Renaming through the widget is offered only when the chime's permissions allow a name
        // change.
        mProductInfoWidget.setEditable(mChimeInfo.getPermissions().canChangeName());
        // In locations mode the device card row built by addItemsForApp4 takes the place of this
        // widget.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mProductInfoWidget.setVisibility(View.GONE);
        } else {
            mProductInfoWidget.setVisibility(View.VISIBLE);
        }
        mListView = view.findViewById(R.id.settings_chime_listview);
        mAdapter = new EntryAdapter(getActivity(), mItems);
        // Taps are dispatched to onItemClick, which looks up the item in mItems by position.
        mListView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);

        mAddDoorbellButton = view.findViewById(R.id.settings_add_doorbell);
        // Starts setup directly at the chime pairing step and passes the chime's unique id so the
        // pairing flow knows which chime to pair.
        mAddDoorbellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("com.lansalor.app.UNIQUE_ID", mChimeInfo.getUniqueId());
                startActivity(SetupActivity.fastForward(FastForward.CHIME_PAIRING, requireContext(), bundle));
            }
        });

        // The same permission gates the paired devices section that refresh builds.
        if (!mChimeInfo.getPermissions().canChangePairedDevices()) {
            mAddDoorbellButton.setVisibility(View.GONE);
        }


        mButtonRestart = view.findViewById(R.id.settings_chime_button_restart);
        mButtonRestart.setOnClickListener(v -> {
            restart();
        });

        // The visibility set here is overwritten just below by the locations check; refresh, run
        // in onResume, calls this method again, so its conditions decide what shows once the
        // screen is resumed.
        refreshRestartButton();

        mButtonRemove = view.findViewById(R.id.settings_chime_button_remove);
        mButtonRemove.setOnClickListener(v -> {
            hideSoftKeyboard(getActivity());
            // Yes runs processRemoval; No has no listener, so it only closes the dialog.
            Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
            alert.setPositiveButtonText(getResourceString(R.string.activity_yes));
            alert.setNegativeButtonText(getResourceString(R.string.activity_no));
            alert.show(null, getResourceString(R.string.gen_prompt_remove_device), (dialog, which) -> processRemoval(), null);
        });

        // In locations mode neither restart nor remove appears on this screen.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mButtonRestart.setVisibility(View.GONE);
            mButtonRemove.setVisibility(View.GONE);
        } else {
            mButtonRestart.setVisibility(View.VISIBLE);
            mButtonRemove.setVisibility(View.VISIBLE);
        }

        // Holds the non-critical messages that refresh computes last; the adapter starts empty
        // until the first refresh.
        RecyclerView recyclerViewNonCriticalMessages = view.findViewById(R.id.recyclerView_settings_messages);
        nonCriticalMessagesAdapter = new NonCriticalMessagesAdapter();

        recyclerViewNonCriticalMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNonCriticalMessages.setAdapter(nonCriticalMessagesAdapter);

        // These three objects are created once per view and reused by every refresh.
        processor = SettingsMessageProcessorFactory.create(mChimeInfo);
        scenarioToMessageMapper = new ScenarioToMessageMapper(
                getContext(),
                ServicePlanModuleUtilKt.provideServicePlanRepository(),
                UserLocationModuleUtilKt.provideUserLocationsRepository()
        );
        chimeScenarioToModelMapper = new ChimeScenarioToModelMapper(mChimeInfo);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The row is dropped with the view; addRoutinesItemIfRequired creates it again on the next
        // rebuild when its conditions still hold.
        defaultModeSettingsItem = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the locations layout shows a melody row, so the sound data is loaded only then;
        // each load calls refresh when it completes.
        if (mChimeInfo != null && UserLocationsStateUtils.isLocationsEnabled()) {
            refreshAlertChimeSettings();
        }
    }

    /**
     * Called from a field initialiser, so it must not depend on anything set in onCreateView.
     */
    private List<SettingsMessageScenario> createNonCriticalMessageScenariosList() {
        return SettingsMessageScenarioLists.getListOfChimeScenarios();
    }

    private void refreshRestartButton() {
        // Restart shows only for a chime that is a V2 AP model, has restart permission, is
        // currently available and is viewed with locations disabled; any failing condition hides
        // it.
        if (DeviceModelUtils.isChimeV2Ap(mChimeInfo) && mChimeInfo.getPermissions().canRestart() && mChimeInfo.getConnectionState() == ConnectionState.available && !UserLocationsStateUtils.isLocationsEnabled()) {
            mButtonRestart.setVisibility(View.VISIBLE);
        } else {
            mButtonRestart.setVisibility(View.GONE);
        }
    }

    private void restart() {
        // The reboot runs only after the user confirms in the dialog; the progress indicator stays
        // up until one of the two callbacks runs.
        new RestartDeviceAlertCreator(getContext(), mChimeInfo.getDeviceName(), () -> {
            getProgressDialogManager().showProgress();

            // The reboot is sent to the chime's parent base station, which both callbacks also
            // use.
            BaseStation baseStation = mChimeInfo.getParentBasestation();
            new RebootDeviceInteractor(baseStation, () -> {
                getProgressDialogManager().hideProgress();
                // The base station is marked offline locally right away, then the user is sent to
                // the main screen.
                baseStation.setOnline(false);
                goToDevicesPage();
                return null;
            }, throwable -> {
                // On failure the user stays on this screen; only the progress indicator is hidden
                // and the error is logged.
                getProgressDialogManager().hideProgress();
                ArloLog.e(TAG_LOG, mChimeInfo.getDeviceName() + " (" + mChimeInfo.getUniqueId() + ")" + "cannot been restarted");
                return null;
            }).invoke();

            // The Kotlin callback type expects a return value, so each lambda returns null.
            return null;
        }).createAndShowAlert(this);
    }

    public void onResume() {
        super.onResume();
        // Rebuilds before subscribing; every notification that arrives after this point triggers
        // another rebuild.
        refresh();
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing here means onNotification only runs between onResume and onPause.
        SseUtils.removeSSEListener(this);
    }

    private void refresh() {
        // The chime is gone from the cache and the screen is closing; onCreateView set up no views.
        if (mChimeInfo == null) {
            return;
        }
        // Connection state may have changed since the last build, so restart visibility is decided
        // again on every refresh.
        refreshRestartButton();

        // The list is rebuilt from scratch each time, so repeated notifications or callbacks do
        // not duplicate rows.
        mItems.clear();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            addItemsForApp4(mItems);
        } else {

            // The non-locations layout keeps the product widget in step with the chime's current
            // network state.
            mProductInfoWidget.setNetworkState(mChimeInfo.getNetworkState());
            mProductInfoWidget.refresh();

            refreshDeviceOfflineMessageView();


            mItems.add(new SectionItem(getString(R.string.cw_general)));

            if (UserLocationsStateUtils.isLocationsEnabled()) {
                String deviceId = mChimeInfo.getUniqueId();
                if (deviceId != null) {
                    UserLocation locationDevice = new GetLocationByDeviceUniqueIdInteractor(deviceId, UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke();
                    if (locationDevice != null) {
                        EntryItemSubmenu locationSettingsEntryItem = new EntryItemSubmenu(getString(R.string.app_locations_settings_label_location), null);
                        locationSettingsEntryItem.setText(locationDevice.getLocationName());

                        if (mChimeInfo.hasGateway() && UserLocationUtils.isOwned(locationDevice)) {
                            locationSettingsEntryItem.setArrowVisible(true);
                            locationSettingsEntryItem.setItemObject(new SupportFragmentKlassBundle(
                                    SettingsConnectedToLocationFragment.Companion.createArguments(deviceId),
                                    SettingsConnectedToLocationFragment.class)
                            );
                        } else {
                            locationSettingsEntryItem.setArrowVisible(false);
                        }

                        mAdapter.add(locationSettingsEntryItem);
                    } else
                        ArloLog.e(AnyKt.getTAG(this), "Device is not connected to any location. Device unique id " + deviceId, null, true);
                }
            }

            // For an AP-mode chime the network state is cast to Wifi; if it is null, the row shows
            // only its label with no arrow and no item object, so onItemClick finds a null bundle
            // and does nothing.
            if (mChimeInfo.isApMode()) {
                NetworkState.Wifi chimeNetworkState = (NetworkState.Wifi) mChimeInfo.getNetworkState();
                EntryItem itemConnectedTo = new EntryItemSubmenu(getString(R.string.chime_device_settings_connected_to), null);

                if (chimeNetworkState != null) {
                    itemConnectedTo.setText(chimeNetworkState.getSsid());
                    itemConnectedTo.setTextColorId(AttrUtil.getResourceFromAttr(requireContext(), R.attr.colorAccent));

                    // The arrow and the Wi-Fi settings target are added only when the user may
                    // change the connection.
                    if (mChimeInfo.getPermissions().canChangeConnection()) {
                        itemConnectedTo.setArrowVisible(true);

                        Bundle bundle = new Bundle(1);
                        bundle.putString("com.lansalor.app.UNIQUE_ID", mChimeInfo.getUniqueId());
                        itemConnectedTo.setItemObject(new SupportFragmentKlassBundle(bundle, SettingsConnectedToWiFiFragment.class));
                    }

                }
                mAdapter.add(itemConnectedTo);
            } else {
                // A chime that is not in AP mode shows its parent's name in a plain row that
                // carries no item object, so tapping it does nothing.
                if (mChimeInfo.getParent() != null) {
                    EntryItem itemConnectedTo = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);
                    itemConnectedTo.setText(mChimeInfo.getParent().getDeviceName());
                    itemConnectedTo.setTextColorId(AttrUtil.getResourceFromAttr(requireContext(), R.attr.colorAccent));
                    mAdapter.add(itemConnectedTo);
                }
            }

            // The time zone row exists only for V2 AP chimes whose permissions allow a time zone
            // change.
            if (DeviceModelUtils.isChimeV2Ap(mChimeInfo)) {
                if (mChimeInfo.getPermissions().canChangeTimezone()) {
                    EntryItem itemTimeZone = getTimeZoneEntryItem();
                    mItems.add(itemTimeZone);
                }
            }

            if (mChimeInfo.getPermissions().canSeeDeviceInfo()) {
                EntryItemSubmenu itemDeviceInfo = new EntryItemSubmenu(getString(R.string.system_settings_device_settings_label_device_info), null);
                itemDeviceInfo.setArrowVisible(true);

                Bundle bundle = new Bundle(1);
                bundle.putString("com.lansalor.app.UNIQUE_ID", mChimeInfo.getUniqueId());
                itemDeviceInfo.setItemObject(new SupportFragmentKlassBundle(bundle, SettingsDeviceInfoFragment.class));

                mItems.add(itemDeviceInfo);
            }

            // This row carries a SupportFragmentKlassBundle for the V2 help screen, so onItemClick
            // opens it through the submenu branch.
            if (DeviceModelUtils.isChimeV2(mChimeInfo)) {
                EntryItemSubmenu supportItem = new EntryItemSubmenu(getString(R.string.help_label_support), null);
                supportItem.setEnabled(true);
                supportItem.setArrowVisible(true);

                Bundle bundle = new Bundle(1);
                bundle.putString("com.lansalor.app.UNIQUE_ID", mChimeInfo.getUniqueId());
                supportItem.setItemObject(new SupportFragmentKlassBundle(bundle, SettingsChimeV2HelpFragment.class));

                mItems.add(supportItem);

            }

            // Each group's doorbell is looked up among provisioned modules, and groups whose
            // doorbell is not found are skipped; each row keeps the DoorbellModule so a tap opens
            // the disconnect screen.
            if (mChimeInfo.getPermissions().canChangePairedDevices()) {
                mItems.add(new SeparatorItem());
                mItems.add(new SectionItem(getString(R.string.chime_device_settings_label_paired_devices)));

                // Groups are read only when the chime has a parent base station; otherwise the
                // section shows its header with no rows.
                if (mChimeInfo.getParentBasestation() != null) {
                    mDoorbellGroups = DoorbellChimesGroup.getGroupsByChime(mChimeInfo.getDeviceId());

                    for (DoorbellChimesGroup group : mDoorbellGroups) {
                        DoorbellModule doorbell = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(group.getDoorbellID(), DoorbellModule.class);

                        if (doorbell != null) {
                            EntryItem deviceItem = new EntryItem(doorbell.getDeviceName(), null);
                            deviceItem.setEnabled(true);
                            deviceItem.setArrowVisible(true);
                            deviceItem.setItemObject(doorbell);
                            mItems.add(deviceItem);
                        }
                    }
                }
            }
        }

        // Notifies the adapter only after the whole list has been rebuilt, so it never draws a
        // half-built list.
        mAdapter.notifyDataSetChanged();

        // Runs in both layouts: the processor picks the scenarios that apply to this chime and the
        // mapper turns them into the messages shown above the list.
        List<NonCriticalMessageScenarioModel> nonCriticalMessageScenarioModels = processor.provideSuitableScenariosModels(settingsMessageScenariosList, chimeScenarioToModelMapper);
        List<NonCriticalMessageModel> messages = scenarioToMessageMapper.map(nonCriticalMessageScenarioModels);

        nonCriticalMessagesAdapter.setItems(messages);
    }

    /**
     * Builds the locations layout in this order: a spacer, the device card, the connection row,
     * the optional routines row, the melody row, the support row and paired doorbells with delete
     * icons. Separators are 20 tall between groups and 4 under the card.
     */
    private void addItemsForApp4(List<Item> items) {
        items.add(createSeparatorItem(20));

        // A new card item is created on every rebuild, so onItemClick always compares against the
        // instance that is currently in the list.
        deviceCardItem = new EntryItem();
        View deviceCard = createDeviceCardView(mChimeInfo);
        deviceCardItem.setCustomView(deviceCard);
        items.add(deviceCardItem);
        items.add(createSeparatorItem(4));

        // Same connection rule as the other layout: SSID text, plus the arrow and target only with
        // permission to change the connection.
        if (mChimeInfo.isApMode()) {
            NetworkState.Wifi chimeNetworkState = (NetworkState.Wifi) mChimeInfo.getNetworkState();
            EntryItem itemConnectedTo = new EntryItemSubmenu(getString(R.string.chime_device_settings_connected_to), null);

            if (chimeNetworkState != null) {
                itemConnectedTo.setText(chimeNetworkState.getSsid());

                if (mChimeInfo.getPermissions().canChangeConnection()) {
                    itemConnectedTo.setArrowVisible(true);

                    Bundle bundle = new Bundle(1);
                    bundle.putString("com.lansalor.app.UNIQUE_ID", mChimeInfo.getUniqueId());
                    itemConnectedTo.setItemObject(new SupportFragmentKlassBundle(bundle, SettingsConnectedToWiFiFragment.class));
                }
            }

            items.add(itemConnectedTo);
            items.add(createSeparatorItem(20));
        } else {
            if (mChimeInfo.getParent() != null) {
                EntryItem itemConnectedTo = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);
                itemConnectedTo.setText(mChimeInfo.getParent().getDeviceName());
                items.add(itemConnectedTo);
                items.add(createSeparatorItem(20));
            }
        }

        // Appends directly to mItems, so it has to be called at this point to place the routines
        // row after the connection row.
        addRoutinesItemIfRequired();

        // The row appears only after the sound catalogue has loaded. Its text is the title of the
        // sound whose id equals currentChimeAlertId; if the id is null or matches no loaded sound,
        // it shows the not-set label.
        if (!chimeAlertSounds.isEmpty()) {
            MelodyInfo chimeSettingsAlertSound = Stream.of(chimeAlertSounds).filter(s -> s.getID().equals(currentChimeAlertId)).findFirst().orElse(null);

            melodyItem = new EntryItem(getString(R.string.device_settings_label_chime_melody));

            if (chimeSettingsAlertSound != null) {
                melodyItem.setText(chimeSettingsAlertSound.getTitle());
            } else {
                melodyItem.setText(getString(R.string.system_settings_lte_camera_apn_settings_label_not_set));
            }

            items.add(melodyItem);
            items.add(createSeparatorItem(20));
        }

        // Stored in the field so that onItemClick launches the help center for this row; it has no
        // item object.
        if (DeviceModelUtils.isChimeV2(mChimeInfo)) {

            supportItem = new EntryItemSubmenu(getString(R.string.help_label_support), null);
            supportItem.setEnabled(true);
            supportItem.setArrowVisible(true);

            items.add(supportItem);

            items.add(createSeparatorItem(20));
        }

        // In this layout the row itself carries no item object; the tinted delete icon is the only
        // action, and it starts disconnectPairedDevice for that doorbell.
        if (mChimeInfo.getPermissions().canChangePairedDevices()) {
            mItems.add(new SectionItem(getString(R.string.chime_device_settings_label_paired_devices)));

            if (mChimeInfo.getParentBasestation() != null) {
                mDoorbellGroups = DoorbellChimesGroup.getGroupsByChime(mChimeInfo.getDeviceId());

                for (DoorbellChimesGroup group : mDoorbellGroups) {
                    DoorbellModule doorbell = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(group.getDoorbellID(), DoorbellModule.class);

                    if (doorbell != null) {
                        EntryItem deviceItem = new EntryItem(doorbell.getDeviceName());

                        // The drawable is wrapped before tinting so the tint applies through
                        // DrawableCompat on every API level.
                        Drawable deleteIcon = DrawableCompat.wrap(requireContext().getDrawable(R.drawable.ic_action_delete));
                        DrawableCompat.setTint(
                                deleteIcon,
                                ContextCompat.getColor(AppSingleton.getInstance(), R.color.cinnabar)
                        );

                        deviceItem.setRightDrawable(deleteIcon);

                        deviceItem.setRightImageClickListener(item -> disconnectPairedDevice(mChimeInfo, doorbell));

                        mItems.add(deviceItem);
                    }
                }
            }
        }
    }

    /**
     * Adds the default mode row only when routines are enabled for the chime, the user is its
     * owner, it is online and it has supported settings. The capability check runs first, even if
     * the later conditions fail, and requireNonNull throws if the chime has no device id.
     */
    private void addRoutinesItemIfRequired() {
        boolean hasSupportedDeviceSettings = new HasSupportedDeviceSettingsInteractor(
                Objects.requireNonNull(mChimeInfo.getDeviceId()), RoutinesModule.INSTANCE.getDeviceCapabilitiesProviderValue()
        ).invoke();
        if (RoutinesFeatureEnabledForDeviceKt.isRoutinesEnabledForDevice(mChimeInfo)
                && mChimeInfo.getUserRole() == USER_ROLE.OWNER
                && mChimeInfo.isOnline()
                && hasSupportedDeviceSettings) {
            defaultModeSettingsItem = new EntryItem(
                    getString(R.string.arload_routines_settings_screen_default_mode_entry_text),
                    null
            );
            defaultModeSettingsItem.setArrowVisible(true);
            mItems.add(defaultModeSettingsItem);
        }
    }

    /**
     * Shows a disconnect confirmation; on confirm it unpairs the chime from the doorbell in the
     * background. Success rebuilds the list so the doorbell row disappears; failure reports the
     * exception message, or a default text when the message is null. The parameter shadows the
     * field of the same name.
     */
    private void disconnectPairedDevice(ChimeInfo mChimeInfo, DoorbellModule doorbellModule) {
        DisconnectFromDeviceAlertCreator disconnectDialog = new DisconnectFromDeviceAlertCreator(getResources(), DEVICE_TYPE.doorbell, mChimeInfo, doorbellModule, () -> {
            getProgressDialogManager().showProgress();
            UnpairChimeFromDoorbellInteractor interactor = new UnpairChimeFromDoorbellInteractor(mChimeInfo, doorbellModule);

            new SuspendInteractorWrapper<Unit>(interactor, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit unit) {
                    getProgressDialogManager().hideProgress();
                    refresh();
                }

                @Override
                public void onFailure(Throwable e) {
                    getProgressDialogManager().hideProgress();
                    VuezoneModel.reportUIError(null, (e.getMessage() != null) ? e.getMessage() : getString(R.string.device_not_removed));
                }
            }).invoke();
            // The Kotlin confirm callback requires Unit as its return value.
            return Unit.INSTANCE;
        });

        disconnectDialog.createAndShowAlert(this);
    }

    /**
     * The card is labelled with the V2 product name for V2 chimes and the V1 name for every other
     * chime.
     */
    public View createDeviceCardView(ArloSmartDevice device) {
        DeviceCardView deviceCardView = new DeviceCardView(requireActivity());
        String deviceType = DeviceModelUtils.isChimeV2(device) ? getString(R.string.chime_v2_full_name) : getString(R.string.product_chime_v1);
        deviceCardView.setArloSmartDevice(device, deviceType);
        return deviceCardView;
    }

    /**
     * The separator colour comes from the routines main background attribute, so the gaps match
     * the routines screen background.
     */
    protected SeparatorItem createSeparatorItem(int height) {
        SeparatorItem separatorItem = new SeparatorItem();

        separatorItem.setHeightSeparator(height);
        int separatorColor = AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground);
        separatorItem.setSectionColor(separatorColor);

        return separatorItem;
    }

    private void refreshDeviceOfflineMessageView() {
        mProductInfoWidget.canceStatusAlertWidget();
    }

    /**
     * With no Olson zone yet, the row shows a loading text and is disabled. Otherwise it shows the
     * UI name of the matching time zone, or a placeholder when none matches, and is enabled.
     */
    private EntryItem getTimeZoneEntryItem() {
        EntryItem timeZoneSubmenu = new EntryItemSubmenu(getString(R.string.base_station_settings_label_time_zone), null);
        timeZoneSubmenu.setEnabled(true);
        timeZoneSubmenu.setArrowVisible(true);
        timeZoneSubmenu.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
        timeZoneSubmenu.setTextMaxWidth(180);

        if (mChimeInfo.getActualOlsonTimeZone() == null) {
            timeZoneSubmenu.setText(getString(R.string.status_getting_information));
            timeZoneSubmenu.setEnabled(false);
        } else {
            NetgearTimeZone netgearTimeZone = TimeZoneUtils.findNetgearTimeZoneContains(mChimeInfo.getActualOlsonTimeZone());

            if (netgearTimeZone != null) {
                timeZoneSubmenu.setText(netgearTimeZone.getUi());
            } else {
                timeZoneSubmenu.setText(getString(R.string.system_setup_timezone_choose_place_holder));
            }
            timeZoneSubmenu.setEnabled(true);
        }

        // The time zone screen receives empty arguments when the chime has no unique id.
        Bundle timeZoneArgs = Bundle.EMPTY;
        final String deviceUniqId = mChimeInfo.getUniqueId();

        if (deviceUniqId != null) {
            timeZoneArgs = new SettingsTimeZoneScreenParams.Device(deviceUniqId).toArgument();
        }

        timeZoneSubmenu.setItemObject(
                new SupportFragmentKlassBundle(timeZoneArgs, SettingsTimeZoneFragment.class)
        );
        return timeZoneSubmenu;
    }

    /**
     * Removes the chime through the provisioning manager. On success it flags the settings as
     * modified and leaves for the main screen; on failure it hides progress and shows a toast only
     * while the fragment still has a context.
     */
    private void processRemoval() {
        getProgressDialogManager().showProgress();
        DeviceProvisioningManager manager = new DeviceProvisioningManager(ServicePlanModuleUtilKt.provideServicePlanRepository());

        manager.removeDevice(mChimeInfo, new DeviceProvisioningManager.RemoveDeviceListener() {
            @Override
            public void onSuccess() {
                setModifiedFlag(true);
                refreshSettingsItems();
                getProgressDialogManager().hideProgress();
                goToDevicesPage();
            }

            @Override
            public void onFailure(String messageError) {
                getProgressDialogManager().hideProgress();
                if(getContext() != null) {
                    Toast.makeText(getContext(), CommonFlowBaseFragment.getResourceString(R.string.device_error_not_removed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns to the main screen on the UI thread, so callbacks may call it from any thread. The
     * new activity starts in a new task and finishAffinity closes the current activity stack; the
     * null check skips everything once the fragment is detached.
     */
    private void goToDevicesPage() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finishAffinity();
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
        // Position indexes mItems directly, which is the list the adapter displays.
        Item item = mItems.get(position);

        // The order of checks matters: supportItem is a submenu with no item object, so it has to
        // be matched before the isSubmenu branch, which would otherwise find a null bundle and do
        // nothing.
        if (item.equals(deviceCardItem)) {
            Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.UNIQUE_ID", mChimeInfo.getUniqueId());
            startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsDeviceInfoFragment.class));
        } else if (item == defaultModeSettingsItem) {
            Bundle bundle = new Bundle();
            // The routines host screen reads the chime's device id under the "deviceId" key rather
            // than the unique id key.
            bundle.putString("deviceId", mChimeInfo.getDeviceId());
            startNextFragment(new SupportFragmentKlassBundle(bundle, RoutinesDeviceSettingsHostFragment.class));
        } else if (item == melodyItem)
            showMelodySelectionPopup(view);
        else if (item.equals(supportItem)) {
            // The help center is opened for this chime's device and model ids with the current
            // account's access token and user id, plus the error text to show when it is
            // unavailable.
            HelpCenterWebExtensionConfiguration config = AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
            HelpCenterLauncher.launchHelpCenterForArloDevice(getContext(), config,
                    CommonAccountManager.getInstance().getAccessToken(),
                    CommonAccountManager.getInstance().getUserInfo().getId(),
                    getContext().getString(R.string.help_center_unavailable_error),
                    mChimeInfo.getDeviceId(),
                    mChimeInfo.getModelId(), UiType.UX4);
        } else if (item.isSubmenu()) {
            // Every submenu row built here carries either a SupportFragmentKlassBundle or nothing;
            // a null bundle leaves the tap without effect.
            SupportFragmentKlassBundle fragmentClassBundle = (SupportFragmentKlassBundle) item.getItemObject();
            if (fragmentClassBundle != null) {
                startNextFragment(fragmentClassBundle);
            }
        } else if (item.getItemObject() instanceof DoorbellModule) {
            DoorbellModule pairedModule = ((DoorbellModule) item.getItemObject());
            Bundle bundle = SettingsDisconnectFromDoorbellModuleFragment.createBundle(DEVICE_TYPE.doorbell, pairedModule, mChimeInfo);
            startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsDisconnectFromDoorbellModuleFragment.class));
        }
    }

    @Override
    public void onNotification(IBSNotification iBSNotification) {

        // A refresh is queued only while the fragment is attached and the event's resource is the
        // chime resource or has a value starting with "chimes"; every other event is ignored.
        if (getActivity() != null && iBSNotification.getResource() != null &&
                (iBSNotification.getResource().getValue().startsWith("chimes")
                || iBSNotification.getResource() == DeviceResource.Chime.INSTANCE)) {

            getActivity().runOnUiThread(this::refresh);
        }
    }


    /**
     * Builds one menu entry per loaded alert sound in group 1. The group is made
     * exclusive-checkable, so entries behave like radio buttons, and the current sound starts
     * checked; choosing an entry calls updateChimeAlertSound.
     */
    private void showMelodySelectionPopup(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view, Gravity.END | Gravity.BOTTOM);
        Menu menu = popup.getMenu();

        Stream.of(chimeAlertSounds).forEach(chimeSound -> {
            MenuItem menuItem = menu.add(
                    1,
                    Menu.NONE,
                    Menu.NONE,
                    chimeSound.getTitle()
            );

            menuItem.setChecked(chimeSound.getID().equals(currentChimeAlertId));
            menuItem.setOnMenuItemClickListener(m -> {
                updateChimeAlertSound(chimeSound);
                return true;
            });
        });

        menu.setGroupCheckable(1, true, true);
        popup.show();
    }

    private void updateChimeAlertSound(MelodyInfo chimeSound) {
        // The settings repository is scoped to the chime's location, so the update is abandoned,
        // with only a log line, when the location is not in the cache.
        String locationId = getChimeLocationId();
        if (locationId == null) {
            ArloLog.e(TAG, "updateChimeAlertSound: chime location not found");
            return;
        }

        UpdateChimePlayTrackActionSettingsInteractor interactor = new UpdateChimePlayTrackActionSettingsInteractor(
                mChimeInfo.getDeviceId(),
                chimeSound,
                RoutinesModule.INSTANCE.getDevicesAutomationsSettingsRepository(locationId),
                new DeviceCapabilitiesProviderImpl(DeviceUtils::getInstance)
        );

        getProgressDialogManager().showProgress();
        new SuspendInteractorWrapper<Unit>(interactor, new Callback<Unit>() {

            @Override
            public void onSuccess(Unit unit) {
                ArloLog.d(TAG, "updateChimeAlertSound: success");
                // The new id is stored only after the server accepts the change, and the rebuild
                // then shows its title in the melody row; on failure the old id and row stay as
                // they were.
                currentChimeAlertId = chimeSound.getID();
                getProgressDialogManager().hideProgress();
                refresh();
            }

            @Override
            public void onFailure(Throwable e) {
                ArloLog.w(TAG, "updateChimeAlertSound: alert sound update failed", e);
                getProgressDialogManager().hideProgress();
            }
        }).invoke();


    }

    /**
     * Starts two independent background loads: the current alert sound id and the sound catalogue.
     * Each stores its result and calls refresh on success, so they can finish in either order; the
     * melody row appears once the catalogue has loaded and shows the right title once the id has
     * arrived.
     */
    private void refreshAlertChimeSettings() {
        String locationId = getChimeLocationId();
        if (locationId == null) {
            ArloLog.e(TAG, "refreshAlertChimeSettings: chime location not found in cache");
            return;
        }

        GetChimeAlertSoundIdInteractor interactor = new GetChimeAlertSoundIdInteractor(
                mChimeInfo.getDeviceId(),
                RoutinesModule.INSTANCE.getDevicesAutomationsSettingsRepository(locationId)
        );

        new SuspendInteractorWrapper<String>(interactor, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                currentChimeAlertId = result;
                refresh();
            }

            @Override
            public void onFailure(Throwable e) {
                ArloLog.w(TAG, "refreshAlertChimeSettings: failed to get chime alert id", e);
            }
        }).invoke();

        // Only alert-type sounds are kept; clearing and refilling keeps the same list instance. A
        // failed initialisation only logs and leaves the previous sounds in place.
        ChimeSoundRepository.getInstance().init(success -> {
            if (success) {
                List<MelodyInfo> chimeSounds = ChimeSoundRepository.getInstance()
                        .getSoundsStream()
                        .filter(melodyInfo -> melodyInfo.getType() == MelodyInfo.Type.alerts)
                        .toList();

                chimeAlertSounds.clear();
                chimeAlertSounds.addAll(chimeSounds);

                refresh();
            } else
                ArloLog.w(TAG, "refreshAlertChimeSettings: chime sounds initialization failed");
        });
    }

    /**
     * Looks up the chime's location in the cached user locations by unique id and returns null
     * when the chime belongs to no cached location; both melody methods stop in that case.
     */
    private String getChimeLocationId() {
        UserLocation userLocation = new GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                UserLocationModuleUtilKt.provideUserLocationsRepository()
        ).invoke(mChimeInfo.getUniqueId());

        if (userLocation != null)
            return userLocation.getLocationId();

        return null;
    }


}
