/*
 * Shows the cameras whose smart feature data carries a package detection flag, split into an
 * active and an inactive section, and lets the user drag a camera into the other section to turn
 * package detection on or off. refresh rebuilds one shared items list from the smart model held by
 * VuezoneModel. That same list object is handed to both the adapter and the drag-enabled list
 * view, so both see the same rows. The drag listener accepts a drop only when a draggable camera
 * row lands on the other section's target row, and then calls changeCameraPackageDetectionEnabled,
 * which sends the change, refetches the features and calls refresh again. When a package detection
 * engagement is pending, a tutorial opens once the activity is created, and its primary action
 * leads to a camera picker that enables the feature on the chosen camera.
 */
package com.lansalor.app.settings.arlosmart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.arlosmart.FeatureAvailabilityOnMaxCamerasModel;
import com.lansalor.app.arlosmart.FeatureModel;
import com.lansalor.app.arlosmart.FeaturesModel;
import com.lansalor.app.arlosmart.SmartFeaturesModel;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.listviewdraggable.CrossDropDynamicListView;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.locations.domain.IsAnyUserLocationExistsInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SettingsArloSmartPackageDetectionFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Row kinds for the list. The ACTIVE or INACTIVE suffix tells which section a row belongs to,
     * and the drag listener only pairs a DRAGGABLE_CAMERA kind with the DRAG_TARGET kind of the
     * opposite suffix.
     */
    private enum ArrayItemType {
        SECTION,
        DRAG_TARGET_ACTIVE,
        DRAG_TARGET_INACTIVE,
        DRAGGABLE_CAMERA_ACTIVE,
        DRAGGABLE_CAMERA_INACTIVE,
        ENTRY_ITEM_ACTIVE,
        ENTRY_ITEM_INACTIVE
    }

    /**
     * One list row: its kind, the text to show and an optional camera. In refresh, cameraInfo is
     * null for section and target rows and set only for camera rows.
     */
    private static class ArrayItem
    {
        public ArrayItemType type;
        public String title;
        public String subtitle;
        public CameraInfo cameraInfo;

        /**
         * This constructor leaves subtitle null, so a SECTION row built with it hides its subtitle
         * view in getView.
         */
        public ArrayItem(ArrayItemType itemType, String itemTitle, CameraInfo camera)
        {
            type = itemType;
            title = itemTitle;
            cameraInfo = camera;
        }

        public ArrayItem(ArrayItemType itemType, String itemTitle, String itemSubtitle, CameraInfo camera)
        {
            type = itemType;
            title = itemTitle;
            subtitle = itemSubtitle;
            cameraInfo = camera;
        }
    }

    /**
     * Adapter over the fragment's own items list. It passes no objects to super, so ArrayAdapter's
     * internal storage stays empty, and getCount and getView read the held list directly. Edits
     * made to that list by refresh therefore appear only after notifyDataSetChanged.
     */
    private static class ArrayItemAdapter extends ArrayAdapter<ArrayItem>
    {
        private LayoutInflater layoutInflater;
        private ArrayList<ArrayItem> items;

        public ArrayItemAdapter(Context context, int textViewResourceId, ArrayList<ArrayItem> objects)
        {
            super(context, textViewResourceId);
            items = objects;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from the shared list, not from ArrayAdapter's internal array, which
            // stays empty here.
            return items.size();
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, so ids follow row positions and change whenever
            // refresh rebuilds the list in a different order.
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is never reused: every call inflates a fresh layout for the row's kind.
            // The switch covers all seven kinds, so view is set before it is returned.
            View view = null;
            ArrayItem item = items.get(position);
            switch (item.type) {
                case DRAG_TARGET_ACTIVE:
                case DRAG_TARGET_INACTIVE:
                case DRAGGABLE_CAMERA_ACTIVE:
                case DRAGGABLE_CAMERA_INACTIVE: {

                    view = layoutInflater.inflate(R.layout.manage_status_item_camera_layout, parent, false);
                    ArloTextView nameView = ((ArloTextView)view.findViewById(R.id.manage_status_text));
                    view.findViewById(R.id.manage_status_cvr_text).setVisibility(View.GONE);
                    nameView.setText(item.title);

                    // Target rows get the secondary text color so they read as placeholders.
                    // Camera rows get the primary color.
                    if (item.type == ArrayItemType.DRAG_TARGET_ACTIVE || item.type == ArrayItemType.DRAG_TARGET_INACTIVE) {
                        nameView.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
                    } else {
                        nameView.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                    }

                    ImageView imageView = ((ImageView)view.findViewById(R.id.manage_status_image));
                    ImageView dragImageView = ((ImageView)view.findViewById(R.id.manage_status_image_drag));

                    // Only camera rows carry a CameraInfo. Target rows have null here and hide the
                    // device icon.
                    if (item.cameraInfo != null) {

                        int iconId = DeviceIconFactory.getDeviceIcon(item.cameraInfo);
                        imageView.setImageResource(iconId);
                        imageView.setVisibility(View.VISIBLE);

                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    // The drag handle shows only on camera rows, which matches onItemUp letting
                    // only those rows start a drag.
                    dragImageView.setVisibility((item.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE || item.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE) ? View.VISIBLE : View.GONE);

                    view.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.colorPrimary));

                    break;
                }

                case SECTION: {

                    view = layoutInflater.inflate(R.layout.list_item_section_with_subtitle, parent, false);
                    ArloTextView textV = (ArloTextView) view.findViewById(R.id.list_item_section_text);
                    ArloTextView subtitleV = (ArloTextView) view.findViewById(R.id.list_item_section_subtext);

                    // An empty or null title or subtitle hides its view instead of showing blank
                    // text. The inactive section header is built without a subtitle, so only its
                    // title shows.
                    if (TextUtils.isEmpty(item.title)) {
                        textV.setVisibility(View.GONE);
                    } else {
                        textV.setText(item.title);
                        textV.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(item.subtitle)) {
                        subtitleV.setVisibility(View.GONE);
                    } else {
                        subtitleV.setText(item.subtitle);
                        subtitleV.setVisibility(View.VISIBLE);
                    }

                    break;
                }

                case ENTRY_ITEM_ACTIVE:
                case ENTRY_ITEM_INACTIVE: {

                    view = layoutInflater.inflate(R.layout.list_widget_entry, parent, false);
                    ArloTextView titleV = (ArloTextView) view.findViewById(R.id.list_item_entry_title);
                    ArloTextView valueV = (ArloTextView) view.findViewById(R.id.list_item_entry_summary);

                    titleV.setText(item.title);
                    // The summary, next arrow and widget frame views are null-checked before use,
                    // while the title and icon views are used directly.
                    if (valueV != null) {
                        valueV.setVisibility(View.GONE);
                    }
                    ImageView iconV = (ImageView) view.findViewById(R.id.list_item_entry_icon);
                    if (item.cameraInfo != null) {
                        int iconId = DeviceIconFactory.getDeviceIcon(item.cameraInfo);
                        iconV.setImageResource(iconId);
                        iconV.setVisibility(View.VISIBLE);
                    } else {
                        iconV.setVisibility(View.GONE);
                    }
                    ImageView nextV = (ImageView) view.findViewById(R.id.list_item_image_next);
                    if (nextV != null) {
                        nextV.setVisibility(item.type == ArrayItemType.ENTRY_ITEM_ACTIVE ? View.VISIBLE : View.GONE);
                    }
                    View widgetV = view.findViewById(R.id.list_item_widget_frame);
                    if (widgetV != null) {
                        widgetV.setVisibility(View.GONE);
                    }

                    // Active entry rows get a selectable ripple background and inactive ones a
                    // flat color from the theme.
                    if (item.type == ArrayItemType.ENTRY_ITEM_ACTIVE) {
                        view.setBackgroundResource(com.lansalor.privacycenter.R.drawable.background_selectable_ripple);
                    } else {
                        view.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
                    }

                    break;
                }
            }

            return view;
        }
    }

    /**
     * Drag callbacks from the list view. elements is the list given through setItemsList, which is
     * items, indexed by row position.
     */
    private CrossDropDynamicListView.Listener mListener = new CrossDropDynamicListView.Listener() {

        @Override
        public void onItemDrop(ArrayList elements, int indexFrom, int indexTo) {
            // A drop from an active camera onto the inactive target disables package detection,
            // and a drop from an inactive camera onto the active target enables it. Any other pair
            // does nothing. The rows are rebuilt by refresh after the change request and the
            // feature refetch finish.
            ArrayItem from = (ArrayItem)elements.get(indexFrom);
            ArrayItem to = (ArrayItem)elements.get(indexTo);
            CameraInfo camera = from.cameraInfo;
            if (from.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE && to.type == ArrayItemType.DRAG_TARGET_INACTIVE) {
                changeCameraPackageDetectionEnabled(camera, false);
            } else if (from.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE && to.type == ArrayItemType.DRAG_TARGET_ACTIVE) {
                changeCameraPackageDetectionEnabled(camera, true);
            }
        }

        @Override
        public boolean allowDrop(ArrayList elements, int indexFrom, int indexTo) {
            // Uses the same rule as onItemDrop. For example, an active camera dropped on the
            // active target row is refused, because both rows belong to the same section.
            ArrayItem from = (ArrayItem)elements.get(indexFrom);
            ArrayItem to = (ArrayItem)elements.get(indexTo);
            return ((from.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE && to.type == ArrayItemType.DRAG_TARGET_INACTIVE) ||
                    (from.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE && to.type == ArrayItemType.DRAG_TARGET_ACTIVE));
        }

        @Override
        public boolean onItemUp(ArrayList elements, int inAt) {
            // Returns true only for camera rows, so section headers and target rows cannot be
            // picked up for dragging.
            boolean enableDragging = false;

            ArrayItem from = (ArrayItem)elements.get(inAt);
            if (from.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE || from.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE) {
                enableDragging = true;
            }
            return enableDragging;
        }
    };

    public static final String LOG_TAG = SettingsArloSmartPackageDetectionFragment.class.getName();

    /**
     * Key for the location id in the arguments bundle. createArguments writes it and onCreate
     * checks for it.
     */
    private static final String USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY";

    private ArrayList<ArrayItem> items = new ArrayList<>();

    private ArrayItemAdapter mAdapter;
    private CrossDropDynamicListView mListView;

    /**
     * -1 means no cap is known yet. refresh replaces it with the server's package detection cap,
     * or with the total number of listed cameras when no cap is given. It is not reset between
     * refreshes, so a later refresh without a model keeps the last value.
     */
    private int mMaximumActive = -1;

    public SettingsArloSmartPackageDetectionFragment() {
        super(R.layout.settings_arlo_smart_package_detection);
    }

    /**
     * Builds the one-entry arguments bundle that onCreate expects when user locations are in use.
     */
    public static Bundle createArguments(String locationId) {

        final Bundle bundle = new Bundle(1);
        bundle.putString(USER_LOCATIONS_BUNDLE_KEY, locationId);

        return bundle;
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);

        // The toolbar action button opens the three-page help dialog.
        toolbar.showActionButton(R.drawable.ic_help_ui_color_icon, () -> {
            showHelpDialog();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen view once for each creation of the fragment, not on each return to
        // it.
        AppSingleton.getInstance().sendViewGA("VADevicesList");

        // When locations are enabled and at least one user location exists, a location id argument
        // is required. If it is missing, creation fails with IllegalArgumentException.
        if (UserLocationsStateUtils.isLocationsEnabled() && new IsAnyUserLocationExistsInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke()) {
            String locationId = getArguments() != null ? getArguments().getString(USER_LOCATIONS_BUNDLE_KEY) : null;

            if (locationId == null) {
                throw new IllegalArgumentException("Could not find user location id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout passed to the constructor.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mListView = (CrossDropDynamicListView) v
                .findViewById(R.id.settings_settings_arlo_smart_package_detection_listview);

        // The adapter and the list view get the same items object. refresh clears and refills it
        // in place instead of replacing it, which keeps both references pointing at the current
        // rows. The resource id passed here is not what getView inflates, because getView picks a
        // layout for each row kind.
        mAdapter = new ArrayItemAdapter(getActivity(), R.layout.manage_camera_order_layout, items);
        mListView.setAdapter(mAdapter);
        mListView.setItemsList(items);
        mListView.setOnItemClickListener(this);
        mListView.setCrossDropListViewListener(mListener);

        // The first fill of rows happens here, before onActivityCreated may open the tutorial on
        // top.
        refresh();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tutorial opens only when the model and its pending engagements exist and the package
        // detection flag is true.
        ArloSmartModel arloSmart = VuezoneModel.getArloSmart();

        if (arloSmart != null) {
            EngagementsPendingModel engagementsPending = arloSmart.getEngagementsPending();
            if (engagementsPending != null && engagementsPending.get(Engagement.PACKAGE_DETECTION)) {
                showTutorialDialog();
            }
        }
    }

    private void refresh() {
        mListView.setVisibility(View.VISIBLE);
        // Clears the same list object the adapter and list view hold, so they stay in sync once
        // the adapter is notified.
        items.clear();

        List<CameraInfo> inactiveArloSmartCams = new ArrayList<CameraInfo>();
        List<CameraInfo> ArloSmartCams = new ArrayList<CameraInfo>();

        ArloSmartModel arloSmart = VuezoneModel.getArloSmart();
        if (arloSmart != null) {

            // The server cap, when present, sets how many cameras may be active at once.
            FeatureAvailabilityOnMaxCamerasModel feature = arloSmart.getFeatureAvailabilityOnMaxCameras();
            if (feature != null) {
                mMaximumActive = feature.getPackageDetection();
            }

            //filter out user camera list by camera that should support arlo smart
            FeaturesModel featuresModel = arloSmart.getFeatures();
            // A camera is listed only if it is visible, the user has permission to edit its smart
            // settings, and its smart features hold a non-null package detection value. True puts
            // it in the active section and false in the inactive one. The section order follows
            // the map's iteration order.
            if (featuresModel != null && featuresModel.getModels() != null) {
                for (Map.Entry<String, FeatureModel> featureModelEntry : featuresModel.getModels().entrySet()) {
                    String cameraGuid = featureModelEntry.getKey();
                    CameraInfo cameraInfo = DeviceUtils.getInstance().getVisibleCameraByUniqueId(cameraGuid);
                    if (cameraInfo != null && cameraInfo.getPermissions().canEditArloSmart()) {
                        SmartFeaturesModel smartFeaturesModel = featureModelEntry.getValue().getSmartFeatures();
                        if (smartFeaturesModel != null && smartFeaturesModel.getPackageDetection() != null) {

                            final boolean isEnabled = smartFeaturesModel.getPackageDetection();
                            if (isEnabled) {
                                ArloSmartCams.add(cameraInfo);
                            } else {
                                inactiveArloSmartCams.add(cameraInfo);
                            }
                        }
                    }
                }
            }

            // Falls back to the camera total when no cap came from the server. For example, with 2
            // active and 1 inactive camera the cap becomes 3, so 2 < 3 and the active target row
            // is added. If the model is null on the first refresh, the cap stays -1 and no active
            // target is added.
            if (mMaximumActive == -1) {
                mMaximumActive = ArloSmartCams.size() + inactiveArloSmartCams.size();
            }
        }

        //add active cameras
        items.add(new ArrayItem(ArrayItemType.SECTION, getResourceString(R.string.system_settings_title_active_cameras), getString(R.string.smart_settings_package_info_active_cam_number, mMaximumActive), null));

        for (CameraInfo camera : ArloSmartCams) {
            items.add(new ArrayItem(ArrayItemType.DRAGGABLE_CAMERA_ACTIVE, camera.getDeviceName(), camera));
        }
        // The active target exists only while fewer cameras than the cap are active. For example,
        // with a cap of 2 and 2 active cameras there is no DRAG_TARGET_ACTIVE row, so allowDrop
        // finds nothing that accepts an inactive camera, and the cap is enforced in the list.
        if (ArloSmartCams.size() < mMaximumActive) {
            items.add(new ArrayItem(ArrayItemType.DRAG_TARGET_ACTIVE, getString(R.string.camera_management_label_move_camera_here), null));
        }

        //add inactive cameras
        items.add(new ArrayItem(ArrayItemType.SECTION, getResourceString(R.string.system_settings_title_inactive_cameras), null));

        for (CameraInfo cameraInfo : inactiveArloSmartCams) {
            items.add(new ArrayItem(ArrayItemType.DRAGGABLE_CAMERA_INACTIVE, cameraInfo.getDeviceName(), cameraInfo));
        }

        // The inactive target is added only when at least one camera is active, because only an
        // active camera may be dropped on it.
        if (!ArloSmartCams.isEmpty()) {
            items.add(new ArrayItem(ArrayItemType.DRAG_TARGET_INACTIVE, getString(R.string.camera_management_label_move_camera_here), null));
        }

        mListView.setLongClickable(true);
        // This call is required because the adapter reads the rebuilt list directly and keeps no
        // copy of its own.
        mAdapter.notifyDataSetChanged();
    }

    private void showTutorialDialog() {
        // Builds three tutorial pages. Each image depends on whether locations are enabled. Every
        // page uses the set-up text as its primary button and the maybe-later text as its
        // secondary button.
        final List<ArloSmartTutorialItem> pages = new ArrayList();

        final int ic1 = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_package_detection_help1_blue : R.drawable.img_arlo_smart_package_detection1;
        pages.add(new ArloSmartTutorialItem(getResourceString(R.string.system_settings_label_package_detection), getResourceString(R.string.system_settings_info_mount_cam_elevated), ic1, R.layout.settings_arlo_smart_tutorial_item, getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up), getResourceString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)));

        final int ic2 = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_package_detection_help2_blue : R.drawable.img_arlo_smart_package_detection2;
        pages.add(new ArloSmartTutorialItem(getResourceString(R.string.system_settings_label_package_detection), getResourceString(R.string.system_settings_info_make_sure_camera_has_view), ic2, R.layout.settings_arlo_smart_tutorial_item, getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up), getResourceString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)));

        final int ic3 = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_package_detection_help3_blue : R.drawable.img_arlo_smart_package_detection3;
        pages.add(new ArloSmartTutorialItem(getResourceString(R.string.system_settings_label_package_detection), getResourceString(R.string.smart_onboarding_info_make_sure_cam_clear_view), ic3, R.layout.settings_arlo_smart_tutorial_item, getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up), getResourceString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)));

        Bundle bundle = new Bundle();
        // The page list is passed as Serializable under this key for the dialog to read back. The
        // cast holds because the list is a java.util.ArrayList.
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", (Serializable) pages);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        // The primary action dismisses the tutorial and opens the camera picker. The secondary
        // action only dismisses it.
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment, ArloSmartTutorialItem item) {
                fragment.dismiss();
                showSelectCameraDialog();
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment, ArloSmartTutorialItem item) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        // Right after the dialog is shown, the package detection engagement is sent as false, with
        // a progress indicator over the request.
        getProgressDialogManager().showProgress();
        JSONObject data = new JSONObject();
        try {
            data.put("packageDetection", false);
        } catch (JSONException e) {
            // JSONObject.put with a boolean throws only for a null key, which a literal cannot be,
            // so this branch only logs.
            ArloLog.e(TAG_LOG, "JSONException", e);
        }
        HttpApi.getInstance().updateArloSmartEngagements(data, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int responseId, String error) {
                // Progress is hidden whether or not the update succeeded. The features are then
                // fetched again, and the callback for that fetch does nothing.
                getProgressDialogManager().hideProgress();

                HttpApi.getInstance().getArloSmartFeatures(new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int responseId, String error) {

                    }
                });
            }
        });
    }

    /**
     * Unlike refresh, this lists cameras by unique id without the visible-only lookup and without
     * the permission or package detection filters. It keeps those that ArloSmartUtils reports as
     * enabled, so cameras already active can appear in the picker.
     */
    private void showSelectCameraDialog() {
        //filter out user camera list by camera that should support ArloSmart
        final ArrayList<CameraInfo> arloSmartCameras = new ArrayList<>();
        ArloSmartModel arloSmartModel = VuezoneModel.getArloSmart();
        if (arloSmartModel != null) {
            FeaturesModel featuresModel = arloSmartModel.getFeatures();
            if (featuresModel != null) {
                Map<String, FeatureModel> featureModelHashMap = featuresModel.getModels();

                if (featureModelHashMap != null) {
                    for (Map.Entry<String, FeatureModel> featureModelEntry : featureModelHashMap.entrySet()) {
                        String cameraGuid = featureModelEntry.getKey();
                        CameraInfo cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(cameraGuid);

                        if (cameraInfo != null) {
                            if (ArloSmartUtils.isArloSmartEnabledForDevice(cameraInfo)) {
                                arloSmartCameras.add(cameraInfo);
                            }
                        }
                    }
                }
            }
        }

        final Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_CAMERA_ITEMS_LIST", arloSmartCameras);
        final ArloSmartSelectCameraDialogFragment fragment = ArloSmartSelectCameraDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartSelectCameraListener(new OnArloSmartSelectCameraDialogListener() {
            @Override
            public void onCameraClick(ArloSmartSelectCameraDialogFragment fragment, CameraInfo camera) {
                fragment.dismiss();
                // Picking a camera enables package detection through the same path a drag onto the
                // active target uses.
                changeCameraPackageDetectionEnabled(camera, true);
            }

            @Override
            public void onBackClick(ArloSmartSelectCameraDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartSelectCameraDialogFragment.TAG);
    }

    private void showHelpDialog() {
        // Builds the same three texts as the tutorial, but with different images when locations
        // are off. Every page uses the got-it text as its primary button and the learn-more text
        // as its secondary button.
        final List<ArloSmartTutorialItem> pages = new ArrayList();

        final int ic1 = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_package_detection_help1_blue : R.drawable.img_arlo_smart_package_detection_help1;
        pages.add(new ArloSmartTutorialItem(getResourceString(R.string.system_settings_label_package_detection), getResourceString(R.string.system_settings_info_mount_cam_elevated), ic1, R.layout.settings_arlo_smart_tutorial_item, getResourceString(R.string.system_arlo_smart_dialog_button_got_it), getResourceString(R.string.activity_learn_more)));

        final int ic2 = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_package_detection_help2_blue : R.drawable.img_arlo_smart_package_detection_help2;
        pages.add(new ArloSmartTutorialItem(getResourceString(R.string.system_settings_label_package_detection), getResourceString(R.string.system_settings_info_make_sure_camera_has_view), ic2, R.layout.settings_arlo_smart_tutorial_item, getResourceString(R.string.system_arlo_smart_dialog_button_got_it), getResourceString(R.string.activity_learn_more)));

        final int ic3 = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_package_detection_help3_blue : R.drawable.img_arlo_smart_package_detection_help3;
        pages.add(new ArloSmartTutorialItem(getResourceString(R.string.system_settings_label_package_detection), getResourceString(R.string.smart_onboarding_info_make_sure_cam_clear_view), ic3, R.layout.settings_arlo_smart_tutorial_item, getResourceString(R.string.system_arlo_smart_dialog_button_got_it), getResourceString(R.string.activity_learn_more)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", (Serializable) pages);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        // The primary action only dismisses the dialog. The secondary action dismisses it and then
        // opens the package detection support article in a web dialog.
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment, ArloSmartTutorialItem item) {
                fragment.dismiss();
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment, ArloSmartTutorialItem item) {
                fragment.dismiss();

                // Defers the article lookup until DeviceSupport has finished initializing, so the
                // URL is read only once it is available.
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {

                        String url = DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.PACKAGE_DETECTION.toString());
                        PopupWebSupportDialog supportDlg = PopupWebSupportDialog.newInstance(null, url);
                        supportDlg.show(getFragmentManager(), "PopupWebSupportDialog");
                    }
                });
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
    }

    /**
     * Sends the new package detection state for one camera while a progress indicator shows. On
     * success the feature data is refetched and the list is rebuilt from it. A failed update hides
     * the progress at once and reports the error.
     */
    private void changeCameraPackageDetectionEnabled(CameraInfo cameraInfo, boolean isEnabled) {

        getProgressDialogManager().showProgress();

        // request update with callback
        HttpApi.getInstance().setSmartAlerts(cameraInfo, CameraInfo.SMART_FEATURES.packageDetection, isEnabled, getArloContext(), (success, responseId, error) -> {
            if (success) {
                HttpApi.getInstance().getArloSmartFeatures(new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int responseId, String error) {
                        // The refetch can finish after the fragment has been detached. This check
                        // keeps getActivity and the progress manager from being used in that case.
                        if (isAdded()) {
                            getProgressDialogManager().hideProgress();
                            // refresh touches views, so it is posted to the UI thread. It runs
                            // even when the refetch failed, rebuilding the rows from whatever
                            // model is currently held, and the error is then reported.
                            getActivity().runOnUiThread(() -> refresh());
                            if (!success) {
                                VuezoneModel.reportUIError(null, error);
                            }
                        }
                    }
                });
            } else {
                getProgressDialogManager().hideProgress();
                VuezoneModel.reportUIError(null, error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
