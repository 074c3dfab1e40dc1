/*
 * Wraps a VideoViewLayout in a vertical LinearLayout centered in this widget and passes refresh,
 * resize, orientation changes and max width on to it. In landscape, if the stub flag is set, it
 * inserts an empty view above the video with the small siren widget's height, which reserves that
 * much vertical space. The flag is read only in onOrientationChanged, so setSirenStubNeeded takes
 * effect on the next orientation call.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.devices.widget.BaseDeviceWidget;

public class SirenCameraContainer extends BaseDeviceWidget {
    private VideoViewLayout mVideoViewLayout;
    private LinearLayout mContainer;
    private boolean isSirenStubNeeded = false;
    private boolean isBigSirenWidgetAllowed = false;
    private View mSirenStubView;

    public SirenCameraContainer(Context context) {
        super(context);
        setup();
    }

    public SirenCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public void setSirenStubNeeded(boolean sirenStubNeeded) {
        isSirenStubNeeded = sirenStubNeeded;
    }

    /**
     * Builds the inner column that holds the optional stub and the video; both constructors call
     * this, so mContainer is never null afterwards.
     */
    private void setup() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mContainer, containerParams);
    }

    public void setVideoViewLayout(VideoViewLayout videoViewLayout) {
        // Detaches the previous video from the column before replacing it; passing null just
        // clears the slot.
        if (mVideoViewLayout != null) {
            mContainer.removeView(mVideoViewLayout);
        }
        mVideoViewLayout = videoViewLayout;

        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // a layout still attached elsewhere is removed from that parent first; one already in the
        // column is left in place.
        if ((mVideoViewLayout != null) && (mVideoViewLayout.getParent() != mContainer)) {
            if (mVideoViewLayout.getParent() != null) {
                ((ViewGroup) mVideoViewLayout.getParent()).removeView(mVideoViewLayout);
            }
            mContainer.addView(mVideoViewLayout);
        }
    }

    @Override
    public void refresh() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.refresh();
        }
    }

    public VideoViewLayout getVideoViewLayout() {
        return mVideoViewLayout;
    }

    @Override
    public void resetWidth() {
        // Assumes the parent is a GridLayout; any other LayoutParams type here throws
        // ClassCastException, and with no params yet nothing changes.
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.width = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onOrientationChanged(orientation);
        }
        // Orientation values other than landscape and portrait leave the stub as it is.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (isSirenStubNeeded) {
                    // The null check keeps at most one stub; index 0 puts it above the video.
                    if (mSirenStubView == null) {
                        mSirenStubView = new View(getContext());
                        // Width 0 in the vertical column adds height without taking width.
                        LinearLayout.LayoutParams stubParams = new LinearLayout.LayoutParams(0,
                                getResources().getDimensionPixelSize(R.dimen.siren_widget_small_height));
                        stubParams.setMargins(0, 0, 0, 0);
                        mSirenStubView.setLayoutParams(stubParams);
                        mContainer.addView(mSirenStubView, 0);
                    }
                } else {
                    // The flag was cleared since the last landscape pass, so a stub left over from
                    // then is dropped.
                    if (mSirenStubView != null) {
                        mContainer.removeView(mSirenStubView);
                        mSirenStubView = null;
                    }
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait never keeps a stub, whatever the flag says.
                if (mSirenStubView != null) {
                    mContainer.removeView(mSirenStubView);
                    mSirenStubView = null;
                }
                break;
        }
    }

    public void setBigSirenWidgetAllowed(boolean bigSirenWidgetAllowed) {
        isBigSirenWidgetAllowed = bigSirenWidgetAllowed;
    }

    @Override
    public void onResize() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResize();
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        if (mVideoViewLayout != null) {
            mVideoViewLayout.setMaxWidth(maxWidth);
        }
    }
}
