/*
 * Shows a device's activity zones or privacy zones as a RecyclerView list, choosing the list by
 * the DeviceZoneType fixed at construction. Each row draws the last image through Glide with
 * rounded corners and overlays its zone on it. When locations are enabled, the name is a read-only
 * label with an edit button. Otherwise the name is an inline EditText toggled by an edit/save
 * icon. Selection and edit state live in the adapter and take effect on the next bind. Select,
 * edit and delete requests go out through OnZoneSelectedListener, and swipe-revealed delete
 * buttons are wired up on attach.
 */
package com.lansalor.app.settings.devicezones.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.devicezones.view.SettingActivityZoneSwipeButtonController;
import com.lansalor.app.settings.devicezones.view.SettingDeviceZoneSwipeButtonController;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.widget.DeviceZoneButtonCallback;
import com.lansalor.app.widget.DeviceZonesImageView;
import com.lansalor.device.zones.model.DeviceZoneType;
import com.lansalor.device.zones.model.DeviceZones;
import com.lansalor.devices.zones.model.DeviceZone;
import com.lansalor.ui.view.SwipeButton;
import com.lansalor.ui.view.SwipeController;
import com.lansalor.ui.view.SwipeControllerItemDecoration;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class SettingsDeviceZonesAdapter extends RecyclerView.Adapter<SettingsDeviceZonesAdapter.ActivityZoneViewHolder> {

    /**
     * Handed to Glide's RoundedCorners for every row image, so it is a pixel radius.
     */
    private final int cornerRadius;
    @NonNull
    private DeviceZoneType deviceZoneType;

    /**
     * Keeps the RecyclerView so the row touch listener can later close open swipe buttons.
     * recyclerView and swipeController stay null until this runs. The button controller is picked
     * by the same locations flag that update uses, and both controllers get the same callback.
     * ItemTouchHelper drives the swipe gesture, and the item decoration is given the controller so
     * the revealed buttons appear over the rows.
     */
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        SwipeButton b;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            b = new SettingDeviceZoneSwipeButtonController(recyclerView.getContext(), provideActivityZoneButtonCallback());
        } else {
            b = new SettingActivityZoneSwipeButtonController(recyclerView.getContext(), provideActivityZoneButtonCallback());
        }
        swipeController = new SwipeController(b);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SwipeControllerItemDecoration(swipeController));
    }

    /**
     * Indices are adapter positions in the list chosen by deviceZoneType. For deletes, the index
     * is parsed from the area id string that the swipe button reports.
     */
    public interface OnZoneSelectedListener {
        void onZoneSelected(int index);

        void onZoneEditRequested(int index);

        void onZoneDeleteRequested(int index);
    }

    private final OnZoneSelectedListener mOnZoneSelectedListener;
    private DeviceZones deviceZones;
    /**
     * -1 means no row is selected, since no adapter position is negative.
     */
    private int currentSelectedPosition = -1;
    private Drawable lastImage;
    /**
     * Applies only to the row at currentSelectedPosition. It is cleared when the selection moves
     * to another row.
     */
    private boolean isSelectedItemInEditMode = false;
    /**
     * True while a row's swipe buttons are showing. The button callback sets it, and the row touch
     * listener reads it.
     */
    private boolean oneItemInDeleteMode = false;
    private RecyclerView recyclerView;
    private SwipeController swipeController;

    public SettingsDeviceZonesAdapter(@NonNull DeviceZoneType deviceZoneType, int cornerRadius, OnZoneSelectedListener listener) {
        mOnZoneSelectedListener = listener;
        this.cornerRadius = cornerRadius;
        this.deviceZoneType = deviceZoneType;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the reported area id is not a decimal
     * integer. The show and hide events only flip oneItemInDeleteMode.
     */
    private DeviceZoneButtonCallback provideActivityZoneButtonCallback() {
        SettingsDeviceZonesAdapter ref = this;
        return new DeviceZoneButtonCallback() {
            @Override
            public void onDeleteClicked(String selectedAreaId) {
                mOnZoneSelectedListener.onZoneDeleteRequested(Integer.parseInt(selectedAreaId));
            }

            @Override
            public void onButtonsShowed() {
                ref.setDeleteMode(true);
            }

            @Override
            public void onButtonHidden() {
                ref.setDeleteMode(false);
            }
        };
    }

    /**
     * Replaces the data and rebinds every row. Passing null empties the list, because getItemCount
     * then returns 0.
     */
    public void setItems(DeviceZones deviceZones) {
        this.deviceZones = deviceZones;
        notifyDataSetChanged();
    }

    /**
     * Every row draws this same image, so all rows are rebound to pick it up.
     */
    public void setLastImage(@NonNull Drawable lastImage) {
        this.lastImage = lastImage;
        notifyDataSetChanged();
    }

    /**
     * @return null if deviceZones were not set or position is wrong
     */
    public com.lansalor.devices.zones.model.DeviceZone getItem(int position) {
        if (deviceZones == null) return null;
        switch (deviceZoneType) {
            case ACTIVITY_ZONE:
                return position >= 0 && position < deviceZones.getActivityZones().size() ? deviceZones.getActivityZones().get(position) : null;
            case PRIVACY_ZONE:
                return position >= 0 && position < deviceZones.getPrivacyZones().size() ? deviceZones.getPrivacyZones().get(position) : null;
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public ActivityZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_zone, parent, false);
        return new ActivityZoneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityZoneViewHolder holder, int position) {
        boolean isSelected = position == currentSelectedPosition;
        switch (deviceZoneType) {
            case ACTIVITY_ZONE:
                holder.update(deviceZones.getActivityZones().get(position), lastImage, isSelected, isSelected && isSelectedItemInEditMode);
                break;
            case PRIVACY_ZONE:
                holder.update(deviceZones.getPrivacyZones().get(position), lastImage, isSelected, isSelected && isSelectedItemInEditMode);
                break;
        }
    }

    /**
     * Does not notify the adapter, so the caller must refresh the rows. Re-selecting the same
     * position keeps edit mode. For example, if row 2 is being edited, setSelectedItem(2) keeps
     * editing on, but setSelectedItem(4) turns it off.
     */
    public void setSelectedItem(int position) {
        if (currentSelectedPosition != position) {
            isSelectedItemInEditMode = false;
        }
        currentSelectedPosition = position;
    }

    private void setDeleteMode(Boolean isDeleteMode) {
        oneItemInDeleteMode = isDeleteMode;
    }

    @Override
    public int getItemCount() {
        if (deviceZones == null) return 0;
        switch (deviceZoneType) {
            case ACTIVITY_ZONE:
                return deviceZones.getActivityZones().size();
            case PRIVACY_ZONE:
                return deviceZones.getPrivacyZones().size();
            default:
                return 0;
        }
    }

    /**
     * Reports only a change of row. Tapping the row that is already selected does nothing. The
     * adapter's own selection changes only through setSelectedItem.
     */
    private void onItemClicked(int itemIndex) {
        if (itemIndex != currentSelectedPosition && mOnZoneSelectedListener != null) {
            mOnZoneSelectedListener.onZoneSelected(itemIndex);
        }
    }

    /**
     * savedIsEditMode holds the edit state this holder last rendered. update compares against it
     * to act only on transitions, and the click handler uses it to decide between save and start
     * editing.
     */
    class ActivityZoneViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private DeviceZonesImageView deviceZoneImage;
        private EditText deviceZoneName;
        private TextView deviceZoneNameLabel;
        private ImageView imageViewEditSave;
        private ImageView imageViewZoneEditImage;
        private DeviceZone deviceZone;
        private boolean savedIsEditMode = false;

        private ActivityZoneViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            deviceZoneImage = itemView.findViewById(R.id.item_activity_zone_image);
            deviceZoneName = root.findViewById(R.id.item_activity_zone_name);
            deviceZoneNameLabel = root.findViewById(R.id.item_activity_zone_name_label);
            imageViewEditSave = root.findViewById(R.id.item_activity_zone_edit_image);
            imageViewZoneEditImage = root.findViewById(R.id.item_zone_edit_image);
            deviceZoneImage.setInEditMode(false);

            root.setOnClickListener(onClickListener);
            imageViewEditSave.setOnClickListener(onClickListener);
            imageViewZoneEditImage.setOnClickListener(onClickListener);
            deviceZoneName.setOnClickListener(onClickListener);

            // The name starts unfocusable so that a tap on it arrives as a click. update makes it
            // focusable only in edit mode.
            deviceZoneName.setFocusable(false);
        }

        private void setImageDrawable(DeviceZonesImageView activityZoneImage, @NonNull Drawable img) {

            GlideApp.with(activityZoneImage.getContext())
                    .load(img)
                    .transform(new RoundedCorners(cornerRadius))
                    .into(activityZoneImage);
        }

        public void update(
                DeviceZone deviceZone,
                Drawable lastImage,
                boolean isSelected,
                boolean isEditMode) {

            // Kept so the save click can write the typed name back into this zone.
            this.deviceZone = deviceZone;

            setImageDrawable(deviceZoneImage, lastImage);
            switch (deviceZoneType) {
                case ACTIVITY_ZONE:
                    // Both branches pass the privacy zones as the second argument, whichever list
                    // this adapter shows.
                    deviceZoneImage.setActivityZone(deviceZone, deviceZones.getPrivacyZones());
                    break;
                case PRIVACY_ZONE:
                    deviceZoneImage.setPrivacyZone(deviceZone, deviceZones.getPrivacyZones());
                    break;
            }

            // In this mode the name is not edited inline. The selected row shows an edit image
            // that asks the listener to edit the zone, and the EditText and save icon stay hidden.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                deviceZoneNameLabel.setVisibility(View.VISIBLE);

                if (isSelected) imageViewZoneEditImage.setVisibility(View.VISIBLE);
                else imageViewZoneEditImage.setVisibility(View.GONE);

                deviceZoneNameLabel.setText(deviceZone.getName());
                deviceZoneNameLabel.setOnTouchListener(onTouchListener);
                deviceZoneName.setVisibility(View.GONE);
                imageViewEditSave.setVisibility(View.GONE);
            } else {
                deviceZoneNameLabel.setVisibility(View.GONE);
                imageViewZoneEditImage.setVisibility(View.GONE);
                deviceZoneName.setVisibility(View.VISIBLE);
                deviceZoneName.setText(deviceZone.getName());
                // Outside edit mode, only the underline flag is cleared.
                deviceZoneName.setPaintFlags(isEditMode ? deviceZoneName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : deviceZoneName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                deviceZoneName.setFocusableInTouchMode(isEditMode);
                deviceZoneName.setFocusable(isEditMode);
                deviceZoneName.setCursorVisible(isEditMode);

                deviceZoneName.setOnTouchListener(onTouchListener);

                // When edit mode is off, the keyboard is hidden on every bind. It is shown only on
                // the step into edit mode, which happens when savedIsEditMode is still false, so
                // rebinding a row that is already being edited does not steal focus again.
                if (!isEditMode) {
                    InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(deviceZoneName.getWindowToken(), 0);
                    deviceZoneName.setSelected(false);
                } else if (!savedIsEditMode) {
                    deviceZoneName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(deviceZoneName, 0);
                }
                // The tick acts as save while editing, and the pencil starts editing otherwise.
                // Only the selected row shows either icon.
                imageViewEditSave.setImageResource(isEditMode ? R.drawable.ic_settings_tick : R.drawable.ic_edit);
                imageViewEditSave.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
            // The touch listener is attached to the root, the label and the EditText, so lifting a
            // finger on any of them can close open swipe buttons.
            root.setOnTouchListener(onTouchListener);

            root.setBackgroundResource(isSelected ? R.drawable.item_activity_zone_selected_background : R.drawable.item_activity_zone_background);

            // Must run after the checks above, because they compare the new state against the
            // previous one.
            savedIsEditMode = isEditMode;
        }

        /**
         * One listener serves all four clickable views, and it tells them apart by identity.
         */
        private final View.OnClickListener onClickListener = view -> {
            if (view == root) {
                onItemClicked(getBindingAdapterPosition());
            } else if (view == imageViewEditSave) {
                // The typed name is written to the zone only when leaving edit mode. The toggle
                // re-renders just this holder and records the new state in the adapter's
                // isSelectedItemInEditMode.
                if (savedIsEditMode) {
                    deviceZone.setName(deviceZoneName.getText().toString());
                }
                isSelectedItemInEditMode = !savedIsEditMode;

                // Passes isSelected as true because only the selected row shows this icon.
                update(deviceZone, lastImage, true, !savedIsEditMode);
            } else if (view == deviceZoneName) {
                // Outside edit mode, a tap on the name counts as a row tap. In edit mode the
                // EditText keeps the tap for text entry.
                if (!savedIsEditMode) root.performClick();
            } else if (view == imageViewZoneEditImage) {
                if (mOnZoneSelectedListener != null) {
                    // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row
                    // is being laid out or removed, and that value is passed on unchanged.
                    mOnZoneSelectedListener.onZoneEditRequested(getBindingAdapterPosition());
                }
            }
        };

        private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still goes on to the click listeners. On finger lift
                // it closes any revealed delete buttons.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (oneItemInDeleteMode) {
                        swipeController.close(recyclerView);
                    }
                }
                return false;
            }
        };
    }
}
