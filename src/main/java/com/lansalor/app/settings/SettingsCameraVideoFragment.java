/*
 * Builds and drives the video settings screen for one camera: it picks rows from the device
 * capabilities and the user's permissions, shows them in a list backed by mItems, and keeps a
 * snapshot view with an editable zoom area above the list. On creation an asynchronous chain
 * checks for activity and privacy zones and only then fills the list; every later rebuild goes
 * through refresh. Most edits are staged in mCachedSettings and sent as one property set, whose
 * reply bsResponseProcessor applies, while video mode and flicker use their own requests. Edits
 * that change the image geometry ask for confirmation when zones exist and then delete those
 * zones.
 */
package com.lansalor.app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.activityzones.domain.interactors.IsPrivacyZonesEnabledInteractor;
import com.lansalor.app.arlosmart.ImageResolution;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.alert.ConfirmDeviceZonesChangesAlertCreator;
import com.lansalor.app.settings.alert.RepeatDeleteDeviceZonesAlertCreator;
import com.lansalor.app.settings.di.component.DeviceSettingsApiComponentHolder;
import com.lansalor.app.settings.fieldofview.CameraVideoSettingsFieldOfViewItemFactory;
import com.lansalor.app.settings.flicker.SettingsFlickerFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.lowlight.factory.SettingsCameraViewLowLightFragmentFactory;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.power.SettingsCameraVideoPowerFragment;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.ConvertUtils;
import com.lansalor.app.utils.OnSelectionAreaChangedListener;
import com.lansalor.app.utils.SelectAreaImageView;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.camera.CameraSnapshotFetcher;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.videomode.CameraVideoMode;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.utils.smartzoom.SmartZoomUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter;
import com.lansalor.ui.entryadapter.SpinnerModel;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.view.ArloToolbar;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own widgets: the entry adapter reports switch and seek bar changes, the list
 * reports row taps, the snapshot view reports a new zoom selection, and the notification stream
 * reports device updates; each handler routes the event by comparing it with the entry fields
 * below.
 */
