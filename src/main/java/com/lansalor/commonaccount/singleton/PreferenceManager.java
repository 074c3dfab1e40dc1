/*
 * Process-wide singleton that reads and writes the library's session data in three
 * SharedPreferences files. The auth file holds the token, user info and flags; the last-session
 * file holds the email, password, key material and logout flags; the fingerprint file holds one
 * opt-in flag. The token, user info, email and user password are encrypted before storing, and
 * other values are stored as given. Each method looks up its file again and writes with apply, so
 * the sharedpreferences and editor fields carry nothing between calls. Getters return a fixed
 * default when a key is absent. deleteAllPreferences and deleteAllPreferencesForceLogout each
 * clear one file.
 */
package com.lansalor.commonaccount.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lansalor.commonaccount.Model.OneCloud.Data;
import com.lansalor.commonaccount.util.AccessTokenEncryptionModule.EncryptionUtils;
import com.google.gson.Gson;

@SuppressWarnings("FieldCanBeLocal")
public class PreferenceManager {
    /**
     * Created on the first getInstance call and kept in a static field for the life of the
     * process.
     */
    private static PreferenceManager instance;
    /**
     * Reassigned at the start of each method that uses them; no method relies on an earlier call's
     * value.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    /**
     * The *_PREFERENCE constants name SharedPreferences files; every other constant is a key
     * inside one of those files.
     */
    private final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private final String USER_INFO = "USER_INFO";
    private final String CAM_AUTH_PREFERENCE = "CAM_AUTH_PREFERENCE";
    private final String LAST_SESSION_PREFERENCE = "LAST_SESSION_PREFERENCE";
    private final String FINGERPRINT_SESSION_PREFERENCE = "FINGERPRINT_SESSION_PREFERENCE";
    private final String EMAIL = "xcvcbnemail12345";
    private final String PASSWORD = "xcvcbnpass123@&&&5";
    private final String PROFILE_PICTURE = "PROFILE_PICTURE";
    private final String ALLOW_FINGERPRINT = "ALLOW_FINGERPRINT";
    private final String FINGERPRINT_COMPATIBILITY = "FINGERPRINT_COMPATIBILITY";
    private final String MOBILE_PAYLOAD = "MOBILE_PAYLOAD";
    private final String ISMFAGUIENABLED = "ISMFAGUIENABLED";
    private final String CURRENT_COUNTRY = "current_country";
    private final String IS_EMAIL_VERIFIED = "IS_EMAIL_VERIFIED";
    private final String IS_PROFILE_PICTURE_AVAILABLE = "IS_PROFILE_PICTURE_AVAILABLE";
    private final String VOICE_VERIFICATION_PIN = "@@i34567&5$4##";
    private final String AES_PRE_M_IV = "AES_PRE_M_IV";
    private final String AES_PRE_M = "AES_PRE_M";
    private final String SOFT_LOGOUT = "SOFT_LOGOUT";
    private final String PASSWORD_CHANGED = "@@@@##$$%^&*(";
    private final String ALEXA_STATE_CODE = "ALEXA_STATE_CODE";
    /**
     * loginCreds and loginCredsIV are the keys for the key password and its IV in the last-session
     * file; those values are stored without encryption here.
     */
    private final String loginCreds = "lwgwi2$3nc4redr";
    private final String loginCredsIV = "lwdghgg!67jh4";
    private Context appContext;

    private PreferenceManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Return the singleton instance of this PreferenceManager.
     **/
    public static synchronized PreferenceManager getInstance(Context context) {

        if (instance == null) {
            // Only the first caller's Context is kept; a Context passed on later calls is ignored.
            instance = new PreferenceManager(context);
        }
        return instance;
    }

