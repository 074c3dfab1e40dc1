/*
 * Uploads the app's encrypted log files to the server and can clear them afterwards.
 * sendLogToServer starts a new thread that calls zip to decrypt the current log and its first
 * backup into an in-memory ZIP. It names the export with buildFileNameByFormat, which also stores
 * a fresh support id, and hands both to CommunicationManager. The status in the JWS reply decides
 * the SendStatus passed to the caller's Executor, and a SENT result can trigger clearLogFiles.
 * Keys and IVs come from SecureLogUtil, so zip only yields readable text for files encrypted with
 * the stored key and IV.
 */
package syvania.log;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.DecoderException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.CalleRenApplicationContext;
import syvania.access.PreferenceMgr;
import syvania.beans.BaseResponse;
import syvania.beans.UploadLogFileRequest;
import syvania.communication.CommunicationManager;
import syvania.communication.NetworkException;
import syvania.data.DataCenter;
import syvania.util.AppUtils;
import syvania.util.FileUtils;
import syvania.util.JWSUtil;
import syvania.util.Util;

public class LogReporter {
    private final static String TAG = "LogReporter";
    private static final String EXPORTED_LOG_FILENAME_PREFIX = "android_";
    private final static int OUTPUT_BUFFER_SIZE = 10 * 1024;
    private final static Logger logger = LoggerFactory.getLogger(LogReporter.class);

    /**
     * Checks only the current log path from preferences and ignores the numbered backups, so this
     * returns false when only backups remain.
     */
    public static boolean isLogFileAvailable(Context context) {
        String logFileName = PreferenceMgr.getLogFileName(context);
        File logFile = new File(logFileName);
        return logFile.exists();
    }

    /**
     * SENT maps to server status 0 and DEVICE_UNPAIRED to -21. NO_NETWORK comes from a
     * NetworkException and FILE_NOT_EXISTS from a missing current log; FAILED covers every other
     * outcome.
     */
    public enum SendStatus {
        FILE_NOT_EXISTS, SENT, FAILED, NO_NETWORK, DEVICE_UNPAIRED
    }

    /**
     * Invoked on the worker thread that sendLogToServer starts, not on the caller's thread.
     */
    public interface Executor {
        void execute(SendStatus status, String supportId);
    }

    /**
     * Returns immediately, and each call starts its own thread that does the zipping, the upload
     * and the callback.
     */
    public void sendLogToServer(final Context context, final DataCenter dataCenter, final boolean deleteLogsAfterUpload, final boolean addSecurityHeader,
            final Executor executor) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CalleRenApplicationContext pingIdContext = CalleRenApplicationContext.getInstance();
                String logFileName = PreferenceMgr.getLogFileName(context);
                // Defaults to FAILED, so a missing archive, a null reply or any status other than
                // 0 or -21 reports failure.
                SendStatus sendStatus = SendStatus.FAILED;
                File logFile = new File(logFileName);
                if (logFile.exists()) {
                    try {
                        CommunicationManager communicationManager = new CommunicationManager(context, dataCenter);

                        // zipPath keeps the trailing separator: "/data/logs/app.log" gives
                        // "/data/logs/" and a zip name of "app.log.zip". With no separator,
                        // lastIndexOf returns -1 and zipPath becomes empty.
                        int lastZipSlash = logFileName.lastIndexOf(File.separator);
                        String zipPath = logFileName.substring(0, lastZipSlash + 1);
                        String zipFileName = logFile.getName() + ".zip";
                        ByteArrayOutputStream baos = zip(zipPath, logFile.getName(), zipFileName, context);
                        // zip returns null only after an IOException. A non-null stream therefore
                        // means an archive was built, even if some of its entries were skipped.
                        Boolean zipCreated = baos == null ? false : true;
                        Log.d(TAG, "ZIP Log file created " + zipCreated);

                        if (zipCreated) {
                            final UploadLogFileRequest uploadLogFileRequest = new UploadLogFileRequest();
                            // The request carries the local zip path, while the archive bytes go
                            // separately as baos.
                            uploadLogFileRequest.setLocalLogFileName(zipPath + zipFileName);
                            // Called once per upload, and it also replaces the stored support id
                            // that is later reported to the executor.
                            uploadLogFileRequest.setExportFileName(buildFileNameByFormat(context));
                            String jwsMsg = communicationManager.uploadLogFile(context, uploadLogFileRequest, addSecurityHeader, baos);
                            if (jwsMsg != null) {
                                // The reply is a JWS whose body segment is Base64 text, decoded
                                // here with NO_WRAP, that holds the JSON BaseResponse.
                                String jsonText = JWSUtil.getBodyFromJwt(jwsMsg);
                                jsonText = new String(Base64.decode(jsonText, Base64.NO_WRAP));
                                BaseResponse baseResponse = new Gson().fromJson(jsonText, BaseResponse.class);
                                int responseStatus = baseResponse.getResponseStatus();
                                logger.info("flow=\"SEND_LOGS\", message=\"responseStatus=" + responseStatus + "\"");

                                if (responseStatus == 0) {
                                    sendStatus = SendStatus.SENT;
                                } else if (responseStatus == -21) {
                                    sendStatus = SendStatus.DEVICE_UNPAIRED;
                                }
                            }
                        }

                        // Cleanup runs only on SENT, so logs stay in place after failed or
                        // unpaired attempts.
                        if (SendStatus.SENT == sendStatus) {
                            if (deleteLogsAfterUpload) {
                                clearLogFiles(context);
                            }

                            // A false result from delete is only logged, and sendStatus is left
                            // unchanged.
                            File zipFile = new File(zipPath + zipFileName);
                            if (zipFile.delete()) {
                                Log.v(TAG, "ZIP Log file deleted after sending to server");
                            } else {
                                Log.v(TAG, "ZIP Log file did not deleted after sending to server");
                            }
                        }
                    } catch (NetworkException e) {
                        // Only NetworkException is caught here, so any other runtime error ends
                        // the thread without calling the executor.
                        sendStatus = SendStatus.NO_NETWORK;
                    }

                } else {
                    sendStatus = SendStatus.FILE_NOT_EXISTS;
                }

