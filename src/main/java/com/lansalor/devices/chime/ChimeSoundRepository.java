/*
 * Process-wide cache of chime sounds, loaded through an injected interactor, with lookups by track
 * id, title and type. init loads the list once. The interactor receives the caller's callback
 * along with hooks that clear and append entries. Any later init call that finds a non-empty list
 * reports success at once. Every lookup streams over the current list, so lookups return null or
 * empty results until entries have been added. fetchMelodies runs a doorbell's firmware melody
 * request alongside the repository load. Each is registered as a separate response processor of
 * one shared MultipleAsyncResponseProcessor.
 */
package com.lansalor.devices.chime;

import com.annimon.stream.Stream;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class ChimeSoundRepository {
    private static final String TAG = "ChimeSoundRepository";
    private static final String SIREN_TRACK_NAME = "Siren";
    private static final String HOME_AMBIENCE_TRACK_NAME = "Home Ambience";
    private static final String DOG_BARK_TRACK_NAME = "Dog Bark";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ChimeSoundRepository instance;
    private List<MelodyInfo> sounds;

    private ChimeSoundRepository() {
        sounds = new ArrayList<>();
    }

    public static ChimeSoundRepository getInstance() {
        if (instance == null) {
            instance = new ChimeSoundRepository();
        }
        return instance;
    }


    public void init(InitializationCallback initializationCallback) {
        // The cache check tests only for emptiness, so a load that added no sounds is requested
        // again on the next init.
        if (!sounds.isEmpty()) {
            if (initializationCallback != null) {
                initializationCallback.onInitializationFinished(true);
            }
            return;
        }
        // Reporting the result is left to the interactor, which gets the caller's callback
        // together with the clear and add hooks.
        CoreDevicesModule.INSTANCE.getDependencies()
                .provideGetMelodyInfoItemsInteractor()
                .invoke(initializationCallback,
                        this::clearOldMelodies,
                        this::addMelodyInfo);
    }

    /**
     * Returns Unit because this method and addMelodyInfo are passed as Kotlin function references.
     */
    private Unit clearOldMelodies() {
        sounds.clear();
        return Unit.INSTANCE;
    }


    private Unit addMelodyInfo(MelodyInfo melodyInfo) {
        sounds.add(melodyInfo);
        return Unit.INSTANCE;
    }

    public List<MelodyInfo> getMelodies() {
        return getSoundsStream()
                .filter(s -> s.getType() == MelodyInfo.Type.melody).sortBy(MelodyInfo::getTitle).toList();
    }

    /**
     * Matches on getTrackID, which is the same id as getID; returns the first match, or null.
     */
    public MelodyInfo getSound(String trackId) {
        return getSoundsStream().filter(melodyInfo ->
                melodyInfo.getTrackID().equals(trackId)).findFirst().orElse(null);
    }

    public MelodyInfo getSirenSound() {
        // The title match is exact and case-sensitive, so "siren" would not match.
        return getSoundsStream().filter(melodyInfo ->
                melodyInfo.getTitle().equals(SIREN_TRACK_NAME)).findFirst().orElse(null);
    }

    public MelodyInfo getHomeAmbienceSound() {
        return getSoundsStream().filter(melodyInfo ->
                melodyInfo.getTitle().equals(HOME_AMBIENCE_TRACK_NAME)).findFirst().orElse(null);
    }

    /**
     * Sorting by title puts "Dog Bark" before "Home Ambience".
     */
    public List<MelodyInfo> getHomePresenceSounds() {
        return getSoundsStream().filter(melodyInfo ->
                        melodyInfo.getTitle().equals(HOME_AMBIENCE_TRACK_NAME) ||
                                melodyInfo.getTitle().equals(DOG_BARK_TRACK_NAME))
                .sortBy(MelodyInfo::getTitle)
                .toList();
    }

    public MelodyInfo getDefaultMelody() {
        // The fallback is the first entry in list order, not sorted order. An empty list returns
        // null.
        MelodyInfo firstMelody = getSoundsStream().findFirst().orElse(null);
        return getSoundsStream().filter(MelodyInfo::isDefault)
                .findFirst().orElse(firstMelody);
    }

    public Stream<MelodyInfo> getSoundsStream() {
        return Stream.of(sounds);
    }

    public MelodyInfo getDefaultMelodyForMode(BaseRule.ChimePlayTrackMode chimePlayTrackMode) {
        // SIREN returns the "Siren" title, HOME_PRESENCE returns "Home Ambience", and every other
        // mode returns the default melody.
        switch (chimePlayTrackMode) {
            case SIREN -> {
                return getSirenSound();
            }
            case HOME_PRESENCE -> {
                return getHomeAmbienceSound();
            }
            default -> {
                return getDefaultMelody();
            }
        }
    }

    public static void fetchMelodies(
            DoorbellModule doorbell,
            MultipleAsyncResponseProcessor multipleAsyncResponseProcessor
    ) {
        // Only success or the error message is forwarded; the melody JSON in the response is
        // ignored, and the status code is always 0.
        IAsyncResponseProcessor melodiesListener = multipleAsyncResponseProcessor.addResponseProcessor(null);
        DeviceFirmwareApiUtils.getFirmwareApi(doorbell.getParent()).getChimeMelodies(
                new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        melodiesListener.onHttpFinished(true, 0, null);
                    }

                    @Override
                    public void onError(DeviceMessengerException e) {
                        melodiesListener.onHttpFinished(false, 0, e.getMessage());
                    }
                }
        );
        IAsyncResponseProcessor getAllMelodyListener = multipleAsyncResponseProcessor.addResponseProcessor(null);
        // If sounds are already cached, this processor finishes with success straight away.
        getInstance()
                .init(success -> getAllMelodyListener.onHttpFinished(success, 0, null));
    }

    public interface InitializationCallback {
        void onInitializationFinished(boolean success);
    }
}
