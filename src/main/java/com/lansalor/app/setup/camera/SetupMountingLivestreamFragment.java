/*
 * Shows a live video stream from one camera while the user positions it. The camera's device id
 * arrives as a String in the fragment arguments. The video layout is built once when the view is
 * created. The stream is started and bound in onResume and stopped and released in onPause, so it
 * only runs while the fragment is visible. If the stream layer swaps in a new session for the same
 * stream, the fragment follows it and rebinds the player.
 */
package com.lansalor.app.setup.camera;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;

/**
 * Fragment used in camera positioning flow to display live video stream
 */
public class SetupMountingLivestreamFragment extends SetupSimpleFragment implements StreamUtils.OnStreamSessionReplacedListener
{
    public static final String TAG = SetupMountingLivestreamFragment.class.getName();
    /**
     * Passed to the session as its enforced restart timeout, in seconds.
     */
    private static final int STREAM_RESTART_TIMEOUT_SECONDS = 5;

    private CameraInfo      mCameraInfo;
    private VideoViewLayout mVideoViewLayout;
    private IjkStreamSession mSession;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_setup_camera_mounting_livestream, null);

        final Bundle arguments = getArguments();
        //get camera from arguments
        if (arguments.getSerializable("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE") != null &&
            arguments.getSerializable("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE").getClass() == String.class)
        {
            mCameraInfo = DeviceUtils.getInstance().getCamera((String)(arguments.getSerializable("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE")));

        }

        // With no camera there is no video layout, so later code that touches mVideoViewLayout is
        // guarded by the same null check on mCameraInfo.
        if (mCameraInfo != null)
        {
            BlockableScrollView scrollView = (BlockableScrollView) contentView.findViewById(R.id.setup_camera_position_scrollview);
            mVideoViewLayout = new VideoViewLayoutUX3(getActivity(), mCameraInfo, StreamMode.CAMERA_POSITION, false, true);
            mVideoViewLayout.setBlockableScrollView(scrollView);

            ((LinearLayout)contentView.findViewById(R.id.setup_camera_position_video_view_layout_container)).addView(mVideoViewLayout);

            mVideoViewLayout.setId(mCameraInfo.getDeviceId());
            mVideoViewLayout.showNonMotionDetectableArea();
        }

        setMainContentView(contentView);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The listener is registered before the session starts, so a replacement that happens
        // while the fragment is resumed is not missed.
        StreamUtils.getInstance().addStreamSessionReplacedListener(this);
        if (mCameraInfo != null)
        {
            mSession = StreamUtils.getInstance().startPosition(mCameraInfo.getDeviceId());
            mSession.setRestartAllowed(true);
            mSession.setEnforcedRestartTimeoutSeconds(STREAM_RESTART_TIMEOUT_SECONDS);
            mVideoViewLayout.bindPlayerSession(mSession);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StreamUtils.getInstance().removeStreamSessionReplacedListener(this);
        if (mCameraInfo != null)
        {
            // Clearing the session before stopping it makes onStreamSessionReplaced ignore any
            // replacement that arrives after pause.
            mSession = null;
            StreamUtils.getInstance().stopPosition(mCameraInfo.getDeviceId());
            mVideoViewLayout.release();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // mVideoViewLayout is null when no camera was found, so it is checked on its own here.
        if (mVideoViewLayout != null)
            mVideoViewLayout.resetWidth();
    }

    @Override
    public void onStreamSessionReplaced(String deviceId, BasePlayerSession oldSession, BasePlayerSession newSession)
    {
        // Only a replacement of this fragment's own current session, by an IjkStreamSession, is
        // adopted. Sessions for other streams, or of other types, leave mSession unchanged.
        if (mSession != null  && mSession.equals(oldSession) && newSession instanceof IjkStreamSession)
        {
            mSession = (IjkStreamSession) newSession;
            if (getView() != null)
            {
                // Posting through the view runs the rebind on the UI thread. Without a view, the
                // session reference is still updated but nothing is rebound.
                getView().post(() -> mVideoViewLayout.bindPlayerSession(mSession));
            }
        }
    }
}
