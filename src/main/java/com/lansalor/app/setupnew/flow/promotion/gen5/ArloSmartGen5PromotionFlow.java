/*
 * Decides which promotion, if any, follows setup, based on the pending engagements in
 * VuezoneModel.getArloSmart(). The first page is a loading page. Opening it starts a
 * DataInitializer that records the validated current plan as oldPlanModel, picks the first
 * matching Flow and runs that Flow's initialize. Success and failure both call onNext. From the
 * loading page, the chosen Flow's onStarted runs and its first page is returned; the result is
 * null when no Flow matched or the Flow lacks its plan. accountClientFlow is cleared or defaulted
 * depending on which button the user presses on the welcome or upgrade page.
 */
package com.lansalor.app.setupnew.flow.promotion.gen5;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.ILoadingFlow;
import com.lansalor.app.setupnew.flow.SetupFlow;
import com.lansalor.app.setupnew.flow.SetupFlowHandler;
import com.lansalor.app.setupnew.flow.promotion.ServicePlanValidator;
import com.lansalor.app.setupnew.fragments.Setup4kPromotionFragment;
import com.lansalor.app.setupnew.fragments.SetupArloSmartPromotionFragment;
import com.lansalor.app.setupnew.fragments.SetupLoadingFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.VuezoneModel;

import java.util.List;

public class ArloSmartGen5PromotionFlow extends SetupFlow implements ILoadingFlow {
    /**
     * Plan offered to the user. Each Flow's initialize sets it, and the trial and promotion pages
     * are shown only when it is non-null.
     */
    private ServicePlanModel newPlanModel;
    /**
     * Validated current plan, set in DataInitializer.start. The trial flow resets it to null.
     */
    private ServicePlanModel oldPlanModel;
    private DataInitializer dataInitializer;
    /**
     * Chosen by calculateFlow during initialization. A null value leaves the loading page leading
     * to a null next page.
     */
    private Flow flow;
    private AccountClientFlow accountClientFlow;

