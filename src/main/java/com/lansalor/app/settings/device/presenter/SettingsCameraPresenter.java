/*
 * Shows and drives the settings screen for one camera. bind takes item creators, routers and a
 * scenario-to-model mapper from the attached view. Each refresh rebuilds the rows, buttons and
 * informational items that the base presenter displays, and also rebuilds the list of non-critical
 * message models. When user locations are enabled, createItems builds a grouped layout of
 * device-information and feature rows; otherwise it builds a sectioned list with general, video,
 * audio, sensor and chime sections. Built rows are kept in fields so onItemClick and onSwitchClick
 * can match the clicked item and route it, and device or basestation notifications post a refresh.
 * bind must run before refresh, clicks or actions, because those paths use the routers, creators
 * and mapper it sets and unbind clears.
 */
package com.lansalor.app.settings.device.presenter;

import android.app.ActivityManager;

import androidx.annotation.NonNull;

import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.activityzones.domain.interactors.IsPrivacyZonesEnabledInteractor;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.security.PkiDataSender;
import com.lansalor.app.security.authentication.AuthenticationHelper;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.settings.SettingsCameraLedFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.connectedto.rf.ArloRFConnectionState;
import com.lansalor.app.settings.connectedto.rf.GetArloRFConnectionStateInteractor;
import com.lansalor.app.settings.connectedto.security.hub.communication.GetPairedSecurityHubByCameraIdInteractor;
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor;
import com.lansalor.app.settings.device.itemcreator.SettingsBasestationItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsDeviceItemCreator;
import com.lansalor.app.settings.device.router.SettingsBasestationRouter;
import com.lansalor.app.settings.device.router.SettingsCameraRouter;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.device.router.SettingsFloodLightRouter;
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.CameraScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.settings.deviceinfo.DeviceTypeNameAdapter;
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment;
import com.lansalor.app.settings.doorbell.itemcreator.SettingsDoorbellModuleItemCreator;
import com.lansalor.app.settings.doorbell.router.SettingsDoorbellModuleRouter;
import com.lansalor.app.settings.floodlight.itemcreator.SettingsFloodlightItemCreator;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.camera.data.ArloRFData;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.settings.connectedto.wifi.WifiConnectionState;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera presenter built on the capabilities presenter. It also receives router loading changes
 * through onLoading and switch toggles from the item list through onSwitchClick.
 */
public class SettingsCameraPresenter extends SettingsDeviceCapabilitiesPresenter<CameraInfo> implements SettingsRouter.OnLoadingListener, ISwitchClicked{

    private static final String TAG = SettingsCameraPresenter.class.getSimpleName();

    /**
     * Runs as a field initializer, before the constructor body. It holds the full list of camera
     * scenarios, which the processor filters on every refresh.
     */
    private List<SettingsMessageScenario> settingsMessageScenariosList = this.createNonCriticalMessageScenariosList();

    /**
     * Built once in the constructor from the device. It picks which scenarios from
     * settingsMessageScenariosList apply and turns them into models.
     */
    private SettingsMessageProcessor processor;

    private DeviceFlagStorageRepository deviceFlagStorageRepository;
    /**
     * Assigned only in bind, so refresh can map scenarios only after a view has been bound.
     */
    private CameraScenarioToModelMapper cameraScenarioToModelMapper;

    /**
     * Both routers are created in bind and nulled in unbind. mRouter handles camera destinations;
     * mParentRouter handles the time zone and flicker rows, which are built by the parent item
     * creator.
     */
    private SettingsCameraRouter mRouter;
    private SettingsBasestationRouter mParentRouter;

    /**
     * Taken from the device in bind and null for cameras without a doorbell module. Its presence,
     * together with mDoorbellItemCreator, gates the chime, doorbell, help and paired-chime rows.
     */
    private DoorbellModule mDoorbellModule;

    private SettingsDeviceItemCreator mItemCreator;
    /**
     * Creator for the parent device. It builds the time zone, flicker and storage rows, so those
     * rows share behaviour with the basestation settings screen.
     */
    private SettingsBasestationItemCreator mParentItemCreator;
    private SettingsDoorbellModuleItemCreator mDoorbellItemCreator;
    /**
     * Null unless the device is a video floodlight and the user is not in the friend role. A
     * non-null value adds the light settings rows.
     */
    private SettingsFloodlightItemCreator mFloodlightItemCreator;

    /**
     * Each row field keeps the last row of that kind created by createItems, so onItemClick and
     * onSwitchClick can tell which row was tapped by comparing with equals. A field is reassigned
     * only when its row is created again in a rebuild.
     */
    private EntryItem mItemCameraLed;
    private EntryItem mItemDeviceUtilities;
    private EntryItem mItemPowerManagement;
    private EntryItemSwitch mItemDeviceOn;
    private EntryItem mItemDeviceInfo;
    private EntryItem mItemTimeZone;
    private EntryItem mItemFlicker;
    private EntryItem mItemConnectedTo;
    private EntryItem mItemSecureLink;
    private EntryItem mItemStorage;
    private EntryItem mItemVideoSettings;
    private EntryItem mItemActivityZoneSettings;
    private EntryItem mItemArloSmart;
    private EntryItem mItemAudioSettings;
    private EntryItem mItemSendPki;
    private EntryItem mItemTemperature;
    private EntryItem mItemHumidity;
    private EntryItem mItemAirQuality;
    private EntryItem mItemHelp;
    private EntryItem mItemAccess;
    private EntryItem mItemLocate;
    private EntryItem mItemUserLocation;
    private EntryItem mItemLte;
    private EntryItem mItemWifi;
    private EntryItem mItemNightVision;
    private EntryItem mItemSensors;
    private EntryItem mItemSpotLight;
    private EntryItemSwitch mItemWalkthroughTutorial;
    /**
     * Decides whether the activity zone row in the grouped layout uses the privacy-zone label or
     * the plain activity-zone label.
     */
    private IsPrivacyZonesEnabledInteractor isPrivacyZonesEnabledInteractor;

    public SettingsCameraPresenter(@NonNull CameraInfo device,
                                   @NonNull DeviceFlagStorageRepository deviceFlagStorageRepository,
                                   @NonNull ServicePlanRepository servicePlanRepository,
                                   @NonNull DeviceCapabilitiesProvider deviceCapabilitiesProvider,
                                   @NonNull IsPrivacyZonesEnabledInteractor isPrivacyZonesEnabledInteractor) {
        // The base presenter receives the device, service plan repository and capabilities
        // provider. The processor is created here, but the mapper waits for bind because it needs
        // the view.
        super(device, servicePlanRepository, deviceCapabilitiesProvider);
        this.processor = SettingsMessageProcessorFactory.create(device);
        this.deviceFlagStorageRepository = deviceFlagStorageRepository;
        this.isPrivacyZonesEnabledInteractor = isPrivacyZonesEnabledInteractor;
    }

    @Override
    public void bind(@NonNull SettingsDeviceCapabilitiesView view) {
        // The item creators are assigned before super.bind, so they already exist for any item
        // building that the base bind starts.
        mItemCreator = view.createItemCreatorForDevice(getDevice());
        // The cast requires the view to return a SettingsBasestationItemCreator for the device's
        // parent. Any other creator type would throw ClassCastException here.
        mParentItemCreator = (SettingsBasestationItemCreator) view.createItemCreatorForDevice(getDevice().getParent());
        super.bind(view);

        view.setOnSwitchClickListener(this);
        // A pull-to-refresh from the view rebuilds the whole list through refresh.
        view.setOnRefreshListener(this::refresh);

        mRouter = new SettingsCameraRouter(view.getNavigator(), getDevice());
        // The parent router targets the parent basestation, not the camera, so time zone and
        // flicker screens open for that basestation.
        mParentRouter = new SettingsBasestationRouter(view.getNavigator(), getDevice().getParentBasestation());

        mDoorbellModule = getDevice().getDoorbellModule();
        // The doorbell creator gets its own router for the module, so the module rows navigate
        // independently of mRouter.
        if (mDoorbellModule != null) {
            mDoorbellItemCreator = (SettingsDoorbellModuleItemCreator) view.createItemCreatorForModule(mDoorbellModule, new SettingsDoorbellModuleRouter(view.getNavigator(), mDoorbellModule));
        }
        // The friend role is excluded, so shared users never see the light settings rows.
        if (DeviceModelUtils.isVideoFloodlight(getDevice()) && !getDevice().isFriendRole()) {
            mFloodlightItemCreator = new SettingsFloodlightItemCreator(new SettingsFloodLightRouter(view.getNavigator(), getDevice()));
        }
        // These handlers serve the action buttons of the non-critical message banners. The
        // activity zone button passes through the authentication prompt before it navigates, like
        // the activity zone row does.
        getView().setOnActivateButtonClickListener(mRouter::toActivateCamera);
        getView().setOnActivateButtonOpenActivityZonesSettingsClickListener(() -> showAuthenticationRequest(() -> mRouter.toActivityZoneSettings()));
        getView().setOnConnectLteButtonClickListener(() -> mRouter.toMultiModeLteSetup());
        getView().setOnActivateButtonOpenLocalStorage(() -> mRouter.toStorageSettings());

        // The mapper turns each selected scenario into a displayed model. Its callback refreshes
        // the screen and returns Unit.INSTANCE because it is a Kotlin function type. The view is
        // passed for two of its parameters.
        cameraScenarioToModelMapper = new CameraScenarioToModelMapper(
                getDevice(),
                getView(),
                getView(),
                scenario -> {
                    refresh();
                    return Unit.INSTANCE;
                },
                deviceFlagStorageRepository
        );
    }

