// Stand-in for the ijkplayer core (IjkMediaPlayer, a native FFmpeg player): it takes options and a
// data source, reports prepared on its looper, then counts as playing while it plays nothing. Once
// prepared it reports the video size of the stream it opened, as the real player does once it has
// read the stream's header: here the size that the stream's address declares (its "width" and
// "height" query parameters, which the back end stand-in's stream addresses carry).
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** States read through getCurrentState(). */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private final List<OnMediaPlayerStateChangedListener> stateListeners = new CopyOnWriteArrayList<>();
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private String dataSource;
    private String deviceId;
    private int state = STATE_IDLE;
    private float volume = 1.0f;
    private long position;
    private TextureView textureView;
    private Surface surface;
    private boolean screenOnWhilePlaying;
    private boolean shouldPublishAudioMetaData;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public interface OnMediaPlayerStateChangedListener {
        void onMediaPlayerStateChanged(IjkMediaPlayer player);
    }

    /**
     * Options are only stored under a "category:name" key, and nothing here reads them back,
     * whereas ijkplayer passes them to FFmpeg when it opens the stream.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /**
     * Older form of the options: playback mode (any enum, or null), recording, local stream, TCP.
     */
    public void initOptions(Enum<?> playbackMode, boolean isRecording, boolean isLocalStreaming, boolean isLocalTcp) {
        options.put("playbackMode", playbackMode);
        options.put("isRecording", isRecording);
        options.put("isLocalStreaming", isLocalStreaming);
        options.put("isLocalTcp", isLocalTcp);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Reports prepared later on this player's looper.
     */
    public void prepareAsync() {
        setState(STATE_PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                setState(STATE_PREPARED);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                int[] size = declaredVideoSize();
                if (size[0] > 0 && size[1] > 0 && onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, size[0], size[1], 1, 1);
                }
            }
        });
    }

    /** The width and height that the stream's address declares ("width" and "height" in its query); 0 when it declares none. */
    private int[] declaredVideoSize() {
        int[] size = new int[2];
        String query = null;
        try {
            query = dataSource == null ? null : new URI(dataSource).getRawQuery();
        } catch (URISyntaxException notAnAddress) {
            // A path of a local file: no size in it.
        }
        if (query == null) {
            return size;
        }
        for (String parameter : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair.length == 2 && pair[0].equals("width")) {
                // A width or height that is not a number throws NumberFormatException inside the
                // posted runnable, so it surfaces on the looper thread.
                size[0] = Integer.parseInt(pair[1]);
            } else if (pair.length == 2 && pair[0].equals("height")) {
                size[1] = Integer.parseInt(pair[1]);
            }
        }
        return size;
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_STARTED) {
            setState(STATE_STARTED);
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        position = 0;
        setState(STATE_IDLE);
    }

    public void release() {
        // Only listeners and posted work are dropped here, whereas ijkplayer also frees its native
        // player.
        handler.removeCallbacksAndMessages(null);
        resetListeners();
        stateListeners.clear();
        state = STATE_IDLE;
    }

    public void resetListeners() {
        onPreparedListener = null;
        onVideoSizeChangedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onBufferingUpdateListener = null;
    }

    public int getCurrentState() {
        return state;
    }

    public boolean isBuffering() {
        // Always false here, whereas ijkplayer reports whether it is waiting for data.
        return false;
    }

    /** A stream with no known length. */
    public long getDuration() {
        // Fixed at 0, whereas ijkplayer returns the length in milliseconds for a stream that has
        // one.
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long msec) {
        position = msec;
        // The seek completes at once and its listener runs on the calling thread, unlike
        // ijkplayer, which seeks natively and reports completion later through its event handler.
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setDisplaySurface(Surface surface) {
        this.surface = surface;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setShouldPublishAudioMetaData(boolean shouldPublish) {
        shouldPublishAudioMetaData = shouldPublish;
    }

    /**
     * No stream is read, so there is no metadata once prepared either: an empty bundle.
     */
    public Bundle getMediaMeta() {
        return state == STATE_IDLE || state == STATE_PREPARING ? null : new Bundle();
    }

    public void addOnStateChangedListener(OnMediaPlayerStateChangedListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnMediaPlayerStateChangedListener listener : stateListeners) {
            listener.onMediaPlayerStateChanged(this);
        }
    }
}
