/*
 * Backs a device settings screen: subclasses build the rows, buttons, informational rows, status
 * text and router, and this class pushes them into the bound view. The static factory picks the
 * concrete subclass from the device's runtime type. Calls are expected in this order: bind first,
 * then onViewVisible, which registers for capability updates and rebuilds everything, and
 * onViewInvisible, which unregisters. Later capability callbacks for the same model rebuild the
 * screen again. The three list fields are reused across rebuilds rather than replaced.
 */
package com.lansalor.app.settings.device.presenter;

import com.lansalor.app.R;
import com.lansalor.app.activityzones.domain.interactors.IsPrivacyZonesEnabledInteractor;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.remoteconfig.IRemoteConfigRepo;
import com.lansalor.app.routines.RoutinesFeatureEnabledForDeviceKt;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SecurityKeypadScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SecuritySirenScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor;
import com.lansalor.app.settings.motiontest.domain.interactor.hub.GetMotionSettingInteractorFactory;
import com.lansalor.app.settings.sensor.access.domain.GetContactSettingInteractorFactory;
import com.lansalor.app.settings.sensor.light.domain.interactor.GetLightSensorSettingsInteractorFactory;
import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory;
import com.lansalor.app.settings.sensor.smokeco.domain.hub.GetIsAlarmEnabledInteractorFactory;
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.GetSensorAlarmInteractorFactory;
import com.lansalor.app.settings.sensor.temperature.domain.interactor.GetSensorTemperatureInteractorFactory;
import com.lansalor.app.settings.sensor.water.domain.GetSensorWaterInteractorFactory;
import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository;
import com.lansalor.app.setup.nfc.repository.NfcRepository;
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository;
import com.lansalor.app.widget.productinfo.ProductInfoController;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.HasSupportedDeviceSettingsInteractor;
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * V fixes the concrete device type that the device field, getDevice and the subclass router share,
 * so subclasses get their own device class back without casting.
 */
