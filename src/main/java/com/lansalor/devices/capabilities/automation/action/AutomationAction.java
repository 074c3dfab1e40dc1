/*
 * Empty base type that every parsed automation action result extends.
 */
package com.lansalor.devices.capabilities.automation.action;

public abstract class AutomationAction {

}
