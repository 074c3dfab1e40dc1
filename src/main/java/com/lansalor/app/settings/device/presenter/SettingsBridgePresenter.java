/*
 * Presents the settings screen of a bridge device. createItems picks one of two list layouts
 * depending on whether user locations are enabled, and createButtons and createInformationalItems
 * add restart and remove actions plus a note when removal is unavailable. bind wires an item
 * creator, a router and a scenario mapper to the view, and unbind clears the router and creator,
 * so building items and handling clicks rely on a bound view. Clicks are matched against entry
 * items remembered during the latest build. refresh recomputes the non-critical message banners
 * and is also triggered by matching device notifications and by the mapper's callback.
 */
package com.lansalor.app.settings.device.presenter;

import android.app.ActivityManager;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor;
import com.lansalor.app.settings.device.itemcreator.SettingsBridgeItemCreator;
import com.lansalor.app.settings.device.router.SettingsBridgeRouter;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.BridgeScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.settings.deviceinfo.DeviceTypeNameAdapter;
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Bridge-specific presenter; the generic parameter ties the inherited device accessors and router
 * type to BridgeInfo.
 */
public class SettingsBridgePresenter extends SettingsDeviceCapabilitiesPresenter<BridgeInfo> {

    private static final String TAG = "SettingsBridgePresenter";

    /**
     * Both the candidate scenario list and the processor are fixed at construction from the device
     * passed in, and are reused on every refresh.
     */
    private final List<SettingsMessageScenario> settingsMessageScenariosList;
    private final SettingsMessageProcessor processor;
    private SettingsBridgeItemCreator mItemCreator;
    private SettingsBridgeRouter mRouter;

    /**
     * Row references stored while building items, so onItemClick can tell which row was tapped; a
     * field stays null when its row was never built.
     */
    private EntryItem itemSupport;
    private EntryItem mItemUserLocation;
    private EntryItem mItemTimeZone;
    private EntryItem mItemFlicker;
    private EntryItem mItemDeviceInfo;
    private EntryItem mItemDeviceUtilities;
    private EntryItem mItemWifi;

    /**
     * Created in bind rather than the constructor because it needs the router and the view, which
     * exist only once a view is bound.
     */
    private BridgeScenarioToModelMapper scenarioToModelMapper;

    public SettingsBridgePresenter(
            BridgeInfo device,
            ServicePlanRepository servicePlanRepository,
            DeviceCapabilitiesProvider deviceCapabilitiesProvider
    ) {
        super(device, servicePlanRepository, deviceCapabilitiesProvider);
        settingsMessageScenariosList = SettingsMessageScenarioLists.getListOfBridgeScenarios();
        processor = SettingsMessageProcessorFactory.create(device);
    }

    @Override
    protected SettingsDeviceRouter<BridgeInfo> getRouter() {
        return mRouter;
    }