    @Override
    public void unbind() {
        // After super.unbind the routers and creators are dropped. The row fields, mapper and
        // processor keep their last values.
        super.unbind();

        mItemCreator = null;
        mParentItemCreator = null;

        mRouter = null;
        mParentRouter = null;

        mDoorbellItemCreator = null;
        mFloodlightItemCreator = null;
    }

    private List<SettingsMessageScenario> createNonCriticalMessageScenariosList() {
        // Called from the field initializer, so it runs before the constructor assigns any field.
        return SettingsMessageScenarioLists.getListOfCameraScenarios();
    }

    @Override
    protected SettingsDeviceRouter<CameraInfo> getRouter() {
        return mRouter;
    }

    private boolean isOnline() {
        // Counts as online when the connection state is available or batteryCritical, but not when
        // the device reports that it is on a power source with no battery. For example,
        // batteryCritical with a battery present gives true, while available with
        // isConnectedToPowerSourceAndNoBattery true gives false.
        return ((getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available) ||
                (getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical)) && !getDevice().getPropertiesData().isConnectedToPowerSourceAndNoBattery();
    }

    private boolean isSecureLinkSupported() {
        // Null checks along the chain make this return false when the device, its capabilities or
        // its connectivity are missing, instead of throwing.
        return getDevice() != null && getDevice().getDeviceCapabilities() != null && getDevice().getDeviceCapabilities().getConnectivity() != null && getDevice().getDeviceCapabilities().getConnectivity().isArloRFSupported();
    }

    private boolean isSecureLinkConnected() {
        // The parent basestation's RF data is preferred. The device's own properties are used only
        // when the basestation is absent or has no RF data.
        ArloRFData arloRFData = null;
        if (getDevice().getParentBasestation() != null) {
            arloRFData = getDevice().getParentBasestation().getArloRFData();
        }
        if (arloRFData == null && getDevice().getPropertiesData() != null) {
            arloRFData = getDevice().getPropertiesData().getArloRFData();
        }

        // All three conditions must hold: the device supports the RF link, RF data was found, and
        // that data reports onboarded.
        return isSecureLinkSupported() && arloRFData != null && arloRFData.getOnboarded();
    }

    private boolean isWifiDisconnected(){
        // True only for an RF-capable device whose Wi-Fi state is exactly Disconnected. A null
        // Wi-Fi state or null properties give false.
        return isSecureLinkSupported() && getDevice() != null && getDevice().getPropertiesData() != null
                && getDevice().getPropertiesData().getWifiConnectionState() != null && getDevice().getPropertiesData().getWifiConnectionState() == WifiConnectionState.Disconnected;
    }

    @Override
    protected void refresh() {
        // The base refresh runs first, then the banner models are rebuilt. The view check skips
        // the models while no view is bound, which also avoids using the mapper before bind.
        super.refresh();

        if (getView() != null) {
            List<NonCriticalMessageScenarioModel> list = processor.provideSuitableScenariosModels(settingsMessageScenariosList,
                    cameraScenarioToModelMapper);
            ((SettingsDeviceCapabilitiesView) getView()).setNonCriticalMessageScenarioModels(list);
        }
    }

    @Override
    protected String getStatus() {
        // Only the connecting state produces a status label. Every other state returns null, and
        // no status text is shown.
        if (getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.connecting) {
            return getString(R.string.status_label_getting_status);
        }

        return null;
    }

    @Override
    protected List<Item> createItems() {

        // With user locations enabled the grouped layout replaces everything below, so the rest of
        // this method builds only the sectioned layout.
        if (Boolean.valueOf(UserLocationsStateUtils.isLocationsEnabled())){
            return createItemsForApp4();
        }

        List<Item> items = new ArrayList<>();

        DeviceCapabilities capabilities = getCapabilities();
        // No rows are produced when capabilities are unknown or the device is neither synced nor
        // provisioned. In that case the empty list from above is returned.
        if(capabilities != null && (getDevice().getState() == DEVICE_STATE.synced || getDevice().getState() == DEVICE_STATE.provisioned)) {

            SectionItem item = new SectionItem(getString(R.string.cw_general).toUpperCase());
            // The first section header is uppercased and gets the theme's primary colour as its
            // background, like the storage header further down.
            item.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));
            items.add(item);

            if (Boolean.valueOf(UserLocationsStateUtils.isLocationsEnabled())) {
                if (getUserLocation() != null) {
                    mItemUserLocation = mItemCreator.createUserLocationItem(getUserLocation());
                    items.add(mItemUserLocation);
                } else {
                    ArloLog.e(AnyKt.getTAG(this), "Device is not connected to any location. Device unique id " + getDevice().getUniqueId(), null, true);
                }
            }

            // The switch is created on every rebuild even when it is not added, so the
            // notification handlers always have a current instance to compare against.
            mItemDeviceOn = new EntryItemSwitch(getString(R.string.db_device_settings_label_device_on), null);
            if (isOnline() && capabilities.hasCameraEnable() && getPermissions().canAdjustPrivacyMode()) {
                // The switch is the inverse of privacy mode. For example, privacyActive true gives
                // a switch that is off and titled with the "device off" label.
                boolean deviceOn = !getDevice().getPropertiesData().isPrivacyActive();

                mItemDeviceOn.setSwitchOn(deviceOn);
                mItemDeviceOn.setTitle(deviceOn ? getString(R.string.db_device_settings_label_device_on) : getString(R.string.db_device_settings_label_device_off));
                items.add(mItemDeviceOn);
            }

