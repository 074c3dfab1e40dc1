/*
 * Abstract base for this module's account screens. In onCreate it applies the shared manager's
 * theme and system-bar style before the platform creates the activity, locks portrait if a
 * resource flag asks for it, and builds a shared progress dialog. It also registers the activity
 * in a stack kept by Util, and onDestroy removes it again. Subclasses call the action-bar title
 * helpers to inflate a custom title layout and set elevation, colours and an optional back arrow.
 * They call the fragment helpers to place fragments in R.id.fragment_container.
 */
package com.lansalor.commonaccount.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonaccount.R;
import com.lansalor.commonaccount.singleton.PreferenceManager;
import com.lansalor.commonaccount.util.CamRefreshUtilsKt;
import com.lansalor.commonaccount.util.LanguageHelper;
import com.lansalor.commonaccount.util.Util;
import com.lansalor.ui.snackbar.SnackbarExtensionsKt;
import com.lansalor.ui.utils.AttrUtil;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it is null until super.onCreate of this class has run.
     */
    protected PreferenceManager preferenceManager;

    /**
     * The shared account manager. It supplies the theme style used in onCreate and when the
     * back-arrow attribute is read.
     */
    protected CommonAccountManager cam;

    /**
     * A transparent, indeterminate dialog that the user cannot cancel. It is built in onCreate and
     * left for subclasses to show and dismiss.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        cam = CommonAccountManager.getInstance();
        // The theme must be set before super.onCreate, or views and attributes resolved during
        // creation would use the manifest theme.
        setTheme(cam.getTheme());

        final int systemUiVisibility = createNavigationAndStatusBarStyleFlags();
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

        if(cam.isUX4Enabled()) {
            if(this instanceof LoginActivity || this instanceof LoginDashboard) {
                // On the login screens this replaces the flags set just above: the bars become
                // transparent over the UX4 background and visibility is reset to 0.
                setUX4StatusBarForLogin();
            }
        }
        super.onCreate(savedInstanceState);

        // When the cam_portrait_only boolean resource is true, every subclass is locked to
        // portrait.
        if (getResources().getBoolean(R.bool.cam_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        preferenceManager = PreferenceManager.getInstance(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        //Added this activity into Stack
        Util.addActivityIntoStack(this);
    }

    /**
     * Create color flags for system navigation and status bar if we are in light theme or system default
     * @return the color flags to be used in setSystemUiVisibility
     */
    private int createNavigationAndStatusBarStyleFlags() {
        // Light-bar flags make the system draw dark icons on the bars. In dark mode no flag is
        // set, so the value stays 0 and the icons stay light.
        int systemUiVisibility = 0;
        if (!isDarkTheme()) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return systemUiVisibility;
    }

    private boolean isDarkTheme() {
        // The mask keeps only the night bits of uiMode. Only UI_MODE_NIGHT_YES counts as dark;
        // "not set" and "no" count as light.
        final int currentNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        final boolean isDarkTheme = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        return isDarkTheme;
    }

    /**
     * Set status bar colour.
     */
    protected void setUX4StatusBarForLogin() {
        Window window = this.getWindow();
        // The UX4 background drawable becomes the window background and shows through the
        // transparent bars set below.
        Drawable background = ContextCompat.getDrawable(this,R.drawable.cam_ux4_background);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,android.R.color.transparent));
        window.setNavigationBarColor(ContextCompat.getColor(this,android.R.color.transparent));
        window.setBackgroundDrawable(background);
        // Visibility 0 clears both light-bar flags, so the icons are light whatever the day/night
        // mode.
        window.getDecorView().setSystemUiVisibility(0);
    }

    protected void setUX4StatusBar(){
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        final TypedValue backgroundValue = new TypedValue();
        // resolveAttribute with true follows references, and resourceId must name a colour
        // resource for getColor to succeed. Both bars then match the themed window background.
        getTheme().resolveAttribute(android.R.attr.windowBackground, backgroundValue, true);
        window.setStatusBarColor(ContextCompat.getColor(this,backgroundValue.resourceId));
        window.setNavigationBarColor(ContextCompat.getColor(this,backgroundValue.resourceId));
        // The light-bar flags are set only outside dark mode, the same rule
        // createNavigationAndStatusBarStyleFlags uses.
        window.getDecorView().setSystemUiVisibility(isDarkTheme() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    public void setActionBarTitleWithIcon(String actionBarTitle, Boolean isAddBackButton, Boolean isUpdateBar) {

        final ActionBar actionBar = getSupportActionBar();
        // Showing only the custom view hides the default title. getSupportActionBar must be
        // non-null, so the theme has to provide an action bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.cam_actionbar_icon_layout);

        // Inside this block, LoginActivity uses the themed bars once any fragment is on the back
        // stack, and the transparent login background when the stack is empty. Every subclass gets
        // the cam_20_dp elevation. The lambda returns null to satisfy the block's return type.
        CamRefreshUtilsKt.executeUX40Block(() -> {
                    if (this instanceof LoginActivity) {
                        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                            setUX4StatusBar();
                        } else {
                            setUX4StatusBarForLogin();
                        }
                    }
                    actionBar.setElevation(getResources().getDimension(R.dimen.cam_20_dp));
                    return null;
                }
        );

        View customActionBar = actionBar.getCustomView();
        TextView title = customActionBar.findViewById(R.id.cam_actionbar_title);
        title.setText(actionBarTitle);

        if (isAddBackButton) {
            // The back icon is read from the cam_back_button_icon attribute of the manager's theme
            // style. A missing attribute gives resource id 0. The TypedArray is recycled as soon
            // as the id has been read.
            TypedArray typedArray = getTheme().obtainStyledAttributes(cam.getTheme(), new int[]{R.attr.cam_back_button_icon});
            int imageResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();

            final Drawable upArrow = getResources().getDrawable(imageResId);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        }
    }

    public void setActionBarTitle(String actionBarTitle, Boolean isAddBackButton) {

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.cam_actionbar_layout);

        // Same UX4 handling as in setActionBarTitleWithIcon. Here the block also recolours the
        // cam_two_step_edit view, which must be present in cam_actionbar_layout or findViewById
        // returns null.
        CamRefreshUtilsKt.executeUX40Block(() -> {
            if (this instanceof LoginActivity) {
                if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    setUX4StatusBar();
                } else {
                    setUX4StatusBarForLogin();
                }
            }
            actionBar.setElevation(getResources().getDimension(R.dimen.cam_20_dp));
            final View customActionBar = actionBar.getCustomView();
            TextView edit = customActionBar.findViewById(R.id.cam_two_step_edit);
            edit.setTextColor(getResources().getColor(R.color.cam_ux_4_0_header_color));
            return null;
        });

        final TypedValue backgroundValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.windowBackground, backgroundValue, true);
        // Runs after the block, so the action bar always gets the window-background colour, even
        // when the block sets elevation.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,backgroundValue.resourceId)));

        final View customActionBar = actionBar.getCustomView();

        final TextView title = customActionBar.findViewById(R.id.cam_actionbar_title);
        if (isAddBackButton) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(cam.getTheme(), new int[]{R.attr.cam_back_button_icon});
            int imageResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();

            final Drawable upArrow = getResources().getDrawable(imageResId);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        } else {
            // With no back arrow, the title gets 48 dp of left padding so it sits where it would
            // beside an icon. At density 2.0 that is 96 px; the cast drops any fraction.
            int paddingSide = (int) (48 * getResources().getDisplayMetrics().density);
            title.setPadding(paddingSide, 0, 0, 0);
        }
        title.setText(actionBarTitle);

        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.textColor, typedValue, true);
        // typedValue.data is used as the colour, so this gives the intended colour only when
        // android:textColor resolves to a colour value rather than a state list.
        title.setTextColor(typedValue.data);
    }

    public void setActionBarTitleWithNoElevation(String actionBarTitle, Boolean isAddBackButton) {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.cam_actionbar_layout);

        // The background colour comes straight from the windowBackground attribute. Elevation 0
        // removes the shadow under the bar, and no UX4 block runs here.
        actionBar.setBackgroundDrawable(new ColorDrawable(AttrUtil.getColorFromAttr(this,android.R.attr.windowBackground)));
        actionBar.setElevation(0);

        final View customActionBar = actionBar.getCustomView();

        final TextView title = customActionBar.findViewById(R.id.cam_actionbar_title);
        if (isAddBackButton) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(cam.getTheme(), new int[]{R.attr.cam_back_button_icon});
            int imageResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();

            final Drawable upArrow = getResources().getDrawable(imageResId);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        } else {
            int paddingSide = (int) (48 * getResources().getDisplayMetrics().density);
            title.setPadding(paddingSide, 0, 0, 0);
        }
        title.setText(actionBarTitle);
    }

    public void enableDisableActionBar(boolean enable) {

        ActionBar actionBar = getSupportActionBar();
        // This only shows or hides the up arrow; the custom title view is unchanged.
        actionBar.setDisplayHomeAsUpEnabled(enable);
    }

    protected void addFragment(Fragment fragToAdd) {

        try {
            // The simple class name is the fragment tag, so two fragments of the same class share
            // a tag.
            String tag = fragToAdd.getClass().getSimpleName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragToAdd != null) {
                // add stacks the fragment on top of the container's current fragment. The
                // back-stack entry lets Back remove it again.
                fragmentTransaction.add(R.id.fragment_container, fragToAdd, tag);
                fragmentTransaction.addToBackStack(null);
                // commitAllowingStateLoss still commits after the activity has saved its state,
                // but that transaction can be lost if the activity is later restored.
                fragmentTransaction.commitAllowingStateLoss();
                // A hidden action bar is shown again whenever a fragment is added.
                if (!getSupportActionBar().isShowing())
                    getSupportActionBar().show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void openFragment(Fragment fragment, Boolean addToBackStack) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment != null) {
                String tag = fragment.getClass().getSimpleName();
                // replace removes whatever is in the container. Without a back-stack entry, Back
                // cannot bring the earlier fragment back.
                fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack(null);
                }
                fragmentTransaction.commitAllowingStateLoss();
                if (!getSupportActionBar().isShowing())
                    getSupportActionBar().show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void hideSoftKeyboard() {

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when some view has focus and is attached to a window;
            // otherwise nothing happens.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        //Remove this activity from Stack
        Util.removeThisActivity(this);

        // The shared progress dialog is hidden on destroy for every subclass except
        // MultiFactorAuthentication.
        if (!(this instanceof MultiFactorAuthentication)) {
            Util.hideProgressDialog();
        }
    }

    public void finishTask() {

        // Finishes this activity and every activity below it in the task that has the same
        // affinity.
        finishAffinity();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LanguageHelper.onAttach first, so every resource lookup
        // in this activity goes through the context it returns.
        super.attachBaseContext(LanguageHelper.onAttach(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void showInSnackbar(View view, String message) {
        // Both attributes are resolved to resource ids, not colour values, before they are handed
        // to showSnackbar.
        int bgColor = AttrUtil.getResourceFromAttr(this,R.attr.cam_snack_bar_background);
        int colorText = AttrUtil.getResourceFromAttr(this,R.attr.cam_snack_bar_text_color);
        SnackbarExtensionsKt.showSnackbar(view, message, bgColor,colorText);
    }
}