    @Override
    public void bind(final SettingsDeviceCapabilitiesView view) {
        // The view must return a SettingsBridgeItemCreator, otherwise this cast throws
        // ClassCastException; it is assigned before super.bind and the router after it.
        mItemCreator = (SettingsBridgeItemCreator) view.createItemCreatorForDevice(getDevice());
        super.bind(view);

        mRouter = new SettingsBridgeRouter(view.getNavigator(), getDevice());

        // The view is passed for two separate parameters, and the lambda refreshes the screen
        // whenever a scenario calls back; it returns Unit.INSTANCE because the callback is a
        // Kotlin function type.
        scenarioToModelMapper = new BridgeScenarioToModelMapper(
                mRouter,
                getDevice(),
                getView(),
                getView(),
                scenario -> {
                    refresh();
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void unbind() {
        super.unbind();
        // Clearing the router here is why the removal success callback checks mRouter for null:
        // the request can finish after the view is unbound.
        mRouter = null;
        mItemCreator = null;
    }

    @Override
    protected String getStatus() {
        // A status line is shown only during a firmware update; null means no status text.
        if (getDevice().isUpdateInProgress())
            return getString(com.lansalor.commonresources.R.string.status_firmware_update_in_progress);
        return null;
    }

    @Override
    protected List<Item> createItems() {
        // With locations enabled the compact card layout is used, otherwise the sectioned list
        // with connected devices.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return createItemsForApp4();
        }

        return createItemsForApp3();
    }

    private List<Item> createItemsForApp3() {
        final List<Item> itemList = new ArrayList<>();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            addDeviceCardItem(itemList, DeviceTypeNameAdapter.INSTANCE.convert(getDevice()));
            itemList.add(createSeparatorItem(4));
        }

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (getUserLocation() != null) {
                itemList.add(mItemUserLocation = mItemCreator.createUserLocationItem(
                        getUserLocation()
                ));
            } else {
                ArloLog.e(
                        AnyKt.getTAG(SettingsBridgePresenter.this),
                        "Device is not connected to any location. Device unique id " +
                                getDevice().getUniqueId(),
                        null,
                        true
                );
            }
        }

        // Time zone
        if (isOnline() && !getDevice().isUpdateInProgress() && getPermissions().canChangeTimezone()) {
            itemList.add(mItemTimeZone = mItemCreator.createTimeZoneItem(
                    getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent)));
        }
        // The network section header and Wi-Fi row are added together, so the header never appears
        // without its row.
        if (getPermissions().canSeeWiFiNetwork()) {
            itemList.add(new SeparatorItem());
            itemList.add(new SectionItem(getString(com.lansalor.commonresources.R.string.system_settings_device_settings_label_network).toUpperCase()));
            itemList.add(mItemWifi = mItemCreator.createWifiItem());
        }

        itemList.add(new SeparatorItem());
        itemList.add(new SectionItem(getString(R.string.system_settings_left_pane_title_my_devices).toUpperCase()));

