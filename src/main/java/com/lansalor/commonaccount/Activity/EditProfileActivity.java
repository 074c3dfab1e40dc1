/*
 * Lets the user view and change their account profile: name, address fields, a mail-program opt-in
 * and a circular profile picture. onCreate wires the views, shows the cached picture and, when
 * online, loads the stored profile through cam, filling each field whose server value is non-null.
 * Saving runs attemptUpdateProfile, which validates and HTML-escapes the inputs;
 * UpdateUserProfileTask then sends them. If a new picture is held in bitmap, a second request
 * returns an upload path and UploadImageTask PUTs the image there before the activity finishes.
 * The picture dialog, the activity-result callbacks and the upload share bitmap, isImageSet and
 * photoFileUri, while a progress dialog and disableViews(false) lock the form during a save.
 */
package com.lansalor.commonaccount.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Model.OneCloud.Data;
import com.lansalor.commonaccount.Model.OneCloud.OneCloudResponse;
import com.lansalor.commonaccount.Model.ProfilePicture.ProfilePictureResponse;
import com.lansalor.commonaccount.R;
import com.lansalor.commonaccount.handleResponseParsingListener;
import com.lansalor.commonaccount.util.AccessTokenUtilsKt;
import com.lansalor.commonaccount.util.Util;
import com.lansalor.logger.ArloLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Uses preferenceManager and cam from BaseActivity: the first holds the cached picture, country
 * and user info, the second makes each server call here. Results come back through
 * RestController.MethodsCallback with three outcomes: success, failure with a Throwable, and error
 * with a string.
 */
public class EditProfileActivity extends BaseActivity
{
    /**
     * Holds this activity, set in onCreate; callbacks test it and isFinishing() before hiding the
     * progress dialog.
     */
    private Activity mActivity;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mCity;
    private EditText mState;
    private EditText mApartment;
    private EditText mStreetAddress;
    private EditText mZipcode;
    private CheckBox mMailProgram;
    private TextView mErrorBanner;
    private TextInputLayout mFirstNameInputLayout;
    private TextInputLayout mLastNameInputLayout;

    private TextInputLayout state_input_layout;
    private TextInputLayout city_input_layout;
    private TextInputLayout address_input_layout;
    private TextInputLayout appartment_input_layout;
    private TextInputLayout zip_input_layout;
    private CircleImageView profilePicture;
    private Button mSaveProfile;
    /**
     * True once a picked or captured image has been accepted this session, false again after
     * remove; together with getProfilePictureAvailable it decides whether the remove option is
     * offered.
     */
    private boolean isImageSet = false;

    /**
     * Resized picture waiting to be uploaded. Only downloadAndResizePictureTask sets it; remove
     * and a successful delete clear it. After a profile save, a non-null value is what triggers
     * the picture upload, and UploadImageTask compresses this same object.
     */
    private  Bitmap bitmap = null;
    /**
     * Request codes that tell apart the gallery pick, the camera permission request and the
     * capture in onActivityResult and onRequestPermissionsResult; the three values must stay
     * distinct.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private int MY_CAMERA_PERMISSION_CODE = 2;
    private int CAMERA_REQUEST = 3;
    private BottomSheetDialog mBottomSheetDialog;
    private TextView profileText;
    /**
     * Opt-in state as loaded from the server, false if the load gave no value;
     * attemptUpdateProfile compares the checkbox with it so a switch-off is reported only when the
     * user changed it.
     */
    private boolean mailProgramInitValue;

    /**
     * Content URI the camera app writes the capture into; set just before each capture intent and
     * read back in onActivityResult, because a capture result carries no data URI of its own.
     */
    private Uri photoFileUri;

