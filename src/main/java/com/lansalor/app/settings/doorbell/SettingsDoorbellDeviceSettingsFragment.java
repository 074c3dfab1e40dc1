/*
 * Builds and keeps current the settings screen for one doorbell module as a list of items, laid
 * out in one of two ways chosen once at construction from whether user locations are enabled (the
 * isUX4Enabled flag). createPresenter looks the device up by the unique id in the arguments and
 * binds a presenter; the view-contract setters then store the device, an item creator built from a
 * router, and the action listener that the new layout's rows call into. onResume registers with
 * SseUtils and rebuilds the list, and matching notifications, melody fetches and chime unpairing
 * trigger further rebuilds until onPause unregisters. Taps either run an item's own click action
 * or are matched against the item fields kept from the latest rebuild to open a child screen,
 * while the buttons add chimes or remove the device.
 */
package com.lansalor.app.settings.doorbell;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Consumer;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.activityzones.domain.interactors.IsPrivacyZonesEnabledInteractor;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.capabilities.ChimeLimitExceededAlertCreator;
import com.lansalor.app.capabilities.ChimeLimitValidator;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.routines.RoutinesFeatureEnabledForDeviceKt;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsDeviceInfoFragment;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.base.view.SettingsListViewFragment;
import com.lansalor.app.settings.chime.SettingsChimeSelectionFragment;
import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToFragment;
import com.lansalor.app.settings.deviceinfo.DeviceTypeNameAdapter;
import com.lansalor.app.settings.doorbell.itemcreator.SettingsDoorbellModuleItemCreator;
import com.lansalor.app.settings.doorbell.pair.DisconnectFromDeviceAlertCreator;
import com.lansalor.app.settings.doorbell.pair.SettingsDisconnectFromDoorbellModuleFragment;
import com.lansalor.app.settings.doorbell.router.SettingsDoorbellModuleRouter;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor;
import com.lansalor.app.settings.locations.connectedto.SettingsConnectedToLocationFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioFragment;
import com.lansalor.app.setup.bellchime.chimev2.pairing.UnpairChimeFromDoorbellInteractor;
import com.lansalor.app.setup.fragment.SetupDeviceSelectionFragment;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.app.widget.settings.device.DeviceCardView;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.HasSupportedDeviceSettingsInteractor;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

