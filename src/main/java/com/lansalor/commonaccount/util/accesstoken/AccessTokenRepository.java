package com.lansalor.commonaccount.util.accesstoken;

import android.content.Context;

import com.lansalor.commonaccount.CamSdkEvents;
import com.lansalor.commonaccount.Model.Mfa.MfaResponse;
import com.lansalor.commonaccount.Model.OneCloud.OneCloudResponse;
import com.lansalor.commonaccount.singleton.PreferenceManager;

/**
 * Holds the account access token. A "half-baked" token (signed in, second factor still due) is
 * kept in memory only; a "fully baked" one is stored through PreferenceManager and handed to the
 * app through CamSdkEvents.onSaveFullyBakedToken.
 */
public class AccessTokenRepository {

    private String halfBakedToken;
    private boolean expired;
    private final EventsProvider eventsProvider;

    /**
     * Gives the events receiver registered at the time of saving (it may change after creation).
     */
    public interface EventsProvider {
        CamSdkEvents getCamSdkEvents();
    }

    public AccessTokenRepository(EventsProvider eventsProvider) {
        this.eventsProvider = eventsProvider;
    }

    /**
     * The half-baked token while one is held, else the stored one ("" when none).
     */
    public String getAccessToken(Context context) {
        if (halfBakedToken != null) {
            return halfBakedToken;
        }
        return PreferenceManager.getInstance(context).getToken();
    }

    public void saveHalfBakedAccessTokenFromOneCloudResponse(OneCloudResponse oneCloudResponse, Context context) {
        if (oneCloudResponse == null || oneCloudResponse.getData() == null) {
            return;
        }
        halfBakedToken = oneCloudResponse.getData().getToken();
    }

    public void saveFullyBakedAccessTokenFromOneCloudResponse(OneCloudResponse oneCloudResponse, Context context) {
        if (oneCloudResponse == null || oneCloudResponse.getData() == null) {
            return;
        }
        saveFullyBakedToken(oneCloudResponse.getData().getToken(), context);
    }

    public void saveFullyBakedAccessTokenFromMfaResponse(MfaResponse mfaResponse, Context context) {
        if (mfaResponse == null || mfaResponse.getData() == null) {
            return;
        }
        saveFullyBakedToken(mfaResponse.getData().getToken(), context);
    }

    public void saveFullyBakedToken(String token, Context context) {
        if (token == null) {
            return;
        }
        halfBakedToken = null;
        expired = false;
        PreferenceManager.getInstance(context).saveToken(token);
        CamSdkEvents events = eventsProvider.getCamSdkEvents();
        if (events != null) {
            events.onSaveFullyBakedToken(token);
        }
    }

    public void resetAccessToken(Context context) {
        halfBakedToken = null;
        PreferenceManager.getInstance(context).saveToken("");
    }

    public void setExpired(boolean isExpired) {
        expired = isExpired;
    }

    public boolean isExpired() {
        return expired;
    }
}
