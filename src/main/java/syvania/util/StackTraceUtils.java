/*
 * Turns a throwable's stack trace into text, four labelled lines per frame from the innermost call
 * outward; the exception's own message and any cause are not included.
 */
package syvania.util;

public class StackTraceUtils {

	public static String printStackTrace(Throwable throwable) {
		StringBuilder msg = new StringBuilder();
		StackTraceElement[] elements = throwable.getStackTrace();
		for (StackTraceElement element : elements) {
			msg.append("file name: ").append(element.getFileName()).append("\nclass name: ")
					.append(element.getClassName()).append("\nmethod name: ")
					.append(element.getMethodName()).append("\n").append("line number: ")
					.append(element.getLineNumber()).append("\n");
		}
		return msg.toString();
	}
}
