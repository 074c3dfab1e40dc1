/*
 * Runs the dialog sequence shown after login: an optional app-update alert, then a
 * terms-of-service dialog and a privacy-policy dialog, each with a web page and agree and disagree
 * buttons. checkAndShowUpdateDialogs starts the chain once until the shown flag is cleared. Each
 * later step starts from the callback of the step before, so the dialogs appear one after another.
 * Agree and disagree send the choice through HttpApi, and one static task reference stops a second
 * request from starting while one is in flight.
 */
package com.lansalor.app.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.VuezoneModel;

public class AccountUtils {

    private static final String TAG = AccountUtils.class.getName();

    /**
     * Set when the sequence starts so later calls skip it; only setIsDialogsShown clears it.
     */
    private static boolean isDialogsShown = false;
    /**
     * Holds the accept or decline request that is in flight; while it is non-null, button clicks
     * are ignored, and each completion callback clears it.
     */
    private static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updatePrivacyPolicyTOCTask = null;

    public static void checkAndShowUpdateDialogs(final Context context) {
        // All four conditions must hold; otherwise the state is logged as an error and nothing is
        // shown.
        if(!isDialogsShown && VuezoneModel.isByPassLogin() && VuezoneModel.isLoggedIn()
                && VuezoneModel.isLoginRequestFinished()) {
            checkAndShowUpdateAppDialog(context);
            isDialogsShown = true;
        } else {
            ArloLog.e(TAG, "Not displaying update dialogs: dialogs were already shown: " + isDialogsShown + "; or user is not logged in: " + VuezoneModel.isLoggedIn());
        }
    }

    private static void checkAndShowUpdateAppDialog(final Context context) {
        // A null enforce flag skips the version check, which also keeps the later unboxing into a
        // boolean from throwing.
        if (VuezoneModel.getEnforceUpdate() != null) {
            String appVersion = AppSingleton.getInstance().getApplicationVersionName();
            if(appVersion.contains("_") && appVersion.contains(".")) {
                if(appVersion.indexOf("_") < appVersion.indexOf(".")) {
                    appVersion = appVersion.substring(appVersion.indexOf("_") + 1);
                }
            }
            //RC1_2.28.6.013 (RC_MAJORVERSION.MINOR.CHANGES.BUILD ); 2.31.1_1 (MAJORVERSION.MINOR.CHANGES_BUILD)
            if(appVersion.contains(".RC")) {
                // Cuts a .RC suffix, e.g. 2.30.0.RC2 becomes 2.30.0; otherwise a build suffix
                // after an underscore is cut, so 2.31.1_1 becomes 2.31.1.
                appVersion = appVersion.substring(0, appVersion.indexOf(".RC"));
            } else if(appVersion.contains("_")) {
                appVersion = appVersion.substring(0, appVersion.indexOf("_"));
            }
            // The alert is shown only when compareVersions, given the latest version first,
            // returns a positive value.
            boolean updateAvailable = AppSingleton.getInstance().compareVersions(VuezoneModel.getLatestVersion(), appVersion) > 0;

            // When no newer version exists, the terms dialogs follow directly.
            if(updateAvailable) {
                final boolean enforceUpdate = VuezoneModel.getEnforceUpdate();
                final String updateLink = VuezoneModel.getUpdateLink();
                com.lansalor.app.utils.Alert.ALERT_TYPE type;
                // A forced update uses an INFO alert that cannot be cancelled; an optional update
                // uses a CONFIRM alert.
                if(enforceUpdate) {
                    type = com.lansalor.app.utils.Alert.ALERT_TYPE.INFO;
                } else {
                    type = com.lansalor.app.utils.Alert.ALERT_TYPE.CONFIRM;
                }
                com.lansalor.app.utils.Alert a = new com.lansalor.app.utils.Alert(context, type);
                a.setPositiveButtonText(context.getString(enforceUpdate ? R.string.activity_label_update_now : R.string.activity_label_update));
                a.setNegativeButtonText(context.getString(R.string.activity_label_dont_update));
                a.setCancelableOnTouchOutside(false);
                // The positive button opens updateLink in a viewer and does not go on to the terms
                // dialogs.
                a.setCustomOnPositiveClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(updateLink));
                    context.startActivity(intent);
                });
                if(enforceUpdate) {
                    a.setCancelable(false);
                } else {
                    a.setCancelable(true);
                    // For an optional update, Back dismisses the alert and continues to the terms
                    // dialogs; returning false leaves the key event unconsumed.
                    a.setCustomOnKeyListener((dialog, keyCode, event) -> {
                        if(keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            checkAndShowTOSAndPPFDialog(context, true);
                        }
                        return false;
                    });
                }

