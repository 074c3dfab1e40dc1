package com.lansalor.app.automation;

/**
 * A scene of the location's Automation, kept by id in ArloLocation's scene list.
 */
public class ArloScene {
}
