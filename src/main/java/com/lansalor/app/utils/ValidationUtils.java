package com.lansalor.app.utils;

public class ValidationUtils {

    /**
     * Takes a String and analyze it with a regular expression to know if the string matches it.
     *
     * @param strToValidate Text to validate
     * @param strRegexp a regular expression to validate the string against
     *
     * @return true if the text matches the regular expression, false if that is not the case.
     *         returns null if either of the input parameters is null
     */
    public static Boolean isValidString(String strToValidate, String strRegexp){
        // Returns a boxed null rather than false. Unboxing the result to boolean then throws
        // NullPointerException.
        if(strToValidate == null || strRegexp == null){
            return null;
        }

        // String.matches needs the whole string to match, not a substring. An invalid pattern
        // throws PatternSyntaxException.
        return strToValidate.matches(strRegexp);
    }

    /**
     * Takes a String and analyze it with a regular expression to know if the string matches it.
     *
     * @param strToValidate Text to validate
     * @param intRegexId Id of the string where the regular expression is located in strings.xml file
     *
     * @return true if the text matches the regular expression, false if that is not the case.
     *         returns null if either of the input parameters is null
     */
    public static Boolean isValidString(String strToValidate, int intRegexId){
        // The pattern is read from resources before the null check. An unknown id throws
        // Resources.NotFoundException even when strToValidate is null.
        return ValidationUtils.isValidString(strToValidate,
                                             AppSingleton.getInstance()
                                                        .getResources()
                                                        .getString(intRegexId));
    }
}
