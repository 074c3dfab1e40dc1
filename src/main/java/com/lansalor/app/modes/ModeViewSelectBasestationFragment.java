/*
 * Shows the user's base locations as a list split into an owned section and a shared section, with
 * a master switch above it that arms or disarms, and passes taps on available locations to the
 * host activity. refresh() reads base locations and gateway items from the repositories, splits
 * the items by the owner and admin roles of their location, puts a title row before each non-empty
 * group and installs a new adapter. It runs on resume, after each master switch outcome, and on
 * matching data-model or SSE events, which are moved onto the UI thread first. Both event
 * listeners are registered in onResume and removed in onPause, so pushed updates reach the list
 * only while the fragment is resumed.
 */
package com.lansalor.app.modes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.mode.SetModeRepository;
import com.lansalor.app.camera.mode.api.AutomationModeApi;
import com.lansalor.app.camera.mode.api.BaseLocationModeApi;
import com.lansalor.app.camera.mode.api.LegacyModeApi;
import com.lansalor.app.camera.mode.api.ModeApiFactory;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.geo.GeoLocationManager;
import com.lansalor.app.modes.adapter.ModeViewGatewayAdapter;
import com.lansalor.app.modes.masterswitch.MasterSwitchController;
import com.lansalor.app.modes.masterswitch.MasterSwitchView;
import com.lansalor.app.modes.model.BaseLocationsRepository;
import com.lansalor.app.modes.model.GatewayItem;
import com.lansalor.app.modes.model.GatewayItemsRepository;
import com.lansalor.app.modes.model.GatewayListItem;
import com.lansalor.app.modes.model.GatewayListItemObject;
import com.lansalor.app.modes.model.GatewayListTitleObject;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.snackbar.SnackbarExtensionsKt;
import com.lansalor.ui.utils.AttrUtil;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

@Deprecated()
public class ModeViewSelectBasestationFragment extends ArloFragment implements DataModelEventClassListener, INotificationListener {

    public static final String TAG = ModeViewSelectBasestationFragment.class.getName();

    private RecyclerView basestationsRecyclerView;

    /**
     * Set in onAttach from the host activity, and it receives the location of each accepted tap.
     */
    private ILocationItemClicked locationItemClickedListener;

    /**
     * Read and cleared only by autoSelectIfOneBsAndFirstLaunch, so the automatic selection fires
     * at most once per fragment instance.
     */
    private boolean isFirstLaunch = true;
    /**
     * Cached by each refresh so that autoSelectIfOneBsAndFirstLaunch can count locations without
     * asking the repository again.
     */
    private List<BaseLocation> baseLocations;

    private ModeViewGatewayAdapter basestationsAdapter;

    /**
     * Passed into gatewayItemsRepository below, so both repositories work from the same location
     * source.
     */
    private final BaseLocationsRepository baseLocationsRepository = new BaseLocationsRepository();
    private final GatewayItemsRepository gatewayItemsRepository = new GatewayItemsRepository(baseLocationsRepository);
    private final GeoLocationManager geoLocationManager = AppSingleton.getInstance().getGeoLocationManager();
    private final HttpApi httpApi = HttpApi.getInstance();
    /**
     * The mode API chain is built bottom-up: the factory picks between the automation and the
     * legacy API, BaseLocationModeApi uses it, and SetModeRepository is what the master switch
     * calls to change modes.
     */
    private final ModeApiFactory modeApiFactory = new ModeApiFactory(
            new AutomationModeApi(httpApi),
            new LegacyModeApi(DeviceFirmwareApiUtils::getFirmwareApi));
    private final BaseLocationModeApi baseLocationModeApi = new BaseLocationModeApi(httpApi, modeApiFactory);
    private final SetModeRepository setModeRepository = new SetModeRepository(baseLocationModeApi, geoLocationManager);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity has to implement ILocationItemClicked. Otherwise the cast fails
            // here at attach time and is rethrown with the activity's name, instead of failing at
            // the first tap.
            locationItemClickedListener = (ILocationItemClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBasestationItemClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.mode_view_basestation_select, container, false);

        View banner = view.findViewById(R.id.banner);
        // The banner in the shared layout is always hidden on this screen.
        banner.setVisibility(View.GONE);

