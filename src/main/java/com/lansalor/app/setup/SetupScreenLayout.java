package com.lansalor.app.setup;

/**
 * Setup screen defined only by its layout.
 *
 */
public class SetupScreenLayout extends SetupScreen {
    public SetupScreenLayout(int layoutXmlId) {
        // Sets only the layout. With fields null, setupRules returns immediately.
        super(null, null, null, null, layoutXmlId, null, null);
    }
}
