package com.lansalor.app.fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.arlosmart.dialog.predicate.EngagementDialogPredicate;
import com.lansalor.app.arlosmart.dialog.predicate.SmartNewUserEngagementPredicate;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.BaseStation;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.devices.siren.SirenSwitcher;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.e911.IFriendContact;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayout;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.Dialer;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.PreferencesManagerProvider;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.light.LightWidget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuAdapter;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItem;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemText;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemTitle;

public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener, IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener, OnTrimMemoryEventListener, IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayout.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener, LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnSpotlightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener {
    private BlockableScrollView mScrollView;
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    private BottomSheetDialog mOptionsPopupMenu;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private BottomSheetDialog mSirenPopupMenu;
    private BottomSheetBehavior sirenBehavior;
    private BottomSheetDialog mE911PopupMenu;
    private BottomSheetBehavior e911Behavior;
    private View sirenView;
    private View mE911StatusLayout;
    private SmartActionsLayout mSmartActionsLayout;
    private RelativeLayout mBridgeUpdateLayout;
    private SirenModule selectedSiren = null;

    /**
     * Call UI methods to refresh their views
     */
    public void updateSmartActionsLayout(boolean animated) {
        mSmartActionsLayout.refresh();
        mSmartActionsLayout.setBarVisible(false);
        mSmartActionsLayout.setActionsVisible(false);
    }

    /**
     * The E911 status bar is visible only while an E911 session is active.
     */
    private void updateE911StatusLayout() {
        mE911StatusLayout.setVisibility(E911CallManager.getInstance().getActiveE911Session() == null ? View.GONE : View.VISIBLE);
    }

    private void checkForUrgentBridgeFW() {
        // Posted to the UI thread because it changes mBridgeUpdateLayout's visibility; the caller
        // may be on another thread.
        getActivity().runOnUiThread(() -> {
            Set<BridgeInfo> bridges = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
            boolean needsUpdate = false;
            for (BridgeInfo bridge : bridges) {
                // A bridge counts only if it has an update available, that update is urgent, and
                // no update is already running. One matching bridge is enough to show the banner.
                if (bridge.isUpdateAvailable() && bridge.getAvailableUpdateInfo() != null &&
                        bridge.getAvailableUpdateInfo().isUrgent() && !bridge.isUpdateInProgress()) {
                    needsUpdate = true;
                    ArloLog.d("CameraViewFragment", "Bridge " + bridge.getDeviceId() + " needs urgent update");
                }
            }
            // With no bridge needing an urgent update, the banner is hidden regardless of the
            // stored trigger time.
            if (!needsUpdate) {
                mBridgeUpdateLayout.setVisibility(View.GONE);
            } else {
                Long lastUrgentFWTrigger = PreferencesManagerProvider.getPreferencesManager().getLastFwTriggerTimestamp();
                // Times are compared in seconds, so the banner is suppressed for 300 s after the
                // last trigger. For example, at now = 1,000,000 s the cutoff is 999,700, and a
                // trigger stored at 999,800 keeps the banner hidden.
                Long currentMinus5Minutes = (System.currentTimeMillis() / 1000) - (60 * 5);
                if (lastUrgentFWTrigger < currentMinus5Minutes) {
                    mBridgeUpdateLayout.setVisibility(View.VISIBLE);
                } else {
                    mBridgeUpdateLayout.setVisibility(View.GONE);
                }
            }
        });
     }

    private void checkAndRunDeepLinkActions() {
        // Returns quietly while the fragment has no activity, so the cast below never sees null.
        if (getActivity() == null) {
            return;
        }
        MainScreenActivity activeActivity = ((MainScreenActivity)getActivity());
        // At most one deep-link action runs per call, in the order E911, call-a-friend, then
        // alarm. Each flag is reset before its action starts, so a later call does not repeat it.
        // A requested action whose feature is unavailable keeps its flag set.
        if (activeActivity.shouldStartE911() && SmartActionsLayout.isE911Available()) {
            activeActivity.resetShouldStartE911();
            onCallE911Clicked();

        } else if (activeActivity.shouldStartCallFriend() && SmartActionsLayout.isCallFriendAvailable()) {
            activeActivity.resetShouldStartCallFriend();
            onCallFriendClicked();

        } else if (activeActivity.shouldStartAlarm() && SmartActionsLayout.isAlarmAvailable()) {
            activeActivity.resetStartAlarm();
            onAlarmClicked();
        }
    }

    private void checkAndShowArloSmartDialogs() {
        // Nothing is shown until the Arlo Smart model and its pending engagements are both
        // present.
        if (VuezoneModel.getArloSmart() == null || VuezoneModel.getArloSmart().getEngagementsPending() == null) {
            return;
        }

        EngagementsPendingModel pendingEngagementsModel = VuezoneModel.getArloSmart().getEngagementsPending();
        // The 4K add-on dialog is independent of the welcome popups below and can appear alongside
        // one of them.
        if (pendingEngagementsModel.get(Engagement.ADDON_4K_POPUP)) {
            showPremiumVideoDialog();
        }

        boolean didUserShowSmartPopupOnce = VuezoneModel.isArloSmartPopupShown();
        EngagementDialogPredicate newUserEngagementPredicate = new SmartNewUserEngagementPredicate(didUserShowSmartPopupOnce,
                VuezoneModel.getArloSmart().getEngagementsPending(), LocalEngagementsPendingModel.INSTANCE);

        boolean shouldUserShowArloSmartWelcomePopupExistingUser = pendingEngagementsModel.get(Engagement.SMART_EXISTING_USER_POPUP);
        boolean shouldUserShowArloSmartWelcomePopupSmokeCOAlarmExistingUser =
                pendingEngagementsModel.get(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP);

        // The new-user welcome takes priority. The existing-user popups are considered only when
        // it does not apply and no smart popup has been shown yet. Of those, the general one wins
        // over the smoke/CO one, and the shown flag is set so neither appears again.
        if (newUserEngagementPredicate.isValid()) {
            showArloSmartWelcomeNewUser();
            setSmartPopupEngaged(newUserEngagementPredicate);
        } else if (!didUserShowSmartPopupOnce) {
            if (shouldUserShowArloSmartWelcomePopupExistingUser) {
                showArloSmartWelcomeExistingUser();
                VuezoneModel.setArloSmartPopupShown(true);
            } else if (shouldUserShowArloSmartWelcomePopupSmokeCOAlarmExistingUser) {
                showArloSmartSmokeCOAlarmExistingUser();
                VuezoneModel.setArloSmartPopupShown(true);
            }
        }
    }

    private void setSmartPopupEngaged(EngagementDialogPredicate newUserEngagementPredicate) {
        // The shown flag is set before the server call, so the popup is not offered twice even if
        // the call fails. The wait dialog is stopped in the callback whether the call succeeded or
        // not.
        VuezoneModel.setArloSmartPopupShown(true);
        AppSingleton.getInstance().startWaitDialog(getContext());
        newUserEngagementPredicate.setEngaged((successful, message, body) -> AppSingleton.getInstance().stopWaitDialog());
    }

    /**
     * Clears all three deep-link flags without running any action; a missing activity is ignored.
     */
    private void resetDeepLinkActions() {
        if (getActivity() == null) {
            return;
        }
        MainScreenActivity activeActivity = ((MainScreenActivity)getActivity());
        activeActivity.resetShouldStartE911();
        activeActivity.resetShouldStartCallFriend();
        activeActivity.resetStartAlarm();
    }

    public void focusAndStreamCamera(String cameraUniqueId) {
        if (cameraUniqueId == null) {
            return;
        }

        // Every video layout is refreshed, and only the one showing the requested camera is
        // scrolled to. The scroll is posted with a 100 ms delay rather than run immediately.
        for(SirenCameraContainer container : setSirenContainers) {
            VideoViewLayout layout = container.getVideoViewLayout();
            if (layout != null) {
                if (cameraUniqueId.equals(layout.getCameraInfo().getUniqueId())) {
                    mScrollView.postDelayed(() -> mScrollView.smoothScrollTo(0,
                            container.getTop()), 100);
                }
                layout.refresh();
            }
        }

        CameraInfo camera = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId);
        if (camera == null) {
            return;
        }
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
        // A stream is started only when the camera has no player session yet and is provisioned,
        // not restricted and in a streamable state. This keeps an already running stream from
        // being started twice.
        if (videoViewLayout != null && videoViewLayout.getController().getSession() == null &&
                camera.getState() == ArloSmartDevice.DEVICE_STATE.provisioned && !camera.isRestricted() && !camera.isNonStreamableState()) {
            startVideoStream(camera.getDeviceId());
        }
    }

    public void itemCAFClicked(View v) {
        onCallFriendClicked();
    }

    public void turnSirensOn() {
        // Does nothing until a siren has been picked from the menu.
        if (selectedSiren != null) {
            SirenSwitcher.switchState(selectedSiren, true, null);
        }

    }

    public void setOptionsPopupVisible(final boolean show) {
        if (show) {
            // A new bottom sheet and adapter binding are built each time the menu is shown, so the
            // click handler always sees the current list.
            setupOptionsMenu();
            mOptionsPopupMenu.show();
        } else {
            if (mOptionsPopupMenu != null) {
                mOptionsPopupMenu.dismiss();
            }
        }
    }

    private void setupOptionsMenu() {
        mOptionsPopupMenu = new BottomSheetDialog(getContext());
        View sheetView = View.inflate(getContext(), R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(sheetView);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Forces the sheet fully open on show instead of the default peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        final ListView list = sheetView.findViewById(R.id.options_menu_listview);
        list.setBackground(null);
        list.setDividerHeight(0);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item just closes the menu.
                PopupMenuItem item = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
                if (item == null) {
                    mOptionsPopupMenu.dismiss();
                    return;
                }
                // The adapter's menu type decides how a click is read. The contact and siren
                // pickers reuse this same dialog and list, so the type tells them apart from the
                // default options.
                if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.cafMenu) {
                    PopupMenuItemText current = (PopupMenuItemText) item;
                    mOptionsPopupMenu.dismiss();
                    // The first row of a picker is its header; it is matched by its localized
                    // title, case-insensitively, and only closes the menu.
                    if (current.getTitle().equalsIgnoreCase(getString(R.string.settings_nsp_caf_subtitle_select_friend_to_call))) {
                        return;
                    }
                    Dialer dialer = new Dialer(getActivity());
                    dialer.dial(current.getMetaData());
                } else if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.sirenMenu) {
                    PopupMenuItemText current = (PopupMenuItemText) item;
                    mOptionsPopupMenu.dismiss();
                    if (current.getTitle().equalsIgnoreCase(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm))) {
                        return;
                    }
                    // In the siren picker the metadata holds a device id. A provisioned siren
                    // module with that id is tried first, then the siren module of a base station
                    // with that id. If neither exists, selectedSiren stays null and turnSirensOn
                    // does nothing.
                    selectedSiren = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(current.getMetaData(), SirenModule.class);
                    if (selectedSiren == null) {
                        BaseStation bs = DeviceUtils.getInstance().getBaseStation(current.getMetaData());
                        if (bs != null) {
                            selectedSiren = bs.getSirenInfo().getSirenModule();
                        }
                    }
                    ((AlarmSwipeButton) sirenView.findViewById(R.id.activate_siren_swipe_button)).resetProgress();
                    mSirenPopupMenu.show();
                    sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (item instanceof PopupMenuItemText) {
                    {
                        PopupMenuItemText current = (PopupMenuItemText) item;
                        // A disabled entry returns before dismissing, so the menu stays open. An
                        // entry that is enabled but not set up sends the user to the matching
                        // settings screen instead.
                        if (current.getTitle().equalsIgnoreCase(getContext().getString(R.string.nsp_rn_cta_call_e911))) {
                            if (!current.isEnabled()) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (!current.isSetup()) {
                                Intent toE911Settings = new Intent(getContext(), SettingsFragmentsActivity.class);
                                // The FAST_FORWARD extra tells the settings screen which page to
                                // open directly.
                                toE911Settings.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_E911_SETTINGS);
                                getContext().startActivity(toE911Settings);
                            } else {
                                mE911PopupMenu.show();
                                e911Behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                            return;
                        }

                        if (current.getTitle().equalsIgnoreCase(getContext().getString(R.string.settings_nsp_caf_title))) {
                            if (!current.isEnabled()) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (!current.isSetup()) {
                                Intent toCAFSettings = new Intent(getContext(), SettingsFragmentsActivity.class);
                                toCAFSettings.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAF_SETTINGS);
                                getContext().startActivity(toCAFSettings);
                            } else if (FriendContact.getNumberContacts() > 1) {
                                mOptionsPopupMenuItems = new ArrayList<>();
                                DatabaseModelController db = new DatabaseModelController();
                                List<IFriendContact> friends = db.getFriendsContacts();
                                // The database is closed right after reading, before the list is
                                // built.
                                db.CloseDatabase();

                                PopupMenuItemTitle title = new PopupMenuItemTitle(getString(R.string.settings_nsp_caf_subtitle_select_friend_to_call));
                                mOptionsPopupMenuItems.add(title);

                                Stream.of(friends).forEach(friend -> {
                                    PopupMenuItemText contact = new PopupMenuItemText(friend.getContactName(), false);
                                    contact.setEnabled(true);
                                    contact.setSetup(true);
                                    contact.setMetaData(friend.getPhoneNumber());
                                    mOptionsPopupMenuItems.add(contact);
                                });

                                mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
                                mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.cafMenu);
                                list.setAdapter(mOptionsPopupMenuAdapter);
                                mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                mOptionsPopupMenu.show();
                            } else {
                                itemCAFClicked(null);
                            }
                            return;
                        }

                        if (current.getTitle().equalsIgnoreCase(getContext().getString(R.string.dialog_siren_title_activate_siren))) {
                            // Unlike the other entries, the siren entry needs to be both enabled
                            // and set up, and otherwise does nothing at all.
                            if (!current.isEnabled() || !current.isSetup()) {
                                return;
                            }
                            List<SirenModule> modules = DeviceUtils.getInstance().getProvisionedSirenModules().toList();
                            mOptionsPopupMenu.dismiss();
                            // A single provisioned siren skips the picker and goes straight to the
                            // swipe confirmation.
                            if (modules.size() == 1) {
                                selectedSiren = modules.get(0);
                                ((AlarmSwipeButton) sirenView.findViewById(R.id.activate_siren_swipe_button)).resetProgress();
                                mSirenPopupMenu.show();
                                sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            } else {
                                mOptionsPopupMenuItems = new ArrayList<>();
                                // This header is a text item rather than a title item, so it is
                                // clickable; the title check in the siren branch is what keeps it
                                // from selecting a device.
                                PopupMenuItemText title = new PopupMenuItemText(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm), false);
                                title.setEnabled(true);
                                title.setSetup(true);
                                title.setMetaData("");
                                mOptionsPopupMenuItems.add(title);

                                Stream.of(modules).forEach(module -> {
                                    PopupMenuItemText contact = new PopupMenuItemText(module.getDeviceName(), false);
                                    // Offline sirens are listed but disabled.
                                    contact.setEnabled(module.isOnline());
                                    contact.setSetup(true);
                                    contact.setMetaData(module.getDeviceId());
                                    mOptionsPopupMenuItems.add(contact);
                                });

                                mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
                                mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.sirenMenu);
                                list.setAdapter(mOptionsPopupMenuAdapter);
                                mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                mOptionsPopupMenu.show();
                                sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                    }
                }
            }
        });

        // The default adapter is created only when no item list exists yet. Otherwise the adapter
        // from the previous showing is reattached and updateOptionsMenu is left to fill it.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);
        }
        list.setAdapter(mOptionsPopupMenuAdapter);
        updateOptionsMenu();
    }

}
