/*
 * Holds the signed-in account as a process-wide observable and turns the server's login response
 * into app state. parseLoginResponse first copies optional fields into VuezoneModel, each guarded
 * on its own. It then stores the required token, email and user id, sets the on-behalf user id,
 * saves the raw response through DatabaseModelController, and finally publishes the account as
 * current. Each Account also carries its own observable mute configuration and a per-location mute
 * map. UserAccountManager replaces the mute configuration with a default on logout.
 */
package com.lansalor.app.account;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;
import com.lansalor.app.communication.VuezoneHttpClient;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.extension.net.CookieManagerUtils;
import com.lansalor.base.observable.Observable;
import com.lansalor.base.observable.Observer;
import com.lansalor.commonresources.R;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    private static final String TAG = Account.class.getName();

    /**
     * Shared across the process; null until a login response is parsed successfully, and null
     * again after reset.
     */
    private static Observable<Account> current = new Observable<>(null);

    private Observable<MuteConfiguration> muteConfigurationObservable = new Observable<>(new MuteConfiguration());
    /**
     * Keyed by location id; starts as an empty map.
     */
    private Observable<Map<String,LocationsMuteConfiguration>> locationMuteConfigurationObservable = new Observable<>(new HashMap<>());

    public static Account current() {
        return current.get();
    }

    public MuteConfiguration getMuteConfiguration() {
        return muteConfigurationObservable.get();
    }

    public void setMuteConfiguration(MuteConfiguration muteConfiguration) {
        this.muteConfigurationObservable.set(muteConfiguration);
    }

    public void addMuteConfigurationChangedObserver(Observer<MuteConfiguration> observer) {
        muteConfigurationObservable.addObserver(observer);
    }

    public void removeMuteConfigurationChangedObserver(Observer<MuteConfiguration> observer) {
        muteConfigurationObservable.removeObserver(observer);
    }

    public Map<String, LocationsMuteConfiguration> getLocationsMuteConfiguration() {
        return locationMuteConfigurationObservable.get();
    }

    /**
     * Plain map lookup, so an unknown location id yields null.
     */
    public LocationsMuteConfiguration getLocationMuteConfiguration(String locationId) {
        return locationMuteConfigurationObservable.get().get(locationId);
    }

    public void setLocationsMuteConfiguration(Map<String, LocationsMuteConfiguration> locationMuteConfigurationMap) {
        this.locationMuteConfigurationObservable.set(locationMuteConfigurationMap);
    }

    public void addLocationsMuteConfigurationChangedObserver(Observer<Map<String, LocationsMuteConfiguration>> observer) {
        locationMuteConfigurationObservable.addObserver(observer);
    }

    public void removeLocationsMuteConfigurationChangedObserver(Observer<Map<String, LocationsMuteConfiguration>> observer) {
        locationMuteConfigurationObservable.removeObserver(observer);
    }

    /**
     * Parses with a fresh plain Account, so the non-installer branch below clears the on-behalf
     * user id.
     */
    public static String parseLoginResponse(JSONObject data) {
        return parseLoginResponse(data, new Account());
    }

    /**
     * Returns null on success. It returns "" when an exception escapes, for example when token,
     * email or userId is missing. In that case current is not changed, but any VuezoneModel values
     * set before the failure stay set.
     */
    public static String parseLoginResponse(JSONObject data, Account account) {
        String loginError = null;
        try {
            // "model" wins over "serialNumber"; when both are present, only model is used.
            if (data.has("model"))
            {
                VuezoneModel.setSerialNumber(data.getString("model"));
            } else if (data.has("serialNumber")) {
                VuezoneModel.setSerialNumber(data.getString("serialNumber"));
            }

            if (data.has("countryCode")) {
                VuezoneModel.setUserCountry(data.getString("countryCode"));
            }

            // Each optional field sits in its own try, so a malformed value is logged and skipped
            // instead of aborting the whole login.
            try {
                if (data.has("tocVersion")) {
                    VuezoneModel.setTOCVersion(data.getInt("tocVersion"));
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Error getting tocVersion", e);
            }
            try {
                if (data.has("tocCurrentVersion")) {
                    VuezoneModel.setCurrentTOCVersion(data.getInt("tocCurrentVersion"));
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Error getting tocCurrentVersion", e);
            }
            try {
                // Clears the link first so a link from an earlier login cannot survive. With
                // tocUpdate false, absent, or lacking tocLink, the link ends up null. The same
                // pattern applies to the policy link below.
                VuezoneModel.setTOCLink(null);
                if (data.has("tocUpdate") && data.getBoolean("tocUpdate")) {
                    VuezoneModel.setTOCLink(data.getString("tocLink"));
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Error getting tocUpdate", e);
            }
            try {
                if (data.has("policyVersion")) {
                    VuezoneModel.setPPVersion(data.getInt("policyVersion"));
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Error getting policyVersion", e);
            }
            try {
                VuezoneModel.setPPLink(null);
                if (data.has("policyUpdate") && data.getBoolean("policyUpdate")) {
                    VuezoneModel.setPPLink(data.getString("policyLink"));
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Error getting policyUpdate", e);
            }
            try {
                if (data.has("appStore")) {
                    JSONObject appStore = data.getJSONObject("appStore");
                    // enforce defaults to false when absent. A missing latestVersion or updateLink
                    // throws, so no app update info is set at all.
                    VuezoneModel.setAppUpdateInfo(appStore.optBoolean("enforce"),
                            appStore.getString("latestVersion"),
                            appStore.getString("updateLink")
                    );
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Error getting appStore", e);
            }
            try {
                if (data.has("dateCreated")) {
                    VuezoneModel.setDateCreated(data.getLong("dateCreated"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG, "Error getting dateCreated", e);
            }
            try {
                if (data.has("mailProgramChecked")) {
                    VuezoneModel.setMailProgramChecked(data.getBoolean("mailProgramChecked"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG, "Error getting mailProgramChecked", e);
            }
            try {
                if (data.has("supportsMultiLocation")) {
                    VuezoneModel.setSupportsMultiLocation(data.getBoolean("supportsMultiLocation"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG, "Error getting supportsMultiLocation", e);
            }

            try {
                if (data.has("canUserMigrate")) {
                    VuezoneModel.setCanUserMigrateToApp4(data.getBoolean("canUserMigrate"));
                }
            } catch (Throwable e) {
                ArloLog.w(TAG, "Error getting canUserMigrate", e);
            }

            // The token is mandatory: getString throws when the key is absent, which lands in the
            // outer catch and returns "".
            String token = data.getString("token");
            // The name match ignores case, so "jsessionid" also counts. If several cookies match,
            // the last one wins.
            for (HttpCookie cookie : CookieManagerUtils.getCookies(VuezoneHttpClient.getCookieManager())) {
                if (cookie.getName().toUpperCase().contentEquals("JSESSIONID")) {
                    String jSessionID = cookie.getValue();
                    VuezoneModel.setJSessionID(jSessionID);
                }
            }
            if (token == null) {
                loginError = AppSingleton.getInstance().getString(R.string.login_server_problem_no_token);
            } else {
                VuezoneModel.setToken(token, true);
                // The stored password is dropped once a token has been saved.
                VuezoneModel.setUserPassword(null);
                VuezoneModel.setUserEmail(data.getString("email"));
                if (data.has("paymentId")) {
                    Object paymentIdObject = data.get("paymentId");
                    // A key that is present but holds JSON null is skipped. A numeric id is turned
                    // into text, e.g. 12345 becomes "12345".
                    if (paymentIdObject != null && !data.isNull("paymentId")) {
                        if (paymentIdObject instanceof String) {
                            VuezoneModel.setPaymentID(data.getString("paymentId"));
                        } else {
                            VuezoneModel.setPaymentID(Long.valueOf(data.getLong("paymentId")).toString());
                        }
                    }
                }
                VuezoneModel.setUserID(data.getString("userId"));

                try {
                    // countryCode was already stored via setUserCountry above; here it also goes
                    // to setCountryCode, and a failure is only printed.
                    String countryCode = data.getString("countryCode");
                    VuezoneModel.setCountryCode(countryCode);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (data.has("validEmail")) {
                    try {
                        boolean emailIsConfirmed = data.getBoolean("validEmail");
                        VuezoneModel.setEmailIsConfirmed(emailIsConfirmed);
                    } catch (Throwable e) {
                        ArloLog.w(TAG, "Login cannot parse validEmail json data!", e);
                    }
                } else {
                    ArloLog.w(TAG, "Login is missing validEmail json data!");
                }

                // The MQTT server URL is read only when the MQTT feature is enabled.
                if (FeatureAvailability.isMqttEnabled() && data.has("mqttUrl")) {
                    try {
                        VuezoneModel.setMqttServerUrl(data.getString("mqttUrl"));
                    } catch (JSONException e) {
                        ArloLog.e(TAG, "Can't parse mqtt server url", e);
                    }
                }
                // An installer account records its customer's user id as the on-behalf id. Any
                // other account clears it, so a previous installer session's value does not carry
                // over.
                if(account instanceof InstallerAccount) {
                    String onBehalfUserId = ((InstallerAccount)account).getCustomerAccountInfo().getUserId();
                    PreferencesManagerProvider.getPreferencesManager().setOnBehalfUserId(onBehalfUserId);
                } else {
                    PreferencesManagerProvider.getPreferencesManager().setOnBehalfUserId(null);
                }

                // A failed database save is logged but does not fail the login.
                try {
                    DatabaseModelController db = new DatabaseModelController();
                    db.saveAccount(data);
                } catch (Exception e) {
                    ArloLog.e(TAG, "Error when saving login response to DB", e);
                }
                // Published last, only after all model state above has been stored.
                current.set(account);
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when parsing login response", e);
            loginError = "";
        }
        return loginError;
    }


    /**
     * Clears only the current account; VuezoneModel and preferences are untouched.
     */
    public static void reset() {
        current.set(null);
    }

    public static boolean hasLoginData() {
        String token = VuezoneModel.getTokenFromStaticStorage();
        String email = PreferencesManagerProvider.getPreferencesManager().getEmail();

        // Both must be non-null and non-empty; e.g. a stored token with an empty email gives
        // false.
        return token != null && !token.isEmpty() && email != null && !email.isEmpty();
    }

    public static void addObserver(Observer<Account> observer) {
        current.addObserver(observer);
    }

    public static void removeObserver(Observer<Account> observer) {
        current.removeObserver(observer);
    }

    /**
     * The base account reports false.
     */
    public boolean isInstaller() {
        return false;
    }
}