public class SettingsDoorbellDeviceSettingsFragment extends SettingsListViewFragment implements ArloSettingsProductInfoWidget.ProductInfoCardListener, SetupDeviceSelectionFragment.DevicesForSelectionProvider, SettingsDoorbellDeviceSettingsContract.View {
    private static final String TAG = SettingsDoorbellDeviceSettingsFragment.class.getName();
    /**
     * Read once in onCreateView; while null the new layout builds no rows and the old layout skips
     * the battery row.
     */
    private DeviceCapabilities capabilities = null;
    /**
     * The EntryItem fields below are replaced on each rebuild and compared with equals in
     * onItemClickListener, so a tap is matched against the items of the most recent list; a field
     * that was never built stays null and matches nothing.
     */
    private EntryItem mCameraItem;
    private EntryItem mDeviceInfoItem;
    private EntryItem mMotionSettingsItem;
    private EntryItem mDeviceUtililitiesItem;
    private ArloSettingsProductInfoWidget mProductInfoWidget;
    /**
     * Fixed in the constructor and never changed, so a location setting toggled while this
     * fragment lives does not switch the layout; it picks the product widget or the device card,
     * the rebuild path and the separator style.
     */
    private boolean isUX4Enabled;
    private EntryItem deviceCardItem;
    private EntryItem mPairToCameraItem;
    private EntryItem audioSettingsItem;
    private EntryItem videoSettingsItem;
    private EntryItem activityZoneSettingsItem;
    private EntryItem defaultModeSettingsItem;
    private EntryItem supportItem;
    private EntryItem silentModeItem;
    private EntryItem indicatorLEDItem;
    private EntryItem callSettingsItem;
    private EntryItem chimeSettingsItem;
    private EntryItem messagesItem;
    private EntryItem nightVisionItem;
    private SettingsDoorbellDeviceSettingsContract.ActionListener actionListener;
    /**
     * Receives the extras of a result delivered to activityResultLauncher; while it is null such
     * results are dropped.
     */
    private Consumer<Bundle> callback;
    private ArloSmartDevice arloSmartDevice;
    private DoorbellModule doorbellModule;
    private SettingsDoorbellModuleItemCreator itemCreator;
    private EntryItem BatteryItem;
    private EntryItem connectedToItem;
    private EntryItem locationItem;
    /**
     * Set by the old-layout rebuild and read again by the location-row tap to check ownership
     * before navigating.
     */
    private UserLocation location;
    private ArloButton mAddChimeButton;
    private ArloButton mButtonRemove;
    /**
     * Reused by both rebuild paths; each clears it, appends rows in display order, lets
     * createPairedDevicesSection append the last section and only then passes it to setItems.
     */
    private ArrayList<Item> itemList = new ArrayList<>();
    /**
     * Dispatch order matters: an item's own click action wins over every branch below, and the
     * remaining checks run top to bottom so the first matching field decides the screen opened.
     */
    private SettingsListView.OnItemClickListener onItemClickListener = new SettingsListView.OnItemClickListener() {

        @Override
        public void onItemClick(Item item) {
            // The new layout gives most of its rows a click action that calls into actionListener,
            // so those taps never reach the equality branches.
            if (item instanceof EntryItem && ((EntryItem) item).getOnItemClickAction() != null) {
                ((EntryItem) item).getOnItemClickAction().onItemClick();
            } else if (item.equals(deviceCardItem)) {
                Bundle extras = new Bundle();
                extras.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(extras, SettingsDeviceInfoFragment.class));
            } else if (item.equals(audioSettingsItem)) {
                Bundle extras = new Bundle();
                extras.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(extras, SettingsDoorbellAudioFragment.class));
            } else if (item.equals(mDeviceInfoItem)) {
                Bundle extras = new Bundle();
                extras.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(extras, SettingsDeviceInfoFragment.class));
            } else if (item.equals(mCameraItem)) {
                // mCameraItem carries the paired CameraInfo as its item object, set in
                // createPairedDevicesSection, which this cast relies on.
                Bundle bundle = SettingsDisconnectFromDoorbellModuleFragment.createBundle(DEVICE_TYPE.camera, doorbellModule, (CameraInfo) mCameraItem.getItemObject());
                startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsDisconnectFromDoorbellModuleFragment.class));
            } else if (item.equals(mPairToCameraItem)) {
                Bundle extras = new Bundle();
                extras.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(extras, SettingsCameraSelectionFragment.class));
            } else if (item.equals(mMotionSettingsItem)) {
                Bundle extras = new Bundle();
                extras.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(extras, SettingsMotionAudioFragment.class));
            } else if (item.getItemObject() instanceof ChimeInfo) {
                Bundle bundle = SettingsDisconnectFromDoorbellModuleFragment.createBundle(DEVICE_TYPE.chime, doorbellModule, (ChimeInfo) item.getItemObject());
                startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsDisconnectFromDoorbellModuleFragment.class));
            } else if (item.equals(locationItem)) {
                // Navigation needs an AP-mode device on an owned location with a known id; the
                // first two conditions also decide the row's arrow in refresh, so a row without an
                // arrow does nothing when tapped.
                if (doorbellModule.isApModeDevice()
                        && UserLocationUtils.isOwned(location)
                        && doorbellModule.getUniqueId() != null) {
                    SupportFragmentKlassBundle fragmentKlassBundle =
                            new SupportFragmentKlassBundle(
                                    SettingsConnectedToLocationFragment.Companion.createArguments(doorbellModule.getUniqueId()),
                                    SettingsConnectedToLocationFragment.class
                            );
                    startNextFragment(fragmentKlassBundle);
                }
            } else if (item.equals(connectedToItem)) {
                // The capabilities null check comes before hasConnectivity so a device without
                // capabilities simply ignores the tap instead of throwing.
                if (doorbellModule.getPermissions().canChangeConnection()
                        && doorbellModule.isCameraBuiltInBasestation()
                        && doorbellModule.getDeviceCapabilities() != null
                        && doorbellModule.getDeviceCapabilities().hasConnectivity()
                        && doorbellModule.getDeviceCapabilities().getConnectivity().hasWiFi()) {
                    Bundle extras = new Bundle();
                    extras.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.getUniqueId());
                    startNextFragment(new SupportFragmentKlassBundle(extras, SettingsCameraConnectedToFragment.class));
                }
            }
        }
    };

    /**
     * Registered as a field initializer because the activity-result API must be registered before
     * the fragment reaches the started state; registering later throws.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Each link is checked so that a cancelled result or one without extras is
                    // ignored rather than passed on as null.
                    if (callback != null && result != null && result.getData() != null && result.getData().getExtras() != null) {
                        callback.accept(result.getData().getExtras());
                    }
                }
            }
    );
    
    public SettingsDoorbellDeviceSettingsFragment() {
        // The layout id given to the base class supplies the product widget, the add-chime button
        // and the remove button looked up in onCreateView.
        super(R.layout.settings_doorbell_device_settings);

        this.isUX4Enabled = UserLocationsStateUtils.isLocationsEnabled();
    }

    @Override
    public SettingsPresenter createPresenter(Bundle args) {
        // The key matches the one written by createArguments and by every child-screen bundle
        // built here.
        String uniqueId = args.getString("com.lansalor.app.UNIQUE_ID");

        ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, DoorbellModule.class);
        // With no doorbell module for the id, the fragment logs, navigates back and returns no
        // presenter, so arloSmartDevice stays null and onCreateView ends early.
        if (device == null) {
            ArloLog.w(TAG, "No Device Info found");
            onBack();
            return null;
        }

        SettingsDoorbellDeviceSettingsPresenter presenter = new SettingsDoorbellDeviceSettingsPresenter(device);
        presenter.bind(this);
        return presenter;
    }

    @Override
    public void setActionListener(SettingsDoorbellDeviceSettingsContract.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setRouter(SettingsDoorbellModuleRouter router) {
        // The creator is built from the doorbellModule field as it is at this moment, so setDevice
        // must run first; requireContext throws if the fragment is not attached.
        this.itemCreator = new SettingsDoorbellModuleItemCreator(this.doorbellModule, requireContext(), router);
    }

    @Override
    public void setDevice(ArloSmartDevice arloSmartDevice, DoorbellModule doorbellModule) {
        this.arloSmartDevice = arloSmartDevice;
        this.doorbellModule = doorbellModule;
    }

    /**
     * Produces the one-entry bundle that createPresenter reads back by the same key.
     */
    public static Bundle createArguments(ArloSmartDevice arloSmartDevice) {
        Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", arloSmartDevice.getUniqueId());
        return bundle;
    }

    /**
     * Battery row view for the old layout: the text shows the level with a percent sign, for
     * example 75 becomes "75%", and the same number is the drawable's level so the battery graphic
     * matches.
     */
    private View buildBatteryLayout() {
        // Inflated with no parent; the image's layout params are still LinearLayout.LayoutParams
        // because its parent is the inflated LinearLayout, which makes the cast below valid.
        LinearLayout linearlayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_light_battery, null);

        ArloTextView batteryPercentageTextView = (ArloTextView) linearlayout.findViewById(R.id.list_item_entry_battery_signal_percentage);
        batteryPercentageTextView.setText(doorbellModule.getBatteryLevel() + "%");
        batteryPercentageTextView.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));

        ImageView batteryImageView = (ImageView) linearlayout.findViewById(R.id.settings_imageview_battery_level);
        batteryImageView.setImageResource(R.drawable.battery_levels);
        batteryImageView.setImageLevel(doorbellModule.getBatteryLevel());
        LinearLayout.LayoutParams batteryImageLayoutParams = (LinearLayout.LayoutParams) batteryImageView.getLayoutParams();
        batteryImageLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        batteryImageLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 8 dp is converted to pixels for the current density and used on both sides of the image.
        batteryImageLayoutParams.leftMargin = batteryImageLayoutParams.rightMargin = PixelUtil.dpToPx(getContext(), 8);
        batteryImageView.setLayoutParams(batteryImageLayoutParams);
        batteryImageView.requestLayout();

        return linearlayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // No device means the presenter was not created; the bare view is returned and a finish is
        // scheduled without wiring any listeners.
        if (arloSmartDevice == null) {
            delayedFinish();
            return rootView;
        }

        setOnItemClickListener(onItemClickListener);

        // Capabilities are cached for the life of this view; later changes reach the list only
        // when the view is recreated.
        capabilities = arloSmartDevice.getDeviceCapabilities();
        mProductInfoWidget = rootView.findViewById(R.id.productInfoWidget);
        // The old layout fills the product widget from the module's state; the new layout hides it
        // and shows a device card row at the top of the list instead.
        if (!isUX4Enabled) {
            mProductInfoWidget.setProductInfoCardListener(this);
            mProductInfoWidget.setProgressDialogManager(getProgressDialogManager());
            mProductInfoWidget.setEditable(arloSmartDevice.getPermissions().canChangeName());
            mProductInfoWidget.setArloSmartDevice(arloSmartDevice);
            mProductInfoWidget.setNetworkState(doorbellModule.getNetworkState());
            mProductInfoWidget.setPowerState(doorbellModule.getPowerState());
            mProductInfoWidget.setSilentModeState(doorbellModule.getSilentModeState());
        }
        else {
            mProductInfoWidget.setVisibility(View.GONE);
        }

        mAddChimeButton = rootView.findViewById(R.id.settings_add_chime);
        mAddChimeButton.setOnClickListener(view -> {
            // Only a parent that is a gateway device can take chimes; for any other parent the
            // button does nothing.
            ArloSmartDevice parentBasestation = arloSmartDevice.getParent();
            if (parentBasestation instanceof GatewayArloSmartDevice) {
                // When the validator refuses another chime, an alert is shown in place of the
                // chime selection screen.
                if (ChimeLimitValidator.ableToAddChime((GatewayArloSmartDevice) parentBasestation)) {
                    Bundle extras = new Bundle();
                    extras.putString("com.lansalor.app.UNIQUE_ID", arloSmartDevice.getUniqueId());
                    startNextFragment(new SupportFragmentKlassBundle(extras, SettingsChimeSelectionFragment.class));
                } else {
                    new ChimeLimitExceededAlertCreator(getResources()).createAndShowAlert(getActivity());
                }
            }
        });

        // Without permission to change paired devices the button is hidden, matching the early
        // return in createPairedDevicesSection.
        if (!doorbellModule.getPermissions().canChangePairedDevices()) {
            mAddChimeButton.setVisibility(View.GONE);
        }

        mButtonRemove = rootView.findViewById(R.id.settings_device_button_remove);
        mButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
                alert.setPositiveButtonText(getResourceString(R.string.yes_ucase));
                alert.setNegativeButtonText(getResourceString(R.string.activity_no));
                // Only the positive answer runs processRemoval; the negative button just closes
                // the dialog.
                alert.show(null, CommonFlowBaseFragment.getResourceString(R.string.gen_prompt_remove_device), (dialog, which) -> processRemoval(), null);
            }
        });

        // With locations enabled the remove button is hidden.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mButtonRemove.setVisibility(View.GONE);
        }
        else {
            mButtonRemove.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listening only between onResume and onPause keeps notifications from rebuilding a list
        // that is not shown, and the refresh here picks up changes made in child screens.
        SseUtils.addSSEListener(this);

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

        SseUtils.removeSSEListener(this);
    }

    private void refresh() {
        // Rebuilds arrive from posted and asynchronous callbacks that can run after the fragment
        // is detached, so a detached fragment skips the rebuild.
        if (!isAdded()) {
            return;
        }

        ArloLog.d(TAG,"refresh: ");

        // The new layout owns the whole rebuild and returns before any product-widget update.
        if (isUX4Enabled) {
            createItemsForApp4();
            return;
        }

        mProductInfoWidget.setMotionState(doorbellModule.getMotionState());
        mProductInfoWidget.setNetworkState(doorbellModule.getNetworkState());
        mProductInfoWidget.setPowerState(doorbellModule.getPowerState());
        mProductInfoWidget.setSilentModeState(doorbellModule.getSilentModeState());
        // The widget is updated from the module's current motion, network, power and silent-mode
        // state before the list is rebuilt.
        mProductInfoWidget.refresh();

        // The list is rebuilt from scratch each time so rows that no longer apply disappear.
        itemList.clear();

        itemList.add(new SectionItem(getString(R.string.cw_general).toUpperCase()));

        if (UserLocationsStateUtils.isLocationsEnabled() && doorbellModule.getUniqueId() != null) {
            // The location is looked up synchronously on each rebuild; when none is found for the
            // device, no location row is added.
            location = new GetLocationByDeviceUniqueIdInteractor(
                    doorbellModule.getUniqueId(),
                    UserLocationModuleUtilKt.provideUserLocationsRepository()
            ).invoke();

            if (location != null) {
                locationItem = new EntryItem(getString(R.string.connected_to_section_title), null);
                locationItem.setText(location.getLocationName());
                locationItem.setArrowVisible(doorbellModule.isApModeDevice() && UserLocationUtils.isOwned(location));
                itemList.add(locationItem);
            }
        }

        if (capabilities != null && capabilities.hasBattery()) {
            BatteryItem = new EntryItem(getString(R.string.system_settings_camera_label_battery), null);
            BatteryItem.setEnabled(true);
            BatteryItem.setView(buildBatteryLayout());
            itemList.add(BatteryItem);
        }

        // The connected-to row is always added; it shows the parent's name in the accent colour
        // only when a parent exists, otherwise it has no text.
        connectedToItem = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);
        connectedToItem.setEnabled(true);
        if (doorbellModule.getParent() != null) {
            connectedToItem.setText(doorbellModule.getParent().getDeviceName());
            connectedToItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
        }
        itemList.add(connectedToItem);

        // With melodies already cached the normal melody row is shown; otherwise a fetching row in
        // the secondary text colour is shown and a fetch starts, whose success rebuilds the list
        // and then finds the cached melodies.
        if (doorbellModule.hasArloChime() && doorbellModule.getPermissions().canChangeChimeMelody()) {
            EntryItem entryItem;
            ChimeSoundRepository chimeMelodyRepository = ChimeSoundRepository.getInstance();
            if (!chimeMelodyRepository.getMelodies().isEmpty()) {
                entryItem = itemCreator.createMelodyItem(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            } else {
                entryItem = itemCreator.createMelodyItemFetching(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
                ChimeSoundRepository.fetchMelodies(doorbellModule, new MultipleAsyncResponseProcessor(this::onMelodiesFetched));
            }
            itemList.add(entryItem);
        }

        // The device info row is given the fragment's alert view by the item creator.
        mDeviceInfoItem = itemCreator.createDeviceInfoItem(getAlertView());
        itemList.add(mDeviceInfoItem);

        if (doorbellModule.getPermissions().canChangeMotionAudioSettings()) {
            mMotionSettingsItem = new EntryItem(getString(R.string.mode_wiz_activity_motion_settings), null);
            mMotionSettingsItem.setEnabled(true);
            mMotionSettingsItem.setArrowVisible(true);
            itemList.add(mMotionSettingsItem);
        }

        // Audio settings get their own separator and section header, and appear only with the
        // doorbell audio permission.
        if (doorbellModule.getPermissions().canChangeDoorbellAudioSettings()) {
            itemList.add(new SeparatorItem());
            itemList.add(new SectionItem(getString(R.string.mode_wiz_common_word_audio).toUpperCase()));

            audioSettingsItem = new EntryItem(getString(R.string.settings_doorbell_category_device_audio), null);
            audioSettingsItem.setEnabled(true);
            audioSettingsItem.setArrowVisible(true);
            itemList.add(audioSettingsItem);
        }

        // The call section with its call settings and language rows is added for every device in
        // this layout.
        itemList.add(new SeparatorItem());
        itemList.add(new SectionItem(getString(R.string.chime_device_settings_label_doorbell_call).toUpperCase()));
        itemList.add(itemCreator.createCallSettingsItem());
        itemList.add(itemCreator.createQRMLanguageItem());

        // Paired devices are appended last so they follow the call section; setItems then shows
        // the complete list.
        createPairedDevicesSection();

        setItems(this.itemList);
    }

    /**
     * Completion callback for the melody fetch: success posts a rebuild onto the view's message
     * queue so it runs on the UI thread, and a detached view skips it; failure reports the error
     * message and the fetching row stays.
     */
    private void onMelodiesFetched(boolean success, int errorCode, String errorMesage) {
        if (success) {
            if (getView() != null) {
                getView().post(this::refresh);
            }
        } else {
            VuezoneModel.reportUIError(null, errorMesage);
        }
    }

    private void createItemsForApp4() {
        // For a device without capabilities or not provisioned, the list is neither cleared nor
        // replaced, so the rows already shown stay.
        if (capabilities == null || arloSmartDevice.getState() != DEVICE_STATE.provisioned) {
            return;
        }

        itemList.clear();

        // Online state and permissions are read once per rebuild so all rows below use the same
        // values.
        boolean online = arloSmartDevice.isOnline();
        ArloSmartPermissions permissions = arloSmartDevice.getPermissions();

        // A 20-unit separator, the device card row and a 4-unit separator open the list.
        itemList.add(createSeparatorItem(20));

        View deviceCard = createDeviceCardView(arloSmartDevice);
        deviceCardItem = new EntryItem();
        deviceCardItem.setCustomView(deviceCard);
        itemList.add(deviceCardItem);

        itemList.add(createSeparatorItem(4));

        // The battery row needs the device online, a battery capability, permission to see it and
        // a visible power source.
        if (online && capabilities.hasBattery() && permissions.canSeeBattery() && capabilities.isPowerSourceVisible()) {
            itemList.add(itemCreator.createBatteryItem(doorbellModule, createViewForBatteryItem(doorbellModule.getPowerState())));
        }

        // The connected-to row's text and behaviour come from the item creator.
        connectedToItem = itemCreator.createConnectedToItem();
        itemList.add(connectedToItem);

        messagesItem = new EntryItem(getString(R.string.db_call_label_messages));
        messagesItem.setArrowVisible(true);
        itemList.add(createSeparator(20));

        // Because && binds tighter than ||, each capability is paired with its own permission; the
        // row appears for a streaming CameraInfo without active privacy when any one pair holds,
        // when brightness may be changed, or when analytics is available and the smart features
        // may be edited or added. For example, streaming, privacy off and only canChangeBrightness
        // is enough.
        if (arloSmartDevice instanceof CameraInfo && capabilities.hasStreaming() && !((CameraInfo) arloSmartDevice).getPropertiesData().isPrivacyActive()
                && (capabilities.hasAutoStream() && permissions.canChangeAutoStream()
                || capabilities.hasNightVision() && permissions.canChangeNightVision()
                || capabilities.hasMirror() && capabilities.hasFlip() && permissions.canInverImage()
                || capabilities.hasPowerManagement() && permissions.canChangeResolutionAndBatteryUsage()
                || capabilities.hasFieldOfView() && permissions.canChangeFieldOfView()
                || capabilities.hasResolutions() && permissions.canChangeResolutionAndBatteryUsage()
                || capabilities.hasZoom() && permissions.canChangeZoomAndCrop()
                || permissions.canChangeBrightness()
                || (VuezoneModel.isAnalyticsAvailable()
                && ((ArloSmartUtils.isArloSmartEnabledForDevice(arloSmartDevice) && permissions.canEditArloSmart())
                || permissions.canAddArloSmart())))) {
            videoSettingsItem = new EntryItem(getString(R.string.system_settings_label_video_settings), null);
            videoSettingsItem.setArrowVisible(true);
            videoSettingsItem.setOnItemClickAction(() -> actionListener.toVideoSetting());
            itemList.add(videoSettingsItem);
        }

        // The night vision row is left out for models whose night vision sits in the low-light
        // settings.
        if (capabilities.hasNightVision() && permissions.canChangeNightVision()
                && !isNightVisionSettingLocatedInLowLightSettings()) {
            nightVisionItem = new EntryItem(getResourceString(R.string.camera_settings_label_night_vision), null);
            nightVisionItem.setArrowVisible(true);
            nightVisionItem.setOnItemClickAction(() -> actionListener.toNightVisionSetting());
            itemList.add(nightVisionItem);
        }

        // In this layout the audio row is built by the creator but routed through actionListener.
        if (doorbellModule.getPermissions().canChangeDoorbellAudioSettings()) {
            audioSettingsItem = itemCreator.createAudioItem();
            audioSettingsItem.setOnItemClickAction(() -> actionListener.toAudioSetting());
            itemList.add(audioSettingsItem);
        }

        // Activity zones need the permission plus either hardware zone support or cloud zones; the
        // row title depends on whether privacy zones are enabled for the device by remote config.
        if (permissions.canChangeActivityZones()
                && (capabilities.hasHardwareActivityZonesSupport() || ActivityZonesUtil.isCameraUsingCloudActivityZones(arloSmartDevice))) {
            if (new IsPrivacyZonesEnabledInteractor(AppSingleton.getInstance().getModuleProvider()
                    .getRemoteConfigModule().getRemoteConfigRepo()).invoke(arloSmartDevice)) {
                activityZoneSettingsItem = new EntryItem(getString(R.string.a1baa5f254a4998acb9238d1a5409bb88), null);
            }
            else {
                activityZoneSettingsItem = new EntryItem(getString(R.string.camera_settings_label_activity_zones), null);
            }

            activityZoneSettingsItem.setArrowVisible(true);
            activityZoneSettingsItem.setOnItemClickAction(() -> actionListener.toActivityZonesSetting());
            itemList.add(activityZoneSettingsItem);
        }

        // The routines row, when shown, sits between activity zones and the next separator.
        addRoutinesItemIfRequired(itemList);

        itemList.add(createSeparator(20));

        silentModeItem = itemCreator.createDoorbellSilentModeItem();
        silentModeItem.setOnItemClickAction(() -> actionListener.toSilentModeSetting());
        itemList.add(silentModeItem);

        // Each LED flag is checked for null before it is unboxed, since unboxing a null Boolean
        // throws; the row appears when any one flag is true, for example PIR null and call true.
        if (DoorbellUtilsKt.isPirLedEnabled(doorbellModule) != null && DoorbellUtilsKt.isPirLedEnabled(doorbellModule)
                || DoorbellUtilsKt.isCallLedEnabled(doorbellModule) != null && DoorbellUtilsKt.isCallLedEnabled(doorbellModule)
                || DoorbellUtilsKt.isStreamingLedEnabled(doorbellModule) != null && DoorbellUtilsKt.isStreamingLedEnabled(doorbellModule)) {
            indicatorLEDItem = itemCreator.createIndicatorLEDItem();
            itemList.add(indicatorLEDItem);
        }

        callSettingsItem = itemCreator.createCallSettingsItem();
        itemList.add(callSettingsItem);

        // The chime row uses the same checks as the melody row of the old layout.
        if (doorbellModule.hasArloChime() && doorbellModule.getPermissions().canChangeChimeMelody()) {
            chimeSettingsItem = itemCreator.createChimeItem();
            itemList.add(chimeSettingsItem);
        }

        itemList.add(itemCreator.createQRMLanguageItem());

        itemList.add(createSeparator(20));

        // The help row runs actionListener.toSupport when tapped.
        supportItem = itemCreator.createHelpItem();
        supportItem.setOnItemClickAction(() -> actionListener.toSupport());
        itemList.add(supportItem);

        // As in the old layout, paired devices are appended last before the list is shown.
        createPairedDevicesSection();

        setItems(itemList);
    }

    private void createPairedDevicesSection() {
        // Without a parent basestation or permission to change paired devices the whole section is
        // left out; otherwise its header is added even when no paired rows follow.
        if (doorbellModule.getParentBasestation() == null || !doorbellModule.getPermissions().canChangePairedDevices()) {
            return;
        }

        if (isUX4Enabled) {
            itemList.add(createSeparator(20));
        }
        else {
            itemList.add(new SeparatorItem());
        }
        itemList.add(new SectionItem(getString(R.string.chime_device_settings_label_paired_devices).toUpperCase()));

        if (doorbellModule.getParentBasestation() != null) {
            // The chimes group is found on the parent basestation by this doorbell's device id;
            // with no group only the section header is shown.
            DoorbellChimesGroup doorbellChimesGroup = DoorbellChimesGroup.getGroupByDoorbell(doorbellModule.getParentBasestation(), doorbellModule.getDeviceId());

            if (doorbellChimesGroup != null) {
                // Camera pairing is shown only for audio doorbells: a paired camera row when the
                // group has a camera id, otherwise a pair-to-camera row; a camera id whose camera
                // cannot be found yields neither row.
                if (DeviceModelUtils.isAudioDoorbell(arloSmartDevice)) {
                    if (doorbellChimesGroup.getCameraID() != null) {
                        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(doorbellChimesGroup.getCameraID());
                        if (cameraInfo != null) {
                            mCameraItem = new EntryItem(cameraInfo.getDeviceName(), null);
                            mCameraItem.setEnabled(true);
                            mCameraItem.setArrowVisible(true);
                            mCameraItem.setItemObject(cameraInfo);

                            itemList.add(mCameraItem);
                        }
                    } else {
                        mPairToCameraItem = new EntryItem(getString(R.string.db_device_settings_label_pair_to_cam), null);
                        mPairToCameraItem.setEnabled(true);
                        mPairToCameraItem.setArrowVisible(true);

                        itemList.add(mPairToCameraItem);
                    }
                }

                if (doorbellChimesGroup.getChimes() != null && !doorbellChimesGroup.getChimes().isEmpty()) {
                    for (String chimeId : doorbellChimesGroup.getChimes()) {
                        // A chime id that does not resolve to a ChimeInfo is skipped, so the rows
                        // shown can be fewer than the ids in the group.
                        ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(chimeId, ChimeInfo.class);
                        if (chimeInfo == null) {
                            continue;
                        }

                        final EntryItem pairedItem = new EntryItem(chimeInfo.getDeviceName(), null);
                        pairedItem.setEnabled(true);
                        pairedItem.setArrowVisible(false);
                        pairedItem.setItemObject(chimeInfo);

                        // The delete icon is tinted and gets its own click handler, separate from
                        // the row tap handled by onItemClickListener.
                        Drawable drawable = DrawableCompat.wrap(requireContext().getDrawable(R.drawable.ic_action_delete));
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(AppSingleton.getInstance(), R.color.cinnabar));
                        pairedItem.setRightDrawable(drawable);

                        pairedItem.setRightImageClickListener(v -> disconnectPairedChime(chimeInfo, doorbellModule));

                        itemList.add(pairedItem);
                    }
                }
            }
        }
    }

    /**
     * hasSupportedDeviceSettings is computed before the other checks, so a null device id throws
     * from requireNonNull even when the later conditions would fail.
     */
    protected void addRoutinesItemIfRequired(List<Item> items) {
        boolean hasSupportedDeviceSettings = new HasSupportedDeviceSettingsInteractor(
                Objects.requireNonNull(arloSmartDevice.getDeviceId()),
                RoutinesModule.deviceCapabilitiesProvider.getValue()
        ).invoke();

        // The routines row needs routines enabled for the device, owner role, the device online
        // and at least one supported device setting.
        if (RoutinesFeatureEnabledForDeviceKt.isRoutinesEnabledForDevice(arloSmartDevice)
                && arloSmartDevice.getUserRole() == USER_ROLE.OWNER
                && arloSmartDevice.isOnline()
                && hasSupportedDeviceSettings) {
            defaultModeSettingsItem = new EntryItem(getString(R.string.routines_modes_screen_title), null);
            defaultModeSettingsItem.setArrowVisible(true);
            defaultModeSettingsItem.setOnItemClickAction(() -> actionListener.toDefaultModeSetting());
            items.add(defaultModeSettingsItem);
        }
    }

    private boolean isNightVisionSettingLocatedInLowLightSettings() {
        // True for two model ids, compared ignoring case, and four model families from
        // DeviceModelUtils; for these the night vision row is not added here.
        return "VMC5040".equalsIgnoreCase(arloSmartDevice.getModelId())
                || "VMC4040p".equalsIgnoreCase(arloSmartDevice.getModelId())
                || DeviceModelUtils.isRoadRunner(arloSmartDevice)
                || DeviceModelUtils.isPro4(arloSmartDevice)
                || DeviceModelUtils.isPro5(arloSmartDevice)
                || DeviceModelUtils.isGoV2(arloSmartDevice);
    }

    @Override
    public void productInfoCardRefreshed() {
    }

    private void disconnectPairedChime(final ChimeInfo chimeInfo, DoorbellModule doorbellInfo) {
        // After the user confirms, progress is shown and the unpair interactor runs through the
        // wrapper; the lambda returns Unit.INSTANCE because it implements a function type that
        // must return Unit.
        new DisconnectFromDeviceAlertCreator(getResources(), DEVICE_TYPE.chime, chimeInfo, doorbellInfo, () -> {
            getProgressDialogManager().showProgress();
            UnpairChimeFromDoorbellInteractor useCase = new UnpairChimeFromDoorbellInteractor(chimeInfo, doorbellInfo);
            new SuspendInteractorWrapper<Unit>(useCase, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit result) {
                    // Progress is hidden before the rebuild so the list refreshes without the
                    // chime's row once the unpair has succeeded.
                    getProgressDialogManager().hideProgress();
                    refresh();
                }

                @Override
                public void onFailure(Throwable error) {
                    getProgressDialogManager().hideProgress();
                    // The error's own message is reported when present, otherwise a fixed
                    // cannot-disconnect message.
                    VuezoneModel.reportUIError(null, error.getMessage() != null ? error.getMessage() : getString(R.string.alert_cannot_disconnect_chime));
                }
            }).invoke();

            return Unit.INSTANCE;
        }).createAndShowAlert(this);
    }

    /**
     * The card shows the device along with the type name from DeviceTypeNameAdapter.
     */
    public View createDeviceCardView(ArloSmartDevice item) {
        DeviceCardView deviceCard = new DeviceCardView(requireActivity());
        deviceCard.setArloSmartDevice(item, DeviceTypeNameAdapter.INSTANCE.convert(item));
        return deviceCard;
    }

    /**
     * Separator of the given height coloured from the theme attribute resolved against
     * requireContext, so it throws when detached.
     */
    protected SeparatorItem createSeparatorItem(int dimension) {
        SeparatorItem separatorItem = new SeparatorItem();
        separatorItem.setHeightSeparator(dimension);
        separatorItem.setSectionColor(AttrUtil.getColorFromAttr(requireContext(), R.attr.routinesMainBackground));

        return separatorItem;
    }

    @Override
    public List<ArloSmartDevice> getDevicesForSelection() {
        List<ArloSmartDevice> resultList = new ArrayList<>();

        resultList.addAll(Stream.of(DeviceUtils.getInstance().getDevices(com.lansalor.devices.chime.ChimeInfo.class))
                .filter(chime -> chime.getUserRole() == USER_ROLE.OWNER
                        && chime.getParentBasestation().getDeviceId().equals(doorbellModule.getParent().getDeviceId())
                        && chime.getState() == DEVICE_STATE.provisioned)
                .toList());

        return resultList;
    }

    @Override
    public void onDevicesSelected(Set<ArloSmartDevice> set) {
        if (set != null) {
            for (ArloSmartDevice device : set) {
                ArloLog.d(TAG, "Selected device " + device.getDeviceId());
            }
        }
    }

    /**
     * Same separator as createSeparatorItem, except the colour comes from the base class's
     * getColorFromAttr.
     */
    private SeparatorItem createSeparator(int dimension) {
        SeparatorItem separatorItem = new SeparatorItem();
        separatorItem.setHeightSeparator(dimension);
        separatorItem.setSectionColor(getColorFromAttr(R.attr.routinesMainBackground));

        return separatorItem;
    }

    /**
     * Progress stays visible until the removal listener answers.
     */
    private void processRemoval() {
        getProgressDialogManager().showProgress();

        DeviceProvisioningManager deviceProvisioningManager = new DeviceProvisioningManager(ServicePlanModuleUtilKt.provideServicePlanRepository());
        deviceProvisioningManager.removeDevice(arloSmartDevice, new DeviceProvisioningManager.RemoveDeviceListener() {
            @Override
            public void onSuccess() {
                // On success the base screen is marked modified and its items refreshed, then the
                // main screen opens as a new task and finishAffinity closes this task's activities
                // so no screen of the removed device stays reachable.
                setModifiedFlag(true);
                refreshSettingsItems();
                getProgressDialogManager().hideProgress();

                // The navigation runs only while an activity is attached, and inside runOnUiThread
                // because it starts an activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        Intent mainAct = new Intent(SettingsDoorbellDeviceSettingsFragment.this.getActivity(), MainScreenActivity.class);
                        mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainAct);
                        SettingsDoorbellDeviceSettingsFragment.this.getActivity().finishAffinity();
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                getProgressDialogManager().hideProgress();

                // The failure toast is shown only while a context is attached; progress is hidden
                // in every case.
                if (getContext() != null) {
                    Toast.makeText(getContext(), getResourceString(R.string.device_error_not_removed), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Rebuilds only for notifications whose resource value starts with "doorbells" or is the
        // Devices or Doorbell resource instance; the rebuild is posted with runOnUiThread because
        // it changes views.
        if (getActivity() != null && notification.getResource() != null && (
                notification.getResource().getValue().startsWith("doorbells")
                        || notification.getResource() == DeviceResource.Devices.INSTANCE
                        || notification.getResource() == DeviceResource.Doorbell.INSTANCE)) {
            getActivity().runOnUiThread(this::refresh);
        }
    }

    /**
     * Battery row view for the new layout; with no activity attached it returns null instead of
     * inflating.
     */
    public View createViewForBatteryItem(PowerState powerState) {

        if (getActivity() == null) {
            return null;
        }

        LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_battery_graphic, null);
        ArloTextView percentage = (ArloTextView) view.findViewById(R.id.list_item_entry_battery_signal_percentage);
        // The level is formatted with "%d%%", so 60 becomes "60%"; with no level the percentage
        // text is hidden.
        if (powerState.getBatteryLevel() != null) {
            percentage.setText(String.format("%d%%", powerState.getBatteryLevel()));
            percentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size_lesser));
        } else {
            percentage.setVisibility(View.GONE);
        }

        ImageView batteryLevel = (ImageView) view.findViewById(R.id.settings_imageview_battery_level);
        // The image depends on the power state: the level graphic on battery, a red charging icon
        // when not charging, an AC icon on AC power; any other state keeps the layout's default
        // image.
        if (powerState instanceof PowerState.OnBattery) {
            batteryLevel.setImageResource(R.drawable.battery_levels);
            batteryLevel.setImageLevel(powerState.getBatteryLevel());
        } else if (powerState instanceof PowerState.NotCharging) {
            batteryLevel.setImageResource(R.drawable.ic_battery_charging_red);
        } else if (powerState instanceof PowerState.AcPowered) {
            batteryLevel.setImageResource(R.drawable.ic_devices_acpowered);
        }

        return view;
    }
}
