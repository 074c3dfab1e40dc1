/*
 * Shows the old and new plans side by side on the Gen5 promotion pages, or skips the page when
 * there is no new plan to compare.
 */
package com.lansalor.app.setup.camera.gen5.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.setup.widget.ArloSmartPlanComparisonWidget;

public class SetupArloSmartPromotionFragment extends SetupSimpleFragment {

    @Override
    public View onCreateContentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {


        View parent = super.onCreateContentView( inflater, container, savedInstanceState );

        // The comparison is built only for ArloSmartGen5PromotionFlow, and only when the new plan
        // exists in the current mode: PlanMetadata with locations enabled, ServicePlanModel
        // otherwise.
        if( getSetupFlow() instanceof ArloSmartGen5PromotionFlow
                && ((UserLocationsStateUtils.isLocationsEnabled() && ((ArloSmartGen5PromotionFlow) getSetupFlow()).getNewPlanMetadata() != null)
                    || (!UserLocationsStateUtils.isLocationsEnabled() && ((ArloSmartGen5PromotionFlow) getSetupFlow()).getNewPlanModel() != null))){
            View view = inflater.inflate(R.layout.fragment_arlo_smart_plan_comparison, null);
            // Replaces the base content with the comparison layout. The old-plan widget gets true
            // as its second argument and the new-plan widget gets false.
            setMainContentView( view );

            ArloSmartPlanComparisonWidget oldPlanWidget = (ArloSmartPlanComparisonWidget)view.findViewById(R.id.arlo_smart_plan_widget_old);
            ArloSmartPlanComparisonWidget newPlanWidget = (ArloSmartPlanComparisonWidget)view.findViewById(R.id.arlo_smart_plan_widget_new);

            ArloSmartGen5PromotionFlow flow = (ArloSmartGen5PromotionFlow) getSetupFlow();

            if(UserLocationsStateUtils.isLocationsEnabled()){
                oldPlanWidget.setup(flow.getOldPlanMetadata(), true );
                newPlanWidget.setup(flow.getNewPlanMetadata(), false );
            }else{
                oldPlanWidget.setup(flow.getOldPlanModel(), true );
                newPlanWidget.setup(flow.getNewPlanModel(), false );
            }
        }
        else{
            // Nothing to compare, so the page advances immediately while still returning the base
            // content view.
            getSetupFlow().onNext();
        }

        return parent;
    }
}
