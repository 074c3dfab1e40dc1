/*
 * Gives access to a SetupFlow instance from whatever implements it.
 */
package com.lansalor.app.setupnew.flow;

public interface SetupFlowProvider {
    SetupFlow getSetupFlow();
}