    /**
     * Save access token.
     **/
    public void saveToken(String token) {

        try {
            // A null token is only logged, and nothing is stored.
            if (token == null) {
                // Thrown and caught at once, so the method returns before touching preferences.
                throw new IllegalArgumentException("Attempting to save null access token");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // API 23 and above use encrypt, older devices use encryptPreM. getToken picks the matching
        // decrypt with the same version check, so a value is read back by the path that wrote it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            editor.putString(ACCESS_TOKEN, EncryptionUtils.encrypt(appContext, token));
        else
            editor.putString(ACCESS_TOKEN, EncryptionUtils.encryptPreM(appContext, token));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getToken already sees the new value.
        editor.apply();

    }

    /**
     * Retrieve the user info associated with the established session.
     ***/
    public Data getUserInfo() {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        // A null default separates "never saved" from a stored value.
        String userObject = sharedpreferences.getString(USER_INFO, null);
        if (userObject != null) {
            String decryptedUserStr;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                decryptedUserStr = EncryptionUtils.decrypt(appContext, userObject);
            else
                decryptedUserStr = EncryptionUtils.decryptPreM(appContext, userObject);
            // A decrypt result of null gives null, the same as when no user info was saved.
            if (decryptedUserStr != null)
                return new Gson().fromJson(decryptedUserStr, Data.class);
        }
        return null;
    }

    /**
     * Save user info.
     **/
    public void saveUserInfo(Data user) {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        Gson gson = new Gson();
        // The whole Data object is stored as one encrypted JSON string and read back with Gson in
        // getUserInfo.
        String userJsonStr = gson.toJson(user);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            editor.putString(USER_INFO, EncryptionUtils.encrypt(appContext, userJsonStr));
        else
            editor.putString(USER_INFO, EncryptionUtils.encryptPreM(appContext, userJsonStr));
        editor.apply();

    }

    public Boolean getMFAGUIEnabled() {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been set.
        return sharedpreferences.getBoolean(ISMFAGUIENABLED, true);

    }

    public void setMFAGUIEnabled(Boolean status) {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(ISMFAGUIENABLED, status);
        editor.apply();

    }


    /**
     * Retrieve current country.
     ***/
    public String getCurrentCountry() {


        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to an empty string, not null, when no country is saved.
        return sharedpreferences.getString(CURRENT_COUNTRY, "");
    }

    /**
     * Save current country.
     **/
    public void setCurrentCountry(String currentCountry) {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(CURRENT_COUNTRY, currentCountry);
        editor.apply();

    }

    /**
     * Retrieve the access token associated with the established session.
     **/
    public String getToken() {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        // A missing token is read as an empty string and still passed to decrypt.
        String encryptedToken = sharedpreferences.getString(ACCESS_TOKEN, "");

        String token;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            token = EncryptionUtils.decrypt(appContext, encryptedToken);
        } else {
            token = EncryptionUtils.decryptPreM(appContext, encryptedToken);
        }

        // Never returns null: a null decrypt result becomes "".
        return (token != null) ? token : "";

    }

    /**
     * Retrieve the user email associated with the established session.
     **/
    public String getEmail() {

        // The email lives in the last-session file, so deleteAllPreferences leaves it; only
        // deleteAllPreferencesForceLogout removes it.
        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        String email = sharedpreferences.getString(EMAIL, null);
        if (email != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                email = EncryptionUtils.decrypt(appContext, email);
            } else {
                email = EncryptionUtils.decryptPreM(appContext, email);
            }
            // Can still be null if decryption returns null.
            return email;
        }

        return null;

    }