public class SettingsCameraVideoFragment
        extends SettingsBaseFragment
        implements ISwitchClicked, ISeekBarChangedListener, INotificationListener, AdapterView.OnItemClickListener, OnSelectionAreaChangedListener {

    // region VARIABLES

    public static final String TAG = SettingsCameraVideoFragment.class.getName();

    /**
     * Resolved once in onCreateView from the unique id argument; every builder, request and reply
     * check reads this object, and replies update it through parsePropertiesJsonObject so later
     * rebuilds show the new values.
     */
    private CameraInfo mCameraInfo;

    /**
     * Copied from the camera properties at the start of each list build; updateCameraSettings
     * sends nothing unless it equals available, and the send runs under this object's monitor.
     */
    private IBSNotification.ConnectionState mCurrentConnectionState;

    /**
     * Shared with the adapter: refresh clears and refills this same list and then notifies, and
     * onItemClick indexes it by the tapped position, so list order and adapter order match.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private ListView mListView = null;                                     // items list view
    private EntryAdapter mAdapter = null;                                  // adapter class for the tiles list

    /**
     * Entry references from the latest build, reassigned on each refresh; onItemClick and
     * onSwitchClick compare the event's item against them with equals to decide which setting
     * changed.
     */
    private EntryItem mItemLiveStream;                                     // entry for auto live streaming configuration
    private EntryItem mItemResolution;                                     // entry for video resolution configuration
    private EntryItemSwitch mItemSwitchNightVision;                        // item to change night vision configuration
    private EntryItem mItemFieldOfView;                                    // entry for field of view
    private ProgressBar mProgressBarImageView;                             //  progressBar for image view
    private EntryItemSwitch mItemHDR;
    private EntryItemSwitch mItemSwitchInvertImage;
    private EntryItemSwitch mItem4kLocalStreaming;
    private EntryItemSwitch mItemSwitchSmartTracking;
    private EntryItem mItemPowerManagement;                                 // entry for power management
    private EntryItem mItemVideoMode;                                       // entry for video mode
    private EntryItemSeekBar mItemBrightness;
    private EntryItem mItemLowLight;
    private EntryItem mItemFlickerAdjustment;

    /**
     * Set by getNewCameraSettings when the outgoing request carries mirror/flip, night vision or
     * zoom; when that reply fails or cannot be parsed, it makes the handlers restore the zoom area
     * from the stored properties instead of only rebuilding the list.
     */
    private boolean isApplyingImageChanges = false;
    /**
     * Offset between the device brightness scale and the zero-based seek bar. With min -2 and max
     * 2 the bar runs 0..4, a stored brightness of 1 shows at position 3, and position 0 is sent as
     * -2.
     */
    private int mBrightnessMin;
    private SelectAreaImageView mSnapshotImageView;                          // Image view for the last snapshot
    /**
     * True only when the camera has zoom and the user may change it; refreshZoomView reads it to
     * decide whether the selection can be edited.
     */
    private boolean isZoomMode = false;
    /**
     * Video mode the UX4 spinner treats as confirmed; it is replaced on a successful mode change
     * and reset to wide whenever the mode request fails.
     */
    private CameraInfo.VIDEO_MODE currentVideoMode = CameraInfo.VIDEO_MODE.wide;

    /**
     * Fetches snapshots for this camera; callFullFrameSnapshot cancels any running fetch before
     * starting a new one, and onStop cancels the running one.
     */
    private CameraSnapshotFetcher snapshotFetcher;
    /**
     * Pending edits keyed by setting; getNewCameraSettings turns every present key into a JSON
     * property, and only a successful reply clears it, so entries left after a failure go out
     * again with the next send.
     */
    private CachedSettings mCachedSettings = new CachedSettings();
    private View rootView = null;
    private TextView mZoomSubTitle;

    /**
     * Filled by the zone detection chain and cleared by the delete calls; while either is true,
     * geometry-changing edits go through the confirmation dialog and are followed by
     * deleteAllZones.
     */
    private boolean hasDeviceActivityZone = false;
    private boolean hasDevicePrivacyZone = false;
    /**
     * Result of the remote-config check, which only runs when locations are enabled; it switches
     * the UX4 video mode description and is passed to the field of view row factory.
     */
    private boolean isPrivacyZonesEnabled = false;
    private ArloSmartPermissions mPermissions;
    private DeviceCapabilities mCapabilities;

    private Boolean hadTakeFFSnapshotOnceFailed;

    // endregion VARIABLES

    // region CONSTRUCTOR + LIFECYCLE

    public SettingsCameraVideoFragment() {
        // The base class's onCreateView returns the inflated root, so this layout must hold every
        // view id looked up in onCreateView.
        super(R.layout.settings_new_camera_video);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // The toolbar back arrow behaves the same as the system back key.
        arloToolbar.setBackClickListener(() -> {
            getActivity().onBackPressed();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Margins for square snapshots are recomputed after a configuration change such as
        // rotation.
        super.onConfigurationChanged(newConfig);
        setSnapshotMargins();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Requires the unique id argument and a camera registered under it; the capabilities,
        // permissions and snapshot fetcher below are taken from that camera once and kept for the
        // fragment's life.
        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        mCapabilities = mCameraInfo.getDeviceCapabilities();
        mPermissions = mCameraInfo.getPermissions();
        snapshotFetcher = new CameraSnapshotFetcher(mCameraInfo, getContext());

        mListView = (ListView) rootView.findViewById(R.id.settings_camera_listview);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);

        // The adapter forwards switch toggles to onSwitchClick and seek bar moves to
        // onSeekBarChanged; taps on whole rows come through the list's item click listener set
        // above.
        mAdapter = new EntryAdapter(getActivity(), mItems);
        mAdapter.setOnSwitchClickedListener(this);
        mAdapter.setOnSeekBarChangedListener(this);
        mListView.setAdapter(mAdapter);

        mSnapshotImageView = (SelectAreaImageView) rootView.findViewById(R.id.settings_camera_zoom_imageview);

        // When the device describes zoom, the selection gets the default and minimum width and the
        // aspect, and the default width and height pass through the view's conversion helper
        // before becoming its maximum; without it the view keeps its own defaults.
        if (mCapabilities.getZoom() != null) {
            mSnapshotImageView.setMinimumSelectionArea(mCapabilities.getZoom().getWidth().getDefault(),
                    mCapabilities.getZoom().getWidth().getMin(),
                    mCapabilities.getZoom().getAspect());
            Point defaultObject = SelectAreaImageView.convertDefaultZoomDimensionsToAcceptableValues(
                    mCapabilities.getZoom().getWidth().getDefault(),
                    mCapabilities.getZoom().getHeight().getDefault()
            );
            mSnapshotImageView.setMaxDimensions(defaultObject.x, defaultObject.y);
        } else {
            ArloLog.w(TAG, "No Zoom capabilities description found, using default dimensions.");
        }

        // Gives the selection view the enclosing scroll view from the same layout and asks it to
        // keep the selection's aspect ratio.
        mSnapshotImageView.setParentScrollView((BlockableScrollView) rootView.findViewById(R.id.settings_camera_scrollview));
        mSnapshotImageView.setKeepAspectRatio(true);
        mSnapshotImageView.setSelectionAreaChangedListener(this);

        setSnapshotMargins();
        mZoomSubTitle = rootView.findViewById(R.id.settings_camera_zoom_subtitle);
        // The hint under the snapshot uses a different string when locations are enabled.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mZoomSubTitle.setText(com.lansalor.commonresources.R.string.settings_video_info_pinch_to_zoom);
        } else {
            mZoomSubTitle.setText(com.lansalor.commonresources.R.string.a7325dec6f12655259dd624b3937b0c03);
        }

        mProgressBarImageView = rootView.findViewById(R.id.progress_bar_zoom_imageview_loading);

        // The list stays empty until this asynchronous chain ends: every path through it hides the
        // progress and calls refresh exactly once, so the zone flags are known before any row is
        // built.
        detectActivityZonesPresent();

        return rootView;
    }

    /**
     * Only cameras whose aspect ratio is exactly 1.0 get margins from the provider; the context
     * check skips the call while the fragment is detached.
     */
    private void setSnapshotMargins() {
        if (mCameraInfo.getAspectRatio() == 1.0f) {
            Context context = getContext();
            if (context != null) {
                mSnapshotImageView.setLayoutParams(SettingsImageMarginsProvider.INSTANCE.getSettingsImageMargins(
                        context,
                        (ViewGroup.MarginLayoutParams) mSnapshotImageView.getLayoutParams())
                );
            }
        }
    }
    // endregion CONSTRUCTOR + LIFECYCLE

    // region UI UPDATES

    private boolean isHardware4kSupported(@NonNull DeviceCapabilities deviceCapabilities) {
        DeviceCapabilities.VideoStreaming localStreamCapability = deviceCapabilities.getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming);
        DeviceCapabilities.BestImageQuality bestImageQuality = null;
        if (localStreamCapability != null) {
            bestImageQuality = localStreamCapability.getBestImageQuality();
        }

        return bestImageQuality != null && StreamUtils.getResolution(bestImageQuality.getWidth(), bestImageQuality.getHeight()) == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K;
    }

    /**
     * Checks the camera's local stream resolution from the smart utilities, with a null camera
     * giving false; together with the hardware check it picks the 4K labels and the auto zoom
     * dialog text.
     */
    private boolean isPlan4kSupported(CameraInfo cameraInfo) {
        return cameraInfo != null && ArloSmartUtils.getLocalStreamResolution(cameraInfo) == ImageResolution.RESOLUTION_4K;
    }

    /**
     * Rebuilds the whole list from the current camera data. It is called from callbacks that may
     * arrive after the fragment is removed, so the isAdded check stops work that needs a context.
     */
    private void refresh() {

        if (!isAdded())
            return;

        // clean the item list and add again all items
        mItems.clear();

        // The flag is read on every rebuild, so the layout follows the locations state at that
        // moment.
        if(UserLocationsStateUtils.isLocationsEnabled()) {
            // create items for UX4 Settings - when locations are enabled
            createItemsForUX4();
        } else {
            // create items for UX3 Settings
            createItemsForUX3();
        }

        // refresh the view with the new values
        mAdapter.notifyDataSetChanged();

        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    /**
     * Builds the UX4 rows in a fixed order: field of view, video mode spinner, resolution, 4K
     * local streaming, auto live stream, invert, HDR, brightness, auto zoom and tracking, and
     * flicker spinner; snapshot and zoom state are set up last. Field of view, video mode and
     * flicker are edited inline here instead of on sub-screens.
     */
    private void createItemsForUX4() {

        final CameraInfo.PropertiesData properties = mCameraInfo.getPropertiesData();
        // Captured here so updateCameraSettings sees the connection state from the latest rebuild.
        mCurrentConnectionState = properties.getConnectionState();

        if (mCapabilities.hasFieldOfView() && mPermissions.canChangeFieldOfView()) {
            // The factory builds the row and calls back with the chosen value, which
            // updateFieldOfView sends at once; returning Unit.INSTANCE satisfies the Kotlin
            // function type.
            EntryItem fieldOfViewEntryItem = new CameraVideoSettingsFieldOfViewItemFactory(requireContext()).create(mCameraInfo, isPrivacyZonesEnabled, fov -> {
                updateFieldOfView(fov);
                return Unit.INSTANCE;
            });
            mItemFieldOfView = fieldOfViewEntryItem;
            mItems.add(fieldOfViewEntryItem);
            // While the camera is not idle, the row is disabled and an explaining description is
            // added below it.
            if (mCameraInfo.getActivityState() != ActivityState.idle) {
                final DescriptionItem camOnlyDisabledDescription = new DescriptionItem(getString(R.string.system_device_settings_status_camera_only_pos_disabled));
                mItems.add(camOnlyDisabledDescription);
                fieldOfViewEntryItem.setEnabled(false);
            }
        }

        // The video mode becomes an inline spinner; the mode read here is the one marked selected
        // and used as the starting position.
        if (mCapabilities.hasVideoMode() && mPermissions.canChangeVideoMode() && mCapabilities.getVideoMode() != null) {
            currentVideoMode = mCameraInfo.getPropertiesData().getVideoMode();
            mItemVideoMode = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_video_subtitle_fov), null);
            mItemVideoMode.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            View v = View.inflate(getContext(), R.layout.layout_spiner_selector, null);
            final TextView selectedMode = v.findViewById(R.id.spinner_mode);
            final Spinner spinner = v.findViewById(R.id.spinner_spinner);

            final TextView modeDescription = v.findViewById(R.id.spinner_description);
            modeDescription.setVisibility(View.VISIBLE);
            if (isPrivacyZonesEnabled) {
                modeDescription.setText(getString(com.lansalor.commonresources.R.string.abd3494694fefb3071ac6c24afabdc329));
            } else {
                modeDescription.setText(getString(com.lansalor.commonresources.R.string.settings_gen5_video_mode_info_change_effect));
            }

            final CameraVideoMode capabilities = mCapabilities.getVideoMode();
            final List<SpinnerModel> models = new ArrayList<SpinnerModel>();
            final String temporallyDegree = getString(R.string.symbol_temperature);
            // names[0..3] pair with superWide, wide, standard and full through the indexes used
            // below. Each mode gets a spinner row only when the capability reports a field of view
            // for it, so availableVideoModes and models stay parallel: if only wide and standard
            // report 110 and 90, the lists hold wide then standard, and position 1 means standard,
            // shown as 90 plus the degree symbol.
            final String[] names = new String[]{
                    getString(com.lansalor.commonresources.R.string.cw_Super_Wide),
                    getString(com.lansalor.commonresources.R.string.a47d831d142262318f3688adf538792fd),
                    getString(com.lansalor.commonresources.R.string.adf544c09bf8664ed78f07de790dcfbfd),
                    getString(com.lansalor.commonresources.R.string.a2c23f51835291baa02ae293971d302f1)
            };

            final ArrayList<CameraInfo.VIDEO_MODE> availableVideoModes = new ArrayList<CameraInfo.VIDEO_MODE>();
            Integer fov = capabilities.getFieldOfViewValue(CameraInfo.VIDEO_MODE.superWide);
            if (fov != null) {
                availableVideoModes.add(CameraInfo.VIDEO_MODE.superWide);
                models.add(new SpinnerModel(names[0], fov + temporallyDegree, currentVideoMode == CameraInfo.VIDEO_MODE.superWide, null));
            }

            fov = capabilities.getFieldOfViewValue(CameraInfo.VIDEO_MODE.wide);
            if (fov != null) {
                availableVideoModes.add(CameraInfo.VIDEO_MODE.wide);
                models.add(new SpinnerModel(names[1], fov + temporallyDegree, currentVideoMode == CameraInfo.VIDEO_MODE.wide, null));
            }

            fov = capabilities.getFieldOfViewValue(CameraInfo.VIDEO_MODE.standard);
            if (fov != null) {
                availableVideoModes.add(CameraInfo.VIDEO_MODE.standard);
                models.add(new SpinnerModel(names[2], fov + temporallyDegree, currentVideoMode == CameraInfo.VIDEO_MODE.standard, null));
            }

            fov = capabilities.getFieldOfViewValue(CameraInfo.VIDEO_MODE.full);
            if (fov != null) {
                availableVideoModes.add(CameraInfo.VIDEO_MODE.full);
                models.add(new SpinnerModel(names[3], fov + temporallyDegree, currentVideoMode == CameraInfo.VIDEO_MODE.full, null));
            }
            // A one-element array so the anonymous listener can change it; it holds the confirmed
            // position, found from currentVideoMode, which must be among the available modes for
            // the models lookup below to work.
            final int index[] = {availableVideoModes.indexOf(currentVideoMode)};
            final SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(), models, index[0]);

            selectedMode.setText(models.get(index[0]).getTitle());
            spinner.setAdapter(adapter);
            spinner.setSelection(index[0]);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final int finalPosition = position;
                    final CameraInfo.VIDEO_MODE finalAdjustedValue = availableVideoModes.get(position);
                    final SpinnerModel model = models.get(position);
                    selectedMode.setText(model.getTitle());
                    adapter.setSelectedIndex(position);
                    final VideoSettingsListener listener = new VideoSettingsListener() {
                        @Override
                        public void onSuccess() {
                            index[0] = finalPosition;
                            currentVideoMode = finalAdjustedValue;
                        }

                        @Override
                        public void onError() {
                            // Posted to the label so the restore runs on its UI thread.
                            selectedMode.post(() -> {
                                String text = models.get(index[0]).getTitle();
                                selectedMode.setText(text);
                                adapter.setSelectedIndex(index[0]);
                            });
                        }
                    };
                    if (finalPosition != index[0])
                        refreshSelection(finalAdjustedValue, listener);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Tapping anywhere on the custom row opens the spinner's dropdown.
            v.setOnClickListener(view -> {
                spinner.performClick();
            });
            mItemVideoMode.setCustomView(v);
            mItems.add(mItemVideoMode);
        }

        // Opens the quality sub-screen through onItemClick; the text comes from the stored
        // resolution name.
        if (mCapabilities.hasResolutions() && mPermissions.canChangeResolutionAndBatteryUsage()) {
            mItemResolution = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_video_resolution), null);
            mItemResolution.setText(ConvertUtils.convertResolutionToName(properties.getResolution().getName()));
            mItemResolution.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));

            mItemResolution.setArrowVisible(true);
            mItems.add(mItemResolution);
        }

        // Shown whenever local streaming has a best image quality and the user may see it; the 4K
        // label and description are used only when both hardware and plan allow 4K. The switch
        // state is set from the properties only when the parent's connectivity reports local video
        // discovery, otherwise the row keeps its initial state.
        if (mCapabilities.getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming) != null &&
                mCapabilities.getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming).getBestImageQuality() != null &&
                mPermissions.canSeeBestLocalLiveStreamingSetting()) {
            if (isHardware4kSupported(mCapabilities) && isPlan4kSupported(mCameraInfo)) {
                mItem4kLocalStreaming = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_label_4k_local), null);
                mItem4kLocalStreaming.setDescription(getResourceString(com.lansalor.commonresources.R.string.abf137effd23efe2812815ae0f9d7c59c));
            } else {
                mItem4kLocalStreaming = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.aabeea88041682ca9ec7d8c8529086febf),null);
                mItem4kLocalStreaming.setDescription(getResourceString(com.lansalor.commonresources.R.string.aa082827ecf93e303d3c2392b44851662));
            }

            if (mCameraInfo.getParent() != null &&
                    mCameraInfo.getParent().getDeviceCapabilities() != null && mCameraInfo.getParent().getDeviceCapabilities().getConnectivity() != null &&
                    mCameraInfo.getParent().getDeviceCapabilities().getConnectivity().hasLocalVideoDiscovery()) {
                mItem4kLocalStreaming.setSwitchOn(properties.getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on);
            }
            mItems.add(mItem4kLocalStreaming);
        }

        if (mCapabilities.hasAutoStream() && mPermissions.canChangeAutoStream()) {
            mItemLiveStream = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.settings_video_label_auto_livestreaming), null);
            mItemLiveStream.setText(getQuickStreamModeName());
            mItemLiveStream.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemLiveStream.setArrowVisible(true);
            mItems.add(mItemLiveStream);
        }

        // Needs both mirror and flip because one switch sets both; only a stored flip of TRUE
        // shows it on, so null counts as off.
        if (mCapabilities.hasMirror() && mCapabilities.hasFlip() && mPermissions.canInverImage()) {
            mItemSwitchInvertImage = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.settings_video_label_rotate_image), null);
            mItemSwitchInvertImage.setSwitchOn(properties.getFlip() == Boolean.TRUE);
            mItems.add(mItemSwitchInvertImage);
        }

        if (mCapabilities.hasAutoHDR() && mPermissions.canChangeAutoHDR()) {
            mItemHDR = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_label_auto_hdr), null);
            // Both auto and on show as enabled; turning it back on sends auto, see
            // getNewCameraSettings.
            mItemHDR.setSwitchOn(properties.getHdr() == CameraInfo.HDR.auto || properties.getHdr() == CameraInfo.HDR.on);

            mItemHDR.setDescription(getResourceString(com.lansalor.commonresources.R.string.a5c7b62c86e72da8faa4f0132d2a5ff6b));
            mItems.add(mItemHDR);
        }

        // The bar spans max minus min in the device's own step, so positions map one to one onto
        // device values after adding mBrightnessMin.
        if(mPermissions.canChangeBrightness() && mCapabilities.hasBrightness()) {
            mBrightnessMin = mCapabilities.getBrightness().getMin();

            int brightnessRangeMax = mCapabilities.getBrightness().getMax();
            int brightnessStep = mCapabilities.getBrightness().getStep();
            int brightess = brightnessRangeMax - mBrightnessMin;

            Integer brightnes = 0;
            // A missing stored brightness starts the bar at 0, which stands for the device
            // minimum.
            if (properties.getBrightness() != null) {
                brightnes = properties.getBrightness() - mBrightnessMin;
            }
            mItemBrightness = new EntryItemSeekBar(getString(com.lansalor.commonresources.R.string.a837b5521fc103e6f92fc8f582af5f9d9), null, brightnes, 0, brightess, brightnessStep);
            EntryItemSeekBarSettings seekBarSettings = new EntryItemSeekBarSettings(true, false);
            seekBarSettings.setLeftLabel(getString(com.lansalor.commonresources.R.string.aa201f641bde9cad7026f6606368372c2));
            seekBarSettings.setRightLabel(getString(com.lansalor.commonresources.R.string.a919da3aef97e148880498ff39f547390));
            seekBarSettings.setCenterLabel(getString(com.lansalor.commonresources.R.string.a80bfe8b5b0c53d7330b39e67c04aa3b0));

            mItemBrightness.applySettings(seekBarSettings);
            // Labels show the device value again: position 3 with min -2 reads 1.
            mItemBrightness.setStringifier(value -> Integer.toString(value + mBrightnessMin));
            mItemBrightness.setCustomLayoutResource(R.layout.bs_settings_header_item_seek_bar);
            mItems.add(mItemBrightness);
        }

        // Auto zoom and tracking needs a parent with capabilities, loaded properties and the
        // permission; its switch state later decides in refreshZoomView whether zoom editing is
        // allowed.
        if (mCameraInfo.getParent() != null &&
                mCameraInfo.getParent().getDeviceCapabilities() != null && mCapabilities.hasSmartTracking() &&
                mCameraInfo.getPropertiesData() != null && mPermissions.canSeeAutoZoomAndTracking()) {
            mItemSwitchSmartTracking = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_label_auto_zoom_tracking), null);
            mItemSwitchSmartTracking.setTitleMultiline(true);
            mItemSwitchSmartTracking.setSwitchOn(mCameraInfo.getPropertiesData().getSmartTracking() == CameraInfo.SMART_TRACKING.on);
            mItems.add(mItemSwitchSmartTracking);
            DescriptionItem descriptionItem = new DescriptionItem(getString(com.lansalor.commonresources.R.string.smart_video_settings_info));
            descriptionItem.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.settingsDeviceBackground));
            mItems.add(descriptionItem);
        }

        // The flicker level is stored on the gateway found by this camera's unique id; a gateway
        // that is neither a base station nor a bridge leaves it at 0, and a null value hides the
        // row.
        if (mCapabilities.hasFlicker() && mPermissions.canAdjustFlicker()) {
            ArloSmartDevice device = DeviceUtils.getInstance().getGatewayArloSmartDeviceByUniqueId(mCameraInfo.getUniqueId());
            Integer flickerVersion = 0;
            if (device instanceof BaseStation) {
                flickerVersion = ((BaseStation) device).getflickerVersion();
            } else if (device instanceof BridgeInfo) {
                flickerVersion = ((BridgeInfo) device).getflickerVersion();
            }
            if (flickerVersion != null) {
                // Edited inline through its spinner; onItemClick opens the flicker screen for this
                // row only when locations are disabled.
                final EntryItem item = new EntryItem(getString(com.lansalor.commonresources.R.string.bs_settings_label_flicker_adjustment), null);
                item.setTitleMultiline(true);
                final String[] values = new String[]{
                        getString(com.lansalor.commonresources.R.string.powerline_frequency_auto),
                        getString(com.lansalor.commonresources.R.string.powerline_frequency_60hz),
                        getString(com.lansalor.commonresources.R.string.powerline_frequency_50hz)
                };
                item.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
                mItemFlickerAdjustment = item;
                View v = View.inflate(getContext(), R.layout.layout_spiner_selector, null);
                final TextView selectedMode = v.findViewById(R.id.spinner_mode);
                // flickerVersion indexes the three labels directly and is also the spinner's
                // starting position, so it must be 0, 1 or 2.
                selectedMode.setText(values[flickerVersion]);
                final Spinner spinner = v.findViewById(R.id.spinner_spinner);
                final List<SpinnerModel> models = new ArrayList<SpinnerModel>();
                models.add(new SpinnerModel(values[0], null, flickerVersion == 0, null));
                models.add(new SpinnerModel(values[1], null, flickerVersion == 1, null));
                models.add(new SpinnerModel(values[2], null, flickerVersion == 2, null));
                final SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(), models, flickerVersion);
                spinner.setAdapter(adapter);
                // Holds the confirmed level for the listener: success moves it and the highlight
                // to the new position, error posts the old label back, and selecting the confirmed
                // level sends nothing.
                final int adjustedValue[] = new int[1];
                adjustedValue[0] = flickerVersion;
                spinner.setSelection(adjustedValue[0]);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        selectedMode.setText(values[position]);
                        if (position != adjustedValue[0]) {
                            final VideoSettingsListener videoSettingsListener = new VideoSettingsListener() {
                                @Override
                                public void onSuccess() {
                                    adjustedValue[0] = position;
                                    adapter.setSelectedIndex(position);
                                }

                                @Override
                                public void onError() {
                                    selectedMode.post(() -> selectedMode.setText(values[adjustedValue[0]]));
                                }
                            };
                            // The overload is chosen by gateway type; each one talks to that
                            // gateway's firmware API.
                            if (device instanceof BaseStation) {
                                onFlickerVersionChanged(position, (BaseStation) device, videoSettingsListener);
                            } else if (device instanceof BridgeInfo) {
                                onFlickerVersionChanged(position, (BridgeInfo) device, videoSettingsListener);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                v.setOnClickListener(view -> {
                    spinner.performClick();
                });
                mItemFlickerAdjustment.setCustomView(v);
                mItems.add(mItemFlickerAdjustment);
                final DescriptionItem descriptionItem = new DescriptionItem(getString(com.lansalor.commonresources.R.string.a22d472aac15f69c1295cd141a6f626e7));
                descriptionItem.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.settingsDeviceBackground));
                mItems.add(descriptionItem);
            }
        }

        // Before any snapshot arrives, the hint marks are set from the zone check and any drawn
        // activity zones are removed.
        mSnapshotImageView.setDisplayExclamationMarks(needsActivityZonesDisabledHint());
        mSnapshotImageView.clearActivityZones();
        // When thumbnails are allowed, the last stored snapshot is loaded with Glide; zoom editing
        // is set up only in this branch, so without thumbnails zoom mode stays off and the
        // placeholder is shown.
        if (FeaturesAccessUtils.isCameraThumbnailViewAllowed()) {
            // load latest available screenshot
            final String snapshotUrl = mCameraInfo.getPreviousPresignedSnapshotUrl();
            if (snapshotUrl != null)
                GlideApp.with(this).load(snapshotUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Glide delivers on the main thread; zoom cameras then get their edit
                        // state and selection redrawn over the loaded image.
                        mSnapshotImageView.setImageDrawable(resource);
                        if (mCapabilities.hasZoom()) {
                            refreshZoomView();
                            mSnapshotImageView.updateSelectionAreasIfNeeded();
                            mSnapshotImageView.invalidate();
                        }
                    }
                });
            // init zoom
            if (mCapabilities.hasZoom() && mPermissions.canChangeZoomAndCrop()) {
                mZoomSubTitle.setVisibility(View.VISIBLE);
                isZoomMode = true;
                // The selection starts from the zoom rectangle stored in the properties.
                mSnapshotImageView.setZoom(properties.getZoom().toRect(), true, false);
            } else {
                isZoomMode = false;
                mZoomSubTitle.setVisibility(View.INVISIBLE);
            }
        } else {
            // show placeholder instead of the snapshot
            mSnapshotImageView.setBackgroundResource(com.lansalor.commonresources.R.drawable.ic_video_content_placeholder_with_recrtangle_background);
            isZoomMode = false;
            mZoomSubTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the UX3 rows, a different set and order from UX4: brightness, HDR, 4K local
     * streaming, auto zoom and tracking, auto live stream, night vision, invert, low light, power
     * management, field of view, resolution and video mode. Field of view and video mode are
     * navigation rows here, and zoom is set up whether or not thumbnails are allowed.
     */
    private void createItemsForUX3() {

        final CameraInfo.PropertiesData properties = mCameraInfo.getPropertiesData();
        mCurrentConnectionState = properties.getConnectionState();

        if(mPermissions.canChangeBrightness() && mCapabilities.hasBrightness()) {
            mBrightnessMin = mCapabilities.getBrightness().getMin();

            int brightnessRangeMax = mCapabilities.getBrightness().getMax();
            int brightnessStep = mCapabilities.getBrightness().getStep();
            int brightess = brightnessRangeMax-mBrightnessMin;

            Integer brightnes = 0;
            if (properties.getBrightness() != null) {
                brightnes = properties.getBrightness() - mBrightnessMin;
            }
            mItemBrightness = new EntryItemSeekBar(getString(R.string.settings_image_control_label_brightness), null, brightnes, 0, brightess, brightnessStep);
            // Uses different seek bar settings from UX4 and sets no side or centre labels.
            mItemBrightness.applySettings(new EntryItemSeekBarSettings(true, true));
            mItemBrightness.setStringifier(value -> Integer.toString(value + mBrightnessMin));
            mItemBrightness.setCustomLayoutResource(R.layout.bs_settings_header_item_seek_bar);
            mItems.add(mItemBrightness);
        }

        if (mCapabilities.hasAutoHDR() && mPermissions.canChangeAutoHDR()) {
            mItemHDR = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_label_auto_hdr), null);
            mItemHDR.setSwitchOn(properties.getHdr() == CameraInfo.HDR.auto || properties.getHdr() == CameraInfo.HDR.on);
            mItems.add(mItemHDR);
        }

        if (mCapabilities.getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming) != null &&
                mCapabilities.getStreaming(DeviceCapabilities.VideoStreamingType.LocalStreaming).getBestImageQuality() != null &&
                mPermissions.canSeeBestLocalLiveStreamingSetting()) {
            if (isHardware4kSupported(mCapabilities) && isPlan4kSupported(mCameraInfo)) {
                mItem4kLocalStreaming = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_label_4k_local), null);
                mItem4kLocalStreaming.setDescription(getResourceString(com.lansalor.commonresources.R.string.abf137effd23efe2812815ae0f9d7c59c));
            } else {
                mItem4kLocalStreaming = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.aabeea88041682ca9ec7d8c8529086febf),null);
                mItem4kLocalStreaming.setDescription(getResourceString(com.lansalor.commonresources.R.string.aa082827ecf93e303d3c2392b44851662));
            }

            if (mCameraInfo.getParent() != null &&
                    mCameraInfo.getParent().getDeviceCapabilities() != null && mCameraInfo.getParent().getDeviceCapabilities().getConnectivity() != null &&
                    mCameraInfo.getParent().getDeviceCapabilities().getConnectivity().hasLocalVideoDiscovery()) {
                mItem4kLocalStreaming.setSwitchOn(properties.getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on);
            }
            mItems.add(mItem4kLocalStreaming);
        }

        if (mCameraInfo.getParent() != null &&
                mCameraInfo.getParent().getDeviceCapabilities() != null && mCapabilities.hasSmartTracking() &&
                mCameraInfo.getPropertiesData() != null && mPermissions.canSeeAutoZoomAndTracking()) {
            mItemSwitchSmartTracking = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_label_auto_zoom_tracking), null);

            mItemSwitchSmartTracking.setSwitchOn(mCameraInfo.getPropertiesData().getSmartTracking() == CameraInfo.SMART_TRACKING.on);

            ClickableStringBuilder ssb = new ClickableString();
            ssb.append(getResourceString(com.lansalor.commonresources.R.string.smart_video_settings_info));
            ssb.append(" ");
            // The link waits until device support data is ready, then opens the cameras help
            // article keyed autoZoom in a dialog.
            ssb.appendLink(w -> DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl("autoZoom")).show(getFragmentManager(), "PopupWebSupportDialog");
                    }
                }),
            getResourceString(com.lansalor.commonresources.R.string.activity_learn_more),
            AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), false);

            // The description with the link is attached to the switch row itself, not added as a
            // separate description row as in UX4.
            mItemSwitchSmartTracking.setClickableDescription(ssb.build());
            mItems.add(mItemSwitchSmartTracking);
        }

        if (mCapabilities.hasAutoStream() && mPermissions.canChangeAutoStream()) {
            mItemLiveStream = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.settings_video_label_auto_livestreaming), null);
            mItemLiveStream.setText(getQuickStreamModeName());
            mItemLiveStream.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemLiveStream.setArrowVisible(true);
            mItems.add(mItemLiveStream);
        }

        if (mCapabilities.hasNightVision() && mPermissions.canChangeNightVision()) {
            // For models whose night vision lives on the low light screen no switch is shown here;
            // the low light row below takes its place.
            if(!isNightVisionSettingLocatedInLowLightSettings()) {
                mItemSwitchNightVision = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_night_vision), null);
                mItemSwitchNightVision.setSwitchOn(properties.getNightVisionModeBoolean());
                mItems.add(mItemSwitchNightVision);
            }
        }

        if (mCapabilities.hasMirror() && mCapabilities.hasFlip() && mPermissions.canInverImage()) {
            mItemSwitchInvertImage = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.settings_video_label_rotate_image), null);
            mItemSwitchInvertImage.setSwitchOn(properties.getFlip() == Boolean.TRUE);
            mItems.add(mItemSwitchInvertImage);
        }

        // show low light settings
        if (mCapabilities.hasSpotlight() && mPermissions.canChangeSpotlight() ||
                    mCapabilities.hasNightVision() && mPermissions.canChangeNightVision() && isNightVisionSettingLocatedInLowLightSettings()) {
            mItemLowLight = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.device_settings_label_low_light_settings), null);
            mItemLowLight.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemLowLight.setArrowVisible(true);
            mItems.add(mItemLowLight);
        }

        if (mCapabilities.hasPowerManagement() && mPermissions.canChangeResolutionAndBatteryUsage()) {
            mItemPowerManagement = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_power_management_title), null);
            mItemPowerManagement.setText(getPowerManagementName());
            mItemPowerManagement.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemPowerManagement.setArrowVisible(true);
            mItems.add(mItemPowerManagement);
        }

        if (mCapabilities.hasFieldOfView() && mPermissions.canChangeFieldOfView()) {
            mItemFieldOfView = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_video_subtitle_fov), null);
            // Shows the stored degrees, such as 110° for 110, formatted with the display locale; a
            // pending cached value is added as the subtitle.
            mItemFieldOfView.setText(String.format(LocaleUtils.getDefaultDisplayLocale(), "%d°", properties.getFieldOfView()));
            mItemFieldOfView.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemFieldOfView.setArrowVisible(true);
            if(mCachedSettings.containsInteger(CACHED_SETTING.fov))
                mItemFieldOfView.setSubtitle(String.valueOf(mCachedSettings.getInteger(CACHED_SETTING.fov)));
            mItems.add(mItemFieldOfView);
            if (mCameraInfo.getActivityState() != ActivityState.idle) {
                final DescriptionItem camOnlyDisabledDescription = new DescriptionItem(getString(R.string.system_device_settings_status_camera_only_pos_disabled));
                mItems.add(camOnlyDisabledDescription);
                mItemFieldOfView.setEnabled(false);
            }

        }

        if (mCapabilities.hasResolutions() && mPermissions.canChangeResolutionAndBatteryUsage()) {
            mItemResolution = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_video_resolution), null);
            mItemResolution.setText(ConvertUtils.convertResolutionToName(properties.getResolution().getName()));
            mItemResolution.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemResolution.setArrowVisible(true);
            mItems.add(mItemResolution);
        }

        if (mCapabilities.hasVideoMode() && mPermissions.canChangeVideoMode()) {
            mItemVideoMode = new EntryItem(getResourceString(R.string.settings_gen5_video_mode_title), null);
            // Text maps the stored video mode through getVideoModeName.
            mItemVideoMode.setText(getVideoModeName());
            mItemVideoMode.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
            mItemVideoMode.setArrowVisible(true);
            mItems.add(mItemVideoMode);
        }

        // Unlike UX4, zoom setup here does not depend on thumbnail access.
        if (mCapabilities.hasZoom() && mPermissions.canChangeZoomAndCrop()) {
            mZoomSubTitle.setVisibility(View.VISIBLE);
            isZoomMode = true;
            mSnapshotImageView.setZoom(properties.getZoom().toRect(), true, false);
        } else {
            isZoomMode = false;
            mZoomSubTitle.setVisibility(View.INVISIBLE);
        }

        mSnapshotImageView.setDisplayExclamationMarks(needsActivityZonesDisabledHint());
        mSnapshotImageView.clearActivityZones();

        if (FeaturesAccessUtils.isCameraThumbnailViewAllowed()) {
            // load latest available screenshot
            final String snapshotUrl = mCameraInfo.getPreviousPresignedSnapshotUrl();
            if (snapshotUrl != null)
                GlideApp.with(this).load(snapshotUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mSnapshotImageView.setImageDrawable(resource);
                        if (mCapabilities.hasZoom()) {
                            refreshZoomView();
                            mSnapshotImageView.updateSelectionAreasIfNeeded();
                            mSnapshotImageView.invalidate();
                        }
                    }
                });
        } else {
            // show placeholder instead of the snapshot
            mSnapshotImageView.setBackgroundResource(com.lansalor.commonresources.R.drawable.ic_video_content_placeholder_with_recrtangle_background);
        }
    }

    /**
     * Sends a new field of view through the injected interactor behind a progress indicator;
     * success rebuilds the list, failure shows the alert only when the error has a message, and
     * both branches hide the progress.
     */
    private void updateFieldOfView(final int value) {
        getProgressDialogManager().showProgress();
        DeviceSettingsApiComponentHolder.INSTANCE.get()
                .provideSetCameraFieldOfViewInteractor()
                .invoke(mCameraInfo, value, new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        getProgressDialogManager().hideProgress();
                        refresh();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        getProgressDialogManager().hideProgress();
                        if (throwable.getMessage() != null) {
                            showOperationFailedAlert(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * True for two model ids matched ignoring case and for the four model families checked by
     * DeviceModelUtils; it decides whether night vision is a switch here or part of the low light
     * screen.
     */
    private boolean isNightVisionSettingLocatedInLowLightSettings() {
        return "VMC5040".equalsIgnoreCase(mCameraInfo.getModelId()) ||
                "VMC4040p".equalsIgnoreCase(mCameraInfo.getModelId()) ||
                DeviceModelUtils.isRoadRunner(mCameraInfo) ||
                DeviceModelUtils.isPro4(mCameraInfo) ||
                DeviceModelUtils.isPro5(mCameraInfo) ||
                DeviceModelUtils.isGoV2(mCameraInfo);
    }

    /**
     * Zoom editing is allowed only in zoom mode with auto tracking off; otherwise editing stops
     * and the selection resets to the full image. Callers set the tracking switch before calling,
     * so turning tracking on and then calling updateZoom caches the full-image rectangle.
     */
    private void refreshZoomView() {
        // check if needs to refresh mode for zoom
        if (!isZoomMode
                || (mItemSwitchSmartTracking != null && mItemSwitchSmartTracking.isSwitchOn())) {

            // zoom editing is not available
            mSnapshotImageView.setIsEditMode(false);
            mZoomSubTitle.setVisibility(View.INVISIBLE);

            // set zoom to full image
            mSnapshotImageView.resetToFullSelection(-1);

        } else {
            // enable edit mode for zoom
            mSnapshotImageView.setIsEditMode(true);
            mZoomSubTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether the snapshot should show the hint that activity zones are disabled.
     */
    private boolean needsActivityZonesDisabledHint() {
        // The hint shows only when isWrongChangerForActivityZones is true for the camera and the
        // camera does not use cloud activity zones.
        return ActivityZonesUtil.isWrongChangerForActivityZones(mCameraInfo) &&
                !ActivityZonesUtil.isCameraUsingCloudActivityZones(mCameraInfo);
    }

    /**
     * Picks the auto zoom warning string by the same 4K test as the local streaming row.
     */
    private int getEnableAutoZoomDialogMessageId(DeviceCapabilities capabilities, CameraInfo cameraInfo){
        if(isHardware4kSupported(capabilities) && isPlan4kSupported(cameraInfo)) {
            return com.lansalor.commonresources.R.string.ab801626610ab4a9ad79279de5263a026;
        } else {
            return com.lansalor.commonresources.R.string.a9c642990413584a04432d660d19bb760;
        }
    }

    // endregion UI UPDATES

    // region UI UPDATES - Features Configuration Listeners

    @Override
    public void onSwitchClick(final EntryItemSwitch mySwitchItem) {

        // Called after the switch has already toggled, so isSwitchOn gives the new state and the
        // undo paths set the opposite. Each branch stages its setting and either sends at the end
        // through callUpdateCameraSettings or leaves the send to a dialog callback.
        hideSoftKeyboard(getActivity());

        boolean callUpdateCameraSettings = false;
        if (mySwitchItem.equals(mItemSwitchInvertImage)) {
            // Flipping the image affects existing zones, so with zones the change waits for
            // confirmation: confirm stages, sends and deletes the zones; undo restores the switch
            // and redraws.
            if (hasDeviceAnyZone()) {
                final boolean switchOn = mItemSwitchInvertImage.isSwitchOn();
                showConfirmDeviceZonesChangesDialog(() -> {
                    mCachedSettings.putSetting(CACHED_SETTING.invert, switchOn);
                    updateCameraSettings();
                    deleteAllZones();
                    return null;
                },
                () -> {
                    mItemSwitchInvertImage.setSwitchOn(!switchOn);
                    mAdapter.notifyDataSetChanged();
                    return null;
                });
            } else {
                mCachedSettings.putSetting(CACHED_SETTING.invert, mItemSwitchInvertImage.isSwitchOn());
                callUpdateCameraSettings = true;
            }
        } else if (mySwitchItem.equals(mItemSwitchNightVision)) {
            mCachedSettings.putSetting(CACHED_SETTING.night_vision, mItemSwitchNightVision.isSwitchOn());
            callUpdateCameraSettings = true;
        } else if (mySwitchItem.equals(mItemHDR)) {
            mCachedSettings.putSetting(CACHED_SETTING.hdr, mItemHDR.isSwitchOn());
            callUpdateCameraSettings = true;
        } else if (mySwitchItem.equals(mItem4kLocalStreaming)){
            // When the camera cannot combine auto zoom with best image quality, turning 4K on
            // while tracking is on also stages tracking off and clears its switch, so both
            // settings go out in one request.
            if(!SmartZoomUtils.isSmartZoomWithBestImageQualitySupported(mCameraInfo) && mySwitchItem.isSwitchOn()) {
                if(mItemSwitchSmartTracking != null && mItemSwitchSmartTracking.isSwitchOn()) {
                    mCachedSettings.putSetting(CACHED_SETTING.bestLocalLiveStreaming, true);
                    mCachedSettings.putSetting(CACHED_SETTING.smartTracking, false);
                    mItemSwitchSmartTracking.setSwitchOn(false);
                } else {
                    mCachedSettings.putSetting(CACHED_SETTING.bestLocalLiveStreaming, mySwitchItem.isSwitchOn());
                }
            } else {
                mCachedSettings.putSetting(CACHED_SETTING.bestLocalLiveStreaming, mySwitchItem.isSwitchOn());
            }
            callUpdateCameraSettings = true;
        } else if (mySwitchItem.equals(mItemSwitchSmartTracking)) {
            // First case: tracking is being turned on, it cannot run with best quality, and cloud
            // recording is available. A non-cancelable dialog explains the trade-off, prefixed by
            // the zone warning when zones exist; the return keeps the later branches from also
            // handling this toggle.
            if (!SmartZoomUtils.isSmartZoomWithBestImageQualitySupported(mCameraInfo) && mySwitchItem.isSwitchOn() && mCameraInfo != null && ArloSmartUtils.isCloudRecordingAvailable(mCameraInfo)) {
                String message = getString(getEnableAutoZoomDialogMessageId(mCapabilities, mCameraInfo));
                if (hasDeviceAnyZone()) {
                    message = getTextForDeviceZonesChangesConfirmation() + " " + message;
                }

                new AlertDialog.Builder(getContext())
                        .setTitle(com.lansalor.commonresources.R.string.a2161bc02909ebc4f093f159170f5ee87)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK enables tracking, turns 4K off if its row exists, resets the
                                // selection to the full image and caches it, sends, then deletes
                                // any zones.
                                mCachedSettings.putSetting(CACHED_SETTING.smartTracking, true);
                                if (mItem4kLocalStreaming != null) {
                                    mCachedSettings.putSetting(CACHED_SETTING.bestLocalLiveStreaming, false);
                                    mItem4kLocalStreaming.setSwitchOn(false);
                                }

                                refreshZoomView();
                                updateZoom();
                                updateCameraSettings();

                                if (hasDeviceAnyZone()) {
                                    deleteAllZones();
                                }
                            }
                        })
                        .setNegativeButton(R.string.alert_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel turns the switch back off and redraws the row.
                                mySwitchItem.setSwitchOn(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        })
                        .create()
                        .show();
                return;
            }

            // Second case: tracking turned on while 4K is on and the two cannot combine, so 4K is
            // turned off along with it, behind the zone confirmation when zones exist.
            if(!SmartZoomUtils.isSmartZoomWithBestImageQualitySupported(mCameraInfo) && mySwitchItem.isSwitchOn() && mItem4kLocalStreaming != null && mItem4kLocalStreaming.isSwitchOn()) {
                if (hasDeviceAnyZone()) {
                    showConfirmDeviceZonesChangesDialog(() -> {
                        mCachedSettings.putSetting(CACHED_SETTING.smartTracking, true);
                        mCachedSettings.putSetting(CACHED_SETTING.bestLocalLiveStreaming, false);
                        mItem4kLocalStreaming.setSwitchOn(false);

                        if (mySwitchItem.isSwitchOn()) {
                            refreshZoomView();
                            updateZoom();
                        }

                        updateCameraSettings();

                        deleteAllZones();
                        return null;
                    },
                    () -> {
                        mItemSwitchSmartTracking.setSwitchOn(false);
                        mAdapter.notifyDataSetChanged();
                        return null;
                    });
                } else {
                    mCachedSettings.putSetting(CACHED_SETTING.smartTracking, true);
                    mCachedSettings.putSetting(CACHED_SETTING.bestLocalLiveStreaming, false);
                    mItem4kLocalStreaming.setSwitchOn(false);
                    callUpdateCameraSettings = true;
                }
            } else {
                // Any other tracking toggle stages the new state, again behind the zone
                // confirmation when zones exist.
                if (hasDeviceAnyZone()) {
                    showConfirmDeviceZonesChangesDialog(
                            () -> {
                                mCachedSettings.putSetting(CACHED_SETTING.smartTracking, mItemSwitchSmartTracking.isSwitchOn());

                                if (mItemSwitchSmartTracking.isSwitchOn()) {
                                    refreshZoomView();
                                    updateZoom();
                                }

                                updateCameraSettings();

                                deleteAllZones();
                                return null;
                            },
                            () -> {
                                mItemSwitchSmartTracking.setSwitchOn(false);
                                mAdapter.notifyDataSetChanged();
                                return null;
                            });
                } else {
                    mCachedSettings.putSetting(CACHED_SETTING.smartTracking, mySwitchItem.isSwitchOn());
                    callUpdateCameraSettings = true;
                }
            }

            // Enable Auto-Zoom & Tracking
            if (!hasDeviceAnyZone() && mySwitchItem.isSwitchOn()) {
                refreshZoomView();
                updateZoom();
            }
        } else {
            // Unmatched switches only flush whatever is already staged.
            callUpdateCameraSettings = true;
        }

        if (callUpdateCameraSettings)
            updateCameraSettings();
    }


    @Override
    public void onSeekBarChanged(EntryItemSeekBar itemSeekBar) {
        // Only the brightness bar is handled: the position plus mBrightnessMin is staged and sent
        // at once, so position 4 with min -2 sends 2. The snapshot fetch starts right away, not
        // after the reply.
        if (itemSeekBar == mItemBrightness) {
            int value = itemSeekBar.getValue() + mBrightnessMin;
            mCachedSettings.putSetting(CACHED_SETTING.brightness, value);
            updateCameraSettings();
            // refresh the snapshot after the brightness change
            callFullFrameSnapshot();
        }
    }

    @Override
    public void onSelectionAreaChanged(final Rect area) {
        // The previous area is the pending cached zoom if one is staged, otherwise the stored
        // properties zoom; an unchanged area never triggers the zone dialog.
        final Rect oldArea;
        if (mCachedSettings.getRect(CACHED_SETTING.zoom) == null) {
            oldArea = mCameraInfo.getPropertiesData().getZoom().toRect();
        } else {
            oldArea = mCachedSettings.getRect(CACHED_SETTING.zoom);
        }

        if (hasDeviceAnyZone() && !area.equals(oldArea)) {
            showConfirmDeviceZonesChangesDialog(() -> {
                updateZoom();
                updateCameraSettings();
                deleteAllZones();
                return null;
            }, () -> {
                mSnapshotImageView.setZoom(oldArea, true, false);
                mSnapshotImageView.updateSelectionAreasIfNeeded();
                mSnapshotImageView.invalidate();
                return null;
            });
        } else {
            // Without zones, or when the area did not change, the normalized selection is staged
            // and sent directly.
            updateZoom();
            updateCameraSettings();
        }
    }

    // endregion UI UPDATES - Features Configuration Listeners

    // region COMMUNICATION - User Actions


    private void showOperationFailedAlert(JSONObject response) {
        // Pretty-prints the reply with a two-space indent; if that fails the error is only logged.
        try {
            showOperationFailedAlert(response.toString(2));
        } catch (JSONException e) {
            ArloLog.e(TAG, "Could not convert response to indented string", e);
        }
    }

    private void showOperationFailedAlert(@NonNull String response) {
        // Only in-house builds show the raw response in an alert; other builds log it.
        if (BuildConfigUtilsKt.isInHouseBuild()) {
            new OperationFaliedErrorAlertCreator(response, requireContext()).createAndShowAlert(this);
        } else {
            ArloLog.e(TAG, "Operation was failed with response: " + response);
        }
    }

    /**
     * Sends any changed settings to the camera.
     * The response is handled by bsResponseProcessor.
     */
    private void updateCameraSettings() {

        // To save unnecessary updates
        if (mCachedSettings.isEmpty())
            return;

        // When the connection is not available the staged settings stay in the cache and go out
        // with a later call. A fresh transaction id tags the request, and the progress shown here
        // is hidden by bsResponseProcessor.
        synchronized (mCurrentConnectionState) {
            if (mCurrentConnectionState != IBSNotification.ConnectionState.available)
                return;
            final ArloContext context = ArloContext.withNewTransId();
            try {
                getProgressDialogManager().showProgress();
                DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(
                        getNewCameraSettings(),
                        context.getTransactionId(),
                        bsResponseProcessor
                );

            } catch (Throwable t) {
                // Failures while building or sending are logged with the transaction context.
                ArloLog.w(TAG_LOG, t.getLocalizedMessage(), t, false, context);
            }
        }
    }

    /**
     * Sends only the video mode, outside the settings cache, and reports back through listener. A
     * reply succeeds when its action converts to Is, the id after the first slash of resource
     * matches this camera, for example resource cameras/ABC gives ABC, and properties are present;
     * the camera is then updated and a fresh snapshot requested. A mismatch or another action
     * resets the mode to wide, shows the reply and calls onError.
     */
    private void updateCameraVideoModeSettings(final CameraInfo.VIDEO_MODE adjustedValue, final VideoSettingsListener listener) {
        final ArloContext context = ArloContext.withNewTransId();
        try {
            getProgressDialogManager().showProgress();
            DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(
                    getNewCameraVideoModeSettings(adjustedValue),
                    context.getTransactionId(),
                    new DeviceMessageCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            getProgressDialogManager().hideProgress();
                            try {
                                String action = response.getString("action");
                                if (new DeviceActionAdapter().convert(action) == DeviceAction.Is.INSTANCE) {
                                    String resource = response.getString("resource");
                                    String cameraId = resource.substring(resource.indexOf("/") + 1);
                                    if (!cameraId.equals(mCameraInfo.getDeviceId())) {
                                        currentVideoMode = CameraInfo.VIDEO_MODE.wide;
                                        new OperationFaliedErrorAlertCreator(response.toString(2), SettingsCameraVideoFragment.this.getContext()).createAndShowAlert(getActivity());
                                        listener.onError();
                                    } else {
                                        // A matching reply without properties calls neither
                                        // listener method, so the spinner keeps its new title.
                                        if (response.has("properties")) {
                                            JSONObject properties = response.getJSONObject("properties");
                                            mCameraInfo.parsePropertiesJsonObject(properties);
                                            callFullFrameSnapshot();
                                            listener.onSuccess();
                                        }
                                    }
                                } else {
                                    currentVideoMode = CameraInfo.VIDEO_MODE.wide;
                                    new OperationFaliedErrorAlertCreator(response.toString(2), SettingsCameraVideoFragment.this.getContext()).createAndShowAlert(getActivity());
                                    listener.onError();
                                }
                            } catch (Throwable t) {
                                // Any parse error takes the same failure path; the inner catch
                                // still calls onError if showing the alert itself throws.
                                try {
                                    ArloLog.e(TAG, "Mode parsing failed", t);
                                    currentVideoMode = CameraInfo.VIDEO_MODE.wide;
                                    new OperationFaliedErrorAlertCreator(response.toString(2), SettingsCameraVideoFragment.this.getContext()).createAndShowAlert(getActivity());
                                    listener.onError();
                                } catch (Throwable t2){
                                    t2.printStackTrace();
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(DeviceMessengerException error) {
                            getProgressDialogManager().hideProgress();
                            // Transport errors are reported with an empty title and the error
                            // message before the listener restores the spinner.
                            VuezoneModel.reportUIError("", error.getMessage());
                            listener.onError();
                        }
                    }
            );
        } catch (Throwable t) {
            ArloLog.e(TAG_LOG, t.getLocalizedMessage(), t, false, context);
        }
    }

    @NonNull
    private JSONObject getNewCameraVideoModeSettings(@NonNull CameraInfo.VIDEO_MODE cameraVideoMode) throws JSONException {
        // Produces a single-key object such as {"videoMode":"wide"} from the enum name.
        JSONObject settings = new JSONObject();
        settings.put("videoMode", cameraVideoMode.name());
        return settings;
    }

    /**
     * Turns each staged setting into a JSON property and leaves absent keys out. For example a
     * cache holding invert true and brightness 1 gives mirror true, flip true and brightness 1,
     * and sets isApplyingImageChanges because invert changes the image.
     */
    private JSONObject getNewCameraSettings() throws JSONException {
        JSONObject settings = new JSONObject();

        if (mCachedSettings.containsBoolean(CACHED_SETTING.invert)) {
            isApplyingImageChanges = true;
            // One switch drives both axes, so mirror and flip always carry the same value.
            settings.put("mirror", mCachedSettings.getBoolean(CACHED_SETTING.invert));
            settings.put("flip", mCachedSettings.getBoolean(CACHED_SETTING.invert));
        }

        if (mCachedSettings.containsBoolean(CACHED_SETTING.night_vision)) {
            isApplyingImageChanges = true;
            // Night vision on is sent as 1, off as 2.
            settings.put("nightVisionMode", mCachedSettings.getBoolean(CACHED_SETTING.night_vision) ? 1 : 2);
        }

        if (mCachedSettings.containsRect(CACHED_SETTING.zoom)) {
            isApplyingImageChanges = true;
            // Saving a zoom also records an event through sendEventGA.
            AppSingleton.getInstance().sendEventGA("DeviceSettings_VideoSettings", "ZoomSaved", null);
            JSONObject zoom = new JSONObject();
            settings.put("zoom", zoom);
            final Rect r = mCachedSettings.getRect(CACHED_SETTING.zoom);
            // The rectangle is sent as its two corners in the coordinates returned by
            // getNormalizedRect.
            zoom.put("topleftx", r.left);
            zoom.put("toplefty", r.top);
            zoom.put("bottomrightx", r.right);
            zoom.put("bottomrighty", r.bottom);
        }

        if (mCachedSettings.containsInteger(CACHED_SETTING.fov)) {
            settings.put("fov", mCachedSettings.getInteger(CACHED_SETTING.fov));
        }

        if(mCachedSettings.containsInteger(CACHED_SETTING.brightness)) {
            settings.put("brightness", mCachedSettings.getInteger(CACHED_SETTING.brightness));
        }

        if (mCachedSettings.containsBoolean(CACHED_SETTING.hdr)) {
            // The switch maps on to auto and off to off; the on value is never sent.
            CameraInfo.HDR hdrProperty = (mCachedSettings.getBoolean(CACHED_SETTING.hdr)) ? CameraInfo.HDR.auto : CameraInfo.HDR.off;
            settings.put("hdr", hdrProperty.name());
        }

        if (mCachedSettings.containsBoolean(CACHED_SETTING.smartTracking)) {
            settings.put("smartTracking", mCachedSettings.getBoolean(CACHED_SETTING.smartTracking));
        }

        if (mCachedSettings.containsBoolean(CACHED_SETTING.bestLocalLiveStreaming)) {
            // Sent as the name of the on/off enum value.
            CameraInfo.BEST_LOCAL_STREAMING bestLocalLiveStreaming = (mCachedSettings.getBoolean(CACHED_SETTING.bestLocalLiveStreaming)) ? CameraInfo.BEST_LOCAL_STREAMING.on : CameraInfo.BEST_LOCAL_STREAMING.off;
            settings.put("bestLocalLiveStreaming", bestLocalLiveStreaming.name());
        }

        return settings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        // Routes row taps to sub-screens, each given this fragment's arguments so it resolves the
        // same camera. Field of view and flicker open screens only when locations are disabled,
        // because the UX4 rows edit them inline; switch and seek bar rows match no branch and do
        // nothing here.
        hideSoftKeyboard(getActivity());

        Item item = mItems.get(position);
        if (item.equals(mItemPowerManagement)) { // power management entry clicked
            startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoPowerFragment.class));
        } else if (item.equals(mItemResolution)) { // quality entry clicked
            startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoQualityFragment.class));
        } else if (item.equals(mItemFieldOfView) && !UserLocationsStateUtils.isLocationsEnabled()) { // field of view entry clicked
            startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoFovFragment.class));
        } else if (item.equals(mItemLiveStream)) { // auto live streaming entry clicked
            startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoAutoStreamingFragment.class));
        } else if (item.equals(mItemVideoMode)) { // video mode entry clicked
            startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoModeFragment.class));
        } else if (item.equals(mItemLowLight)) {
            startNextFragment(SettingsCameraViewLowLightFragmentFactory.Companion.getINSTANCE().create(getArguments()));
        } else if (item.equals(mItemFlickerAdjustment)) {
            if(!UserLocationsStateUtils.isLocationsEnabled()) {
                startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsFlickerFragment.class));
            }
        }
    }

    /**
     * Sends the new flicker mode with the base station's auto default, 1 when none is stored. A
     * reply with antiFlicker stores the returned mode and auto default on the base station and
     * reports success; a reply without it reports an error, and a reply without properties reports
     * nothing. Progress is hidden after the reply either way.
     */
    private void onFlickerVersionChanged(int version, @NonNull final BaseStation baseStation, final VideoSettingsListener videoSettingsListener) {
        int value = 1;
        if (baseStation.getflickerVersionAutoDefault() != null) {
            value = baseStation.getflickerVersionAutoDefault();
        }
        getProgressDialogManager().showProgress();
        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).setFlicker(value, version, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("properties")) {
                    try {
                        JSONObject properties = response.getJSONObject("properties");
                        if (properties.has("antiFlicker")) {
                            final JSONObject antiFlicker = properties.getJSONObject("antiFlicker");
                            final int mode = antiFlicker.getInt("mode");
                            baseStation.setflickerVersion(mode);
                            final int autoDefault = antiFlicker.getInt("autoDefault");
                            baseStation.setflickerVersionAutoDefault(autoDefault);
                            videoSettingsListener.onSuccess();
                        } else {
                            videoSettingsListener.onError();
                        }

                    } catch (JSONException error) {
                        videoSettingsListener.onError();
                        ArloLog.e(TAG, "Error Parsing JSON from BS response for antiFlicker", error);
                    }
                }
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.w(TAG, "Flicker set failed", error);
                getProgressDialogManager().hideProgress();
                videoSettingsListener.onError();
            }
        });
    }

    /**
     * Bridge variant of the flicker change: it also records a save event and shows progress before
     * reading the auto default. Here a reply with properties but no antiFlicker calls neither
     * listener method.
     */
    void onFlickerVersionChanged(int version, final @NonNull BridgeInfo bridge, final VideoSettingsListener videoSettingsListener) {
        AppSingleton.getInstance().sendEventGA("DeviceSettings_Flicker", "Save", null);

        getProgressDialogManager().showProgress();
        int value = 1;
        if (bridge.getflickerVersionAutoDefault() != null) {
            value = bridge.getflickerVersionAutoDefault();
        }
        DeviceFirmwareApiUtils.getFirmwareApi(bridge).setFlicker(value, version, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("properties")) {
                    try {
                        JSONObject properties = response.getJSONObject("properties");
                        if (properties.has("antiFlicker")) {
                            final JSONObject antiFlicker = properties.getJSONObject("antiFlicker");
                            final int mode = antiFlicker.getInt("mode");
                            bridge.setflickerVersion(mode);
                            final int autoDefault = antiFlicker.getInt("autoDefault");
                            bridge.setflickerVersionAutoDefault(autoDefault);
                            videoSettingsListener.onSuccess();
                        }

                    } catch (JSONException error) {
                        ArloLog.e(TAG, "Error Parsing JSON from BS response for antiFlicker", error);
                        videoSettingsListener.onError();
                    }
                }
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.w(TAG, "Set flicker failed", error);
                getProgressDialogManager().hideProgress();
                videoSettingsListener.onError();
            }
        });
    }

    private boolean hasDeviceAnyZone() {
        return hasDeviceActivityZone || hasDevicePrivacyZone;
    }

    /**
     * Picks the warning for whichever zone kinds exist, and returns an empty string when neither
     * flag is set.
     */
    private String getTextForDeviceZonesChangesConfirmation() {
        if (hasDeviceActivityZone && hasDevicePrivacyZone) {
            return getString(com.lansalor.commonresources.R.string.a992b04c2e2805f93f693f8dbb444da14);
        }
        if (hasDeviceActivityZone) {
            return getString(com.lansalor.commonresources.R.string.a76b35d2fda1fc3442728b028ea3ee621);
        }
        if (hasDevicePrivacyZone) {
            return getString(com.lansalor.commonresources.R.string.a0e5b12c4e1888e70ebec8e594b3ac382);
        }
        return "";
    }

    /**
     * Shows the confirm/undo dialog with the zone warning; without a context it returns at once
     * and neither function runs.
     */
    private void showConfirmDeviceZonesChangesDialog(@NonNull Function0<Unit> confirmFunction, @NonNull Function0<Unit> undoFunction) {
        final Context context = getContext();

        if (context == null) {
            return;
        }

        new ConfirmDeviceZonesChangesAlertCreator(context,
                getTextForDeviceZonesChangesConfirmation(),
                confirmFunction,
                undoFunction
        ).createAndShowAlert(this);
    }

    /**
     * Offers to retry after a failed delete; the retry goes back through deleteAllZones, which
     * picks the call from the current flags.
     */
    private void showRepeatDeleteDeviceZonesDialog() {
        final Context context = getContext();

        if (context == null) {
            return;
        }

        new RepeatDeleteDeviceZonesAlertCreator(
                context,
                (Function0<Unit>) () -> {
                    deleteAllZones();
                    return null;
                }
        ).createAndShowAlert(this);
    }

    /**
     * Second step of the chain: asks remote config whether privacy zones apply to this camera.
     * Enabled continues to the presence check; disabled or a failure ends the chain with a
     * rebuild.
     */
    private void detectIsPrivacyZonesEnabled() {
        final IsPrivacyZonesEnabledInteractor interactor = new IsPrivacyZonesEnabledInteractor(
                AppSingleton.getInstance().getModuleProvider().getRemoteConfigModule().getRemoteConfigRepo()
        );

        interactor.invoke(mCameraInfo, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isPrivacyZonesEnabled) {
                SettingsCameraVideoFragment.this.isPrivacyZonesEnabled = isPrivacyZonesEnabled;

                if (isPrivacyZonesEnabled) {
                    detectPrivacyZonesPresent();
                } else {
                    getProgressDialogManager().hideProgress();
                    refresh();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(AnyKt.getTAG(this), "Error while trying to detect is privacy zones enabled", throwable);

                getProgressDialogManager().hideProgress();
                refresh();
            }
        });
    }

    /**
     * First step: shows progress and asks whether the camera has activity zones. With locations
     * enabled the chain goes on to the privacy checks; otherwise it ends here, and a failure
     * leaves hasDeviceActivityZone false and still rebuilds.
     */
    private void detectActivityZonesPresent() {
        getProgressDialogManager().showProgress();

        AppSingleton.getInstance()
                .getModuleProvider()
                .getDeviceZonesModule()
                .provideHasDeviceActivityZoneInteractor()
                .invoke(mCameraInfo.getUniqueId(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                hasDeviceActivityZone = result;

                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    detectIsPrivacyZonesEnabled();
                } else {
                    getProgressDialogManager().hideProgress();
                    refresh();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(AnyKt.getTAG(this), "Error while trying to get Activity Zones", throwable);

                getProgressDialogManager().hideProgress();
                refresh();
            }
        });
    }

    /**
     * Last step: without a unique id the check is skipped; otherwise the privacy zone result is
     * stored, and the chain ends with a rebuild either way.
     */
    private void detectPrivacyZonesPresent() {
        if (mCameraInfo.getUniqueId() == null) {
            getProgressDialogManager().hideProgress();
            refresh();
            return;
        }

        AppSingleton.getInstance()
                .getModuleProvider()
                .getDeviceZonesModule()
                .provideHasDevicePrivacyZoneInteractor()
                .invoke(mCameraInfo.getUniqueId(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                hasDevicePrivacyZone = result;

                getProgressDialogManager().hideProgress();
                refresh();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(AnyKt.getTAG(this), "Error while trying to get Privacy Zones", throwable);

                getProgressDialogManager().hideProgress();
                refresh();
            }
        });
    }

    /**
     * Deletes both zone kinds in one call; success clears both flags and fetches a fresh snapshot,
     * failure offers a retry, and a null unique id does nothing.
     */
    private void deleteAllDeviceZones() {
        final String cameraId = mCameraInfo.getUniqueId();
        if (cameraId == null) {
            return;
        }

        final ArloContext context = ArloContext.withNewTransId();
        getProgressDialogManager().showProgress();

        AppSingleton.getInstance()
                .getModuleProvider()
                .getDeviceZonesModule()
                .provideDeleteAllDeviceZonesInteractor()
                .invoke(cameraId, context, new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                hasDeviceActivityZone = false;
                hasDevicePrivacyZone = false;

                getProgressDialogManager().hideProgress();
                callFullFrameSnapshot();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(AnyKt.getTAG(this), "Error while trying to delete all device zones", throwable);

                getProgressDialogManager().hideProgress();
                showRepeatDeleteDeviceZonesDialog();
            }
        });
    }

    /**
     * Deletes only activity zones; success clears that flag without fetching a snapshot.
     */
    private void deleteActivityZones() {
        final String cameraId = mCameraInfo.getUniqueId();
        if (cameraId == null) {
            return;
        }

        final ArloContext context = ArloContext.withNewTransId();
        getProgressDialogManager().showProgress();

        AppSingleton.getInstance()
                .getModuleProvider()
                .getDeviceZonesModule()
                .provideDeleteAllActivityZonesInteractor()
                .invoke(cameraId, context, new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                hasDeviceActivityZone = false;

                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(AnyKt.getTAG(this), "Error while trying to delete all Activity zones", throwable);

                getProgressDialogManager().hideProgress();
                showRepeatDeleteDeviceZonesDialog();
            }
        });
    }

    /**
     * Deletes only privacy zones; success clears that flag and fetches a fresh snapshot. Unlike
     * the other deletes, no transaction context is passed.
     */
    private void deletePrivacyZones() {
        if (mCameraInfo.getUniqueId() == null) {
            return;
        }

        getProgressDialogManager().showProgress();

        AppSingleton.getInstance()
                .getModuleProvider()
                .getDeviceZonesModule()
                .provideDeleteAllPrivacyZonesInteractor()
                .invoke(mCameraInfo.getUniqueId(), new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                hasDevicePrivacyZone = false;

                getProgressDialogManager().hideProgress();
                callFullFrameSnapshot();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(AnyKt.getTAG(this), "Error while trying to delete all Privacy Zones", throwable);

                getProgressDialogManager().hideProgress();
                showRepeatDeleteDeviceZonesDialog();
            }
        });
    }

    /**
     * Chooses one delete call from the flags, both kinds, activity only or privacy only; with no
     * zones nothing happens.
     */
    private void deleteAllZones() {
        if (hasDeviceActivityZone && hasDevicePrivacyZone) {
            deleteAllDeviceZones();
        } else if (hasDeviceActivityZone) {
            deleteActivityZones();
        } else if (hasDevicePrivacyZone) {
            deletePrivacyZones();
        }
    }

    /**
     * Handles replies to updateCameraSettings. The cache is cleared first, so any successful reply
     * consumes the staged edits. An Is reply for this camera updates the stored properties unless
     * it reports activityState, and refetches the snapshot after flip/mirror or night vision
     * changes; a reply for another id shows an alert, and a non-Is reply rebuilds the list and
     * shows the reply.
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            try {
                mCachedSettings.clear();
                ArloLog.d(TAG, "Gen4 Camera Save Settings JSON Response: " + response.toString());

                String action = response.getString("action");
                if (new DeviceActionAdapter().convert(action) == DeviceAction.Is.INSTANCE) {

                    String resource = response.getString("resource");
                    // Everything after the first slash is the device id; with no slash indexOf
                    // gives -1 and the whole string is compared.
                    String cameraId = resource.substring(resource.indexOf("/") + 1);

                    if (!cameraId.equals(mCameraInfo.getDeviceId())) {
                        ArloLog.w(TAG, "Response camera ID doesn't match requested");
                        getActivity().runOnUiThread(() -> showOperationFailedAlert(response));
                    } else {
                        // Read before the has check below, so a reply without properties throws
                        // into the catch path.
                        JSONObject properties = response.getJSONObject("properties");

                        // Only apply settings when this is not a camera activity state change
                        if (properties.isNull("activityState")) {
                            if (response.has("properties")) {
                                final JSONObject apropertis = response.getJSONObject("properties");
                                mCameraInfo.parsePropertiesJsonObject(apropertis);
                            }

                            // Both keys must be present because invert always sends the pair.
                            if (properties.has("flip") && properties.has("mirror")) {
                                // refresh the snapshot to show the flipped/mirrored image
                                callFullFrameSnapshot();
                            }

                            if (properties.has("nightVisionMode")) {
                                // update the snapshot after night vision changes
                                callFullFrameSnapshot();
                            }
                        }
                    }
                    // Reset only on the Is path; a non-Is reply leaves the flag as it was.
                    isApplyingImageChanges = false;
                } else {
                    ArloLog.w(TAG, "Response action is not type is");
                    if (isAdded()) {
                        getActivity().runOnUiThread(() -> {
                            refresh();
                            showOperationFailedAlert(response);
                        });
                    }

                }
            } catch (Throwable e) {
                // A parse failure restores the zoom when an image change was in flight, then shows
                // the reply; if even that throws, the list is rebuilt instead.
                try {
                    ArloLog.e(TAG, "Mode parsing failed", e);
                    if (isApplyingImageChanges) {
                        onApplyingImageChangesFailed();
                    }
                    getActivity().runOnUiThread(() -> showOperationFailedAlert(response));
                } catch (Throwable t) {
                    if (isAdded()) {
                        getActivity().runOnUiThread(() -> {
                            refresh();
                        });
                    }
                    t.printStackTrace();
                }
            }
            // Hidden after every outcome of the success callback, including the alert paths.
            getProgressDialogManager().hideProgress();
        }

        // On transport failure the cache is left as is. An in-flight image change restores the
        // zoom from stored properties; otherwise the list is rebuilt to drop the switch or slider
        // state shown before the send.
        @Override
        public void onError(DeviceMessengerException error) {
            if (isApplyingImageChanges) {
                onApplyingImageChangesFailed();
            } else {
                if (isAdded()) {
                    getActivity().runOnUiThread(() -> {
                        refresh();
                    });
                }
            }

            getProgressDialogManager().hideProgress();
        }
    };

    // endregion COMMUNICATION - User Actions

    // region COMMUNICATION - Notifications

    @Override
    public void onNotification(IBSNotification notification) {
        // Matches the notification to this camera by device id or by the smart device's unique id,
        // both ignoring case; a match rebuilds the list on the UI thread. Errors are only logged.
        try {
            if ((notification.getDeviceId() != null && notification.getDeviceId().equalsIgnoreCase(mCameraInfo.getDeviceId())) ||
                    (notification.getSmartDevice() != null && notification.getSmartDevice().getUniqueId().equalsIgnoreCase(mCameraInfo.getUniqueId())))
            {
                /* Refresh UI */
                getActivity().runOnUiThread(this::refresh);
                // A snapshot is fetched on a matching notification only while the fetcher reports
                // the camera can take one.
                if (snapshotFetcher.isCameraCanTakeSnapshot() && !hadTakeFFSnapshotOnceFailed) {
                    callFullFrameSnapshot();
                }
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception caught in onNotification(): " + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        // Each start fetches a snapshot and subscribes to notifications; onStop undoes both, so no
        // notification callbacks arrive while stopped.
        super.onStart();
        callFullFrameSnapshot();

        SseUtils.addSSEListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        SseUtils.removeSSEListener(this);
        snapshotFetcher.cancel();
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the base pause runs.
        hideSoftKeyboard(getActivity());
        super.onPause();
    }

    /**
     * Cancels any running fetch first so only the newest result is shown, then stops if thumbnails
     * are not allowed. Otherwise the loading spinner shows until the fetcher calls back; the image
     * is set on the view's thread and the zoom selection redrawn for zoom cameras.
     */
    private void callFullFrameSnapshot() {
        snapshotFetcher.cancel();

        if(!FeaturesAccessUtils.isCameraThumbnailViewAllowed()){
            return;
        }

        updateImageProgressView(true);
        snapshotFetcher.fetch(new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(Drawable drawable) {
                updateImageProgressView(false);
                mSnapshotImageView.post(() -> {
                    mSnapshotImageView.setImageDrawable(drawable);
                    if (mCapabilities.hasZoom()) {
                        refreshZoomView();
                        mSnapshotImageView.updateSelectionAreasIfNeeded();
                        mSnapshotImageView.invalidate();
                    }
                });

                return null;
            }
        });
    }

    /**
     * Posts the visibility change to the progress bar's thread; skipped while detached.
     */
    private void updateImageProgressView(boolean isImageLoading){
        if(isAdded()){
            mProgressBarImageView.post(() -> mProgressBarImageView.setVisibility(isImageLoading ? View.VISIBLE : View.GONE));
        }

    }

    /**
     * Stages the selection as normalized by the view; the next updateCameraSettings sends it.
     */
    private void updateZoom() {
        mCachedSettings.putSetting(CACHED_SETTING.zoom, mSnapshotImageView.getNormalizedRect());
    }

    /**
     * Clears the in-flight flag and puts the selection back to the zoom stored in the properties,
     * on the UI thread and only while attached.
     */
    private void onApplyingImageChangesFailed(){
        isApplyingImageChanges = false;
        if (isAdded()) {
            getActivity().runOnUiThread(() -> {
                mSnapshotImageView.setZoom(mCameraInfo.getPropertiesData().getZoom().toRect(), true, false);
                mSnapshotImageView.updateSelectionAreasIfNeeded();
                mSnapshotImageView.invalidate();
            });
        }
    }

    // endregion COMMUNICATION - Notifications

    private String getQuickStreamModeName() {
        // on and wifi have their own labels; any other mode shows the off label.
        switch (mCameraInfo.getQuickStreamMode()){
            case on:
                return getString(com.lansalor.commonresources.R.string.on_mobile_data_and_wifi);
            case wifi:
                return getString(com.lansalor.commonresources.R.string.adf544c09bf8664ed78f07de790dcfbfd);
            default:
                return getString(R.string.settings_video_content_auto_livestreaming_off);
        }
    }

    private String getVideoModeName() {
        // superWide, standard and wide have labels; any other mode, such as full, falls through to
        // the last string.
        switch (mCameraInfo.getPropertiesData().getVideoMode()) {
            case superWide: {
                return getString(com.lansalor.commonresources.R.string.cw_Super_Wide);
            }
            case standard: {
                return getString(com.lansalor.commonresources.R.string.adf544c09bf8664ed78f07de790dcfbfd);
            }

            case wide: {
                return getString(com.lansalor.commonresources.R.string.cw_Wide);
            }
        }
        return getString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_status_full);
    }

    /**
     * Uses the stored power save mode or, when none is stored, the capability default, then
     * matches it against each type's value in turn. For example a null stored mode with a default
     * equal to the optimized value shows optimized; no capability or no match shows the best
     * battery life label.
     */
    private String getPowerManagementName() {
        final DeviceCapabilities.PowerManagement capability = mCapabilities.getPowerManagement();
        if (capability != null) {
            final int modeValue;

            if (mCameraInfo.getPropertiesData().getPowerSaveMode() == null) {
                modeValue = capability.getDefault();
            } else {
                modeValue = mCameraInfo.getPropertiesData().getPowerSaveMode();
            }

            if (modeValue == capability.getTypeValue(DeviceCapabilities.PowerManagementType.best_video)) {
                return getString(com.lansalor.commonresources.R.string.best_video);
            } else if (modeValue == capability.getTypeValue(DeviceCapabilities.PowerManagementType.optimized)) {
                return getString(com.lansalor.commonresources.R.string.optimized);
            } else if (modeValue == capability.getTypeValue(DeviceCapabilities.PowerManagementType.best_battery_life)) {
                return getString(com.lansalor.commonresources.R.string.best_battery_life);
            } else if (modeValue == capability.getTypeValue(DeviceCapabilities.PowerManagementType.low_power_mode)) {
                return getString(com.lansalor.commonresources.R.string.a6fa65f9c68ba417d3e8f9814a744e882);
            }
        }
        return getString(com.lansalor.commonresources.R.string.best_battery_life);
    }

    /**
     * Does nothing when the mode is already current. Otherwise unchecks every check row in the
     * list and sends the mode, leaving the reply to the listener.
     */
    private void refreshSelection(final CameraInfo.VIDEO_MODE videoMode, final VideoSettingsListener listener) {
        if (currentVideoMode != videoMode) {
            for (final Item item : mItems) {
                if (item.isCheck()) {
                    final EntryItemCheck check = (EntryItemCheck) item;
                    check.setSelected(false);
                }
            }
            updateCameraVideoModeSettings(videoMode, listener);
        }

    }
}
