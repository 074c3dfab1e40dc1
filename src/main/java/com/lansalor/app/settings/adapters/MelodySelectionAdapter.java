/*
 * Fills a RecyclerView with melodies, marks the selected track with a tick and, above API level M,
 * shows a play/pause or loading control for the previewed track. The owner drives state through
 * setSelectedTrackId, setLoadingTrackId and setPlayingTrackId, each of which redraws every row.
 * Row taps and play-icon taps go back to the listener with the track id the row holds.
 */
package com.lansalor.app.settings.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

public class MelodySelectionAdapter extends RecyclerView.Adapter<MelodySelectionAdapter.MelodySelectionViewHolder> {

    /**
     * Player state
     */
    public enum PlayState {
        /**
         * NONE is what setPlayingTrackId sets when given null; LOADING and PLAYING name the state
         * of the track in playingTrackId.
         */
        NONE,
        LOADING,
        PLAYING
    }

    private List<MelodyInfo> mMelodyList;
    private MelodySelectionListener mListener;
    private PlayState playState = PlayState.NONE;
    /**
     * Set together with playState; names the track being loaded or played, or null once playback
     * stops.
     */
    private String playingTrackId;
    private String selectedTrackId;

    public MelodySelectionAdapter(List<MelodyInfo> melodyList, MelodySelectionListener listener) {
        mMelodyList = melodyList;
        mListener = listener;
    }

    @Override
    public MelodySelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.melody_selection_item, parent, false);
        MelodySelectionViewHolder holder = new MelodySelectionViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MelodySelectionViewHolder holder, final int position) {
        // The listener reads holder.mTrackID when the click happens rather than capturing this
        // melody, so a recycled holder reports the track it was last bound to.
        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onMelodySelected(holder.mTrackID);
            }
        });

        final MelodyInfo melody = mMelodyList.get(position);

        // A null selectedTrackId leaves every tick hidden; INVISIBLE rather than GONE keeps the
        // tick's space, so titles do not shift when selection moves.
        if (selectedTrackId != null && selectedTrackId.equals(melody.getTrackID())) {
            holder.mCheckedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckedIcon.setVisibility(View.INVISIBLE);
        }

        holder.mTrackID = melody.getTrackID();

        holder.mTitleTV.setText(melody.getTitle());

        // On M and lower both preview controls are removed and no preview click listener is
        // attached, so preview cannot be started from these rows.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            holder.mLoadIcon.setVisibility(View.GONE);
            holder.mPlayIcon.setVisibility(View.GONE);
        }
        else {
            // Only the row whose track is loading swaps its play icon for the spinner; every other
            // row keeps the play icon.
            if (playState == PlayState.LOADING && playingTrackId.equals(melody.getTrackID())) {
                holder.mLoadIcon.setVisibility(View.VISIBLE);
                holder.mPlayIcon.setVisibility(View.GONE);
            }
            else {
                holder.mLoadIcon.setVisibility(View.GONE);
                holder.mPlayIcon.setVisibility(View.VISIBLE);
            }

            // Example: playingTrackId "a" in PLAYING state gives row "a" the pause icon and every
            // other row the play icon; during LOADING the icon is chosen the same way but stays
            // hidden behind the spinner.
            boolean playing = playingTrackId != null && playingTrackId.equals(melody.getTrackID());
            holder.mPlayIcon.setImageResource(playing ? R.drawable.ic_global_pause_smallgreen
                    : R.drawable.ic_global_play_smallgreen);
            holder.mPlayIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onMelodyPreview(holder.mTrackID);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMelodyList.size();
    }

    /**
     * Marks the track as loading and redraws all rows so its spinner appears and any earlier
     * spinner is cleared.
     */
    public void setLoadingTrackId(String trackId) {
        playState = PlayState.LOADING;
        playingTrackId = trackId;

        notifyDataSetChanged();
    }

    /**
     * A null id stops preview: the state goes to NONE and every row shows the play icon again.
     */
    public void setPlayingTrackId(String trackId) {
        if (trackId == null) {
            playState = PlayState.NONE;
        }
        else {
            playState = PlayState.PLAYING;
        }

        playingTrackId = trackId;

        notifyDataSetChanged();
    }

    /**
     * A full redraw is needed so the tick on the previously selected row is cleared too.
     */
    public void setSelectedTrackId(String trackId) {
        selectedTrackId = trackId;

        notifyDataSetChanged();
    }

    public String getSelectedTrackId() {
        return selectedTrackId;
    }

    public String getPlayingTrackId() {
        return playingTrackId;
    }

    public static class MelodySelectionViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private ImageView mCheckedIcon;
        private ArloTextView mTitleTV;
        private String mTrackID;
        private ProgressBar mLoadIcon;
        private ImageView mPlayIcon;

        public MelodySelectionViewHolder(View view) {
            super(view);

            mView = view;
            mCheckedIcon = (ImageView) view.findViewById(R.id.checkMarkIV);

            // The tick drawable is picked once per holder, so a change in the locations setting
            // only shows in holders created after it.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                mCheckedIcon.setImageResource(R.drawable.ic_settings_ui4_tick);
            } else {
                mCheckedIcon.setImageResource(R.drawable.ic_settings_tick);
            }

            mTitleTV = (ArloTextView) view.findViewById(R.id.titleTV);
            mPlayIcon = (ImageView) view.findViewById(R.id.playIV);
            mLoadIcon = (ProgressBar) view.findViewById(R.id.loadingPB);
        }
    }
}
