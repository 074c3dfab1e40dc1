/*
 * Turns an incoming Intent's data Uri into an activity Intent and starts it. dispatchIntent picks
 * a mapper by lowercased scheme. dispatchArloUri maps a set of host names to a
 * Constants.DeeplinkTargets value that is passed in the extras for MainActivity, and mapAppLink
 * picks MainScreenActivity or MainActivity by login state. Either mapper returns null for an
 * unknown host, in which case nothing is started.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.main.MainActivity;
import com.lansalor.app.main.MainScreenActivity;

public class UriToIntentMapper  {
    private final String TAG = UriToIntentMapper.class.getName();
    private Context context;
    private IntentHelper intentHelper;

    public UriToIntentMapper(Context context, IntentHelper intentHelper) {
        this.context = context;
        this.intentHelper = intentHelper;
    }

    /**
     * Throws IllegalArgumentException when the Uri or its scheme is null; unknown schemes are
     * ignored without error.
     */
    public void dispatchIntent(Intent dataIntent) {
        boolean isHandled = true;
        Uri uri = dataIntent.getData();
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be null");
        }
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("Scheme cannot be null");
        }
        Intent intent = null;
        // Lowercasing makes the scheme match regardless of case.
        switch (uri.getScheme().toLowerCase()) {
            case "arlo":
                intent = dispatchArloUri(uri);
                if (intent == null) {
                    isHandled = false;
                }
                break;
            case "aircard":
                intent = mapAppLink(uri);
                break;
            default:
                isHandled = false;
        }

        if (isHandled && intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Host names are compared exactly and case-sensitively, so "Home" returns null while "home"
     * maps to the home target.
     */
    private Intent dispatchArloUri(Uri uri) {
        String targetPage = uri.getHost();
        if (targetPage == null || targetPage.isEmpty()) {
            return null;
        }
        Constants.DeeplinkTargets dp;
        switch (targetPage
                ) {
            case "login":
                dp = Constants.DeeplinkTargets.login;
                break;
            case "addDevice":
                dp = Constants.DeeplinkTargets.addDevice;
                break;
            case "home":
                dp = Constants.DeeplinkTargets.home;
                break;
            case "library":
                dp = Constants.DeeplinkTargets.library;
                break;
            case "automation":
                dp = Constants.DeeplinkTargets.automation;
                break;
            case "settings":
                dp = Constants.DeeplinkTargets.settings;
                break;
            case "account":
                dp = Constants.DeeplinkTargets.account;
                break;
            case "subscriptions":
                dp = Constants.DeeplinkTargets.subscriptions;
                break;
            case "newSystemSetup":
                dp = Constants.DeeplinkTargets.newSystemSetup;

                //devType is for device name; such links are re-dispatched as a view intent.
                if (uri.getQueryParameter("devType") != null) {
                    Intent brwsrIntent = new Intent(Intent.ACTION_VIEW);
                    brwsrIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    brwsrIntent.setData(uri);
                    return brwsrIntent;
                }

                break;
            default:
                return null;
        }

        // Capacity 3 fits the target page, the reset flag and the optional token.
        Bundle extras = new Bundle(3);
        // The target is sent as its ordinal, so the receiver relies on the enum order.
        extras.putInt("com.lansalor.app.DEEPLINK_TARGET_PAGE", dp.ordinal());
        extras.putInt("com.lansalor.app.RESETDATAMODEL", 1);
        // The token extra is added only when the parameter is present and non-empty.
        String loginSSOtoken = uri.getQueryParameter("token");
        if (loginSSOtoken != null && (!loginSSOtoken.isEmpty())) {
            extras.putString("com.lansalor.app.LOGIN_SSO_TOKEN", loginSSOtoken);
        }
        Intent brwsrIntent = new Intent(context, MainActivity.class);
        //since the app is launched for deeplinked, we always clear the activity to recreate the stack.
        brwsrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        brwsrIntent.putExtras(extras);
        return brwsrIntent;
    }

    /**
     * Unlike dispatchArloUri, the host is lowercased here, so the match ignores case.
     */
    private Intent mapAppLink(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        host = host.toLowerCase();
        int code = host.hashCode();
        // The equals check inside the case makes the match depend on the exact string; a host that
        // hits the case but differs falls through to default and gets -1.
        switch (code) {
            case 3002740:
                if (host.equals("arlo")) {
                    code = 0;
                    break;
                }
            default:
                code = -1;
                break;
        }
        switch (code) {
            case 0:
                String param = uri.getQueryParameter("start");
                ArloLog.d(TAG, "Query Parameter:" + param);
                // A logged-in user goes to MainScreenActivity, anyone else to MainActivity; the
                // "start" parameter, possibly null, is passed to intentHelper in both cases.
                if (VuezoneModel.isLoggedIn()) {
                    return intentHelper.newActivityIntent(context, MainScreenActivity.class, param);
                }
                return intentHelper.newActivityIntent(context, MainActivity.class, param);
            default:
                return null;
        }
    }


}
