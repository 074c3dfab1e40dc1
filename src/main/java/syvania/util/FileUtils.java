/*
 * Filesystem and stream helpers built on java.io: existence checks and deletion by path, recursive
 * emptying of a folder, path and directory preparation, copying a stream into memory through an 8
 * KB buffer, reading text line by line, and closing a stream without throwing. removeFiles and
 * createDirectoryIfNeed log failed deletes or directory creation rather than throwing, so their
 * callers see no error.
 */
package syvania.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    public static boolean exist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    public static boolean removeFile(String fileName) {
        File file = new File(fileName);
        return file.delete();
    }

    /**
     * Remove the files inside a folder, except the one named mask; subfolders are emptied recursively
     *
     * @param folder folder to clean
     * @param mask   name of the file to keep
     */
    public static void removeFiles(File folder, final String mask) {
        // Create a new filter for folderName files choice
        String[] fileList = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String fileName) {
                // With a null mask, equals is always false, so every entry is accepted; the
                // recursive call relies on this to clear a subfolder completely.
                return !(fileName.equals(mask));
            }
        });
        // list returns null when the folder is not a directory or cannot be read, and then nothing
        // happens.
        if (fileList != null) {
            for (String fileName : fileList) {
                File file = new File(folder, fileName);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        // A directory is emptied first because File.delete fails on a non-empty
                        // directory.
                        removeFiles(file, null);
                    }
                    boolean res = file.delete();
                    if (!res) {
                        Log.e("FileUtils", "removeFiles Deleting file " + fileName);
                    }
                } else {
                    Log.e("FileUtils", fileName + " does not exist");
                }
            }
        }
    }

    public static String addSeparatorIfNeed(String path) {
        // E.g. where the separator is "/", "cache" becomes "cache/" and "cache/" stays as it is.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    public static void createDirectoryIfNeed(String path) {
        boolean res;
        File file = new File(path);
        // mkdirs also creates missing parents; an existing path counts as success even if it is a
        // file rather than a directory.
        if (!file.exists()) {
            res = file.mkdirs();
        } else {
            res = true;
        }
        if (!res) {
            Log.e(TAG, "Oops...Cache folder " + path + " does not create");
        }

    }

    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;  // default buffer size 8KB

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        // read returns -1 only at end of stream; each chunk of up to 8 KB is written and added to
        // a long, so the running total cannot overflow while copying.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        // A total above Integer.MAX_VALUE is reported as -1, though all the bytes were still
        // copied.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static String readAll(InputStream inputStream, boolean isJSON) throws IOException {
        return readAll(inputStream, "utf-8", isJSON);
    }

    public static String readAll(InputStream inputStream, String charsetName, boolean isJSON) throws IOException {

        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(charsetName)),
                DEFAULT_BUFFER_SIZE);
        StringBuilder sb = new StringBuilder();
        String line;
        String newLine = System.getProperty("line.separator");
        // readLine strips the line terminator. In JSON mode the lines are joined with nothing
        // between them; otherwise each line, the last included, gets the system line separator,
        // e.g. "a\nb" gives "ab" or "a\nb\n" where the separator is "\n".
        do {
            line = bf.readLine();
            if (line != null) {
                sb.append(line);
                if (!isJSON) {
                    sb.append(newLine);
                }
            }
        } while (line != null);
        return sb.toString();
    }


    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "Oops, Can not close input stream", e);
            }
        }
    }
}
