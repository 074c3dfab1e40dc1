/*
 * Builds the settings screen for one base station: a list of entry items, action buttons,
 * informational text and non-critical message models, and routes item clicks to other screens.
 * bind creates the item creator, then the router and scenario mapper, so that createItems and
 * refresh can use them; unbind clears the creator and router again. createItems chooses one of two
 * layouts depending on whether user locations are enabled, and both layouts list child devices
 * whose parent is this station. Remove and restart go through a confirmation dialog before calling
 * the provisioning manager or HTTP API, with the loading indicator shown while waiting.
 * Notifications and data-model changes about this station or its children refresh the screen
 * through the view, except reboot notifications, which mark the station offline and leave the
 * screen.
 */
package com.lansalor.app.settings.device.presenter;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor;
import com.lansalor.app.settings.device.itemcreator.SettingsBasestationItemCreator;
import com.lansalor.app.settings.device.router.SettingsBasestationRouter;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.BasestationScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Specialises the capabilities presenter for BaseStation, supplying its own items, buttons, status
 * text and click routing on top of the shared behaviour.
 */
public class SettingsBasestationPresenter extends SettingsDeviceCapabilitiesPresenter<BaseStation> {
    private SettingsBasestationRouter mRouter;
    /**
     * Each item field keeps the exact instance last added by createItems, so onItemClick can
     * recognise a clicked item with equals; a field is only reassigned when its item is built
     * again, and stays null if it was never built.
     */
    private EntryItem mItemTimeZone;
    private EntryItem mItemFlicker;
    private EntryItem mItemDeviceInfo;
    private EntryItem mItemUsbStorage;
    private EntryItem mItemSdCardStorage;
    private EntryItem mItemUserLocation;
    private EntryItem mItemDeviceUtilities;
    private EntryItem mItemStorageSettings;
    private EntryItem mItemHelp;
    private SettingsBasestationItemCreator mItemCreator;
    private BasestationScenarioToModelMapper scenarioToModelMapper;
    /**
     * Loaded once per presenter and passed unchanged to the processor on every refresh.
     */
    private List<SettingsMessageScenario> settingsMessageScenariosList = SettingsMessageScenarioLists.getListOfBasestationScenarios();
    private SettingsMessageProcessor processor;

    public SettingsBasestationPresenter(BaseStation device, ServicePlanRepository servicePlanController, DeviceCapabilitiesProvider deviceCapabilitiesProvider) {
        super(device, servicePlanController, deviceCapabilitiesProvider);
        // The processor is picked from the device at construction and reused for the presenter's
        // lifetime.
        processor = SettingsMessageProcessorFactory.create(device);
    }

    @Override
    public void bind(SettingsDeviceCapabilitiesView view) {
        // createItems dereferences mItemCreator without a null check, so the creator is assigned
        // before the superclass bind and before any refresh can build items.
        mItemCreator = (SettingsBasestationItemCreator) view.createItemCreatorForDevice(getDevice());
        super.bind(view);
        mRouter = new SettingsBasestationRouter(view.getNavigator(), getDevice());
        // The mapper receives the router, the device and the view twice, plus a callback that
        // refreshes the whole screen when a scenario reports back; the callback returns
        // Unit.INSTANCE because it is a Kotlin function type.
        this.scenarioToModelMapper = new BasestationScenarioToModelMapper(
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
        // After this, mRouter and mItemCreator are null, so createItems, onItemClick and the
        // dialog callbacks that use the router must not run until bind is called again.
        super.unbind();
        mItemCreator = null;
        mRouter = null;
    }

    @Override
    protected SettingsDeviceRouter<BaseStation> getRouter() {
        return mRouter;
    }

    @Override
    protected String getStatus() {
        // Only an unknown connectivity status produces a status text; online and offline both
        // return null, meaning no status line.
        if (getDevice().getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.unknown) {
            return getString(com.lansalor.commonresources.R.string.status_label_getting_status);
        }
        return null;
    }

    @Override
    protected List<Item> createItems() {
        // With locations enabled the compact layout is used; otherwise the sectioned layout below
        // is built.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return createItemsForApp4();
        } else {
            List<Item> items = new ArrayList<>();

            // With no capabilities loaded, the sectioned layout is returned empty, with not even
            // the header.
            if (getCapabilities() != null) {
                SectionItem generalHeader = new SectionItem(getString(com.lansalor.commonresources.R.string.cw_general).toUpperCase());
                generalHeader.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));
                items.add(generalHeader);

                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    if (getUserLocation() != null) {
                        mItemUserLocation = mItemCreator.createUserLocationItem(getUserLocation());
                        items.add(mItemUserLocation);
                    } else {
                        ArloLog.e(AnyKt.getTAG(this), "Device is not connected to any location. Device unique id " + getDevice().getUniqueId(), null, true);
                    }
                }

