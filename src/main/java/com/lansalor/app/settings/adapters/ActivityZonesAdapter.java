/*
 * Binds activity zones into cards, each showing the zone drawn over its camera's last image and an
 * editable name. Selection lives in the shared items list as each EntryItem's background resource
 * id: the green rounded background marks the selected row and -1 marks the rest. Tapping a card,
 * thumbnail or name selects that row, rebinds every row and reports onActivityZoneSelected. The
 * selected row's pencil starts renaming, and Enter or Done saves the name and reports
 * onActivityZoneEdit. Drag reordering and swipe deletion reach the list through onItemMove and
 * onItemDismiss.
 */
package com.lansalor.app.settings.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.camera.ActivityZone;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.settings.ActivityZoneEditListener;
import com.lansalor.app.settings.EntryItem;
import com.lansalor.app.settings.Item;
import com.lansalor.app.setup.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.SelectAreaImageView;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every entry in items must be an EntryItem whose item object is an ActivityZone, because binding,
 * dismissing and the click handlers cast without checking.
 */
public class ActivityZonesAdapter extends RecyclerView.Adapter<ActivityZonesAdapter.ZoneViewHolder> implements View.OnClickListener, TouchItemHelperAdapter {
    public static final String TAG = ActivityZonesAdapter.class.getName();
    /**
     * The constructor stores the caller's list reference, so removals and swaps made here change
     * the caller's list as well.
     */
    public ArrayList<Item> items;
    public RecyclerView mRecyclerView;
    public Context mContext;
    /**
     * Optional: every use checks it for null, so without a listener rows still select and rename
     * locally but nothing is reported.
     */
    protected ActivityZoneEditListener mActivityZoneEditListener;

