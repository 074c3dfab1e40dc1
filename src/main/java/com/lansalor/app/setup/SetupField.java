/*
 * Holds the resource ids for one setup input; setupRules reads fieldId and fieldRegExpId, and any
 * of the four ids may be null.
 */
package com.lansalor.app.setup;

public class SetupField {

    public Integer fieldId;
    public Integer fieldRegExpId;
    public Integer helpFieldId;
    public Integer helpStringId;

    public SetupField(Integer fieldId, Integer fieldRegExpId, Integer helpFieldId, Integer helpStringId) {
        this.fieldId = fieldId;
        this.fieldRegExpId = fieldRegExpId;
        this.helpFieldId = helpFieldId;
        this.helpStringId = helpStringId;
    }
}
