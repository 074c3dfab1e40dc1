/*
 * Lists the cameras that can use smart features in an active and an inactive section, and in edit
 * mode lets the user drag a camera from one section to the other to turn the feature on or off.
 * refresh rebuilds the single items list from the smart model and the visible cameras, and the
 * adapter and the drag list view both read that same list, so it is cleared and refilled in place
 * and then the adapter is notified. A drop that crosses sections calls changeCameraSmartEnabled,
 * which sends the change, fetches the smart features again and refreshes on the UI thread. The
 * toolbar's Edit and Done buttons flip isEditMode, which decides the row types refresh builds.
 * Server-sent event and data model listeners are added in onResume and removed in onPause, and
 * both can trigger a refresh.
 */
package com.lansalor.app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.arlosmart.FeatureModel;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.listviewdraggable.CrossDropDynamicListView;
import com.lansalor.app.settings.device.interactor.IsDeviceOnSmartPlanInteractor;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

@Deprecated
public class SettingsArloSmartDevicesFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, DataModelEventClassListener{

    private CrossDropDynamicListView mListView;
    private ArrayItemAdapter mAdapter;
    /**
     * The one row list shared by the adapter and the list view; it is never reassigned, only
     * cleared and refilled by refresh.
     */
    private ArrayList<ArrayItem> items = new ArrayList<>();


    public static final String LOG_TAG = "com.lansalor.app.settings.SettingsArloSmartDevicesFragment";

    private View arloSmartDevicesHeader;
    private View arloSmartDevicesHeaderEditMode;

    /**
     * Chooses between plain entry rows and draggable rows in refresh, and between the Done and
     * Edit toolbar buttons.
     */
    private boolean isEditMode = false;

    /**
     * SECTION rows are headers, DRAG_TARGET rows are placeholder drop rows, DRAGGABLE_CAMERA rows
     * appear only in edit mode and ENTRY_ITEM rows only outside it; the ACTIVE or INACTIVE suffix
     * gives the section.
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
     * One list row; cameraInfo is null for section headers and drop targets.
     */
    private static class ArrayItem {
        public ArrayItemType type;
        public String title;
        public com.lansalor.devices.camera.CameraInfo cameraInfo;

        public ArrayItem (ArrayItemType type, String title, com.lansalor.devices.camera.CameraInfo cameraInfo) {
            this.type = type;
            this.title = title;
            this.cameraInfo = cameraInfo;
        }
    }

