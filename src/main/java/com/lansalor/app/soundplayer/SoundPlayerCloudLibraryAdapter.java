/*
 * Renders each CloudSound row with a play or pause icon, a title in accent colour when it is the
 * selected track, its duration, its size in MB, and a download or check icon depending on whether
 * the controller's playlist already holds the id. Playback is not owned here: the activity sets
 * the selected track id and the playing flag, and the row buttons forward clicks to the action
 * listener by sound id. The setters only take effect on the next getView, so callers must notify
 * the data set afterwards.
 */
package com.lansalor.app.soundplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.devices.soundplayer.CloudSound;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SoundPlayerCloudLibraryAdapter extends ArrayAdapter<CloudSound> {

    /**
     * Must be set before rows are bound, because getView and the download click both call it
     * unguarded.
     */
    private SoundPlayerController mController;
    private OnCloudLibrarySoundActionListener mActionListener;
    /**
     * Null means no row is highlighted.
     */
    private String mPlayingTrackId = null;
    /**
     * The selected row shows the pause icon only while this flag is true.
     */
    private boolean isPlaying = false;

    public SoundPlayerCloudLibraryAdapter(Context context, int resource, List<CloudSound> objects) {
        super(context, resource, objects);
    }

    public void setActionListener(OnCloudLibrarySoundActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setSoundPlayerController(SoundPlayerController controller) {
        mController = controller;
    }

    public void setPlayingTrackId(String trackId) {
        mPlayingTrackId = trackId;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, which is why every icon, colour, text and listener below is
        // set on every bind, so no earlier row's state carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sound_player_cloud_library_item, null);
        }
        ImageView audioPlaybackPlayPauseAction = convertView.findViewById(R.id.cloud_library_item_play_pause);
        ArloTextView audioPlaybackTitleText = convertView.findViewById(R.id.cloud_library_item_title);
        ArloTextView audioPlaybackDurationText = convertView.findViewById(R.id.cloud_library_item_duration);
        ArloTextView audioPlaybackSizeText = convertView.findViewById(R.id.cloud_library_item_size);
        ImageView audioPlaybackDownloadAction = convertView.findViewById(R.id.cloud_library_item_download);

        final CloudSound sound = getItem(position);
        if (sound != null) {
            // The title stays highlighted for the selected track even while it is paused.
            boolean isPlayingSound = mPlayingTrackId != null && sound.getId().equals(mPlayingTrackId);
            audioPlaybackPlayPauseAction.setImageResource(isPlayingSound && isPlaying ? R.drawable.ic_bbc_playlist_pause_color_accent : R.drawable.ic_bbc_playlist_play_color_accent);
            audioPlaybackTitleText.setText(sound.getTitle());
            audioPlaybackTitleText.setTextColor(isPlayingSound ? AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent) : AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            audioPlaybackDurationText.setText(formatTime(sound.getDuration()));
            // Bytes are converted to MB, for example 1,572,864 becomes "1.5 MB"; Locale.US keeps
            // the decimal point a dot.
            double fileSize = sound.getSize() / (1024.0 * 1024.0);
            audioPlaybackSizeText.setText(String.format(Locale.US, "%.1f", fileSize) + " MB");

            boolean downloaded = mController.hasTrackId(sound.getId());
            if (downloaded) {
                audioPlaybackDownloadAction.setImageResource(R.drawable.giant_check_color_accent);
                audioPlaybackDownloadAction.setColorFilter(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
            } else {
                audioPlaybackDownloadAction.setImageResource(R.drawable.ic_action_download_color_accent);
                audioPlaybackDownloadAction.setColorFilter(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            }

            // The listeners are re-created on each bind so that they capture this position's sound
            // rather than the recycled row's old one.
            audioPlaybackPlayPauseAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.onCloudLibrarySoundPlayClicked(sound.getId());
                    }
                }
            });
            audioPlaybackDownloadAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks already in the playlist ignore the tap, so the activity never adds
                    // the same id twice from here.
                    if (mActionListener != null && !mController.hasTrackId(sound.getId())) {
                        mActionListener.onCloudLibrarySoundDownloadClicked(sound.getId());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Splits seconds into minutes and the remainder, for example 125 gives "2:05". Minutes are not
     * capped at 59, so 3,700 gives "61:40".
     */
    private String formatTime(long seconds) {
        return String.format("%d:%02d",
                TimeUnit.SECONDS.toMinutes(seconds),
                seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

    public interface OnCloudLibrarySoundActionListener {
        void onCloudLibrarySoundPlayClicked(String trackId);

        void onCloudLibrarySoundDownloadClicked(String trackId);
    }
}
