/*
 * Shows the settings screen for one device's capabilities. The fragment finds the device from its
 * argument bundle, builds a presenter for it, and then acts as the passive view that this
 * presenter drives. The presenter pushes a status line, action buttons, informational rows and
 * non-critical messages through setter methods. It also asks the fragment to build row views for
 * battery, network and device-card items, and to create item creators that match the device or
 * module type. User choices come back as Action values to processAction, which sends them to setup
 * flows, firmware-update dialogs, subscription screens or listeners the presenter registered.
 * Knowledge-base articles open in a popup dialog, but only after DeviceSupport has finished
 * initializing.
 */
package com.lansalor.app.settings.device.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsDealerInteractor;
import com.lansalor.app.rma.RMASecurityWizard;
import com.lansalor.app.security.authentication.AuthenticationHelper;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToItemCreator;
import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToLteOption;
import com.lansalor.app.settings.device.itemcreator.SettingsBasestationItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsBridgeItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsDeviceItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsDeviceModuleItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsLightItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsSecurityHubItemCreator;
import com.lansalor.app.settings.device.presenter.SettingsDeviceCapabilitiesPresenter;
import com.lansalor.app.settings.device.router.SettingsDeviceModuleRouter;
import com.lansalor.app.settings.device.view.noncriticalmessage.NonCriticalMessagesAdapter;
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.ScenarioToMessageMapper;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.app.settings.doorbell.itemcreator.SettingsDoorbellModuleItemCreator;
import com.lansalor.app.settings.doorbell.router.SettingsDoorbellModuleRouter;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.enums.ArloDeviceTypeToProductTypeAdapter;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ThrowableUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import com.lansalor.app.widget.productinfo.ProductInfoController;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.app.widget.settings.device.DeviceCardView;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.update.UpdateInfo;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment side of the capabilities screen. It holds no device logic beyond mapping device, power
 * and network subclasses to views. Decisions are left to the presenter returned by
 * createPresenter, which calls back through the SettingsDeviceCapabilitiesView methods below.
 */
