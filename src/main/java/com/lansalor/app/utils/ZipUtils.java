package com.lansalor.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Recursively zips a directory, with entry names prefixed by the source folder's own name.
 */
public class ZipUtils {
    private static final int BUFFER = 1024;

    private static ZipUtils instance;
    private static final String TAG = ZipUtils.class.getSimpleName();

    /**
     * Lazy singleton with no locking; two threads calling at once may each create an instance,
     * which is harmless because it has no state.
     */
    public static ZipUtils getInstance() {
        if (instance == null) {
            instance = new ZipUtils();
        }
        return instance;
    }

    /**
     * Zip a folder.
     *
     * @param sourcePath Source
     * @param destPath   Destination
     * @return true if archiving is successful
     */
    public boolean zipDirectory(String sourcePath, String destPath) {
        try {
            File sourceFolder = new File(sourcePath);
            // The stream is closed even if addDir throws.
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destPath));
            try {
                addDir(sourceFolder, zip, sourceFolder);
            } finally {
                zip.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Add this folder to the compressed archive.
     */
    private void addDir(File dirObj, ZipOutputStream out, File rootDirectory) throws IOException {
        // listFiles returns null when the path is not a readable directory; this is reported
        // as an IOException so the caller's catch handles it.
        File[] files = dirObj.listFiles();
        if (files == null) {
            throw new IOException("Cannot list directory: " + dirObj.getAbsolutePath());
        }
        byte[] tmpBuf = new byte[BUFFER];

        // EMPTY FOLDER, JUST CREATE AN ENTRY WITH THE DIR NAME
        if (files.length == 0) {
            // Empty directories still get an entry so they appear in the archive.
            String dirName = getRelativePath(dirObj, rootDirectory);
            out.putNextEntry(new ZipEntry(dirName.endsWith("/") ? dirName : dirName + "/"));
            return;
        }

        // ZIP FOLDER,PUT ALL FILES IN FOLDER INTO ZIP FILE
        for (File file : files) {
            if (!file.isDirectory()) {
                FileInputStream in = new FileInputStream(file.getAbsolutePath());
                try {
                    out.putNextEntry(new ZipEntry(getRelativePath(file, rootDirectory)));
                    int len;
                    while ((len = in.read(tmpBuf)) > 0) {
                        out.write(tmpBuf, 0, len);
                    }
                    out.closeEntry();
                } finally {
                    in.close();
                }
            } else {
                addDir(file, out, rootDirectory);
            }
        }
    }

    /**
     * Get a relative path of a file to be used in a zip package.
     *
     * @param file          File
     * @param rootDirectory Root directory
     * @return Relative path
     */
    private String getRelativePath(File file, File rootDirectory) {
        // Strips the root's absolute path, so a root of /a/logs and the file /a/logs/x.txt give
        // "logs/x.txt".
        String absolutePath = file.getAbsolutePath().replace(rootDirectory.getAbsolutePath(), "");
        if (!rootDirectory.getName().endsWith(File.separator) && !absolutePath.startsWith(File.separator)) {
            absolutePath = File.separator + absolutePath;
        }
        return rootDirectory.getName() + absolutePath;
    }
}
