/*
 * Runs a short setup sub-flow that, after a loading page, shows at most one Arlo Smart or 4K offer
 * page, chosen from the account's pending engagements. Opening the loading screen starts a
 * DataInitializer, which records the current plan as the old plan, picks the first matching Flow
 * and lets it load the new plan. Success and failure alike call onNext. getNextSetupPageModel then
 * asks that Flow for its first page, and the page fragments read the old and new plans through the
 * getters. Each plan is kept in one of two forms: PlanMetadata when user locations are enabled,
 * ServicePlanModel otherwise.
 */
package com.lansalor.app.setup.camera.gen5.promotion;

import android.content.res.Resources;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.async.CancellableAsyncTask;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanMetadataInteractor;
import com.lansalor.app.offers.domain.GetCurrentOffersInteractor;
import com.lansalor.app.offers.domain.GetOffersMetadataByPlanCodeInteractor;
import com.lansalor.app.offers.domain.RefreshOffersInteractor;
import com.lansalor.app.offers.model.Offer;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.offers.model.PlanMetadataUtilKt;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.flow.ILoadingFlow;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setupnew.flow.promotion.ServicePlanValidator;
import com.lansalor.app.setup.fragment.SetupLoadingFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.extension.subscription.ServicePlanModelKt;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

import java.util.List;

import kotlin.Unit;

public class ArloSmartGen5PromotionFlow extends SetupFlow implements ILoadingFlow {

    /**
     * Payment flow for the following pages. It starts as the constructor's value, is cleared on
     * the welcome page and on "maybe later", and on the upgrade page's primary action is filled
     * with an Onboarding flow when empty.
     */
    private AccountClientFlow accountClientFlow;
    /**
     * Plans in ServicePlanModel form, used only when user locations are disabled. The old one is
     * the current plan at load time, and the new one is the plan being offered.
     */
    private ServicePlanModel newPlanModel;
    private ServicePlanModel oldPlanModel;

    /**
     * PlanMetadata counterparts of the two fields above, used only when user locations are
     * enabled.
     */
    private PlanMetadata newPlan;
    private PlanMetadata oldPlan;

    /**
     * Created on each loading-screen open and dropped on close, so it exists only while a load can
     * still be running.
     */
    private DataInitializer dataInitializer;
    /**
     * Sub-flow chosen by the last DataInitializer.start. When it is null, startFlow returns null
     * instead of a page.
     */
    private Flow flow;

    public ArloSmartGen5PromotionFlow( Resources res, SetupSessionModel sessionModel, SetupFlowHandler handler, AccountClientFlow accountClientFlow ) {
        super( res, sessionModel, handler );

        this.accountClientFlow = accountClientFlow;
    }

