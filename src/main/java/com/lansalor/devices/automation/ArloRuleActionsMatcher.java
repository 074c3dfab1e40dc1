/*
 * Decides whether two maps of actions are equivalent, ignoring any action whose isEmpty is true.
 * Two null maps match, but a single null does not. After filtering, both maps must have the same
 * size, and each action type must be present in both and match through ArloAction.matches. For
 * example, a map holding one empty action matches an empty map.
 */
package com.lansalor.devices.automation;

import com.annimon.stream.Stream;

import java.util.HashMap;
import java.util.Map;

public class ArloRuleActionsMatcher {
    private Map<ArloAction.ActionType, ArloAction> actions1;
    private Map<ArloAction.ActionType, ArloAction> actions2;

    public ArloRuleActionsMatcher(Map<ArloAction.ActionType, ArloAction> actions1, Map<ArloAction.ActionType, ArloAction> actions2){
        // The maps are kept by reference and read only when matches runs.
        this.actions1 = actions1;
        this.actions2 = actions2;
    }

    public boolean matches(){
        if (actions1 == null || actions2 == null){
            return actions1 == null && actions2 == null;
        } else {
            // These locals shadow the fields with filtered copies, so the caller's maps are never
            // changed.
            Map<ArloAction.ActionType, ArloAction> actions1 = createActionsWithoutEmptyItems(this.actions1);
            Map<ArloAction.ActionType, ArloAction> actions2 = createActionsWithoutEmptyItems(this.actions2);
            if (actions1.size() != actions2.size())
                return false;
            else if (actions1.isEmpty()) {
                return true;
            } else {
                // With equal sizes and every key of the first found in the second, the key sets
                // are identical.
                return Stream.of(actions1.keySet())
                        .allMatch(key ->
                                actions2.containsKey(key)
                                        && actions1.get(key).matches(actions2.get(key)));
            }
        }
    }

    private Map<ArloAction.ActionType, ArloAction> createActionsWithoutEmptyItems(Map<ArloAction.ActionType, ArloAction> actions){
        // A null action value would throw at its isEmpty call.
        Map<ArloAction.ActionType, ArloAction> filteredActions = new HashMap<>();
        Stream.of(actions.entrySet())
                .filterNot(entry -> entry.getValue().isEmpty())
                .forEach(entry -> filteredActions.put(entry.getKey(), entry.getValue()));
        return filteredActions;
    }

}
