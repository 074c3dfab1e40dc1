package com.lansalor.app.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.lansalor.app.R;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.e911.E911CallActivity;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.alert.AlertButton;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.dialog.ImageAlertDialogFragment;
import com.lansalor.app.widget.dialog.SmartAlertDialogFragment;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.base.async.Cancellable;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuAdapter;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItem;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemText;

public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener,
        IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener, IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener, VideoViewLayout.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnSpotlightSeekbarListener, VideoViewLayout.OnShowKbArticleListener {

    public enum STORAGE_NOTIFICATION_TYPE {
        NOTIFICATION_STORAGE_NEEDS_FORMATTING,
        NOTIFICATION_STORAGE_IO_ERROR,
        NOTIFICATION_STORAGE_FULL,
        NOTIFICATION_STORAGE_NOT_WRITABLE,
        NOTIFICATION_STORAGE_LOW;
    }

    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private BottomSheetDialog mE911PopupMenu;
    private Cancellable ratlsInitializedObserverCancellable;
    private View e911View;

    /**
     * Rebuilds the options popup from scratch on each call: E911 entry first, then the CAF entry,
     * then the siren entry when a provisioned siren exists.
     */
    private void updateOptionsMenu() {
        // The E911 panel is refreshed first so its views match the stored locations before the
        // menu that opens it is rebuilt.
        setupE911Panel();

        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
        }

        // The list is reused and cleared, but a new adapter is made each time, so anything holding
        // the previous adapter keeps showing whatever that adapter shows.
        mOptionsPopupMenuItems.clear();
        mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
        mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);

        // CAF is available with a paid analytics plan or a service plan with person detection
        boolean isCafAvailable = VuezoneModel.getActiveAnalyticsPaidPlan() != null || (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().hasPersonDetection());
        boolean isE911Available = VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isE911();
        boolean e911LocationEntered = !E911LocationStorage.getInstance().getEmergencyLocations().isEmpty();

        // The E911 entry is listed when any plan offers the feature or a location was already
        // entered, even if the current plan lacks E911.
        if (VuezoneModel.isE911FeatureAvailableForAnyServicePlan() || e911LocationEntered) {
            PopupMenuItemText itemE911 = new PopupMenuItemText(getContext().getString(R.string.nsp_rn_cta_call_e911), false);
            itemE911.setImageLeftId(R.drawable.img_e911_n);
            itemE911.setImageLeftDisabledId(R.drawable.img_e911_d);
            // An entered location alone enables the entry, so users with saved locations keep
            // access without an E911 plan.
            itemE911.setEnabled(isE911Available || e911LocationEntered);
            itemE911.setSetup(e911LocationEntered);
            itemE911.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
            // Pure friends get a learn-more link rather than a sign-up offer, since the plan is
            // not theirs to change.
            if (VuezoneModel.isPureFriend()) {
                itemE911.setImageInformationId(R.drawable.ic_information_blue);
                itemE911.setInformationImageClick(() -> {
                    ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                            getString(R.string.e911_dialog_help_title),
                            getString(R.string.e911_dialog_help_text),
                            R.drawable.img_arlosmart_emergency);

                    // The browser intent is built only once DeviceSupport has finished
                    // initializing, and is started only if some activity can handle it.
                    d.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog, which) -> DeviceSupport.getInstance().runAfterInitialized(() -> {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.e911_action_url)));
                        if (CameraViewFragment.this.checkActivityToStart(browse)) {
                            startActivity(browse);
                        }
                    })));

                    d.show(getFragmentManager(), "ARLO_SMART_EMERGENCY");
                });
            } else if (!isE911Available) {
                itemE911.setImageInformationId(R.drawable.ic_information_blue);
                itemE911.setInformationImageClick(() -> {
                    ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                            getString(R.string.e911_dialog_help_title),
                            getString(R.string.e911_dialog_help_text),
                            R.drawable.img_arlosmart_emergency);

                    d.setMainAlertButton(new AlertButton(getString(R.string.activity_sign_up_now), (dialog, which) -> runFastForwardSettingsFragmentActivity()));

                    d.show(getFragmentManager(), "ARLO_SMART_EMERGENCY");
                });
            }

            mOptionsPopupMenuItems.add(itemE911);
        }

        PopupMenuItemText itemCafSetup = new PopupMenuItemText(getContext().getString(R.string.settings_nsp_caf_title), false);
        itemCafSetup.setImageLeftId(R.drawable.img_caf_n);
        itemCafSetup.setEnabled(isCafAvailable);
        itemCafSetup.setImageLeftDisabledId(R.drawable.img_caf_d);

        if (VuezoneModel.isPureFriend()) {
            itemCafSetup.setImageInformationId(R.drawable.ic_information_blue);
            itemCafSetup.setInformationImageClick(() -> {
                ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                        getString(R.string.settings_nsp_caf_title),
                        getString(R.string.settings_nsp_caf_text),
                        R.drawable.img_arlosmart_caf);

                d.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog, which) -> DeviceSupport.getInstance().runAfterInitialized(() -> {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dialog_caf_intro_friend_info_url)));
                    if (CameraViewFragment.this.checkActivityToStart(browse)) {
                        startActivity(browse);
                    }
                })));

                d.show(getFragmentManager(), "ARLO_SMART_FRIEND");
            });
        } else {
            // For owners the CAF entry counts as set up once at least one friend contact exists.
            itemCafSetup.setSetup(FriendContact.hasAtLeastOneContact());
            itemCafSetup.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
            // Only an owner without CAF gets the sign-up info button; owners who already have CAF
            // see no info icon.
            if (!isCafAvailable) {
                itemCafSetup.setImageInformationId(R.drawable.ic_information_blue);
                itemCafSetup.setInformationImageClick(() -> {
                    ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                            getString(R.string.settings_nsp_caf_title),
                            getString(R.string.settings_nsp_caf_text),
                            R.drawable.img_arlosmart_caf);

                    d.setMainAlertButton(new AlertButton(getString(R.string.activity_sign_up_now), (dialog, which) -> runFastForwardSettingsFragmentActivity()));

                    d.show(getFragmentManager(), "ARLO_SMART_FRIEND");

                });
            }
        }

        mOptionsPopupMenuItems.add(itemCafSetup);

        // The siren entry appears only with at least one provisioned siren and is enabled only
        // when one of them is online.
        if (DeviceUtils.getInstance().getProvisionedSirenModules().count() > 0) {
            PopupMenuItemText itemSirenSetup = new PopupMenuItemText(getContext().getString(R.string.dialog_siren_title_activate_siren), false);
            itemSirenSetup.setImageLeftId(R.drawable.img_siren_n);
            itemSirenSetup.setImageLeftDisabledId(R.drawable.img_siren_d);
            itemSirenSetup.setSetup(true);

            itemSirenSetup.setEnabled(DeviceUtils.getInstance().getProvisionedSirenModules().anyMatch(SirenModule::isOnline));

            mOptionsPopupMenuItems.add(itemSirenSetup);
        }

        mOptionsPopupMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Opens settings fast-forwarded straight to the subscription screen.
     */
    private void runFastForwardSettingsFragmentActivity() {
        Intent settingsFragmentActivity = new Intent(getActivity(), SettingsFragmentsActivity.class);
        settingsFragmentActivity.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
        startActivity(settingsFragmentActivity);
    }

    public void setupE911Panel() {
        List<EmergencyLocation> emergencyLocations = E911LocationStorage.getInstance().getEmergencyLocations();

        // One location skips the chooser and goes straight to the swipe-to-call view; with none,
        // the panel views are left as they were.
        if (emergencyLocations.size() == 1) {
            setupE911PanelLocation(emergencyLocations.get(0));
        } else if (emergencyLocations.size() > 1) {
            // Several locations hide the call view and show a list, so a tap on a row must pick
            // the location before the call view reappears.
            e911View.findViewById(R.id.options_menu_e911_call).setVisibility(View.GONE);
            e911View.findViewById(R.id.options_menu_e911_list).setVisibility(View.VISIBLE);

            ListView listView = e911View.findViewById(R.id.options_menu_e911_listview);
            listView.setBackground(null);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list captured here is the one read when the panel was built; a later
                    // storage change does not alter which location a position maps to until
                    // setupE911Panel runs again.
                    EmergencyLocation emergencyLocation = emergencyLocations.get(position);
                    setupE911PanelLocation(emergencyLocation);
                }
            });

            List<PopupMenuItem> list = new ArrayList<>();
            for (EmergencyLocation emergencyLocation : emergencyLocations) {
                PopupMenuItemText itemE911 = new PopupMenuItemText(emergencyLocation.getFullAddress(), false);
                itemE911.setEnabled(true);
                itemE911.setSetup(true);
                list.add(itemE911);
            }
            PopupMenuAdapter adapter = new PopupMenuAdapter(getContext(), list);
            adapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);

            listView.setAdapter(adapter);
        }
    }

    private void setupE911PanelLocation(EmergencyLocation emergencyLocation) {
        e911View.findViewById(R.id.options_menu_e911_call).setVisibility(View.VISIBLE);
        e911View.findViewById(R.id.options_menu_e911_list).setVisibility(View.GONE);
        // The address is placed into the warning text and then bolded by matching that same
        // address string inside the formatted text.
        SpannableString textSpannable = new SpannableString(getResources().getString(R.string.e911_dialog_text, emergencyLocation.getFullAddress()));
        VuezoneModel.applyStyleSpan(textSpannable, emergencyLocation.getFullAddress(), Typeface.BOLD);
        ((ArloTextView) e911View.findViewById(R.id.tvCallE911Warning)).setText(textSpannable);
        ((AlarmSwipeButton) e911View.findViewById(R.id.activate_e911_swipe_button)).setOnSwipedListener(() -> {
            ((AlarmSwipeButton) e911View.findViewById(R.id.activate_e911_swipe_button)).resetProgress();
            mE911PopupMenu.dismiss();

            Intent intent = new Intent(getActivity(), E911CallActivity.class);
            // SINGLE_TOP together with NEW_TASK reuses a call screen already on top instead of
            // stacking a second one, and lets the start work from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the location id is passed; the call screen looks the location up again from its
            // id.
            intent.putExtra("com.lansalor.app.EMERGENCY_LOCATION_ID", emergencyLocation.getId());
            startActivity(intent);
        });
    }

    @Override
    public void onDisplaySoundSirenPanel(boolean display) {
        // Only a request to show is acted on; a false value leaves the popup as it is.
        if (display) {
            setOptionsPopupVisible(true);
        }
    }

    /**
     * The add-device flow is started only when hosted by MainScreenActivity; any other host
     * ignores the request.
     */
    private void onStartAddDevice() {
        if (getActivity() instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).startAddDeviceFlow();
        }
    }

    /**
     * Any earlier observer is cancelled first so repeated starts never leave two subscriptions
     * refreshing the widgets.
     */
    private void startMonitoringRatlsInitializedBasestations() {
        stopMonitoringRatlsInitializedBasestations();
        // The callback returns Unit.INSTANCE because the interactor expects a Kotlin function
        // returning Unit.
        ratlsInitializedObserverCancellable = new GetRatlsBaseStationInitStatusChangeInteractor(() -> {
            refreshWidgetsOnRatlsInitializedChange();
            return Unit.INSTANCE;
        }).execute();
    }

    private void stopMonitoringRatlsInitializedBasestations() {
        // Safe to call repeatedly: the handle is cleared after cancelling, so a second call does
        // nothing.
        if (ratlsInitializedObserverCancellable != null) {
            ratlsInitializedObserverCancellable.cancel();
            ratlsInitializedObserverCancellable = null;
        }
    }

    /**
     * A change in base station initialization can affect both the camera tiles and the bridge
     * widget, so both are refreshed.
     */
    private void refreshWidgetsOnRatlsInitializedChange() {
        // Camera views are updated through updateCamerasOnUIThread, which takes this fragment and
        // the value true.
        updateCamerasOnUIThread(this, true, null);
        refreshBasestationBridgeWidget();
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {

    }

    private void showEducationalLayer() {
    }
}
