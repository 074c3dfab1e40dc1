/*
 * Property holder tagged with a motionStart or audioStart trigger type. parseJSON replaces the
 * entire property map with the result of ArloProperty.parseIntoDataStructure.
 */
package com.lansalor.devices.automation;

import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public class ArloTrigger extends ArloPropertyHolder{
    enum TriggerType { motionStart, audioStart}

    private static String TAG_LOG = "ArloTrigger";
    private TriggerType triggerType;

    public ArloTrigger(TriggerType type)
    {
        this.triggerType = type;
    }

    public TriggerType getTriggerType()
    {
        return this.triggerType;
    }
    public void setTriggerType(TriggerType triggerType)
    {
        this.triggerType = triggerType;
    }

    public void parseJSON(JSONObject JSONobject)
    {
        try {
            // If parsing throws, setProperties is never reached, so the previous properties are
            // kept and the error is only logged.
            this.setProperties(ArloProperty.parseIntoDataStructure(JSONobject));
        } catch (Exception e){
            ArloLog.d(TAG_LOG , "APD exception while parsing trigger id for Arlo Automation: " + e.getMessage(), true);
        }
    }
    public String getJSON()
    {
        return "";
    }
}
