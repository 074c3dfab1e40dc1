/*
 * Shows a recording's thumbnail in a dialog, lets the user pick an area over it, and for videos
 * lets them trim a time range. On post, it hands the recording to the shared SharerUtils. The
 * header bar's Cancel and Post labels are also the tags that onTextCmdClick matches, so both sides
 * must use the same strings. A video is posted with an EditData built from the selected area's
 * corners and the trim range in milliseconds. A snapshot is posted with no edit data.
 */
package com.lansalor.app.shareutils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansalor.app.R;
import com.lansalor.app.asyncbitmaps.ImageFetcher;
import com.lansalor.app.asyncbitmaps.ImageWorker;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.IActionClick;
import com.lansalor.app.utils.SelectAreaImageView;
import com.lansalor.app.utils.ThreeActionsBar;
import com.lansalor.app.videoeditor.EditData;
import com.lansalor.app.widget.RangeSeekBar;

/**
 * Implements IActionClick so the top ThreeActionsBar can route its text commands back to
 * onTextCmdClick.
 */
public class ShareDialogFragment extends DialogFragment implements IActionClick {

    public static final String TAG = ShareDialogFragment.class.getCanonicalName();

    SelectAreaImageView mImageViewThumbnail;
    ImageView mImageViewPlayIcon;
    LinearLayout mLayoutShareBody;
    RangeSeekBar<Float> mRangeSeekBar;
    View mLayoutEditLabel;

    ThreeActionsBar bar = new ThreeActionsBar();