    /**
     * Drag rules for the list: only camera rows can be lifted, and a drop is accepted only onto
     * the target of the other section.
     */
    private CrossDropDynamicListView.Listener mListener = new CrossDropDynamicListView.Listener() {

        @Override
        public void onItemDrop(ArrayList elements, int indexDragged, int indexDown)
        {

            // drop holds the row being moved (at indexDragged) and dragged holds the row it was
            // released on (at indexDown).
            ArrayItem drop = (ArrayItem) elements.get(indexDragged);
            ArrayItem dragged = (ArrayItem) elements.get(indexDown);
            com.lansalor.devices.camera.CameraInfo info = drop.cameraInfo;

            // Deactivating asks for confirmation and changes nothing unless the positive button is
            // pressed; the negative handler is empty. Activating below is sent at once.
            if (drop.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE &&
                    dragged.type == ArrayItemType.DRAG_TARGET_INACTIVE) {
                Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
                alert.show(null, getString(R.string.settings_manage_arlo_smart_dialog_warn_deactivate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeCameraSmartEnabled(info, false);
                    }
                }, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else if  (drop.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE &&
                    dragged.type == ArrayItemType.DRAG_TARGET_ACTIVE ){
                changeCameraSmartEnabled(info, true);
            }
        }

        // Accepts the same two pairs that onItemDrop acts on; any other pair, such as an active
        // camera over the active target or over a section header, is refused.
        @Override
        public boolean allowDrop(ArrayList elements, int indexDragged, int indexOver)
        {
            ArrayItem drop = (ArrayItem) elements.get(indexDragged);
            ArrayItem dragged = (ArrayItem) elements.get(indexOver);
            return (drop.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE &&
                    dragged.type == ArrayItemType.DRAG_TARGET_INACTIVE ) ||
                    ( drop.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE &&
                            dragged.type == ArrayItemType.DRAG_TARGET_ACTIVE );
        }

        // Returning false for headers and drop targets stops them from being lifted; outside edit
        // mode no row has a draggable type, so nothing can be dragged.
        @Override
        public boolean onItemUp(ArrayList elements, int index)
        {
            ArrayItem item = (ArrayItem) elements.get(index);
            return item.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE || item.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE;
        }
    };

    public SettingsArloSmartDevicesFragment(){
        // The layout resource goes to the base class; onCreateView looks up the list and headers
        // in the view the base class returns.
        super(com.lansalor.app.R.layout.settings_arlo_smart_devices);
    }

    private static final String USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY";
    /**
     * Wraps the location id in a one-entry bundle under USER_LOCATIONS_BUNDLE_KEY.
     */
    public static Bundle createArguments(String locationId) {
        Bundle bundle = new Bundle(1);
        bundle.putString(USER_LOCATIONS_BUNDLE_KEY, locationId);
        return bundle;
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar){
        // Shows Done while editing and Edit otherwise. The header views are null until
        // onCreateView has found them, so each is checked before its visibility is set.
        super.initArloToolBar(toolbar);
        toolbar.setTitle(R.string.settings_manage_arlo_smart_title);
        if (isEditMode){
            toolbar.showActionButton(getDoneString(), () -> handleDoneAction());
        } else {
            toolbar.showActionButton(getEditString(), () -> handleEditAction());
        }
        if (arloSmartDevicesHeader != null){
            arloSmartDevicesHeader.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }
        if (arloSmartDevicesHeaderEditMode != null){
            arloSmartDevicesHeaderEditMode.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Enters edit mode; refresh then rebuilds the rows as draggable rows with drop targets.
     */
    private void handleEditAction(){
        isEditMode = true;
        updateHeader();
        refresh();
    }

    /**
     * Leaves edit mode; refresh turns the rows back into entry rows and drops the targets.
     */
    private void handleDoneAction(){
        isEditMode = false;
        updateHeader();
        refresh();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSingleton.getInstance().sendViewGA("VADevicesList");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        arloSmartDevicesHeader = v.findViewById(com.lansalor.app.R.id.settings_arlo_smart_devices_header);
        arloSmartDevicesHeaderEditMode = v.findViewById(com.lansalor.app.R.id.settings_arlo_smart_devices_header_edit_mode);
        mListView = v.findViewById(com.lansalor.app.R.id.settings_listview);
        // The adapter keeps a reference to items rather than a copy, so changes made by refresh
        // show up after notifyDataSetChanged.
        mAdapter = new ArrayItemAdapter(this.getActivity(), com.lansalor.app.R.layout.manage_camera_order_layout, items);
        mListView.setAdapter(mAdapter);
        // The drag list view gets the same list object that refresh fills.
        mListView.setItemsList(items);
        mListView.setOnItemClickListener(this);
        mListView.setCrossDropListViewListener(mListener);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners live only between onResume and onPause, and the refresh here picks up any
        // change made while the screen was paused.
        SseUtils.addSSEListener(this);
        VuezoneModel.addDataModelListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listeners added in onResume so no refresh is triggered while paused.
        SseUtils.removeSSEListener(this);
        VuezoneModel.removeDataModelListener(this);

    }

    /**
     * Builds the rows in this order: active header, active cameras, active drop target, inactive
     * header, inactive cameras, inactive drop target, each part shown only when its condition
     * holds. Example in edit mode with cameras A1 and A2 active, I1 inactive and a limit of 2:
     * active header, A1, A2, no active target because 2 < 2 fails, inactive header, I1, inactive
     * target because an active camera exists.
     */
    private void refresh() {
        mListView.setVisibility(View.VISIBLE);
        items.clear();

        List<com.lansalor.devices.camera.CameraInfo> nonARLOSmartCams = new ArrayList<>();
        List<com.lansalor.devices.camera.CameraInfo> ARLOSmartCams = new ArrayList<>();
        ArloSmartModel smartModel = VuezoneModel.getArloSmart();
        // If the model, its features or the model map is missing, no camera is listed; in edit
        // mode the inactive header is still added.
        if (smartModel != null && smartModel.getFeatures() != null && smartModel.getFeatures().getModels() != null) {
            for (Map.Entry<String, FeatureModel> entry : smartModel.getFeatures().getModels().entrySet()) {
                String uniqueId = entry.getKey();
                com.lansalor.devices.camera.CameraInfo c = DeviceUtils.getInstance().getVisibleCameraByUniqueId(uniqueId);
                // A camera is left out when it is not found among the visible cameras, when the
                // user cannot edit its smart settings, or when it is not on a smart plan.
                if (c != null && c.getPermissions().canEditArloSmart() && new IsDeviceOnSmartPlanInteractor(c).invoke()) {
                    if (ArloSmartUtils.isArloSmartEnabledForDevice(c)) {
                        ARLOSmartCams.add(c);
                    } else nonARLOSmartCams.add(c);
                }
            }
        }
        // By default the limit is the total camera count, so the limit never hides the active drop
        // target; a person detection value other than -1 replaces it.
        int maxCams = nonARLOSmartCams.size() + ARLOSmartCams.size();
        if (smartModel != null && smartModel.getFeatureAvailabilityOnMaxCameras() != null && smartModel.getFeatureAvailabilityOnMaxCameras().getPersonDetection() != -1) {
            maxCams = smartModel.getFeatureAvailabilityOnMaxCameras().getPersonDetection();
        }

        // The active header appears only when at least one camera is active.
        if (!ARLOSmartCams.isEmpty()) {
            items.add(new ArrayItem(ArrayItemType.SECTION, getResourceString(R.string.system_settings_title_active_cameras), null));
        }

        for (com.lansalor.devices.camera.CameraInfo c : ARLOSmartCams) {
            items.add(new ArrayItem(isEditMode?ArrayItemType.DRAGGABLE_CAMERA_ACTIVE:ArrayItemType.ENTRY_ITEM_ACTIVE , c.getDeviceName(), c));
        }
        // The active drop target appears only in edit mode, while the active count is below the
        // limit and at least one inactive camera can be moved.
        if (isEditMode && ARLOSmartCams.size() < maxCams && !nonARLOSmartCams.isEmpty()) {
            items.add(new ArrayItem(ArrayItemType.DRAG_TARGET_ACTIVE,
                    getString(R.string.camera_management_label_move_camera_here), null));
        }
        // In edit mode the inactive header is always present, even with no inactive cameras;
        // outside edit mode it appears only when there are some.
        if (isEditMode || !nonARLOSmartCams.isEmpty()) {
            items.add(new ArrayItem(ArrayItemType.SECTION, getResourceString(R.string.system_settings_title_inactive_cameras), null));
        }

        for (com.lansalor.devices.camera.CameraInfo c : nonARLOSmartCams) {
            items.add(new ArrayItem(isEditMode? ArrayItemType.DRAGGABLE_CAMERA_INACTIVE : ArrayItemType.ENTRY_ITEM_INACTIVE, c.getDeviceName(), c));
        }

        // The inactive drop target appears only in edit mode when an active camera exists to be
        // moved.
        if (isEditMode && !ARLOSmartCams.isEmpty()) {
            items.add(new ArrayItem(ArrayItemType.DRAG_TARGET_INACTIVE,
                    getString(R.string.camera_management_label_move_camera_here), null));
        }

        mListView.setLongClickable(isEditMode);
        // Needed because items was changed in place.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Built with the two-argument ArrayAdapter constructor, so the adapter's own list stays empty;
     * getCount and getView read the shared items list instead.
     */
    private static class ArrayItemAdapter extends ArrayAdapter<ArrayItem> {
        private ArrayList<ArrayItem> items;
        private LayoutInflater layoutInflater;

        public ArrayItemAdapter(Context context, int resource, ArrayList<ArrayItem> objects) {
            super(context, resource);
            this.items = objects;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change whenever refresh reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; each call inflates a new layout chosen by row type, so
            // rows of different types never share a recycled view.
            ArrayItem i = items.get(position);

            switch (i.type){
                case SECTION:
                    convertView = layoutInflater.inflate(com.lansalor.app.R.layout.list_item_section_with_subtitle, parent, false);
                    ArloTextView tv = convertView.findViewById(com.lansalor.app.R.id.list_item_section_text);
                    tv.setText(i.title);
                    break;
                case ENTRY_ITEM_ACTIVE:
                case ENTRY_ITEM_INACTIVE:
                    // list entry item layout
                    convertView = layoutInflater.inflate(R.layout.list_item_entry, parent, false);
                    ArloTextView title = (ArloTextView) convertView.findViewById(com.lansalor.app.R.id.list_item_entry_title);
                    ArloTextView summary = (ArloTextView) convertView.findViewById(com.lansalor.app.R.id.list_item_entry_summary);
                    title.setText(i.title);
                    // Optional views in the entry layout are checked for null before use.
                    if (summary != null){
                        summary.setVisibility(View.GONE);
                    }

                    ImageView imageView = convertView.findViewById(com.lansalor.app.R.id.list_item_entry_icon);
                    if (i.cameraInfo != null){
                        imageView.setImageResource(DeviceIconFactory.getDeviceIcon(i.cameraInfo));
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    // The next arrow shows only on active entry rows, the only rows onItemClick
                    // acts on.
                    ImageView next = convertView.findViewById(com.lansalor.app.R.id.list_item_image_next);
                    if (next != null){
                        next.setVisibility(i.type == ArrayItemType.ENTRY_ITEM_ACTIVE ? View.VISIBLE : View.GONE);
                    }

                    View widgetFrame = convertView.findViewById(com.lansalor.app.R.id.list_item_widget_frame);
                    if (widgetFrame != null){
                        widgetFrame.setVisibility(View.GONE);
                    }
                    // Active entries get a ripple background as clickable rows, while inactive
                    // entries get a flat colour.
                    if (i.type == ArrayItemType.ENTRY_ITEM_ACTIVE) {
                        convertView.setBackgroundResource(com.lansalor.privacycenter.R.drawable.background_selectable_ripple);
                    } else {
                        convertView.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary));
                    }
                    break;
                case DRAGGABLE_CAMERA_ACTIVE:
                case DRAGGABLE_CAMERA_INACTIVE:
                case DRAG_TARGET_ACTIVE:
                case DRAG_TARGET_INACTIVE:
                    convertView = layoutInflater.inflate(com.lansalor.app.R.layout.manage_status_item_camera_layout, parent, false);
                    ArloTextView nameText = (ArloTextView) convertView.findViewById(com.lansalor.app.R.id.manage_status_text);
                    View detailText = convertView.findViewById(com.lansalor.app.R.id.manage_status_cvr_text);
                    detailText.setVisibility(View.GONE);
                    nameText.setText(i.title);
                    // Drop targets use the secondary text colour so they differ from camera rows,
                    // which use the primary colour.
                    if (i.type == ArrayItemType.DRAG_TARGET_ACTIVE || i.type == ArrayItemType.DRAG_TARGET_INACTIVE) {
                        nameText.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
                    } else {
                        nameText.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                    }
                    ImageView image = (ImageView) convertView.findViewById(com.lansalor.app.R.id.manage_status_image);
                    ImageView dragImage = (ImageView) convertView.findViewById(com.lansalor.app.R.id.manage_status_image_drag);
                    if (i.cameraInfo != null){
                        image.setImageResource(DeviceIconFactory.getDeviceIcon(i.cameraInfo));
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                    // The drag handle shows only on rows that onItemUp lets the user lift.
                    dragImage.setVisibility(i.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE || i.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE ?View.VISIBLE:View.GONE);
                    convertView.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary));
                    break;
                default:
                    convertView = null;
                    break;
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only an active entry row with a camera opens that camera's alerts screen; in edit mode
        // no row has an entry type, so clicks do nothing.
        ArrayItem clicked = items.get(position);
        if (clicked.type == ArrayItemType.ENTRY_ITEM_ACTIVE) {


            com.lansalor.devices.camera.CameraInfo c = clicked.cameraInfo;
            if (c != null) {
                startNextFragment(new SupportFragmentKlassBundle(SettingsArloSmartAlertsFragment.createArguments(c.getUniqueId()), SettingsArloSmartAlertsFragment.class));
            }
        }
    }

    /**
     * Shows progress, sends the on or off change and, on success, fetches the smart features again
     * before hiding progress and refreshing. On failure it hides progress and reports the server
     * message.
     */
    private void changeCameraSmartEnabled(com.lansalor.devices.camera.CameraInfo info, boolean updateValue){
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().manageCameraSmart(info, updateValue,
                (success, code, message) -> {
                    if (success) {
                        // The refresh runs whatever the result of this second request, using
                        // whatever features the model then holds.
                        HttpApi.getInstance().getArloSmartFeatures(new IAsyncResponseProcessor() {
                            @Override
                            public void onHttpFinished(boolean success, int code, String message) {
                                SettingsArloSmartDevicesFragment.this.getProgressDialogManager().hideProgress();
                                // The fragment may be detached by the time the response arrives;
                                // then the refresh is skipped.
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(() -> SettingsArloSmartDevicesFragment.this.refresh());
                                }
                            }
                        });
                    } else {
                        getProgressDialogManager().hideProgress();
                        VuezoneModel.reportUIError("", message);
                    }
                });
    }

    @Override
    public void onNotification(IBSNotification notification) {
        super.onNotification(notification);
        // Refreshes only while attached and visible and only for the New action; the refresh goes
        // through runOnUiThread because it touches views.
        if (getActivity() != null && isVisible() &&
                notification.getAction() == DeviceAction.New.INSTANCE)
        {
            getActivity().runOnUiThread(this::refresh);
        }
    }

    @Override
    public void handleDataModelChange(final EventObject event){
        // Only ARLO_SMART_FEATURES_CHANGED events from the data model trigger a refresh, and only
        // while the fragment is attached and visible.
        if (getActivity() != null && isVisible() && event instanceof DataModelEventClass) {
            DataModelEventClass e = (DataModelEventClass) event;
            if (e.getEventType() == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
                getActivity().runOnUiThread(this::refresh);
            }
        }
    }
}