    /**
     * Language from the loaded profile, sent back unchanged with every update; stays empty when
     * the load failed or returned none.
     */
    private String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cam_activity_edit_profile);
        mActivity = this;
        // initView must run first, since hideEmojis, the click listeners and the checks below all
        // use the fields it assigns.
        initView();
        hideEmojis();
        setActionBarTitle(getResources().getString(R.string.cam_title_activity_edit_profile), true);
        mSaveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptUpdateProfile();
            }
        });
        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        // The cached picture is shown at once, even offline, without waiting for the profile
        // request.
        setProfilePicture();
        // Offline, the form stays empty and only a timed banner appears; online, the fields are
        // filled when the profile request returns.
        if(Util.isNetworkAvailable(this))
            updateEditProfileView();
        else{
            mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
            mErrorBanner.setVisibility(View.VISIBLE);
            Util.hideErrorBanner(mErrorBanner);
        }

    }

    /**
     * Gives each field the emoji filter plus a length cap: first and last name and city 40, state
     * 80, apartment and street 255, zip 20. These caps equal the limits attemptUpdateProfile
     * checks, so typed text is cut off before validation ever sees it. TextView.setFilters
     * replaces the whole filter array, so any InputFilters placed on these fields earlier are
     * dropped.
     */
    private void hideEmojis()
    {
        mFirstName.setFilters(new InputFilter[] { Util.EMOJI_FILTER ,new InputFilter.LengthFilter(40)});
        mLastName.setFilters(new InputFilter[] { Util.EMOJI_FILTER  ,new InputFilter.LengthFilter(40)});
        mState.setFilters(new InputFilter[] { Util.EMOJI_FILTER  ,new InputFilter.LengthFilter(80)});
        mApartment.setFilters(new InputFilter[] { Util.EMOJI_FILTER  ,new InputFilter.LengthFilter(255)});
        mCity.setFilters(new InputFilter[] { Util.EMOJI_FILTER  ,new InputFilter.LengthFilter(40)});
        mStreetAddress.setFilters(new InputFilter[] { Util.EMOJI_FILTER  ,new InputFilter.LengthFilter(255)});
        mZipcode.setFilters(new InputFilter[] { Util.EMOJI_FILTER  ,new InputFilter.LengthFilter(20)});
        // The visible-password variation with no suggestions keeps keyboards from offering
        // suggestions or autocorrect on the zip field.
        mZipcode.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Looks up every view and attaches the validation behaviour. The first- and last-name fields
     * get this activity's own blank-check listeners, while the optional fields use
     * Util.setFocusListener.
     */
    private void initView()
    {
        mFirstName = findViewById( R.id.first_name);
        mLastName = findViewById( R.id.last_name);
        mCity = findViewById( R.id.city);
        mState = findViewById( R.id.state);
        mApartment = findViewById( R.id.apartment);
        mStreetAddress = findViewById( R.id.address);
        mMailProgram = findViewById( R.id.checkBox_receive_communication);
        mZipcode = findViewById( R.id.zip);
        mErrorBanner = findViewById( R.id.error_banner);

        mFirstNameInputLayout = findViewById( R.id.first_name_input_layout);
        mLastNameInputLayout = findViewById( R.id.last_name_input_layout);

        state_input_layout = findViewById( R.id.state_input_layout);
        city_input_layout = findViewById( R.id.city_input_layout);
        address_input_layout = findViewById( R.id.address_input_layout);
        appartment_input_layout = findViewById( R.id.appartment_input_layout);
        zip_input_layout = findViewById( R.id.zip_input_layout);
        profilePicture = findViewById( R.id.profilePicture);
        mSaveProfile = findViewById( R.id.action_save);

        setTextSize(profileText);

        state_input_layout = findViewById( R.id.state_input_layout);
        city_input_layout = findViewById( R.id.city_input_layout);
        address_input_layout = findViewById( R.id.address_input_layout);
        appartment_input_layout = findViewById( R.id.appartment_input_layout);
        zip_input_layout = findViewById( R.id.zip_input_layout);

        Util.setFilters(mFirstName, mFirstNameInputLayout);
        Util.setFilters(mLastName, mLastNameInputLayout);
        Util.setFilters(mCity, city_input_layout);
        Util.setFilters(mState, state_input_layout);
        Util.setFilters(mApartment, appartment_input_layout);
        Util.setFilters(mStreetAddress, address_input_layout);
        Util.setFilters(mZipcode, zip_input_layout);

        setFirstNameFocusListener(mFirstName,mFirstNameInputLayout);
        setLastNameFocusListener(mLastName, mLastNameInputLayout);
        Util.setFocusListener(mCity, city_input_layout, this);
        Util.setFocusListener(mState, state_input_layout, this);
        Util.setFocusListener(mApartment, appartment_input_layout, this);
        Util.setFocusListener(mStreetAddress, address_input_layout, this);
        Util.setFocusListener(mZipcode, zip_input_layout, this);

    }

    /**
     * Chooses a font size for profileText from the character count of the given view's text: under
     * 10 gives 22sp, under 15 gives 20sp, under 20 gives 18sp, under 25 gives 16sp, anything
     * longer 14sp. For example, 12 characters gives 20sp. A null argument leaves everything
     * unchanged.
     */
    private void setTextSize(TextView text)
    {

        if(text != null) {
            int textSize = text.getText().toString().length();
            if (textSize < 10) {
                profileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else if (textSize < 15) {
                profileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (textSize < 20) {
                profileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (textSize < 25) {
                profileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                profileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    /**
     * Loads the cached picture source with Glide into a 500x500 target and shows the result; when
     * nothing is cached, the view keeps its layout default. It never sets bitmap, so a cached
     * picture is not uploaded again on save.
     */
    private  void setProfilePicture() {
        if(preferenceManager.getProfilePicture() != null) {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(preferenceManager.getProfilePicture())
                    .apply(new RequestOptions().centerCrop().fitCenter())
                    .into(new SimpleTarget<Bitmap>(500, 500) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            profilePicture.setImageBitmap(bitmap);
                        }
                    });
        }

    }

    /**
     * super runs first so the base class still receives its own results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result needs both RESULT_OK and a data URI; a cancelled pick changes nothing.
        // isImageSet becomes true at once, although bitmap only arrives later from Glide.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            downloadAndResizePictureTask(data.getData());
            isImageSet = true;
        } else if(requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // A camera result has no data URI, because the image was written to the file behind
            // photoFileUri.
            downloadAndResizePictureTask(photoFileUri);
            isImageSet = true;
        }
    }

    /**
     * Prepares the file a camera capture is written to and returns a content URI for it. It
     * returns null only when an IOException occurs, which is logged.
     */
    private Uri createTmpPhotoFile() {
        Uri fileUri = null;
        try {
            // Deletes earlier tmp_photo files in the cache directory so captures do not pile up
            // across uses.
            File[] oldFiles = getCacheDir().listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    if (oldFile.getName().startsWith("tmp_photo")) {
                        oldFile.delete();
                    }
                }
            }
            File tmpImageFile = File.createTempFile("tmp_photo", ".jpg", getCacheDir());
            // Also marks the file for removal when the VM exits; the loop above removes files left
            // over from earlier runs.
            tmpImageFile.deleteOnExit();
            // The authority is the package name plus .log_file_provider, and it must match a
            // FileProvider declared for this app for getUriForFile to succeed.
            fileUri = FileProvider.getUriForFile(this, getPackageName() + ".log_file_provider", tmpImageFile);
        } catch (IOException e) {
            ArloLog.e(EditProfileActivity.class.getSimpleName(), "could not create temporary file", e);
        }
        return fileUri;
    }
    /**
     * Loads the image at uri with Glide into a 500x500 target, then shows it and keeps it in
     * bitmap for upload on the next save. Until onResourceReady fires, bitmap keeps its previous
     * value, so a save made right after picking may not include the new image.
     */
    private   void downloadAndResizePictureTask(Uri uri) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().centerCrop().fitCenter())
                .into(new SimpleTarget<Bitmap>(500, 500) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resourceBitmap, @Nullable Transition<? super Bitmap> transition) {
                        profilePicture.setImageBitmap(resourceBitmap);
                        // Keeping the loaded bitmap is what makes UpdateUserProfileTask start the
                        // picture upload.
                        bitmap = resourceBitmap;
                    }
                });
    }



    /**
     * Fetches the stored profile with the current access token and fills the form. The failure,
     * error and parsed-response paths each hide the progress dialog when the activity is not
     * finishing, and problems appear in the error banner, which Util.hideErrorBanner later hides.
     */
    private void updateEditProfileView()
    {
        // The dialog stays up until one of the callback paths below hides it.
        Util.showProgressDialog(this,"",false);

        try
        {

           cam.getUserProfileUsingOneCloud(AccessTokenUtilsKt.getAccessToken(this) , new RestController.MethodsCallback<OneCloudResponse>()
            {
                @Override
                public void success(OneCloudResponse aResponse)
                {

                    if(aResponse != null) {

                        // Util.handleResponseCodeParsing reads the response and calls either
                        // onSuccess or onFailure; onFailure gets an already-parsed message, and an
                        // empty message means no banner is shown.
                        Util.handleResponseCodeParsing(mActivity, aResponse, new handleResponseParsingListener() {
                            @Override
                            public void onFailure(String errorString) {
                          /*
                          Error already parsed, display message
                           */
                                if(!errorString.isEmpty()) {
                                    //unresolved error, display the message and hide it
                                    mErrorBanner.setText(errorString);
                                    mErrorBanner.setVisibility(View.VISIBLE);
                                    Util.hideErrorBanner(mErrorBanner);
                                }
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    Util.hideProgressDialog();
                                }
                            }

                            @Override
                            public void onSuccess() {
                              /*
                              Success request
                               */

                                Data data = null;
                                if(aResponse != null && aResponse.getData() != null)
                                    data = aResponse.getData();

                                // Fields are written only for non-null values, so a value the
                                // server leaves out keeps whatever the field already holds.
                                if(data != null) {

                                    if(data.getFirstName() != null)
                                        mFirstName.setText(data.getFirstName());
                                    if(data.getLastName() != null)
                                        mLastName.setText(data.getLastName());
                                    if(data.getCity() != null)
                                        mCity.setText(data.getCity());
                                    if(data.getState() != null)
                                        mState.setText(data.getState());
                                    if(data.getAddress() != null)
                                        mStreetAddress.setText(data.getAddress());
                                    if(data.getAddress2() != null)
                                        mApartment.setText(data.getAddress2());
                                    if(data.getZipcode() != null)
                                        mZipcode.setText(data.getZipcode());

                                    // The server sends the opt-in as an Integer where only 1 means
                                    // checked; 0 or 2 both give false. The loaded value is also
                                    // kept for the change check on save.
                                    if(data.getMailProgram() != null) {
                                        mailProgramInitValue = data.getMailProgram() == 1;
                                        mMailProgram.setChecked(mailProgramInitValue);
                                    }

                                    // Kept only to send back with the next update.
                                    if(data.getLanguage() != null) {
                                        language = data.getLanguage();
                                    }

                                }
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    Util.hideProgressDialog();
                                }

                            }
                        });

                    }
                }

                @Override
                public void failure(Throwable aThrowable)
                {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        Util.hideProgressDialog();
                    }
                    // Util.NetworkErrorHandler turns the Throwable into the message shown in the
                    // banner.
                    mErrorBanner.setText(Util.NetworkErrorHandler(mActivity, aThrowable));
                    mErrorBanner.setVisibility(View.VISIBLE);
                    Util.hideErrorBanner(mErrorBanner);
                }


                @Override
                public void error(String errorString)
                {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        Util.hideProgressDialog();
                    }
                    mErrorBanner.setText(getResources().getString(R.string.cam_anonymous_error));
                    mErrorBanner.setVisibility(View.VISIBLE);
                    Util.hideErrorBanner(mErrorBanner);

                }

            });
        } catch (Exception e)
        {
            // Covers exceptions thrown while starting the request, before any callback exists; the
            // generic common error is shown instead.
            e.printStackTrace();
            if (mActivity != null && !mActivity.isFinishing()) {
                Util.hideProgressDialog();
            }
            mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
            mErrorBanner.setVisibility(View.VISIBLE);
            Util.hideErrorBanner(mErrorBanner);
        }

    }

    /**
     * Passes val straight to setEnabled on every input, the checkbox, the save button and the
     * picture: false locks the form during a request, true unlocks it again.
     */
    private void disableViews(boolean val){
        mFirstName.setEnabled( val);
        mLastName.setEnabled( val);
        mApartment.setEnabled( val);
        mStreetAddress.setEnabled( val);
        mCity.setEnabled( val);
        mState.setEnabled( val);
        mZipcode.setEnabled( val);
        mMailProgram.setEnabled( val);
        mSaveProfile.setEnabled( val);
        profilePicture.setEnabled( val);
    }

    /**
     * Clears old errors, hides the keyboard, validates the trimmed inputs and, if all pass and a
     * country is stored, sends the HTML-escaped values. First and last name are required and at
     * most 40 characters long; the optional fields are checked only against their caps: state 80,
     * city 40, street and apartment 255, zip 20.
     */
    private void attemptUpdateProfile()
    {
        mFirstNameInputLayout.setError(null);
        mLastNameInputLayout.setError(null);

        state_input_layout.setError(null);
        city_input_layout.setError(null);
        address_input_layout.setError(null);
        appartment_input_layout.setError(null);
        zip_input_layout.setError(null);

        // Hiding the keyboard sits in its own try so a failure there cannot stop the save.
        try {
            if(getCurrentFocus() != null) {
                Util.hideSoftKeyboard(getApplicationContext(), getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        View focusView = null;
        boolean cancel = false;

        String fname = mFirstName.getText().toString().trim();
        String lname = mLastName.getText().toString().trim();
        String city = mCity.getText().toString().trim();
        String state = mState.getText().toString().trim();
        String apartment = mApartment.getText().toString().trim();
        String add = mStreetAddress.getText().toString().trim();
        String zip = mZipcode.getText().toString().trim();

        // The checkbox is read in two forms: the Integer 1 or 0 is what the server receives, and
        // the boolean is compared with the loaded value.
        Integer mailProgramIntValue = mMailProgram.isChecked() ? 1 : 0;
        boolean actualMailProgramChecked = mMailProgram.isChecked();
        // Only a change from checked to unchecked fires onMailProgramSwitchedOff. For example,
        // loaded true and now false fires it, while loaded false and now true fires nothing.
        if (mailProgramInitValue != actualMailProgramChecked){
            // track it only if it is changed
            if (!actualMailProgramChecked){
                CommonAccountManager.getInstance().getCamSdkEvents().onMailProgramSwitchedOff();
            }
        }

        // The check runs on trimmed text, so a name made only of spaces counts as blank.
        if (TextUtils.isEmpty(fname))
        {
            mFirstNameInputLayout.setError(getResources().getString(R.string.cam_error_fn_blank));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), mFirstNameInputLayout);
            cancel = true;
            focusView = mFirstName;
        }

        if(fname.trim().length()>40)
        {
            mFirstNameInputLayout.setError(getResources().getString(R.string.cam_first_name_length));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), mFirstNameInputLayout);
            cancel = true;
            if (focusView==null)
                focusView = mFirstName;
        }

        // focusView is set here only if no earlier check chose it, so focus goes to the first of
        // the two name fields that failed.
        if (TextUtils.isEmpty(lname))
        {
            mLastNameInputLayout.setError(getResources().getString(R.string.cam_error_ln_blank));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), mLastNameInputLayout);
            cancel = true;

            if (focusView==null)
                focusView = mLastName;
        }

        if(lname.trim().length()>40)
        {
            mLastNameInputLayout.setError(getResources().getString(R.string.cam_last_name_length));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), mLastNameInputLayout);
            cancel = true;
            focusView = mLastName;
        }

        // Optional fields pass when empty and fail only above their length cap; each failure in
        // this group sets focusView to its own field, replacing the earlier choice.
        if (!TextUtils.isEmpty(mState.getText().toString()) && mState.getText().toString().trim().length() > 80)
        {
            state_input_layout.setError(getResources().getString(R.string.cam_error_state));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), state_input_layout);
            cancel = true;

            focusView = mState;
        }

        if (!TextUtils.isEmpty(mCity.getText().toString()) && mCity.getText().toString().trim().length() > 40)
        {
            city_input_layout.setError(getResources().getString(R.string.cam_error_city));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), city_input_layout);
            cancel = true;

            focusView = mCity;
        }

        if (!TextUtils.isEmpty(mStreetAddress.getText().toString()) && mStreetAddress.getText().toString().trim().length() > 255)
        {
            address_input_layout.setError(getResources().getString(R.string.cam_error_address));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), address_input_layout);
            cancel = true;

            focusView = mStreetAddress;
        }

        if (!TextUtils.isEmpty(mApartment.getText().toString()) && mApartment.getText().toString().trim().length() > 255)
        {
            appartment_input_layout.setError(getResources().getString(R.string.cam_error_appartment));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), appartment_input_layout);
            cancel = true;

            focusView = mApartment;
        }

        if (!TextUtils.isEmpty(mZipcode.getText().toString()) && mZipcode.getText().toString().trim().length() > 20)
        {
            zip_input_layout.setError(getResources().getString(R.string.cam_error_zip));
            Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), zip_input_layout);
            cancel = true;

            focusView = mZipcode;
        }

        // On any failure nothing is sent: the chosen field takes focus and the error labels stay
        // until the next attempt or focus change.
        if (cancel)
        {
            if (focusView != null) {
                focusView.requestFocus();
            }
        }
        else
        {
            // A stored country is required. If it is null or empty, no request is sent and no
            // message is shown.
            String country = preferenceManager.getCurrentCountry();


            if (country != null && !country.equalsIgnoreCase(""))
            {
                // All checks passed, so every label is set back to the hint colour before sending.
                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), mFirstNameInputLayout);
                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), mLastNameInputLayout);

                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), city_input_layout);
                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), state_input_layout);
                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), appartment_input_layout);
                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), address_input_layout);
                Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), zip_input_layout);

                // The fields are HTML-escaped before sending. For example, "A&B" becomes
                // "A&amp;B". This escaped text can be longer than the limits checked above.
                UpdateUserProfileTask(Html.escapeHtml(fname), Html.escapeHtml(lname), country, Html.escapeHtml(city), Html.escapeHtml(state), Html.escapeHtml(apartment), Html.escapeHtml(add), Html.escapeHtml(zip), mailProgramIntValue );


            }
        }
    }


    /**
     * Sends the profile, then chains the picture upload when bitmap is set. The update response is
     * parsed and the returned user info is saved locally. A second request then returns an upload
     * path, and UploadImageTask PUTs the image to it. The activity finishes right after a
     * successful update when no bitmap is held, or after the PUT returns 200. Views stay disabled
     * across the whole chain, and the failure and error paths unlock them again.
     */
    private void UpdateUserProfileTask(String fname, String lname, String country, String city, String state, String apartment, String street, String zip, Integer offers_option)
    {
        try {
            // Requires a live activity and a network before locking the form; otherwise the else
            // branch shows the not-responding banner and unlocks the views.
            if (mActivity != null && !mActivity.isFinishing() && Util.isNetworkAvailable(mActivity)) {
                    Util.showProgressDialog(this,"",false);
                    // The form is locked only after the progress dialog is shown, so a second tap
                    // on save cannot start another request.
                    disableViews(false);
                    cam.updateUserProfileUsingOneCloud(AccessTokenUtilsKt.getAccessToken(this) , fname, lname, country, city, state, apartment, street, zip, language, cam.getEnvSource(), offers_option, new RestController.MethodsCallback<OneCloudResponse>() {
                        @Override
                        public void success(OneCloudResponse aResponse) {

                            // The same parsing helper as in the profile load decides between
                            // onSuccess and onFailure; on failure the form is unlocked so the user
                            // can retry.
                            Util.handleResponseCodeParsing(mActivity, aResponse, new handleResponseParsingListener() {
                                @Override
                                public void onFailure(String errorString) {
                              /*
                              Error already parsed, display message
                               */
                                    if(!errorString.isEmpty()) {
                                        //unresolved error, display the message and hide it
                                        mErrorBanner.setText(errorString);
                                        mErrorBanner.setVisibility(View.VISIBLE);
                                        Util.hideErrorBanner(mErrorBanner);
                                    }
                                    disableViews(true);
                                    if (mActivity != null && !mActivity.isFinishing()) {
                                        Util.hideProgressDialog();
                                    }
                                }

                                @Override
                                public void onSuccess() {
                              /*
                              Success request
                               */
                                    if(aResponse != null && aResponse.getData() != null) {
                                        // The returned profile is saved before any picture work,
                                        // so local user info stays current even if the upload
                                        // fails later.
                                        preferenceManager.saveUserInfo(aResponse.getData());
                                    }
                                    // bitmap decides which path ends the save: upload first, or
                                    // finish at once.
                                    if(bitmap != null) {
                                        // This request does not carry the image; its response data
                                        // path is used as the PUT target in UploadImageTask.
                                        cam.updateUserProfilePictureUsingOneCloud(AccessTokenUtilsKt.getAccessToken(EditProfileActivity.this), new RestController.MethodsCallback<ProfilePictureResponse>() {
                                            @Override
                                            public void success(final ProfilePictureResponse profilePictureResponse) {
                                                Util.handleResponseCodeParsing(mActivity, profilePictureResponse, new handleResponseParsingListener() {
                                                    @Override
                                                    public void onFailure(String errorString) {
                                          /*
                                          Error already parsed, display message
                                           */
                                                        if(!errorString.isEmpty()) {
                                                            //unresolved error, display the message and hide it
                                                            mErrorBanner.setText(errorString);
                                                            mErrorBanner.setVisibility(View.VISIBLE);
                                                            Util.hideErrorBanner(mErrorBanner);
                                                        }
                                                        if (mActivity != null && !mActivity.isFinishing()) {
                                                            Util.hideProgressDialog();
                                                        }
                                                        disableViews(true);
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                          /*
                                          Success request
                                           */
                                                        if(profilePictureResponse != null && profilePictureResponse.getData() != null && profilePictureResponse.getData().getPath() != null) {
                                                            // Only a non-null path starts the upload; from here
                                                            // on, the progress dialog and the locked views are
                                                            // left to UploadImageTask to resolve.
                                                            new UploadImageTask().execute(profilePictureResponse.getData().getPath());

                                                        }
                                                    }
                                                });


                                            }
                                            @Override
                                            public void failure(Throwable aThrowable) {
                                                if (mActivity != null && !mActivity.isFinishing()) {
                                                    Util.hideProgressDialog();
                                                }
                                                disableViews(true);
                                                mErrorBanner.setText(Util.NetworkErrorHandler(mActivity, aThrowable));
                                                mErrorBanner.setVisibility(View.VISIBLE);
                                                Util.hideErrorBanner(mErrorBanner);
                                            }
                                            @Override
                                            public void error(String errorString) {
                                                disableViews(true);
                                                if (mActivity != null && !mActivity.isFinishing()) {
                                                    Util.hideProgressDialog();
                                                }
                                                mErrorBanner.setText(getResources().getString(R.string.cam_anonymous_error));
                                                mErrorBanner.setVisibility(View.VISIBLE);
                                                Util.hideErrorBanner(mErrorBanner);
                                            }
                                        });
                                    }else{
                                        // No new picture was chosen, so the save is complete.
                                        finish();
                                    }

                                }
                            });
                        }
                        // A transport failure on the profile update unlocks the form so the user
                        // can retry.
                        @Override
                        public void failure(Throwable aThrowable) {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                Util.hideProgressDialog();
                            }
                            mErrorBanner.setText(Util.NetworkErrorHandler(mActivity, aThrowable));
                            mErrorBanner.setVisibility(View.VISIBLE);
                            Util.hideErrorBanner(mErrorBanner);
                            disableViews(true);
                        }

                        @Override
                        public void error(String errorString) {
                            disableViews(true);
                            if (mActivity != null && !mActivity.isFinishing()) {
                                Util.hideProgressDialog();
                            }
                            mErrorBanner.setText(getResources().getString(R.string.cam_anonymous_error));
                            mErrorBanner.setVisibility(View.VISIBLE);
                            Util.hideErrorBanner(mErrorBanner);
                        }

                    });
            }else{
                disableViews(true);
                if (mActivity != null && !mActivity.isFinishing()) {
                    Util.hideProgressDialog();
                }
                mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
                mErrorBanner.setVisibility(View.VISIBLE);
                Util.hideErrorBanner(mErrorBanner);
            }

        } catch (Exception e)
        {
            disableViews(true);
            if (mActivity != null && !mActivity.isFinishing()) {
                Util.hideProgressDialog();
            }
            e.printStackTrace();
            mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
            mErrorBanner.setVisibility(View.VISIBLE);
            Util.hideErrorBanner(mErrorBanner);
        }

    }

    /**
     * The toolbar up arrow behaves like back, after closing the keyboard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                hideSoftKeyboard();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks the server to delete the profile picture. Offline, only the not-responding banner is
     * shown. Failures, errors and thrown exceptions show a banner and leave the local picture
     * state unchanged.
     */
    private void deleteProfilePicture()
    {
        try {
            if(Util.isNetworkAvailable(mActivity)){
                Util.showProgressDialog(mActivity,getResources().getString(R.string.cam_loading),false);
                cam.deleteUserProfilePictureUsingOneCloud(AccessTokenUtilsKt.getAccessToken(this), new RestController.MethodsCallback<ProfilePictureResponse>() {
                    @Override
                    public void success(ProfilePictureResponse profilePictureResponse) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Util.hideProgressDialog();
                        }
                        // Only a meta code of exactly 200 counts as deleted; the view, bitmap and
                        // cached picture and its flag are then all cleared, so the remove option
                        // disappears on the next sheet unless a new image is picked.
                        if(profilePictureResponse != null && profilePictureResponse.getMeta() != null && profilePictureResponse.getMeta().getCode() != null && profilePictureResponse.getMeta().getCode() == 200) {
                            profilePicture.setImageBitmap(null);
                            bitmap = null;
                            preferenceManager.setProfilePicture(null);
                            preferenceManager.setProfilePictureAvailable(false);
                        } else {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                Util.hideProgressDialog();
                            }
                            mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
                            mErrorBanner.setVisibility(View.VISIBLE);
                            Util.hideErrorBanner(mErrorBanner);
                        }
                    }
                    @Override
                    public void failure(Throwable aThrowable) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Util.hideProgressDialog();
                        }
                        mErrorBanner.setText(Util.NetworkErrorHandler(mActivity, aThrowable));
                        mErrorBanner.setVisibility(View.VISIBLE);
                        Util.hideErrorBanner(mErrorBanner);
                    }

                    @Override
                    public void error(String errorString) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Util.hideProgressDialog();
                        }
                        mErrorBanner.setText(getResources().getString(R.string.cam_anonymous_error));
                        mErrorBanner.setVisibility(View.VISIBLE);
                        Util.hideErrorBanner(mErrorBanner);
                    }

                });
            }else{
                // Offline, no progress dialog was shown, so only the banner is needed here.
                disableViews(true);
                mErrorBanner.setText(getResources().getString(R.string.cam_error_server_not_responding));
                mErrorBanner.setVisibility(View.VISIBLE);
                Util.hideErrorBanner(mErrorBanner);
            }

        } catch (Exception e) {
            if (mActivity != null && !mActivity.isFinishing()) {
                Util.hideProgressDialog();
            }
            e.printStackTrace();
            mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
            mErrorBanner.setVisibility(View.VISIBLE);
            Util.hideErrorBanner(mErrorBanner);
        }
    }


    /**
     * Builds a fresh bottom sheet on each tap, first dismissing one that is still showing, so only
     * one sheet is visible at a time. It offers take, choose, remove and cancel, and each action
     * dismisses the sheet.
     */
    private void showBottomDialog() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        BottomSheetDialog d = (BottomSheetDialog) dialog;
                        // design_bottom_sheet is the Material container inside BottomSheetDialog;
                        // forcing STATE_EXPANDED opens the sheet fully instead of at its peek
                        // height.
                        FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                        BottomSheetBehavior.from(bottomSheet)
                                .setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
        View sheetView = getLayoutInflater().inflate(R.layout.cam_bottomsheet_dialog_view, null);
        mBottomSheetDialog.setContentView(sheetView);
        ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView btn_take_photo = (TextView) sheetView.findViewById(R.id.btn_take_photo);
        TextView btn_choose_photo = (TextView) sheetView.findViewById(R.id.btn_choose_photo);
        TextView btn_remove_photo = (TextView) sheetView.findViewById(R.id.btn_remove_photo);
        Button btn_cancel = (Button) sheetView.findViewById(R.id.btn_cancel);

        // Remove is offered when the server has a picture or an image was chosen this session;
        // with neither, it is hidden.
        if(!preferenceManager.getProfilePictureAvailable() && !isImageSet){
            btn_remove_photo.setVisibility(View.GONE);
        } else {
            btn_remove_photo.setVisibility(View.VISIBLE);
        }
        btn_choose_photo.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.cam_select_picture)), PICK_IMAGE_REQUEST);
                mBottomSheetDialog.dismiss();
            }
        });

        btn_take_photo.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission, this only asks for it and the capture starts from
                // onRequestPermissionsResult. With permission, a fresh temp file URI is passed as
                // EXTRA_OUTPUT so the full-size image is written there.
                if (ActivityCompat.checkSelfPermission(EditProfileActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditProfileActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_CAMERA_PERMISSION_CODE);
                } else {
                    photoFileUri = createTmpPhotoFile();
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri),
                            CAMERA_REQUEST);
                }
                mBottomSheetDialog.dismiss();
            }
        });

        btn_remove_photo.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picture stored on the server needs a delete request; an image picked only
                // locally is just cleared from the view.
                if(preferenceManager.getProfilePictureAvailable()) {
                    deleteProfilePicture();
                } else {
                    profilePicture.setImageBitmap(null);
                }
                // bitmap is cleared on both branches so the next save uploads nothing, even while
                // the delete request is still running.
                bitmap = null;
                mBottomSheetDialog.dismiss();
                isImageSet = false;
            }
        });

        btn_cancel.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }


    /**
     * Starts the same capture as the take-photo button once permission is granted; a denial does
     * nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // grantResults is empty when the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoFileUri = createTmpPhotoFile();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri),
                        CAMERA_REQUEST);
            }
        }
    }

    /**
     * On losing focus, clears the error and shows the blank first-name error if the text is empty,
     * in the warning colour; on gaining focus, clears the error and restores the hint colour. The
     * check uses untrimmed text, so a name of only spaces passes here but is rejected on save.
     */
    private void setFirstNameFocusListener(final EditText editText, final TextInputLayout textInputLayout){
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus){
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);

                    if (TextUtils.isEmpty(editText.getText().toString()))
                    {
                        textInputLayout.setError(getResources().getString(R.string.cam_error_fn_blank));
                        Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), textInputLayout);
                    }

                }
                else {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), textInputLayout);
                }
            }
        };
        if (editText!=null) {
            editText.setOnFocusChangeListener(listener);
        }
    }

    /**
     * Same behaviour as the first-name listener, but with the last-name message.
     */
    private void setLastNameFocusListener(final EditText editText, final TextInputLayout textInputLayout){
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    if (TextUtils.isEmpty(editText.getText().toString()))
                    {
                        textInputLayout.setError(getResources().getString(R.string.cam_error_ln_blank));
                        Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_warning_color), textInputLayout);
                    }
                }
                else {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    Util.setInputTextLayoutColor(getResources().getColor(R.color.cam_arlo_hint_color), textInputLayout);
                }
            }
        };
        if (editText!=null) {
            editText.setOnFocusChangeListener(listener);
        }
    }

    /**
     * Uploads the held bitmap off the main thread and hands the HTTP status to onPostExecute; null
     * means an IOException occurred.
     */
    private class UploadImageTask extends AsyncTask<String, Void, Integer>{

        @Override
        protected Integer doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                // FirebasePerfUrlConnection.instrument wraps the connection for Firebase
                // Performance network tracing. The path must be an https URL, since the cast fails
                // otherwise and only IOException is caught.
                HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("PUT");
                urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                try {
                    try (OutputStream os = urlConnection.getOutputStream()) {
                        // The image is sent as lossless PNG, so the quality value 100 is ignored.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                    }
                    // Reading the response code completes the request; the finally block
                    // disconnects whether this returns or throws.
                    return urlConnection.getResponseCode();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Null tells onPostExecute to take the error branch.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Only HTTP 200 counts as success; any other code, such as 201 or 403, takes the error
            // branch and unlocks the form.
            if(code != null && code == HttpsURLConnection.HTTP_OK) {
                // The progress dialog is hidden before finish(), while the activity does not yet
                // report isFinishing().
                if (mActivity != null && !mActivity.isFinishing()) {
                    Util.hideProgressDialog();
                }
                finish();

            } else {
                if (mActivity != null && !mActivity.isFinishing()) {
                    Util.hideProgressDialog();
                }
                disableViews(true);
                mErrorBanner.setText(getResources().getString(R.string.cam_common_error));
                mErrorBanner.setVisibility(View.VISIBLE);
                Util.hideErrorBanner(mErrorBanner);
            }

        }



    }

}
