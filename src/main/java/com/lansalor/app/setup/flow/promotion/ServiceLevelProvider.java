package com.lansalor.app.setup.flow.promotion;

import androidx.annotation.Nullable;

import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.offers.model.Offers;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.serviceplan.model.AddonPlan;
import com.lansalor.app.serviceplan.model.Plan;

import java.util.List;
import java.util.Set;

/**
 * Source of the plan, add-on, engagement and offer data that promotion scenarios decide on.
 */
public interface ServiceLevelProvider {
    @Nullable
    ServicePlanModel getServicePlan();

    Set<AddonPlanModel> getServiceAddons();

    @Nullable
    EngagementsPendingModel getEngagements();

    @Nullable
    List<ServicePlanModel> getOffers();

    /**
     * The plan of the currently selected location.
     */
    @Nullable
    Plan getPlan();

    Offers getOffersV6();

    /**
     * The add-on plans of the currently selected location.
     */
    List<AddonPlan> getAddonPlans();
}
