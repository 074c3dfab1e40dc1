/*
 * RecyclerView adapter that lists activity zones, highlights one selected row and lets that row
 * switch into inline name editing. Row taps are only reported to the fragment through
 * OnZoneSelectedListener. currentSelectedPosition changes only through setSelectedItem, which does
 * not refresh, so the caller must rebind. On attach, a swipe controller is wired through
 * ItemTouchHelper and an item decoration. Its button callback forwards delete taps and sets a
 * flag, and while that flag is set, a touch-up on a row closes the open buttons.
 */
package com.lansalor.app.settings.activityzones.adapter;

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

import androidx.core.widget.TextViewKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.activityzones.view.SettingActivityZoneSwipeButtonController;
import com.lansalor.app.settings.activityzones.view.SettingsActivityZonesFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ActivityZoneButtonCallback;
import com.lansalor.app.widget.ActivityZoneImageView;
import com.lansalor.device.zones.model.ActivityZone;
import com.lansalor.ui.view.SwipeController;
import com.lansalor.ui.view.SwipeControllerItemDecoration;

import java.util.List;

import kotlin.Unit;

public class SettingsActivityZonesAdapter extends RecyclerView.Adapter<SettingsActivityZonesAdapter.ActivityZoneViewHolder> {

    /**
     * Assigned in onAttachedToRecyclerView and used by the row touch listener to close open swipe
     * buttons.
     */
    private RecyclerView recyclerView;

    private SwipeController swipeController;

    public interface OnZoneSelectedListener {
        void onZoneSelected(int position);

        void onZoneDeleteRequested(int position);
    }

    private Drawable lastImage;
    private List<ActivityZone> mItems;
    /**
     * -1 means nothing is selected; adapter positions are never negative, so no row matches.
     */
    private int currentSelectedPosition = -1;
    /**
     * Applies only to the selected row and is cleared whenever the selection moves to another
     * position.
     */
    private boolean isSelectedItemInEditMode = false;
    /**
     * True between onButtonsShowed and onButtonHidden, that is, while some row has its swipe
     * buttons open.
     */
    private boolean oneItemInDeleteMode = false;
    private OnZoneSelectedListener mOnZoneSelectedListener;
    private Context context;

