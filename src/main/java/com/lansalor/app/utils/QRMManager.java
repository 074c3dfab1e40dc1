/*
 * Keeps doorbell quick-reply audio files on external storage per language. checkAndInit runs init
 * only when some provisioned device has a doorbell module. init either finds wav files already
 * present for the stored preference, or asks the server for languages, picks the one matching the
 * device locale, fetches its quick-reply list and enqueues the audio downloads into qrm/<language
 * tag>. Each enqueued file is saved to the database. deleteAudioFilesForLanguage clears a language
 * once no cached device uses it.
 */
package com.lansalor.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.devices.ArloSmartDeviceCacheModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.app.logger.ArloLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Manage Doorbell Quick Reply Message List...
 */

public class QRMManager {

    public static final String DEFAULT_LANGUAGE = Locale.US.toLanguageTag();

    private final String TAG = QRMManager.class.getName();

    private static QRMManager mQRMManager = null;

    private QRMManager () {
    }

    public static QRMManager getInstance() {
        if( mQRMManager == null ){
            mQRMManager = new QRMManager();
        }

        return mQRMManager;
    }

    public static void checkAndInit() {
        if(needToInitialize()){
            QRMManager.getInstance().init(AppSingleton.getInstance());
        }
    }

    private static boolean needToInitialize() {
        return DeviceUtils.getInstance().getDeviceStream()
                .anyMatch(arloSmartDevice -> arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                && arloSmartDevice.getDoorbellModule()!=null);
    }

    /**
     * Language must match, and country is compared only when both sides have one. Example: en-US
     * vs en is similar, en-US vs en-GB is not, and fr-FR vs en-US is not.
     */
    public static boolean areLocalesSimilar(Locale locale, Locale otherLocale){
        if (!locale.getLanguage().equals(otherLocale.getLanguage()))
            return false;
        if (!locale.getCountry().isEmpty() && !otherLocale.getCountry().isEmpty())
            return locale.getCountry().equals(otherLocale.getCountry());
        else
            return true;
    }

    public static Locale findMatchingLocale(List<Locale> languages, Locale searchLocale) {
        // An exact language-tag match wins; otherwise the first entry with the same language is
        // taken. So device en-GB against [fr-FR, en-US] returns en-US. An empty list or no shared
        // language returns null.
        Optional<Locale> result = Stream.of(languages).filter(value -> value.toLanguageTag().equals(searchLocale.toLanguageTag())).findFirst();
        if (!result.isPresent()) {
            result = Stream.of(languages).filter(value -> value.getLanguage().equals(searchLocale.getLanguage())).findFirst();
        }
        if (result.isPresent()){
            return result.get();
        }
        return null;
    }

    public void init(Context context){
        Locale deviceLocale = Locale.getDefault();
        Locale preferredQRMLocale = Locale.forLanguageTag(VuezoneModel.getDefaultQRMLanguagePreference());

        // if we have previously saved a preference for user and files for this preference are available we don't need to do anything
        if (areLocalesSimilar(preferredQRMLocale, deviceLocale)){
            // The stored preference is checked only while it is similar to the current device
            // locale. After a locale change the list is fetched again even if older files exist.
            if (isQRMAvailableForLanguage(context,preferredQRMLocale.toLanguageTag())){
                return;
            }
        }

        ArrayList<Locale> languages = new ArrayList<>();

        // languages is passed empty and read in the callback, so the match depends on the request
        // having filled it before reporting success.
        HttpApi.getInstance().getDoorbellAudioLanguages(languages, (success, responseCode, error) -> {
            if (success){
                // Matching is done against the device locale, not the stored preference.
                Locale matchingLocale = findMatchingLocale(languages, deviceLocale);
                // if no available language matches the device locale, return
                if (matchingLocale == null)
                    return;

                ArrayList<AudioFileInfo> list = new ArrayList<>();
                fetchQRMList(context, list, matchingLocale.toLanguageTag(), (defaultSuccess, defaultResponseCode, defaultError) -> {
                    // Success here means only that the quick-reply list was fetched. The downloads
                    // are merely enqueued, so the preference can be stored before any file exists.
                    if (defaultSuccess) {
                        // set default language on success
                        VuezoneModel.setDefaultQRMLanguagePreference(matchingLocale.toLanguageTag());
                    }
                });
            }
            else {
                ArloLog.e(TAG, "Error getting QRM language list " + error, true);
            }
        });
    }

    private File getQRMDirForLanguage(Context context, String language){
        // Example: language en-US resolves to <external files dir>/qrm/en-US, the same directory
        // used by the availability check, the downloads and the deletion.
        String relativeFilePath = "qrm" + File.separator + language;
        return new File(context.getExternalFilesDir(null), relativeFilePath);
    }

