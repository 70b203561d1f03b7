/*
 * Exception used only to capture the current call stack. getFrames prints its own trace into
 * memory, reads it back line by line and parses each frame line into a StackFrame. getCause
 * returns null, so the inherited trace printing adds no cause section to the text being parsed.
 */
package com.ellazo.a.layout;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class StackTraceException extends Exception {

	private StackFrame[] frames = null;

	// frames are parsed from the printed stack trace
	public final StackFrame[] getFrames() {
		// Parsed once and cached. If reading fails, the array stays null, and a later call tries
		// again.
		if (this.frames == null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			super.printStackTrace(new PrintStream(baos));
			ByteArrayInputStream bais = new ByteArrayInputStream(baos
					.toByteArray());
			BufferedReader br = new BufferedReader(new InputStreamReader(bais));
			String line = null;
			List lines = new ArrayList();
			try {
				while ((line = br.readLine()) != null) {
					// Only lines containing "at " are frame lines, so the exception's header line
					// is skipped.
					if (line.indexOf("at ") >= 0)
						lines.add(new StackFrame(line));
				}
				this.frames = new StackFrame[lines.size()];
				lines.toArray(this.frames);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return this.frames;
	}

	@Override
	public final Throwable getCause() {
		return null;
	}

	/**
	 * Prints this trace, then any cause stored in the superclass, which getCause otherwise hides.
	 */
	@Override
	public final void printStackTrace() {
		super.printStackTrace();
		System.out.println("Caused By ");
		Throwable cause = super.getCause();
		if (cause != null)
			cause.printStackTrace();
	}
}
