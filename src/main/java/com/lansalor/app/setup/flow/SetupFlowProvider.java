package com.lansalor.app.setup.flow;

/**
 * Exposes a SetupFlow to whoever holds the provider.
 */
public interface SetupFlowProvider {
    SetupFlow getSetupFlow();
}
