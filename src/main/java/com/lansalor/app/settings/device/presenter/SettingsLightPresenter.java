/*
 * Drives the settings screen of a single light: it builds the rows, the remove button and an
 * informational note for the view, sends row clicks to a router, and refreshes when a device
 * notification concerns this light or its gateway. bind must run before anything else, because it
 * sets the item creator, router and message mapper that the builders, click handling and refresh
 * all use. unbind clears the router and item creator again. One of two row layouts is chosen on
 * each build, depending on whether user locations are enabled. Each refresh also recomputes the
 * non-critical message banners from a fixed list of light scenarios.
 */
package com.lansalor.app.settings.device.presenter;

import com.lansalor.app.R;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor;
import com.lansalor.app.settings.device.itemcreator.SettingsLightItemCreator;
import com.lansalor.app.settings.device.router.SettingsDeviceRouter;
import com.lansalor.app.settings.device.router.SettingsLightRouter;
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.LightScenarioToModelMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor;
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.settings.deviceinfo.DeviceTypeNameAdapter;
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SettingsLightPresenter extends SettingsDeviceCapabilitiesPresenter<LightInfo> {

    private static final String TAG = SettingsLightPresenter.class.getSimpleName();
    /**
     * Created in bind and set to null in unbind. The removal callback checks it for null, so a
     * result that arrives after unbind touches nothing.
     */
    private SettingsLightRouter mRouter;

    private SettingsLightItemCreator mItemCreator;

    /**
     * These rows are kept so that onItemClick can tell which one was tapped. Each is assigned only
     * when a build adds it, so a row that has never been built stays null and matches no click.
     */
    private EntryItem supportItem, itemLightSettings;
    private EntryItem mItemDeviceInfo, mItemDuskToDawn, mItemDeviceUtilities;

    /**
     * Chosen once for this light by the factory when the presenter is constructed. Each refresh
     * asks it which of the scenarios in the list below apply.
     */
    private final SettingsMessageProcessor processor;
    private LightScenarioToModelMapper scenarioToModelMapper;
    /**
     * A fixed list of light scenarios, fetched when the presenter is created and handed to the
     * processor on every refresh.
     */
    private final List<SettingsMessageScenario> settingsMessageScenariosList = SettingsMessageScenarioLists.getListOfLightScenarios();

    public SettingsLightPresenter(LightInfo light, ServicePlanRepository servicePlanRepository, DeviceCapabilitiesProvider deviceCapabilitiesProvider) {
        super(light, servicePlanRepository, deviceCapabilitiesProvider);

        processor = SettingsMessageProcessorFactory.create(light);
    }

    @Override
    protected SettingsDeviceRouter<LightInfo> getRouter() {
        return mRouter;
    }

    @Override
    public void bind(SettingsDeviceCapabilitiesView view) {
        // The item creator comes from the view and is cast to the light-specific type. It is set
        // before the base bind runs.
        mItemCreator = (SettingsLightItemCreator) view.createItemCreatorForDevice(getDevice());

        super.bind(view);

        // The router and mapper are created after the base bind. The mapper receives the router,
        // the light and the view in two parameter slots. Its callback calls refresh, so acting on
        // a message banner redraws the screen, and it returns Unit to satisfy the Kotlin function
        // type.
        mRouter = new SettingsLightRouter(view.getNavigator(), getDevice());

        scenarioToModelMapper = new LightScenarioToModelMapper(mRouter, getDevice(), getView(), getView(), scenario -> {
            refresh();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void unbind() {
        super.unbind();
        mRouter = null;
        mItemCreator = null;
    }

    @Override
    protected String getStatus() {
        // Connecting or missing capabilities is checked before an update in progress. A light that
        // is connecting while it updates therefore shows the getting-status text. Null is returned
        // when neither case holds.
        if (getDevice().getConnectionState() == ConnectionState.connecting || getCapabilities() == null) {
            return getString(com.lansalor.commonresources.R.string.status_label_getting_status);
        }

        if (getDevice().isUpdateInProgress()) {
            return getString(com.lansalor.commonresources.R.string.app_tv_cam_state_fw_update_in_progress);
        }

        return null;
    }

    @Override
    protected List<Item> createItems() {
        List<Item> items;
        // The flag is read on every call, so the layout follows its current value each time items
        // are built.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            items = createItemsForApp4();
        } else {
            items = createItemsForApp3();
        }
        return items;
    }

    private List<Item> createItemsForApp3() {
        List<Item> items = new ArrayList<>();

        // Without capabilities, or while the light is not provisioned, this layout returns an
        // empty list and the view gets no rows.
        if (getCapabilities() == null || getDevice().getState() != DEVICE_STATE.provisioned) {
            return items;
        }

        SectionItem sectionItem = new SectionItem(getString(com.lansalor.commonresources.R.string.cw_general).toUpperCase());
        sectionItem.setBackgroundColor(getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorPrimary));
        items.add(sectionItem);

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (getUserLocation() != null) {
                items.add(mItemCreator.createUserLocationItem(getUserLocation()));
            } else {
                ArloLog.e(AnyKt.getTAG(this), "Device is not connected to any location. Device unique id " + getDevice().getUniqueId(), null, true);
            }
        }

        if (getDevice().getConnectionState() == ConnectionState.available) {
            // The battery row needs all three: the battery capability, the permission and a known
            // power state. Its content is a custom view built from that power state.
            if (getCapabilities().hasBattery() && getPermissions().canSeeBattery() && getDevice().getPowerState() != null) {
                EntryItem itemBattery = new EntryItem(
                        getString(com.lansalor.commonresources.R.string.system_settings_camera_label_battery),
                        null);
                itemBattery.setView(getView().createViewForBatteryItem(getDevice().getPowerState()));
                items.add(itemBattery);
            }

            // A connected-to row is added only when the light has a parent device.
            if (getDevice().getParent() != null) {
                items.add(mItemCreator.createConnectedToItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent)));
            }
        }

        if (getPermissions().canSeeDeviceInfo()) {
            mItemDeviceInfo = mItemCreator.createDeviceInfoItem(getView().getAlertView());
            items.add(mItemDeviceInfo);
        }

        addRoutinesItemIfRequired(items);

        // The utilities and dusk-to-dawn rows are offered only while the light is available.
        // Dusk-to-dawn also needs permission plus both the light setting and light ALS sensitivity
        // capabilities.
        if (getDevice().getConnectionState() == ConnectionState.available) {
            if (SettingsDeviceUtilitiesFragment.shouldDisplay(getDevice())) {
                mItemDeviceUtilities = mItemCreator.createDeviceUtilitiesItem();
                items.add(mItemDeviceUtilities);
            }
            if (getPermissions().canChangeDuskToDawn()
                    && getCapabilities().getLightSetting() != null
                    && getCapabilities().getLightAlsSensitivity() != null) {
                mItemDuskToDawn = mItemCreator.createDuskToDawnItem();
                items.add(mItemDuskToDawn);
            }
        }
        return items;
    }

    private List<Item> createItemsForApp4() {
        List<Item> items = new ArrayList<>();
        // This layout always starts with the device card and ends with a separator and the help
        // row. When the light is not available, those three are all it contains.
        addDeviceCardItem(items, DeviceTypeNameAdapter.INSTANCE.convert(getDevice()));

        if (getDevice().getConnectionState() == ConnectionState.available) {
            // Capabilities may be null in this layout, so they are checked before the battery
            // test, unlike the other layout, which returns early instead.
            if (getCapabilities() != null && getCapabilities().hasBattery() && getPermissions().canSeeBattery() && getDevice().getPowerState() != null) {
                EntryItem itemBattery = new EntryItem(
                        getString(com.lansalor.commonresources.R.string.system_settings_camera_label_battery),
                        null);
                itemBattery.setView(getView().createViewForBatteryItem(getDevice().getPowerState()));
                items.add(itemBattery);
            }

            if (getDevice().getParent() != null) {
                items.add(mItemCreator.createConnectedToItem(getView().getColorIdFromAttr(ir.mahdi.mzip.R.attr.colorAccent)));
            }
            items.add(createSeparatorItem(20));

            // The light settings row and the routines row appear only while the light is
            // available.
            itemLightSettings = mItemCreator.createLightSettingsItem();
            items.add(itemLightSettings);

            addRoutinesItemIfRequired(items);
        }

        items.add(createSeparatorItem(20));

        supportItem = mItemCreator.createHelpItem();
        items.add(supportItem);

        return items;
    }

    @Override
    protected void refresh() {
        super.refresh();

        if (getView() != null) {
            // Runs after the base refresh and only while a view is bound. The processor picks the
            // fitting scenarios from the list, the mapper turns them into models, and the models
            // are handed to the view.
            List<NonCriticalMessageScenarioModel> models = processor.provideSuitableScenariosModels(settingsMessageScenariosList, scenarioToModelMapper);
            getView().setNonCriticalMessageScenarioModels(models);
        }
    }

    @Override
    protected List<SettingsDeviceCapabilitiesView.ButtonModel> createButtons() {
        List<SettingsDeviceCapabilitiesView.ButtonModel> buttons = new ArrayList<>();
        // The remove button exists only with remove permission. Its second argument is the
        // interactor's answer, and tapping it opens the confirmation in removeLight.
        if (getPermissions().canRemove()) {
            buttons.add(new SettingsDeviceCapabilitiesView.ButtonModel(getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_remove_device),
                    (true == new IsDeviceRemoveAvailableInteractor(getDevice()).invoke()), this::removeLight));
        }

        return buttons;
    }

    @Override
    protected List<Item> createInformationalItems() {
        List<Item> items = new ArrayList<>();

        // The note is added exactly when removal is unavailable, the same case in which the remove
        // button gets a false flag. Its text depends on the partner plan check.
        if (!new IsDeviceRemoveAvailableInteractor(getDevice()).invoke()) {
            DescriptionItem item = new DescriptionItem(
                    PartnerPlansUtils.isPartnerVerisure()
                            ? getString(com.lansalor.commonresources.R.string.a6733507807090c5d6789b0ae506a7206)
                            : getString(com.lansalor.commonresources.R.string.a3f7c88cb5901ced876ae0269289ea220));
            item.setBackgroundColor(getColor(R.color.arlo_transparent));
            item.setTitleColor(getView().getColorFromAttr(android.R.attr.textColorSecondary));

            items.add(item);
        }

        return items;
    }

    private void removeLight() {
        // Asks for confirmation first. The negative button has no listener, so declining runs no
        // code here.
        AlertModel model = new AlertModel();
        model.setMessage(getString(com.lansalor.commonresources.R.string.gen_prompt_remove_device));
        model.setNegativeButton(new AlertButton(getString(com.lansalor.commonresources.R.string.activity_no), null));
        model.setPositiveButton(new AlertButton(getString(R.string.activity_yes), (dialog, which) -> {
            // Loading starts before the request and is stopped on both success and failure.
            getView().startLoading();
            new DeviceProvisioningManager(servicePlanRepository).removeDevice(
                    getDevice(),
                    new DeviceProvisioningManager.RemoveDeviceListener() {
                        @Override
                        public void onSuccess() {
                            // The result can arrive after unbind has cleared the router, or after
                            // the view has gone. In that case nothing is touched; otherwise the
                            // screen moves to the devices list.
                            if (getView() == null || mRouter == null) {
                                return;
                            }
                            getView().stopLoading();
                            mRouter.toDevices();
                        }

                        @Override
                        public void onFailure(String reason) {
                            // On failure, loading stops and an error message is shown, and the
                            // user stays on this screen.
                            getView().stopLoading();
                            getView().displayError(getString(com.lansalor.commonresources.R.string.device_error_not_removed));
                        }
                    });
        }));

        getView().displayAlertDialog(model);
    }

    @Override
    public void onItemClick(Item item) {
        // Rows are matched by equals against the stored fields in this order. Any other row is
        // passed to the base class.
        if (item.equals(mItemDeviceInfo)) {
            mRouter.toDeviceInfo();
        } else if (item.equals(mItemDeviceUtilities)) {
            mRouter.toDeviceUtilities();

        } else if (item.equals(mItemDuskToDawn)) {
            mRouter.toDuskToDawnSensor();
        } else if (item.equals(supportItem)) {
            mRouter.toHelpCenter();
        } else if (item.equals(itemLightSettings)) {
            mRouter.toLightSettings();
        } else {
            super.onItemClick(item);
        }
    }

    @Override
    public void onNotification(DeviceNotification notification) {
        // Refresh when the notification concerns this light or its gateway
        if ((notification.getSmartDevice() != null && notification.getSmartDevice().getUniqueId().equals(getDevice().getUniqueId()))
                || (notification.getUniqueId() != null && notification.getUniqueId().equals(getDevice().getUniqueId()))
                || (notification.getGatewayDevice() != null && notification.getGatewayDevice().getDeviceId().equals(getDevice().getParentId()))) {
            // Matches on the smart device's unique id, on the notification's own unique id, or on
            // the gateway's device id against this light's parent id. The refresh is posted to the
            // view rather than run in place, and the lambda returns Unit for the Kotlin function
            // type.
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }
    }
}