    @Override
    public ProductType getProductType() {
        // No product type is tied to this flow.
        return null;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // The flow always begins on this loading page, which is kept off the back stack.
        return new SetupPageModel.Builder(  SetupPageType.arloSmartLoading, SetupLoadingFragment.class )
                .setAddToBackStack( false )
                .setContentDescription(  resources.getString(R.string.auto_loading) )
                .create();
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        if( currentSetupPageModel != null ) {
            switch( (SetupPageType) currentSetupPageModel.getSetupPageType() ) {

                case arloSmartLoading:
                    // Leaving the loading page hands control to the sub-flow chosen during
                    // loading. Its onStarted runs, and its first page is returned instead of the
                    // base flow's next page; that page may be null.
                    return startFlow(flow);
                case arloSmartWelcome:
                    // After the one-year plan welcome page no payment flow is kept, so
                    // getAccountClientFlow returns null from here on.
                    accountClientFlow = null;
                    break;
                case arloSmartUpgrade:
                    // The primary action on either upgrade page (promotion or 4K) needs a payment
                    // flow. When none was passed in, or it was cleared, an Onboarding flow for the
                    // devices added in this session is created.
                    if(accountClientFlow == null) accountClientFlow = getDefaultPaymentFlowType();
            }
        }
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if( currentSetupPageModel != null ) {
            switch( (SetupPageType) currentSetupPageModel.getSetupPageType() ) {
                case arloSmartUpgrade:
                    // "Maybe later" on either upgrade page drops the payment flow before the base
                    // flow picks the next page.
                    accountClientFlow = null;
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    private SetupPageModel startFlow(Flow flow){
        // onStarted runs before the page is built; the trial flow, for example, sends its
        // engagement update here. A null flow yields no page.
        if(flow != null){
            flow.onStarted();
            return flow.getInitialSetupPageModel();
        }

        return null;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return accountClientFlow;
    }

    private AccountClientFlow getDefaultPaymentFlowType()
    {
        // Builds an Onboarding payment flow from the ids of all devices added in the current
        // session.
        return new AccountClientFlow.Onboarding(
                getSetupSessionModel().getAddedDeviceIds()
        );
    }

    public ServicePlanModel getNewPlanModel() {
        return newPlanModel;
    }

    public ServicePlanModel getOldPlanModel() {
        return oldPlanModel;
    }

    @Override
    public void onLoadingScreenOpened()
    {
        // Both callbacks advance with onNext, so a failed load still leaves the loading page. Only
        // a non-null error message is reported, and the next page then depends on whether the
        // chosen flow has its new plan.
        dataInitializer = new DataInitializer() {
            @Override
            void onInitializationSuccess() {
                onNext();
            }

            @Override
            void onInitializationFailure( String errorMessage ) {
                if( errorMessage != null )
                    VuezoneModel.reportUIError( null, errorMessage );

                onNext();
            }
        };
        dataInitializer.start();
    }

    public PlanMetadata getNewPlanMetadata() {
        return newPlan;
    }

    public PlanMetadata getOldPlanMetadata() {
        return oldPlan;
    }

    @Override
    public void onLoadingScreenClosed() {
        // Cancels any pending load task and drops the initializer. Only a task returned as a
        // Cancellable can be stopped; here that is the offers request made when locations are
        // disabled.
        if (dataInitializer != null) {
            dataInitializer.cancel();
            dataInitializer = null;
        }
    }

    private ServicePlanModel validateServicePlan(ServicePlanModel servicePlanModel)
    {
        // Both overloads pass the plan through a new ServicePlanValidator. The flows treat a null
        // result as "no plan to show".
        return  new ServicePlanValidator().validate( servicePlanModel );
    }

    private PlanMetadata validateServicePlan(PlanMetadata servicePlanModel)
    {
        return  new ServicePlanValidator().validate( servicePlanModel );
    }

    // The first flow whose engagement is pending is used.
    private Flow calculateFlow(EngagementsPendingModel engagements){
        // Order sets priority: with trial-plan and 4K engagements both pending,
        // ArloSmartTrialPlanFlow is chosen and PremiumVideoFlow is not used.
        return Stream.of( new ArloSmartTrialPlanFlow(), new ArloSmartPromotionFlow(), new PremiumVideoFlow() )
                .filter( item -> item.isValid( engagements ) ).findFirst().orElse( null );
    }

    /**
     * One offer variant. isValid matches a pending engagement, initialize loads what the page
     * needs and reports through the processor, onStarted runs just before the page is built, and
     * getInitialSetupPageModel builds it.
     */
    private abstract class Flow{

        abstract SetupPageModel getInitialSetupPageModel();

        abstract boolean isValid(EngagementsPendingModel engagements);

        Cancellable initialize(IAsyncResponseProcessor processor)
        {
            // Default for variants with nothing to load: it reports success before returning, and
            // returns null because there is no task to cancel.
            processor.onHttpFinished(true, 0, null);
            return null;
        }

        void onStarted() {

        }
    }

    /**
     * Offers the welcome page for the one-year plan. The page is built only if the validated
     * current plan is non-null.
     */
    private class ArloSmartTrialPlanFlow extends Flow{

        @Override
        boolean isValid(EngagementsPendingModel engagements) {
            return engagements.get(Engagement.GEN5_KIT_TRIAL_PLAN);
        }

        @Override
        SetupPageModel getInitialSetupPageModel() {
            // Checks the same plan form that initialize filled. A null plan means no welcome page.
            if(UserLocationsStateUtils.isLocationsEnabled()){
                if( newPlan != null ){
                    return getSetupPageModel();
                }
            }else{
                if( newPlanModel != null){
                    return getSetupPageModel();
                }
            }

            return  null;
        }

        private SetupPageModel getSetupPageModel(){
            return new SetupPageModel.Builder(  SetupPageType.arloSmartWelcome, SetupArloSmartPromotionFragment.class )
                    .setTitle(resources.getString( com.lansalor.commonresources.R.string.smart_setup_welcome_title ))
                    .setDescription(resources.getString( com.lansalor.commonresources.R.string.smart_setup_welcome_info_1_year_plan ))
                    .setContentDescription(resources.getString(R.string.auto_welcome_arlo_smart))
                    .setButtonText(resources.getString( R.string.activity_continue ))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setBackNavigationAvailable( false )
                    .create();
        }

        @Override
        void onStarted() {
            // Passes the engagement key with false to HttpApi, with no callback, each time this
            // flow starts.
            HttpApi.getInstance().updateArloSmartEngagement("Gen5KitTrialPlan", false, null);
        }

        @Override
        Cancellable initialize(IAsyncResponseProcessor processor)
        {
            // Loads synchronously. The old plan is cleared, overriding the value
            // DataInitializer.start just stored, and the validated current plan becomes the new
            // plan. Success simply means that plan is non-null.
            if(UserLocationsStateUtils.isLocationsEnabled()){
                oldPlan = null;
                newPlan = validateServicePlan(
                        new GetCurrentSelectedLocationPlanMetadataInteractor(
                                ServicePlanModuleUtilKt.provideServicePlanRepository(),
                                UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()
                        ).invoke()
                );

                processor.onHttpFinished(newPlan != null, 0, null);
            }else{
                oldPlanModel = null;
                newPlanModel = validateServicePlan(VuezoneModel.getCurrentServicePlan());

                processor.onHttpFinished( newPlanModel != null, 0, null );
            }

            return null;
        }
    }

    /**
     * Offers an upgrade to the first available plan that counts as an Arlo Smart Premier year
     * plan. A load with no such plan reports failure without a message.
     */
    private class ArloSmartPromotionFlow extends Flow{

        @Override
        boolean isValid(EngagementsPendingModel engagements) {
            return engagements.get(Engagement.SMART_PROMOTION_GEN5_POPUP);
        }

        @Override
        SetupPageModel getInitialSetupPageModel() {
            if(UserLocationsStateUtils.isLocationsEnabled()){
                if( newPlan != null ){
                    return getSetupPageModel();
                }
            }else{
                if( newPlanModel != null){
                    return getSetupPageModel();
                }
            }

            return  null;
        }

        private SetupPageModel getSetupPageModel(){
            return new SetupPageModel.Builder(  SetupPageType.arloSmartUpgrade, SetupArloSmartPromotionFragment.class )
                    .setTitle(resources.getString( com.lansalor.commonresources.R.string.smart_setup_tittle_upgrade_cameras_to_arlo_smart))
                    .setContentDescription(resources.getString( R.string.auto_expand_arlo_smart))
                    .setButtonText(resources.getString( com.lansalor.commonresources.R.string.activity_sign_up_now))
                    .setButtonContentDescription(resources.getString( R.string.auto_signup_now))
                    .setSecondaryActionText(resources.getString( com.lansalor.commonresources.R.string.system_arlo_smart_educational_dialog_button_maybe_later))
                    .setSecondaryActionContentDescription(resources.getString( R.string.auto_ask_later))
                    .setBackNavigationAvailable(false)
                    .create();
        }

        @Override
        Cancellable initialize(IAsyncResponseProcessor processor)
        {
            // Locations mode: offers are refreshed first. Then the current offers are read, and
            // each offer's plan metadata is looked up by plan code until one is a premier year
            // plan.
            if(UserLocationsStateUtils.isLocationsEnabled()){
                RefreshOffersInteractor interactor = new RefreshOffersInteractor(
                        AppSingleton.getInstance().getModuleProvider().getOffersModule().getOffersRepository()
                );
                // The wrapper is not returned, and this branch returns null below, so
                // onLoadingScreenClosed has nothing to cancel here.
                new SuspendInteractorWrapper<>(interactor, new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        GetCurrentOffersInteractor offersInteractor = new GetCurrentOffersInteractor(
                                AppSingleton.getInstance().getModuleProvider().getOffersModule().getOffersRepository()
                        );

                        Offer offer = Stream.of(offersInteractor.invoke().getAvailableOffers())
                                .filter(item -> {
                                    GetOffersMetadataByPlanCodeInteractor getOffersMetadataByPlanCodeInteractor = new GetOffersMetadataByPlanCodeInteractor(
                                        AppSingleton.getInstance().getModuleProvider().getOffersModule().getOffersRepository(), item.getPlanCode()
                                    );
                                    PlanMetadata planMetaData = getOffersMetadataByPlanCodeInteractor.invoke();
                                    return PlanMetadataUtilKt.isArloSmartPremierYearPlan(planMetaData);
                                })
                                .findFirst()
                                .orElse(null);

                        if( offer == null) {
                            processor.onHttpFinished(false, 0, null);
                        } else {
                            // Metadata for the chosen offer is looked up again by its plan code
                            // and becomes the new plan. oldPlan keeps the value stored by
                            // DataInitializer.start.
                            GetOffersMetadataByPlanCodeInteractor getOffersMetadataByPlanCodeInteractor = new GetOffersMetadataByPlanCodeInteractor(
                                AppSingleton.getInstance().getModuleProvider().getOffersModule().getOffersRepository(), offer.getPlanCode()
                            );
                            newPlan = getOffersMetadataByPlanCodeInteractor.invoke();
                            processor.onHttpFinished( true, 0, null );
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The throwable's message may itself be null, and in that case nothing is
                        // reported.
                        processor.onHttpFinished( false, 0, error.getMessage() );
                    }
                }).invoke();
                return null;
            } else {
                // Legacy mode: the offers request is wrapped in a CancellableAsyncTask and
                // returned, so DataInitializer can cancel it.
                return new CancellableAsyncTask(HttpApi.getInstance().getOffers(new HttpApi.OnOffersRequestFinishedListener() {
                    @Override
                    public void onOffersRequestFinished(List<OfferPlanModel> plans) {

                        // findFirst keeps list order, so with two premier year plans the earlier
                        // one is offered.
                        ServicePlanModel offer = Stream.of(plans)
                                .filter(ServicePlanModelKt::isArloSmartPremierYearPlan)
                                .findFirst()
                                .orElse(null);

                        if( offer == null)
                            processor.onHttpFinished(false, 0, null);
                        else{
                            newPlanModel = offer;
                            processor.onHttpFinished( true, 0, null );
                        }
                    }

                    @Override
                    public void onOffersRequestFailed(String errorMessage) {
                        processor.onHttpFinished(false, 0, errorMessage);
                    }
                }));
            }
        }
    }

    /**
     * Shows the 4K upgrade page when its engagement is the first pending one. It loads nothing, so
     * the inherited initialize reports success and the page is always built.
     */
    private class PremiumVideoFlow extends Flow{

        @Override
        boolean isValid(EngagementsPendingModel engagements) {
            return engagements.get(Engagement.ADDON_4K_POPUP);
        }

        @Override
        SetupPageModel getInitialSetupPageModel() {
            return new SetupPageModel.Builder(  SetupPageType.arloSmartUpgrade, Setup4kPromotionFragment.class )
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.camera_management_activity_upgrade_now))
                    .setButtonContentDescription(resources.getString(R.string.auto_upgrade_now))
                    .setContentDescription(resources.getString(R.string.auto_upgrade_now))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_arlo_smart_educational_dialog_button_maybe_later))
                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
                    .setBackNavigationAvailable(false)
                    .create();
        }
    }

    /**
     * Runs one load per loading-screen open and reports the outcome through the two callbacks.
     */
    private abstract class DataInitializer
    {
        abstract void onInitializationSuccess();
        abstract void onInitializationFailure(String errorMessage);

        /**
         * Task returned by the chosen flow. It is null when the flow answered synchronously or
         * returned nothing to cancel.
         */
        private Cancellable initTask;

        void start() {
            // Stops a task left by an earlier start before a new one begins.
            cancel();

            // Without Arlo Smart data or its pending engagements nothing is chosen, and failure is
            // reported with a null message, which is then not shown.
            if( VuezoneModel.getArloSmart() != null && VuezoneModel.getArloSmart().getEngagementsPending()!= null ) {

                if(UserLocationsStateUtils.isLocationsEnabled()){
                    GetCurrentSelectedLocationPlanMetadataInteractor interactor = new GetCurrentSelectedLocationPlanMetadataInteractor(
                            ServicePlanModuleUtilKt.provideServicePlanRepository(),
                            UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()
                    );

                    // The current plan becomes the old plan for the comparison. It is stored
                    // unvalidated in locations mode and validated otherwise; the trial flow clears
                    // it again.
                    oldPlan = interactor.invoke();
                }else{
                    oldPlanModel = validateServicePlan(VuezoneModel.getCurrentServicePlan());
                }

                flow = calculateFlow( VuezoneModel.getArloSmart().getEngagementsPending() );
                if( flow != null ) {
                    // initTask is cleared before the callbacks. For flows that answer
                    // synchronously this runs inside initialize, and the returned null is stored
                    // afterwards, so initTask still ends up null.
                    initTask = flow.initialize((success, code, errorMessage) -> {
                        initTask = null;
                        if( success )
                            onInitializationSuccess();
                        else
                            onInitializationFailure(errorMessage);
                    });
                }else{
                    // No pending engagement matched, so the flow advances at once and startFlow
                    // finds no flow.
                    onInitializationSuccess();
                }
            }else{
                onInitializationFailure(null);
            }
        }

        void cancel()
        {
            if( initTask != null) {
                initTask.cancel();
                initTask = null;
            }
        }
    }
}
