package com.lansalor.app.devices.chime;

import com.annimon.stream.Stream;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseProcessor;
import com.lansalor.app.communication.MultipleAsyncResponseProcessor;
import com.lansalor.app.communication.device.api.DeviceMessageCallback;
import com.lansalor.app.communication.device.api.error.DeviceMessengerException;
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class used to make managing chime sounds easier.
 */

public class ChimeSoundRepository {

    /**
     * Log tag
     */
    private static final String TAG = ChimeSoundRepository.class.getSimpleName();

    /**
     * Static well known track name for siren sound.
     * WARNING : Casing of the name is important.
     */
    private static final String SIREN_TRACK_NAME = "Siren";
    private static final String HOME_AMBIENCE_TRACK_NAME = "Home Ambience";
    private static final String DOG_BARK_TRACK_NAME = "Dog Bark";

    private static ChimeSoundRepository instance;

    /**
     * The current list of possible sounds.
     */
    private List<MelodyInfo> sounds = new ArrayList<>();

    /**
     * Private constructor to disallow external instances of the repo.
     */
    private ChimeSoundRepository() {
    }

    /**
     * Lazily created with no synchronization, so it must be called from a single thread.
     */
    public static ChimeSoundRepository getInstance() {
        if (instance == null) {
            instance = new ChimeSoundRepository();
        }
        return instance;
    }