                // The listener passed last dismisses the alert and moves on to the terms dialogs.
                a.show(
                        null,
                        context.getString((enforceUpdate) ? R.string.status_app_required_update : R.string.status_app_update),
                        null,
                        (dialog, which) -> {
                            dialog.dismiss();
                            checkAndShowTOSAndPPFDialog(context, true);
                        });
            } else {
                checkAndShowTOSAndPPFDialog(context, true);
            }
        } else {
            checkAndShowTOSAndPPFDialog(context, true);
        }
    }

    /**
     * Shows one dialog and returns true, or returns false when neither link exists; bTOSEntry
     * picks terms when true and privacy when false.
     */
    private static boolean checkAndShowTOSAndPPFDialog(final Context context, boolean bTOSEntry) {
        final boolean hasTocLink = VuezoneModel.getTOCLink() != null;
        final boolean hasPpLink = VuezoneModel.getPPLink() != null;

        if (!hasTocLink && !hasPpLink) {
            return false;
        } else if (!hasTocLink && hasPpLink) {
            // With only a privacy link, the privacy dialog is shown even when terms were
            // requested.
            bTOSEntry = false;
        }

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.accept_terms_dialog);
        // The title follows whether a terms link exists, not which document is loaded.
        if (hasTocLink) {
            dialog.setTitle(context.getString(R.string.title_accept_tos));
        } else {
            dialog.setTitle(context.getString(R.string.title_accept_policy));
        }

        final WebView wv = (WebView) dialog.findViewById(R.id.webView);
        // Shows the loading text as HTML until the real page replaces it.
        wv.loadData(context.getString(R.string.status_label_loading), "text/html", "UTF-8");

        final ProgressBar Pbar = (ProgressBar) dialog.findViewById(R.id.pB1);

        if (wv != null) {
            String urlstring = "https://" + Uri.parse(AppSingleton.getInstance().getVuezoneUrl()).getHost();
            final String urltext = bTOSEntry ?
                    (VuezoneModel.getTOCLink() != null ? (VuezoneModel.getTOCLink().contains("http") ? VuezoneModel.getTOCLink() : urlstring + VuezoneModel.getTOCLink()): urlstring + context.getString(R.string.setup3_tos))
                    : (VuezoneModel.getPPLink() != null ? (VuezoneModel.getPPLink().contains("http") ? VuezoneModel.getPPLink() : urlstring + VuezoneModel.getPPLink()) : urlstring + context.getString(R.string.setup3_privacy));
            // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
            // handing links to another app.
            wv.setWebViewClient(new WebViewClient());
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    try {
                        // The bar is visible while progress is below 100 and hidden at 100; any
                        // error here is only printed.
                        if (newProgress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
                            Pbar.setVisibility(ProgressBar.VISIBLE);
                        }
                        Pbar.setProgress(newProgress);
                        if (newProgress == 100) {
                            Pbar.setVisibility(ProgressBar.GONE);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
            wv.loadUrl(urltext);
        }

        final Button button = (Button) dialog.findViewById(R.id.dialogButtonAgree);
        final Button disagree = (Button) dialog.findViewById(R.id.dialogButtonDisagree);
        // Copies the flag, which may have been reassigned above, so the click listeners can
        // capture it.
        final boolean finalBTOSEntry = bTOSEntry;
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Declining the terms sends the currently accepted terms version rather than the
                // new one; on success it moves on to the privacy dialog when a privacy link
                // exists.
                if (finalBTOSEntry) {
                    if (updatePrivacyPolicyTOCTask != null) {
                        return;
                    }
                    final Integer currentTOCVersion = VuezoneModel.getCurrentTOCVersion();
                    updatePrivacyPolicyTOCTask = HttpApi.getInstance().updatePrivacyPolicyTOC(true, currentTOCVersion, new IAsyncResponseProcessor() {
                        @Override
                        public void onHttpFinished(final boolean success, final int responseCode, final String errorMessage) {
                            // Cleared first so the user can try again; on failure the error is
                            // reported and the dialog stays open.
                            updatePrivacyPolicyTOCTask = null;
                            if (!success) {
                                VuezoneModel.reportUIError(null, errorMessage);
                            } else {
                                dialog.dismiss();
                                if (hasPpLink) {
                                    checkAndShowTOSAndPPFDialog(context, false);
                                }
                            }
                        }
                    });
                } else {
                    //disagree privacy.
                    dialog.dismiss();
                    // Declining the privacy policy sends no request; it closes the dialog and
                    // hands over to goLogin.
                    AppSingleton.getInstance().goLogin(1000, null);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (updatePrivacyPolicyTOCTask != null) {
                    return;
                }
                // Accepting sends the privacy version, or the terms version when this is the terms
                // dialog.
                Integer iVersion = VuezoneModel.getPPVersion();
                if (finalBTOSEntry) {
                    iVersion = VuezoneModel.getTOCVersion();
                }
                final Integer finalIVersion = iVersion;
                updatePrivacyPolicyTOCTask = HttpApi.getInstance().updatePrivacyPolicyTOC(finalBTOSEntry, finalIVersion, new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(final boolean success, final int responseCode, final String errorMessage) {
                        // Cleared before the result is handled, so a failed request can be retried
                        // from the still-open dialog.
                        updatePrivacyPolicyTOCTask = null;
                        if (!success) {
                            VuezoneModel.reportUIError(null, errorMessage);
                        } else {
                            dialog.dismiss();
                            // Stores the accepted version as the current terms version when the
                            // terms were accepted.
                            if (finalBTOSEntry) {
                                VuezoneModel.setCurrentTOCVersion(finalIVersion);
                            }
                            // After the terms are accepted, the privacy dialog follows only when a
                            // privacy link exists; accepting the privacy policy ends the chain.
                            if (finalBTOSEntry && hasPpLink) {
                                checkAndShowTOSAndPPFDialog(context, false);
                            }
                        }
                    }
                });
            }
        });

        // Back presses and outside touches cannot close the dialog, so one of the two buttons must
        // be used.
        dialog.setCancelable(false);

        dialog.show();
        // Looks up the framework alert title by resource name; when no such view is found, the
        // typeface is left unchanged.
        TextView textView = (TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("android:id/alertTitle", null, null));
        if(textView != null) {
            textView.setTypeface(AppTypeface.REGULAR);
        }
        return true;
    }

    public static boolean isDialogsShown() {
        return isDialogsShown;
    }

    /**
     * Clearing the flag lets checkAndShowUpdateDialogs run the sequence again.
     */
    public static void setIsDialogsShown(boolean isDialogsShown) {
        AccountUtils.isDialogsShown = isDialogsShown;
    }

}