            // Every row in this block needs the device to be provisioned and online. Offline or
            // merely synced devices fall through to the else branch near the end.
            if (getDevice().getState() == DEVICE_STATE.provisioned && isOnline()) {

                // Only this exact model id gets the walkthrough switch. Its position reflects the
                // stored preference for showing the tour.
                if (getDevice().getModelId().equals("ABC1000")) {
                    mItemWalkthroughTutorial = new EntryItemSwitch(getString(R.string.bbc_tour_splash_pg_title), null);
                    mItemWalkthroughTutorial.setSwitchOn(PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational());
                    items.add(mItemWalkthroughTutorial);
                }

                // The battery row needs the capability, the permission, a non-null power state and
                // a visible power source, because the view is built from getPowerState.
                if (capabilities.hasBattery() && getPermissions().canSeeBattery() && getDevice().getPowerState() != null && getCapabilities().isPowerSourceVisible()) {

                    EntryItem itemBattery = new EntryItem(getString(R.string.system_settings_camera_label_battery), null);
                    itemBattery.setView(getView().createViewForBatteryItem(getDevice().getPowerState()));

                    // A wire-free video doorbell whose module uses a traditional chime and runs on
                    // AC power gets an extra description with a "learn more" link.
                    if (DeviceModelUtils.isVideoDoorbellWireFree(getDevice()) && mDoorbellModule != null && mDoorbellModule.getTraditionalChime() && (mDoorbellModule.getPowerState() instanceof PowerState.AcPowered)) {
                        ClickableStringBuilder clickableString = new ClickableString();
                        clickableString.append(getString(R.string.a50ea8366af966ed30bd89b2c528d23d0));
                        clickableString.append(" ");
                        clickableString.appendLink(link -> {
                                    // The dialog is built only after DeviceSupport has finished
                                    // initialising, because the article URL comes from its device
                                    // description. The view check covers the case where the
                                    // presenter was unbound in the meantime.
                                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                                        @Override
                                        public void run() {
                                            PopupWebSupportDialog supportDialog = PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree).getKbArticleUrl("slowCharging"));
                                            if (getView() != null) {
                                                ((SettingsDeviceCapabilitiesView) getView()).displayDialog(supportDialog);
                                            }
                                        }
                                    });
                                },
                                getString(R.string.activity_learn_more),
                                getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent),
                                false);
                        itemBattery.setClickableDescription(clickableString.build());
                    }

                    items.add(itemBattery);
                }


                // Network rows need both the connectivity capability and the permission to see
                // connections.
                if (capabilities.hasConnectivity() && getPermissions().canSeeConnection()) {

                    if (capabilities.getConnectivity().hasEthernet() && getDevice().getEthernetState() != null) {

                        EntryItem itemEthernet = new EntryItem(getString(R.string.system_settings_device_settings_label_ethernet), null);
                        itemEthernet.setView(getView().createViewForNetworkItem(getDevice().getEthernetState()));
                        items.add(itemEthernet);
                    }

                    // The connected-to row appears for Wi-Fi or LTE devices that have a network
                    // state. It is kept in mItemConnectedTo so a tap can open the connection list.
                    if ((capabilities.getConnectivity().hasWiFi() || capabilities.getConnectivity().hasLTE())
                            && getDevice().getNetworkState() != null) {


                        mItemConnectedTo = createConnectedToItem();
                        items.add(mItemConnectedTo);
                    }
                }

                // The time zone and flicker rows come from the parent creator, and their taps are
                // routed through mParentRouter.
                if (capabilities.hasOlsonTimeZone() && getPermissions().canChangeTimezone()) {
                    mItemTimeZone = mParentItemCreator.createTimeZoneItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                    items.add(mItemTimeZone);
                }

                if (capabilities.hasFlicker() && getPermissions().canAdjustFlicker()) {
                    mItemFlicker = mParentItemCreator.createFlickerItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                    // The flicker creator may return null, and in that case no row is added.
                    if (mItemFlicker != null) {
                        items.add(mItemFlicker);
                    }
                }

                if (mDoorbellItemCreator != null) {

                    // The melody row needs both an Arlo chime on the module and permission to
                    // change the melody.
                    if (mDoorbellModule.hasArloChime() && mDoorbellModule.getPermissions().canChangeChimeMelody()) {

                        EntryItem melodyItem = null;
                        // If melodies are already cached, the real melody row is shown. Otherwise
                        // a "fetching" row with secondary text colour is shown and a fetch starts.
                        if (!ChimeSoundRepository.getInstance().getMelodies().isEmpty()) {
                            melodyItem = mDoorbellItemCreator.createMelodyItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                        } else {
                            melodyItem = mDoorbellItemCreator.createMelodyItemFetching(getView().getColorIdFromAttr(android.R.attr.textColorSecondary));

                            // On success the refresh is posted to the view, so the rebuild runs
                            // there and finds the melody list non-empty. On failure only a UI
                            // error is reported and the fetching row stays.
                            ChimeSoundRepository.fetchMelodies(mDoorbellModule, new MultipleAsyncResponseProcessor((success, errorCode, errorMessage) -> {
                                if (success) {
                                    if (getView() != null) {
                                        ((SettingsDeviceCapabilitiesView) getView()).post(() -> {
                                            refresh();
                                            return Unit.INSTANCE;
                                        });
                                    }
                                } else {
                                    VuezoneModel.reportUIError(null, errorMessage);
                                }
                            }));
                        }
                        items.add(melodyItem);
                    }
                    // The silent mode, LED and language rows are added for every doorbell module.
                    // Only the traditional chime row depends on its own permission.
                    items.add(mDoorbellItemCreator.createDoorbellSilentModeItem());
                    items.add(mDoorbellItemCreator.createDoorbellLEDItem());

                    if (mDoorbellModule.getPermissions().canSetupTraditionalChime()) {
                        items.add(mDoorbellItemCreator.createTraditionalChimeItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent), mDoorbellModule.getTraditionalChime()));
                    }

                    items.add(mDoorbellItemCreator.createQRMLanguageItem());
                }

                // The LED row shows ON or OFF, uppercased, from the device's LED property. Whether
                // it appears at all is decided by SettingsCameraLedFragment.shouldShow.
                if (getPermissions().canChangeLED() && SettingsCameraLedFragment.shouldShow(getDevice())) {
                    mItemCameraLed = new EntryItem(SettingsCameraLedFragment.getTitle(getDevice()), null);
                    mItemCameraLed.setText((getDevice().getPropertiesData().isLedEnabled() ? getString(R.string.status_label_on) : getString(R.string.status_label_off)).toUpperCase());
                    mItemCameraLed.setArrowVisible(true);
                    mItemCameraLed.setTextColorId(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));

                    items.add(mItemCameraLed);
                }
            } else {
                // For provisioned GoV2 devices this branch still shows the connected-to row when
                // they are offline.
                if (shouldAlwaysShowConnectedTo()) {
                    mItemConnectedTo = createConnectedToItem();
                    items.add(mItemConnectedTo);
                }
            }

            // Device info is shown in any synced or provisioned state, online or not, whenever the
            // permission allows it.
            if (getPermissions().canSeeDeviceInfo()) {
                mItemDeviceInfo = mItemCreator.createDeviceInfoItem(getView().getAlertView());
                items.add(mItemDeviceInfo);
            }

            if (getDevice().getState() == DEVICE_STATE.provisioned && isOnline()) {

                if (SettingsDeviceUtilitiesFragment.shouldDisplay(getDevice())) {
                    mItemDeviceUtilities = mItemCreator.createDeviceUtilitiesItem();
                    items.add(mItemDeviceUtilities);
                }

                // Floodlights and doorbells get a support row followed by a separator before their
                // own sections.
                if (mFloodlightItemCreator != null || mDoorbellItemCreator != null) {
                    mItemHelp = new EntryItem(getString(R.string.help_label_support), null);
                    mItemHelp.setArrowVisible(true);
                    items.add(mItemHelp);
                    items.add(new SeparatorItem());
                }

                if (mFloodlightItemCreator != null) {

                    items.add(new SectionItem(getString(R.string.cw_Light)));

                    items.add(mFloodlightItemCreator.createLightSettingsItem());
                }

                if (mDoorbellItemCreator != null) {
                    items.add(new SectionItem(getString(R.string.db_call_dialog_tittle_doorbell_call)));

                    items.add(mDoorbellItemCreator.createCallSettingsItem());
                }
            }

            // Access is limited to the owner of a Sparrow device that is online and not in privacy
            // mode.
            if (canSeeAccessItem()) {
                mItemAccess = new EntryItem(getString(R.string.a010d8e2619ddc4d5f8d92a7acd7bd73c), null);
                mItemAccess.setArrowVisible(true);
                items.add(mItemAccess);
            }

            if (canSeeHelpItem()) {
                mItemHelp = new EntryItem(getString(R.string.help_label_support), null);
                mItemHelp.setArrowVisible(true);
                items.add(mItemHelp);
            }

            if (canSeeLocateItem()) {
                mItemLocate = new EntryItem(getString(R.string.a20dfc4f904ba3c650a578c41f87e7053), null);
                mItemLocate.setArrowVisible(true);
                items.add(mItemLocate);
            }

            // The base presenter decides whether a routines row is appended. It sits between the
            // general rows and the storage, video and audio sections.
            addRoutinesItemIfRequired(items);

            if (getDevice().getState() == DEVICE_STATE.provisioned && isOnline()) {
                // Local storage needs the permission and either SD card or USB storage. It gets
                // its own uppercased header with the primary colour.
                if (getPermissions().canChangeStorage() && (capabilities.hasSDCardStorage() || capabilities.hasUSBStorage())) {
                    items.add(new SeparatorItem());

                    SectionItem storage = new SectionItem(getString(R.string.system_settings_usb_storage_label_local_storage).toUpperCase());
                    storage.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));

                    items.add(storage);

                    mItemStorage = mParentItemCreator.createStorageItem();
                    items.add(mItemStorage);
                }

                // The video section needs streaming with privacy off, plus at least one editable
                // video feature. For example, a streaming camera with privacy off whose only grant
                // is canChangeBrightness still gets the video row.
                if (capabilities.hasStreaming() && !getDevice().getPropertiesData().isPrivacyActive() &&
                        ((capabilities.hasAutoStream() && getPermissions().canChangeAutoStream())
                                || (capabilities.hasNightVision() && getPermissions().canChangeNightVision())
                                || (capabilities.hasMirror() && capabilities.hasFlip() && getPermissions().canInverImage())
                                || (capabilities.hasPowerManagement() && getPermissions().canChangeResolutionAndBatteryUsage())
                                || (capabilities.hasFieldOfView() && getPermissions().canChangeFieldOfView())
                                || (capabilities.hasResolutions() && getPermissions().canChangeResolutionAndBatteryUsage())
                                || (capabilities.hasZoom() && getPermissions().canChangeZoomAndCrop())
                                || (getPermissions().canChangeBrightness())
                                || (VuezoneModel.isAnalyticsAvailable() && ((ArloSmartUtils.isArloSmartEnabledForDevice(getDevice()) && getPermissions().canEditArloSmart()) || getPermissions().canAddArloSmart()))
                        )) {
                    items.add(new SeparatorItem());

                    items.add(new SectionItem(getString(R.string.cw_Video)));

                    mItemVideoSettings = new EntryItem(getString(R.string.system_settings_label_video_settings), null);
                    mItemVideoSettings.setArrowVisible(true);
                    items.add(mItemVideoSettings);

                    // Activity zones sit inside the video section and need either hardware zone
                    // support or cloud activity zones for this camera.
                    if (getPermissions().canChangeActivityZones() && (capabilities.hasHardwareActivityZonesSupport() ||
                            ActivityZonesUtil.isCameraUsingCloudActivityZones(getDevice()))) {
                        mItemActivityZoneSettings = new EntryItem(getString(R.string.camera_settings_label_activity_zones), null);
                        mItemActivityZoneSettings.setArrowVisible(true);
                        items.add(mItemActivityZoneSettings);
                    }

                    // The smart row is shown when analytics are available and the user can either
                    // edit smart settings on an enabled device or add them. An enabled device gets
                    // an arrow; otherwise the row shows accent-coloured text.
                    if (VuezoneModel.isAnalyticsAvailable() && ((ArloSmartUtils.isArloSmartEnabledForDevice(getDevice()) && getPermissions().canEditArloSmart()) || getPermissions().canAddArloSmart())) {
                        mItemArloSmart = new EntryItem(getString(R.string.system_settings_arlo_smart_title_arlo_smart), null);

                        if (ArloSmartUtils.isArloSmartEnabledForDevice(getDevice())) {
                            mItemArloSmart.setArrowVisible(true);
                        } else {
                            mItemArloSmart.setText(getString(R.string.a42f0de84c18e15c59544f1d21b37d630));
                            mItemArloSmart.setTextColorId(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                        }
                        items.add(mItemArloSmart);
                    }
                }

                // Audio settings are hidden while privacy is active, as the video settings are.
                if (capabilities.hasAudio() && !getDevice().getPropertiesData().isPrivacyActive() && getPermissions().canChangeSpeaker()) {
                    items.add(new SeparatorItem());

                    items.add(new SectionItem(getString(R.string.mode_wiz_common_word_audio)));

                    mItemAudioSettings = new EntryItem(getString(R.string.system_settings_label_audio_settings), null);
                    mItemAudioSettings.setArrowVisible(true);
                    items.add(mItemAudioSettings);
                }

                if (capabilities.hasAmbientSensors() && getPermissions().canEditSensorTimeline()) {
                    items.add(new SectionItem(getString(R.string.cw_Sensors)));

                    // Each ambient sensor row is added only when the capabilities report that
                    // sensor type, so a device with just temperature gets one row under the
                    // Sensors header.
                    if (capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.temperature) != null) {
                        mItemTemperature = new EntryItem(getString(R.string.bbc_settings_label_temperature), null);
                        mItemTemperature.setArrowVisible(true);
                        items.add(mItemTemperature);
                    }

                    if (capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.humidity) != null) {
                        mItemHumidity = new EntryItem(getString(R.string.bbc_settings_label_humidity), null);
                        mItemHumidity.setArrowVisible(true);
                        items.add(mItemHumidity);
                    }

                    if (capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null) {
                        mItemAirQuality = new EntryItem(getString(R.string.bbc_settings_label_air_quality), null);
                        mItemAirQuality.setArrowVisible(true);
                        items.add(mItemAirQuality);
                    }
                }
            }

            if (FeatureAvailability.isPKISharingEnabled()) {

                // The separator is added whenever PKI sharing is enabled, even when the PKI row
                // itself is not.
                items.add(new SeparatorItem());

                // The PKI row needs both the app's private key and a stored peer certificate for
                // this device's unique id.
                if ( SecurityUtils.getInstance().privateKeyExists() && SecurityUtils.getInstance().getCertificateStorage().peerCertificateExists(getDevice().getUniqueId() ) ) {
                    items.add(mItemSendPki = new EntryItem("Email PKI data", "Peer certificate & private key"));
                }
            }

            // The paired-chime section needs a provisioned, online doorbell with a module creator
            // and module. It also needs either a parent basestation that supports chimes or a
            // non-empty cross-gateway chime model list.
            if (getDevice().getState() == DEVICE_STATE.provisioned && isOnline() && mDoorbellItemCreator != null
                    && getDevice().getDoorbellModule() != null && (canParentBasestationSupportChime() || canDeviceSupportCrossGatewayChime())) {

                if (getDevice().getDoorbellModule().getPermissions().canChangePairedDevices()) {
                    items.add(new SeparatorItem());
                    items.add(new SectionItem(getString(R.string.chime_device_settings_label_paired_devices)));

                    // Existing paired chimes come first, then the row that adds another chime.
                    items.addAll(mDoorbellItemCreator.createPairedChimeDevices());

                    EntryItem addChimeItem = mDoorbellItemCreator.createAddChimeitem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                    items.add(addChimeItem);
                }
            }
        }

        return items;
    }

    private List<Item> createItemsForApp4() {
        List<Item> items = new ArrayList<>();

        DeviceCapabilities capabilities = getCapabilities();
        ArloSmartPermissions permissions = getPermissions();

        DEVICE_STATE deviceState = getDevice().getState();

        // && binds tighter than ||, so the list is empty when capabilities are null or the state
        // is neither synced nor provisioned. For example, a provisioned device with capabilities
        // continues past this check.
        if (capabilities == null
            || (deviceState != DEVICE_STATE.synced)
            && (deviceState != DEVICE_STATE.provisioned)) {
            return Collections.emptyList();
        }

        List<Item> deviceInformationSettingItems = createDeviceInformationSettingItems(capabilities, permissions);
        // A 20-unit separator follows a group only when the group has rows, so empty groups leave
        // no gap.
        if (!deviceInformationSettingItems.isEmpty()) {
            items.addAll(deviceInformationSettingItems);
            items.add(createSeparatorItem(20));
        }

        // The feature group is hidden while the device is reachable only over the RF link, meaning
        // the link is connected and Wi-Fi is disconnected.
        if (!(isSecureLinkConnected() && isWifiDisconnected())){
            List<Item> deviceFeatureSettingItems = createDeviceFeatureSettingItems(capabilities, permissions);
            if (!deviceFeatureSettingItems.isEmpty()) {
                items.addAll(deviceFeatureSettingItems);
                items.add(createSeparatorItem(20));
            }
        }

        // The support row is added in every state that passes the early return above.
        mItemHelp = new EntryItem(getString(R.string.help_label_support));
        mItemHelp.setArrowVisible(true);
        items.add(mItemHelp);
        items.add(createSeparatorItem(20));

        return items;
    }


    private List<Item> createDeviceInformationSettingItems(@NonNull DeviceCapabilities capabilities, @NonNull ArloSmartPermissions permissions) {
        List<Item> items = new ArrayList<>();

        // The device card, titled with the adapted device type name, always heads this group,
        // followed by a 4-unit separator.
        addDeviceCardItem(items, DeviceTypeNameAdapter.INSTANCE.convert(getDevice()));
        items.add(createSeparatorItem(4));

        // As in the sectioned layout, the switch is recreated on every rebuild so the notification
        // handlers can compare it with the privacy flag.
        mItemDeviceOn = new EntryItemSwitch(getString(R.string.db_device_settings_label_device_on), null);
        if (isOnline() && capabilities.hasCameraEnable() && permissions.canAdjustPrivacyMode()) {
            boolean deviceOn = !getDevice().getPropertiesData().isPrivacyActive();

            mItemDeviceOn.setSwitchOn(deviceOn);
            mItemDeviceOn.setTitle(deviceOn ? getString(R.string.db_device_settings_label_device_on) : getString(R.string.db_device_settings_label_device_off));
            items.add(mItemDeviceOn);
        }

        // Here the battery row needs a provisioned, online device with battery capability and
        // permission.
        if (getDevice().getState() == DEVICE_STATE.provisioned && isOnline() && capabilities.hasBattery() && permissions.canSeeBattery()) {
            EntryItem itemBattery = new EntryItem(getString(R.string.system_settings_camera_label_battery), null);
            itemBattery.setView(getView().createViewForBatteryItem(getDevice().getPowerState()));
            if (DeviceModelUtils.isVideoDoorbellWireFree(getDevice()) && mDoorbellModule != null && mDoorbellModule.getTraditionalChime() && (mDoorbellModule.getPowerState() instanceof PowerState.AcPowered)) {
                ClickableStringBuilder clickableString = new ClickableString();
                clickableString.append(getString(R.string.a50ea8366af966ed30bd89b2c528d23d0));
                clickableString.append(" ");
                clickableString.appendLink(link -> {
                            DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                                @Override
                                public void run() {
                                    PopupWebSupportDialog supportDialog = PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree).getKbArticleUrl("slowCharging"));
                                    if (getView() != null) {
                                        ((SettingsDeviceCapabilitiesView) getView()).displayDialog(supportDialog);
                                    }
                                }
                            });
                        },
                        getString(R.string.activity_learn_more),
                        getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent),
                        false);
                itemBattery.setClickableDescription(clickableString.build());
            }
            items.add(itemBattery);
        }

        // The LTE and Wi-Fi rows are shown only for cameras that act as their own basestation and
        // report that network state.
        if (capabilities.getConnectivity() != null && capabilities.getConnectivity().hasLTE() && getDevice().getLteState() != null && getDevice().isCameraBuiltInBasestation()) {
            mItemLte = getView().createSettingsCameraConnectedToItemCreator().createEntryLteItem(getView().createViewForNetworkItem(getDevice().getLteState()), getDevice().getLteState());
            items.add(mItemLte);
        }

        if (capabilities.getConnectivity() != null && capabilities.getConnectivity().hasWiFi() && getDevice().getWifiState() != null && getDevice().isCameraBuiltInBasestation()) {
            boolean hasActivatedWifi = false;
            // The Wi-Fi creator receives true when the device is unavailable or its Wi-Fi is
            // disconnected, and false otherwise.
            if (getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable || isWifiDisconnected()) {
                hasActivatedWifi = true;
            }
            mItemWifi = getView().createSettingsCameraConnectedToItemCreator().createWifiItem(hasActivatedWifi, getDevice().getWifiState());
            items.add(mItemWifi);
        }

        if (getDevice() != null && isSecureLinkSupported()) {
            // The paired hub is looked up and its RF state computed. The row is added only when a
            // hub was found, and it is labelled with the hub's name.
            SecurityHub securityHub = new GetPairedSecurityHubByCameraIdInteractor().invoke();
            ArloRFConnectionState securityHubConnectionState = new GetArloRFConnectionStateInteractor(getDevice(),securityHub).invoke();
            if (securityHub != null) {
                mItemSecureLink = getView().createSettingsCameraConnectedToItemCreator().createArloRFItem(securityHub.getDeviceName(),securityHubConnectionState);
                items.add(mItemSecureLink);
            }
        }

        // Cameras with a parent that are not in AP mode show that parent's name as a plain
        // connected-to row without an arrow.
        if (getDevice().getParent() != null && !getDevice().isApModeDevice()) {
            EntryItem connectedToItem = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);
            connectedToItem.setText(getDevice().getParent().getDeviceName());
            items.add(connectedToItem);
        }

        // The locate row appears whenever the device properties carry a location, in any state
        // that reached this group.
        if (canSeeLocateItem()) {
            mItemLocate = new EntryItem(getString(R.string.a20dfc4f904ba3c650a578c41f87e7053), null);
            mItemLocate.setArrowVisible(true);
            items.add(mItemLocate);
        }

        return items;
    }

    private List<Item> createDeviceFeatureSettingItems(@NonNull DeviceCapabilities capabilities, @NonNull ArloSmartPermissions permissions) {
        List<Item> items = new ArrayList<>();

        // Every feature row except routines needs a provisioned, online device. Offline devices
        // can therefore get only the routines row from this group.
        if (getDevice().getState() == DEVICE_STATE.provisioned && isOnline()) {

            // The power management row shows the current mode's name in accent colour.
            if (capabilities.hasPowerManagement() && permissions.canChangeResolutionAndBatteryUsage()) {
                mItemPowerManagement = new EntryItem(getString(R.string.camera_settings_label_power_management_title), null);
                mItemPowerManagement.setText(getPowerManagementName());
                mItemPowerManagement.setTextColorId(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                mItemPowerManagement.setArrowVisible(true);
                items.add(mItemPowerManagement);
            }

            // This is the same condition as the sectioned layout's video section. Its result is
            // kept because the activity zone row below depends on it.
            boolean isVideoSettingsDisplay = capabilities.hasStreaming() && !getDevice().getPropertiesData().isPrivacyActive() &&
                    ((capabilities.hasAutoStream() && permissions.canChangeAutoStream())
                            || (capabilities.hasNightVision() && permissions.canChangeNightVision())
                            || (capabilities.hasMirror() && capabilities.hasFlip() && permissions.canInverImage())
                            || (capabilities.hasPowerManagement() && permissions.canChangeResolutionAndBatteryUsage())
                            || (capabilities.hasFieldOfView() && permissions.canChangeFieldOfView())
                            || (capabilities.hasResolutions() && permissions.canChangeResolutionAndBatteryUsage())
                            || (capabilities.hasZoom() && permissions.canChangeZoomAndCrop())
                            || (permissions.canChangeBrightness())
                            || (VuezoneModel.isAnalyticsAvailable() && ((ArloSmartUtils.isArloSmartEnabledForDevice(getDevice()) && permissions.canEditArloSmart()) || permissions.canAddArloSmart())));

            if (isVideoSettingsDisplay) {
                mItemVideoSettings = new EntryItem(getString(R.string.system_settings_label_video_settings), null);
                mItemVideoSettings.setArrowVisible(true);
                items.add(mItemVideoSettings);
            }

            if (capabilities.hasNightVision() && permissions.canChangeNightVision()) {
                mItemNightVision = new EntryItem(getString(R.string.camera_settings_label_night_vision), null);
                mItemNightVision.setArrowVisible(true);
                items.add(mItemNightVision);
            }

            if (capabilities.hasSpotlight() && permissions.canChangeSpotlight()){
                mItemSpotLight = new EntryItem(getString(R.string.spotlight_title), null);
                mItemSpotLight.setTextColorId(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                mItemSpotLight.setArrowVisible(true);
                items.add(mItemSpotLight);
            }

            if (capabilities.hasAmbientSensors() && permissions.canEditSensorTimeline()) {
                mItemSensors = new EntryItem(getString(R.string.sensor_chart_edit_sensor_settings_title_sensor_settings));
                mItemSensors.setArrowVisible(true);
                items.add(mItemSensors);
            }

            if (mFloodlightItemCreator != null) {
                items.add(mFloodlightItemCreator.createLightSettingsItem());
            }

            if (capabilities.hasAudio() && !getDevice().getPropertiesData().isPrivacyActive() && permissions.canChangeSpeaker()) {
                mItemAudioSettings = new EntryItem(getString(R.string.system_settings_label_audio_settings), null);
                mItemAudioSettings.setArrowVisible(true);
                items.add(mItemAudioSettings);
            }

            // Activity zones need the video row to be shown, plus the permission and zone support.
            // The label depends on whether privacy zones are enabled for this camera.
            if (isVideoSettingsDisplay && permissions.canChangeActivityZones()
                    && (capabilities.hasHardwareActivityZonesSupport() || ActivityZonesUtil.isCameraUsingCloudActivityZones(getDevice()))) {
                if (isPrivacyZonesEnabledInteractor.invoke(getDevice())) {
                    mItemActivityZoneSettings = new EntryItem(getString(R.string.a1baa5f254a4998acb9238d1a5409bb88), null);
                } else {
                    mItemActivityZoneSettings = new EntryItem(getString(R.string.camera_settings_label_activity_zones), null);
                }
                mItemActivityZoneSettings.setArrowVisible(true);
                items.add(mItemActivityZoneSettings);
            }

            if ((permissions.canChangeStorage() && (capabilities.hasSDCardStorage() || capabilities.hasUSBStorage()))) {
                mItemStorage = mParentItemCreator.createStorageItem();
                items.add(mItemStorage);
            }
        }

        // Routines are appended even for offline devices, so this group may hold only that row.
        addRoutinesItemIfRequired(items);

        return items;
    }

    private String getPowerManagementName() {
        // getCapabilities must be non-null here; callers reach this only after capabilities were
        // checked.
        DeviceCapabilities.PowerManagement def = getCapabilities().getPowerManagement();
        // "Best battery life" is the fallback label when no power management spec exists or the
        // value matches none of the four known types.
        String powerManagementName = getString(R.string.best_battery_life);
        if (def != null) {
            // The device's saved power save mode is used when present, otherwise the spec's
            // default. For example, a null saved mode with a default equal to the optimized type
            // value gives the "optimized" label.
            int powerManagementValue = getDevice().getPropertiesData().getPowerSaveMode() == null ? def.getDefault() : getDevice().getPropertiesData().getPowerSaveMode();
            if (powerManagementValue == (def.getTypeValue(DeviceCapabilities.PowerManagementType.best_video))) {
                powerManagementName = getString(R.string.best_video);
            } else if (powerManagementValue == (def.getTypeValue(DeviceCapabilities.PowerManagementType.optimized))) {
                powerManagementName = getString(R.string.optimized);
            } else if (powerManagementValue == (def.getTypeValue(DeviceCapabilities.PowerManagementType.best_battery_life))) {
                powerManagementName = getString(R.string.best_battery_life);
            } else if (powerManagementValue == (def.getTypeValue(DeviceCapabilities.PowerManagementType.low_power_mode))) {
                powerManagementName = getString(R.string.a6fa65f9c68ba417d3e8f9814a744e882);
            }
        }

        return powerManagementName;
    }

    private EntryItem createConnectedToItem() {
        // Both callers reach this only after connectivity capabilities are known, and
        // getCapabilities is assumed non-null.
        EntryItem itemConnectedTo = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);

        if (getCapabilities().getConnectivity().hasWiFi() && getCapabilities().getConnectivity().hasLTE()) {
            // Prefer the connected Wi-Fi state, then the connected LTE state
            NetworkState.Lte currentLteState = getDevice().getLteState();
            NetworkState.Wifi currentWifiState = getDevice().getWifiState();
            // An unavailable device shows offline regardless of its Wi-Fi or LTE state. If neither
            // link is both onboarded and connected, the generic network state is shown.
            if (getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable) {
                itemConnectedTo.setView(getView().createViewForNetworkItem(new NetworkState.Offline()));
            } else if (null != currentWifiState && currentWifiState.isOnboarded() && currentWifiState.isConnected()) {
                itemConnectedTo.setView(getView().createViewForNetworkItem(currentWifiState));
            } else if (null != currentLteState && currentLteState.isOnboarded() && currentLteState.isConnected()) {
                itemConnectedTo.setView(getView().createViewForNetworkItem(currentLteState));
            } else {
                itemConnectedTo.setView(getView().createViewForNetworkItem(getDevice().getNetworkState()));
            }
        } else {
            itemConnectedTo.setView(getView().createViewForNetworkItem(getDevice().getNetworkState()));
        }

        // The arrow uses the same check that onItemClick applies before opening the connection
        // list.
        itemConnectedTo.setArrowVisible(getPermissions().canChangeConnection() && isNetworkChangeAvailable(getDevice()));

        return itemConnectedTo;
    }

    private boolean canParentBasestationSupportChime() {
        // Each link of the chain is null-checked. A missing parent, missing capabilities or
        // missing supported-devices list gives false. The doorbell module itself must be non-null,
        // which the caller checks.
        return getDevice().getDoorbellModule().getParentBasestation() != null
                && getDevice().getDoorbellModule().getParentBasestation().getDeviceCapabilities() != null
                && getDevice().getDoorbellModule().getParentBasestation().getDeviceCapabilities().getSupportedDevices() != null
                && getDevice().getDoorbellModule().getParentBasestation().getDeviceCapabilities().getSupportedDevices().hasSupportedDevice(DEVICE_TYPE.chime);
    }

    private boolean canDeviceSupportCrossGatewayChime() {

        // True only when the capabilities define a doorbell group with at least one chime model
        // id. A missing grouping or group gives false.
        return getDevice().getDeviceCapabilities() != null
                && getDevice().getDeviceCapabilities().getDeviceGrouping() != null
                && getDevice().getDeviceCapabilities().getDeviceGrouping().getDoorbellGroup() != null
                && getDevice().getDeviceCapabilities().getDeviceGrouping().getDoorbellGroup().getChimeModelIDs().isEmpty() == false;
    }

    private boolean canSeeHelpItem() {
        ArloSmartDevice device = getDevice();
        // The support row in the sectioned layout is limited to these model families.
        return DeviceModelUtils.isRoadRunner(device)
                || DeviceModelUtils.isEssentialCuckoo(device)
                || DeviceModelUtils.isPro4(device)
                || DeviceModelUtils.isPro5(device)
                || DeviceModelUtils.isSparrow(device)
                || DeviceModelUtils.isGoV2(device);
    }

    private boolean canSeeAccessItem() {
        ArloSmartDevice device = getDevice();
        // The user role must be OWNER. Other roles never see the access row, even on a Sparrow
        // device.
        return device.getUserRole() == USER_ROLE.OWNER
                && DeviceModelUtils.isSparrow(device)
                && isOnline() && !getDevice().getPropertiesData().isPrivacyActive();
    }

    private boolean canSeeLocateItem() {
        return getDevice().getPropertiesData().getLocation() != null;
    }

    private boolean shouldAlwaysShowConnectedTo() {

        ArloSmartDevice device = getDevice();
        DEVICE_STATE state = device.getState();

        // A device without a state never gets the always-shown connected-to row.
        if (state == null) {
            return false;
        }

        return DeviceModelUtils.isGoV2(device) && (state == DEVICE_STATE.provisioned);
    }

    @Override
    protected List<SettingsDeviceCapabilitiesView.ButtonModel> createButtons() {
        List<SettingsDeviceCapabilitiesView.ButtonModel> buttons = new ArrayList<>();

        // Restart needs the permission and a camera that acts as its own basestation, is
        // provisioned, has an online parent and is not in privacy mode.
        if (getPermissions().canRestart()) {

            if (getDevice().isCameraBuiltInBasestation()
                    && getDevice().getState() == DEVICE_STATE.provisioned
                    && getDevice().getParentBasestation() != null
                    && getDevice().getParentBasestation().isOnline()
                    && !getDevice().getPropertiesData().isPrivacyActive()) {
                // The button is always enabled for model VML4030 and video floodlights. For other
                // models it is disabled while the parent basestation reports busy.
                buttons.add(new SettingsDeviceCapabilitiesView.ButtonModel(getString(R.string.system_settings_device_button_title_restart), (getDevice().getModelId().equals("VML4030") || DeviceModelUtils.isVideoFloodlight(getDevice()) ? true : !getDevice().getParentBasestation().isBusy()), this::restartCamera));
            }
        }

        // The connect-network button is offered only to built-in basestation cameras with Wi-Fi or
        // LTE, and only while provisioned, with the parent offline and privacy off.
        if (getDevice().getDeviceCapabilities() != null && getDevice().getDeviceCapabilities().getConnectivity() != null && isNetworkChangeAvailable(getDevice())) {

            if (getDevice().getState() == DEVICE_STATE.provisioned && !getDevice().getParentBasestation().isOnline() && !getDevice().getPropertiesData().isPrivacyActive()) {

                buttons.add(new SettingsDeviceCapabilitiesView.ButtonModel(getString(R.string.system_setup_label_connect_network), true, this::connectNetwork));
            }
        }

        // The remove button is shown whenever the user may remove the device. The interactor
        // decides only whether it is enabled.
        if (getPermissions().canRemove()) {
            buttons.add(new SettingsDeviceCapabilitiesView.ButtonModel(getString(R.string.system_settings_device_button_title_remove_device),
                    new IsDeviceRemoveAvailableInteractor(getDevice()).invoke(), this::removeCamera));
        }

        return buttons;
    }

    @Override
    protected List<Item> createInformationalItems() {
        List<Item> items = new ArrayList<>();

        // When removal is not available, a description row explains why. A different message is
        // used for the Verisure partner check.
        if (!new IsDeviceRemoveAvailableInteractor(getDevice()).invoke()) {

            String explanationMessageId = PartnerPlansUtils.isPartnerVerisure() ? getString(R.string.a6733507807090c5d6789b0ae506a7206) : getString(R.string.a3f7c88cb5901ced876ae0269289ea220);
            DescriptionItem item = new DescriptionItem(explanationMessageId);
            item.setBackgroundColor(getColor(R.color.arlo_white));
            item.setTitleColor(getView().getColorFromAttr(android.R.attr.textColorSecondary));

            items.add(item);
        }

        return items;
    }

    private void restartCamera() {
        BaseStation basestation = getDevice().getParentBasestation();
        if (basestation != null) {
            // The event is sent before the automated-test check, so it is recorded even when
            // ActivityManager.isUserAMonkey stops the flow.
            AppSingleton.getInstance().sendEventGA("DeviceSettings", "RestartDevice", null);
            if (ActivityManager.isUserAMonkey()) {
                return;
            }

            AlertModel alertModel = new AlertModel();
            alertModel.setMessage(String.format(getString(R.string.base_station_settings_confirm_restart), getDevice().getDeviceName()));
            alertModel.setNegativeButton(new AlertButton(null, null));
            // Only the positive button acts. It shows loading and sends the restart to the parent
            // basestation object.
            alertModel.setPositiveButton(new AlertButton(null, (d, w) -> {
                ((SettingsDeviceCapabilitiesView) getView()).startLoading();
                HttpApi.getInstance().restartDevice(basestation, (success, errorCode, errorMsg) -> {
                    // Loading stops for both outcomes. Success marks the basestation offline
                    // locally and returns to the device list; failure shows the error message.
                    stopLoading();

                    if (success) {
                        basestation.setOnline(false);
                        mRouter.toDevices();
                    } else {
                        displayError(errorMsg);
                    }
                });
            }));

            getView().displayAlertDialog(alertModel);
        }
    }

    private void removeCamera() {
        AppSingleton.getInstance().sendEventGA("DeviceSettings", "RemoveDevice", null);
        // Under an automated UI test, as reported by ActivityManager.isUserAMonkey, removal never
        // reaches the confirmation dialog.
        if (ActivityManager.isUserAMonkey()) {
            return;
        }

        AlertModel alertModel = new AlertModel();
        alertModel.setMessage(setPromptMessageByDeviceType(getDevice()));
        alertModel.setNegativeButton(new AlertButton(getString(R.string.activity_no), null));
        alertModel.setPositiveButton(new AlertButton(getString(R.string.activity_yes), (d, w) -> {
            ((SettingsDeviceCapabilitiesView) getView()).startLoading();
            // A new provisioning manager performs the removal with the presenter's service plan
            // repository.
            new DeviceProvisioningManager(servicePlanRepository).removeDevice(getDevice(), new DeviceProvisioningManager.RemoveDeviceListener() {
                @Override
                public void onSuccess() {
                    stopLoading();
                    AlertModel postRemovalAlert = new AlertModel();
                    // The post-removal alert cannot be dismissed by back or by touching outside,
                    // so the user must press its button to return to the device list.
                    postRemovalAlert.setCancelable(false);
                    postRemovalAlert.setCancelableOnTouchOutside(false);
                    postRemovalAlert.setMessage(setPostRemovalMessageByDeviceType(getDevice()));
                    postRemovalAlert.setPositiveButton(new AlertButton(null, (d, w) -> mRouter.toDevices()));
                    ((SettingsDeviceCapabilitiesView) getView()).displayAlertDialog(postRemovalAlert);
                }

                @Override
                public void onFailure(String error) {
                    stopLoading();
                    // An empty error string is replaced by a generic message, so the user always
                    // sees some text.
                    displayError(error.isEmpty() ? getString(R.string.a92de24200bf013611159d061e71cdfbb) : error);
                }
            });
        }));

        getView().displayAlertDialog(alertModel);
    }

    private String setPromptMessageByDeviceType(ArloSmartDevice device) {
        // A doorbell module is checked before the floodlight check, so a device with both uses the
        // doorbell label. The formatted message takes the kind label and the device name.
        if (device.getDoorbellModule() != null) {
            return String.format(getString(R.string.ab33d0f3daf89722bed1ed7ae795b4de6), getString(R.string.ac8b8019b253bfeca4309974ba3af25dc), device.getDeviceName());
        } else if (DeviceModelUtils.isVideoFloodlight(device)) {
            return String.format(getString(R.string.ab33d0f3daf89722bed1ed7ae795b4de6), getString(R.string.a86b565cae2c948fa07dece85db812af3), device.getDeviceName());
        } else {
            return String.format(getString(R.string.ab33d0f3daf89722bed1ed7ae795b4de6), getString(R.string.label_camera), device.getDeviceName());
        }
    }

    private String setPostRemovalMessageByDeviceType(ArloSmartDevice device) {
        if (device.getDoorbellModule() != null) {
            // The same kind label fills both placeholders of the post-removal message.
            return String.format(getString(R.string.a50b325038b5e7b3f54212939920c84ca), getString(R.string.ac8b8019b253bfeca4309974ba3af25dc), getString(R.string.ac8b8019b253bfeca4309974ba3af25dc));
        } else if (DeviceModelUtils.isVideoFloodlight(device)) {
            return String.format(getString(R.string.a50b325038b5e7b3f54212939920c84ca), getString(R.string.a86b565cae2c948fa07dece85db812af3), getString(R.string.a86b565cae2c948fa07dece85db812af3));
        } else {
            return String.format(getString(R.string.a50b325038b5e7b3f54212939920c84ca), getString(R.string.label_camera), getString(R.string.label_camera));
        }
    }

    private void connectNetwork() {
        // Loading is shown while DeviceSupport initialises and cleared when it finishes. Then run
        // picks the setup route.
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                ((SettingsDeviceCapabilitiesView) getView()).startLoading();
            }

            @Override
            public void onLoadFinished() {
                stopLoading();
            }

            @Override
            public void run() {

                // LTE-capable devices go to APN settings, even when they also have Wi-Fi; others
                // go to Wi-Fi setup.
                if (getDevice().getDeviceCapabilities().getConnectivity().hasLTE()) {
                    mRouter.toLteApnSettings();
                } else {
                    mRouter.toWifiSetup();
                }
            }
        });
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Called by routers through SettingsRouter.OnLoadingListener to mirror their loading state
        // on this screen.
        if (isLoading) {
            getView().startLoading();
        } else {
            stopLoading();
        }
    }

    private void showAuthenticationRequest(@NonNull Runnable runnable) {
        AuthenticationHelper authenticationHelper = new AuthenticationHelper();
        // The Runnable is adapted to a Kotlin lambda that returns null. The helper decides whether
        // an authentication step comes before it runs.
        authenticationHelper.authenticateShutterOpenIfNeeded(getView(), getDevice(), () -> {
            runnable.run();
            return null;
        });
    }

    @Override
    public void onItemClick(Item item) {
        // The base handler runs first. The chain below then compares the item with each stored
        // row, and the first match wins, so an unmatched item does nothing here.
        super.onItemClick(item);

        if (item.equals(mItemDeviceUtilities)) {
            mRouter.toDeviceUtilities();
        } else if (item.equals(mItemTimeZone)) {
            mParentRouter.toTimeZone();
        } else if (item.equals(mItemVideoSettings)) {
            // Video settings and activity zones both go through the authentication prompt before
            // navigation; the other rows navigate directly.
            showAuthenticationRequest(() -> {
                AppSingleton.getInstance().sendViewGA("DeviceSettings_VideoSettings");
                mRouter.toVideoSettings();
            });
        } else if (item.equals(mItemActivityZoneSettings)) {
            showAuthenticationRequest(() -> mRouter.toActivityZoneSettings());
        } else if (item.equals(mItemAudioSettings)) {
            AppSingleton.getInstance().sendViewGA("DeviceSettings_AudioSettings");
            mRouter.toAudioSettings();
        } else if (item.equals(mItemDeviceInfo)) {
            if (DeviceModelUtils.isGoV2(getDevice())) {
                mRouter.toGoV2DeviceInfo();
            } else {
                mRouter.toDeviceInfo();
            }
        } else if (item.equals(mItemStorage)) {
            mRouter.toStorageSettings();
        } else if (item.equals(mItemConnectedTo)) {
            // The same permission and network check as the row's arrow is repeated here, so a row
            // without an arrow does nothing when tapped.
            if (getPermissions().canChangeConnection() && isNetworkChangeAvailable(getDevice())) {
                AppSingleton.getInstance().sendViewGA("DeviceSettings_WiFi");

                mRouter.toConnectedToList();
            }
        } else if (item.equals(mItemArloSmart)) {
            // Enabled smart settings open the edit screen; otherwise the add flow opens. This
            // matches the arrow or text chosen when the row was built.
            if (getDevice() != null && ArloSmartUtils.isArloSmartEnabledForDevice(getDevice())) {
                mRouter.toEditArloSmart();
            } else {
                mRouter.toAddArloSmart();
            }
        } else if (item.equals(mItemCameraLed)) {
            mRouter.toLedSettings();
        } else if (item.equals(mItemSendPki)) {
            PkiDataSender.sendForCamera(getDevice());
        } else if (item.equals(mItemTemperature)) {
            mRouter.toTemperatureSensor();
        } else if (item.equals(mItemHumidity)) {
            mRouter.toHumiditySensor();
        } else if (item.equals(mItemAirQuality)) {
            mRouter.toAirQualitySensor();
        } else if (item.equals(mItemFlicker)) {
            mParentRouter.toFlicker();
        } else if (item.equals(mItemHelp)) {
            mRouter.toHelp();
        } else if (item.equals(mItemAccess)) {
            mRouter.toAccess();
        } else if (item.equals(mItemLocate)) {
            mRouter.toLocate();
        } else if (item.equals(mItemUserLocation)) {
            // The user location screen opens only for gateway devices whose location is owned by
            // the user; other taps are ignored.
            if (getDevice().hasGateway()) {
                if (UserLocationUtils.isOwned(getUserLocation())) {
                    mRouter.toUserLocationScreen();
                }
            }
        } else if (item.equals(mItemLte)) {
            mRouter.toLte();
        } else if (item.equals(mItemWifi)) {
            // Devices that support 5 GHz get the multiple-network Wi-Fi setup; all others get the
            // single Wi-Fi screen.
            if (getDevice() != null && getDevice().getDeviceCapabilities() != null && getDevice().getDeviceCapabilities().getConnectivity() != null && getDevice().getDeviceCapabilities().getConnectivity().is5GhzSupported()) {
                mRouter.toMultipleWifiNetworkSetupFragment();
            } else {
                mRouter.toWifi();
            }
        } else if (item.equals(mItemSecureLink)) {
            // A connected RF link opens its connection details; otherwise the setup flow starts.
            if (isSecureLinkConnected()) {
                mRouter.toSecureLinkConnectionFragment();
            } else {
                mRouter.toSecureLinkSetupFlow();
            }
        } else if (item.equals(mItemPowerManagement)) {
            mRouter.toPowerManagement();
        } else if (item.equals(mItemNightVision)) {
            mRouter.toNightVision();
        } else if (item.equals(mItemSensors)) {
            mRouter.toSensorSettings();
        } else if (item.equals(mItemSpotLight)) {
            mRouter.toSpotLight();
        }
    }

    private boolean isNetworkChangeAvailable(CameraInfo camera) {
        // Network changes need a camera that is its own basestation and has Wi-Fi or LTE
        // capability.
        return camera.isCameraBuiltInBasestation() && isDeviceHasLteOrWifi(camera);
    }

    private boolean isDeviceHasLteOrWifi(@NonNull CameraInfo camera) {
        DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
        // False when capabilities are null or lack a connectivity section, so getConnectivity is
        // never called on a device without one.
        return deviceCapabilities != null
                && deviceCapabilities.hasConnectivity()
                && (deviceCapabilities.getConnectivity().hasWiFi()
                || deviceCapabilities.getConnectivity().hasLTE());
    }

    @Override
    public void onSwitchClick(EntryItemSwitch item) {
        if (item.equals(mItemDeviceOn)) {
            // Every toggle gets a fresh transaction id, which is passed to the firmware call and
            // its failure log.
            ArloContext arloContext = ArloContext.withNewTransId();
            onDeviceOnChanged(item.isSwitchOn(), arloContext);
        } else if (item.equals(mItemWalkthroughTutorial)) {
            // Turning the tour on also re-enables the four other educational prompts. Turning it
            // off clears only the tour flag.
            PreferencesManagerProvider.getPreferencesManager().setShouldShowArloBabyTourEducational(item.isSwitchOn());
            if (item.isSwitchOn()) {
                PreferencesManagerProvider.getPreferencesManager().setShouldShowAddSoundEducational(true);
                PreferencesManagerProvider.getPreferencesManager().setShouldShowSoundPlayerPlayListEducational(true);
                PreferencesManagerProvider.getPreferencesManager().setShouldShowAirSensorTimelinesEducational(true);
                PreferencesManagerProvider.getPreferencesManager().setShouldShowEditSensorSettingsEducational(true);
            }
        }
    }

    private void onDeviceOnChanged(boolean isChecked, ArloContext arloContext) {
        // The call returns early when the switch already matches the model. For example, isChecked
        // true with privacyActive false means the device is already on, so nothing is sent.
        if (isChecked == !getDevice().getPropertiesData().isPrivacyActive()) {
            return;
        }

        // Loading starts before the request and is stopped in every outcome below.
        startLoading();
        AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);

        boolean privacyActive = !isChecked;
        try {
            JSONObject body = new JSONObject();
            // The body sends the inverse of the switch. For example, switching off sends
            // privacyActive true.
            body.put("privacyActive", privacyActive);
            DeviceFirmwareApiUtils.getFirmwareApi((getDevice())).setCameraProperties(body, arloContext.getTransactionId(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The local model changes only when the response echoes
                    // properties.privacyActive. Otherwise no refresh is posted, and only loading
                    // stops.
                    if (response.has("properties")) {

                        try {
                            JSONObject jsonProperties = response.getJSONObject("properties");
                            if (jsonProperties.has("privacyActive")) {
                                boolean privacyActive = jsonProperties.getBoolean("privacyActive");
                                // The stored privacy flag is taken from the response rather than
                                // from the request, and the refresh is posted to the view.
                                getDevice().getPropertiesData().setPrivacyActive(privacyActive);
                                if (getView() != null) {
                                    ((SettingsDeviceCapabilitiesView) getView()).post(() -> {
                                        refresh();
                                        return Unit.INSTANCE;
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    stopLoading();
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    // On failure the screen is refreshed, so the rebuilt switch shows the
                    // unchanged model state again.
                    ArloLog.d(TAG, "PrivacyActive set failed - " + error, false, arloContext);
                    stopLoading();

                    if (getView() != null) {
                        ((SettingsDeviceCapabilitiesView) getView()).post(() -> {
                            refresh();
                            return Unit.INSTANCE;
                        });
                    }
                }
            });
        } catch (JSONException e) {
            // This handles a failure while building the request body; no request has been sent, so
            // only loading is stopped.
            e.printStackTrace();
            ArloLog.d(TAG, "Bad response: " + e.getMessage());
            stopLoading();
        }
    }

    @Override
    public void onNotification(DeviceNotification notification) {
        // Relevant notifications are those for this camera's own id or for the gateway whose id
        // equals the camera's parent id.
        if ((notification.getSmartDevice() != null && notification.getSmartDevice().getDeviceId().equals(getDevice().getDeviceId()))
                || (notification.getGatewayDevice() != null && getDevice().getParentId().equals(notification.getGatewayDevice().getDeviceId()))) {
            // The braceless if guards only the post. It refreshes when no switch exists yet or
            // when the switch agrees with the model; for example, switch on with privacyActive
            // false gives true != false, so it refreshes. It skips while they disagree, such as
            // right after a toggle and before the privacy change arrives.
            if (mItemDeviceOn == null || mItemDeviceOn.isSwitchOn() != getDevice().getPropertiesData().isPrivacyActive())
            ((SettingsDeviceCapabilitiesView) getView()).post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onDataModelChange(DataModelEventClass notification) {
        // Camera changes must carry this device's id and basestation changes the parent's id. A
        // null device id in the event matches neither.
        if ((notification.getEventType() == DataModelEventClass.ChangeType.CAMERA_CHANGE && notification.getDeviceID() != null && notification.getDeviceID().equals(getDevice().getDeviceId())) ||
                (notification.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE && notification.getDeviceID() != null && notification.getDeviceID().equals(getDevice().getParentId()))) {
            // The same switch-versus-privacy guard as in onNotification decides whether a refresh
            // is posted.
            if (mItemDeviceOn == null || mItemDeviceOn.isSwitchOn() != getDevice().getPropertiesData().isPrivacyActive())
            ((SettingsDeviceCapabilitiesView) getView()).post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }

    }
}
