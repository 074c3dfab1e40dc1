/*
 * Everything happens in one static call, in a fixed order. The archive is written and closed
 * first, and only then is the send intent built. The intent points at the finished file through a
 * FileProvider content URI.
 */
package com.lansalor.app.security;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.security.SecurityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs one camera's peer certificate and the app's private key as PEM into a ZIP in the app's own
 * cache, then offers it through a send chooser. Any failure while zipping or sending ends in a
 * toast.
 */
public class PkiDataSender {

    /**
     * The archive name comes from the URL-encoded device model, so spaces and other unsafe
     * characters become file-name-safe. For example, "Pixel 7" gives "Certificates_Pixel+7.zip".
     */
    public static void sendForCamera(CameraInfo camera) {
        String attFile = "";
        try {
            String encodedModel = URLEncoder.encode(Build.MODEL, "UTF-8");
            attFile = "Certificates_" + encodedModel + ".zip";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The same model always maps to the same cache file, and FileOutputStream truncates it, so
        // each call replaces the previous archive.
        File zipFile = new File(AppSingleton.getInstance().getCacheDir(), attFile);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {

            // The certificate entry is named after the camera's unique id. Both PEM strings are
            // turned into bytes with the platform default charset.
            ZipEntry ze = new ZipEntry(camera.getUniqueId() + ".crt");
            zos.putNextEntry(ze);
            zos.write(SecurityUtils.getInstance().getCertificateStorage().getPeerCertificatePEM(camera.getUniqueId()).getBytes());
            zos.closeEntry();

            ze = new ZipEntry("private.pem");
            zos.putNextEntry(ze);
            zos.write(SecurityUtils.getInstance().getPrivateKeyPEM().getBytes());
            zos.closeEntry();

            // The stream is closed here, before the intent is sent, so the ZIP's central directory
            // is on disk when the receiving app opens the file. The try-with-resources close that
            // follows has nothing left to write.
            zos.close();

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PKI data from " + Build.MODEL + " for " + camera.getUniqueId());
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Peer certificate and key for " + camera.getUniqueId() + " attached as a ZIP archive");
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for the app whose paths cover the
            // cache directory. Otherwise getUriForFile throws IllegalArgumentException, and the
            // catch below shows the toast. The read-grant flag lets the chosen app open the
            // content URI.
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppSingleton.getInstance(), "com.lansalor.app.log_file_provider", zipFile));
            AppSingleton.getInstance().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AppSingleton.getInstance(), "Unable to zip files", Toast.LENGTH_SHORT).show();
        }
    }

}
