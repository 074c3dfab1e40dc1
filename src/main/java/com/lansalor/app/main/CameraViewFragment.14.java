package com.lansalor.app.main;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.settings.GetCallAFriendContactsInteractor;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.RequestPermissionsCompatActivity;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemFeatureState;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemTitle;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.Dialer;
import com.lansalor.ui.view.menu.ConfigButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener, IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener, OnTrimMemoryEventListener, IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener, VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener,
        VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener,
        VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView,
        SecondarySettingsClickListener, OnLocationsMuteNotificationTimeLeftListener, EmergencyActionClickListener,
        ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener {

    private BottomSheetDialog mOptionsPopupMenu;
    private NestedBlockableScrollView mScrollView;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    // Maps device id to that camera's video layout.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    private BottomSheetDialog mSirenPopupMenu;
    private SirenModule selectedSiren = null;
    private BottomSheetBehavior sirenBehavior;
    private View sirenView;
    private BottomSheetDialog mE911PopupMenu;
    private BottomSheetBehavior e911Behavior;
    private boolean isOnCurrentTab = false;
    private boolean isFullscreen;

    /*
    Scrolls to the container of the camera with the given unique id and starts its stream if none is running.
     */
    public void focusAndStreamCamera(String sirenDeviceIdExtra) {
        // A null id returns before any container is refreshed.
        if (sirenDeviceIdExtra == null) {
            return;
        }
        for (SirenCameraContainer container : setSirenContainers) {
            if (container.getVideoViewLayout() != null) {
                if (sirenDeviceIdExtra.equals(
                        container
                                .getVideoViewLayout()
                                .getCameraInfo()
                                .getUniqueId())) {
                    // The scroll runs 100 ms later and reads the container parent's top at that
                    // time. If the container has been detached by then, it is logged instead of
                    // scrolled.
                    mScrollView.postDelayed(() -> {
                        ViewParent parent = container.getParent();
                        if (parent instanceof View) {
                            mScrollView.smoothScrollTo(0, ((View) parent).getTop());
                        } else {
                            ArloLog.e("CameraViewFragment",
                                    "SirenCameraContainer is not having a parent. CameraViewFragment lifecycle state is " +
                                            getLifecycle().getCurrentState().name() + "; is on current tab: " + isOnCurrentTab);
                        }
                    }, 100);
                }
                // Every container with a layout is refreshed, not only the one that matched.
                container.getVideoViewLayout().refresh();
            }
        }
        CameraInfo camera = DeviceUtils.getInstance().getCameraByUniqueId(sirenDeviceIdExtra);
        if (camera == null) {
            return;
        }
        // The layouts are keyed by device id, while the argument is a unique id, hence the lookup
        // of the camera first.
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
        // A stream is started only when none is running and the camera is provisioned,
        // unrestricted and in a streamable state.
        if (videoViewLayout != null
                && videoViewLayout.getController().getSession() == null
                && camera.getState() == DEVICE_STATE.provisioned
                && !camera.isRestricted()
                && !camera.isNonStreamableState()) {
            startVideoStream(camera.getDeviceId());
        }
    }

    @Override
    public void itemCAFClicked(View v, List<FriendContact> friendContactList) {
        onCallFriendClicked(friendContactList);
    }

    @Override
    public void turnSirensOn() {
        // Does nothing until a siren has been chosen from a menu.
        if (selectedSiren != null) {
            switchSirenState(selectedSiren, true);
        }
    }

    @Override
    public void setOptionsPopupVisible(boolean isVisible) {
        if (isVisible) {
            // The menu is shown only after contacts load. On failure an empty list is used, so
            // call-a-friend takes the direct path for zero contacts.
            new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
                @Override
                public void onSuccess(List<FriendContact> result) {
                    setupOptionsMenu(result);
                    mOptionsPopupMenu.show();
                }

                @Override
                public void onFailure(Throwable t) {
                    ArloLog.e("CameraViewFragment", "Error getting call a friend contacts", t);

                    setupOptionsMenu(new ArrayList<>());
                    mOptionsPopupMenu.show();
                }
            });

        } else if (mOptionsPopupMenu != null) {
            // Nothing to dismiss before the menu has been built once.
            mOptionsPopupMenu.dismiss();
        }
    }

    private void setupOptionsMenu(List<FriendContact> callAFriendContacts) {
        // A new dialog is built on every call so the click listener captures the contact list just
        // loaded.
        mOptionsPopupMenu = new BottomSheetDialog(getContext());

        View contentView = View.inflate(getContext(), com.lansalor.app.R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(contentView);
        // BottomSheetBehavior.from needs the sheet's parent, which exists only after
        // setContentView has wrapped the content in the bottom-sheet container, so these two calls
        // must stay in this order.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Open fully expanded so the whole list is visible rather than the peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Dismissing restores the fullscreen mode recorded in isFullscreen. This assumes the host
        // activity is a RequestPermissionsCompatActivity.
        mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((RequestPermissionsCompatActivity) getActivity()).setFullscreen(isFullscreen, false);
            }
        });

        final ListView listView = (ListView) contentView.findViewById(com.lansalor.app.R.id.options_menu_listview);
        listView.setBackground(null);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item just closes the menu.
                PopupMenuItem menuItem = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
                if (menuItem != null) {
                    // The adapter's menu type decides how a click is read: cafMenu and sirenMenu
                    // rows carry a phone number or device id in metadata, while default rows are
                    // matched by their title text.
                    if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.cafMenu) {
                        if (menuItem instanceof PopupMenuItemTitle) {
                            return;
                        }
                        PopupMenuItemText menuTextItem = (PopupMenuItemText) menuItem;
                        mOptionsPopupMenu.dismiss();
                        Dialer dialer = new Dialer(getActivity());
                        dialer.dial(menuTextItem.getMetaData());
                    } else if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.sirenMenu) {
                        PopupMenuItemText menuTextItem = (PopupMenuItemText) menuItem;
                        mOptionsPopupMenu.dismiss();
                        // The first row of the siren picker is a PopupMenuItemText with empty
                        // metadata, not a PopupMenuItemTitle, so it is recognised by its title
                        // text; tapping it closes the menu and selects nothing.
                        if (menuTextItem.getTitle().equalsIgnoreCase(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm))) {
                            return;
                        }
                        // The metadata is a device id. It is looked up first as a provisioned
                        // siren module, then as a base station whose siren module is used. If
                        // neither matches, selectedSiren stays null and turnSirensOn does nothing.
                        selectedSiren = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(menuTextItem.getMetaData(), SirenModule.class);
                        if (selectedSiren == null) {
                            BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(menuTextItem.getMetaData());
                            if (baseStation != null) {
                                selectedSiren = baseStation.getSirenInfo().getSirenModule();
                            }
                        }
                        // Clear swipe progress left from an earlier activation before the sheet is
                        // shown again.
                        AlarmSwipeButton activateSirenButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
                        activateSirenButton.resetProgress();
                        mSirenPopupMenu.show();
                        sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else if (menuItem instanceof PopupMenuItemText) {
                        PopupMenuItemText menuTextItem = (PopupMenuItemText) menuItem;
                        if (menuTextItem.getTitle().equalsIgnoreCase(getContext().getString(2132025977))) {
                            // An UNAVAILABLE entry leaves the menu open and does nothing.
                            // SET_UP_REQUIRED opens settings with a fast-forward target, and any
                            // other state opens the emergency sheet.
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.UNAVAILABLE) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.SET_UP_REQUIRED) {
                                Intent i = new Intent(getContext(), SettingsFragmentsActivity.class);
                                i.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_E911_SETTINGS);
                                getContext().startActivity(i);
                            } else {
                                mE911PopupMenu.show();
                                e911Behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        } else if (menuTextItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.settings_nsp_caf_title))) {
                            // Same state handling as the entry above, with SET_UP_REQUIRED leading
                            // to the call-a-friend settings.
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.UNAVAILABLE) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.SET_UP_REQUIRED) {
                                Intent i = new Intent(getContext(), SettingsFragmentsActivity.class);
                                i.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAF_SETTINGS);
                                getContext().startActivity(i);
                            } else {
                                // With two or more contacts the same list view is refilled with a
                                // caf submenu, a title row and one row per contact, and the dialog
                                // stays in use. Title rows are ignored on click and other rows
                                // dial the phone number kept in their metadata.
                                if (callAFriendContacts.size() > 1) { // More than 1 friend contact
                                    mOptionsPopupMenuItems = new ArrayList<>();
                                    new DatabaseModelController();
                                    PopupMenuItemTitle title = new PopupMenuItemTitle(getString(R.string.settings_nsp_caf_subtitle_select_friend_to_call));
                                    mOptionsPopupMenuItems.add(title);
                                    Stream.of(callAFriendContacts)
                                            .forEach(contact -> {
                                                PopupMenuItemText modulePopupMenuText;
                                                modulePopupMenuText = new PopupMenuItemText(contact.getContactName(), false);
                                                modulePopupMenuText.setState(PopupMenuItemFeatureState.AVAILABLE);
                                                modulePopupMenuText.setMetaData(contact.getPhoneNumber());
                                                mOptionsPopupMenuItems.add(modulePopupMenuText);
                                            });
                                    mOptionsPopupMenuAdapter = new PopupMenuAdapter(
                                            getContext(),
                                            mOptionsPopupMenuItems);
                                    mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.cafMenu);
                                    listView.setAdapter(mOptionsPopupMenuAdapter);
                                    mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                    mOptionsPopupMenu.show();
                                } else { // 1 or 0 friend contacts so just go to CAF
                                    // With zero or one contact the list is handed straight to
                                    // onCallFriendClicked without a picker.
                                    itemCAFClicked(null, callAFriendContacts);
                                }
                            }
                        } else if (menuTextItem.getTitle().equalsIgnoreCase(getContext().getString(2132024919))) {
                            // This entry reacts only when AVAILABLE. Other states leave the menu
                            // open.
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.AVAILABLE) {
                                List<SirenModule> sirenModules = DeviceUtils.getInstance().getProvisionedSirenModules().toList();
                                mOptionsPopupMenu.dismiss();
                                // Exactly one provisioned siren skips the picker and opens the
                                // activation sheet directly. Zero or several build the picker, so
                                // with none it shows only its first row.
                                if (sirenModules.size() == 1) {
                                    selectedSiren = sirenModules.get(0);
                                    AlarmSwipeButton activateSirenButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
                                    activateSirenButton.resetProgress();
                                    mSirenPopupMenu.show();
                                    sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                } else {
                                    mOptionsPopupMenuItems = new ArrayList<>();
                                    PopupMenuItemText title = new PopupMenuItemText(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm), false);
                                    title.setState(PopupMenuItemFeatureState.AVAILABLE);
                                    title.setMetaData("");
                                    mOptionsPopupMenuItems.add(title);
                                    Stream.of(sirenModules)
                                            .forEach(module -> {
                                                PopupMenuItemText modulePopupMenuText;
                                                modulePopupMenuText = new PopupMenuItemText(module.getDeviceName(), false);
                                                // Offline modules are still listed but marked
                                                // UNAVAILABLE.
                                                modulePopupMenuText.setState(module.isOnline() ? PopupMenuItemFeatureState.AVAILABLE : PopupMenuItemFeatureState.UNAVAILABLE);
                                                modulePopupMenuText.setMetaData(module.getDeviceId());
                                                mOptionsPopupMenuItems.add(modulePopupMenuText);
                                            });
                                    mOptionsPopupMenuAdapter = new PopupMenuAdapter(
                                            getContext(),
                                            mOptionsPopupMenuItems);
                                    mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.sirenMenu);
                                    listView.setAdapter(mOptionsPopupMenuAdapter);
                                    mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                    mOptionsPopupMenu.show();
                                    sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }
                        }
                    }
                } else {
                    mOptionsPopupMenu.dismiss();
                }
            }
        });

        // Items and adapter are created only on the first call; later calls keep the current list
        // and reattach whatever adapter is current, which may be a caf or siren submenu adapter
        // from an earlier pick.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(
                    getContext(),
                    mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);
        }
        listView.setAdapter(mOptionsPopupMenuAdapter);
        updateOptionsMenu(callAFriendContacts);
    }

    private void updateOptionsMenuAsync() {
        new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
            @Override
            public void onSuccess(List<FriendContact> result) {
                updateOptionsMenu(result);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the menu is still updated, using an empty contact list.
                ArloLog.e("CameraViewFragment", "Error getting call a friend contacts", t);

                updateOptionsMenu(new ArrayList<>());
            }
        });
    }

}
