/*
 * Copies bundled assets into app storage. readAssets copies two named root assets into internal
 * files storage, records their paths in AppSingleton, then calls readQRM. readQRM parses the
 * greetings list from qrm/greetings.json, copies each listed audio file into an external qrm/en-US
 * folder, stores the local path on each entry, and saves the list to the database asynchronously.
 * Both paths share copyFile, which takes over the input stream and counts an existing destination
 * it left untouched as success.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.logger.ArloLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssetsReader {

    private static final String TAG = "AssetsReader";

    public static void readAssets(Context context) {
        // Only these two names are copied; every other asset at the root is skipped.
        Set<String> assetSet = new HashSet<String>();
        assetSet.add("wowza.netgear.com.crt");
        assetSet.add("ic_watermark.png");

        AssetManager assets = context.getAssets();

        String[] list = null;
        try {
            list = assets.list("");
        } catch (IOException e) {
            ArloLog.e(TAG, "Failed to get asset file list.", e);
        }

        File root = context.getFilesDir();

        for (String name : list) {
            if (assetSet.contains(name)) {
                File fileDest = new File(root, name);
                InputStream is = null;

                try {
                    is = assets.open(name);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }

                // The watermark is rewritten on every run, while the certificate is copied only if
                // no file exists yet.
                boolean needForceOverride = "ic_watermark.png".equalsIgnoreCase(name);
                boolean fileCopied = copyFile(is, fileDest, needForceOverride);

                // copyFile also returns true when it left an existing file alone, so the path is
                // recorded in that case too.
                if (fileCopied) {
                    String destPath = fileDest.getAbsolutePath();
                    {
                        if (name.equalsIgnoreCase("wowza.netgear.com.crt")) {
                            AppSingleton.getInstance().setCertFilePath(destPath);
                        } else if (name.equalsIgnoreCase("ic_watermark.png")) {
                            AppSingleton.getInstance().setWatermarkFilePath(destPath);
                        }
                    }

                }
            }
        }

        readQRM(context);
    }


    /**
     * Uses the platform separator and sits under the app's external files dir.
     */
    private static final String QRM_FOLDER_NAME = "qrm" + File.separator + "en-US";

    /**
     * Read QRM greetings JSON and copy files to local storage.
     */
    public static void readQRM(Context context) {
        File appSpecificExternalDir = context.getExternalFilesDir(null);
        File savedQrmDir = new File(appSpecificExternalDir, QRM_FOLDER_NAME);
        // Any existing folder that can be listed, even an empty one, ends the method, so files are
        // copied only on the run that creates the folder.
        if (!savedQrmDir.exists()) {
            savedQrmDir.mkdirs();
        } else {
            String[] fileList = savedQrmDir.list();
            if (fileList != null) {
                return;
            }
        }

        ArrayList<AudioFileInfo> audioFileInfoList = new ArrayList<>();
        try {
            JSONObject jObj = new JSONObject(loadGreetingsJSONFromAsset(context));
            JSONArray jsonArray = jObj.optJSONArray("greetings");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject audioFileJsonObj = jsonArray.getJSONObject(i);
                    AudioFileInfo audioFileObj = new AudioFileInfo();
                    audioFileObj.parseJson(audioFileJsonObj);
                    audioFileInfoList.add(audioFileObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AssetManager assets = context.getAssets();
        DatabaseModelController dbController = new DatabaseModelController();
        for (AudioFileInfo audioFileInfo : audioFileInfoList) {
            File fileDest = new File(savedQrmDir, audioFileInfo.getFileName());
            InputStream is = null;
            try {
                is = assets.open("qrm/" + audioFileInfo.getFileName());
                // localURI is set only when copyFile reports success, which includes a file
                // already present.
                if (copyFile(is, fileDest, false)) {
                    audioFileInfo.setLocalURI(fileDest.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The whole list is saved, including entries whose file could not be opened or copied.
        dbController.saveQRMAudioFilesAsync(audioFileInfoList, null);
    }

    /**
     * Reads the asset in one read sized by available() and decodes it as UTF-8. Returns null if
     * opening or reading throws.
     */
    private static String loadGreetingsJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("qrm/greetings.json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * When the destination exists and no overwrite is forced, it closes the input and returns true
     * without writing. Otherwise it writes the whole stream, closes both streams and returns true,
     * or returns false on any IOException.
     */
    private static boolean copyFile(InputStream in, File dstFile, boolean needForceOverride) {
        if (dstFile.exists() && !needForceOverride) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        try {
            OutputStream out = new FileOutputStream(dstFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes each read filled.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
