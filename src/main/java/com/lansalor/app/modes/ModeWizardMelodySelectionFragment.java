/*
 * A mode wizard step that lists chime sounds, lets the user pick one for the rule's action device,
 * and previews sounds through an AudioPlayer. The play mode comes from the TRACK_MODE argument and
 * sets both the toolbar title and which sound list is loaded. The adapter is bound to the melodies
 * list, which is filled in place once the sound repository finishes loading. Preview state lives
 * in playingTrackId and moves from loading to playing to cleared through the player's prepared,
 * completion and error callbacks, and onPause also clears it.
 */
package com.lansalor.app.modes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.adapters.MelodySelectionAdapter;
import com.lansalor.app.settings.adapters.MelodySelectionListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.audioplayer.AudioPlayer;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

public class ModeWizardMelodySelectionFragment extends ModeWizardBaseFragment implements MelodySelectionListener, AudioPlayer.OnChangeListener {
    private static final String TAG = ModeWizardMelodySelectionFragment.class.getSimpleName();

    /**
     * The adapter keeps this exact list, so it is cleared and refilled rather than replaced.
     */
    private List<MelodyInfo> melodies = new ArrayList<>();
    private RecyclerView recyclerView;
    private MelodySelectionAdapter adapter;
    /**
     * The id of the track being previewed, or null when nothing is playing. It is compared in
     * onMelodyPreview to tell a stop from a start.
     */
    private String playingTrackId;
    private AudioPlayer player = new AudioPlayer();
    /**
     * Stays MELODY unless a valid TRACK_MODE argument replaces it in onCreate.
     */
    private BaseRule.ChimePlayTrackMode playMode = BaseRule.ChimePlayTrackMode.MELODY;

    public ModeWizardMelodySelectionFragment() {
        super(R.layout.settings_melody_selection);
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);
        switch (playMode) {
            case MELODY:
                toolbar.setTitle(getString(com.lansalor.commonresources.R.string.cw_melody));
                break;
            case HOME_PRESENCE:
                toolbar.setTitle(getString(R.string.settings_cw_home_presence));
                break;
            case SIREN:
                toolbar.setTitle(getString(R.string.settings_cw_siren_sound));
                break;
            default:
                // Reached only for an enum value with no title above.
                throw new IllegalArgumentException("Unknown chime play mode " + playMode.name());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("com.lansalor.app.TRACK_MODE")) {
                String mode = getArguments().getString("com.lansalor.app.TRACK_MODE");
                try {
                    // An unknown name is logged, and the default MELODY mode is kept.
                    playMode = BaseRule.ChimePlayTrackMode.valueOf(mode);
                } catch (IllegalArgumentException e) {
                    ArloLog.e(TAG, "Invalid chime play mode", e);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Registers this fragment for prepared, completion and error callbacks before any preview
        // can start.
        player.setOnChangeListener(this);

        recyclerView = view.findViewById(R.id.customize_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MelodySelectionAdapter(melodies, this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResourceDrawable(R.drawable.divider_drawable));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The progress indicator stays until the repository's init callback fires, whether it
        // succeeds or fails.
        getProgressDialogManager().showProgress();

        ChimeSoundRepository.getInstance().init((success) -> {
            getProgressDialogManager().hideProgress();

            if (success) {
                melodies.clear();
                // Home presence gets its own sound list. MELODY and SIREN both load the general
                // melody list.
                if (playMode == BaseRule.ChimePlayTrackMode.HOME_PRESENCE) {
                    melodies.addAll(ChimeSoundRepository.getInstance().getHomePresenceSounds());
                } else {
                    melodies.addAll(ChimeSoundRepository.getInstance().getMelodies());
                }
                // Marks the track already stored in the rule for this action device. This assumes
                // rule is not null.
                adapter.setSelectedTrackId(rule.getChimePlayTrackId(actionDeviceId));
            } else {
                VuezoneModel.reportUIError(null, getString(R.string.error_sound_engine_cant_get_melodies));
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback stops when the screen leaves the foreground, and the playing indicator is
        // cleared so it doesn't show a stale state on return.
        player.stop();
        playingTrackId = null;
        adapter.setPlayingTrackId(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created with the fragment and released only here, once per instance.
        player.release();
    }

    @Override
    public void onMelodySelected(String melodyId) {
        // The choice is written straight into the shared wizard rule under this action device, so
        // later steps see it without any extra save step.
        rule.setChimePlayTrackId(actionDeviceId, melodyId);
        adapter.setSelectedTrackId(melodyId);
    }

    @Override
    public void onMelodyPreview(String melodyId) {
        // Tapping the track that is playing stops it. For example, with "a" playing, tapping "a"
        // stops playback, while tapping "b" switches to loading "b".
        if ((playingTrackId != null) && melodyId.equals(playingTrackId)) {
            playingTrackId = null;
            adapter.setPlayingTrackId(null);
            player.stop();
        } else {
            playingTrackId = melodyId;
            // The row shows loading until onPrepared moves it to playing.
            adapter.setLoadingTrackId(melodyId);

            // The sound is looked up by id in the repository and its URL is streamed.
            MelodyInfo track = ChimeSoundRepository.getInstance().getSound(melodyId);
            player.start(track.getUrl());
        }
    }

    @Override
    public void onPrepared(AudioPlayer audioPlayer) {
        // Switches the loading row to playing, using the id current at the time the player
        // prepares.
        adapter.setPlayingTrackId(playingTrackId);
    }

    @Override
    public void onCompletion(AudioPlayer audioPlayer) {
        playingTrackId = null;
        adapter.setPlayingTrackId(null);
    }

    @Override
    public void onAudioPlayerError() {
        playingTrackId = null;
        adapter.setPlayingTrackId(null);
        // Clears the preview state and shows an error message with an empty error tag.
        VuezoneModel.reportUIError("", getString(com.lansalor.commonresources.R.string.error_unable_to_play_camera));
    }

}