    private boolean isQRMAvailableForLanguage(Context context, String language){
        File qrmFileDir = getQRMDirForLanguage(context, language);
        // Any filename containing ".wav" counts, so a single file is enough to treat the language
        // as available.
        return (qrmFileDir.exists()
                && qrmFileDir.list((dir, filename) -> filename.contains(".wav")).length > 0);
    }

    public void fetchQRMList(Context context, ArrayList<AudioFileInfo> list, String language, IAsyncResponseProcessor defaultProcessor){
        HttpApi.getInstance().getDoorbellQuickReplys(list, language, (success, responseCode, error) -> {
            if (success) {
                // Downloads start only on success, but defaultProcessor, which may be null, hears
                // the outcome either way.
                downloadAudioFilesForLanguage(context, language, list);
            }
            if (defaultProcessor !=null){
                defaultProcessor.onHttpFinished(success, responseCode,error);
            }
        });
    }

    public void downloadAudioFilesForLanguage(Context context, String language, List<AudioFileInfo> list){
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        File root = getQRMDirForLanguage(context, language);
        if(!root.exists()) {
            // Created first because each request below targets a file inside this directory.
            root.mkdirs();
        }

        for( AudioFileInfo audio: list){
            File file = new File(root, audio.getFileName());

            // Files already on disk are skipped, so a repeat call enqueues only the missing ones
            // and saves no database entry for the others.
            if(!file.exists()){
                Uri downloadUri = Uri.parse(audio.getUrl());
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setDestinationUri(Uri.fromFile(file));
                // Downloads run hidden, with no system notification and no entry in the Downloads
                // UI.
                request.setVisibleInDownloadsUi(false);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

                manager.enqueue(request);

                // The local path is recorded at enqueue time, before the download has finished.
                audio.setLocalURI(file.getAbsolutePath());

                DatabaseModelController dataBase = new DatabaseModelController();

                // save our local url to the database so that we can cleanup later
                // and don't put files that we don't have stored on the device.
                dataBase.saveQRMAudioFiles(audio);
                dataBase.CloseDatabase();
            }
        }
        ArloLog.i(TAG, "QRM files enqueued for language " + language, true);
    }

    public void deleteAudioFilesForLanguage(Context context, String language){
        Locale defaultLocale = Locale.getDefault();
        // don't delete en-US or the device language so we always have a default language
        if(language.equals(Locale.US.toLanguageTag())|| language.equals(defaultLocale.toLanguageTag())){
            ArloLog.i(TAG, "QRM files not deleting for default language " + language, true);
            return;
        }

        DatabaseModelController mDatabase =new  DatabaseModelController();
        // Cached device models still set to this language keep the files. A null result counts as
        // zero users.
        List<ArloSmartDeviceCacheModel> cameras = mDatabase.getArloSmartDeviceCacheModelsForLanguage(language);

        int sizes = cameras == null ? 0 :  cameras.size();

        // if not used by anyone delete the files otherwise leave them
        if(sizes< 1) {
            mDatabase.deleteQRMAudioFiles(language);

            DownloadManager manager = (DownloadManager) context.getSystemService( Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            // Combining every status flag makes the query return downloads in any state, so
            // pending or failed ones for this language are removed too.
            query.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                    DownloadManager.STATUS_PENDING |
                    DownloadManager.STATUS_RUNNING |
                    DownloadManager.STATUS_SUCCESSFUL |
                    DownloadManager.STATUS_FAILED);

            Cursor curs = manager.query(query);
            // The trailing separator keeps a language such as "en" from matching files under
            // qrm/en-US.
            String qrmDirPrefix = getQRMDirForLanguage(context, language).getAbsolutePath() + File.separator;
            while (curs.moveToNext()) {
                String file = curs.getString(curs.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // Only downloads stored inside this language's QRM directory are matched.
                String path = file == null ? null : Uri.parse(file).getPath();
                if ( path != null && path.startsWith(qrmDirPrefix)) {
                    long id = curs.getLong(curs.getColumnIndex(DownloadManager.COLUMN_ID));
                    // remove also deletes the downloaded file, whether partial or complete, along
                    // with the DownloadManager entry.
                    manager.remove(id);
                }
            }
            curs.close();

            ArloLog.i(TAG, "QRM files delete for language " + language, true);
        }
        else {
            ArloLog.i(TAG, "QRM files still in use for language " + language, true);
        }

        // Reached on both branches, including when the files were kept.
        mDatabase.CloseDatabase();
    }

}
