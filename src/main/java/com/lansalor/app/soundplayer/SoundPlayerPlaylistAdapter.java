/*
 * Backs a draggable DynamicListView playlist of Sound objects, keeping its own list and overriding
 * getItem, getCount and getItemId instead of using ArrayAdapter's storage. Outside edit mode an
 * extra invisible 100dp footer row is added after the sounds; edit mode removes it and shows
 * reorder handles and delete checkboxes in place of the play, duration and type views. Row ids
 * come from mIdMap, which maps each Sound to its index when the list was set, so a sound keeps its
 * id while it is dragged to a new position. The setters only change fields, so callers must notify
 * the list afterwards to redraw.
 */
package com.lansalor.app.soundplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.listviewdraggable.DynamicListView;
import com.lansalor.devices.soundplayer.Sound;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ConstantConditions")
public class SoundPlayerPlaylistAdapter extends ArrayAdapter<Sound> {

    public interface OnSoundPlayerPlaylistActionListener {
        void onSoundTitleClicked(Sound sound);
        void onSoundMarkedForDelete(Sound sound);
    }

    /**
     * Together with mCurrentTrackId, this decides whether a row shows the pause icon instead of
     * play.
     */
    private boolean isPlaying = false;
    private boolean isEditMode = false;

    private List<Sound> mSounds;
    /**
     * The map is keyed by Sound equality, so if two sounds are equal the later index overwrites
     * the earlier one.
     */
    private HashMap<Sound, Integer> mIdMap;
    /**
     * This list is only read through contains for the checkbox image; setSoundForDelete stores the
     * caller's list, so setEditMode clears that same list.
     */
    private ArrayList<Sound> mSoundsForDelete = new ArrayList<>();
    private DynamicListView mListView;
    private String mCurrentTrackId = null;
    private OnSoundPlayerPlaylistActionListener mActionListener;

    /**
     * The value is negative so it cannot clash with the index-based ids 0..n-1, and it differs
     * from the -1 used for out-of-range positions.
     */
    private static final int ID_FOOTER = -2;



    public SoundPlayerPlaylistAdapter(Context context, int textViewResourceId, List<Sound> objects, DynamicListView listView) {
        super(context, textViewResourceId);
        mListView = listView;
        mSounds = objects;
        mIdMap = new HashMap<>();

        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }
    }

    public void setCurrentTrackId(String trackId) {
        mCurrentTrackId = trackId;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setOnSoundPlayerPlaylistActionListener(OnSoundPlayerPlaylistActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public Sound getItem(int i) {
        // The footer position equals the size, so it returns null here.
        if (i < mSounds.size()) {
            return mSounds.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        //one additional invisible footer cell (remove placer) when not in edit mode
        return mSounds.size() + (isEditMode ? 0 : 1);
    }

    public void setSoundForDelete(ArrayList<Sound> soundsForDelete) {
        mSoundsForDelete = soundsForDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = null;
        //REMOVE PLACER CELL
        if (getItemId(position) == ID_FOOTER) {
            v = new View(getContext());
            // The tall blank footer gives the list room below the last sound.
            final int removePlacerHeight = PixelUtil.dpToPx(getContext(), 100);
            v.setMinimumHeight(removePlacerHeight);
            //hide a remove placer
            v.setVisibility(View.INVISIBLE);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.sound_player_playlist_item, null);
            //hide a dragged item original view
            if (mListView.CellIsMobile() && mListView.MobileItemId() == getItemId(position)) {
                v.setVisibility(View.INVISIBLE);
            }
            //show the item in the list
            else {
                v.setVisibility(View.VISIBLE);
                ImageView playPauseImageView = (ImageView) v.findViewById(R.id.playlist_item_play_pause);
                final ArloTextView titleTextView = (ArloTextView) v.findViewById(R.id.playlist_item_title);
                ArloTextView durationTextView = (ArloTextView) v.findViewById(R.id.playlist_item_duration);
                ArloTextView typeTextView = (ArloTextView) v.findViewById(R.id.playlist_item_type);
                ImageView orderImageView = (ImageView) v.findViewById(R.id.playlist_item_order);
                ImageView deleteCheckBox = (ImageView) v.findViewById(R.id.playlist_item_delete_checkbox);
                final Sound sound = getItem(position);
                if (sound != null) {

                    //check is current track
                    final boolean isCurrentTrack = mCurrentTrackId != null ? sound.getId().equals(mCurrentTrackId) : false;

                    //play/pause
                    playPauseImageView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                    playPauseImageView.setImageResource(isCurrentTrack && isPlaying ? R.drawable.ic_bbc_playlist_pause_color_accent
                            : R.drawable.ic_bbc_playlist_play_color_accent);

                    //title
                    titleTextView.setText(sound.getTitle());
                    titleTextView.setTextColor(isCurrentTrack ? AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent) : AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                    titleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActionListener != null) {
                                mActionListener.onSoundTitleClicked(sound);
                            }
                        }
                    });
                    // This must come after setOnClickListener, which makes the view clickable, so
                    // the title only reacts to taps in edit mode.
                    titleTextView.setClickable(isEditMode);

                    //duration
                    durationTextView.setText(formatTime(sound.getDuration()));
                    // The reorder handle and the delete checkbox appear only in edit mode.
                    orderImageView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                    deleteCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                    deleteCheckBox.setImageResource(mSoundsForDelete.contains(sound) ? com.lansalor.commonresources.R.drawable.checkbox_checked :
                            com.lansalor.commonresources.R.drawable.checkbox_unchecked);

                    deleteCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActionListener != null) {
                                mActionListener.onSoundMarkedForDelete(sound);
                            }
                        }
                    });
                    durationTextView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

                    //recording/cloud library
                    typeTextView.setText(getContext().getString(sound.isRecording() ? com.lansalor.commonresources.R.string.bbc_player_playlist_sound_source_label_recording : com.lansalor.commonresources.R
                            .string.bbc_player_playlist_sound_source_label_cloud_library));
                    typeTextView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                }

            }
        }
        return v;
    }

    @Override
    public long getItemId(int position) {
        //the last position is the remove placer when not in edit mode
        if (!isEditMode && position == getCount() - 1) {
            return ID_FOOTER;
        }
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        final Sound item = getItem(position);
        // This returns the sound's index from when the list was set, not its current position,
        // which keeps ids stable across drags.
        return mIdMap.get(item);
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "2:05" and 3725 gives "62:05".
     */
    private String formatTime(long totalSeconds) {
        return String.format("%d:%02d",
                TimeUnit.SECONDS.toMinutes(totalSeconds),
                totalSeconds -
                        TimeUnit.MINUTES.toSeconds(
                                TimeUnit.SECONDS.toMinutes(totalSeconds)));
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Any change of mode, on or off, drops the current delete selection.
        mSoundsForDelete.clear();
    }

    public void setSounds(List<Sound> sounds) {
        mSounds = sounds;
        //init id map
        mIdMap = new HashMap<>();
        for (int i = 0; i < sounds.size(); ++i) {
            mIdMap.put(sounds.get(i), i);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Returning true relies on mIdMap giving each sound a fixed id until setSounds is called
        // again.
        return true;
    }
}