public class SettingsDeviceCapabilitiesFragment extends BaseSettingsListViewFragment
        implements SettingsDeviceCapabilitiesView {

    private static final String TAG = "SettingsDeviceCapabilitiesFragment";

    /**
     * The same list instance is handed to mButtonAdapter in onCreateView, and ArrayAdapter keeps
     * the list it is given. So setButtons must change this list in place; assigning a new list
     * here would leave the adapter showing the old rows.
     */
    private List<SettingsDeviceCapabilitiesView.ButtonModel> mButtonItems = new ArrayList<>();

    private ButtonAdapter mButtonAdapter;
    private ListView mButtonsListView;
    private ArloTextView mStatusTextView;

    /**
     * These four listeners are set by the presenter through the setOn... methods and stay null
     * until then. The matching process... methods check for null, so a button tap that arrives
     * before registration simply does nothing.
     */
    private OnActivateButtonClickListener mActivateButtonListener;
    private OnOpenActivityZonesSettingsClickListener mOpenActivityZonesSettingsListener;
    private OnConnectLteButtonClickListener mOnConnectLteButtonClickListener;
    private OnOpenLocalStorageSettingsClickListener mOpenLocalStorageSettingsClickListener;
    private EntryAdapter mInformationalItemsAdapter;
    /**
     * This list is shared with mInformationalItemsAdapter, just like mButtonItems is shared with
     * its adapter. setInformationalItems therefore refills it through CollectionKt.replaceContent
     * instead of reassigning the field.
     */
    private ArrayList<Item> mInformationalItems = new ArrayList<>();

    private ArloSettingsProductInfoWidget mProductInfoWidget;

    /**
     * A single helper is kept for the fragment's lifetime, so every onAuthenticationRequested call
     * reuses the same instance.
     */
    private AuthenticationHelper authenticationHelper = new AuthenticationHelper();

    private NonCriticalMessagesAdapter nonCriticalMessagesAdapter;
    /**
     * The mapper is built in onCreateView because it needs a Context.
     * setNonCriticalMessageScenarioModels calls it directly, so that method depends on
     * onCreateView having run first, as does the adapter on the line above.
     */
    private ScenarioToMessageMapper scenarioToMessageMapper;

    public SettingsDeviceCapabilitiesFragment() {
        // The base class inflates this layout. getListViewBundle names the list view inside it
        // that the base class fills.
        super(R.layout.settings_new_device_capabilities);
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return new ListViewBundle(R.id.listView_settings_device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout given to the constructor. Every findViewById lookup
        // below searches that returned view, so all the ids must exist in that one layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        scenarioToMessageMapper = new ScenarioToMessageMapper(
                getContext(),
                ServicePlanModuleUtilKt.provideServicePlanRepository(),
                UserLocationModuleUtilKt.provideUserLocationsRepository()
        );

        mProductInfoWidget = view.findViewById(R.id.productInfoWidget);

        // The presenter may be missing or of another type. In that case presenter stays null, the
        // device counts as neither a sensor nor a security hub, and no ProductInfoController is
        // created.
        SettingsDeviceCapabilitiesPresenter presenter;
        if (getPresenter() instanceof SettingsDeviceCapabilitiesPresenter) {
            presenter = (SettingsDeviceCapabilitiesPresenter) getPresenter();
        } else {
            presenter = null;
        }
        boolean isSensor = presenter != null && (presenter.getDevice() instanceof SensorInfo);
        boolean isSecurityHub = presenter != null && (presenter.getDevice() instanceof SecurityHub);
        // The product info widget is shown only when locations are off and the device is neither a
        // sensor nor a security hub. Example: a camera with locations disabled shows the widget,
        // and its presenter receives a controller bound to it. The same camera with locations
        // enabled hides the widget, and the presenter gets no controller at all.
        if (UserLocationsStateUtils.isLocationsEnabled() || isSensor || isSecurityHub) {
            mProductInfoWidget.setVisibility(View.GONE);
        } else {
            mProductInfoWidget.setVisibility(View.VISIBLE);
            mProductInfoWidget.setProgressDialogManager(getProgressDialogManager());
            if (presenter != null) {
                ProductInfoController productInfoController = ProductInfoController.forDevice(
                        mProductInfoWidget,
                        presenter.getDevice());

                presenter.setProductInfoController(productInfoController);
            }
        }

        mStatusTextView = view.findViewById(R.id.settings_device_status_textview);

        mButtonsListView = view.findViewById(R.id.settings_device_buttons_listview);
        mButtonAdapter = new ButtonAdapter(getActivity(), mButtonItems);
        mButtonsListView.setAdapter(mButtonAdapter);
        // Blocking descendant focus lets the list rows stay clickable as a whole while their child
        // views do not take focus. A zero divider and a transparent background make the list blend
        // into the surrounding layout.
        mButtonsListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mButtonsListView.setDividerHeight(0);
        mButtonsListView.setBackgroundColor(Color.TRANSPARENT);

        // The informational list gets the same focus, divider and background treatment as the
        // button list. Its rows come from EntryAdapter instead of ButtonAdapter.
        ListView informationalView = view.findViewById(R.id.settings_device_informational_items_listview);
        mInformationalItemsAdapter = new EntryAdapter(getActivity(), mInformationalItems);
        informationalView.setAdapter(mInformationalItemsAdapter);
        informationalView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        informationalView.setDividerHeight(0);
        informationalView.setBackgroundColor(Color.TRANSPARENT);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_settings_messages);
        // The message adapter starts empty and is filled only when the presenter calls
        // setNonCriticalMessageScenarioModels.
        nonCriticalMessagesAdapter = new NonCriticalMessagesAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(nonCriticalMessagesAdapter);

        return view;
    }

    @Override
    public SettingsPresenter createPresenter(Bundle args) {
        // Null is returned when the arguments are missing or when getDevice finds no matching
        // device. A presenter is created only for a device that can be resolved.
        if (args != null) {
            ArloSmartDevice deviceInfo = getDevice(args);
            if (deviceInfo != null) {
                return SettingsDeviceCapabilitiesPresenter.forDevice(deviceInfo,
                        AppSingleton.getInstance().getModuleProvider()
                                .getLocalDeviceFlagStorageModule().getLocalDeviceFlagStorageRepository(),
                        ServicePlanModuleUtilKt.provideServicePlanRepository(),
                        AppSingleton.getInstance().getModuleProvider().getGooglePassModule().getGooglePassRepository(),
                        UserLocationModuleUtilKt.provideUserLocationsRepository(),
                        RoutinesModule.deviceCapabilitiesProvider.getValue(),
                        AppSingleton.getInstance().getModuleProvider().getNfcModule().getNfcRepository(),
                        AppSingleton.getInstance().getModuleProvider().getRemoteConfigModule().getRemoteConfigRepo());
            }
        }
        return null;
    }

    /**
     * Resolves the device from the keys written by bundleForDevice. Returns null when neither key
     * is present or when nothing matches.
     */
    private ArloSmartDevice getDevice(Bundle args) {
        // The base-station key is checked first. A bundle carrying both keys therefore resolves as
        // a base station, although bundleForDevice only ever writes one of them.
        if (args.containsKey("com.lansalor.app.BASESTATION_UNIQUE_ID")) {
            return DeviceUtils.getInstance().getBaseStationByUniqueId(
                    args.getString("com.lansalor.app.BASESTATION_UNIQUE_ID"));
        } else if (args.containsKey("com.lansalor.app.UNIQUE_ID")) {
            // Takes the first device whose id equals the requested one, or null if there is none.
            // The class check compares exact classes, so only plain BaseStation instances are
            // skipped, not subclasses. Emulated devices and devices with a null id are skipped as
            // well.
            return DeviceUtils.getInstance().getDeviceStream()
                    .filter((device) -> {
                        return (device.getClass() != BaseStation.class
                                && !device.isEmulated()
                                && device.getUniqueId() != null
                                && device.getUniqueId().equals(args.getString("com.lansalor.app.UNIQUE_ID")));
                    })
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    @Override
    public void setStatus(String status) {
        // The change goes through post, like the other list setters here. A null or empty status
        // hides the text view. Example: "" leaves the view GONE, while any non-empty text is set
        // and made VISIBLE.
        post(() -> {
            if (status == null || status.isEmpty()) {
                mStatusTextView.setVisibility(View.GONE);
            } else {
                mStatusTextView.setText(status);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setButtons(List<SettingsDeviceCapabilitiesView.ButtonModel> items) {
        post(() -> {
            // Clearing and refilling the shared list, followed by notifyDataSetChanged, is what
            // makes the ListView redraw with the new buttons.
            mButtonItems.clear();
            mButtonItems.addAll(items);
            mButtonAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public View createViewForBatteryItem(PowerState powerState) {
        // Returns null while the fragment is detached from its activity, because both the inflater
        // and the resources come from there.
        if (getActivity() == null) return null;

        LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_battery_graphic, null, false);

        ArloTextView batteryTextView = customView.findViewById(R.id.list_item_entry_battery_signal_percentage);
        // The percentage label is formatted from an Integer. Example: a level of 75 shows "75%". A
        // null level hides the label instead.
        if (powerState.getBatteryLevel() != null) {
            batteryTextView.setText(String.format("%d%%", powerState.getBatteryLevel()));
            batteryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size_lesser));
        } else {
            batteryTextView.setVisibility(View.GONE);
        }

        ImageView batteryImageView = customView.findViewById(R.id.settings_imageview_battery_level);

        // The power-state subclasses are tested in order and the first match sets the icon. Only
        // OnBattery uses the level-list drawable, where setImageLevel picks the drawable for the
        // battery level (for example 40). A state matching none of the branches keeps whatever
        // image the layout defines.
        if (powerState instanceof PowerState.OnBattery) {
            batteryImageView.setImageResource(R.drawable.battery_levels);
            batteryImageView.setImageLevel(powerState.getBatteryLevel());
        } else if (powerState instanceof PowerState.NotCharging) {
            batteryImageView.setImageResource(R.drawable.ic_battery_charging_red);
        } else if (powerState instanceof PowerState.AcPowered) {
            batteryImageView.setImageResource(R.drawable.ic_devices_acpowered);
        } else if (powerState instanceof PowerState.Charging) {
            // A Charging state is split in two: isChargingOnly selects the yellow charging icon,
            // and any other charging state uses the regular charging icon.
            if (((PowerState.Charging) powerState).isChargingOnly()) {
                batteryImageView.setImageResource(R.drawable.ic_battery_charging_yellow);
            } else {
                batteryImageView.setImageResource(R.drawable.ic_devices_battery_charging_ui_color_videoview_icon);
            }
        } else if (powerState instanceof PowerState.Charged) {
            batteryImageView.setImageResource(R.drawable.ic_devices_battery_charged_ui_color_videoview_icon);
        }

        return customView;
    }

    @Override
    public View createViewForNetworkItem(NetworkState networkState) {
        // Dispatches to a builder per network state. A state type not listed here yields null.
        if (networkState instanceof NetworkState.Wifi) {
            return createViewForWifiItem((NetworkState.Wifi) networkState);
        } else if (networkState instanceof NetworkState.Ethernet) {
            return createViewForEthernetItem((NetworkState.Ethernet) networkState);
        } else if (networkState instanceof NetworkState.Lte) {
            return createViewForLteItem((NetworkState.Lte) networkState);
        } else if (networkState instanceof NetworkState.Offline) {
            return createViewForOfflineItem();
        }
        return null;
    }

    @NonNull
    @Override
    public View createViewForDeviceCardItem(@NonNull ArloSmartDevice device, @NonNull String settingsTitle) {
        // Unlike the other view builders, this one uses requireActivity, so it throws when
        // detached instead of returning null.
        DeviceCardView view = new DeviceCardView(requireActivity());
        view.setArloSmartDevice(device, settingsTitle);
        return view;
    }

    @Override
    public SettingsCameraConnectedToItemCreator createSettingsCameraConnectedToItemCreator() {
        return new SettingsCameraConnectedToItemCreator(requireContext());
    }

    @Override
    public SettingsDeviceItemCreator createItemCreatorForDevice(ArloSmartDevice device) {
        // Types are tested in order and the first match wins. Cameras and sensors share the
        // generic SettingsDeviceItemCreator, while base stations, security hubs, lights and
        // bridges get their own creators. Any other device returns null.
        if (device instanceof CameraInfo) {
            return new SettingsDeviceItemCreator(device, requireContext());
        } else if (device instanceof BaseStation) {
            return new SettingsBasestationItemCreator((BaseStation) device, requireContext());
        } else if (device instanceof SensorInfo) {
            return new SettingsDeviceItemCreator<>((SensorInfo) device, requireContext());
        } else if (device instanceof SecurityHub) {
            return new SettingsSecurityHubItemCreator((SecurityHub) device, requireContext());
        } else if (device instanceof LightInfo) {
            return new SettingsLightItemCreator((LightInfo) device, requireContext());
        } else if (device instanceof BridgeInfo) {
            return new SettingsBridgeItemCreator((BridgeInfo) device, requireContext());
        }
        return null;
    }

    @Override
    public SettingsDeviceModuleItemCreator createItemCreatorForModule(BaseArloDeviceModule module, SettingsDeviceModuleRouter router) {
        if (module instanceof DoorbellModule) {
            // Only doorbell modules get a creator, and the router is cast to
            // SettingsDoorbellModuleRouter. A DoorbellModule passed with any other router type
            // raises a ClassCastException. Every other module returns null.
            return new SettingsDoorbellModuleItemCreator((DoorbellModule) module, requireContext(), (SettingsDoorbellModuleRouter) router);
        }
        return null;
    }

    private View createViewForWifiItem(NetworkState.Wifi wifiSettings) {
        if (getActivity() == null) return null;

        // For a device linked to a base station, the label falls back in two steps. An empty SSID
        // is replaced by the parent base station's name when the presenter's device is a camera.
        // If it is still empty, a fixed linked-to-base-station string is used. Example: an empty
        // SSID and a parent named "Garage" show "Garage".
        if (wifiSettings instanceof NetworkState.LinkedToBasestation) {
            LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_wifi_gen4_graphic, null, false);

            ArloTextView wifiSsidTextView = customView.findViewById(R.id.list_item_entry_wifi_ssid);
            wifiSsidTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size_lesser));

            String ssid = wifiSettings.getSsid();

            if (TextUtils.isEmpty(ssid)) {
                if (getPresenter() instanceof SettingsDeviceCapabilitiesPresenter) {
                    SettingsDeviceCapabilitiesPresenter presenter = (SettingsDeviceCapabilitiesPresenter) getPresenter();
                    if (presenter.getDevice() instanceof CameraInfo) {
                        CameraInfo camera = (CameraInfo) presenter.getDevice();
                        BaseStation linkedBaseStation = camera.getParentBasestation();
                        if (linkedBaseStation != null) {
                            ssid = linkedBaseStation.getName();
                        }
                    }
                }
            }

            wifiSsidTextView.setText(TextUtils.isEmpty(ssid) ? getString(com.lansalor.commonresources.R.string.system_settings_gen4_camera_wifi_linked_to_bs) : ssid);

            return customView;
        }

        // For other Wi-Fi states the SSID is shown only when it is non-empty and the device is
        // connected. Example: SSID "Home" while connected shows "Home", but the same SSID while
        // disconnected shows the disabled-status string.
        LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_wifi_graphic, null, false);

        ArloTextView wifiSsidTextView = customView.findViewById(R.id.list_item_entry_wifi_ssid);

        if ((wifiSettings.getSsid() == null) || wifiSettings.getSsid().isEmpty() || !wifiSettings.isConnected()) {
            wifiSsidTextView.setText(getResourceString(R.string.system_settings_device_settings_sd_status_disabled));
        } else {
            wifiSsidTextView.setText(wifiSettings.getSsid());
        }

        return customView;
    }

    private View createViewForEthernetItem(NetworkState.Ethernet ethernetState) {
        if (getActivity() == null) return null;

        // Ethernet reuses the Wi-Fi layout and only changes the label. The connected text is drawn
        // in the accent color, and the disconnected text in the primary text color.
        LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_wifi_graphic, null, false);

        ArloTextView wifiSsidTextView = customView.findViewById(R.id.list_item_entry_wifi_ssid);

        if (ethernetState.isConnected()) {
            wifiSsidTextView.setText(getResourceString(com.lansalor.commonresources.R.string.system_settings_device_settings_ethernet_status_connected));
            wifiSsidTextView.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        } else {
            wifiSsidTextView.setText(getResourceString(com.lansalor.commonresources.R.string.system_settings_device_settings_ethernet_status_disconnected));
            wifiSsidTextView.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
        }

        return customView;
    }

    @Override
    public void onAuthenticationRequested(AuthenticationHelper.OnUserAuthenticationListener listener) {
        // Passes the keystore from the security module, two string resources and the caller's
        // listener to authenticationHelper. The result is reported to that listener, not to this
        // fragment.
        KeyStore androidKeyStore = AppSingleton.getInstance().getModuleProvider().getSecurityModule().getAndroidKeyStore();

        this.authenticationHelper.authenticate(
                getActivity(),
                androidKeyStore,
                getString(com.lansalor.commonresources.R.string.a681715489ff5546866d2f34d70e01a33),
                getString(com.lansalor.commonresources.R.string.aee633bfcdd84139bab0446e14978e52d),
                listener
        );
    }

    private View createViewForLteItem(NetworkState.Lte lteState) {
        if (getActivity() == null) return null;

        // With locations enabled, the richer LTE option view is used instead. Otherwise the plain
        // LTE layout below is built.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return createLteItemViewForApp4(lteState);
        }

        LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_lte_graphic, null, false);

        ArloTextView lteSsidTextView = customView.findViewById(R.id.list_item_entry_lte_ssid);
        ArloTextView lteSignalPercentageTextView = customView.findViewById(R.id.list_item_entry_lte_signal_percentage);

        lteSsidTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size_lesser));

        // The plain layout shows the network name only while connected. Otherwise it shows the
        // same disabled-status string as the Wi-Fi row.
        if (lteState.isConnected()) {
            lteSsidTextView.setText(lteState.getNetworkName());
        } else {
            lteSsidTextView.setText(getResourceString(R.string.system_settings_device_settings_sd_status_disabled));
        }

        // The plain layout always hides the signal percentage. Signal strength is shown only in
        // the locations-enabled view built by createLteItemViewForApp4.
        lteSignalPercentageTextView.setVisibility(View.GONE);

        return customView;
    }

    /**
     * Unlike the other builders, this one uses requireContext and has no null return, so it throws
     * if called while detached.
     */
    private View createLteItemViewForApp4(NetworkState.Lte lteState) {
        SettingsCameraConnectedToLteOption option = new SettingsCameraConnectedToLteOption(requireContext());

        // The first flag is fixed to false here. The remaining arguments are copied unchanged from
        // the LTE state.
        option.setStatus(
                false,
                lteState.isOnboarded(),
                lteState.isConnected(),
                lteState.isRadioModeEnabled(),
                lteState.getNetworkName(),
                lteState.getSignalStrength()
        );

        return option;
    }

    private View createViewForOfflineItem() {
        // The offline row reuses the Wi-Fi layout with the offline text and keeps the layout's
        // default text color.
        if (getActivity() == null) return null;

        LinearLayout customView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view_with_wifi_graphic, null, false);

        ArloTextView wifiSsidTextView = customView.findViewById(R.id.list_item_entry_wifi_ssid);
        wifiSsidTextView.setText(getResourceString(R.string.settings_device_camera_offline));

        return customView;
    }

    @Override
    public void setOnActivateButtonClickListener(OnActivateButtonClickListener listener) {
        mActivateButtonListener = listener;
    }

    @Override
    public void setOnConnectLteButtonClickListener(OnConnectLteButtonClickListener listener) {
        mOnConnectLteButtonClickListener = listener;
    }

    @Override
    public void setOnActivateButtonOpenActivityZonesSettingsClickListener(OnOpenActivityZonesSettingsClickListener listener) {
        mOpenActivityZonesSettingsListener = listener;
    }

    @Override
    public void setOnActivateButtonOpenLocalStorage(OnOpenLocalStorageSettingsClickListener listener) {
        mOpenLocalStorageSettingsClickListener = listener;
    }

    @Override
    public void setInformationalItems(List<Item> items) {
        post(() -> {
            // replaceContent refills the list shared with the adapter, so the following
            // notifyDataSetChanged sees the new items.
            CollectionKt.replaceContent(mInformationalItems, items);
            mInformationalItemsAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void setNonCriticalMessageScenarioModels(List<NonCriticalMessageScenarioModel> models) {
        // This call is not wrapped in post, unlike setStatus, setButtons and
        // setInformationalItems. The models are mapped and handed to the adapter at the moment of
        // the call.
        nonCriticalMessagesAdapter.setItems(scenarioToMessageMapper.map(models));
    }

    /**
     * Backed by mButtonItems. A resource id of 0 is passed to the superclass because getView
     * inflates its own row layout.
     */
    private class ButtonAdapter extends ArrayAdapter<SettingsDeviceCapabilitiesView.ButtonModel> {

        public ButtonAdapter(Context context,
                             List<SettingsDeviceCapabilitiesView.ButtonModel> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and a new row is inflated only when none is offered.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_settings_device_button, null);
            }

            SettingsDeviceCapabilitiesView.ButtonModel item = getItem(position);

            ArloButton button = convertView.findViewById(R.id.settings_device_button);

            // Every bind resets the text, enabled state, color and click listener, because a
            // recycled row still carries the previous item's values. Enabled buttons use
            // colorAccent and disabled ones use textColorSecondary. A disabled button does not
            // fire its click, so item.onClick runs only for enabled rows.
            button.setText(item.getText());
            button.setEnabled(item.isEnabled());
            button.setTextColor(AttrUtil.getColorFromAttr(getContext(), item.isEnabled() ? R.attr.colorAccent : android.R.attr.textColorSecondary));
            button.setOnClickListener((view) -> item.onClick());

            return convertView;
        }
    }

    /**
     * Builds the arguments that getDevice reads back. A base station goes under the base-station
     * key and every other device goes under UNIQUE_ID, so each bundle holds exactly one key.
     */
    public static SupportFragmentKlassBundle bundleForDevice(final ArloSmartDevice deviceInfo) {
        Bundle bundle = new Bundle(1);
        if (deviceInfo instanceof BaseStation) {
            bundle.putString("com.lansalor.app.BASESTATION_UNIQUE_ID", deviceInfo.getUniqueId());
        } else {
            bundle.putString("com.lansalor.app.UNIQUE_ID", deviceInfo.getUniqueId());
        }
        return new SupportFragmentKlassBundle(bundle, SettingsDeviceCapabilitiesFragment.class);
    }

    @Override
    public void showArticle(KbArticle kbArticle) {
        // The context is captured before the deferred work starts, so the runnables below read
        // strings from it. The method returns early when the fragment is detached.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        switch (kbArticle) {
            case WRONG_CHARGER:
                // Each case waits for DeviceSupport to initialize before opening anything. The
                // first two cases open URLs stored as app string resources. The later cases look
                // up a product's description and read a keyed article URL from it, and they show
                // nothing when that description is null.
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        openKbArticle(context.getString(R.string.wrong_charger_kb_article));
                    }
                });
                break;
            case CAMERA_RESYNC_REQUIRED:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        openKbArticle(context.getString(R.string.camera_out_of_sync_kb_article));
                    }
                });
                break;
            case DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription doorbell =
                                DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree);
                        if (doorbell != null) {
                            String kbUrl = doorbell.getKbArticleUrl("batteryCharging");
                            openKbArticle(kbUrl);
                        }
                    }
                });
                break;
            case LIGHT_DISABLED:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription videoFloodlight =
                                DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight);
                        if (videoFloodlight != null) {
                            openKbArticle(videoFloodlight.getKbArticleUrl("videoFloodlightDisabled"));
                        }
                    }
                });
                break;
            case DOORBELL_DISABLED:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription video =
                                DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
                        if (video != null) {
                            openKbArticle(video.getKbArticleUrl("doorbellDisabled"));
                        }
                    }
                });
                break;
            case LTE_PENDING_ACTIVATION:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription securityHub =
                                DeviceSupport.getInstance().getDeviceDescription(ProductType.securityHub);
                        if (securityHub != null) {
                            openKbArticle(securityHub.getKbArticleUrl("simActivation"));
                        }
                    }
                });
                break;
            // KbArticle values without a case here are passed to throwOrLog as an
            // IllegalArgumentException that names the value.
            default:
                ThrowableUtilsKt.throwOrLog(new IllegalArgumentException("Such kbArticle " + kbArticle.name() + " is not implemented yet"));
                break;
        }
    }

    @Override
    public void showOfflineArticle(DEVICE_TYPE deviceType) {
        // Converts the device type to a ProductType first. After DeviceSupport initializes, the
        // product's "offline" article opens only when the description exists and its URL is
        // non-empty.
        final ProductType productType = new ArloDeviceTypeToProductTypeAdapter().convert(deviceType);
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void run() {
                final DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(productType);
                if (deviceDescription != null) {
                    String kbOfflineUrl = deviceDescription.getKbArticleUrl("offline");
                    if (!TextUtils.isEmpty(kbOfflineUrl)) {
                        openKbArticle(kbOfflineUrl);
                    }
                }
            }
        });
    }

    private void openKbArticle(String kbURL) {
        // The popup gets a null first argument and the article URL. It is shown through the child
        // fragment manager, so its lifecycle follows this fragment.
        PopupWebSupportDialog dialog = PopupWebSupportDialog
                .newInstance(null, kbURL);
        dialog.show(getChildFragmentManager(), "PopupWebSupportDialog");
    }

    private void processRmaAction(CameraInfo camera) {
        // GoV2 cameras fast-forward into setup at REMOVE_RESTRICTION, with the camera's unique id
        // in the bundle. Every other camera starts RMASecurityWizard on its parent base station.
        if (DeviceModelUtils.isGoV2(camera)) {
            Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.UNIQUE_ID", camera.getUniqueId());
            Intent intent = SetupActivity.fastForward(FastForward.REMOVE_RESTRICTION, requireContext(), bundle);
            requireContext().startActivity(intent);
        } else {
            new RMASecurityWizard(getActivity(), camera.getParentBasestation()).start();
        }
    }
    
    private void processInactiveCameraUpdatePlanAction(CameraInfo camera) {
        // Dealer status comes from one of two sources. With locations enabled it comes from
        // IsDealerInteractor. Otherwise it comes from the current service plan, where a missing
        // plan counts as not a dealer.
        boolean isDealer = UserLocationsStateUtils.isLocationsEnabled()
                ? new IsDealerInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()).invoke()
                : VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isDealer();
        if (isDealer) {
            // Dealers only see an info alert. Everyone else logs an event and is sent to the
            // subscription settings screen.
            new Alert(getActivity(), Alert.ALERT_TYPE.INFO).show(null,
                    AppSingleton.getInstance()
                            .getString(com.lansalor.commonresources.R.string.system_settings_dealer_label_contact_security_dealer),
                    null,
                    null);
        } else {
            // The label embeds the camera's display order. Example: display order 3 gives
            // "camera<3>".
            AppSingleton.getInstance().sendEventGA("Devices", "UpgradePlan", "camera<" + camera.getDisplayOrder() + ">");
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD",
                    com.lansalor.app.settings.fastforward.FastForward.TO_SUBSCRIPTION_SINGLE_SETTINGS);
            // The intent is built even when the activity is gone, but it is started only while the
            // fragment is still attached.
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    private void processInactiveCameraUpdatePlanArloMobileAction() {
        // Goes straight to the mobile subscription settings screen, with no dealer check and no
        // event, unlike the plan upgrade above.
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD",
                com.lansalor.app.settings.fastforward.FastForward.TO_ARLO_MOBILE_SUBSCRIPTION_SETTINGS);
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    private void processSecurityHubUpdateAction(SecurityHub securityHub) {
        AppSingleton
                .getInstance()
                .sendEventGA(
                        "Devices",
                        "UpdateSecurityHub",
                        "securityHub<" + securityHub.getDisplayOrder()
                                + ">");

        // The name and the available version go into the confirmation text. The version stays null
        // when the hub reports no update info.
        String name = securityHub.getDeviceName();
        UpdateInfo updateInfo = securityHub.getAvailableUpdateInfo();
        String version = null;
        if (updateInfo != null) {
            version = updateInfo.getVersion();
        }

        if (version != null) {
            ArloLog.d(TAG, "Updating to version: " + version);
        }

        // Nothing is requested until the user confirms the dialog.
        showUpdateDialog(name, version,
                (dialog, which) -> {
                    try {
                        // After confirming, onRefreshListener is invoked right away whether or not
                        // the request succeeds. If the update callback later reports failure with
                        // a non-null error, a second refresh runs, but only while the fragment is
                        // still attached.
                        new DeviceFwUpdater(securityHub).requestUpdate(((success, deviceId, error) -> {
                            if (!success) {
                                if (error != null) {
                                    if (getActivity() != null && onRefreshListener != null) {
                                        onRefreshListener.onRefresh();
                                    }
                                }
                            }
                        }));
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }

                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
        );
    }

    /**
     * Works like the security hub update, but targets the camera's parent base station instead of
     * the camera itself.
     */
    private void processUpdateBaseStationAction(CameraInfo camera) {
        AppSingleton
                .getInstance()
                .sendEventGA(
                        "Devices",
                        "UpdateBaseStation",
                        "camera<" + camera.getDisplayOrder()
                                + ">");
        // The rest of this method reads the name, update info and updater target from this base
        // station.
        BaseStation basestation = camera.getParentBasestation();

        String name = basestation.getDeviceName();
        UpdateInfo updateInfo = basestation.getAvailableUpdateInfo();
        String version = null;
        if (updateInfo != null) {
            version = updateInfo.getVersion();
        }

        if (version != null) {
            ArloLog.d(TAG, "Updating to version: " + version);
        }

        showUpdateDialog(name, version,
                (dialog, which) -> {
                    try {
                        new DeviceFwUpdater(basestation).requestUpdate(((success, deviceId, error) -> {
                            if (!success) {
                                if (error != null) {
                                    if (getActivity() != null && onRefreshListener != null) {
                                        onRefreshListener.onRefresh();
                                    }
                                }
                            }
                        }));
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }

                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
        );
    }

    /**
     * Works like the base station update, but targets the camera itself.
     */
    private void processUpdateCameraAction(CameraInfo camera) {
        AppSingleton
                .getInstance()
                .sendEventGA(
                        "Devices",
                        "UpdateCamera",
                        "camera<" + camera.getDisplayOrder()
                                + ">");
        String name = camera.getDeviceName();
        UpdateInfo updateInfo = camera.getAvailableUpdateInfo();
        String version = null;
        if (updateInfo != null) {
            version = updateInfo.getVersion();
        }

        if (version != null) {
            ArloLog.d(TAG, "Updating to version: " + version);
        }

        showUpdateDialog(name, version,
                (dialog, which) -> {
                    try {
                        new DeviceFwUpdater(camera).requestUpdate(((success, deviceId, error) -> {
                            if (!success) {
                                if (error != null) {
                                    if (getActivity() != null && onRefreshListener != null) {
                                        onRefreshListener.onRefresh();
                                    }
                                }
                            }
                        }));
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }

                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
        );
    }

    private void processFinishOnboardingContinueAction(CameraInfo camera) {
        final Context context = getContext();
        if (context != null) {
            Bundle bundle = new Bundle();
            // The finish-onboarding flow identifies the camera by its serial under CAMERA_ID, not
            // by its unique id. The flow is skipped when the fragment is detached.
            bundle.putString("com.lansalor.app.CAMERA_ID", camera.getCameraSerial());
            context.startActivity(SetupActivity.fastForward(FastForward.FINISH_ONBOARDING, context, bundle));
        }
    }

    private void processFinishOnboardingLaterAction(CameraInfo camera) {
        // The asynchronous activation is started first, and the confirmation dialog is shown
        // immediately afterwards without waiting for it to finish.
        setCameraActive(camera);

        ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance(getString(com.lansalor.commonresources.R.string.aa04ce9a5d1ac36a382b473591cd1e98b), null);
        dialog.setOKButtonText(getString(com.lansalor.commonresources.R.string.activity_ok_got_it));
        dialog.setBlackButton(false);
        dialog.show(getChildFragmentManager(), "SET_CAMERA_ACTIVE_POPUP");
    }

    private void processActivateDeviceAction() {
        if (mActivateButtonListener != null) {
            mActivateButtonListener.onActivateButtonClick();
        }
    }

    private void processOpenActivityZonesSettings() {
        if (mOpenActivityZonesSettingsListener != null) {
            mOpenActivityZonesSettingsListener.onOpenActivityZonesSettingsButtonClick();
        }
    }

    private void processOpenLTESettings() {
        if (mOnConnectLteButtonClickListener != null) {
            mOnConnectLteButtonClickListener.onConnectLteButtonClick();
        }
    }

    private void processOpenLocalStorageSettings() {
        if (mOpenLocalStorageSettingsClickListener != null) {
            mOpenLocalStorageSettingsClickListener.onOpenLocalStorageSettingsButtonClick();
        }
    }

    @Override
    public void processAction(Action action, ArloSmartDevice device) {

        // Only cameras and security hubs are handled, and any other device returns early. Each
        // case casts the device to the type its handler expects: UPDATE_SECURITY_HUB expects a
        // SecurityHub, and the other casting cases expect a CameraInfo. A mismatch raises a
        // ClassCastException.
        if (!(device instanceof CameraInfo || device instanceof SecurityHub)) {
            return;
        }

        switch (action) {
            case RMA:
                processRmaAction((CameraInfo) device);
                break;
            case INACTIVE_CAMERA_UPGRADE_PLAN:
                processInactiveCameraUpdatePlanAction((CameraInfo) device);
                break;
            case ARLO_MOBILE:
                processInactiveCameraUpdatePlanArloMobileAction();
                break;
            case UPDATE_BASESTATION:
                processUpdateBaseStationAction((CameraInfo) device);
                break;
            case UPDATE_CAMERA:
                processUpdateCameraAction((CameraInfo) device);
                break;
            case UPDATE_SECURITY_HUB:
                processSecurityHubUpdateAction((SecurityHub) device);
                break;
            case FINISH_ONBOARDING_CONTINUE:
                processFinishOnboardingContinueAction((CameraInfo) device);
                break;
            case FINISH_ONBOARDING_LATER:
                processFinishOnboardingLaterAction((CameraInfo) device);
                break;
            // These four actions ignore the device and forward to a listener the presenter
            // registered.
            case ACTIVATE_DEVICE:
                processActivateDeviceAction();
                break;
            case OPEN_ACTIVITY_ZONES_SETTINGS:
                processOpenActivityZonesSettings();
                break;
            case OPEN_LTE_SETUP:
                processOpenLTESettings();
                break;
            case OPEN_LOCAL_STORAGE_SETTINGS:
                processOpenLocalStorageSettings();
                break;
            default:
                break;
        }
    }

    /**
     * A null camera is ignored. startLoading is always paired with stopLoading, which runs on both
     * the success and the error callback. Errors are logged with the same fresh ArloContext used
     * for the request, and each lambda returns null to satisfy its callback's return type.
     */
    void setCameraActive(CameraInfo camera) {
        if (camera != null) {
            startLoading();
            ArloContext context = ArloContext.withNewTransId();

            new SetSetupActiveInteractor(camera, context, () -> {
                stopLoading();
                return null;
            }, error -> {
                stopLoading();
                if (error != null) {
                    ArloLog.w(TAG, error, null, false, context);
                }
                return null;
            }).invoke();
        }
    }

    @Override
    public void showSensorChangeSetupConfirmation(
            DialogInterface.OnClickListener positiveButtonOnClickListener) {
        // Only the positive button carries the caller's listener. The negative button has no
        // listener of its own.
        AlertModel alertData = new AlertModel();
        alertData.setTitle(getString(com.lansalor.commonresources.R.string.af9ae1e15bb21e8a7bcdd951edd140185));
        alertData.setMessage(getString(com.lansalor.commonresources.R.string.ae5a9c355c13267a227c2d0f60be2736e));
        alertData.setPositiveButton(new AlertButton(null, positiveButtonOnClickListener));
        alertData.setNegativeButton(new AlertButton(null, null));

        new AlertCreator(alertData).createAndShowAlert(this);
    }

    private void showUpdateDialog(String deviceName, String availableFirmwareVersion,
                                  DialogInterface.OnClickListener positiveButtonOnClickListener) {
        AlertModel alertData = new AlertModel();
        // The confirmation message is formatted with the device name and the firmware version. The
        // version can be null when no update info was available.
        alertData.setMessage(getString(com.lansalor.commonresources.R.string.base_station_settings_confirm_update,
                deviceName, availableFirmwareVersion));

        alertData.setPositiveButton(new AlertButton(null, positiveButtonOnClickListener));
        alertData.setNegativeButton(new AlertButton(null, null));

        new AlertCreator(alertData).createAndShowAlert(this);
    }

    @Override
    public void setDeviceOnVisibility(boolean isOn) {
        //no-op
    }
}
