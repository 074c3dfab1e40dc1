/*
 * Wraps text in a SpannableString and attaches the given ClickableSpan to the part that matches
 * toLinkText, ignoring case. When nothing matches, the span is skipped and the plain string is
 * returned.
 */
package com.lansalor.app.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.lansalor.app.logger.ArloLog;

public class ClickableTextUtils {
    private static final String TAG = ClickableTextUtils.class.getSimpleName();


    public static SpannableString createLink(String text,String toLinkText,ClickableSpan clickableSpan){
        SpannableString spannableString = new SpannableString(text);
        try {
            // The span runs from the first match to the end of the last one, so for text "a b a"
            // with "a" it covers indices 0 to 5, all five characters. A missing match gives -1,
            // and the resulting exception is caught below.
            spannableString.setSpan(clickableSpan,
                    text.toLowerCase().indexOf(toLinkText.toLowerCase()),
                    text.toLowerCase().lastIndexOf(toLinkText.toLowerCase()) + toLinkText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }catch (IndexOutOfBoundsException e){
            ArloLog.d(TAG, e.getMessage(), true);
        }
        return spannableString;
    }

}
