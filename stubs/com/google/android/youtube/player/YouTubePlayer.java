// Stand-in for the YouTube Android Player API: the player handed to the app once it is started.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The real API also has a CHROMELESS style.
     */
    enum PlayerStyle {
        DEFAULT, MINIMAL
    }

    /**
     * The real API has many more error reasons than UNKNOWN.
     */
    enum ErrorReason {
        UNKNOWN
    }

    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {

        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void cueVideo(String videoId);

    void loadVideo(String videoId);

    void pause();

    void seekToMillis(int millis);

    boolean isPlaying();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void release();

    void setPlayerStyle(PlayerStyle style);

    void setShowFullscreenButton(boolean show);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
