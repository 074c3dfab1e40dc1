/*
 * Shows the signed-in user's account screen: name, email and picture from the preference store, a
 * menu leading to profile editing, login settings and, when the manager enables it, a voice
 * verification PIN screen, plus an optional logout button. onCreate wires the views, the menu and
 * the manager's update listeners, and onDestroy clears those listeners again. onResume redraws the
 * profile and, for some stored PIN states, asks the server for the user's secret types through
 * getUserSecretPin. That request's outcome writes a PIN state back to preferences and sets
 * isValueSet, which decides whether a tap on the PIN row may open its screen. The PIN screen is
 * started with request code 7, and an OK result from it stores state 0.
 */
package com.lansalor.commonaccount.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Model.OneCloud.Data;
import com.lansalor.commonaccount.Model.VoicePIN.VerifyUserSecretResponse;
import com.lansalor.commonaccount.R;
import com.lansalor.commonaccount.handleResponseParsingListener;
import com.lansalor.commonaccount.util.AccountManagementMenuAdaptor;
import com.lansalor.commonaccount.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

import static com.lansalor.commonaccount.util.AccessTokenUtilsKt.getAccessToken;
import static com.lansalor.commonaccount.util.Util.hideErrorBanner;
import static com.lansalor.commonaccount.util.Util.isNetworkAvailable;

public class AccountManagementActivity extends BaseActivity {

