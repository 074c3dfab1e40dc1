/*
 * Setup step that shows the old and new plans side by side when a Gen5 promotion flow offers a new
 * plan, and otherwise skips itself by advancing the flow right away.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.flow.promotion.gen5.ArloSmartGen5PromotionFlow;
import com.lansalor.app.setupnew.widgets.ArloSmartPlanComparisonWidget;

public class SetupArloSmartPromotionFragment extends SetupSimpleFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);

        // Both conditions are needed to show the comparison. In the else branch the flow handler
        // advances during view creation, yet the empty content view is still returned.
        if ( getSetupFlow() instanceof ArloSmartGen5PromotionFlow &&
            ((ArloSmartGen5PromotionFlow)getSetupFlow()).getNewPlanModel() != null) {

            View fragmentView = inflater.inflate(R.layout.fragment_arlo_smart_plan_comparison, null);
            setMainContentView(fragmentView);

            ArloSmartPlanComparisonWidget oldPlanWidget = fragmentView.findViewById(R.id.arlo_smart_plan_widget_old);
            ArloSmartPlanComparisonWidget newPlanWidget = fragmentView.findViewById(R.id.arlo_smart_plan_widget_new);


            ArloSmartGen5PromotionFlow flow = (ArloSmartGen5PromotionFlow)getSetupFlow();

            // The second argument is true for the old-plan widget and false for the new-plan
            // widget.
            oldPlanWidget.setup(flow.getOldPlanModel(), true);
            newPlanWidget.setup(flow.getNewPlanModel(), false);
        }
        else {

            // Nothing to show, proceed with setup

            getSetupFlow().getFlowHandler().onNext();
        }

        return contentView;
    }
}
