/*
 * Compiles a log pattern once into an ordered array of converters, then renders each message by
 * running them in order and writing their output. parse splits the pattern into literal text,
 * quoted text and %x or %x{option} conversions built by ConverterFactory. format finds the calling
 * frame by parsing a freshly captured stack trace. It then hands each converter the message,
 * level, frame or category, according to the interface the converter implements.
 */
package com.ellazo.a.layout;

import com.ellazo.a.converter.Converter;
import com.ellazo.a.converter.ConverterFactory;
import com.ellazo.a.converter.LevelLookup;
import com.ellazo.a.converter.NameConverter;
import com.ellazo.a.converter.StackFrameConverter;
import com.ellazo.a.converter.TextConverter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public final class PatternLayout {
	private Converter[] converters = null;

	public PatternLayout(String aPattern) {
		this.converters = parse(aPattern);
	}

	private static Converter[] parse(String aPattern) {
		List converters = new ArrayList();
		ConverterFactory factory = new ConverterFactory();
		StringBuffer optString = null;
		// text between single quotes is taken literally
		boolean quoted = false;
		// inside the {...} option of a conversion character
		boolean inOption = false;
		// Holds the conversion character waiting for its closing '}' while inOption is set.
		char pct = '\0';
		// Buffers plain, quoted or option text depending on the mode; any pending plain text is
		// flushed as a literal whenever a quote or conversion begins.
		optString = new StringBuffer();

		// Example: "[%p][%d{HH:mm:ss}] %m" yields literal "[", level, literal "][", date with
		// option "HH:mm:ss", literal "] " and message.
		for (int i = 0; i < aPattern.length(); i++) {
			if (quoted) {
				if (aPattern.charAt(i) == '\'') {
					if (optString.length() > 0) {
						converters.add(factory.createLiteral(optString
								.toString()));
					}
					optString = new StringBuffer();
					quoted = false;
				} else {
					optString.append(aPattern.charAt(i));
				}
			} else if (aPattern.charAt(i) == '\'') {
				if (optString.length() > 0) {
					converters.add(factory.createLiteral(optString
							.toString()));
				}
				optString = new StringBuffer();
				quoted = true;
			} else if (inOption) {
				if (aPattern.charAt(i) == '}') {
					Converter con = factory.createConverter(pct, optString
							.toString());
					converters.add(con);
					optString = new StringBuffer();
					inOption = false;
				} else {
					optString.append(aPattern.charAt(i));
				}
			} else if (aPattern.charAt(i) == '%') {
				// A '%' with nothing after it cannot name a conversion.
				if (i + 1 == aPattern.length()) {
					throw new IllegalArgumentException(
							"Invalid Message Format String [" + aPattern
									+ "]");
				}
				if (optString.length() > 0) {
					converters.add(factory.createLiteral(optString
							.toString()));
				}
				optString = new StringBuffer();
				pct = aPattern.charAt(i + 1);
				if ((i + 2 < aPattern.length()) && (aPattern.charAt(i + 2) == '{')) {
					inOption = true;
					// Moves onto the '{'; the loop increment then lands on the first option
					// character.
					i += 2;
				} else {
					Converter con = factory.createConverter(pct, null);
					converters.add(con);
					// Skips past the conversion character.
					i++;
				}
			} else {
				optString.append(aPattern.charAt(i));
			}
		}
		// Trailing text becomes a literal, including text left over from an unclosed quote or '{'.
		if (optString.length() > 0) {
			converters.add(factory.createLiteral(optString.toString()));
		}
		Converter[] converterArary = new Converter[converters.size()];
		converters.toArray(converterArary);
		return converterArary;
	}

	public final void format(PrintWriter out, String aCategory, int aPriority,
			String aMessage) {
		// Frames are captured where the exception is created, so the top frames belong to this
		// layout and the logging classes that called it.
		StackFrame[] stack = new StackTraceException().getFrames();
		// first frame outside the logging package
		StackFrame frame = null;
		// A null class name comes from a line StackFrame could not parse. The trim is needed
		// because parsed class names keep a leading space.
		for (int i = 0; i < stack.length; i++) {
			if (stack[i].getClassName() == null)
				continue;
			if (stack[i].getClassName().trim().startsWith("com.ellazo.logging")
					|| stack[i].getClassName().trim().startsWith("com.ellazo.a."))
				continue;
			frame = stack[i];
			break;
		}

		// The first interface that matches decides what a converter receives. Frame converters
		// write nothing when no caller frame was found, name converters write nothing without a
		// category, and null entries from unknown characters match none.
		for (int x = 0; x < this.converters.length; x++) {
			Converter con = this.converters[x];
			if (con instanceof TextConverter)
				out.write(((TextConverter) con).convert(aMessage));
			else if (con instanceof LevelLookup)
				out.write(((LevelLookup) con).levelName(aPriority));
			else if (frame != null && con instanceof StackFrameConverter)
				out.write(((StackFrameConverter) con).convert(frame));
			else if (aCategory != null && con instanceof NameConverter)
				out.write(((NameConverter) con).convert(aCategory));
		}

	}

}
