package com.sg.welleza.api;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** A test running main() programs: what they print, and the files they name under the working directory, removed after. */
public class ProgramRun extends ExternalResource {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final List<File> made = new ArrayList<File>();
	private PrintStream out;

	@Override
	protected void before() {
		out = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@Override
	protected void after() {
		System.setOut(out);
		for (File f : made) delete(f);
	}

	/** The path, whose first part is removed after the test when it does not exist yet. */
	public String cwd(String path) {
		File top = new File(path.split("/")[0]);
		if (!top.exists() && !made.contains(top)) made.add(top);
		return path;
	}

	public String printed() {
		return new String(printed.toByteArray());
	}

	public void reset() {
		printed.reset();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}
}
