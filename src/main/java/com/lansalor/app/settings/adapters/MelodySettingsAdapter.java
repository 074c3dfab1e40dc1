/*
 * Shows one row per ChimeMelody with the chime's name, the melody title and a volume slider,
 * looking the chime up by id through DeviceUtils on every bind. Tapping the title or the arrow
 * icon asks the listener to open melody choices, passing chime id, track id and the slider's
 * current position. Letting go of the slider reports the new volume. Rows whose chime cannot be
 * found show only the title and volume and carry no listeners.
 */
package com.lansalor.app.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.doorbell.SettingsMelodySettingsFragment;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.ChimeMelody;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

/**
 * Adapter for melodies used in settigns list (not for melody selection)
 */

public class MelodySettingsAdapter extends RecyclerView.Adapter<MelodySettingsAdapter.MelodyViewHolder> {

    /**
     * Holds the holder class's simple name, "MelodyViewHolder".
     */
    private static final String TAG = MelodyViewHolder.class.getSimpleName();
    private Context mContext;
    private List<ChimeMelody> mChimeList;
    private SettingsMelodySettingsFragment.MelodySettingsListener mListener;
    /**
     * Overwritten on every bind, so it holds the capabilities of the chime bound most recently,
     * not of any given row.
     */
    private DeviceCapabilities mCapabilities;

    public MelodySettingsAdapter(Context context, List<ChimeMelody> melodyList,
            SettingsMelodySettingsFragment.MelodySettingsListener listener) {

        mContext = context;
        mChimeList = melodyList;
        mListener = listener;
    }

    /**
     * Looks up the row's views once so binds reuse them.
     */
    public static class MelodyViewHolder extends RecyclerView.ViewHolder {

        private ArloTextView mChimeNameTV;
        private ArloTextView mMelodyNameTV;
        private ArloTextView mChimeVolumeTV;
        private SeekBar mVolumeSB;
        private ArloTextView mChimeMinVolumeTV;
        private ArloTextView mChimeMaxVolumeTV;
        private ImageView mShowMelodyIV;

        public MelodyViewHolder(View view) {
            super(view);
            mChimeNameTV = (ArloTextView) view.findViewById(R.id.chime_name_tv);
            mMelodyNameTV = (ArloTextView) view.findViewById(R.id.chime_melody_name_tv);
            mChimeVolumeTV = (ArloTextView) view.findViewById(R.id.speaker_volume_level_textview);
            mVolumeSB = (SeekBar) view.findViewById(R.id.settings_chime_volume_seekbar);
            mChimeMinVolumeTV = (ArloTextView) view.findViewById(R.id.volume_min_textview);
            mChimeMaxVolumeTV = (ArloTextView) view.findViewById(R.id.volume_max_textview);
            mShowMelodyIV = (ImageView) view.findViewById(R.id.list_item_image_next);
        }
    }

    @Override
    public MelodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.melody_settings_item, parent, false);
        MelodyViewHolder holder = new MelodyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MelodyViewHolder holder, final int position) {

        final ChimeMelody chimeMelody = mChimeList.get(position);
        // If the chime id no longer resolves to a ChimeInfo, the row is cleared of any recycled
        // chime's name and listeners, and shows only this melody's own values.
        final ChimeInfo chime = DeviceUtils.getInstance().getDeviceByDeviceId(chimeMelody.getChimeID(), ChimeInfo.class);

        if (chime == null) {
            holder.mChimeNameTV.setText("");
            holder.mMelodyNameTV.setText(chimeMelody.getTitle());
            holder.mMelodyNameTV.setOnClickListener(null);
            holder.mShowMelodyIV.setOnClickListener(null);
            holder.mVolumeSB.setTag(null);
            holder.mVolumeSB.setOnSeekBarChangeListener(null);
            // With the listener cleared above, this progress change reports nothing, so an
            // unresolved chime's volume is shown but cannot be changed from the row.
            holder.mVolumeSB.setProgress(chimeMelody.getVolume());
            return;
        }

        // Shared by the title and the arrow; it reads the slider when clicked, so the position on
        // screen is sent, not the melody's stored volume.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShowMelodyList(chimeMelody.getChimeID(), chimeMelody.getTrackID(), holder.mVolumeSB.getProgress());
            }
        };

        mCapabilities = chime.getDeviceCapabilities();

        holder.mChimeNameTV.setText(chime.getDeviceName());
        holder.mMelodyNameTV.setText(chimeMelody.getTitle());
        holder.mMelodyNameTV.setOnClickListener(clickListener);
        holder.mShowMelodyIV.setOnClickListener(clickListener);
        // The resolved chime rides on the slider as its tag; a row without a chime has the tag set
        // to null.
        holder.mVolumeSB.setTag(chime);
        // Only releasing the slider reports, so one drag gives one volume call instead of one per
        // step, and the setProgress call below sends nothing.
        holder.mVolumeSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mListener.onChimeVolumeChanged(chimeMelody.getChimeID(), chimeMelody.getTrackID(), seekBar.getProgress());
            }
        });

        // The end labels are fixed strings shown in capitals; the numeric volume text below is
        // hidden, so the slider shows no number.
        holder.mChimeMinVolumeTV.setText(R.string.how_loud_siren_to_be_low);
        holder.mChimeMinVolumeTV.setAllCaps(true);
        holder.mChimeMaxVolumeTV.setText(R.string.how_loud_siren_to_be_high);
        holder.mChimeMaxVolumeTV.setAllCaps(true);
        holder.mChimeVolumeTV.setVisibility(View.GONE);

        // Set after the listener is attached; the listener's onProgressChanged is empty, so this
        // does not report a change.
        holder.mVolumeSB.setProgress(chimeMelody.getVolume());
    }

    @Override
    public int getItemCount() {
        return mChimeList.size();
    }
}
