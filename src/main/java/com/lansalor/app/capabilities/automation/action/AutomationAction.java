/*
 * Empty base type that automation action models such as ChimeAutomationAction extend and parsers
 * return.
 */
package com.lansalor.app.capabilities.automation.action;

public abstract class AutomationAction {
}
