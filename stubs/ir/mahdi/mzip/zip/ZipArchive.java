// Stand-in for mzip (ir.mahdi.mzip.zip.ZipArchive): writes a real zip of a file or folder with
// java.util.zip. java.util.zip cannot encrypt, so a password is NOT applied: the archive is plain.
package ir.mahdi.mzip.zip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchive {

    private static final String TAG = "ZipArchive";

    /**
     * Zips targetPath (a file, or a folder with everything under it) into the archive file
     * destinationPath. Entries are named relative to the folder. A failure is logged.
     */
    public static void zip(String targetPath, String destinationPath, String password) {
        File target = new File(targetPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destinationPath))) {
            if (target.isDirectory()) {
                addFolder(out, target, "");
            } else {
                addFile(out, target, target.getName());
            }
        } catch (IOException e) {
            Log.e(TAG, "zip: failed to write " + destinationPath, e);
        }
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addFolder(out, child, name + "/");
            } else {
                addFile(out, child, name);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