        basestationsRecyclerView = view.findViewById(R.id.basestation_recyclerview);
        // The layout manager is set once here, and each refresh only swaps the adapter.
        basestationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MasterSwitchView view = requireView().findViewById(R.id.master_switch);
        AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
        // The controller is tied to the view lifecycle owner, so its LiveData observers below stop
        // when the view is destroyed.
        MasterSwitchController masterSwitchController = new MasterSwitchController(
                getViewLifecycleOwner(),
                view,
                setModeRepository,
                gatewayItemsRepository,
                preferencesManager);

        // After each arm, disarm or failure a snackbar is shown and the list refreshes, so the
        // rows show the mode the server now reports.
        masterSwitchController.onArmed().observe(getViewLifecycleOwner(), event -> {
            SnackbarExtensionsKt.showSnackbar(
                    requireView(),
                    com.lansalor.commonresources.R.string.a39a13fb8aae3054cd7b899de01a6444f,
                    AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent),
                    AttrUtil.getResourceFromAttr(getContext(),android.R.attr.textColorTertiary));
            refresh();
        });
        masterSwitchController.onDisarmed().observe(getViewLifecycleOwner(), event -> {
            SnackbarExtensionsKt.showSnackbar(
                    requireView(),
                    com.lansalor.commonresources.R.string.ad04db58fde8327e8e77ceb3b257394ca,
                    AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent),
                    AttrUtil.getResourceFromAttr(getContext(),android.R.attr.textColorTertiary));
            refresh();
        });
        masterSwitchController.onFailure().observe(getViewLifecycleOwner(), event -> {
            // Failure uses the highlight color for the snackbar, where arm and disarm use the
            // accent color.
            SnackbarExtensionsKt.showSnackbar(requireView(),
                    com.lansalor.commonresources.R.string.a7d83acb21a442fd8058a67e385a37bcd,
                    AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorHighlight),
                    AttrUtil.getResourceFromAttr(getContext(),android.R.attr.textColorTertiary));
            refresh();
        });
        // Shows a blocking dialog that names the devices the controller reports in its baby camera
        // warning.
        masterSwitchController.onBabyCameraArmWarning().observe(getViewLifecycleOwner(), this::showBabyDisarmWarning);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are added before the first refresh, so a change that arrives while the list
        // loads still causes another refresh.
        VuezoneModel.addDataModelListener(this);
        SseUtils.addSSEListener(this);

        refresh();
    }

    private void refresh() {

        // Must run before autoSelectIfOneBsAndFirstLaunch, which reads this list.
        baseLocations = baseLocationsRepository.getBaseLocations();

        List<GatewayItem> modes = gatewayItemsRepository.getGatewayItems();

        // Skips building the adapter while the fragment is detached, because getString in
        // getResultAdapterList needs a context.
        if (getActivity() != null) {

            // A new adapter is built on every refresh over a fresh copy of the sectioned list,
            // instead of changing the old one in place.
            basestationsAdapter = new ModeViewGatewayAdapter(new ArrayList<>(getResultAdapterList(modes)), this::onLocationClicked);
            basestationsRecyclerView.setAdapter(basestationsAdapter);
        }
    }

    private List<GatewayItem> getMyDevices(List<GatewayItem> gatewayItems) {
        // Keeps items whose location has the owner role. The two filters are independent, so an
        // item with neither role is dropped and one with both roles appears in both sections.
        return Stream.of(gatewayItems).filter(media -> media.getBaseLocation().isOwnerRole()).toList();
    }

    private List<GatewayItem> getSharedDevices(List<GatewayItem> gatewayItems) {
        return Stream.of(gatewayItems).filter(media -> media.getBaseLocation().isAdminRole()).toList();
    }

    private List<GatewayListItem> createDeviceItemsSection(List<GatewayItem> gatewayItems, String title) {
        // Each gateway item is wrapped as a list row, in the order it came in.
        ArrayList<GatewayListItem> sectionItems = new ArrayList<>(Stream.of(gatewayItems).map(GatewayListItemObject::new).toList());

        // The title is added only when the section has rows. For example, 2 items give [title,
        // row, row], and 0 items give an empty list with no orphan header.
        if (sectionItems.size() > 0) {
            sectionItems.add(0, new GatewayListTitleObject(title));
        }

        return sectionItems;
    }

    private List<GatewayListItem> getResultAdapterList(List<GatewayItem> gatewayItems) {
        ArrayList<GatewayListItem> resultList = new ArrayList<>();

        // Owned devices always come first, then shared devices.
        resultList.addAll(createDeviceItemsSection(getMyDevices(gatewayItems), getString(com.lansalor.commonresources.R.string.system_settings_left_pane_title_my_devices)));
        resultList.addAll(createDeviceItemsSection(getSharedDevices(gatewayItems), getString(com.lansalor.commonresources.R.string.settings_label_shared_devices)));

        return resultList;
    }

    private void showBabyDisarmWarning(List<String> devices) {
        // Device names are joined with ", " into the title format, so ["Nursery", "Crib"] becomes
        // "Nursery, Crib".
        String title = getString(com.lansalor.commonresources.R.string.a5708179309803e6c805a9c80770757e4, TextUtils.join(", ", devices));
        String message = getString(com.lansalor.commonresources.R.string.a8d910aed40c27c6e1b8e01dfa2018140);
        AlertModel am = new AlertModel();
        // The dialog can't be cancelled, so it closes only through the OK button.
        am.setCancelable(false);
        am.setMessage(message);
        am.setTitle(title);
        am.setPositiveButton(new AlertButton(getString(R.string.ok), (dialog1, which) -> dialog1.dismiss()));
        AlertCreator ac = new AlertCreator(am);
        ac.createAndShowAlert(this);
    }

    /**
     * Precondition: refresh must have run, since baseLocations is only set there.
     */
    public void autoSelectIfOneBsAndFirstLaunch() {

        if (isFirstLaunch && baseLocations.size() == 1) {
            // The flag is cleared before the click is forwarded, so it stays cleared even when
            // onLocationClicked drops an unavailable gateway.
            isFirstLaunch = false;

            onLocationClicked(new GatewayItem(baseLocations.get(0)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        VuezoneModel.removeDataModelListener(this);
        SseUtils.removeSSEListener(this);
    }

    private void onLocationClicked(GatewayItem item) {
        // Taps on a gateway whose state is not available are ignored without any message.
        if (locationItemClickedListener != null && item.getGatewayState().isAvailable()) {
            locationItemClickedListener.onLocationClicked(item.getBaseLocation());
        }
    }

    @Override
    public void handleDataModelChange(final EventObject eventObject) {

        // The event is cast without a check, so only DataModelEventClass events are expected here.
        DataModelEventClass dataModelEventClass = (DataModelEventClass) eventObject;

        // Only base station, mode and automation-refresh changes rebuild the list. Other event
        // types are ignored.
        if ((dataModelEventClass.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE
                || dataModelEventClass.getEventType() == DataModelEventClass.ChangeType.MODE_CHANGE
                || dataModelEventClass.getEventType() == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED)) {
            if (getActivity() != null) {
                // Moved onto the UI thread because refresh replaces the RecyclerView adapter.
                getActivity().runOnUiThread(this::refresh);
            }
        }
    }

    @Override
    public void onNotification(final IBSNotification notification) {

        try {

            // A refresh happens when the notification's gateway device is a BaseStation, or its
            // resource is modes, schedule, active automations, states, or any resource whose value
            // ends with "states". In every case an activity must be attached.
            if (((notification.getGatewayDevice() != null && notification.getGatewayDevice() instanceof BaseStation) ||
                    (notification.getResource() != null && (
                            notification.getResource() == DeviceResource.Modes.INSTANCE ||
                                    notification.getResource() == DeviceResource.Schedule.INSTANCE ||
                                    notification.getResource() == DeviceResource.ActiveAutomations.INSTANCE ||
                                    notification.getResource() == DeviceResource.States.INSTANCE ||
                                    notification.getResource().getValue().endsWith("states")
                    )))
                    && (getActivity() != null)) {

                getActivity().runOnUiThread(this::refresh);
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, so a malformed notification doesn't propagate
            // back into the SSE dispatch.
            ArloLog.e(TAG, "Error while receiving SSE Notification: ", e);
        }
    }
}
