/*
 * Counters and timestamps live in a private SharedPreferences file, so they survive restarts. The
 * caller sets the minimums and then calls run once per launch. run updates the counters and
 * applies the initial rule or the next-prompt rule, depending on whether a prompt time is stored.
 * showPrompt records the prompt before showing the dialog. All minimums default to 0, so without
 * setPromptMinimums the very first run already qualifies.
 */
package com.lansalor.app.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user now and then to rate the app in the store. Each run counts one launch; the prompt
 * shows once both the launch and the day minimums are reached, first since the first launch and
 * then since the last prompt. "Never" and "Rate" end the prompts for good, "Not now" waits for
 * the next minimums. Nothing shows while the remote config flag is off.
 */
public class RateMeMaybe {

    private static final String TAG = "RateMeMaybe";
    /**
     * The file name and keys address stored state, so renaming any of them loses the stored
     * counters.
     */
    private static final String PREFERENCES_NAME = "rate_me_maybe";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_LAST_PROMPT_TIME = "last_prompt_time";
    private static final String KEY_LAUNCHES_SINCE_LAST_PROMPT = "launches_since_last_prompt";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * The activity supplies the preferences, the package manager, the strings and the dialog's
     * context.
     */
    private final Activity activity;
    private final SharedPreferences preferences;

    private int minLaunchesUntilInitialPrompt = 0;
    private int minDaysUntilInitialPrompt = 0;
    private int minLaunchesUntilNextPrompt = 0;
    private int minDaysUntilNextPrompt = 0;
    private boolean runWithoutPlayStore = false;

    public RateMeMaybe(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Launch minimums count runs. Day minimums are whole days, converted to milliseconds when
     * checked.
     */
    public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
                                  int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
        this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
        this.minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
        this.minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
        this.minDaysUntilNextPrompt = minDaysUntilNextPrompt;
    }

    /**
     * Without it, nothing happens on a device that has no Play Store.
     */
    public void setRunWithoutPlayStore(boolean runWithoutPlayStore) {
        this.runWithoutPlayStore = runWithoutPlayStore;
    }

    public void run() {
        // Once "Rate" or "Never" has been chosen, run returns before counting, so the counters
        // stop changing.
        if (preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        // This is checked before counting, so without a Play Store and without the override,
        // launches are not counted either.
        if (!runWithoutPlayStore && !isPlayStoreInstalled()) {
            return;
        }

        long now = System.currentTimeMillis();
        int launchCount = preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        // Defaulting to now means the first run stores its own time, and later runs keep it.
        long firstLaunchTime = preferences.getLong(KEY_FIRST_LAUNCH_TIME, now);
        // A value of 0 means no prompt has been shown yet, and that selects the initial rule
        // below.
        long lastPromptTime = preferences.getLong(KEY_LAST_PROMPT_TIME, 0);
        int launchesSinceLastPrompt = preferences.getInt(KEY_LAUNCHES_SINCE_LAST_PROMPT, 0) + 1;

        // The counts are saved before the decision, so a run is counted even when no prompt shows.
        preferences.edit()
                .putInt(KEY_LAUNCH_COUNT, launchCount)
                .putLong(KEY_FIRST_LAUNCH_TIME, firstLaunchTime)
                .putInt(KEY_LAUNCHES_SINCE_LAST_PROMPT, launchesSinceLastPrompt)
                .apply();

        boolean shouldPrompt;
        // Example with minimums of 5 launches and 3 days: the fifth run prompts only if at least
        // 72 hours have passed since the first run; otherwise the first later run that meets both
        // prompts.
        if (lastPromptTime == 0) {
            shouldPrompt = launchCount >= minLaunchesUntilInitialPrompt
                    && now - firstLaunchTime >= TimeUnit.DAYS.toMillis(minDaysUntilInitialPrompt);
        } else {
            // showPrompt resets launchesSinceLastPrompt to 0. With minimums of 2 launches and 7
            // days, the second run after a prompt qualifies once 7 days have passed since that
            // prompt.
            shouldPrompt = launchesSinceLastPrompt >= minLaunchesUntilNextPrompt
                    && now - lastPromptTime >= TimeUnit.DAYS.toMillis(minDaysUntilNextPrompt);
        }

        // The remote flag is checked last, and only when the counts already qualify.
        if (shouldPrompt && isRateMeDialogEnabled()) {
            showPrompt(now);
        }
    }

    private boolean isRateMeDialogEnabled() {
        try {
            // Any RuntimeException while reaching the remote config is logged and treated as
            // disabled.
            return AppSingleton.getInstance().getModuleProvider().getRemoteConfigModule()
                    .getRemoteConfigRepo().isRateMeDialogEnabled();
        } catch (RuntimeException e) {
            ArloLog.w(TAG, "Remote config not available: " + e.getMessage());
            return false;
        }
    }

    private boolean isPlayStoreInstalled() {
        try {
            // Only whether the package exists matters; flags of 0 request no extra package info.
            activity.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showPrompt(long now) {
        // On a finishing activity nothing is shown or recorded, so the next qualifying run tries
        // again.
        if (activity.isFinishing()) {
            return;
        }
        // The prompt is saved before the dialog shows, so "Not now" or simply closing the dialog
        // both count as a prompt, and the next-prompt minimums apply from here.
        preferences.edit()
                .putLong(KEY_LAST_PROMPT_TIME, now)
                .putInt(KEY_LAUNCHES_SINCE_LAST_PROMPT, 0)
                .apply();

        String appName = activity.getString(com.lansalor.app.R.string.app_name);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.rate_me_maybe_title, appName))
                .setMessage(activity.getString(R.string.rate_me_maybe_message, appName))
                .setPositiveButton(R.string.rate_me_maybe_button_rate, (dialog, which) -> {
                    // The flag is set before the store is opened, so it holds even if no store
                    // page can open.
                    setDontShowAgain();
                    openStorePage();
                })
                .setNeutralButton(R.string.rate_me_maybe_button_not_now, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.rate_me_maybe_button_never, (dialog, which) -> setDontShowAgain())
                .show();
    }

    private void setDontShowAgain() {
        preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
    }

    /**
     * The store app's page of this package, else its web page.
     */
    private void openStorePage() {
        // The market scheme targets the store app. If no app handles it, the web page is tried,
        // and if that also fails only a warning is logged.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                ArloLog.w(TAG, "No app can open the store page");
            }
        }
    }
}
