package com.lansalor.app.utils;

import java.util.EnumSet;

import javax.annotation.Nullable;

public class EnumUtils {

    /**
     * Returns the constant of enumClass whose name equals enumItemName, or null if there is none.
     */
    @Nullable
    public static <E extends Enum<E>> E lookUpValue(Class<E> enumClass, String enumItemName) {
        if (enumItemName == null) return null;
        // Exact, case-sensitive match on name(). An unknown name gives null instead of throwing
        // like valueOf.
        for (E e : EnumSet.allOf(enumClass)) {
            if (enumItemName.equals(e.name()))
                return e;
        }
        return null;

    }
}
