/*
 * Starts an account-recovery attempt as soon as it is constructed and reports the result to an
 * AccountRecoveryHandlerListener. The constructor reads the signed-in user's email from the shared
 * CommonAccountManager, then loadRecoveryPlan checks the network, setEmailBackupForTheAccount and
 * getFactorsList request the account's MFA factors, and factorsListSuccess finishes pairing when
 * exactly one non-EMAIL factor comes back. The pairing response's access token is saved, and a 200
 * code is reported as success. Most other outcomes call accountRecoveryFailed with the latest
 * MfaResponse held in the mfaResponse field and the recoveryMode given at construction. Exceptions
 * thrown inside the request methods are only printed and produce no callback.
 */
package com.lansalor.commonaccount.recovery;

import android.app.Activity;

import com.lansalor.commonaccount.AccountRecoveryHandlerListener;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Model.Mfa.Item;
import com.lansalor.commonaccount.Model.Mfa.MfaResponse;
import com.lansalor.commonaccount.util.Util;
import com.lansalor.commonaccount.util.AccessTokenUtilsKt;

import java.util.List;

public class RecoveryModelArc {

    private Activity mActivity = null;
    private String TAG = RecoveryModelArc.class.getSimpleName();
    private AccountRecoveryHandlerListener mAccountRecoveryHandlerListener = null;
    /**
     * Shared account manager that supplies the user info, the API-logging flag and both network
     * calls used here.
     */
    protected CommonAccountManager cam = CommonAccountManager.getInstance();
    /**
     * Passed back in every listener callback, except a non-200 pairing response, which reports
     * mode 3 instead.
     */
    private final int recoveryMode;
    private String mUserEmail = "";
    /**
     * Starts as an empty MfaResponse, so failures reported before any reply never pass null. A
     * successful factors reply replaces it, and that reply may itself be null.
     */
    private MfaResponse mfaResponse;

    public RecoveryModelArc(Activity activity,
                            int recoveryMode,
                            AccountRecoveryHandlerListener accountRecoveryHandlerListener) {

        mActivity = activity;
        mAccountRecoveryHandlerListener = accountRecoveryHandlerListener;
        this.recoveryMode = recoveryMode;
        mfaResponse = new MfaResponse();

        // All the work is a side effect of construction, so callbacks can arrive before or after
        // the constructor returns, depending on how the request is dispatched.
        try {

            // When reading the email throws, loadRecoveryPlan never runs and the catch below
            // reports the failure to the listener.
            mUserEmail = cam.getUserInfo().getEmail();
            loadRecoveryPlan();

        } catch (Exception e) {
            e.printStackTrace();
            if (mAccountRecoveryHandlerListener != null) {
                mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
            }
        }


    }

    /**
     * Load the recovery plans
     */
    private void loadRecoveryPlan() {

        // With no network, no request is made and the failure is reported to the listener.
        if (Util.isNetworkAvailable(mActivity)) {

            // Logging is printed only when the manager's API-log flag is on.
            if (cam.getEnableAPILogs())
                Util.showLog(TAG, "----Loading Recovery Plan-----");

            setEmailBackupForTheAccount();
        } else if (mAccountRecoveryHandlerListener != null) {
            mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
        }


    }

