/*
 * Shows the details of one device as a list of rows and lets the user act on it: rename, restart,
 * remove, and open firmware, regulatory, indicator LED, location or setup screens. onCreateView
 * resolves mDevice from the arguments, builds the rows through getDeviceInfoItems and wires the
 * buttons. onItemClick then routes taps in two ways: by comparing the tapped item with the row
 * fields set while the list was built, and by comparing entry titles with the same resource
 * strings the builders used. The row fields are only filled when getDeviceInfoItems runs, so it
 * must run before any click handling. Rename, remove and restart run asynchronously between
 * showProgress and hideProgress, and onNotification can close the screen when the camera loses its
 * connection.
 */
package com.lansalor.app.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.alert.RestartDeviceAlertCreator;
import com.lansalor.app.settings.chime.RebootDeviceInteractor;
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor;
import com.lansalor.app.settings.deviceinfo.DeviceTypeNameAdapter;
import com.lansalor.app.settings.deviceinfo.EditDeviceNameDialogFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.indicatorled.SettingsCameraLedMigratedFragment;
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor;
import com.lansalor.app.settings.locations.connectedto.SettingsConnectedToLocationFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.regulatory.SettingsChimeV2RegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsCuckooRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsDoorbellRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsKingfisherRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsPhoenixRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsRoadRunnerRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsSparrowRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsVideoDoorbellRegulatoryFragment;
import com.lansalor.app.settings.regulatory.SettingsVideoDoorbellWireFreeRegulatoryFragment;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.setup.interactor.IsCameraParentBasestationUpdateAvailableInteractor;
import com.lansalor.devices.setup.interactor.IsDeviceUpdateAvailableInteractor;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.ITEM_TYPE;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen showing details of the single device named by the "com.lansalor.app.UNIQUE_ID"
 * argument. It also offers rename, restart and remove. Multi-location builds get the fuller list
 * from createDeviceInfoSettingItemsForApp4; other builds get the shorter list below it.
 */
