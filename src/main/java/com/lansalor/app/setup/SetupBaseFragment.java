/*
 * Gives setup screens their shared behaviour, driven by the SetupScreen that a subclass returns
 * from getSetupScreen. onCreateView picks up that screen and resolves the hosting activity, then
 * inflates the layout and runs setupHeader, setupHelp, setupRules and setupFocuses in that order.
 * setupRules binds each field's regular expression to its EditTextVerified, and checkInputData
 * later validates those same widgets by index. Navigation starts the screen's next or prev
 * activity class through openIntent, while finish and delayedFinish share one lock-guarded flag so
 * that only the first finishing attempt proceeds. The fragment is registered as an SSE listener in
 * onAttach and unregistered in onDetach and onDestroy.
 */
package com.lansalor.app.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lansalor.app.R;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.IActionClick;
import com.lansalor.app.utils.KeyboardUtils;
import com.lansalor.app.utils.ThreeActionsBar;
import com.lansalor.app.utils.ValidationUtils;

public abstract class SetupBaseFragment extends ArloFragment implements IActionClick, INotificationListener {

    /**
     * Fully qualified class name, used as the log tag by every log call here, including the static
     * hideSoftKeyboard.
     */
    public static final String TAG_LOG = SetupBaseFragment.class.getName();

    /**
     * onCreateView sets at most one of these three host references, chosen by the host's type, and
     * leaves the others null.
     */
    protected SettingsFragmentsActivity activity;
    protected Activity activityGeneric;
    protected MainScreenActivity activityMain;
    protected ThreeActionsBar bar = new ThreeActionsBar();

    /**
     * Assigned at the start of onCreateView, so anything that reads it before the view is created
     * sees null.
     */
    SetupScreen setupScreen;
    /**
     * Indices match setupScreen.fields, so widgets[i] belongs to fields[i], and slots for skipped
     * fields stay null.
     */
    EditTextVerified[] widgets;
    View view;

    /**
     * Main-looper Handler created in onCreateView, so delayedFinish needs the view to have been
     * created.
     */
    Handler h;

    /**
     * Guards isFinishing so that the read and the set in finish and delayedFinish happen as one
     * step across threads.
     */
    private Object lockFinishing = new Object();
    private boolean isFinishing = false;