    /**
     * The fragment must implement OnZoneSelectedListener; its context is captured here for
     * building the swipe button controller on attach.
     */
    public SettingsActivityZonesAdapter(SettingsActivityZonesFragment fragment) {
        mOnZoneSelectedListener = fragment;
        context = fragment.getContext();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // The same swipeController instance backs both the ItemTouchHelper and the decoration, so
        // both see the same swipe state.
        SettingActivityZoneSwipeButtonController controller = new SettingActivityZoneSwipeButtonController(context, provideActivityZoneButtonCallback());
        swipeController = new SwipeController(controller);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new SwipeControllerItemDecoration(swipeController));
    }

    private ActivityZoneButtonCallback provideActivityZoneButtonCallback() {
        return new ActivityZoneButtonCallback() {
            @Override
            public void onDeleteClicked(String position) {
                // The position arrives as a String; Integer.parseInt throws NumberFormatException
                // if it is not a decimal integer.
                mOnZoneSelectedListener.onZoneDeleteRequested(Integer.parseInt(position));
            }

            @Override
            public void onButtonsShowed() {
                setDeleteMode(true);
            }

            @Override
            public void onButtonHidden() {
                setDeleteMode(false);
            }
        };
    }

    /**
     * Keeps the list reference and rebinds every row; the selected position and edit flag are left
     * unchanged.
     */
    public void setItems(List<ActivityZone> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * One drawable is shown behind every zone row.
     */
    public void setLastImage(Drawable lastImage) {
        this.lastImage = lastImage;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a missing list or an out-of-range index, so getItem(-1) while nothing is
     * selected yields null.
     */
    public ActivityZone getItem(final int index) {
        return mItems != null && index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    public ActivityZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_zone, parent, false);
        return new ActivityZoneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ActivityZoneViewHolder holder, int position) {
        boolean isSelected = position == currentSelectedPosition;
        // Only the selected row can render in edit mode, even if isSelectedItemInEditMode is still
        // true.
        holder.update(mItems.get(position), lastImage, isSelected, isSelected && isSelectedItemInEditMode);
    }

    /**
     * Example: if row 2 is in edit mode, calling this with 2 keeps edit mode, while calling it
     * with 3 clears it; no rows are rebound here.
     */
    public void setSelectedItem(final int selectedCameraPosition) {
        if (currentSelectedPosition != selectedCameraPosition) {
            isSelectedItemInEditMode = false;
        }
        currentSelectedPosition = selectedCameraPosition;
    }

    private void setDeleteMode(Boolean mode) {
        oneItemInDeleteMode = mode;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Tapping the already selected row does nothing.
     */
    private void onItemClicked(int position) {
        if (position != currentSelectedPosition && mOnZoneSelectedListener != null) {
            mOnZoneSelectedListener.onZoneSelected(position);
        }
    }

    class ActivityZoneViewHolder extends RecyclerView.ViewHolder {

        private ActivityZone activityZone;
        private ActivityZoneImageView activityZoneImage;
        private EditText activityZoneName;
        private ImageView imageViewEditSave;
        private ImageView imageViewZoneType;
        private View root;
        /**
         * The edit state this holder last rendered, which update compares against to detect
         * entering edit mode; it belongs to the holder, not to a list position.
         */
        private boolean savedIsEditMode = false;

        private ActivityZoneViewHolder(View v) {
            super(v);
            root = v;
            activityZoneImage = root.findViewById(R.id.item_activity_zone_image);
            activityZoneName = root.findViewById(R.id.item_activity_zone_name);
            imageViewEditSave = root.findViewById(R.id.item_activity_zone_edit_image);
            imageViewZoneType = root.findViewById(R.id.item_activity_zone_type_image);
            activityZoneImage.setInEditMode(false);

            root.setOnClickListener(onClickListener);
            imageViewZoneType.setOnClickListener(onClickListener);
            imageViewEditSave.setOnClickListener(onClickListener);
            activityZoneName.setOnClickListener(onClickListener);
            // The name is not editable until update enables focus in edit mode.
            activityZoneName.setFocusable(false);
            // The watcher is registered once per holder, but it writes into whichever zone update
            // bound last. setText during binding also fires it, writing the same name back.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                TextViewKt.doAfterTextChanged(activityZoneName, editable -> {
                    activityZone.setName(editable.toString());
                    return Unit.INSTANCE;
                });
            }

        }

        public void update(ActivityZone zone, Drawable lastImageDrawable, boolean isSelected, boolean isEditMode) {

            activityZone = zone;
            activityZoneImage.setImageDrawable(lastImageDrawable);
            activityZoneImage.setActivityZone(activityZone);

            activityZoneName.setText(activityZone.getName());
            // Outside edit mode only the underline flag is cleared; other paint flags are kept.
            activityZoneName.setPaintFlags(isEditMode ? activityZoneName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : activityZoneName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            activityZoneName.setFocusableInTouchMode(isEditMode);
            activityZoneName.setFocusable(isEditMode);
            activityZoneName.setCursorVisible(isEditMode);

            root.setOnTouchListener(onTouchListener);
            activityZoneName.setOnTouchListener(onTouchListener);
            // Leaving or staying out of edit mode hides the keyboard. Focus and the keyboard are
            // requested only on the false-to-true transition, so rebinding a row already in edit
            // mode does not request them again.
            if (!isEditMode) {
                InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activityZoneName.getWindowToken(), 0);
                activityZoneName.setSelected(false);
            } else if (!savedIsEditMode){
                activityZoneName.requestFocus();
                InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(activityZoneName, 0);
            }

            // Selection alone controls the background and whether the edit and type buttons show.
            root.setBackgroundResource(isSelected ? R.drawable.item_activity_zone_selected_background : R.drawable.item_activity_zone_background);
            imageViewEditSave.setImageResource(isEditMode ? R.drawable.ic_settings_tick : R.drawable.ic_edit);
            imageViewEditSave.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            imageViewZoneType.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            savedIsEditMode = isEditMode;
        }

        private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While another row's buttons are open, lifting a finger on any row closes them.
                if (event.getAction() == MotionEvent.ACTION_UP && oneItemInDeleteMode) {
                    swipeController.close(recyclerView);
                }
                // Returning false lets the event continue, so clicks and text editing still work.
                return false;
            }
        };

        /**
         * Edit/save tap toggles edit mode without notifying the adapter, and records the new state
         * in isSelectedItemInEditMode so a later rebind of this row keeps it.
         */
        private View.OnClickListener onClickListener = v -> {
            if (v == root) {
                onItemClicked(getAdapterPosition());
            } else if (v == imageViewEditSave) {

                // Leaving edit mode commits the typed name to the zone before rendering the
                // read-only state.
                if (savedIsEditMode) {
                    activityZone.setName(activityZoneName.getText().toString());
                }
                isSelectedItemInEditMode = !savedIsEditMode;
                // Passes isSelected as true because the edit button is only visible on the
                // selected row.
                update(activityZone, lastImage, true, !savedIsEditMode);
            } else if (v == activityZoneName) {
                // Outside edit mode a tap on the name behaves like a row tap; in edit mode the tap
                // is left to the text field.
                if (!savedIsEditMode) {
                    root.performClick();
                }

            } else if (v == imageViewZoneType) {
                // Flips between inclusion and exclusion in the model only; no rebind is triggered
                // here.
                activityZone.setZonetype(activityZone.getZonetype() == ActivityZone.ActivityZoneType.inclusion ? ActivityZone.ActivityZoneType.exclusion : ActivityZone.ActivityZoneType.inclusion);
            }
        };
    }
}