    DayRecordingItem dayRecordingItem;
    /**
     * Passed to postContent as is; when it is null, postContent looks for the recording in the
     * public Downloads folder itself.
     */
    String filePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.share_recording_fragment_layout, null, false);
        // The arguments must carry the recording under this key; dayRecordingItem is used below
        // without a null check.
        dayRecordingItem = (DayRecordingItem) getArguments().getSerializable("com.lansalor.app.DAY_RECORDING_ITEM");

        // setupHeader needs only the inflated view, so it can run before the other views are
        // looked up.
        this.setupHeader(v);

        BlockableScrollView mScrollView = (BlockableScrollView) v.findViewById(R.id.scrollview_fragment_share);
        mLayoutShareBody = (LinearLayout) v.findViewById(R.id.linear_layout_sharing_body);
        mImageViewThumbnail = (SelectAreaImageView) v.findViewById(R.id.thumbnailview_share);
        mImageViewPlayIcon = (ImageView) v.findViewById(R.id.imageview_play_icon_share);
        // No Play icon for snapshot
        if (dayRecordingItem.getType() != BaseDayRecordingItem.RecordingType.VIDEO)
            mImageViewPlayIcon.setVisibility(View.GONE);

        // Attach thumbnail to its parent scroll view
        mImageViewThumbnail.setParentScrollView(mScrollView);

        // Initialize range seek bar
        mRangeSeekBar = (RangeSeekBar<Float>) v.findViewById(R.id.rangeseekbar_share);
        // The range spans the whole recording in seconds, and the selection starts as all of it;
        // for a 30-second video, both the range and the selection are 0 to 30.
        mRangeSeekBar.setRangeValues(0.0f, (float) dayRecordingItem.getMediaDurationSecond());
        mRangeSeekBar.setSelectedMinValue(0.0f);
        mRangeSeekBar.setSelectedMaxValue((float) dayRecordingItem.getMediaDurationSecond());
        // Hidden here; updateLayout decides the final visibility from the recording type.
        mRangeSeekBar.setVisibility(View.GONE);
        mRangeSeekBar.setTextAboveThumbsColorResource(R.color.arlo_green);
        mRangeSeekBar.setMinLabelString(getString(R.string.rule_label_recording_time_unit_seconds, 0));
        mRangeSeekBar.setMaxLabelString(getString(R.string.rule_label_recording_time_unit_seconds, dayRecordingItem.getMediaDurationSecond()));

        // Shows a default image until the asynchronous fetch delivers the real thumbnail. If there
        // is no fetcher, it stays.
        mImageViewThumbnail.setImageDrawable(AppSingleton.getInstance().getDefaultDrawable());

        ImageFetcher imageFetcher = AppSingleton.getInstance().getImageFetcher();

        if (imageFetcher != null) {
            imageFetcher.loadImage(
                    dayRecordingItem.getPresignedThumbnailUrl(),
                    new ImageWorker.OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(BitmapDrawable bitmapDrawable) {
                            if (bitmapDrawable != null) {
                                mImageViewThumbnail.setImageDrawable(bitmapDrawable);
                                // Bounds the selectable area to the loaded bitmap's reported size;
                                // a null drawable leaves the default image and its bounds as they
                                // were.
                                mImageViewThumbnail.setMaxDimensions(bitmapDrawable.getMinimumWidth(), bitmapDrawable.getMinimumHeight());
                            }
                        }

                        @Override
                        public void onImageLoadFailed() {
                            ArloLog.d(TAG, "Failed to download thumbnail image with url: " + dayRecordingItem.getPresignedThumbnailUrl());
                        }
                    });
        }

        //add full thumbnail area
        ActivityZone fullScreenActivityZone = new ActivityZone(
                new PointF(0.0f, 0.0f)
                , new PointF(1.0f, 0.0f)
                , new PointF(1.0f, 1.0f)
                , new PointF(0.0f, 1.0f)
                , "default"
                , "default"
                , null);
        // The zone covers the whole image in normalized 0 to 1 coordinates, so an unchanged
        // selection means the full frame.
        mImageViewThumbnail.addActivityZone(fullScreenActivityZone, true);

        mLayoutEditLabel = v.findViewById(R.id.layout_edit_label_fragment_share);


        // Only videos get the edit label and seek bar; snapshots still get the area selection,
        // because updateLayout turns on edit mode in both cases.
        updateLayout(dayRecordingItem.getType() == BaseDayRecordingItem.RecordingType.VIDEO);
        return v;
    }

    /**
     * Shows or hides the editing controls.
     *
     * @param showEditing whether the edit label and range seek bar are shown
     */
    private void updateLayout(boolean showEditing) {
        // Edit mode is set whatever showEditing is, and invalidate redraws the thumbnail with the
        // selection overlay.
        mImageViewThumbnail.setIsEditMode(true);
        mImageViewThumbnail.invalidate();
        // The play icon is hidden in both branches, including for videos.
        mImageViewPlayIcon.setVisibility(View.GONE);

        if (showEditing) {
            // edit label
            mLayoutEditLabel.setVisibility(View.VISIBLE);

            // show range seek bar
            mRangeSeekBar.setVisibility(View.VISIBLE);
        } else {
            mLayoutEditLabel.setVisibility(View.GONE);
            mRangeSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        try {
            // The title feature must be requested before any content is added to the window; on
            // failure the error is logged and the dialog is still returned with its title.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when requesting FEATURE_NO_TITLE", null, true);
        }
        return dialog;
    }

    /**
     * Call before onViewCreated
     */
    public void setupHeader(View view) {
        // Returns quietly when the layout has no bar, leaving the fragment without Cancel and Post
        // commands.
        View topActionsBarView = view.findViewById(R.id.bar_fragment_share);

        if (topActionsBarView == null) return;
        // The order is left command, title, right command; the same strings are compared as tags
        // in onTextCmdClick.
        String[] topcmds = new String[]{
                getString(R.string.activity_cancel)
                , getString(R.string.social_sharing_facebook_share_title)
                , getString(R.string.social_sharing_activity_post)};

        bar.setup(topActionsBarView, topcmds, null, this);

        // If not a tablet, use a smaller font size
        if (!AppSingleton.getInstance().isTablet())
            bar.setTextSize(getResources().getDimensionPixelSize(R.dimen.settings_text_size_small));
    }

    @Override
    public void onTextCmdClick(String tag) {
        // Tags are compared with the localized strings, so they match only when the bar was built
        // from the same resources.
        if (tag.equals(getString(R.string.activity_cancel))) {
            dismiss();
        } else if (tag.equals(getString(R.string.social_sharing_activity_post))) {
            // for video recording type
            if (dayRecordingItem.getType() == BaseDayRecordingItem.RecordingType.VIDEO) {
                // Only the top-left and bottom-right corners are sent, so the area is treated as
                // an axis-aligned rectangle.
                ActivityZone zone = mImageViewThumbnail.getActivityZone();
                Object[] areaCoord = new Object[4];
                areaCoord[0] = zone.getTopLeft().x;
                areaCoord[1] = zone.getTopLeft().y;
                areaCoord[2] = zone.getBottomRight().x;
                areaCoord[3] = zone.getBottomRight().y;

                // Converts seconds to milliseconds, despite the variable names; a selection of 2.5
                // to 10.0 gives 2500 and 10000. The cast truncates any fraction of a millisecond.
                int startMainSec = (int) (mRangeSeekBar.getSelectedMinValue() * 1000);
                int endMainSec = (int) (mRangeSeekBar.getSelectedMaxValue() * 1000);

                SharerUtils shareUtil = AppSingleton.getInstance().getSharerUtils();
                shareUtil.postContent(filePath, dayRecordingItem, new EditData(areaCoord, startMainSec, endMainSec));
            }
            else {
                // Snapshots carry no edit data, so postContent either downloads them or shares the
                // file directly.
                AppSingleton.getInstance().getSharerUtils().postContent(filePath, dayRecordingItem, null);
            }


            // Dismisses right after handing off; download, editing and sharing continue
            // asynchronously in SharerUtils.
            dismiss();
        }
    }
}
