package com.ellazo.smart.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** The main() programs CheckSum and RandomGenerator. */
public class SmartUtilProgramsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;

	@Before
	public void capture() throws Exception {
		out = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
	}

	@After
	public void restore() {
		System.setOut(out);
		// verifyCheckSum writes its result file to the working directory
		new File("sums.txt_result.txt").delete();
	}

	private String run(String... args) throws Exception {
		printed.reset();
		CheckSum.main(args);
		return printed.toString("UTF-8");
	}

	@Test
	public void checkSumProgramListsATreeAndFindsAChangedFile() throws Exception {
		File tree = tmp.newFolder("sso");
		new File(tree, "lib").mkdir();
		Files.write(new File(tree, "lib/a.jar").toPath(), new byte[] {1, 2, 3});
		Files.write(new File(tree, "b.properties").toPath(), "x=1".getBytes("UTF-8"));
		String sums = tmp.getRoot() + "/sums.txt";

		assertTrue(run(tree.getPath(), sums, "gen").contains("Checksum created for 3 items!!"));
		assertEquals(3, Files.readAllLines(new File(sums).toPath()).size());
		assertTrue(run(tree.getPath(), sums, "vrf").contains("All items successfully check"));

		Files.write(new File(tree, "b.properties").toPath(), "x=2".getBytes("UTF-8"));
		assertTrue(run(tree.getPath(), sums, "vrf").contains("1 errors occur while checking 3 items"));
	}

	@Test
	public void randomGeneratorProgramPrintsTwelveDigitCodes() throws Exception {
		RandomGenerator.main(new String[0]);
		String[] lines = printed.toString("UTF-8").trim().split("\n");
		assertEquals(100, lines.length);
		for (String line : lines) assertTrue(line, line.trim().matches("[0-9]{12}"));
	}
}