    /**
     * Initialize the sound repo data. This initialize method can be called repeatedly until the
     * callback is sent with <code>true</code>.
     */
    public void init(final InitializationCallback callback) {
        // A non-empty list counts as initialized. After a failed or empty load the next call
        // fetches again.
        if (!sounds.isEmpty()) {
            //Already initialized.
            if (callback != null) {
                callback.onInitializationFinished(true);
            }
            return;
        }

        HttpApi.getInstance().getMelodyInfoItems(new OnResultProcessor<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Clears the list before parsing, so a repeated fetch replaces the sounds instead
                // of appending. Melodies are added before alerts, and that order decides what
                // getDefaultMelody falls back to.
                sounds.clear();

                //Parse out the playlist
                JSONObject dataObj = result.optJSONObject("data");
                // Each missing level of data.playList yields null instead of throwing. The parser
                // only logs the null, and the callback still reports success.
                JSONObject jsonPlayList = dataObj == null ? null : dataObj.optJSONObject("playList");

                JSONArray melodiesPlaylist = jsonPlayList == null ? null : jsonPlayList.optJSONArray("melodies");
                parseMelodies(melodiesPlaylist);

                JSONArray alertsPlaylist = jsonPlayList == null ? null : jsonPlayList.optJSONArray("alerts");
                parseMelodies(alertsPlaylist);

                if (callback != null) {
                    callback.onInitializationFinished(true);
                }
            }

            private void parseMelodies(JSONArray melodies) {
                // A bad entry is logged and skipped, and the remaining entries still load.
                if (melodies != null && melodies.length() > 0) {
                    for (int i = 0; i < melodies.length(); i++) {
                        try {
                            JSONObject melodyObj = melodies.getJSONObject(i);

                            MelodyInfo melody = new MelodyInfo(melodyObj);

                            sounds.add(melody);

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                } else {
                    ArloLog.w(TAG, "chime melody playlist array is null or empty");
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                if (callback != null) {
                    callback.onInitializationFinished(false);
                }
            }
        });
    }

    /**
     * @return the chime sound titled "Siren"
     */
    public MelodyInfo getSirenSound() {
        // The title must match exactly, including case.
        return getSoundsStream().filter(item -> item.getTitle().equals(SIREN_TRACK_NAME))
                .findFirst().orElse(null);
    }

    /***
     * @param trackID the track id to lookup and return
     * @return the corresponding melody for the track id passed in. Can return <code>null</code> if
     * no track exists.
     */
    public MelodyInfo getSound(final String trackID) {
        // trackID may be null; the comparison runs on each item's own id.
        return getSoundsStream().filter(item -> item.getTrackID().equals(trackID))
                .findFirst().orElse(null);
    }

    /**
     * @return 'Home Ambience'
     */
    public MelodyInfo getHomeAmbienceSound() {
        return getSoundsStream().filter(item -> item.getTitle().equals(HOME_AMBIENCE_TRACK_NAME))
                .findFirst().orElse(null);
    }

    /**
     *
     * @return 'Home Ambience', 'Dog Bark'
     */
    public List<MelodyInfo> getHomePresenceSounds() {
        // Results are sorted by title, so Dog Bark comes before Home Ambience. Missing tracks are
        // simply left out.
        return getSoundsStream().filter(item -> item.getTitle().equals(HOME_AMBIENCE_TRACK_NAME)
                || item.getTitle().equals(DOG_BARK_TRACK_NAME))
                .sortBy(MelodyInfo::getTitle)
                .toList();
    }

    /***
     * Since this method can return null it is important to <b>guard</b> against null in the
     * calling method.
     *
     * @return the default melody, otherwise the first available one, or <code>null</code> if no
     * melody is available or the repo has not been initialized.
     */
    public MelodyInfo getDefaultMelody() {
        // Falls back to the first sound in load order when no sound is flagged as default.
        final MelodyInfo first = getSoundsStream().findFirst().orElse(null);
        return getSoundsStream()
                .filter(MelodyInfo::isDefault)
                .findFirst()
                .orElse(first);
    }

    public Stream<MelodyInfo> getSoundsStream() {
        // Wraps the live list, so a stream used during a reload sees the sounds as they are being
        // replaced.
        return Stream.of(sounds);
    }

    /**
     * @param mode the play track mode to find a corresponding default chime track for
     * @return the default chime for the mode passed in.
     */
    public MelodyInfo getDefaultMelodyForMode(final BaseRule.ChimePlayTrackMode mode) {
        // mode must not be null, or the switch throws NullPointerException.
        switch (mode) {
            case HOME_PRESENCE:
                return getHomeAmbienceSound();
            case SIREN:
                return getSirenSound();
            default:
                return getDefaultMelody();
        }
    }

    /**
     * Returns the list of melodies that the device can play.
     *
     * @return a list of melodies the device can play sorted by title or an empty list
     */
    public List<MelodyInfo> getMelodies() {
        return getSoundsStream().filter(info -> info.getType() == MelodyInfo.Type.melody)
                .sortBy(MelodyInfo::getTitle).toList();
    }

    /**
     * Registers two pending responses: the device melody fetch and the repository init. The
     * aggregate processor finishes only when both have answered.
     */
    public static void fetchMelodies(DoorbellModule doorbellModule, MultipleAsyncResponseProcessor multipleAsyncResponseProcessor) {
        final IAsyncResponseProcessor melodiesListener = multipleAsyncResponseProcessor.addResponseProcessor(null);

        // Fetch the chime melodies from the device.
        DeviceFirmwareApiUtils.getFirmwareApi(doorbellModule.getParent()).getChimeMelodies(new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject deviceMessage) {
                // The device response body is ignored; only success or failure is reported.
                melodiesListener.onHttpFinished(true, 0, null);
            }

            @Override
            public void onError(DeviceMessengerException exception) {
                melodiesListener.onHttpFinished(false, 0, exception.getMessage());
            }
        });

        final IAsyncResponseProcessor chimeSoundRepoListener = multipleAsyncResponseProcessor.addResponseProcessor(null);

        final ChimeSoundRepository chimeSoundRepo = ChimeSoundRepository.getInstance();

        // If the repository is already loaded, this completes at once with true.
        chimeSoundRepo.init(finished -> chimeSoundRepoListener.onHttpFinished(finished, 0, null));
    }

    /**
     * Callback once initialize is complete
     */
    public interface InitializationCallback {
        void onInitializationFinished(boolean success);
    }
}