    /**
     * Fetch the account's MFA factors to set up the recovery
     */
    private void setEmailBackupForTheAccount() {

        try {

            getFactorsList();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the stored access token to fetch the factor list. The three callback branches
     * (failure, success, error) are the only places that move recovery forward or report its
     * result.
     */
    private void getFactorsList() {
        try {

            cam.getFactorsMfaUsingOneCloud(AccessTokenUtilsKt.getAccessToken(mActivity), new RestController.MethodsCallback<MfaResponse>() {
                @Override
                public void failure(Throwable error) {

                    if (cam.getEnableAPILogs()) {
                        Util.showError(TAG, "---getFactorsList API Calling failure----");
                    }

                    if (mAccountRecoveryHandlerListener != null) {
                        mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                    }
                }

                @Override
                public void success(MfaResponse response) {

                    // Stored before validation, so any later failure callback reports this reply
                    // rather than the initial empty response.
                    RecoveryModelArc.this.mfaResponse = response;

                    // Response Check  - Meta and status code
                    if (mfaResponse != null && mfaResponse.getMeta() != null
                            && mfaResponse.getMeta().getCode() != null
                            && mfaResponse.getMeta().getCode() == 200) {

                        // A 200 reply with a null or empty item list is still a failure. For
                        // example, code 200 with zero items goes to the else branch.
                        if (mfaResponse.getData() != null && mfaResponse.getData().getItems() != null && mfaResponse.getData().getItems().size() > 0) {

                            List<Item> items = mfaResponse.getData().getItems();

                            factorsListSuccess(items, mfaResponse);

                        } else {
                            if (mAccountRecoveryHandlerListener != null) {
                                mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                            }
                        }

                    } else {
                        if (mAccountRecoveryHandlerListener != null) {
                            mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                        }

                    }


                }

                @Override
                public void error(String errorMessage) {
                    if (cam.getEnableAPILogs())
                        Util.showError(TAG, "---getFactorsList API Calling error----");
                    if (mAccountRecoveryHandlerListener != null) {
                        mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only when the list holds exactly one factor whose type is not "EMAIL", compared
     * case-insensitively. Two factors, or a single "email" factor, report failure. A null list
     * produces no callback at all.
     */
    private void factorsListSuccess(List<Item> items, MfaResponse mfaResponse) {
        if (items != null) {
            if (items.size() == 1 && !items.get(0).getFactorType().equalsIgnoreCase("EMAIL")) {
                try {

                    String factorType = items.get(0).getFactorType();
                    items.get(0).getFactorNickName();
                    String factorId = items.get(0).getFactorId();

                    try {

                        // The email captured in the constructor is sent with the single factor's
                        // type and id.
                        cam.finishPairingFactorPSEMfaUsingOneCloud(AccessTokenUtilsKt.getAccessToken(mActivity), 1, factorType, factorId, mUserEmail, new RestController.MethodsCallback<MfaResponse>() {
                            @Override
                            public void failure(Throwable error) {
                                if (mAccountRecoveryHandlerListener != null) {
                                    mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                                }
                            }

                            @Override
                            public void success(MfaResponse finishPairResponse) {
                                // Runs before the status check, so it is called on every success
                                // callback, whatever the meta code.
                                AccessTokenUtilsKt.saveFullyBakedAccessTokenFromMfaResponse(finishPairResponse, mActivity);

                                if (finishPairResponse != null && finishPairResponse.getMeta() != null
                                        && finishPairResponse.getMeta().getCode() != null
                                        && finishPairResponse.getMeta().getCode() == 200) {

                                    if (mAccountRecoveryHandlerListener != null) {
                                        mAccountRecoveryHandlerListener.accountRecoverySuccess(finishPairResponse, recoveryMode);
                                    }

                                } else {
                                    if (mAccountRecoveryHandlerListener != null) {
                                        // Unlike the other failure paths, this one passes the
                                        // pairing reply and mode 3 rather than the factors reply
                                        // and recoveryMode.
                                        mAccountRecoveryHandlerListener.accountRecoveryFailed(finishPairResponse, 3);
                                    }

                                }


                            }

                            @Override
                            public void error(String errorMessage) {
                                if (mAccountRecoveryHandlerListener != null) {
                                    // Here mfaResponse is the method parameter, which is the same
                                    // factors reply stored in the field.
                                    mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (mAccountRecoveryHandlerListener != null) {
                    mAccountRecoveryHandlerListener.accountRecoveryFailed(mfaResponse, recoveryMode);
                }
            }
        }
    }



}