    public ArloSmartGen5PromotionFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, AccountClientFlow accountClientFlow) {
        super(resources, setupSessionModel, setupFlowHandler);
        this.accountClientFlow = accountClientFlow;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.arloSmartLoading, SetupLoadingFragment.class)
                .setAddToBackStack(false)
                .create();
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // Initialization failures also arrive here. Each Flow's page method therefore
                // checks its own data, except PremiumVideoFlow, which always returns a page.
                case arloSmartLoading:
                    return startFlow(flow);
                case arloSmartWelcome:
                    // Continuing from the welcome page clears the account flow before the
                    // superclass picks the next page.
                    accountClientFlow = null;
                    break;
                case arloSmartUpgrade:
                    // Continuing from the upgrade page keeps any supplied account flow, or falls
                    // back to Onboarding over the ids of the devices added in this session.
                    if (accountClientFlow == null)
                        accountClientFlow = getDefaultPaymentFlowType();
                    break;
            }
        }
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case arloSmartUpgrade:
                    // The secondary "maybe later" action on the upgrade page drops the account
                    // flow.
                    accountClientFlow = null;
                    break;
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return null;
    }

    /**
     * onStarted runs before the page is built. For the trial flow this is where the engagement is
     * marked.
     */
    private SetupPageModel startFlow(Flow flow) {
        if (flow != null) {
            flow.onStarted();
            return flow.getInitialSetupPageModel();
        }
        return null;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return accountClientFlow;
    }

    private AccountClientFlow getDefaultPaymentFlowType() {
        return new AccountClientFlow.Onboarding(getSetupSessionModel().getAddedDeviceIds());
    }

    public ServicePlanModel getNewPlanModel() {
        return newPlanModel;
    }

    public ServicePlanModel getOldPlanModel() {
        return oldPlanModel;
    }

    @Override
    public void onLoadingScreenOpened() {
        dataInitializer = new DataInitializer() {
            @Override
            void onInitializationSuccess() {
                setupFlowHandler.onNext();
            }

            @Override
            void onInitializationFailure(String errorMessage) {
                if (errorMessage != null)
                    VuezoneModel.reportUIError(null, errorMessage);
                setupFlowHandler.onNext();
            }
        };

        dataInitializer.start();
    }

    @Override
    public void onLoadingScreenClosed() {
        if (dataInitializer != null) {
            dataInitializer.cancel();
            dataInitializer = null;
        }
    }

    private ServicePlanModel validateServicePlan(ServicePlanModel plan) {
        return new ServicePlanValidator().validate(plan);
    }

    /**
     * Array order sets priority: trial, then promotion, then premium video. For example, with both
     * SMART_PROMOTION_GEN5_POPUP and ADDON_4K_POPUP pending, ArloSmartPromotionFlow wins. When no
     * flag is set, the result is null.
     */
    private Flow calculateFlow(EngagementsPendingModel engagementsPendingModel) {
        return Stream.of(new Flow[] {
                new ArloSmartTrialPlanFlow(),
                new ArloSmartPromotionFlow(),
                new PremiumVideoFlow() }
        ).filter(f -> f.isValid(engagementsPendingModel))
                .findFirst()
                .orElse(null);
    }

    private abstract class Flow {
        abstract boolean isValid(EngagementsPendingModel engagementsPendingModel);

        /**
         * By default it reports success synchronously and returns no task, so there is nothing to
         * cancel.
         */
        AsyncTask initialize(IAsyncResponseProcessor asyncResponseProcessor) {
            asyncResponseProcessor.onHttpFinished(true, 0, null);
            return null;
        }

        void onStarted() {
        }

        abstract SetupPageModel getInitialSetupPageModel();
    }

    private class ArloSmartTrialPlanFlow extends Flow {
        @Override
        boolean isValid(EngagementsPendingModel engagementsPendingModel) {
            return engagementsPendingModel.get(Engagement.GEN5_KIT_TRIAL_PLAN);
        }

        @Override
        SetupPageModel getInitialSetupPageModel() {
            if (newPlanModel != null) {
                return new SetupPageModel.Builder(SetupPageType.arloSmartWelcome, SetupArloSmartPromotionFragment.class)
                        .setTitle(resources.getString(R.string.smart_setup_tittle_welcome_to_arlo_smart))
                        .setDescription(resources.getString(R.string.smart_setup_welcome_info_1_year_plan))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .setBackNavigationAvailable(false)
                        .create();
            }
            return null;
        }

        @Override
        void onStarted() {
            // Marks the trial engagement through HttpApi when the welcome page is about to show.
            HttpApi.getInstance().updateArloSmartEngagement("Gen5KitTrialPlan", false, null);
        }

        /**
         * Uses the validated current plan as the new plan and clears the old one. It succeeds only
         * when validation returns a plan.
         */
        @Override
        AsyncTask initialize(IAsyncResponseProcessor asyncResponseProcessor) {
            oldPlanModel = null;
            newPlanModel = validateServicePlan(VuezoneModel.getCurrentServicePlan());
            asyncResponseProcessor.onHttpFinished(newPlanModel != null, 0, null);
            return null;
        }
    }

    private class ArloSmartPromotionFlow extends Flow {
        @Override
        boolean isValid(EngagementsPendingModel engagementsPendingModel) {
            return engagementsPendingModel.get(Engagement.SMART_PROMOTION_GEN5_POPUP);
        }

        @Override
        SetupPageModel getInitialSetupPageModel() {
            if (newPlanModel != null) {
                return new SetupPageModel.Builder(SetupPageType.arloSmartUpgrade, SetupArloSmartPromotionFragment.class)
                        .setTitle(resources.getString(R.string.smart_setup_tittle_upgrade_cameras_to_arlo_smart))
                        .setButtonText(resources.getString(R.string.activity_sign_up_now))
                        .setSecondaryActionText(resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later))
                        .setBackNavigationAvailable(false)
                        .create();
            }
            return null;
        }

        @Override
        AsyncTask initialize(IAsyncResponseProcessor asyncResponseProcessor) {
            // Returns the HttpApi offers task so DataInitializer can cancel it. A request error is
            // passed on as the failure message.
            return HttpApi.getInstance().getOffers(new HttpApi.OnOffersRequestFinishedListener() {
                @Override
                public void onOffersRequestFinished(List<ServicePlanModel> plans) {
                    // The local variable shadows the field. The field is written only when the
                    // offers contain a plan that satisfies isArloSmartPremierYearPlan.
                    ServicePlanModel newPlanModel = Stream.of(plans).filter(ArloSmartUtils::isArloSmartPremierYearPlan).findFirst().orElse(null);
                    if (newPlanModel != null) {
                        ArloSmartGen5PromotionFlow.this.newPlanModel = newPlanModel;
                        asyncResponseProcessor.onHttpFinished(true, 0, null);
                    } else {
                        asyncResponseProcessor.onHttpFinished(false, 0, null);
                    }
                }

                @Override
                public void onOffersRequestFailed(String error) {
                    asyncResponseProcessor.onHttpFinished(false, 0, error);
                }
            });
        }
    }

    /**
     * Relies on the base initialize, so it always succeeds and builds its page without a plan
     * check.
     */
    private class PremiumVideoFlow extends Flow {
        @Override
        boolean isValid(EngagementsPendingModel engagementsPendingModel) {
            return engagementsPendingModel.get(Engagement.ADDON_4K_POPUP);
        }

        @Override
        SetupPageModel getInitialSetupPageModel() {
            return new SetupPageModel.Builder(SetupPageType.arloSmartUpgrade, Setup4kPromotionFragment.class)
                    .setButtonText(resources.getString(R.string.camera_management_activity_upgrade_now))
                    .setSecondaryActionText(resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later))
                    .setBackNavigationAvailable(false)
                    .create();
        }
    }

    private abstract class DataInitializer {
        private AsyncTask initTask;

        void start() {
            // Cancels any earlier task first, so restarting does not leave two requests running.
            cancel();

            if (VuezoneModel.getArloSmart() == null || VuezoneModel.getArloSmart().getEngagementsPending() == null) {
                onInitializationFailure(null);
                return;
            }
            oldPlanModel = validateServicePlan(VuezoneModel.getCurrentServicePlan());
            // flow is assigned before initialize runs. When no flow is found, success is reported
            // directly, and the next page then becomes startFlow(null), which is null.
            flow = calculateFlow(VuezoneModel.getArloSmart().getEngagementsPending());

            if (flow != null) {
                initTask = flow.initialize((result, errorCode, errorMessage) -> {
                    // With the synchronous default initialize, this callback runs before
                    // initialize returns null, so initTask ends up null either way.
                    initTask = null;
                    if (result) {
                        onInitializationSuccess();
                    } else {
                        onInitializationFailure(errorMessage);
                    }
                });
            } else {
                onInitializationSuccess();
            }
        }

        void cancel() {
            if (initTask != null) {
                // Calling cancel with true allows the running task's thread to be interrupted.
                initTask.cancel(true);
                initTask = null;
            }
        }

        abstract void onInitializationSuccess();

        abstract void onInitializationFailure(String errorMessage);
    }
}
