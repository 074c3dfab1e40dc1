/*
 * Gathers device and app facts for the host application: version strings read from the package
 * manager, the platform release, the app label and package id, and a root check. isDeviceRooted
 * tries root-shell probes first, then the build tags, then a scan of installed packages against a
 * fixed set, and it stops at the first positive. checkDeviceRooted instead queues an asynchronous
 * shell command whose output decides whether a callback runs. The version and label getters
 * replace parentheses with spaces, and the version getters start from "NA" and log any lookup
 * failure.
 */
package syvania.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppUtils {
    private static final Logger logger = LoggerFactory.getLogger(AppUtils.class);

    /**
     * "NA" is returned when the package manager cannot find this app's own package; unlike
     * getApplicationVersion, parentheses are kept as they are.
     */
    public static String getVersionName(Context context) {
        String versionName = "NA";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("Version name not found in package", e);
        }

        return versionName;
    }

    /**
     * The context is not used; the result is the platform release string.
     */
    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns true at the first positive check, in this order: root available, root access
     * granted, busybox present, non-release build tags, known superuser package installed. Any
     * Throwable from the three shell checks is logged and the method moves on to the tag and
     * package checks, so a failing shell never yields true by itself.
     */
    public static boolean isDeviceRooted(final Context context) {
        // check if root is available and request super user permission
        try {
            logger.info("flow=\"Root_Detection\" ,Action=\"isRootAvailable\", message=\"start\"");
            if (RootShell.isRootAvailable()) {
                logger.info("flow=\"Root_Detection\", Action=\"isRootAvailable\", message=\"end\"");
                logger.info("message=\"Device is Rooted.\", reason=\"su\"");
                return true;
            }
            logger.info("flow=\"Root_Detection\", Action=\"isRootAvailable\", message=\"end\"");

            logger.info("flow=\"Root_Detection\" ,Action=\"isAccessGiven\", message=\"start\"");
            if (RootShell.isAccessGiven()) {
                logger.info("flow=\"Root_Detection\", Action=\"isAccessGiven\", message=\"end\"");
                logger.info("message=\"Device is Rooted.\", reason=\"isAccessGiven\"");
                return true;
            }
            logger.info("flow=\"Root_Detection\", Action=\"isAccessGiven\", message=\"end\"");

            logger.info("flow=\"Root_Detection\" ,Action=\"isBusyboxAvailable\", message=\"start\"");
            if (RootShell.isBusyboxAvailable()) {
                logger.info("flow=\"Root_Detection\", Action=\"isBusyboxAvailable\", message=\"end\"");
                logger.info("message=\"Device is Rooted.\", reason=\"busybox\"");
                return true;
            }
            logger.info("flow=\"Root_Detection\", Action=\"isBusyboxAvailable\", message=\"end\"");
        } catch (Throwable e) {
            logger.error("message=\"Root Detection FAILED\"", e);
        }

        logger.info("flow=\"Root_Detection\" ,Action=\"checkBuildTags\", message=\"start\"");
        if (checkBuildTags()) {
            logger.info("flow=\"Root_Detection\", Action=\"checkBuildTags\", message=\"end\"");
            logger.info("message=\"Device is Rooted.\", reason=\"tags\"");
            return true;
        } else {
            logger.info("flow=\"Root_Detection\", Action=\"checkBuildTags\", message=\"end\"");
        }

        logger.info("flow=\"Root_Detection\" ,Action=\"checkSuperUserInstalled\", message=\"start\"");
        final boolean result = checkSuperUserInstalled(context);
        logger.info("flow=\"Root_Detection\", Action=\"checkSuperUserInstalled\", message=\"end\"");
        return result;
    }

    // lists /data/ in a root shell and runs the callback when the listing was not denied
    public static void checkDeviceRooted(final Context context, final Runnable after) throws IOException, TimeoutException, RootDeniedException {
        Command lsCommand;
        // Command id 0 runs "cd /data/" then "ls". init stores the callback and returns the
        // command itself, so construction and setup fit in one expression before the command is
        // queued.
        lsCommand = new Command(0, "cd /data/", "ls") {
            private Runnable after;
            private boolean permissionDeniedFound = false;

            public Command init(Runnable a) {
                after = a;
                return this;
            }

            @Override
            public void commandCompleted(int id, int exitCode) {
                logger.info(String.format("message=\"Root Detection. Command Completed\", id=\"%d\", exitcode=\"%d\"", id, exitCode));
                // The callback runs from whichever end hook fires, completed or terminated, and
                // only if some output line latched the flag.
                if (permissionDeniedFound) {
                    logger.info("message=\"Device is Rooted.\", reason=\"ls\"");
                    after.run();
                }
                super.commandCompleted(id, exitCode);
            }

            @Override
            public void commandOutput(int id, String line) {
                // The flag is latched by the first output line that does not contain "permission
                // denied", compared in lower case; once it is set, later lines no longer change
                // it.
                if (!permissionDeniedFound) {
                    if (line.toLowerCase(Locale.getDefault()).contains("permission denied")) {
                    } else {
                        permissionDeniedFound = true;
                    }
                }
                super.commandOutput(id, line);
            }

            @Override
            public void commandTerminated(int id, String reason) {
                logger.info(String.format("message=\"Root Detection. Command Terminated \", id=\"%d\",  reason=\"%s\"", id, reason));
                if (permissionDeniedFound) {
                    logger.info("message=\"Device is Rooted. \", reason=\"ls\"");
                    after.run();
                }
                super.commandTerminated(id, reason);
            }

        }.init(after); //initialize the private fields for the command by this method
        // getShell(true) requests a root shell and add queues the command, so this method returns
        // before the hooks above fire; failures to open the shell surface as the declared
        // exceptions.
        RootShell.getShell(true).add(lsCommand);

    }

    private static boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        // A null tag string counts as rooted; otherwise any build whose tags lack "release-keys",
        // for example "test-keys", counts as rooted.
        return buildTags == null || !buildTags.contains("release-keys");
    }

    private static boolean checkSuperUserInstalled(final Context context) {
        // Only exact package-name matches count; a HashSet keeps each lookup constant time while
        // every installed application is scanned once.
        final Set<String> packageNames = new HashSet<>();
        packageNames.add("com.noshufou.android.su");
        packageNames.add("com.thirdparty.superuser");
        packageNames.add("eu.chainfire.supersu");
        packageNames.add("com.koushikdutta.superuser");
        packageNames.add("com.zachspong.temprootremovejb");
        packageNames.add("com.ramdroid.appquarantine");
        packageNames.add("com.apps9rkb.kingrootsupersu");
        packageNames.add("com.gorserapp.superuser");

        packageNames.add("org.masteraxe.superuser");
        packageNames.add("com.mueskor.superuser.su");
        packageNames.add("com.bitcubate.android.su.installer");
        packageNames.add("com.yellowes.su");
        packageNames.add("appinventor.ai_ewertonfonseca1.ROOT_ALL");
        packageNames.add("com.alephzain.framaroot");

        // Stops and returns true at the first installed package found in the set; an empty or
        // unmatched list gives false.
        for (final ApplicationInfo installingPackage : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            final String packageName = installingPackage.packageName;
            if (packageNames.contains(packageName)) {
                logger.info(String.format("Device is Rooted.\", reason=\"%s\"", packageName));
                return true;
            }
        }
        return false;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means there is no string resource, so the plain nonLocalizedLabel is
        // used instead.
        String name = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);

        // Parentheses become spaces and the length stays the same, e.g. "Tool (Beta)" becomes
        // "Tool  Beta ".
        name = name.replace("(", " ");
        name = name.replace(")", " ");

        return name;
    }

    public static String getApplicationVersion(Context context) {
        String buildVersion = "NA";
        try {
            buildVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            buildVersion = buildVersion.replace("(", " ");
            buildVersion = buildVersion.replace(")", " ");
        } catch (Throwable e) {
            logger.error("Cannot retrieve hosting application version", e);
        }
        return buildVersion;
    }

    public static String getApplicationVersionBuild(Context context) {

        String buildVersion = "NA";
        try {
            // versionCode is an int, so the result is its decimal form, e.g. 42 gives "42".
            final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            buildVersion = String.valueOf(versionCode);

        } catch (Throwable e) {
            logger.error("Cannot retrieve hosting application version", e);
        }

        return buildVersion;
    }

    public static String getApplicationVersionAndBuild(Context context) {
        String buildVersion = "NA";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            buildVersion = packageInfo.versionName;
            buildVersion = buildVersion.replace("(", " ");
            buildVersion = buildVersion.replace(")", " ");
            // Parentheses in the name are replaced first, so the only ones left wrap the version
            // code, e.g. name "2.0" with code 15 gives "2.0(15)".
            buildVersion = buildVersion + "(" + String.valueOf(packageInfo.versionCode) + ")";
        } catch (Throwable e) {
            logger.error("Cannot retrieve hosting application version", e);
        }
        return buildVersion;
    }

    public static String getApplicationPackageId(Context context) {

        // The id is read from the ApplicationInfo rather than through a package lookup, so there
        // is no lookup to fail here; parentheses are replaced as in the other getters.
        String packageName = context.getApplicationInfo().packageName;
        packageName = packageName.replace("(", " ");
        packageName = packageName.replace(")", " ");

        return packageName;
    }
}