    /*
    * registers this fragment as SSE listener
    */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        getActivity();
        // Removes any earlier registration of this fragment before adding it, so a repeated attach
        // does not depend on how the add call treats duplicates.
        SseUtils.removeSSEListener(this);
        SseUtils.addSSEListener(this);
    }
    //see setup Screen
    protected void setupRules(View v) {
        SetupField[] fields = setupScreen.fields;
        // A screen without fields returns here and leaves widgets unassigned.
        if (fields == null)
            return;

        widgets = new EditTextVerified[fields.length];

        for (int i = 0; i < fields.length; i++) {
            SetupField field = fields[i];
            // Skips a field that lacks an id or a regex, or whose view is not in this layout. With
            // fields {A with a regex, B without one}, widgets becomes [etA, null].
            if (field == null || field.fieldId == null || field.fieldRegExpId == null || v.findViewById(field.fieldId) == null)
                continue;

            // The view found by fieldId must be an EditTextVerified; any other view type throws
            // ClassCastException.
            EditTextVerified et = (EditTextVerified) v.findViewById(field.fieldId);
            // fieldRegExpId names a string resource, and the pattern text is resolved from it
            // here.
            et.setRegExp(getResources().getString(field.fieldRegExpId));
            widgets[i] = et;
        }
    }

    /*
    * resolves the hosting activity, inflates the screen layout and sets up header, help, rules and focuses
    */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Must run first, because inflation, setupRules and navigation all read setupScreen.
        setupScreen = getSetupScreen();
        h = new Handler(Looper.getMainLooper());

        // Get our activity
        FragmentActivity a = getActivity();
        // SettingsFragmentsActivity is checked first, then MainScreenActivity, and any other host
        // goes to activityGeneric.
        if(a instanceof SettingsFragmentsActivity){
            activity = (SettingsFragmentsActivity)getActivity();
        } else {
            if (a instanceof MainScreenActivity){
                activityMain = (MainScreenActivity)getActivity();
            }else{
                activityGeneric = getActivity();
            }
        }

        if (setupScreen.layoutXmlId != null) {
            // If the parent view holds R.id.settings_frgm_right_container, the layout is inflated
            // into it and inflate returns that container. If the parent view is null or lacks the
            // id, the root is null and v becomes the inflated layout's own root.
            FrameLayout contentView = v != null ? (FrameLayout)v.findViewById(R.id.settings_frgm_right_container) : null;
            v = inflater.inflate(setupScreen.layoutXmlId, contentView);
        }

        // Kept so that updateHeader can redraw the header later without a view argument.
        view = v;

        setupHeader(v);

        setupHelp();

        // Must follow inflation, because setupRules looks up the field widgets inside v.
        setupRules(v);

        setupFocuses(inflater);

        // Hides the keyboard when the screen opens and whenever the user touches outside an input.
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());

        return v;
    }

    protected void setupFocuses(final LayoutInflater inflater) {
    }

    public abstract void setupHeader(View v);

    protected void setupHelp() {
    }

    public abstract SetupScreen getSetupScreen(); //ensure that class that extends SetupBaseFragment implements a version of setupScreen

     /*
    * handles logic for next button functionality
    */
    public void setupNavigation(LayoutInflater inflater) {
        // Without a nextButtonId nothing is inflated; otherwise a click on the inflated view calls
        // onContinue.
        if (setupScreen.nextButtonId != null) {
            final View navView = inflater.inflate(setupScreen.nextButtonId,null);
            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Next");
                    onContinue(navView);
                }
            });
        }
    }

    /*
    * opens the next screen of the setup
    */
    public void onContinue(View v) {
        // If next is null, openIntent only logs and returns.
        openIntent(setupScreen.next);
    }

    //redraws the header of the current view
    public void updateHeader() {
        // Uses the view stored by onCreateView, so it redraws nothing useful before that has run.
        setupHeader(view);
    }
    //enables or disables the right button of the action bar
    protected void refreshSaveButton(boolean visible) {
        if (bar != null) {
            bar.setRightEnabled(visible);
        }
    }

    // Boolean to determine if back pressed should be allowed, the default is yes, unless
    // concrete class decides to override the method, and disallow it
    public boolean allowBackPressed() { return true; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home/up action is routed to onBack with a null view and consumed by
                // returning true.
                onBack(null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * called by clicking back during a set up activity
     */
    public void onBack(View v) {
        openIntent(setupScreen.prev);

    }

    public boolean onBackPressed() {
        return false;
    }
    //moves set up to different activity pages based on current page.
    public void openIntent(Class cls) {
        // A null class is logged and ignored, so a screen with no next or prev makes the matching
        // navigation do nothing.
        if (cls == null) {
            ArloLog.d(TAG_LOG, "openIntent.Class is null");
            return;
        }

        ArloLog.d(TAG_LOG, "openIntent.Opening Intent " + cls.getName());
        Intent ni = new Intent(this.getActivity(),cls);
        ni.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	//this flag will pop everything up to the requested destination off the call stack before starting the new activity
        startActivity(ni);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            // A null activity is logged and the method returns; with no focused view nothing is
            // hidden.
            if (activity == null){
                ArloLog.e(TAG_LOG, "hideSoftKeyboard - activity is null");
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null){
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch(Throwable t) {
            if (t.getLocalizedMessage() != null)
                ArloLog.d(TAG_LOG, t.getLocalizedMessage());

            ArloLog.d(TAG_LOG, "Error Hiding Keyboard");
        }
    }
    //always check for correct data input
    public boolean checkInputData(LayoutInflater inflater) {
        boolean canClose=true;

        SetupField[] fields = setupScreen.fields;

        for (int i = 0; i < fields.length; i++) {
            SetupField field = fields[i];

            // Fields without a regex are not validated.
            if (field.fieldRegExpId == null)
                continue;

            // Stops at the first invalid field; with three fields where the second fails, it
            // returns false without checking the third.
            if (!ValidationUtils.isValidString(widgets[i].getText().toString(), field.fieldRegExpId)) {
                canClose = false;
                break;
            }
        }

        return canClose;
    }

    public String getCancelString() {
        // These text getters all read the application resources through AppSingleton rather than
        // the fragment's context.
        return getResourceString(R.string.activity_cancel);
    }

    public String getDoneString() {
        return getResourceString(R.string.activity_done);
    }

    public String getBackString() {
        return getResourceString(R.string.activity_back);
    }

    public String getEditString() {
        return getResourceString(R.string.title_edit);
    }

    public String getSaveString() {
        return getResourceString(R.string.activity_save);
    }

    public String getNextString() {
        return getResourceString(R.string.activity_next);
    }

    // Starts finishing the fragment. Only doing finish once.
    public void finish() {
        boolean alreadyFinishing;

        // Reads the old flag and sets it in one locked step, so when two calls race, only the
        // first sees false and continues.
        synchronized (lockFinishing) {
            alreadyFinishing = isFinishing;
            isFinishing = true;
        }

        // The flag is only cleared again when popBackStack throws, so after any other outcome,
        // later finish or delayedFinish calls on this instance return here.
        if (alreadyFinishing) {
            return;
        }

        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            try {
                getActivity().getSupportFragmentManager().popBackStack();
            } catch (Throwable e) {
                // Clears the flag after a failed pop so that a later finish can try again.
                synchronized (lockFinishing) {
                    isFinishing = false;
                }

                String msg = e.getLocalizedMessage();
                if(msg != null) {
                    ArloLog.e(TAG_LOG, msg);
                }

                e.printStackTrace();
            }
        }
    }

    // Same as finish, but posts a back press to the main thread Handler
    public void delayedFinish() {
        boolean alreadyFinishing;

        // Shares the flag with finish, so whichever of the two runs first is the only one to act.
        synchronized (lockFinishing) {
            alreadyFinishing = isFinishing;
            isFinishing = true;
        }

        if (alreadyFinishing) {
            return;
        }

        // The back press is deferred until the main looper runs this Runnable instead of happening
        // during the caller.
        h.post(new Runnable() {
            @Override
            public void run() {
                // Prefers the settings activity captured in onCreateView; otherwise it uses the
                // current activity and does nothing if the fragment is detached by then.
                if (activity != null) {
                    activity.onBackPressed();
                } else {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                }
            }
        });
    }

    //Open pop up for choice selection.
    public void showChoiceDialogClick(String[] array, String defaultValue, final String title) {

        final CharSequence[] items = array;
        int checkedItem = 0;

        final CharSequence[] itemChoices = items;

        // The anonymous listeners can only capture final references, so the mutable selection is
        // kept in this small holder object.
        class MyInteger {
            public int buff;
        }

        final MyInteger buffKey = new MyInteger();

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());

        adb.setTitle(title);

        // Preselects the first entry equal to defaultValue; a null or unmatched default leaves
        // index 0. With {"Low","High"} and "High", checkedItem is 1.
        for (int i = 0; i < array.length; i++) {
            if (defaultValue != null && defaultValue.equals(array[i])) {
                checkedItem = i;
                break;
            }
        }
        buffKey.buff = checkedItem;

        adb.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Records the most recently tapped row; nothing reaches onChoice until Done is
                // pressed.
                buffKey.buff = item;
            }
        });

        adb.setCancelable(true);

        adb.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {	//done
                // Passes the chosen text with the dialog title as the type; if the user taps no
                // row, the preselected entry is reported.
                onChoice(itemChoices[buffKey.buff].toString(), title);

            }
        });

        // Cancel, like the back press or outside tap that setCancelable allows, closes the dialog
        // without calling onChoice.
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {	//cancel
            }
        });

        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * Does nothing by default; subclasses override it to receive dialog selections.
     */
    public void onChoice(String choice, String type) {
    }

    @Override
    public void onTextCmdClick(String cmd) {}

    //simple calls that return a resource in string or int format
    public static final String getResourceString(int resourceId) {
        return AppSingleton.getInstance().getResources().getString(resourceId);
    }

    public static final int getResourceColor(int resourceId) {
        return AppSingleton.getInstance().getResources().getColor(resourceId);
    }

    public static final Drawable getResourceDrawable(int resourceId) {
        return ContextCompat.getDrawable(AppSingleton.getInstance().getApplicationContext(), resourceId);
    }

    public static final Integer getResourceInteger(int key) {
        return AppSingleton.getInstance().getResources().getInteger(key);
    }
    
    public void onHelp(View v) {
    }

    public void OnOrientationChange() {
    }

    protected ImageView getAlertView() {
        // Picks the settings activity, then the main activity, then the application singleton as
        // the context; activityGeneric is not used.
        ContextWrapper context = activity;
        if (context == null) {
            context = activityMain;

            if (context == null) {
                context = AppSingleton.getInstance();
            }
        }

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.ic_alert);

        return iv;
    }

    //logs received SSE notifications
    @Override
    public void onNotification(IBSNotification i) {
        // The base version only logs the concrete subclass name.
        ArloLog.d(TAG_LOG, "====== new SSE notification received in Setting Fragments class " + this.getClass().getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistered in both onDetach and onDestroy, so the listener stops at whichever of the
        // two comes first.
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SseUtils.removeSSEListener(this);
    }

}