                // The support id is the one stored by buildFileNameByFormat when an upload was
                // attempted; otherwise it is whatever value was stored before.
                executor.execute(sendStatus, pingIdContext.getPreferenceManager().getSupportId(context));
                logger.info("message=\"starting new log file\"");

            }
        });

        thread.start();
    }

    /**
     * Removes the current log and the ".0.log" and ".1.log" backups, since the loop runs for i = 0 and 1. Logback
     * is then reconfigured so logging continues into a fresh file. Any failure is logged and
     * swallowed.
     */
    protected static void clearLogFiles(Context context) {
        try {
            String logFileName = PreferenceMgr.getLogFileName(context);
            FileUtils.removeFile(logFileName);

            for (int i = 0; i <= 1; i++) {
                // replace acts on every ".log" in the full path, not just the extension.
                String backedUpLogFileName = logFileName.replace(".log", ("." + String.valueOf(i) + ".log"));
                FileUtils.removeFile(backedUpLogFileName);
            }

            ConfigureLogBack.configure(context);
        } catch (Exception e) {
            logger.error("message=\"Cannot clearLogFiles\"", e);
        }
    }

    /**
     * Builds "android_", the OS release, the model with spaces turned to underscores, and the app
     * version, all joined by "_". Then come the device fingerprint and "_" when one exists, then a
     * yyMMddHHmmss timestamp, "_", the support id and ".zip". It also saves the new support id in
     * preferences.
     */
    private String buildFileNameByFormat(Context context) {
        String dateFormatStr = "yyMMddHHmmss";
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr, Locale.US);
        String deviceFp = Util.getBase64DeviceFp(context);
        String dateAsString = dateFormat.format(new Date());
        String supportId = generateRandomSupportId();
        CalleRenApplicationContext.getInstance().getPreferenceManager().setSupportId(context, supportId);
        return EXPORTED_LOG_FILENAME_PREFIX + Build.VERSION.RELEASE + "_" + Build.MODEL.replace(" ", "_") + "_" + AppUtils.getVersionName(context) + "_" + (deviceFp == null ? String.format("%s_%s.%s", dateAsString, supportId, "zip") : String.format("%s_%s_%s.%s", deviceFp, dateAsString, supportId, "zip"));
    }

    /**
     * Pass 0 adds the log under its own file name. Pass 1 adds the ".1.log" backup under "1_" plus
     * that name without its last extension. For example, "app.log" gives "app.1.log", stored as
     * "1_app.1". Files that do not exist are skipped. Null is returned after a caught
     * IOException.
     */
    private ByteArrayOutputStream zip(String zipPath, String logFileName, String zipFileName, Context context) {
        ZipOutputStream out = null;
        String entryName = logFileName;
        String fullLogFileName = zipPath + zipFileName;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Log.d(TAG, "Prepare to zip. path " + zipPath + " fileName: " + logFileName + " zip: " + zipFileName + " fullLogFileName: " + fullLogFileName);

            // The archive is built entirely in memory in baos, and nothing is written to
            // fullLogFileName here.
            out = new ZipOutputStream(new BufferedOutputStream(baos));
            for (int i = 0; i <= 1; i++) {
                if (i > 0) {
                    // Runs only on the second pass, and because logFileName is reassigned, the
                    // file read below and the log message both use the backup name.
                    logFileName = logFileName.replace(".log", "." + new String(Integer.valueOf(i).toString()) + ".log");
                    entryName = String.format(Locale.US, "%d_%s", i, logFileName.substring(0, logFileName.lastIndexOf(".")));
                }

                File file = new File(zipPath + logFileName);
                if (file.exists()) {
                    ZipEntry entry = new ZipEntry(entryName);
                    out.putNextEntry(entry);
                    BufferedInputStream bufferedInputStream = null;
                    try {
                        // Each file is read as Base64 text of AES/CFB8 ciphertext, decoded first
                        // and then decrypted with the persisted key and IV. CFB8 uses no padding,
                        // so the plaintext is as long as the ciphertext.
                        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CFB8/NoPadding");
                        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, SecureLogUtil.getKey(CalleRenApplicationContext.getInstance().getApplicationContext()), new IvParameterSpec(SecureLogUtil.getIv(CalleRenApplicationContext.getInstance().getApplicationContext())));
                        CipherInputStream cipherInputStream = new CipherInputStream(new Base64InputStream(new FileInputStream(zipPath + logFileName), Base64.NO_CLOSE), cipher);
                        bufferedInputStream = new BufferedInputStream(cipherInputStream, OUTPUT_BUFFER_SIZE);
                        // Lines are read through the platform default charset and written back
                        // with "\n", which normalises the original line endings.
                        BufferedReader in = new BufferedReader(new InputStreamReader(cipherInputStream));
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            // a disabled app exports only ERROR lines
                            if (CalleRenApplicationContext.getInstance().getPreferenceManager().isAppDisabled(context)) {
                                // Evaluated per line, so a line is written when the app is not
                                // disabled or when it contains "log_level=ERROR".
                                if (!CalleRenApplicationContext.getInstance().getPreferenceManager().isAppDisabled(context) || !inputLine.contains("log_level=ERROR")) {
                                    continue;
                                }
                            }
                            out.write((inputLine + "\n").getBytes());
                        }
                        // Reached only after the whole file has been read. A crypto setup failure
                        // is logged, this call is skipped and the loop moves on to the next file.
                        out.closeEntry();
                        Log.d(TAG, "Add new ZipEntry. logFileName: " + logFileName + " zipEntryName: " + entryName);
                    } catch (NoSuchAlgorithmException e) {
                        logger.error("message=\"NoSuchAlgorithmException\"", e);
                    } catch (NoSuchPaddingException e) {
                        logger.error("message=\"NoSuchPaddingException\"", e);
                    } catch (InvalidAlgorithmParameterException e) {
                        logger.error("message=\"InvalidAlgorithmParameterException\"", e);
                    } catch (InvalidKeyException e) {
                        logger.error("message=\"InvalidKeyException\"", e);
                    } catch (DecoderException e) {
                        logger.error("message=\"DecoderException\"", e);
                    } finally {
                        FileUtils.closeStream(bufferedInputStream);
                    }
                }
            }
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, "Can not find file " + fullLogFileName);
            // Null tells sendLogToServer that no archive was built. FileNotFoundException is
            // caught before IOException, its parent class, so it gets its own message.
            baos = null;
        } catch (IOException ioe) {
            Log.e(TAG, "Can not zip file " + fullLogFileName + " Reason: " + ioe.getMessage());
            baos = null;
        } finally {
            // Closing out writes the ZIP central directory and flushes the buffer into baos, so
            // the returned bytes are complete only after this step.
            FileUtils.closeStream(out);
        }

        return baos;
    }

    private String generateRandomSupportId() {
        // nextInt gives 0 to 999,999,999, and %09d pads the result to nine digits, so 42 becomes
        // "000000042".
        return String.format("%09d", new Random().nextInt(1000000000));
    }
}