    private ImageView profilePicture;
    private TextView profileName;
    private TextView profileEmail;
    private TextView assistantPinTextView;
    /**
     * Set to this in onCreate; the network callbacks check it is non-null and not finishing before
     * hiding the progress dialog.
     */
    private Activity mActivity;
    private AccountManagementMenuAdaptor menuAdaptor;
    private ListView accMgmtMenu;
    /**
     * Shared error banner: every failure path sets its text, makes it visible and then passes it
     * to hideErrorBanner.
     */
    private TextView mErrorBanner;
    private ScrollView scrollView;
    /**
     * True once the PIN state counts as known, which happens on resume with a stored state other
     * than 3 or 4 or after a successful secret-type fetch, and false after any failed fetch; while
     * false a tap on the PIN row does nothing unless the stored state is 2.
     */
    private boolean isValueSet = false;
    /**
     * This text and the layout below are handed to the snackbar helper when the PIN screen returns
     * OK.
     */
    private TextView mUpdationBanner;
    private LinearLayout mBannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cam_activity_account_management);

        profileName = findViewById(R.id.profileName);
        profileEmail = findViewById(R.id.profileEmail);
        profilePicture = findViewById(R.id.profilePicture);
        scrollView = findViewById(R.id.scrollView);
        mErrorBanner = findViewById(R.id.error_banner);
        mUpdationBanner = findViewById(R.id.voice_pin_banner_text);
        mBannerLayout = findViewById(R.id.bannerLayout);
        accMgmtMenu = findViewById(R.id.accMgmtMenu);
        assistantPinTextView = findViewById(R.id.assistantPinText);

        // The prompt and the clickable text are joined in one builder so that only the tail is a
        // link; the span runs from total length minus link length to the end, e.g. a 30-character
        // prompt plus a 10-character link gives the range 30 to 40.
        String toBeDisplayed = getResources().getString(R.string.cam_use_the_assistant);
        String toBeClickable = getResources().getString(R.string.cam_learn_more);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(toBeDisplayed);
        spanTxt.append(toBeClickable);
        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                // The link opens only with a network and a non-empty URL from the manager; offline
                // it shows the server error banner instead, and a null or empty URL does nothing.
                if(isNetworkAvailable(AccountManagementActivity.this)) {
                    if (cam.getLearnMoreUrl() != null && !cam.getLearnMoreUrl().isEmpty()) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(cam.getLearnMoreUrl()));
                        startActivity(viewIntent);
                    }
                } else {
                    mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
                    mErrorBanner.setVisibility(View.VISIBLE);
                    hideErrorBanner(mErrorBanner);
                }
            }

            // Draws the link in the primary colour with no underline.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.cam_arlo_primary_color));
                ds.setUnderlineText(false);
            }
        }, spanTxt.length() - toBeClickable.length(), spanTxt.length(), 0);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // hides the colour shown while the link is pressed.
        assistantPinTextView.setMovementMethod(LinkMovementMethod.getInstance());
        assistantPinTextView.setText(spanTxt, TextView.BufferType.SPANNABLE);
        assistantPinTextView.setHighlightColor(Color.TRANSPARENT);

        mActivity = this;

        // A profile update from the manager redraws name and email from preferences.
        cam.setOnUpdatedProfileListener(new CommonAccountManager.OnUpdatedProfileListener() {
            @Override
            public void onUpdatedProfile() {
                updateProfileView();
            }
        });

        // On a picture update the stored picture is decoded as a bitmap; success records that a
        // picture is available and shows it, while failure records none and shows the placeholder.
        cam.setOnUpdatedProfilePictureListener(new CommonAccountManager.OnUpdatedProfilePictureListener() {
            @Override
            public void onUpdatedProfilePicture() {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(preferenceManager.getProfilePicture())
                        .apply(new RequestOptions().centerCrop().fitCenter())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                preferenceManager.setProfilePictureAvailable(false);
                                profilePicture.setImageDrawable(getResources().getDrawable(R.drawable.cam_profile_pic_placeholder));
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                preferenceManager.setProfilePictureAvailable(true);
                                profilePicture.setImageBitmap(resource);
                            }
                        });
            }
        });

        cam.setOnUpdatedUserProfileListener(new CommonAccountManager.OnUpdatedUserProfileListener() {
            @Override
            public void onUpdatedUserProfile() {

            }
        });
        setActionBarTitleWithNoElevation("", true);

        // The order here fixes the click positions below: 0 edits the profile, 1 opens login
        // settings, 2 opens the voice PIN screen. With the PIN feature off, copyOf keeps only the
        // first two, so position 2 can never be clicked.
        String[] menuItems = {getResources().getString(R.string.cam_title_activity_edit_profile), getResources().getString(R.string.cam_title_activity_login_settings), getResources().getString(R.string.cam_voice_verification_pin)};

        if (!cam.getAlexaPinEnabled()) {
            menuItems = Arrays.copyOf(menuItems, 2);
        }
        menuAdaptor = new AccountManagementMenuAdaptor(this, menuItems, true);
        accMgmtMenu.setAdapter(menuAdaptor);

        Util.justifyListViewHeightBasedOnChildren(accMgmtMenu);

        accMgmtMenu.setEnabled(true);

        accMgmtMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Editing the profile needs a network, but login settings opens without that
                // check. REORDER_TO_FRONT brings an existing instance of the target forward
                // instead of stacking a new one.
                if (position == 0) {
                    if (isNetworkAvailable(AccountManagementActivity.this)) {
                        Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } else {
                        mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
                        mErrorBanner.setVisibility(View.VISIBLE);
                        hideErrorBanner(mErrorBanner);
                    }
                } else if (position == 1) {
                    Intent intent = new Intent(getApplicationContext(), LoginSettingsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 2) {
                    // With stored state 2, which every failed fetch writes, the tap retries the
                    // fetch with isClicked true, so the screen opens only once that fetch
                    // succeeds. Otherwise the screen opens only when isValueSet is true, so taps
                    // while the resume-time fetch is still running are ignored.
                    if (isNetworkAvailable(AccountManagementActivity.this)) {
                        if (preferenceManager.getVoiceVerificationPIN() == 2) {
                            getUserSecretPin(true);
                        } else {
                            if(!isValueSet)
                                return;
                            Intent intent = new Intent(getApplicationContext(), VoiceVerificationPinActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Request code 7 is matched again in onActivityResult.
                            startActivityForResult(intent, 7);
                        }
                    } else {
                        mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
                        mErrorBanner.setVisibility(View.VISIBLE);
                        hideErrorBanner(mErrorBanner);
                    }
                }
            }
        });

        Button logoutButton = findViewById(R.id.action_logout);
        // When the manager disables logout the button is GONE, taking no layout space.
        if(cam.getLogoutButtonEnabled()){
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The app's logout runs when it listens for the request; else the SDK's own.
                    if (cam.getOnLogoutRequestListener() != null) {
                        cam.getOnLogoutRequestListener().invoke();
                    } else {
                        cam.logout();
                    }
                    // finish runs after either logout path, closing this screen.
                    finish();
                }
            });
        } else{
            logoutButton.setVisibility(View.GONE);
        }

        setListViewControl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are cleared so they no longer call into this destroyed activity.
        cam.setOnUpdatedProfileListener(null);
        cam.setOnUpdatedProfilePictureListener(null);
        cam.setOnUpdatedUserProfileListener(null);
    }

    /**
     * Keeps the list's touch gestures from being taken by its parent: on DOWN the parent is told
     * not to intercept, on UP it may again, and every event is passed to the list's own
     * onTouchEvent. Returning true marks each event as consumed here.
     */
    private void setListViewControl() {
        try {
            accMgmtMenu.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Handle ListView touch events.
                    v.onTouchEvent(event);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored user info; with none stored nothing changes. A null first or last name
     * becomes an empty string before capitalising, so a stored first name of "ada" with no last
     * name shows "Ada " with a trailing space.
     */
    private void updateProfileView() {
        Data userInfo = preferenceManager.getUserInfo();
        if (userInfo != null) {
            String firstName = userInfo.getFirstName();
            String lastName = userInfo.getLastName();
            if (profileName != null) {
                profileName.setText(capitalizeFirstLetter(firstName == null ? "" : firstName).concat(" ").concat(capitalizeFirstLetter(lastName == null ? "" : lastName)));
            }
            if (profileName != null) {
                // The size is chosen after the text is set because it depends on the joined name's
                // length.
                setTextSize(profileName);
            }
            // A null email leaves whatever text the view already shows.
            if (userInfo != null && userInfo.getEmail() != null) {
                profileEmail.setText(userInfo.getEmail());
            }
        }
    }

    /**
     * Upper-cases only the first character, e.g. "smith" becomes "Smith", using the default
     * locale. Null or empty input comes back unchanged, and if anything throws the trace is
     * printed and an empty string is returned.
     */
    public String capitalizeFirstLetter(String str) {
        try {
            if (str == null || str.length() == 0) {
                return str;
            }
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Steps the size down as the name grows: over 70 characters gives 12sp, then 14, 16, 18, 20,
     * 25 and 28 for each lower band of ten, and 30sp for 10 or fewer. Each threshold is strict, so
     * a 25-character name gets 25sp and exactly 20 characters gets 28sp.
     */
    private void setTextSize(TextView textView) {
        int length = textView.getText().toString().length();

        if (length > 70) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return;
        }
        if (length > 60) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return;
        }

        if (length > 50) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return;
        }

        if (length > 40) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return;
        }

        if (length > 30) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            return;
        }

        if (length > 20) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            return;
        }

        if (length > 10) {
            profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            return;
        }
        profileName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
    }

    /**
     * Loads the stored picture straight into the view with full disk caching, showing the
     * placeholder while loading and on error; a null stored picture leaves the view as it is.
     * Unlike the update listener, this path records nothing about availability in preferences.
     */
    private void setProfilePicture() {
        if(getApplicationContext() != null) {
            if (preferenceManager.getProfilePicture() != null) {
                Glide.with(getApplicationContext()).load(preferenceManager.getProfilePicture())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(
                                        getResources().getDrawable(R.drawable.cam_profile_pic_placeholder))
                                .error(getResources().getDrawable(R.drawable.cam_profile_pic_placeholder)))
                        .into(profilePicture);
            }
        }
    }

    /**
     * Runs on each return to the screen: scrolls to the top, redraws name, email and picture from
     * preferences, then asks the manager to refresh the picture and the profile, whose updates
     * reach the listeners set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any exception is only printed, so a failure part-way through skips the remaining steps.
        try {
            if (!isFinishing()) {
                scrollView.smoothScrollTo(0, 0);
                updateProfileView();
                setProfilePicture();
                cam.updateProfilePicture(this);
                cam.updateUserProfile(this);
                // Stored states 3 and 4 start a background fetch that does not open the PIN
                // screen; any other state counts as already known, so isValueSet becomes true and
                // the menu is redrawn.
                if (cam.getAlexaPinEnabled()) {
                    assistantPinTextView.setVisibility(View.VISIBLE);
                    assistantPinTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    if (preferenceManager.getVoiceVerificationPIN() == 3) {
                        getUserSecretPin(false);
                    } else if (preferenceManager.getVoiceVerificationPIN() == 4) {
                        getUserSecretPin(false);
                    } else {
                        isValueSet = true;
                        menuAdaptor.notifyDataSetChanged();
                    }
                } else {
                    assistantPinTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the user's secret types with the current access token and turns the result into a
     * stored PIN state: 1 when the response lists at least one type, 0 when it lists none, and 2
     * when offline, on failure, error, parsed failure or any exception. With isClicked true a
     * successful fetch also opens the PIN screen under request code 7; otherwise it only redraws
     * the menu.
     */
    public void getUserSecretPin(final boolean isClicked) {
        try {
            if(Util.isNetworkAvailable(AccountManagementActivity.this)){
                    // No progress dialog is shown while the stored state is 4, though each exit
                    // still calls hideProgressDialog.
                    if(preferenceManager.getVoiceVerificationPIN() != 4)
                        Util.showProgressDialog(AccountManagementActivity.this, "", false);

                CommonAccountManager.getInstance().getUserSecretTypes_MFA(getAccessToken(this), new RestController.MethodsCallback<VerifyUserSecretResponse>() {

                    @Override
                    public void failure(Throwable response) {
                        if (mActivity != null && !mActivity.isFinishing())
                            Util.hideProgressDialog();
                        mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
                        mErrorBanner.setVisibility(View.VISIBLE);
                        hideErrorBanner(mErrorBanner);
                        preferenceManager.setVoiceVerificationPIN(2);
                        menuAdaptor.notifyDataSetChanged();
                        isValueSet = false;
                    }

                    @Override
                    public void success(final VerifyUserSecretResponse response) {

                        if (response != null) {
                            // The shared parser checks the response and calls back into either
                            // onFailure or onSuccess below.
                            Util.handleResponseCodeParsing(AccountManagementActivity.this, response, new handleResponseParsingListener() {
                                @Override
                                public void onFailure(String mErrorMessage) {
                                    if (mActivity != null && !mActivity.isFinishing())
                                        Util.hideProgressDialog();
                                    // An empty message shows no banner but still stores state 2.
                                    if (!mErrorMessage.isEmpty()) {
                                        mErrorBanner.setText(mErrorMessage);
                                        mErrorBanner.setVisibility(View.VISIBLE);
                                        hideErrorBanner(mErrorBanner);
                                    }
                                    preferenceManager.setVoiceVerificationPIN(2);
                                    menuAdaptor.notifyDataSetChanged();
                                    isValueSet = false;
                                }

                                @Override
                                public void onSuccess() {
                                    if (mActivity != null && !mActivity.isFinishing())
                                        Util.hideProgressDialog();
                                    // E.g. data holding two types stores 1, while missing data or
                                    // an empty list stores 0; both cases set isValueSet.
                                    if (response != null && response.getData() != null && response.getData().getTypes().size() > 0) {
                                        isValueSet = true;
                                        preferenceManager.setVoiceVerificationPIN(1);
                                    } else {
                                        isValueSet = true;
                                        preferenceManager.setVoiceVerificationPIN(0);
                                    }
                                    // A tap that started this fetch goes straight on to the PIN
                                    // screen; a resume-time fetch only redraws the menu with the
                                    // new state.
                                    if (isClicked) {
                                        isValueSet = true;
                                        Intent intent = new Intent(getApplicationContext(), VoiceVerificationPinActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivityForResult(intent, 7);
                                    } else {
                                        isValueSet = true;
                                        menuAdaptor.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void error(String errorString) {
                        if (mActivity != null && !mActivity.isFinishing())
                            Util.hideProgressDialog();
                        // This path uses the anonymous error text rather than the common one used
                        // for failure.
                        mErrorBanner.setText(getResources().getString(R.string.cam_anonymous_error));
                        mErrorBanner.setVisibility(View.VISIBLE);
                        hideErrorBanner(mErrorBanner);
                        preferenceManager.setVoiceVerificationPIN(2);
                        menuAdaptor.notifyDataSetChanged();
                        isValueSet = false;
                    }
                });

            } else {
                // Offline this does the same as a failed call, but with the server-not-responding
                // text.
                if (mActivity != null && !mActivity.isFinishing())
                    Util.hideProgressDialog();
                mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
                mErrorBanner.setVisibility(View.VISIBLE);
                hideErrorBanner(mErrorBanner);
                preferenceManager.setVoiceVerificationPIN(2);
                menuAdaptor.notifyDataSetChanged();
                isValueSet = false;
            }
        } catch (Exception e) {
            // Any exception raised while starting the request is handled like a failed call with
            // the common error text.
            e.printStackTrace();
            if (mActivity != null && !mActivity.isFinishing())
                Util.hideProgressDialog();
            mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
            mErrorBanner.setVisibility(View.VISIBLE);
            hideErrorBanner(mErrorBanner);
            preferenceManager.setVoiceVerificationPIN(2);
            menuAdaptor.notifyDataSetChanged();
            isValueSet = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow calls hideSoftKeyboard and then acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                hideSoftKeyboard();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the PIN screen counts: it shows the "PIN removed" snackbar and
        // stores state 0, so the next resume treats the state as known without a fetch.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            Util.voiceVerificationSnackBar(AccountManagementActivity.this, mBannerLayout, mUpdationBanner, getResources().getString(R.string.cam_voice_pin_removed));
            preferenceManager.setVoiceVerificationPIN(0);
            menuAdaptor.notifyDataSetChanged();
        }
    }
}
