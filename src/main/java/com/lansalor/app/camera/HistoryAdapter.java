/*
 * Shows a list or grid of day recordings in a RecyclerView, with multi-selection, an options menu
 * and thumbnails loaded lazily. Binding fills in the text, icons and selection state from the
 * shared item list. The thumbnail image is requested only when a row is attached to the window,
 * from a presigned URL or a cached file. Clicks and long clicks find the row's position through
 * the RecyclerView given to setRecyclerView, so that method must be called before any row can be
 * tapped. The inner MultiSelector keeps checked positions, which are read while rows are bound and
 * changed by clicks.
 */
package com.lansalor.app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.feature.ratls.utils.BaseDayRecordingItemCheckUtil;
import com.lansalor.app.library.RecordingDetectionTextAdapter;
import com.lansalor.app.library.view.LibraryThumbnailGlideRequestFactory;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.cache.CacheDownloadManager;
import com.lansalor.app.utils.glide.GlideRequest;
import com.lansalor.app.utils.glide.SimpleRequestListener;
import com.lansalor.app.widget.ThumbnailImageView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.load.engine.GlideException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Registers itself as the click and long-click listener on each row and finds the tapped row's
 * position through mRecyclerView.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ItemViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = HistoryAdapter.class.getName();

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder picks the list or
     * grid layout from it.
     */
    private static final int HISTORY_ITEM_VIEW_TYPE      = 1;
    private static final int HISTORY_ITEM_GRID_VIEW_TYPE = 2;

    /**
     * One formatter is shared by every row, so each bind sets its time zone again before
     * formatting.
     */
    private DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);

    private RecyclerView mRecyclerView;
    /**
     * Holds the selection state for the adapter, keyed by adapter position rather than by
     * recording.
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    private OnRecordingClickListener listener;
    private OnSelectionChangeListener onSelectionChangeListener;
    /**
     * The caller's list is kept by reference, and reads of it are synchronized on the list itself.
     */
    private ArrayList<BaseDayRecordingItem> listItems;
    private boolean isGrid = false;
    private Context mContext;

    /**
     * When false, rows show a privacy placeholder, load no thumbnails and get no click or
     * long-click listeners.
     */
    private final boolean                              allowLibraryAccess;
    private final LibraryThumbnailGlideRequestFactory  glideRequestFactory     = new LibraryThumbnailGlideRequestFactory();
    private final RecordingDetectionTextAdapter        detectionTextAdapter;
    private       OnSmartObjectClickListener           mOnSmartObjectClickedListener;

    /**
     * Caches the row's child views and remembers the recording it was last bound to and the
     * thumbnail URL chosen for it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ThumbnailImageView ivThumbnail;
        LinearLayout portraitThumbnailSurround; // border around the thumbnail in list mode
        ImageView ivResolution;
        ImageView ivFavorite;
        ImageView ivChecked;
        ArloTextView tvDeviceName;
        ArloTextView tvStartTime;
        ArloTextView tvDuration;
        ArloTextView tvType;
        ImageView ivOptions;
        ImageView ivRatls;
        ImageView ivPlayButton;
        ImageView ivDownloadButton;
        FrameLayout flDownloadVideo;
        ProgressBar progressBar;

        BaseDayRecordingItem recording;
        String url;

        public ItemViewHolder(View holderView) {
            super(holderView);
            ivThumbnail         = (ThumbnailImageView) holderView.findViewById(R.id.history_item_thumbnail_imageview);
            // isGrid is read when the holder is created, so grid holders leave the outline view
            // null; code that uses it checks !isGrid first.
            if (!HistoryAdapter.this.isGrid)
                portraitThumbnailSurround = holderView.findViewById(R.id.history_item_thumbnail_outline);
            flDownloadVideo = holderView.findViewById(R.id.history_item_download_video_layout);
            progressBar = holderView.findViewById(R.id.history_item_thumbnail_progressbar);
            ivResolution        = (ImageView) holderView.findViewById(R.id.history_item_resolution_imageview);
            ivFavorite          = (ImageView) holderView.findViewById(R.id.history_item_favorite_imageview);
            ivChecked           = (ImageView) holderView.findViewById(R.id.history_item_checked_imageview);
            ivRatls             = (ImageView) holderView.findViewById(R.id.history_item_ratls_imageview);
            ivPlayButton        = (ImageView) holderView.findViewById(R.id.history_item_play_imageview);
            ivDownloadButton    = (ImageView) holderView.findViewById(R.id.history_item_download_imageview);
            tvDeviceName        = (ArloTextView) holderView.findViewById(R.id.history_item_device_name_textview);
            tvStartTime         = (ArloTextView) holderView.findViewById(R.id.history_item_start_time_textview);
            tvDuration          = (ArloTextView) holderView.findViewById(R.id.history_item_duration_textview);
            tvType              = (ArloTextView) holderView.findViewById(R.id.history_item_type_textview);
            ivOptions           = (ImageView) holderView.findViewById(R.id.history_item_options_imageview);

        }
    }

    public HistoryAdapter(Context context, ArrayList<BaseDayRecordingItem> objects, boolean allowLibraryAccess) {
        mContext = context;
        this.allowLibraryAccess = allowLibraryAccess;
        detectionTextAdapter = new RecordingDetectionTextAdapter(context);
        listItems = objects;
    }

    /**
     * Rebinds every row only when the mode actually changes; getItemViewType then reports the new
     * type so the rows come back with the matching layout.
     */
    public void setGrid(boolean grid) {
        if (grid != isGrid) {
            isGrid = grid;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void setOnRecordingOptionsClickListener(OnRecordingClickListener listener) {
        this.listener = listener;
    }

    public void setOnSelectionModeChangeListener(OnSelectionChangeListener listener) {
        onSelectionChangeListener = listener;
    }

    public void setRecyclerView(RecyclerView rView) {
        mRecyclerView = rView;
    }

    /**
     * A non-empty payload and a full bind both end in bindViewHolderWithoutImageLoad, so no bind
     * path starts an image request.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        ArloLog.d(TAG, "onBind with payload: " + payloads);
        if (payloads != null && payloads.size() > 0) {
            bindViewHolderWithoutImageLoad(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindViewHolderWithoutImageLoad(holder, position);
    }

    /**
     * Picks the thumbnail source once the row is on screen. A presigned remote URL comes first,
     * then a cached thumbnail file, and otherwise no image at all. Audio rows and placeholder mode
     * return before any of this. bindViewHolderWithoutImageLoad has already set holder.recording,
     * which this method needs.
     */
    @Override
    public void onViewAttachedToWindow(final ItemViewHolder viewHolder) {

        super.onViewAttachedToWindow(viewHolder);

        if (!allowLibraryAccess || viewHolder.recording.getType() == BaseDayRecordingItem.RecordingType.AUDIO)
            return;

        viewHolder.flDownloadVideo.setVisibility(View.GONE);
        // A thumbnail that can be fetched remotely wins, and the spinner stays up until Glide
        // reports success or failure.
        if (BaseDayRecordingItemCheckUtil.isLoadThumbnail(viewHolder.recording)) {
            viewHolder.url = viewHolder.recording.getPresignedThumbnailUrl();
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.flDownloadVideo.setVisibility(View.GONE);
        } else if (CacheDownloadManager.isThumbnailFileExists(viewHolder.recording)) {
            viewHolder.url = CacheDownloadManager.getThumbnailFileUrl(viewHolder.recording);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.flDownloadVideo.setVisibility(View.GONE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.url = null;
            viewHolder.flDownloadVideo.setVisibility(CacheDownloadManager.isContentFileExists(viewHolder.recording) ? View.GONE : View.VISIBLE);
        }

        // Starts no Glide request when neither source is available.
        if (viewHolder.url == null) return;


        // The factory can return null; no image is loaded in that case.
        GlideRequest<Drawable> request = glideRequestFactory.create(viewHolder.ivThumbnail, viewHolder.url);
        if (request != null)
            request.addListener(new SimpleRequestListener() {
                @Override
                public void onDownloadSuccess(Drawable resource) {
                    // The change is posted to the progress bar so it runs on that view's thread,
                    // whichever thread delivers the callback.
                    viewHolder.progressBar.post(() -> viewHolder.progressBar.setVisibility(View.GONE));
                }

                @Override
                public void onDownloadFailure(GlideException e) {
                    viewHolder.progressBar.post(() -> viewHolder.progressBar.setVisibility(View.GONE));
                }
            }).into(viewHolder.ivThumbnail);


    }

    /**
     * Fills every text, icon and background of a row except the thumbnail image itself. Rows can
     * be recycled, so each branch sets both the visible and the hidden state. It also stores the
     * recording in the holder for onViewAttachedToWindow and onClick.
     */
    private void bindViewHolderWithoutImageLoad(ItemViewHolder holder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        BaseDayRecordingItem recording;

        // Reads the item under the list's lock, the same lock that getItemCount and onClick use.
        synchronized (listItems) {
            recording = listItems.get(position);
            holder.recording = recording;
        }

        // The time zone comes from the recording's own zone string if it has one, otherwise from
        // the camera's actual zone, and otherwise from the phone's default zone.
        TimeZone timeZone;
        if (recording.getTimeZone() != null) {
            timeZone = TimeZone.getTimeZone(recording.getTimeZone());
        } else {
            final CameraInfo deviceInfo = DeviceUtils.getInstance().getCamera(recording.getDeviceId());
            timeZone = deviceInfo != null ? deviceInfo.getActualTimeZone() : TimeZone.getDefault();
        }

        // Under the 24-hour setting the shared formatter is switched to a fixed HH:mm pattern, so
        // a 13:05 start shows as "13:05" rather than a localized short time.
        tf.setTimeZone(timeZone);
        if (DateTimeUtils.is24HourFormat()) {
            ((SimpleDateFormat) tf).applyPattern("HH:mm");
        }


        // An unknown device id leaves the name blank and the row treated as a non-doorbell.
        ArloSmartDevice mDevice = DeviceUtils.getInstance().getDeviceByDeviceId(recording.getDeviceId(), ArloSmartDevice.class);
        boolean isDoorbell = false;
        if (mDevice != null) {
            holder.tvDeviceName.setText(mDevice.getDeviceName());
            if (mDevice.getModelId() != null) {
                isDoorbell = DeviceModelUtils.isVideoDoorbell(mDevice);
            }
        } else {
            holder.tvDeviceName.setText("");
        }

        // getUtcCreatedDate is used as epoch milliseconds for java.util.Date.
        Date date = new Date(recording.getUtcCreatedDate());
        holder.tvStartTime.setText(tf.format(date));

        // The download overlay is hidden if a thumbnail can be fetched or either cached file
        // exists. onViewAttachedToWindow recomputes it with the same checks.
        if (BaseDayRecordingItemCheckUtil.isLoadThumbnail(holder.recording)
                || CacheDownloadManager.isContentFileExists(holder.recording)
                || CacheDownloadManager.isThumbnailFileExists(holder.recording)) {
            holder.flDownloadVideo.setVisibility(View.GONE);
        } else {
            holder.flDownloadVideo.setVisibility(View.VISIBLE);
        }

        // Image rows hide the duration, play, download and local-storage icons; every other type
        // gets all of them set up.
        if (recording.getType() == BaseDayRecordingItem.RecordingType.IMAGE) {
            holder.tvDuration.setVisibility(View.GONE);
            holder.ivPlayButton.setVisibility(View.GONE);
            holder.ivDownloadButton.setVisibility(View.GONE);
            holder.ivRatls.setVisibility(View.GONE);
        } else {
            // The list-specific media duration is preferred, and getDuration is used when it is
            // null.
            String mediaDuration = recording.getMediaDurationForList();
            if (mediaDuration != null) {
                holder.tvDuration.setText(mediaDuration);
            } else {
                holder.tvDuration.setText(recording.getDuration());
            }
            holder.tvDuration.setVisibility(View.VISIBLE);
            setupPlayButton(holder.ivPlayButton, recording);
            setupRatlsIcon(holder.ivRatls, recording);
            setupDownloadIcon(holder.ivDownloadButton, recording);
        }

        holder.tvType.setVisibility(View.VISIBLE);

        // Called here and again after each selection toggle, so the options icon follows the
        // selection mode.
        updateMenuOptionsForRecordingItem(holder, recording);

        // The resolution bitmap is made afresh on every bind, in white, and kept in the shared
        // bitmapResolution field.
        if (recording.shouldDisplayResolution()) {
            holder.ivResolution.setVisibility(View.VISIBLE);
            bitmapResolution = StatusBitmapCreator.createVideoResolution(mContext, recording.getVideoResolution(), ContextCompat.getColor(mContext, com.lansalor.helpcenter.R.color.arlo_white));
            holder.ivResolution.setImageBitmap(bitmapResolution);
        } else {
            holder.ivResolution.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the layout the same whether or not the row is a
        // favorite.
        holder.ivFavorite.setVisibility(recording.getCurrentState() == BaseDayRecordingItem.RecordingState.FAVORITE ? View.VISIBLE : View.INVISIBLE);

        String detectionText = detectionTextAdapter.getDetectionText(recording);
        // Smart-detection results that need feedback get a suffix, the highlight color and a click
        // handler; other rows reset the color and clear the handler so a recycled view does not
        // keep them.
        if (BaseDayRecordingItemCheckUtil.isSmartFeedbackRequired(recording)) {
            detectionText = detectionText + mContext.getString(R.string.unsure_smart_detection);
            holder.tvType.setTextColor(AttrUtil.getColorFromAttr(mContext, android.R.attr.textColorHighlight));
            holder.tvType.setOnClickListener(v -> {
                if (mOnSmartObjectClickedListener != null) {
                    mOnSmartObjectClickedListener.onSmartObjectClicked((DayRecordingItem) recording);
                }
            });
        } else {
            holder.tvType.setTextColor(AttrUtil.getColorFromAttr(mContext, R.attr.colorTextSecondary));
            holder.tvType.setOnClickListener(null);
        }
        holder.tvType.setText(detectionText);

        // Doorbell thumbnails get a drawable background and other cameras a plain color. In
        // placeholder mode the image is cleared and the privacy pledge drawable is shown instead.
        if (allowLibraryAccess) {
            if (isDoorbell) {
                holder.ivThumbnail.setBackgroundResource(R.drawable.color_ui_secondary_drawable);
            } else {
                holder.ivThumbnail.setBackgroundResource(R.color.color_ui_secondary);
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.ivThumbnail.setImageDrawable(null);
            holder.ivThumbnail.setBackgroundResource(R.drawable.library_privacypledge);
        }

        // Checked rows in selection mode get the selected background: on the whole item in grid
        // mode, or on the thumbnail outline in list mode.
        if (mMultiSelector.isSelectable() && mMultiSelector.isItemChecked(position)) {
            if (isGrid) {
                holder.itemView.setBackgroundResource(R.drawable.history_item_selected_background);
            } else {
                holder.portraitThumbnailSurround.setBackgroundResource(R.drawable.history_item_selected_background);
            }
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            if (!isGrid)
                holder.portraitThumbnailSurround.setBackgroundResource(R.color.color_ui_secondary);
            holder.ivChecked.setVisibility(View.GONE);
        }

        // Without library access no listeners are set, so rows cannot be opened or selected.
        if (allowLibraryAccess) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }
        // The tag lets onClick reach this holder from the clicked view.
        holder.itemView.setTag(holder);

        // Reset the thumbnail so a recycled view does not keep showing the previous
        // recording while the new thumbnail is loaded.
        if (allowLibraryAccess) {
            // Audio rows show a static accepted-call or missed-call icon and clear url, so a late
            // thumbnail choice is not kept for them.
            if (holder.recording.getType() == BaseDayRecordingItem.RecordingType.AUDIO) {
                holder.ivThumbnail.setImageResource(holder.recording.getTriggerType() == BaseDayRecordingItem.RecordingTriggerType.ACCEPTEDCALL ?
                        R.drawable.ic_doorbell_accepted : R.drawable.ic_doorbell_missed);
                holder.ivThumbnail.setScaleType(ImageView.ScaleType.CENTER);
                holder.progressBar.setVisibility(View.GONE);
                holder.url = null;
            } else {
                holder.ivThumbnail.setImageDrawable(null);
                // Local-storage items with no cached thumbnail are center-cropped; all other
                // images are scaled to fit inside the view.
                if (holder.recording.isRatlsItem() && !CacheDownloadManager.isThumbnailFileExists(holder.recording))
                    holder.ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                else
                    holder.ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * The options icon is shown only in library mode, outside selection mode, for admin users and
     * for items that can be selected; its click passes the recording on as a DayRecordingItem.
     */
    private void updateMenuOptionsForRecordingItem(ItemViewHolder holder, BaseDayRecordingItem recording) {
        if (allowLibraryAccess && !mMultiSelector.isSelectable() && recording.hasAdminRights() && BaseDayRecordingItemCheckUtil.isSelectable(recording)) {
            holder.ivOptions.setVisibility(View.VISIBLE);
            holder.ivOptions.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRecordingOptionsClickListener((DayRecordingItem) recording);
                }
            });
        } else {
            holder.ivOptions.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plain videos always show play. Local-storage videos show it only when both the content and
     * the thumbnail are cached; for example, content cached but thumbnail missing gives no play
     * button.
     */
    private void setupPlayButton(ImageView playButtonView, BaseDayRecordingItem recordingItem) {
        boolean isPlayableAndNonRatlsVideo = !recordingItem.isRatlsItem() && recordingItem.getType() == BaseDayRecordingItem.RecordingType.VIDEO;
        boolean isPlayableRatlsVideo = recordingItem.isRatlsItem() && recordingItem.getType() == BaseDayRecordingItem.RecordingType.VIDEO
                && CacheDownloadManager.isContentFileExists(recordingItem)
                && CacheDownloadManager.isThumbnailFileExists(recordingItem);
        // Without library access the button is hidden even for playable videos.
        boolean showPlayButton = allowLibraryAccess && ((isPlayableAndNonRatlsVideo) || isPlayableRatlsVideo);
        playButtonView.setVisibility(showPlayButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Local-storage rows show a white icon once their thumbnail is cached and a gray one before
     * that; other rows hide it.
     */
    private void setupRatlsIcon(ImageView ratlsButtonView, BaseDayRecordingItem recordingItem) {
        if (recordingItem.isRatlsItem()) {
            if ((CacheDownloadManager.isThumbnailFileExists(recordingItem))) {
                ratlsButtonView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_localstorage_white));
            } else {
                ratlsButtonView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_localstorage_gray));
            }
            ratlsButtonView.setVisibility(View.VISIBLE);
        } else {
            ratlsButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * For local-storage items this is the opposite of the play condition: the icon shows while
     * either cached file is missing.
     */
    private void setupDownloadIcon(ImageView downloadButtonView, BaseDayRecordingItem recordingItem) {
        boolean shouldShowIcon = recordingItem.isRatlsItem() && (!CacheDownloadManager.isThumbnailFileExists(recordingItem) || !CacheDownloadManager.isContentFileExists(recordingItem));
        downloadButtonView.setVisibility(shouldShowIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the most recently created resolution bitmap; every bind that shows a resolution
     * replaces it.
     */
    private Bitmap bitmapResolution;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Any view type other than the grid type inflates the list layout.
        if (viewType != HISTORY_ITEM_GRID_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout_grid, null);
        }

        ItemViewHolder vh = new ItemViewHolder(view);

        return vh;
    }

    /**
     * Every position has the same type, chosen only by the current grid mode.
     */
    @Override
    public int getItemViewType(int position) {
        return isGrid ? HISTORY_ITEM_GRID_VIEW_TYPE : HISTORY_ITEM_VIEW_TYPE;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        synchronized (listItems) {
            return listItems.size();
        }
    }

    /**
     * Outside selection mode, a tap passes the recording to the listener. In selection mode it
     * toggles a selectable item, tells the selection listener and updates only the tapped row's
     * highlight and options icon in place.
     */
    @Override
    public void onClick(View v) {
        try {
            // For a view that is not a laid-out child this returns -1, and the list lookup then
            // throws; the catch below logs the error and drops the tap.
            int position = mRecyclerView.getChildLayoutPosition(v);

            // Items that cannot be selected ignore taps while selection mode is on.
            if (mMultiSelector.isSelectable()) {
                if (BaseDayRecordingItemCheckUtil.isSelectable(listItems.get(position))) {
                    boolean selected = !mMultiSelector.isItemChecked(position);
                    mMultiSelector.setItemChecked(position, selected);

                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onRecordingSelected((DayRecordingItem)listItems.get(position), selected);
                    }

                    final ItemViewHolder itemViewHolder = (ItemViewHolder) v.getTag();
                    updateThumbnailOnMultiselect(itemViewHolder, selected);
                    updateMenuOptionsForRecordingItem(itemViewHolder, getItems().get(position));
                }
            } else if (listener != null) {
                synchronized (listItems) {
                    listener.onRecordingClickListener(listItems.get(position));
                }
            }
        } catch (Throwable e) {
            ArloLog.e(TAG, "onClick:", e);
        }
    }

    /**
     * Same highlight rules as the bind path, applied directly so the row can change without a
     * rebind.
     */
    private void updateThumbnailOnMultiselect(ItemViewHolder holder, boolean selected) {
        if (selected) {
            if (isGrid) {
                holder.itemView.setBackgroundResource(R.drawable.history_item_selected_background);
            } else {
                holder.portraitThumbnailSurround.setBackgroundResource(R.drawable.history_item_selected_background);
            }
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            if (!isGrid)
                holder.portraitThumbnailSurround.setBackgroundResource(R.color.color_ui_secondary);
            holder.ivChecked.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list itself, not a copy, so callers can change what the adapter shows.
     */
    public ArrayList<BaseDayRecordingItem> getItems() {
        synchronized (listItems) {
            return listItems;
        }
    }

    public MultiSelector getMultiSelector() {
        return mMultiSelector;
    }

    /**
     * Enters selection mode with the pressed item checked. While already in selection mode, the
     * long press is consumed with no change.
     */
    @Override
    public boolean onLongClick(View v) {
        final int position = mRecyclerView.getChildLayoutPosition(v);

        // Long presses on items that cannot be selected do nothing, but they still return true.
        if (BaseDayRecordingItemCheckUtil.isSelectable(listItems.get(position))) {
            if (mMultiSelector.isSelectable()) {
                return true;
            }

            // Clears old checks before turning selection on, so only the pressed position starts
            // out checked.
            mMultiSelector.reset();
            mMultiSelector.setSelectable(true);
            mMultiSelector.setItemChecked(position, true);
            // Only this row is rebound; other rows keep their current options icon until they are
            // bound again.
            notifyItemChanged(position);

            // The listener hears about the mode change first and then about the first selected
            // recording.
            if (onSelectionChangeListener != null && listItems != null && !listItems.isEmpty()) {
                onSelectionChangeListener.onSelectionModeChanged(true);
                onSelectionChangeListener.onRecordingSelected((DayRecordingItem)listItems.get(position), true);
            }
        }

        return true;
    }

    public void setOnSmartObjectClickedListener(OnSmartObjectClickListener listener) {
        mOnSmartObjectClickedListener = listener;
    }

    /**
     * Reports selection changes; recordings are cast to DayRecordingItem before they are passed
     * on.
     */
    public interface OnSelectionChangeListener {
        void onRecordingSelected(DayRecordingItem recording, boolean selected);

        void onSelectionModeChanged(boolean selectable);
    }

    /**
     * onRecordingClickListener fires for normal taps and onRecordingOptionsClickListener for the
     * options icon.
     */
    public interface OnRecordingClickListener {
        void onRecordingClickListener(BaseDayRecordingItem recording);

        void onRecordingOptionsClickListener(DayRecordingItem recording);
    }

    /**
     * Tracks checked adapter positions and the selection-mode flag; positions are not moved when
     * the list changes.
     */
    public class MultiSelector {
        /**
         * A position that was never put reads as false.
         */
        private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
        private boolean mIsSelectable = false;

        public void reset() {
            mSelectedPositions.clear();
        }

        /**
         * Unchecking stores false rather than removing the key, and isItemChecked treats both the
         * same.
         */
        public void setItemChecked(int position, boolean selected) {
            mSelectedPositions.put(position, selected);
        }

        public boolean isItemChecked(int position) {
            return mSelectedPositions.get(position);
        }

        public void setSelectable(boolean selectable) {
            mIsSelectable = selectable;
        }

        public boolean isSelectable() {
            return mIsSelectable;
        }

        /**
         * Checks every selectable position that exists right now and leaves existing checks in
         * place; append works like put when keys arrive out of order.
         */
        public void selectAll() {
            int size = listItems.size();
            for (int i = 0; i < size; i++) {
                if (BaseDayRecordingItemCheckUtil.isSelectable(listItems.get(i))) {
                    mSelectedPositions.append(i, true);
                }
            }
        }

        public void deselectAll() {
            reset();
        }

        /**
         * Scans positions from 0 up to the current list size, so checks beyond the end of the list
         * are left out.
         */
        public ArrayList<Integer> getCheckedPositionsSortedList() {
            int size = listItems.size();
            ArrayList<Integer> checkedList = new ArrayList<Integer>();
            for (int i = 0; i < size; i++) {
                if (mSelectedPositions.get(i)) {
                    checkedList.add(i);
                }
            }

            Collections.sort(checkedList);
            return checkedList;
        }
    }

    /**
     * Fired when the user taps the detection text of a recording that needs feedback.
     */
    public interface OnSmartObjectClickListener {
        void onSmartObjectClicked(DayRecordingItem recording);
    }
}
