package zenvetia.core.crypto.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Turns an exception and its stack trace into text for the error reports of CipherUtil. */
public class ExceptionFormatter {
	public static String format(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
