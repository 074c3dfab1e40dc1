/*
 * Relaunches the app when it receives its own restart broadcast. Logged-in users go to the main
 * screen after the login flag is set. Everyone else goes to the start activity with a restart
 * extra set to true.
 */
package com.lansalor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansalor.app.account.Account;
import com.lansalor.app.main.MainActivity;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.utils.VuezoneModel;

public class AppRestartingReceiver extends BroadcastReceiver
{

    public static final String ACTION_RESTART_APP = "com.lansalor.app.AppRestartingReceiver.ACTION_RESTART_APP";
    public static final String TAG = AppRestartingReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Ignores null intents and every other action, so only this receiver's restart action
        // leads to a relaunch.
        if(intent != null && ACTION_RESTART_APP.equals(intent.getAction()))
        {
            restartApp(context, Account.hasLoginData());
        }

    }

    private void restartApp(Context context, boolean isUserLoggedIn)
    {
        Intent restartIntent;
        if (isUserLoggedIn)
        {

            //User is logged in
            VuezoneModel.setLoggedIn(true);
            restartIntent = new Intent(context, MainScreenActivity.class);
        }
        else
        {
            //User is logged out
            restartIntent = new Intent(context, MainActivity.class);
            restartIntent.putExtra("com.lansalor.app.RESTART_APP", true);
        }

        // Asks the system to close any open system dialogs before the new screen is launched.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity, and
        // starting an activity from a non-Activity context needs this flag.
        context.startActivity(restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }
}