    public ActivityZonesAdapter(Context context, ArrayList<Item> data) {
        this.mContext = context;
        this.items = data;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final ZoneViewHolder holder, int listPosition) {
        // The camera is looked up by the entry's unique id. When no camera is found, or it has no
        // last image, the thumbnail stays blank and gets no touch or click handler.
        CameraInfo camera = DeviceUtils.getInstance().getCameraByUniqueId(((EntryItem) items.get(listPosition)).getUniqueId());

        final EntryItem ei = (EntryItem) items.get(listPosition);

        final CardView mCardView = holder.zoneCardView;
        final ActivityZone activityZone = (ActivityZone) ei.getItemObject();

        final View mView = holder.finalView;

        final SelectAreaImageView ivActivityZoneThumbnail = holder.ivActivityZoneThumbnail;
        // A recycled holder may still show another zone's image, zone outline, edit mode and
        // listeners, so all of them are reset before the camera check.
        ivActivityZoneThumbnail.setImageDrawable(null);
        ivActivityZoneThumbnail.clearActivityZones();
        ivActivityZoneThumbnail.setIsEditMode(false);
        ivActivityZoneThumbnail.setOnTouchListener(null);
        ivActivityZoneThumbnail.setOnClickListener(null);
        if (camera != null) {
            BitmapDrawable bd = camera.getLastImageDrawable();
            if (bd != null) {
                ivActivityZoneThumbnail.setImageDrawable(bd);
                ivActivityZoneThumbnail.clearActivityZones();
                ivActivityZoneThumbnail.addActivityZone((ActivityZone) ei.getItemObject(), true);
                ivActivityZoneThumbnail.setZoom(camera.getPropertiesData().getZoom().toRect(), false, true);
                ivActivityZoneThumbnail.requestLayout();

                // Edit mode is on only for the selected, green row, and only when the zone has an
                // id and a listener is set. The Integer id is unboxed for the comparison with the
                // int resource constant.
                if (activityZone.getId() != null && mActivityZoneEditListener != null && ei.getBackgroundResourceId() != null &&
                        ei.getBackgroundResourceId() == R.drawable.background_round_corners_green) {
                    ivActivityZoneThumbnail.setIsEditMode(true);
                } else {
                    ivActivityZoneThumbnail.setIsEditMode(false);
                }

                // On ACTION_DOWN the row is selected at once. Returning false lets the view's own
                // touch handling still run, so a tap can also reach the click listener below.
                ivActivityZoneThumbnail.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Clears every row's selection with -1 and then marks this row green.
                            // notifyDataSetChanged rebinds all rows so each picks its background
                            // and pencil state from these ids.
                            for (Item item : items) {
                                ((EntryItem) item).setBackgroundResourceId(-1);
                            }

                            ei.setBackgroundResourceId(R.drawable.background_round_corners_green);
                            notifyDataSetChanged();

                            if (mActivityZoneEditListener != null) {
                                mActivityZoneEditListener.onActivityZoneSelected(activityZone.getId());
                            }
                        }

                        return false;
                    }
                });

                ivActivityZoneThumbnail.setOnClickListener(v -> {
                    for (Item item : items) {
                        ((EntryItem) item).setBackgroundResourceId(-1);
                    }

                    ei.setBackgroundResourceId(R.drawable.background_round_corners_green);
                    notifyDataSetChanged();

                    if (mActivityZoneEditListener != null) {
                        mActivityZoneEditListener.onActivityZoneSelected(activityZone.getId());
                    }
                });
            }
        }

        EditTextVerified etZoneName = holder.etZoneName;
        // Tapping the name while it is not focusable forwards to the thumbnail's click handler,
        // which selects the row. On a row without a camera image the thumbnail has no click
        // listener, so nothing happens.
        etZoneName.setOnClickListener(v -> ivActivityZoneThumbnail.callOnClick());
        etZoneName.setText(activityZone.getName());
        etZoneName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etZoneName.setSingleLine(true);
        etZoneName.setTypeface(AppTypeface.BOLD);

        // The name is shown as plain, unfocusable text until the pencil turns editing on.
        etZoneName.setBackgroundResource(0);
        etZoneName.setBackgroundEnabled(false);
        etZoneName.setFocusable(false);

        ImageView ivEditPencil = holder.editPencil;

        // Handles a hardware Enter key, while the editor action listener below handles the
        // keyboard's Done action. Both save the name, hide the keyboard, lock the field again and
        // bring the pencil back.
        etZoneName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // The zone object is renamed in place before the listener is told, so a later
                    // rebind shows the new name even if the listener does nothing.
                    activityZone.setName(etZoneName.getText().toString());
                    if (mActivityZoneEditListener != null) {
                        mActivityZoneEditListener.onActivityZoneEdit(etZoneName.getText().toString(), activityZone.getId());
                    }

                    InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etZoneName.getWindowToken(), 0);

                    // Passing 0 drops the underline added when editing started, along with any
                    // other paint flags.
                    etZoneName.setPaintFlags(0);
                    etZoneName.setSelected(false);
                    etZoneName.setCursorVisible(false);
                    etZoneName.setFocusableInTouchMode(false);
                    etZoneName.setFocusable(false);

                    ivEditPencil.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        etZoneName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the action comes from the keyboard's action button such as
                // Done, so it is checked before its key code is read.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    activityZone.setName(etZoneName.getText().toString());
                    if (mActivityZoneEditListener != null) {
                        mActivityZoneEditListener.onActivityZoneEdit(etZoneName.getText().toString(), activityZone.getId());
                    }

                    InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etZoneName.getWindowToken(), 0);

                    etZoneName.setPaintFlags(0);
                    etZoneName.setSelected(false);
                    etZoneName.setCursorVisible(false);
                    etZoneName.setFocusableInTouchMode(false);
                    etZoneName.setFocusable(false);

                    ivEditPencil.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        // CardView onClick listener
        mCardView.setOnClickListener(v -> {
            // Same selection steps as the thumbnail click, so tapping anywhere on the card selects
            // the row.
            for (Item item : items) {
                ((EntryItem) item).setBackgroundResourceId(-1);
            }

            ei.setBackgroundResourceId(R.drawable.background_round_corners_green);
            notifyDataSetChanged();

            if (mActivityZoneEditListener != null) {
                mActivityZoneEditListener.onActivityZoneSelected(activityZone.getId());
            }
        });

        // A null or -1 id means the row is not selected: white background, no padding, and a
        // hidden, disabled pencil.
        if (ei.getBackgroundResourceId() == null || ei.getBackgroundResourceId() == -1) {
            // setBackground only exists from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                mView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            } else {
                mView.setBackground(new ColorDrawable(Color.WHITE));
            }

            ivEditPencil.setBackgroundResource(R.drawable.ic_pencil_pressed);
            ivEditPencil.setEnabled(false);
            // The tag mirrors which pencil drawable is shown, so the click handler can read the
            // state without inspecting the drawable.
            ivEditPencil.setTag(R.drawable.ic_pencil_pressed);
            ivEditPencil.setVisibility(View.GONE);
            //get rid of the padding
            mView.setPadding(0, 0, 0, 0);
        } else {
            if (Build.VERSION.SDK_INT < 16) {
                // Any other id is used as a drawable resource. Within this adapter the only value
                // ever set is the green rounded background.
                mView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, ei.getBackgroundResourceId()));
            } else {
                mView.setBackground(ContextCompat.getDrawable(mContext, ei.getBackgroundResourceId()));
            }

            ivEditPencil.setBackgroundResource(R.drawable.ic_pencil);
            ivEditPencil.setEnabled(true);
            ivEditPencil.setTag(R.drawable.ic_pencil);
            ivEditPencil.setVisibility(View.VISIBLE);

            ivEditPencil.setOnClickListener(v -> {
                // On the selected row the tag is ic_pencil, so a tap starts editing. A pressed tag
                // forwards the tap to the thumbnail instead.
                if (ivEditPencil.getTag().equals(R.drawable.ic_pencil_pressed)) {
                    ivActivityZoneThumbnail.callOnClick();
                } else {
                    // Start editing the zone name
                    etZoneName.setFocusableInTouchMode(true);
                    // Focus is enabled before requestFocus, which a non-focusable view ignores.
                    // After that the keyboard is shown, the cursor is put at the end and the text
                    // is underlined.
                    etZoneName.setFocusable(true);
                    etZoneName.requestFocus();

                    InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etZoneName, 0);

                    etZoneName.setCursorVisible(true);
                    etZoneName.setSelection(etZoneName.getText().length());
                    etZoneName.setPaintFlags(etZoneName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    // The pencil stays hidden while editing and comes back when Enter or Done ends
                    // the edit.
                    v.setVisibility(View.GONE);
                }
            });

            // Adds 5 dp of padding on every side, converted to pixels for the screen density,
            // around the selected row's content.
            mView.setPadding(PixelUtil.dpToPx(mContext, 5), PixelUtil.dpToPx(mContext, 5), PixelUtil.dpToPx(mContext, 5), PixelUtil.dpToPx(mContext, 5));
        }
    }

    @Override
    public ZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.list_item_entry_activity_zone, parent, false);
        ZoneViewHolder vh = new ZoneViewHolder(view);
        return vh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches the row's views. viewForeground and finalView both point at rlMain, the layer the
     * swipe callback moves, while viewBackground is left in place.
     */
    class ZoneViewHolder extends RecyclerView.ViewHolder {
        CardView zoneCardView;
        View finalView;
        EditTextVerified etZoneName;
        ImageView editPencil;

        TextView tvDelete;

        public RelativeLayout viewForeground;

        public RelativeLayout viewBackground;

        SelectAreaImageView ivActivityZoneThumbnail;

        public ZoneViewHolder(View view) {
            super(view);

            zoneCardView = (CardView) view.findViewById(R.id.zoneCardView);
            finalView = (View) view.findViewById(R.id.rlMain);
            ivActivityZoneThumbnail = (SelectAreaImageView) view.findViewById(R.id.ivZoneThumbnail);
            editPencil = (ImageView) view.findViewById(R.id.ivEditPencil);
            etZoneName = (EditTextVerified) view.findViewById(R.id.etZoneName);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.rlMain);
        }
    }

    public ActivityZoneEditListener getActivityZoneEditListener() {
        return mActivityZoneEditListener;
    }

    public void setActivityZoneEditListener(ActivityZoneEditListener activityZoneEditListener) {
        mActivityZoneEditListener = activityZoneEditListener;
    }

    public void onClick(View v) {

    }

    @Override
    public void onItemDismiss(int position) {
        // Called by the touch callback after a swipe. The listener receives the zone id and
        // position first, and removal then happens only for a position inside the list.
        EntryItem ei = (EntryItem) items.get(position);
        ActivityZone activityZone = (ActivityZone) ei.getItemObject();

        if (mActivityZoneEditListener != null) {
            mActivityZoneEditListener.onActivityZoneDelete(activityZone.getId(), position);
        }

        if (position >= 0 && position < items.size()) {
            items.remove(position);
            // notifyItemRemoved, rather than a full refresh, lets RecyclerView animate the row out
            // and shift the rows below.
            notifyItemRemoved(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the entry by adjacent swaps so the entries in between shift by one and keep their
        // order. For example, moving from 0 to 2 on [A,B,C] swaps 0 and 1, then 1 and 2, giving
        // [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // Returning true reports to the touch callback that the move was applied.
        return true;
    }

}
