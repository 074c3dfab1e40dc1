/*
 * Compares two triggers. Both null match; one null or different trigger types do not. Copies of
 * both property maps drop empty properties and any whose name is in the optional ignoredItems set.
 * The copies must then agree in size, and each remaining key must be present in both and match
 * through ArloProperty.matches. setIgnoredItems returns this for chaining and only has an effect
 * if called before matches.
 */
package com.lansalor.devices.automation;

import com.annimon.stream.Stream;
import com.lansalor.devices.automation.ArloProperty.Property;

import java.util.HashMap;
import java.util.Set;

public class ArloRuleTriggerMatcher{

    private ArloTrigger trigger1;
    private ArloTrigger trigger2;

    /**
     * Compared against Property.name(); null means no property is ignored.
     */
    private Set<String> ignoredItems;

    public ArloRuleTriggerMatcher(ArloTrigger trig1, ArloTrigger trig2){
        trigger1 = trig1;
        trigger2 = trig2;
    }

    public ArloRuleTriggerMatcher setIgnoredItems(Set<String> items) {
        ignoredItems = items;
        return this;
    }

    public boolean matches() {
        if (trigger1 == null || trigger2 == null){
            return trigger1 == null && trigger2 == null;
        } else if (trigger1.getTriggerType() != trigger2.getTriggerType()){
            return false;
        } else {
            HashMap<Property, ArloProperty> properties1 = createPropertiesWithoutIgnoredAndEmptyItems(trigger1.getProperties());
            HashMap<Property, ArloProperty> properties2 = createPropertiesWithoutIgnoredAndEmptyItems(trigger2.getProperties());
            // Sizes are compared after ignored and empty properties are removed, so a property
            // ignored or empty on one side does not cause a mismatch.
            if (properties1.size() != properties2.size())
                return false;
            else if (properties1.isEmpty()) {
                return true;
            } else {
                Stream<Property> keysStream = Stream.of(properties1.keySet());
                if (ignoredItems != null) {
                    keysStream = keysStream
                            .filterNot(key -> ignoredItems.contains(key.name()));
                }
                // A key of the first map that is missing from the second gives false.
                return keysStream.allMatch(key ->
                        properties2.containsKey(key)
                                && properties1.get(key).matches(properties2.get(key)));
            }
        }
    }

    private HashMap<Property, ArloProperty> createPropertiesWithoutIgnoredAndEmptyItems(HashMap<Property, ArloProperty> properties){
        HashMap<Property, ArloProperty> filteredProperties = new HashMap<>();
        // Builds a new map, so the triggers' own property maps are left unchanged.
        Stream.of(properties.entrySet())
                .filterNot(entry -> entry.getValue().isEmpty())
                .filterNot(entry -> (ignoredItems != null && ignoredItems.contains(entry.getKey().name())))
                .forEach(entry -> filteredProperties.put(entry.getKey(), entry.getValue()));
        return filteredProperties;
    }

}
