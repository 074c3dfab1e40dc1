// Stand-in for the YouTube Android Player API: the player fragment. It starts a player that loads
// a video (reports it loaded) and plays nothing; its view is an empty frame.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StandInPlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The real fragment shows the player; this stub gives an empty frame.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * The listener is told on the main thread, after this call returns.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and the player always starts, with wasRestored false; the
        // real API can fail when the YouTube service is missing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                player = new StandInPlayer();
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    private static class StandInPlayer implements YouTubePlayer {

        private PlaybackEventListener playbackEventListener;
        private PlayerStateChangeListener playerStateChangeListener;
        private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
        private boolean showFullscreenButton = true;

        @Override
        public void cueVideo(String videoId) {
            load(videoId);
        }

        @Override
        public void loadVideo(String videoId) {
            load(videoId);
        }

        /**
         * Never reports onVideoStarted, as nothing plays.
         */
        private void load(String videoId) {
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onLoading();
                playerStateChangeListener.onLoaded(videoId);
            }
        }

        @Override
        public void pause() {
            if (playbackEventListener != null) {
                playbackEventListener.onPaused();
            }
        }

        @Override
        public void seekToMillis(int millis) {
            if (playbackEventListener != null) {
                // Reports position 0 whatever millis was asked; the real player reports the new
                // position.
                playbackEventListener.onSeekTo(0);
            }
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public int getCurrentTimeMillis() {
            return 0;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public void release() {
            playbackEventListener = null;
            playerStateChangeListener = null;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            playerStyle = style;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }
    }
}
