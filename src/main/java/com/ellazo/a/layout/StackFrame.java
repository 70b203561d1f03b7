/*
 * Holds one parsed line of a printed Java stack trace (class, method, source file and line number)
 * for the converters that render caller details; StackTraceException.getFrames builds one per
 * frame line.
 */
package com.ellazo.a.layout;

import java.io.Serializable;

public final class StackFrame implements Serializable {

	private String className;

	private String methodName;

	private String fileName;

	private int lineNumber;

	public StackFrame(String line) {
		int start = line.indexOf(" ");
		int methodEnd = line.lastIndexOf("(");
		int methodStart = line.lastIndexOf(".", methodEnd);
		int fileEnd = line.lastIndexOf(")");
		if (methodStart < 0)
			return;
		this.className = line.substring(start, methodStart);
		this.methodName = line.substring(methodStart + 1, methodEnd);
		String file = line.substring(methodEnd + 1, fileEnd);
		int i = file.lastIndexOf(":");
		// Without a ':', as in "(Native Method)", the whole bracket text becomes the file name and
		// the line is 0.
		if (i > 0) {
			this.fileName = file.substring(0, i);
			this.lineNumber = Integer.parseInt(file.substring(i + 1));
		} else {
			this.fileName = file;
			this.lineNumber = 0;
		}
	}

	private static boolean equalOrNull(Object o1, Object o2) {
		return (o1 == o2 || (o1 != null && o1.equals(o2)));
	}

	public final String getFileName() {
		return fileName;
	}

	public final int getLineNumber() {
		return lineNumber;
	}

	public final String getClassName() {
		return className;
	}

	public final String getMethodName() {
		return methodName;
	}

	/**
	 * Frames match on class, line, method and file; method and file may be null on both sides.
	 */
	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof StackFrame)) {
			return false;
		}
		StackFrame atherFrame = ((StackFrame) other);
		return (atherFrame.className.equals(this.className)
				&& atherFrame.lineNumber == this.lineNumber
				&& equalOrNull(this.methodName, atherFrame.methodName) && equalOrNull(
				this.fileName, atherFrame.fileName));
	}

	@Override
	public final int hashCode() {
		// Combines the fields with the usual multiplier of 31; a null file name contributes 0.
		int result = className.hashCode();
		result = 31 * result + methodName.hashCode();
		result = 31 * result
				+ (this.fileName == null ? 0 : this.fileName.hashCode());
		result = 31 * result + lineNumber;
		return result;

	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(this.className));
		sb.append(".").append(this.methodName);
		String lineData = null;
		// -2 prints as a native method; a file with a non-negative line prints as (file:line); a
		// file alone prints as (file); anything else prints as unknown source.
		if (this.lineNumber == -2)
			lineData = "(Native Method)";
		else if (this.fileName != null && this.lineNumber >= 0)
			lineData = "(" + this.fileName + ":" + this.lineNumber + ")";
		else if (this.fileName != null)
			lineData = "(" + this.fileName + ")";
		else
			lineData = "(Unknown Source)";
		sb.append(lineData);
		return sb.toString();
	}
}