        // getCapabilities is checked for null before hasFlicker, since the capability data may not
        // be loaded yet.
        if (isOnline() && (getCapabilities() != null) && getCapabilities().hasFlicker() && getPermissions().canAdjustFlicker())
            itemList.add(mItemFlicker = mItemCreator.createFlickerItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent)));

        // Device Info
        if (getPermissions().canSeeDeviceInfo()) {
            itemList.add(mItemDeviceInfo = mItemCreator.createDeviceInfoItem(getView().getAlertView()));
        }

        // Device Utilities
        if (SettingsDeviceUtilitiesFragment.shouldDisplay(getDevice())) {
            itemList.add(mItemDeviceUtilities = mItemCreator.createDeviceUtilitiesItem());
        }

        addRoutinesItemIfRequired(itemList);

        // List of connected devices
        itemList.add(new SeparatorItem());

        // The connected-devices header gets the primary color as background, unlike the other
        // section headers.
        SectionItem associatedCamerasSectionTitle = new SectionItem(
                getString(com.lansalor.commonresources.R.string.cw_connected_device).toUpperCase()
        );
        associatedCamerasSectionTitle.setBackgroundColor(
                getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary)
        );
        itemList.add(associatedCamerasSectionTitle);

        // Devices are found by parent id equal to this bridge's device id, so only devices
        // provisioned under this bridge are listed.
        Set<ArloSmartDevice> cameras = DeviceUtils.getInstance().getProvisionedDevicesByParentId(
                getDevice().getDeviceId(), ArloSmartDevice.class);

        // These rows are not stored in any field, so tapping one falls through to
        // super.onItemClick. With an empty set a single "no devices found" row is shown instead.
        if (cameras.size() > 0) {
            Stream.of(cameras).forEach(device -> itemList.add(new EntryItem(
                    device.getDeviceName(), null)));

        } else {
            itemList.add(new EntryItem(getString(com.lansalor.commonresources.R.string.error_no_devices_found).
                    toUpperCase(), null));
        }

        return itemList;
    }

    /**
     * Compact layout: the device card, the connection row, a separator, optional video settings
     * and routines, then the help row.
     */
    private List<Item> createItemsForApp4() {
        final List<Item> itemList = new ArrayList<>();

        addDeviceCardItem(itemList, DeviceTypeNameAdapter.INSTANCE.convert(getDevice()));

        // Network Connection Status
        if (getPermissions().canSeeWiFiNetwork())
            itemList.add(mItemWifi = mItemCreator.createConnectedToItem());

        // The list already holds this separator, so get(size - 1) below is never called on an
        // empty list.
        itemList.add(createSeparatorItem(20));

        // Flicker
        if (isOnline() && (getCapabilities() != null) && getCapabilities().hasFlicker() && getPermissions().canAdjustFlicker())
            itemList.add(mItemFlicker = mItemCreator.createVideoSettingsItem());

        addRoutinesItemIfRequired(itemList);

        // Avoids a double separator: when neither video settings nor routines added a row, the
        // last item is still the separator added above and no second one is appended.
        if (!(itemList.get(itemList.size() - 1) instanceof SeparatorItem)) {
            itemList.add(createSeparatorItem(20));
        }

        // Bridge support
        itemList.add(itemSupport = mItemCreator.createHelpItem());

        return itemList;
    }

    private boolean isOnline() {
        // Any connectivity status other than online, including unknown ones, counts as offline
        // here.
        return getDevice().getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online;
    }

    @Override
    protected void refresh() {
        super.refresh();

        // The view can be gone after super.refresh, and the banners need it; the processor keeps
        // only scenarios that suit the device and turns them into models with the mapper.
        if (getView() == null)
            return;

        List<NonCriticalMessageScenarioModel> suitableScenariosModels =
                processor.provideSuitableScenariosModels(
                        settingsMessageScenariosList,
                        scenarioToModelMapper
                );

        getView().setNonCriticalMessageScenarioModels(suitableScenariosModels);
    }

    @Override
    protected List<SettingsDeviceCapabilitiesView.ButtonModel> createButtons() {
        final List<SettingsDeviceCapabilitiesView.ButtonModel> buttonModels = new ArrayList<>();

        // Restart button
        if (getPermissions().canRestart() && isOnline() && !getDevice().isUpdateInProgress()) {
            buttonModels.add(new SettingsDeviceCapabilitiesView.ButtonModel(
                    getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_restart),
                    true,
                    this::restartBridge
            ));
        }

        // Remove button
        if (getPermissions().canRemove()) {
            // The remove button appears whenever the permission allows it, but its enabled flag
            // comes from the interactor, so a blocked removal shows a disabled button.
            buttonModels.add(new SettingsDeviceCapabilitiesView.ButtonModel(
                    getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_remove_device),
                    new IsDeviceRemoveAvailableInteractor(getDevice()).invoke(),
                    this::removeBridge
            ));
        }

        return buttonModels;
    }

    @Override
    protected List<Item> createInformationalItems() {
        List<Item> informationalItems = new ArrayList<>();
        // Uses the same interactor as the remove button, so the explanatory note appears exactly
        // when that button is disabled.
        boolean isRemovable = new IsDeviceRemoveAvailableInteractor(getDevice()).invoke();

        if (!isRemovable) {
            // The note's text depends on the partner plan check; both variants get a transparent
            // background and secondary text color.
            String messageText = PartnerPlansUtils.isPartnerVerisure() ?
                    getString(com.lansalor.commonresources.R.string.a6733507807090c5d6789b0ae506a7206) :
                    getString(com.lansalor.commonresources.R.string.a3f7c88cb5901ced876ae0269289ea220);
            DescriptionItem deviceRemoveRestrictionInformation = new DescriptionItem(messageText);

            deviceRemoveRestrictionInformation.setBackgroundColor(getColor(R.color.arlo_transparent));
            deviceRemoveRestrictionInformation.setTitleColor(
                    getView().getColorFromAttr(android.R.attr.textColorSecondary));

            informationalItems.add(deviceRemoveRestrictionInformation);
        }

        return informationalItems;
    }

    /**
     * Removal needs confirmation: only the positive button acts, the negative one has no listener
     * and just closes the dialog.
     */
    private void removeBridge() {
        AlertModel model = new AlertModel();
        model.setMessage(getString(com.lansalor.commonresources.R.string.gen_prompt_remove_device));
        model.setNegativeButton(new AlertButton(getString(com.lansalor.commonresources.R.string.activity_no), null));
        model.setPositiveButton(new AlertButton(getString(R.string.activity_yes), (dialog, which) -> {
            // Loading is shown before the request and stopped in both callbacks.
            getView().startLoading();
            DeviceProvisioningManager deviceProvisioningManager = new DeviceProvisioningManager(
                    servicePlanRepository
            );
            deviceProvisioningManager
                    .removeDevice(getDevice(), new DeviceProvisioningManager.RemoveDeviceListener() {
                        @Override
                        public void onSuccess() {
                            // On success the screen navigates back to the device list, skipped
                            // when the view or router was cleared in the meantime.
                            if (getView() == null || mRouter == null)
                                return;
                            getView().stopLoading();
                            mRouter.toDevices();
                        }
                        @Override
                        public void onFailure(String error) {
                            getView().stopLoading();
                            AlertModel model = new AlertModel();
                            model.setMessage(getString(com.lansalor.commonresources.R.string.bridge_error_not_removed));
                            model.setPositiveButton(new AlertButton(null, null));
                            getView().displayAlertDialog(model);
                        }
                    });
        }));
        getView().displayAlertDialog(model);
    }

    private void restartBridge() {
        // The analytics event is sent before the monkey check, so it is recorded even when the
        // restart is skipped.
        AppSingleton.getInstance().sendEventGA("DeviceSettings", "RestartDevice", null);

        // Skip the restart when driven by a UI exerciser monkey
        if (ActivityManager.isUserAMonkey())
            return;

        AlertModel model = new AlertModel();
        // The bridge's name is formatted into the confirmation text.
        model.setMessage(String.format(getString(com.lansalor.commonresources.R.string.base_station_settings_confirm_restart), getDevice().getDeviceName()));
        model.setNegativeButton(new AlertButton(getString(com.lansalor.commonresources.R.string.activity_no), null));

        model.setPositiveButton(new AlertButton(getString(R.string.activity_yes), (dialog, which) -> {
            getView().startLoading();

            HttpApi.getInstance().restartDevice(getDevice(), (success, errorId, errorMessage) -> {
                // Loading stops for both outcomes before the result is inspected.
                stopLoading();
                ArloLog.d(TAG, "Reboot call result: " + success);

                if (success) {
                    // Mark the bridge offline right away while it restarts
                    getDevice().setOnline(false);
                    // Refresh right after marking the bridge offline, so the screen reflects the
                    // restart without waiting for a notification.
                    refresh();

                } else {
                    // Failure shows the server's message and logs both the id and the message.
                    displayError(errorMessage);
                    ArloLog.w(
                            TAG,
                            "Bridge reboot failed. Error ID:" + errorId + " Error message:" + errorMessage
                    );
                }
            });
        }));

        getView().displayAlertDialog(model);
    }

    @Override
    public void onItemClick(Item item) {
        // Each stored row field may be null; item.equals(null) is false, so rows that were never
        // built are skipped.
        if (item.equals(mItemTimeZone)) {
            mRouter.toTimeZone();

        } else if (item.equals(mItemWifi)) {
            mRouter.toWifiSettings();

        } else if (item.equals(mItemFlicker)) {
            mRouter.toFlicker();

        } else if (item.equals(mItemDeviceInfo)) {
            mRouter.toDeviceInfo();

        } else if (item.equals(mItemDeviceUtilities)) {
            mRouter.toDeviceUtilities();

        } else if (item.equals(mItemUserLocation)) {
            // Tapping the location row does nothing unless the user owns that location.
            if (UserLocationUtils.isOwned(getUserLocation())) {
                mRouter.toUserLocationScreen();
            }

        } else if (item.equals(itemSupport)) {
            mRouter.toHelpCenter(getDevice().getDeviceId(), getDevice().getModelId());

        } else {
            super.onItemClick(item);
        }
    }

    @Override
    public void onNotification(DeviceNotification deviceNotification) {
        // Only notifications whose gateway id matches this bridge trigger a refresh; the null
        // checks skip notifications without a gateway or id.
        if ((deviceNotification.getGatewayDevice() != null) && (deviceNotification.getGatewayDevice().getDeviceId() != null) &&
                deviceNotification.getGatewayDevice().getDeviceId().equals(getDevice().getDeviceId())) {
            // The refresh is posted through the view instead of running inside the notification
            // callback.
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }
    }
}
