/*
 * Tests the debuggable flag of the application and builds log lines that prefix an optional error
 * id and append an optional formatted stack trace.
 */
package syvania.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static String buildLogMessage(long eventId, String message) {
        return buildLogMessage(eventId, message, null);
    }

    public static String buildLogMessage(long eventId, String message, Throwable throwable) {
        String logMsg = "";
        // An id of 0 means no prefix; e.g. id 42 and "boom" give "[errorId: 42] boom", followed by
        // a newline, a tab and the trace when a throwable is passed.
        logMsg += (eventId != 0) ? String.format("[errorId: %d] ", eventId) : "";
        logMsg += message;
        logMsg += (throwable != null) ? String.format("%n\t%s", StackTraceUtils.printStackTrace(throwable)) : "";
        return logMsg;
    }
}