    /**
     * Set the user email associated with the established session.
     **/
    public void setEmail(String email) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            editor.putString(EMAIL, EncryptionUtils.encrypt(appContext, email));
        else
            editor.putString(EMAIL, EncryptionUtils.encryptPreM(appContext, email));
        editor.apply();

    }


    /**
     * Retrieve the profilePicture associated with the established session.
     **/
    public String getProfilePicture() {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        // Stored and returned as given, with null when unset.
        return sharedpreferences.getString(PROFILE_PICTURE, null);
    }

    /**
     * Save the profilePicture associated with the established session.
     **/
    public void setProfilePicture(String profilePicture) {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(PROFILE_PICTURE, profilePicture);
        editor.apply();
    }

    /**
     * Set the server mobile payload associated with the established session.
     **/
    public void setServerPayload(String serverPayload) {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Read back by getServerMobilePayload, which defaults to "".
        editor.putString(MOBILE_PAYLOAD, serverPayload);
        editor.apply();
    }


    /**
     * Retrieves the allowed fingerprint session code associated with the established session.
     **/
    public Boolean getAllowFingerprint() {
        sharedpreferences = appContext.getSharedPreferences(FINGERPRINT_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        // Fingerprint use is off until setAllowFingerprint(true) is called.
        return sharedpreferences.getBoolean(ALLOW_FINGERPRINT, false);
    }

    /**
     * Sets the allowed fingerprint session code associated with the established session.
     **/
    public void setAllowFingerprint(Boolean allow) {
        sharedpreferences = appContext.getSharedPreferences(FINGERPRINT_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(ALLOW_FINGERPRINT, allow);
        editor.apply();
    }

    /**
     * Retrieve the fingerprint compatibility for this device
     * whether it has secure lock screen.
     **/
    public Boolean isDeviceFingerprintCompatible() {
        // Kept in the last-session file, so clearing the auth file leaves the compatibility flag
        // in place.
        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        return sharedpreferences.getBoolean(FINGERPRINT_COMPATIBILITY, false);
    }

    /**
     * Sets the fingerprint compatibility for this device
     * whether it has secure lock screen.
     **/
    public void setDeviceFingerprintCompatibility(Boolean compatible) {
        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(FINGERPRINT_COMPATIBILITY, compatible);
        editor.apply();
    }

    /**
     * Delete all auth preferences.
     */
    public void deleteAllPreferences() {

        // Clears only the auth file. The last-session and fingerprint files are untouched.
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        sharedpreferences.edit().clear().apply();
    }

    /**
     * Delete all last session preferences.
     */
    public void deleteAllPreferencesForceLogout() {

        // Clears only the last-session file. Neither delete method clears the fingerprint file.
        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        sharedpreferences.edit().clear().apply();

    }


    /**
     * Retrieve the password associated with the established session.
     **/
    public String getKeyPassword() {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        // Returns "" when unset.
        return sharedpreferences.getString(loginCreds, "");
    }

    /**
     * Set the password for a new session.
     **/
    public void setKeyPassword(String keyPassword) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(loginCreds, keyPassword);
        editor.apply();
    }

    /**
     * Retrieve the payload associated with the established session.
     **/
    public String getServerMobilePayload() {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        return sharedpreferences.getString(MOBILE_PAYLOAD, "");
    }


    /**
     * Retrieve the password IV associated with the established session.
     **/
    public String getKeyPasswordIV() {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        // Returns "" when unset, the same as an IV stored as an empty string.
        return sharedpreferences.getString(loginCredsIV, "");
    }

    /**
     * Set the password IV for a new session.
     **/
    public void setKeyPasswordIV(String keyPasswordIV) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(loginCredsIV, keyPasswordIV);
        editor.apply();
    }


    /**
     * IsEmailVerified to see if user have verified the email ID
     ***/
    public Boolean isEmailVerified() {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to true, so an account counts as verified until false is stored.
        return sharedpreferences.getBoolean(IS_EMAIL_VERIFIED, true);
    }

    /**
     * Sets that the user email has been verified
     **/
    public void setEmailVerified(Boolean isVerified) {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(IS_EMAIL_VERIFIED, isVerified);
        editor.apply();
    }


    /**
     * Retrieve whether a profile picture is available.
     **/
    public Boolean getProfilePictureAvailable() {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to false when nothing is stored.
        return sharedpreferences.getBoolean(IS_PROFILE_PICTURE_AVAILABLE, false);

    }

    public void setProfilePictureAvailable(Boolean isUserNew) {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(IS_PROFILE_PICTURE_AVAILABLE, isUserNew);
        editor.apply();
    }


    /**
     * getVoice Verification PIN password.
     */
    public int getVoiceVerificationPIN() {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to 3 when no value has been stored.
        return sharedpreferences.getInt(VOICE_VERIFICATION_PIN, 3);

    }


    /**
     * setVoiceVerificationPIN password.
     */
    public void setVoiceVerificationPIN(int voice_verification_PIN) {
        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putInt(VOICE_VERIFICATION_PIN, voice_verification_PIN);
        editor.apply();
    }



    /**
     * Save user password.
     **/
    public void saveUserPassword(String newUserPassword) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Same version split as the other encrypted values; getUserPassword uses the matching
        // decrypt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editor.putString(PASSWORD, EncryptionUtils.encrypt(appContext, newUserPassword));
        } else {
            editor.putString(PASSWORD, EncryptionUtils.encryptPreM(appContext, newUserPassword));
        }
        editor.apply();

    }

    /**
     * Retrieve the user password associated with the established session.
     **/
    public String getUserPassword() {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        String password = sharedpreferences.getString(PASSWORD, null);
        if (password != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                password = EncryptionUtils.decrypt(appContext, password);

            } else {
                password = EncryptionUtils.decryptPreM(appContext, password);
            }
            // Can be null if decryption returns null, as well as when nothing is stored.
            return password;
        }
        return null;
    }


    /**
     * Always uses encrypt, whatever the API level, unlike the version-dependent values above;
     * getAESKeyPreM always uses decrypt to match.
     */
    public void saveAESKeyPreM(String password) {


        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(AES_PRE_M, EncryptionUtils.encrypt(appContext, password));
        editor.apply();
    }

    public String getAESKeyPreM() {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        String password = sharedpreferences.getString(AES_PRE_M, null);
        if (password != null) {

            return EncryptionUtils.decrypt(appContext, password);

        }

        return null;


    }


    public String getAesKeyIV() {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);

        // The IV is stored as given, with "" when absent.
        return sharedpreferences.getString(AES_PRE_M_IV, "");
    }

    public void setAesKeyIV(String aesKeyIV) {

        sharedpreferences = appContext.getSharedPreferences(CAM_AUTH_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(AES_PRE_M_IV, aesKeyIV);
        editor.apply();
    }


    /***
     * Soft logout
     */


    public boolean getSoftLogout() {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to false. Kept in the last-session file, so clearing the auth file does not
        // reset it.
        return sharedpreferences.getBoolean(SOFT_LOGOUT, false);


    }

    /**
     * Sets the soft logout flag.
     **/
    public void setSoftLogout(boolean value) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(SOFT_LOGOUT, value);
        editor.apply();

    }


    /***
     * Password Changed
     */

    public boolean getPasswordChanged() {


        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to false when the flag was never set.
        return sharedpreferences.getBoolean(PASSWORD_CHANGED, false);


    }

    /**
     * Sets the Password has changed by the user
     **/
    public void setPasswordChanged(boolean value) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putBoolean(PASSWORD_CHANGED, value);
        editor.apply();

    }

    /**
     * Save the Alexa state code
     **/
    public void setAlexaStateCode(String stateCode) {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Stored as given in the last-session file.
        editor.putString(ALEXA_STATE_CODE, stateCode);
        editor.apply();

    }

    /**
     * Retrieve the Alexa state code
     **/
    public String getAlexaStateCode() {

        sharedpreferences = appContext.getSharedPreferences(LAST_SESSION_PREFERENCE, Context.MODE_PRIVATE);

        // Returns null, not "", when no state code is saved.
        return sharedpreferences.getString(ALEXA_STATE_CODE, null);


    }
}