@SuppressWarnings("Anonymous2MethodRef")
public abstract class SettingsDeviceCapabilitiesPresenter<V extends ArloSmartDevice>
        extends SettingsPresenter<SettingsDeviceCapabilitiesView>
        implements SettingsListView.OnItemClickListener, OnDeviceCapabilitiesReadyListener {

    /**
     * Refilled in place by refreshButtons through replaceContent, so the view is always handed
     * this same list instance.
     */
    private List<SettingsDeviceCapabilitiesView.ButtonModel> mButtons = new ArrayList<>();
    /**
     * Built once on the first bind, then cleared and refilled by each refresh; bind reuses
     * whatever it already holds.
     */
    private List<Item> mItems = new ArrayList<>();
    private List<Item> mInformationalItems = new ArrayList<>();
    private V mDevice;
    private ProductInfoController mProductInfoController;
    /**
     * Read from the device at construction and re-read only when a matching capabilities-ready
     * callback arrives.
     */
    private DeviceCapabilities mCapabilities;
    private ArloSmartPermissions mPermissions;
    /**
     * Stays null until bind runs, and is looked up again on every bind, so subclasses should read
     * it only after binding.
     */
    private UserLocation userLocation;

    /**
     * Kept so onItemClick can recognise the tapped row by reference; rebuilding the rows replaces
     * it with the new instance.
     */
    private EntryItem deviceCardItem;
    /**
     * Set only when addRoutinesItemIfRequired decides to add the row; otherwise it keeps whatever
     * it held before.
     */
    private EntryItem defaultModeSettingsItem;
    /**
     * Package-private so presenters in this package can reach it directly.
     */
    ServicePlanRepository servicePlanRepository;
    private DeviceCapabilitiesProvider deviceCapabilitiesProvider;

    /**
     * The device must be non-null, because its capabilities and permissions are read here once and
     * cached.
     */
    public SettingsDeviceCapabilitiesPresenter(V device,
                                               ServicePlanRepository servicePlanRepository,
                                               DeviceCapabilitiesProvider deviceCapabilitiesProvider)
    {
        mDevice = device;
        mCapabilities = mDevice.getDeviceCapabilities();
        mPermissions = mDevice.getPermissions();
        this.servicePlanRepository = servicePlanRepository;
        this.deviceCapabilitiesProvider = deviceCapabilitiesProvider;
    }

    /**
     * The location is resolved before any rows are built because subclass createItems may read
     * getUserLocation.
     */
    @Override
    public void bind(SettingsDeviceCapabilitiesView view) {
        super.bind(view);

        view.setOnItemClickListener(this);

        userLocation = new GetLocationByDeviceUniqueIdInteractor(
                getDevice().getUniqueId(),
                UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke();

        // Every push to the view is guarded because the base bind may leave no view attached.
        if(getView() != null) {
            getView().setStatus(getStatus());

            // Rebinding a view after a refresh shows the already built rows instead of building
            // them again; onViewVisible rebuilds them anyway.
            if (mItems.isEmpty()) {
                mItems.addAll(createItems());
            }
            getView().setItems(mItems);

            refreshButtons();
            refreshInformationItems();
        }
    }

    @Override
    public void onViewVisible() {
        // Registration goes through a static registry shared by all presenters, so callbacks reach
        // this presenter only between onViewVisible and onViewInvisible.
        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this);
        refresh();
    }

    @Override
    public void onViewInvisible() {
        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this);
    }

    public void setProductInfoController(ProductInfoController controller) {
        mProductInfoController = controller;
    }

    protected ProductInfoController getProductInfoController() {
        return mProductInfoController;
    }

    public V getDevice() {
        return mDevice;
    }

    protected DeviceCapabilities getCapabilities() {
        return mCapabilities;
    }

    public ArloSmartPermissions getPermissions() {
        return mPermissions;
    }

    protected UserLocation getUserLocation() {
        return userLocation;
    }

    /**
     * The product info controller is refreshed even when no view is bound. The row list is only
     * rebuilt while a view exists, so an unbound presenter keeps its old rows.
     */
    protected void refresh() {
        if(mProductInfoController != null)
            mProductInfoController.refresh();

        if(getView() != null) {
            // The rows are cleared and rebuilt every time, because createItems creates fresh row
            // objects and stores fresh references in deviceCardItem and defaultModeSettingsItem
            // for click matching.
            mItems.clear();
            mItems.addAll(createItems());

            getView().setStatus(getStatus());
            refreshButtons();
            getView().setItems(mItems);
            refreshInformationItems();
        }
    }

    /**
     * The returned list is copied into mButtons, so a subclass may return a new list on each call.
     */
    protected abstract List<SettingsDeviceCapabilitiesView.ButtonModel> createButtons();

    protected abstract List<Item> createInformationalItems();

    /**
     * Appends the default-mode row only for an online owner, when the device has supported
     * automation settings and is neither a security hub nor a sensor. Example: an owner's online
     * camera with supported settings gets the row. The same camera seen by a non-owner gets
     * nothing, and defaultModeSettingsItem is left untouched.
     */
    protected void addRoutinesItemIfRequired(List<Item> items) {
        // This runs before the other checks are made, so getDeviceId must be non-null for every
        // device that reaches here. requireNonNull throws a NullPointerException otherwise, even
        // when routines are disabled.
        boolean hasSupportedSettings = new HasSupportedDeviceSettingsInteractor(Objects.requireNonNull(getDevice().getDeviceId()), deviceCapabilitiesProvider).invoke();

        if (RoutinesFeatureEnabledForDeviceKt.isRoutinesEnabledForDevice(getDevice())
                && getDevice().getUserRole() == USER_ROLE.OWNER
                && getDevice().isOnline()
                && hasSupportedSettings
                && !(getDevice() instanceof SecurityHub)
                && !(getDevice() instanceof SensorInfo)) {

            defaultModeSettingsItem = new EntryItem(getString(R.string.acfdd5a1939c52331657656bdd4345c50));
            defaultModeSettingsItem.setArrowVisible(true);
            items.add(defaultModeSettingsItem);
        }
    }

    /**
     * Adds a 20-unit separator and then the device card row, whose custom view is built by the
     * bound view. It casts getView without a null check, so it must only run while a view is
     * bound, as it does inside refresh.
     */
    protected void addDeviceCardItem(List<Item> items, String deviceType) {
        items.add(createSeparatorItem(20));
        deviceCardItem = new EntryItem();
        deviceCardItem.setCustomView(((SettingsDeviceCapabilitiesView) getView()).createViewForDeviceCardItem(getDevice(), deviceType));
        items.add(deviceCardItem);
    }

    /**
     * The separator colour comes from the routines theme attribute resolved by the bound view, so
     * this also needs a bound view.
     */
    protected SeparatorItem createSeparatorItem(int separatorHeight) {
        SeparatorItem separatorItem = new SeparatorItem();
        separatorItem.setHeightSeparator(separatorHeight);
        separatorItem.setSectionColor(((SettingsDeviceCapabilitiesView) getView()).getColorFromAttr(com.lansalor.routines.R.attr.routinesMainBackground));
        return separatorItem;
    }

    private void refreshButtons() {
        // In multi-location mode the buttons are never pushed, so the view keeps whatever it
        // showed before.
        if( VuezoneModel.getSupportsMultiLocation() ) {
            return;
        }

        if(getView() != null) {
            CollectionKt.replaceContent(mButtons, createButtons());
            getView().setButtons(mButtons);
        }
    }

    private void refreshInformationItems() {
        // Same multi-location skip as refreshButtons, applied to the informational rows.
        if( VuezoneModel.getSupportsMultiLocation() ) {
            return;
        }

        if(getView() != null) {
            CollectionKt.replaceContent(mInformationalItems, createInformationalItems());
            getView().setInformationalItems(mInformationalItems);
        }
    }

    /**
     * Tests the device type in the order written and returns a presenter for the first match. Any
     * other device type gets null, which callers must handle. The camera branch also wraps the
     * remote config repository in the privacy-zones interactor.
     */
    public static SettingsDeviceCapabilitiesPresenter forDevice(ArloSmartDevice device,
                                                                DeviceFlagStorageRepository deviceFlagStorageRepository,
                                                                ServicePlanRepository servicePlanRepository,
                                                                GooglePassRepository googlePassRepository,
                                                                UserLocationsRepository userLocationsRepository,
                                                                DeviceCapabilitiesProvider deviceCapabilitiesProvider,
                                                                NfcRepository nfcRepository,
                                                                IRemoteConfigRepo iRemoteConfigRepo)
    {
        if (device instanceof CameraInfo) {
            return new SettingsCameraPresenter(
                    (CameraInfo) device,
                    deviceFlagStorageRepository,
                    servicePlanRepository,
                    deviceCapabilitiesProvider,
                    new IsPrivacyZonesEnabledInteractor(iRemoteConfigRepo));
        } else if(device instanceof BaseStation) {
            return new SettingsBasestationPresenter((BaseStation)device, servicePlanRepository, deviceCapabilitiesProvider);
        } else if(device instanceof BridgeInfo) {
            return new SettingsBridgePresenter((BridgeInfo)device, servicePlanRepository, deviceCapabilitiesProvider);
        } else if(device instanceof LightInfo) {
            return new SettingsLightPresenter((LightInfo)device, servicePlanRepository, deviceCapabilitiesProvider);
        }
        else if(device instanceof SecurityHub) {
            // The hub and sensor branches share one lambda over the given locations repository and
            // one RoutinesModule method reference. Together these give every interactor factory
            // the same source of locations and of per-device-id automation settings repositories.
            final Function0<UserLocationsRepository> userLocationsProvider = () -> userLocationsRepository;
            final Function1<String, DeviceAutomationSettingsRepository> automationsRepositoryProvider = RoutinesModule.INSTANCE::getDevicesAutomationsSettingsRepository;
            return new SettingsSecurityHubPresenter(
                    (SecurityHub)device,
                    deviceFlagStorageRepository,
                    servicePlanRepository,
                    googlePassRepository,
                    nfcRepository,
                    deviceCapabilitiesProvider,
                    new GetIsAlarmEnabledInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetMotionSettingInteractorFactory(userLocationsProvider, automationsRepositoryProvider));
        }
        else if(device instanceof SensorInfo) {
            final Function0<UserLocationsRepository> userLocationsProvider = () -> userLocationsRepository;
            final Function1<String, DeviceAutomationSettingsRepository> automationsRepositoryProvider = RoutinesModule.INSTANCE::getDevicesAutomationsSettingsRepository;
            return new SettingsSensorPresenter(
                    (SensorInfo)device,
                    servicePlanRepository,
                    new GetSensorProfileTypeInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetSensorMotionSettingInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetSensorAlarmInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetSensorWaterInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetContactSettingInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetLightSensorSettingsInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    new GetSensorTemperatureInteractorFactory(userLocationsProvider, automationsRepositoryProvider),
                    deviceCapabilitiesProvider);
        }
        else if(device instanceof SecuritySirenInfo) {
            // Siren and keypad presenters take the help center configuration from the application
            // module provider at creation time, not from the arguments.
            final HelpCenterWebExtensionConfiguration configuration = AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
            return new SettingsSecuritySirenPresenter(
                    (SecuritySirenInfo) device,
                    servicePlanRepository,
                    deviceCapabilitiesProvider,
                    configuration,
                    SettingsMessageProcessorFactory.create(device),
                    SettingsMessageScenarioLists.INSTANCE.getListOfSecuritySirenScenarios(),
                    new SecuritySirenScenarioToModelMapper((SecuritySirenInfo) device));
        }
        else if(device instanceof KeypadInfo) {
            final HelpCenterWebExtensionConfiguration configuration = AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
            return new SettingsSecurityKeypadPresenter(
                    (KeypadInfo) device,
                    servicePlanRepository,
                    deviceCapabilitiesProvider,
                    configuration,
                    SettingsMessageProcessorFactory.create(device),
                    SettingsMessageScenarioLists.INSTANCE.getListOfSecurityKeypadScenarios(),
                    new SecurityKeypadScenarioToModelMapper((KeypadInfo) device));
        }
        else {
            // Reached for any device type not listed above.
            return null;
        }
    }

    /**
     * May return null; onItemClick checks for that before routing.
     */
    protected abstract SettingsDeviceRouter<V> getRouter();

    /**
     * Pushed to the view on every bind and refresh.
     */
    protected abstract String getStatus();

    /**
     * Called on first bind and on every refresh. Implementations usually call addDeviceCardItem
     * and addRoutinesItemIfRequired, which is how the click-matched fields get set.
     */
    protected abstract List<Item> createItems();

    /*
	SettingsListView.OnItemClickListener
	 */

    @Override
    public void onItemClick(Item item) {
        // Rows are compared by identity. A tap on the device card or default-mode row with no
        // router falls through to the default handling in the listener interface.
        if (item == deviceCardItem && getRouter()!=null) {
            getRouter().toDeviceInfo();
        } else if (item == defaultModeSettingsItem && getRouter()!=null) {
            getRouter().toDefaultModeSettings();
        } else {
            SettingsListView.OnItemClickListener.super.onItemClick(item);
        }
    }

    @Override
    public void onDeviceCapabilitiesReady(String modelId, String interfaceVersion, DeviceCapabilities capabilities) {
        // Matches on model id, so a capabilities update for any device of the same model rebuilds
        // this screen. The callback's modelId must be non-null because equals is called on it.
        if (modelId.equals(getDevice().getModelId())) {
            // The capabilities are re-read from the device rather than taken from the callback
            // argument. This assumes the device has already been updated by the time the listener
            // fires.
            mCapabilities = getDevice().getDeviceCapabilities();
            refresh();
        }
    }
}