public class SettingsDeviceInfoFragment extends SettingsBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Shown only when the remove button is visible but disabled. Its message is picked by the
     * partner plan check in onCreateView.
     */
    private TextView removeDeviceInfoText;

    /**
     * Resolved from the unique id argument in onCreateView and resolved again after a successful
     * rename. Every builder, click handler and notification check reads it, so it is non-null
     * whenever the view was set up fully.
     */
    protected ArloSmartDevice mDevice;

    /**
     * Created once in onCreateView. renameDevice swaps its rows through updateItems instead of
     * making a new adapter.
     */
    private EntryAdapter adapter;

    /**
     * Assigned only by addDeviceNameItem, which only the multi-location list calls. In other
     * builds it stays null, so the identity check in onItemClick compares against null.
     */
    private EntryItem itemDeviceName;

    /**
     * Assigned only when addIndicatorLedItemIfRequired actually adds the LED row.
     */
    private EntryItem itemIndicatorLed;

    /**
     * Assigned only when addLocationItemIfRequired finds a location for the device.
     */
    private EntryItem itemLocation;

    private View buttonRestart;
    private View buttonRemove;

    public SettingsDeviceInfoFragment() {
        // The base fragment receives this layout. The list view and both buttons looked up in
        // onCreateView come from it.
        super(R.layout.settings_device_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends one view event per fragment creation, tagged with this screen's name, before any
        // view exists.
        AppSingleton.getInstance().sendViewGA("DeviceSettings_DeviceInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first, so the early exits below still return a view, just
        // without a list or button wiring.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments there is no device to show. The screen logs, goes back and returns the
        // bare view.
        if (getArguments() == null) {
            ArloLog.e(TAG_LOG, "Missing arguments for this fragment!");
            onBack();
            return v;
        }

        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        if (uniqueId != null) {
            // getDeviceById searches cameras first and then all devices. A null id skips the
            // lookup and leaves mDevice null.
            mDevice = getDeviceById(uniqueId);
        }

        // An unknown id or a missing key takes the same back path. Everything below assumes
        // mDevice is non-null.
        if (mDevice == null) {
            onBack();
            return v;
        }

        // Which list is built depends on multi-location support. The result becomes the adapter's
        // initial rows.
        ArrayList<Item> deviceInfoItems = getDeviceInfoItems(mDevice);
        adapter = new EntryAdapter(getContext(), deviceInfoItems);

        ListView settingsListView = (ListView) v.findViewById(R.id.settings_device_info_listview);
        // Dividers are switched off. The visual gaps in the multi-location list come from
        // SeparatorItem rows instead.
        settingsListView.setDividerHeight(0);
        settingsListView.setAdapter(adapter);
        // This fragment is both the click and the long-click listener, so onItemClick and
        // onItemLongClick receive every row event.
        settingsListView.setOnItemClickListener(this);
        settingsListView.setOnItemLongClickListener(this);

        buttonRestart = v.findViewById(R.id.restart_device);
        // The listener is attached even when the button ends up hidden. Visibility is decided once
        // here and is not recomputed later.
        buttonRestart.setOnClickListener(view -> restartDevice());
        if (isRestartButtonVisible()) {
            buttonRestart.setVisibility(View.VISIBLE);
        } else {
            buttonRestart.setVisibility(View.GONE);
        }

        buttonRemove = v.findViewById(R.id.remove_device);
        removeDeviceInfoText = v.findViewById(R.id.remove_device_info);
        buttonRemove.setOnClickListener(view -> showRemovalConfirmationDialog());
        // Removal is offered only in multi-location builds and only with the remove permission.
        // The interactor then decides whether the visible button is enabled.
        if (VuezoneModel.getSupportsMultiLocation() && mDevice.getPermissions().canRemove()) {
            buttonRemove.setVisibility(View.VISIBLE);
            boolean isRemoveAvailable = new IsDeviceRemoveAvailableInteractor(mDevice).invoke();
            buttonRemove.setEnabled(isRemoveAvailable);
            // The explanation text is shown exactly when the button is visible but disabled. For
            // example, isRemoveAvailable false gives a disabled button and a visible text.
            removeDeviceInfoText.setVisibility(isRemoveAvailable ? View.GONE : View.VISIBLE);
            removeDeviceInfoText.setText(
                    PartnerPlansUtils.isPartnerVerisure()
                            ? R.string.a6733507807090c5d6789b0ae506a7206
                            : R.string.a3f7c88cb5901ced876ae0269289ea220);
        } else {
            // Without multi-location support or the remove permission, both the button and its
            // explanation are hidden.
            buttonRemove.setVisibility(View.GONE);
            removeDeviceInfoText.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Builds a confirm alert with no title and no negative listener. Only the positive button
     * leads to removeDevice; any other choice just closes the alert.
     */
    private void showRemovalConfirmationDialog() {
        Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
        alert.setPositiveButtonText(getResourceString(R.string.alarm_device_delete));
        alert.setNegativeButtonText(getResourceString(R.string.activity_no));
        alert.show(
                null,
                getResourceString(R.string.gen_prompt_remove_device),
                (dialog, which) -> removeDevice(),
                null);
    }

    private void removeDevice() {
        // Progress is shown before the asynchronous call, and each of the two callbacks hides it
        // again.
        getProgressDialogManager().showProgress();

        // A new manager, built with the service plan repository, is used for each removal request.
        DeviceProvisioningManager deviceProvisioningManager = new DeviceProvisioningManager(ServicePlanModuleUtilKt.provideServicePlanRepository());
        deviceProvisioningManager.removeDevice(mDevice, new DeviceProvisioningManager.RemoveDeviceListener() {
            @Override
            public void onSuccess() {
                // The modified flag and the refreshed settings are set before leaving, so the next
                // screens see the removal.
                setModifiedFlag(true);
                refreshSettingsItems();
                getProgressDialogManager().hideProgress();
                // After a removal this screen has no device left to show, so the user is sent to
                // the main screen.
                goToDevicesPage();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the screen stays open. The toast is shown only if the fragment is
                // still attached, because getContext returns null after detaching.
                getProgressDialogManager().hideProgress();
                if (getContext() != null) {
                    Toast.makeText(getContext(),
                            getResourceString(R.string.device_error_not_removed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing if the fragment is detached. Posting to the UI thread lets the remove and
     * reboot callbacks call this whatever thread they arrive on.
     */
    private void goToDevicesPage() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                // The main screen starts in a new task, and finishAffinity then closes this
                // activity and the ones below it with the same affinity, so Back does not return
                // to the settings of a removed or restarting device.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finishAffinity();
            });
        }
    }

    private void restartDevice() {
        // The reboot targets the gateway, not necessarily mDevice itself. When no gateway is
        // found, tapping the button does nothing.
        GatewayArloSmartDevice gateway = getGatewayArloSmartDevice();
        if (gateway == null) return;
        // The alert shows the device name. Its confirm callback runs the reboot and returns null,
        // because the callback is a function that returns nothing usable.
        RestartDeviceAlertCreator deviceAlertCreator = new RestartDeviceAlertCreator(
                getContext(),
                mDevice.getDeviceName(),
                () -> {
                    getProgressDialogManager().showProgress();
                    // The success and failure callbacks both return null for the same reason. Only
                    // the success path leaves the screen.
                    RebootDeviceInteractor restartDeviceInteractor = new RebootDeviceInteractor(
                            gateway,
                            () -> {
                                getProgressDialogManager().hideProgress();
                                // The gateway is marked offline locally right away, so device
                                // lists reflect the reboot before the backend reports it.
                                gateway.setOnline(false);
                                goToDevicesPage();
                                return null;
                            },
                            s -> {
                                // On failure only progress is hidden and a log line is written.
                                // The user gets no message and stays on this screen.
                                getProgressDialogManager().hideProgress();
                                ArloLog.e(TAG_LOG, mDevice.getDeviceName() + " (" + mDevice.getUniqueId() + ")" + "cannot been restarted");
                                return null;
                            });
                    restartDeviceInteractor.invoke();
                    return null;
                });
        deviceAlertCreator.createAndShowAlert(SettingsDeviceInfoFragment.this);
    }

    /**
     * Maps the device to the gateway a restart should target. Cameras and chimes give their parent
     * base station, which may be null. Base stations and bridges are their own gateway. For
     * example, a LightInfo gives null, so restartDevice returns early.
     */
    private GatewayArloSmartDevice getGatewayArloSmartDevice() {
        if (mDevice instanceof CameraInfo) {
            return ((CameraInfo) mDevice).getParentBasestation();
        } else if (mDevice instanceof ChimeInfo) {
            return ((ChimeInfo) mDevice).getParentBasestation();
        } else if (mDevice instanceof BaseStation || mDevice instanceof BridgeInfo) {
            return ((GatewayArloSmartDevice) mDevice);
        } else {
            return null;
        }
    }

    /**
     * Builds the rows for the given device. In multi-location builds the argument is ignored and
     * the other builder reads mDevice instead.
     */
    protected ArrayList<Item> getDeviceInfoItems(ArloSmartDevice device) {
        if (VuezoneModel.getSupportsMultiLocation()) {
            return createDeviceInfoSettingItemsForApp4();
        }

        ArrayList<Item> mSettings = new ArrayList<>();

        if (device instanceof CameraInfo) {
            CameraInfo camera = (CameraInfo) device;
            // A null model id makes isLte false, and the model comparison ignores case.
            boolean isLte = camera.getModelId() != null && camera.getModelId().equalsIgnoreCase("VML4030");
            // LTE cameras report the system version from properties data, other cameras use the
            // software version. A null result becomes an empty string so the row always has text.
            String swVersion = isLte ? camera.getPropertiesData().getLteSystemVersion() : camera.getSwVersion();
            if (swVersion == null) {
                swVersion = "";
            }
            // In the camera branch the firmware row always shows an arrow, so it is always
            // tappable toward openFirmwareUpdateScreen.
            EntryItem swVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_firmware), null);

            swVersionItem.setArrowVisible(true);
            // Either the camera's own update or its parent base station's update switches the row
            // from plain version text to a status view.
            boolean updateCameraAvailable = new IsDeviceUpdateAvailableInteractor(camera).invoke();
            boolean isParentBSUpdateAvailable = new IsCameraParentBasestationUpdateAvailableInteractor(camera).invoke();
            if (updateCameraAvailable || isParentBSUpdateAvailable) {
                // The row is inflated without a parent and set as the entry's custom view, which
                // takes the place of the version text.
                @SuppressLint("InflateParams") View rowView = View.inflate(requireContext(), R.layout.settings_list_item_text_view_layout, null);
                ArloTextView updateTextView = rowView.findViewById(R.id.tvListViewRightText);
                ImageView alertImg = rowView.findViewById(R.id.settings_image_alert);
                // Urgent only if an available update that triggered the badge is itself urgent.
                // For example, a non-urgent camera update plus an urgent base station update gives
                // urgent: a yellow caution icon and the update-required text in the highlight
                // color.
                boolean isUrgent = (updateCameraAvailable && camera.getAvailableUpdateInfo().isUrgent()) ||
                        (isParentBSUpdateAvailable && camera.getParentBasestation().getAvailableUpdateInfo().isUrgent());

                alertImg.setImageResource(isUrgent ? R.drawable.ic_caution_yellow : R.drawable.ic_info_green);
                updateTextView.setText(getString(isUrgent ?
                        R.string.system_device_settings_label_info_update_required :
                        R.string.system_settings_alert_label_update_available));
                updateTextView.setTextColor(getResourceColor(isUrgent ?
                        AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorHighlight) :
                        AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent)));
                swVersionItem.setView(rowView);
            } else {
                // With no pending update, the plain version is shown in the accent color.
                swVersionItem.setText(swVersion);
                swVersionItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            }
            mSettings.add(swVersionItem);

            // The hardware row is always added for cameras, blank when the version is null.
            String hwVersion = camera.getHwVersion();
            EntryItem hwVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_hardware), null);
            hwVersionItem.setText(hwVersion == null ? "" : hwVersion);
            hwVersionItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mSettings.add(hwVersionItem);

            // The modem row needs an LTE camera, a parent base station with LTE data, and a
            // non-empty firmware version. If any of these is missing, the row is left out.
            if (isLte) {
                BaseStation baseStation = camera.getParentBasestation();
                if (baseStation != null && baseStation.getLteData() != null
                        && !baseStation.getLteData().getFwVersion().isEmpty()) {
                    EntryItem modemVersionItem = new EntryItem(getString(R.string.system_settings_lte_camera_label_modem_version), null);
                    modemVersionItem.setText(baseStation.getLteData().getFwVersion());
                    modemVersionItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
                    mSettings.add(modemVersionItem);
                }
            }

        } else {
            // For non-camera devices the firmware row exists only when a software version is
            // known.
            if (this.mDevice.getSwVersion() != null) {
                EntryItem swVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_firmware), null);

                // The arrow follows whether manual updates are allowed. openFirmwareUpdateScreen
                // checks its own conditions on tap anyway.
                swVersionItem.setArrowVisible(mDevice.isManualUpdateAllowed());
                // All three must hold: an update exists, the user may update the device, and
                // manual updates are allowed.
                boolean updateAvailable = mDevice.isUpdateAvailable()
                        && mDevice.getPermissions().canUpdateDevice()
                        && mDevice.isManualUpdateAllowed();

                if (updateAvailable ||
                        (mDevice instanceof CameraInfo && mDevice.hasGateway() && (mDevice.getParent() != null && mDevice.getParent().isUpdateAvailable()) &&
                                mDevice.getParent().getPermissions().canUpdateDevice())) {
                    @SuppressLint("InflateParams") View rowView = View.inflate(requireContext(), R.layout.settings_list_item_text_view_layout, null);
                    ArloTextView updateTextView = rowView.findViewById(R.id.tvListViewRightText);
                    ImageView alertImg = rowView.findViewById(R.id.settings_image_alert);
                    boolean isUrgent = (updateAvailable && mDevice.getAvailableUpdateInfo().isUrgent()) ||
                            (!updateAvailable && mDevice.getParent().getAvailableUpdateInfo().isUrgent());
                    updateTextView.setText(getString(isUrgent ?
                            R.string.system_device_settings_label_info_update_required :
                            R.string.system_settings_alert_label_update_available));
                    updateTextView.setTextColor(getResourceColor(isUrgent ?
                            AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorHighlight) :
                            AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent)));
                    alertImg.setImageResource(isUrgent ? R.drawable.ic_caution_yellow : R.drawable.ic_info_green);
                    swVersionItem.setView(rowView);
                } else {
                    // With no update to show, the row falls back to the plain software version in
                    // the accent color.
                    swVersionItem.setText(mDevice.getSwVersion());
                    swVersionItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
                }
                mSettings.add(swVersionItem);
            }

            // Non-camera devices get a hardware row only when a hardware version is known.
            if (this.mDevice.getHwVersion() != null) {
                EntryItem hwVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_hardware), null);
                hwVersionItem.setText(this.mDevice.getHwVersion());
                hwVersionItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
                mSettings.add(hwVersionItem);
            }

        }
        // The serial number row shows getDeviceId, empty when null. onItemLongClick finds this row
        // by its title to copy the value.
        String modelId = device.getDeviceId();
        EntryItem modelIdItem = new EntryItem(getResourceString(R.string.system_setup_label_serial_number), null);
        modelIdItem.setText(modelId != null ? modelId : "");
        modelIdItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
        mSettings.add(modelIdItem);

        // Regulatory info
        if (device.getDoorbellModule() != null || DeviceModelUtils.isRoadRunner(device) || DeviceModelUtils.isSparrow(device) || DeviceModelUtils.isEssentialCuckoo(device) || DeviceModelUtils.isChimeV2(device)) {
            // This title is the key onItemClick matches to open a regulatory screen, so the label
            // must stay the same resource string in both places.
            EntryItem chimeRegulatoryItem = new EntryItem(getResourceString(R.string.chime_settings_device_info_label_regulatory), null);
            chimeRegulatoryItem.setArrowVisible(true);
            mSettings.add(chimeRegulatoryItem);
        }

        // Add command to simulate LBB
        if (BuildConfigUtilsKt.isInHouseBuild() && device instanceof SecurityHub) {
            // The literal title doubles as the match key in onItemClick, so both strings must stay
            // identical.
            EntryItem simulateLBB = new EntryItem("Simulate LBB Status Change", null);
            simulateLBB.setArrowVisible(false);
            mSettings.add(simulateLBB);
        }

        return mSettings;
    }

    /**
     * Row order: separator, name, product type, optional LED, separator, optional location with
     * its own separator, firmware, hardware, serial, regulatory, then the Go section. Unlike the
     * shorter list, the version and serial rows here get no accent colour.
     */
    private ArrayList<Item> createDeviceInfoSettingItemsForApp4() {
        ArrayList<Item> mSettings = new ArrayList<>();

        //Rename device setting
        addSeparatorItem(mSettings);
        addDeviceNameItem(mSettings);
        addProductTypeItem(mSettings);
        addIndicatorLedItemIfRequired(mSettings);
        addSeparatorItem(mSettings);
        //Connected to Location
        addLocationItemIfRequired(mSettings);

        // Same camera firmware logic as in getDeviceInfoItems: LTE version choice, an empty-string
        // fallback, and a status view when the camera or its base station has an update.
        if (mDevice instanceof CameraInfo) {
            CameraInfo camera = (CameraInfo) mDevice;
            boolean isLte = camera.getModelId() != null && camera.getModelId().equalsIgnoreCase("VML4030");
            String swVersion = isLte ? camera.getPropertiesData().getLteSystemVersion() : camera.getSwVersion();
            if (swVersion == null) {
                swVersion = "";
            }
            EntryItem swVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_firmware), null);
            swVersionItem.setArrowVisible(true);
            boolean updateCameraAvailable = new IsDeviceUpdateAvailableInteractor(camera).invoke();
            boolean isParentBSUpdateAvailable = new IsCameraParentBasestationUpdateAvailableInteractor(camera).invoke();
            if (updateCameraAvailable || isParentBSUpdateAvailable) {
                @SuppressLint("InflateParams") View rowView = View.inflate(requireContext(), R.layout.settings_list_item_text_view_layout, null);
                ArloTextView updateTextView = rowView.findViewById(R.id.tvListViewRightText);
                ImageView alertImg = rowView.findViewById(R.id.settings_image_alert);
                boolean isUrgent = (updateCameraAvailable && camera.getAvailableUpdateInfo().isUrgent()) ||
                        (isParentBSUpdateAvailable && camera.getParentBasestation().getAvailableUpdateInfo().isUrgent());

                alertImg.setImageResource(isUrgent ? R.drawable.ic_caution_yellow : R.drawable.ic_info_green);
                updateTextView.setText(isUrgent ?
                        getString(R.string.system_device_settings_label_info_update_required) :
                        getString(R.string.system_settings_alert_label_update_available));
                updateTextView.setTextColor(getResourceColor(isUrgent ?
                        AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorHighlight) :
                        AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent)));
                swVersionItem.setView(rowView);
            } else {
                // Only the plain version text is set here. No text colour is applied, unlike the
                // matching row in the shorter list.
                swVersionItem.setText(swVersion);
            }
            mSettings.add(swVersionItem);
        } else {
            if (mDevice.getSwVersion() != null) {
                EntryItem swVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_firmware), null);

                swVersionItem.setArrowVisible(mDevice.isManualUpdateAllowed());
                boolean updateAvailable = mDevice.isUpdateAvailable()
                        && mDevice.getPermissions().canUpdateDevice()
                        && mDevice.isManualUpdateAllowed();

                if (updateAvailable ||
                        (mDevice instanceof CameraInfo && mDevice.hasGateway() && (mDevice.getParent() != null && mDevice.getParent().isUpdateAvailable()) &&
                                mDevice.getParent().getPermissions().canUpdateDevice())) {
                    @SuppressLint("InflateParams") View rowView = View.inflate(requireContext(), R.layout.settings_list_item_text_view_layout, null);
                    ArloTextView updateTextView = rowView.findViewById(R.id.tvListViewRightText);
                    ImageView alertImg = rowView.findViewById(R.id.settings_image_alert);
                    boolean isUrgent = (updateAvailable && mDevice.getAvailableUpdateInfo().isUrgent()) ||
                            (!updateAvailable && mDevice.getParent().getAvailableUpdateInfo().isUrgent());
                    updateTextView.setText(isUrgent ?
                            getString(R.string.system_device_settings_label_info_update_required) :
                            getString(R.string.system_settings_alert_label_update_available));
                    updateTextView.setTextColor(getResourceColor(isUrgent ?
                            AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorHighlight) :
                            AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent)));
                    alertImg.setImageResource(isUrgent ? R.drawable.ic_caution_yellow : R.drawable.ic_info_green);
                    swVersionItem.setView(rowView);
                } else {
                    swVersionItem.setText(mDevice.getSwVersion());
                }
                mSettings.add(swVersionItem);
            }
        }

        if (mDevice.getHwVersion() != null) {
            // Here the hardware row is added only when a version is known, for cameras too, unlike
            // the shorter list.
            EntryItem hwVersionItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.label_hardware));
            hwVersionItem.setText(mDevice.getHwVersion());
            mSettings.add(hwVersionItem);
        }

        // A null device id falls back to an empty string, so the row and a long-press copy always
        // have text.
        String modelId = mDevice.getDeviceId() != null ? mDevice.getDeviceId() : "";
        EntryItem modelIdItem = new EntryItem(getResourceString(R.string.system_setup_label_serial_number));
        modelIdItem.setText(modelId);
        mSettings.add(modelIdItem);

        // Regulatory info
        if (mDevice.getDoorbellModule() != null || DeviceModelUtils.isRoadRunner(mDevice) ||
                DeviceModelUtils.isSparrow(mDevice) || DeviceModelUtils.isEssentialCuckoo(mDevice) ||
                DeviceModelUtils.isChimeV2(mDevice) || DeviceModelUtils.isPro5(mDevice)) {
            // The condition here also includes isPro5, which the shorter list lacks. onItemClick
            // sends those devices to the Pro5 regulatory screen.
            EntryItem chimeRegulatoryItem = new EntryItem(getResourceString(R.string.chime_settings_device_info_label_regulatory));
            chimeRegulatoryItem.setArrowVisible(true);
            mSettings.add(chimeRegulatoryItem);
        }

        // App and modem versions of Go cameras
        if (mDevice instanceof CameraInfo && DeviceModelUtils.isGoV1(mDevice)) {
            // The section header comes first, so the app version and the optional modem version
            // are grouped under it.
            mSettings.add(new SectionItem(getString(R.string.acc981ecc65ecf63ad1673cbec9c64198)));
            EntryItem appVersionItem = new EntryItem(getString(R.string.a1a0052af048496ac4f50a4f83b6666a6));
            appVersionItem.setText(((CameraInfo) mDevice).getAppVersion());
            mSettings.add(appVersionItem);

            // The modem row needs a parent base station with LTE data and a non-empty firmware
            // version, the same guard as the LTE row in the shorter list.
            BaseStation baseStation = ((CameraInfo)mDevice).getParentBasestation();
            if (baseStation != null && baseStation.getLteData() != null
                    && !baseStation.getLteData().getFwVersion().isEmpty()) {
                EntryItem modemVersionItem = new EntryItem(getString(R.string.system_settings_lte_camera_label_modem_version));
                modemVersionItem.setText(baseStation.getLteData().getFwVersion());
                mSettings.add(modemVersionItem);
            }
        }

        return mSettings;
    }

    /**
     * Adds the LED row only for provisioned cameras whose connection state is available or
     * batteryCritical, that are not powered without a battery, whose user can change the LED, and
     * that shouldShow accepts. For example, a camera running on external power with no battery
     * never gets the row.
     */
    protected void addIndicatorLedItemIfRequired(List<Item> mSettings) {
        if (!(mDevice instanceof CameraInfo)) {
            return;
        }
        CameraInfo camera = (CameraInfo) mDevice;
        boolean cameraIsOkToSleep = camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available ||
                camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical;
        boolean showIndicatorLedSetting = cameraIsOkToSleep && !camera.getPropertiesData().isConnectedToPowerSourceAndNoBattery();

        // indicator led for the device
        if ((mDevice.getState() == DEVICE_STATE.provisioned) &&
                showIndicatorLedSetting &&
                mDevice.getPermissions().canChangeLED()) {
            // The tap opens SettingsCameraLedMigratedFragment, but the row's presence is decided
            // by SettingsCameraLedFragment.shouldShow.
            if (SettingsCameraLedFragment.shouldShow(camera)) {
                itemIndicatorLed = new EntryItem(getString(R.string.a735371ba8d34078e52199a4584a05bc9));
                itemIndicatorLed.setArrowVisible(true);
                mSettings.add(itemIndicatorLed);
            }
        }
    }

    /**
     * The title is the device name and the text is the edit label. onItemClick recognises the row
     * by the itemDeviceName field, not by its title.
     */
    protected void addDeviceNameItem(List<Item> mSettings) {
        itemDeviceName = new EntryItem(mDevice.getDeviceName());
        itemDeviceName.setText(getString(R.string.title_edit));
        mSettings.add(itemDeviceName);
    }

    protected void addProductTypeItem(List<Item> mSettings) {
        EntryItem itemProductType = new EntryItem(getString(R.string.a140ce2d48b3d199efb0484f4fe0253da));
        // The product type text comes from the adapter's conversion of the whole device, not from
        // a stored field.
        itemProductType.setText(DeviceTypeNameAdapter.INSTANCE.convert(mDevice));
        mSettings.add(itemProductType);
    }

    /**
     * Adds nothing when locations are disabled or no location holds the device. The trailing
     * separator is added only together with the row.
     */
    protected void addLocationItemIfRequired(List<Item> mSettings) {
        if (!UserLocationsStateUtils.isLocationsEnabled()) return;

        GetLocationByDeviceUniqueIdInteractor interactor = new GetLocationByDeviceUniqueIdInteractor(
                mDevice.getUniqueId(),
                UserLocationModuleUtilKt.provideUserLocationsRepository()
        );
        UserLocation userLocation = interactor.invoke();
        if (userLocation == null) return;

        itemLocation = new EntryItem(getString(R.string.connected_to));
        itemLocation.setText(userLocation.getLocationName());
        // The arrow appears only for devices with a gateway. onItemClick applies the same
        // hasGateway check before navigating, so rows without an arrow do nothing on tap.
        itemLocation.setArrowVisible(mDevice.hasGateway());
        mSettings.add(itemLocation);

        addSeparatorItem(mSettings);
    }

    /**
     * Each separator is a fixed 20-unit gap coloured with the routines main background attribute
     * from the current theme.
     */
    protected void addSeparatorItem(List<Item> mSettings) {
        SeparatorItem separatorItem = new SeparatorItem();
        separatorItem.setHeightSeparator(20);
        separatorItem.setSectionColor(
                AttrUtil.getColorFromAttr(
                        requireContext(),
                        com.lansalor.routines.R.attr.routinesMainBackground)
        );
        mSettings.add(separatorItem);
    }

    /**
     * Opens the firmware screen in one of three ways. A base station with update permission, or a
     * camera or chime whose gateway parent allows updates, passes its own unique id under
     * CAMERA_ID for the LTE model and under BASESTATION otherwise. Any other device goes under
     * UNIQUE_ID, but only if manual updates are allowed and permitted. Otherwise the tap does
     * nothing.
     */
    protected void openFirmwareUpdateScreen() {
        boolean mHasBaseStation = mDevice instanceof BaseStation && mDevice.getPermissions().canUpdateDevice();
        boolean mHasBaseStationForCamera = mDevice instanceof CameraInfo && mDevice.hasGateway() && mDevice.getParent() != null && mDevice.getParent().getPermissions().canUpdateDevice();
        boolean mHasBaseStationForChime = mDevice instanceof ChimeInfo && mDevice.hasGateway() && mDevice.getParent() != null && mDevice.getParent().getPermissions().canUpdateDevice();
        if (mHasBaseStation || mHasBaseStationForCamera || mHasBaseStationForChime) {
            Bundle b = new Bundle();
            // Both keys carry mDevice's own unique id, not the parent's. Only the key name differs
            // for the LTE model.
            if (mDevice.getModelId().equalsIgnoreCase("VML4030")) {
                b.putString("com.lansalor.app.CAMERA_ID", mDevice.getUniqueId());
            } else {
                b.putString("com.lansalor.app.BASESTATION", mDevice.getUniqueId());
            }
            startNextFragment(new SupportFragmentKlassBundle(b, SettingsFirmwareUpdateFragment.class));
        } else {
            if (mDevice.isManualUpdateAllowed() && mDevice.getPermissions().canUpdateDevice()) {
                Bundle b = new Bundle();
                b.putString("com.lansalor.app.UNIQUE_ID", mDevice.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(b, SettingsFirmwareUpdateFragment.class));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aListView, View aView, int aPosition, long aId) {
        // The keyboard is hidden before any navigation so it does not stay open over the next
        // screen.
        hideSoftKeyboard(getActivity());

        Item mSettingBase = (Item) aListView.getAdapter().getItem(aPosition);
        // The identity checks here handle the name, LED and location rows. The title checks below
        // still run afterwards for every entry row.
        if (mSettingBase.equals(itemDeviceName)) {
            showEditDeviceNameDialog();
        } else if (mSettingBase.equals(itemIndicatorLed)) {
            Bundle b = new Bundle(1);
            b.putString("com.lansalor.app.UNIQUE_ID", mDevice.getUniqueId());
            startNextFragment(new SupportFragmentKlassBundle(b, SettingsCameraLedMigratedFragment.class));
        } else if (mSettingBase.equals(itemLocation) && mDevice.hasGateway()) {
            startNextFragment(new SupportFragmentKlassBundle(SettingsConnectedToLocationFragment.Companion.createArguments(mDevice.getUniqueId()),
                    SettingsConnectedToLocationFragment.class));
        }

        // Title matching compares with the same resource strings the builders used, ignoring case.
        // Changing a label in one place breaks the link to its action.
        if (mSettingBase.getType() == ITEM_TYPE.entryItem) {
            EntryItem mi = (EntryItem) mSettingBase;
            String key = mi.getTitle();
            if (key.equalsIgnoreCase(getResourceString(com.lansalor.commonresources.R.string.label_firmware))) {
                openFirmwareUpdateScreen();
            } else if (key.equalsIgnoreCase(getResourceString(R.string.chime_settings_device_info_label_regulatory))) {
                Bundle b = new Bundle();
                b.putString("com.lansalor.app.UNIQUE_ID", mDevice.getUniqueId());
                // The first matching model check wins. Devices that pass none of them, such as
                // ones only flagged by a doorbell module, fall through to the doorbell regulatory
                // screen.
                if (DeviceModelUtils.isVideoDoorbellWired(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsVideoDoorbellRegulatoryFragment.class));
                } else if (DeviceModelUtils.isRoadRunner(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsRoadRunnerRegulatoryFragment.class));
                } else if (DeviceModelUtils.isSparrow(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsSparrowRegulatoryFragment.class));
                } else if (DeviceModelUtils.isEssentialCuckoo(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsCuckooRegulatoryFragment.class));
                } else if (DeviceModelUtils.isVideoDoorbellWireFree(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsVideoDoorbellWireFreeRegulatoryFragment.class));
                } else if (DeviceModelUtils.isChimeV2(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsChimeV2RegulatoryFragment.class));
                } else if (DeviceModelUtils.isGoV2(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsKingfisherRegulatoryFragment.class));
                } else if (DeviceModelUtils.isPro5(mDevice)) {
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsPhoenixRegulatoryFragment.class));
                } else { // doorbell
                    startNextFragment(new SupportFragmentKlassBundle(b, SettingsDoorbellRegulatoryFragment.class));
                }
            } else if (key.equalsIgnoreCase("Simulate LBB Status Change")) {
                Bundle b = new Bundle();
                b.putString("com.lansalor.app.UNIQUE_ID", mDevice.getDeviceId());
                // Starts setup fast-forwarded to the backup box onboarding step, carrying the
                // bundle built just above.
                startActivity(SetupActivity.fastForward(
                        FastForward.SECURITY_HUB_BACKUP_BOX_ONBOARDING,
                        getActivity(),
                        b
                ));
            }
        }
    }

    /**
     * The dialog lives in the child fragment manager, opens with the current name filled in, and
     * hands the entered name to renameDevice.
     */
    private void showEditDeviceNameDialog() {
        EditDeviceNameDialogFragment.show(
                getChildFragmentManager(),
                mDevice.getDeviceName(),
                this::renameDevice
        );
    }

    /**
     * Renames on the server with a fresh transaction id. The cached devices and the list change
     * only after success.
     */
    private void renameDevice(String newName) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().renameSmartDevice(newName, mDevice, ArloContext.withNewTransId(),
                new IAsyncResponseCallback() {
                    @Override
                    public void onSuccess(int request_id) {
                        // Every cached device with the same unique id gets the new name, so other
                        // screens see it too. Devices with a null unique id are skipped.
                        DeviceUtils
                                .getInstance()
                                .getDeviceStream()
                                .filter(device -> device.getUniqueId() != null && device.getUniqueId().equals(mDevice.getUniqueId()))
                                .forEach(device -> device.setDeviceName(newName));

                        // The device is looked up again and the rows are rebuilt. This also
                        // reassigns the row fields that onItemClick compares against.
                        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
                        mDevice = getDeviceById(uniqueId);
                        adapter.updateItems(getDeviceInfoItems(mDevice));
                        getProgressDialogManager().hideProgress();
                    }

                    @Override
                    public void onError(int request_id, String errMessage, String errCode) {
                        // On error the error message is reported and progress is hidden, while the
                        // name and the list stay as they were.
                        VuezoneModel.reportUIError(null, errMessage);
                        getProgressDialogManager().hideProgress();
                    }
                });
    }

    /**
     * Searches cameras first and falls back to a search over all devices. Returns null when
     * neither finds the id.
     */
    private ArloSmartDevice getDeviceById(String uniqueId) {
        ArloSmartDevice device = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);

        if (device == null) {
            device = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ArloSmartDevice.class);
        }

        return device;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> aListView, View aView, int aPosition, long aId) {
        Item mSettingBase = (Item) aListView.getAdapter().getItem(aPosition);

        if (mSettingBase.getType() == ITEM_TYPE.entryItem) {
            EntryItem mScreenItem = (EntryItem) mSettingBase;
            // Only the serial number row handles long-press. Returning true consumes the gesture,
            // and every other row returns false so normal handling continues.
            if (mScreenItem.getTitle().equalsIgnoreCase(getResourceString(R.string.system_setup_label_serial_number))) {
                String settingText = mScreenItem.getText();
                // Copies the text the row shows, which is the device id or an empty string.
                KeyboardUtils.copyToClipboard(getContext(), settingText);

                return true;
            }
        }

        return false;
    }

    /**
     * Implement Notification call back interface.
     *
     * @param notification The notification sent by backend.
     */
    @Override
    public void onNotification(IBSNotification notification) {
        try {
            // Only camera screens react to notifications. Every other device type returns here.
            if (!(mDevice instanceof CameraInfo)) {
                return;
            }

            // Either a transaction SSE about any camera resource or a notification naming this
            // device's id triggers the check.
            if ((notification.isTransactionSse() && notification.getResourceType() == DeviceResource.Cameras.INSTANCE) ||
                    (notification.getSmartDevice() != null && notification.getSmartDevice().getDeviceId().equals(mDevice.getDeviceId()))) {

                CameraInfo currentDevice = (CameraInfo) mDevice;

                // The state comes from mDevice, not from the notification. A deactivated or synced
                // device counts as deleted and is not closed from here.
                boolean isDeviceDeleted = currentDevice.getState() == DEVICE_STATE.deactivated
                        || currentDevice.getState() == DEVICE_STATE.synced;

                // For example, a provisioned camera whose connection state is anything but
                // available counts as disconnected, and the screen finishes after a delay.
                boolean isDeviceDisconnected = !isDeviceDeleted &&
                        currentDevice.getPropertiesData().getConnectionState() != IBSNotification.ConnectionState.available;

                if (isDeviceDisconnected) {
                    delayedFinish();
                }
            }
        } catch (Exception ex) {
            // An exception from any lookup above, such as a device with a null id, is logged
            // instead of propagated.
            ArloLog.e(TAG_LOG, "Exception caught in onNotification(): ", ex);
        }
    }

    /**
     * Restart needs locations enabled and is never offered for lights or doorbells. Chimes must be
     * the V2 AP model, have restart permission and be available. Cameras need restart permission,
     * a built-in base station, provisioned state, an online parent and privacy off. Any other
     * device must be online, allowed to restart and not deactivated.
     */
    private boolean isRestartButtonVisible() {
        boolean locationsEnabled = UserLocationsStateUtils.isLocationsEnabled();
        if (!locationsEnabled || mDevice instanceof LightInfo || mDevice instanceof DoorbellInfo) {
            return false;
        } else if (mDevice instanceof ChimeInfo) {
            ChimeInfo chimeInfo = (ChimeInfo) mDevice;
            return DeviceModelUtils.isChimeV2Ap(chimeInfo) &&
                    chimeInfo.getPermissions().canRestart() &&
                    chimeInfo.getConnectionState() == ConnectionState.available;
        } else if (mDevice instanceof CameraInfo) {
            CameraInfo cameraInfo = (CameraInfo) mDevice;
            return cameraInfo.getPermissions().canRestart() &&
                    cameraInfo.isCameraBuiltInBasestation() &&
                    cameraInfo.getState() == DEVICE_STATE.provisioned &&
                    cameraInfo.getParentBasestation() != null && cameraInfo.getParentBasestation().isOnline() &&
                    !cameraInfo.getPropertiesData().isPrivacyActive();
        } else {
            // This case covers base stations, bridges and the other remaining types: any state
            // except deactivated, with restart permission and online.
            return mDevice.getState() != DEVICE_STATE.deactivated &&
                    mDevice.getPermissions().canRestart() && mDevice.isOnline();
        }
    }

}