                // Time zone and flicker rows each need three things together: the station online
                // by connectivity status, the capability, and the user permission.
                if (isOnline() && getCapabilities().hasOlsonTimeZone() && getPermissions().canChangeTimezone()) {
                    mItemTimeZone = mItemCreator.createTimeZoneItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                    items.add(mItemTimeZone);
                }
                if (isOnline() && getCapabilities().hasFlicker() && getPermissions().canAdjustFlicker()) {
                    mItemFlicker = mItemCreator.createFlickerItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent));
                    // The flicker item is checked for null before it is added, so a null returned
                    // by the creator is simply left out.
                    if (mItemFlicker != null) {
                        items.add(mItemFlicker);
                    }
                }

                if (getPermissions().canSeeDeviceInfo()) {
                    mItemDeviceInfo = mItemCreator.createDeviceInfoItem(getView().getAlertView());
                    if (getDevice().isUpdateAvailable() && getPermissions().canUpdateDevice()) {
                        mItemDeviceInfo.setView(getView().getAlertView());
                    }
                    items.add(mItemDeviceInfo);
                }

                // Device utilities appear only when online and when the utilities fragment reports
                // the device should show them.
                if (isOnline() && SettingsDeviceUtilitiesFragment.shouldDisplay(getDevice())) {
                    mItemDeviceUtilities = mItemCreator.createDeviceUtilitiesItem();
                    items.add(mItemDeviceUtilities);
                }

                addRoutinesItemIfRequired(items);

                // The connected-device section exists only online; with no children it holds a
                // single "no devices found" entry built with a null second argument.
                if (isOnline()) {
                    items.add(new SeparatorItem());
                    SectionItem connectedDeviceHeader = new SectionItem(getString(com.lansalor.commonresources.R.string.cw_connected_device).toUpperCase());
                    connectedDeviceHeader.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));
                    items.add(connectedDeviceHeader);

                    List<ArloSmartDevice> connectedDevicesList = getConnectedDevices();

                    if (connectedDevicesList.size() > 0) {
                        for (ArloSmartDevice device : connectedDevicesList) {
                            EntryItem connectedDeviceItem = new EntryItem(device.getDeviceName(), null);
                            items.add(connectedDeviceItem);
                        }
                    } else {
                        EntryItem connectedDeviceItem = new EntryItem(getString(com.lansalor.commonresources.R.string.error_no_devices_found).toUpperCase(), null);
                        items.add(connectedDeviceItem);
                    }
                }

                // USB and SD card storage each add their own separator, local-storage header and
                // item with the same title, so a station reporting both gets two such sections,
                // and both items lead to storage settings.
                if (isOnline() && getCapabilities().hasUSBStorage() && getPermissions().canChangeStorage()) {
                    items.add(new SeparatorItem());
                    SectionItem connectedDeviceHeader = new SectionItem(getString(com.lansalor.commonresources.R.string.system_settings_usb_storage_label_local_storage).toUpperCase());
                    connectedDeviceHeader.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));
                    items.add(connectedDeviceHeader);
                    mItemUsbStorage = mItemCreator.createStorageItem();
                    items.add(mItemUsbStorage);
                }
                if (isOnline() && getCapabilities().hasSDCardStorage() && getPermissions().canChangeStorage()) {
                    items.add(new SeparatorItem());
                    SectionItem connectedDeviceHeader = new SectionItem(getString(com.lansalor.commonresources.R.string.system_settings_usb_storage_label_local_storage).toUpperCase());
                    connectedDeviceHeader.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));
                    items.add(connectedDeviceHeader);
                    mItemSdCardStorage = mItemCreator.createStorageItem();
                    items.add(mItemSdCardStorage);
                }
            }
            return items;
        }
    }

    /**
     * Compact layout: the device card always comes first, even when capabilities are missing, in
     * which case it is the only item returned.
     */
    private List<Item> createItemsForApp4() {
        List<Item> items = new ArrayList<>();

        addDeviceCardItem(items, getString(com.lansalor.commonresources.R.string.base_station_settings_label_title));

        if (getCapabilities() == null) return items;

        items.add(createSeparatorItem(20));

        // A single storage row covers both USB and SD card storage, shown when online with storage
        // permission and either capability.
        if (isOnline() && getPermissions().canChangeStorage() &&
                (getCapabilities().hasUSBStorage() || getCapabilities().hasSDCardStorage())) {
            mItemStorageSettings = mItemCreator.createStorageItem();
            items.add(mItemStorageSettings);
        }

        addRoutinesItemIfRequired(items);

        // This avoids two separators in a row. For example, offline with no routines item, the
        // list is card plus the separator added above, so the last item is already a separator and
        // none is added before the help row.
        if (!items.isEmpty() && !(items.get(items.size() - 1) instanceof SeparatorItem)) {
            items.add(createSeparatorItem(20));
        }

        mItemHelp = mItemCreator.createHelpItem();
        items.add(mItemHelp);

        items.add(createSeparatorItem(20));

        // The paired-devices section is built only when online, with one creator-built row per
        // child, or a single "no devices found" entry when there are none.
        if (isOnline()) {
            SectionItem connectedDeviceHeader = new SectionItem(getString(com.lansalor.commonresources.R.string.chime_device_settings_label_paired_devices));
            connectedDeviceHeader.setBackgroundColor(getView().getColorFromAttr(com.lansalor.routines.R.attr.routinesMainBackground));
            items.add(connectedDeviceHeader);

            List<ArloSmartDevice> connectedDevicesList = getConnectedDevices();

            for (ArloSmartDevice device : connectedDevicesList) {
                EntryItem connectedDeviceItem = mItemCreator.createPairedDeviceItem(device);
                items.add(connectedDeviceItem);
            }

            if (connectedDevicesList.isEmpty()) {
                EntryItem connectedDeviceItem = new EntryItem(getString(com.lansalor.commonresources.R.string.error_no_devices_found).toUpperCase(), null);
                items.add(connectedDeviceItem);
            }
        }
        return items;
    }

    /**
     * Fills one shared template with a type label and the device name; a doorbell module is
     * checked before the video-floodlight test, and any other device gets the camera label.
     */
    private String getPromptMessageByDeviceType(ArloSmartDevice device) {
        if (device.getDoorbellModule() != null) {
            return String.format(getString(com.lansalor.commonresources.R.string.ab33d0f3daf89722bed1ed7ae795b4de6), getString(com.lansalor.commonresources.R.string.ac8b8019b253bfeca4309974ba3af25dc), device.getDeviceName());
        } else if (DeviceModelUtils.isVideoFloodlight(device)) {
            return String.format(getString(com.lansalor.commonresources.R.string.ab33d0f3daf89722bed1ed7ae795b4de6), getString(com.lansalor.commonresources.R.string.a86b565cae2c948fa07dece85db812af3), device.getDeviceName());
        }
        return String.format(getString(com.lansalor.commonresources.R.string.ab33d0f3daf89722bed1ed7ae795b4de6), getString(com.lansalor.commonresources.R.string.label_camera), device.getDeviceName());
    }

    /**
     * Scans every known device, drops sirens, and keeps those whose parent is this station by
     * unique id and whose state is synced or provisioned; devices without a parent are excluded,
     * and the result uses the devices' natural sort order.
     */
    private List<ArloSmartDevice> getConnectedDevices() {
        return DeviceUtils.getInstance().getDeviceStream()
                .select(ArloSmartDevice.class)
                .filter(dev -> !(dev instanceof SirenInfo))
                .filter(device -> device.getParent() != null && device.getParent().getUniqueId().equals(getDevice().getUniqueId()) && (device.getState() == DEVICE_STATE.synced || device.getState() == DEVICE_STATE.provisioned))
                .sorted()
                .toList();
    }

    /**
     * Compares connectivity status to online, which is separate from the device's own isOnline
     * flag used by createButtons.
     */
    private boolean isOnline() {
        return getDevice().getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online;
    }

    /**
     * The superclass refresh runs first; message models are recomputed only while a view is bound,
     * since the processor results are pushed straight into it.
     */
    @Override
    protected void refresh() {
        super.refresh();
        if (getView() != null) {
            List<NonCriticalMessageScenarioModel> listOfModels = processor.provideSuitableScenariosModels(settingsMessageScenariosList, scenarioToModelMapper);
            ((SettingsDeviceCapabilitiesView) getView()).setNonCriticalMessageScenarioModels(listOfModels);
        }
    }

    @Override
    protected List<SettingsDeviceCapabilitiesView.ButtonModel> createButtons() {
        List<SettingsDeviceCapabilitiesView.ButtonModel> listOfButtons = new ArrayList<>();
        // Restart is offered only for a station that is not deactivated, is online and may be
        // restarted by this user; the button is disabled while the device is busy.
        if (getDevice().getState() != DEVICE_STATE.deactivated) {
            if (getDevice().isOnline() && getPermissions().canRestart()) {
                listOfButtons.add(new SettingsDeviceCapabilitiesView.ButtonModel(
                        getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_restart),
                        !getDevice().isBusy(), this::restartBaseStation));
            }
        }
        // Remove is shown whenever permitted, but enabled only when the interactor says removal is
        // available; createInformationalItems explains the disabled case.
        if (getPermissions().canRemove()) {
            listOfButtons.add(new SettingsDeviceCapabilitiesView.ButtonModel(
                    getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_remove_device),
                    new IsDeviceRemoveAvailableInteractor(getDevice()).invoke(), this::removeBaseStation));
        }
        return listOfButtons;
    }

    @Override
    protected List<Item> createInformationalItems() {
        List<Item> informationalItems = new ArrayList<>();
        // The interactor is evaluated again here, so the explanation text appears exactly when the
        // remove button is disabled; partner plans get a different message.
        if (!new IsDeviceRemoveAvailableInteractor(getDevice()).invoke()) {
            String message = PartnerPlansUtils.isPartnerVerisure() ?
                    getString(com.lansalor.commonresources.R.string.a6733507807090c5d6789b0ae506a7206) :
                    getString(com.lansalor.commonresources.R.string.a3f7c88cb5901ced876ae0269289ea220);
            DescriptionItem informationalItem = new DescriptionItem(message);
            informationalItem.setBackgroundColor(getColor(R.color.arlo_transparent));
            informationalItem.setTitleColor(getView().getColorFromAttr(android.R.attr.textColorSecondary));
            informationalItems.add(informationalItem);
        }
        return informationalItems;
    }

    /**
     * Two dialogs are chained: a confirmation, then after a successful removal a non-cancellable
     * notice whose only button returns to the device list.
     */
    private void removeBaseStation() {
        AlertModel alertModel = new AlertModel();
        alertModel.setMessage(String.format(getString(com.lansalor.commonresources.R.string.base_station_settings_confirm_deactivate), getDevice().getDeviceName()));
        alertModel.setNegativeButton(new AlertButton(null, null));
        alertModel.setPositiveButton(new AlertButton(null, (dialog, which) -> {
            // The stored next firmware-check entry for this station is cleared before the removal
            // request starts.
            PreferencesManagerProvider.getPreferencesManager().clearNextBaseStationFWCheck(getDevice().getUniqueId());
            getView().startLoading();
            new DeviceProvisioningManager(servicePlanRepository).removeDevice(getDevice(), new DeviceProvisioningManager.RemoveDeviceListener() {
                @Override
                public void onFailure(String errorMessage) {
                    getView().stopLoading();
                    getView().displayError(errorMessage);
                }

                @Override
                public void onSuccess() {
                    // The view may have been unbound while the request ran, so the success path
                    // returns silently instead of showing the dialog.
                    if (getView() == null) {
                        return;
                    }
                    getView().stopLoading();
                    AlertModel alertModel = new AlertModel();
                    alertModel.setCancelable(false);
                    alertModel.setCancelableOnTouchOutside(false);
                    alertModel.setMessage(getString(com.lansalor.commonresources.R.string.base_station_settings_message_successfully_deactivated));
                    alertModel.setPositiveButton(new AlertButton(null, (dialog, which1) -> mRouter.toDevices()));
                    getView().displayAlertDialog(alertModel);
                }
            });
        }));
        getView().displayAlertDialog(alertModel);
    }

    private void restartBaseStation() {
        // The analytics event is sent before the monkey check, so taps generated by the Android
        // monkey test tool are still counted but never open the dialog or restart the device.
        AppSingleton.getInstance().sendEventGA("DeviceSettings", "RestartDevice", null);
        if (ActivityManager.isUserAMonkey()) return;

        AlertModel alertModel = new AlertModel();
        alertModel.setMessage(String.format(getString(com.lansalor.commonresources.R.string.base_station_settings_confirm_restart), getDevice().getDeviceName()));
        alertModel.setNegativeButton(new AlertButton(null, null));
        alertModel.setPositiveButton(new AlertButton(null, (dialog, which) -> {
            getView().startLoading();
            // The result callback goes through the presenter's stopLoading and displayError
            // instead of getView(); an error is shown only when the result is false.
            HttpApi.getInstance().restartDevice(getDevice(), (result, code, errorMessage) -> {
                stopLoading();
                if (!result) {
                    displayError(errorMessage);
                }
            });
        }));
        getView().displayAlertDialog(alertModel);
    }

    @Override
    public void onItemClick(Item item) {
        // The checks run in order against the stored fields; fields never built stay null, and a
        // real item compared with null is not equal, so it falls through; any item not matched
        // goes to the superclass handler.
        if (item.equals(mItemTimeZone)) {
            mRouter.toTimeZone();
        } else if (item.equals(mItemFlicker)) {
            mRouter.toFlicker();
        } else if (item.equals(mItemDeviceInfo)) {
            mRouter.toDeviceInfo();
        } else if (item.equals(mItemDeviceUtilities)) {
            mRouter.toDeviceUtilities();
        } else if (item.equals(mItemUsbStorage)) {
            mRouter.toStorageSettings();
        } else if (item.equals(mItemSdCardStorage)) {
            mRouter.toStorageSettings();
        } else if (item.equals(mItemUserLocation)) {
            // A click on the location row navigates only when the location is owned by the user;
            // otherwise it is ignored.
            if (UserLocationUtils.isOwned(getUserLocation())) {
                mRouter.toUserLocationScreen();
            }
        } else if (item.equals(mItemStorageSettings)) {
            mRouter.toStorageSettings();
        } else if (item.equals(mItemHelp)) {
            mRouter.toHelp();
        } else {
            super.onItemClick(item);
        }
    }

    @Override
    public void onNotification(DeviceNotification notification) {
        // A notification concerns this screen when its gateway device is this station, or its
        // smart device is this station or has this station as parent; the && groups bind before
        // the || between them.
        if (notification.getGatewayDevice() != null && notification.getGatewayDevice().getDeviceId().equals(getDevice().getDeviceId()) ||
                notification.getSmartDevice() != null && (notification.getSmartDevice().getDeviceId().equals(getDevice().getDeviceId())
                        || notification.getSmartDevice().getParentId() != null && notification.getSmartDevice().getParentId().equals(getDevice().getDeviceId()))) {
            // A reboot action without an error message means the reboot is under way, so the
            // station is marked offline and the screen returns to the device list; a reboot with
            // an error only shows that error.
            if (notification.getAction() == DeviceAction.Reboot.INSTANCE) {
                if (TextUtils.isEmpty(notification.getErrorMessage())) {
                    // basestation is going to reboot, so mark it offline
                    getDevice().setOnline(false);
                    mRouter.toDevices();
                } else {
                    getView().displayError(notification.getErrorMessage());
                }
            } else {
                // All other matching notifications trigger a refresh posted through the view, so
                // it runs in the view's context rather than on the notification's thread.
                getView().post(() -> {
                    refresh();
                    return Unit.INSTANCE;
                });
            }
        }
    }

    @Override
    public void onDataModelChange(DataModelEventClass change) {
        // Only BASESTATION_CHANGE events carrying this station's device id cause a refresh; events
        // with a null id are ignored.
        if (change.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE && change.getDeviceID() != null && change.getDeviceID().equals(getDevice().getDeviceId())) {
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }
    }
}
