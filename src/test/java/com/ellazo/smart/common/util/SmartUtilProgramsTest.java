package com.ellazo.smart.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.ProgramRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The main() programs CheckSum and RandomGenerator. */
public class SmartUtilProgramsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public ProgramRun run = new ProgramRun();

	private String checkSum(String... args) throws Exception {
		run.reset();
		CheckSum.main(args);
		return run.printed();
	}

	@Test
	public void checkSumProgramListsATreeAndFindsAChangedFile() throws Exception {
		File tree = tmp.newFolder("sso");
		new File(tree, "lib").mkdir();
		Files.write(new File(tree, "lib/a.jar").toPath(), new byte[] {1, 2, 3});
		Files.write(new File(tree, "b.properties").toPath(), "x=1".getBytes("UTF-8"));
		String sums = tmp.getRoot() + "/sums.txt";
		run.cwd("sums.txt_result.txt"); // verifyCheckSum writes its result to the working directory

		assertTrue(checkSum(tree.getPath(), sums, "gen").contains("Checksum created for 3 items!!"));
		assertEquals(3, Files.readAllLines(new File(sums).toPath()).size());
		assertTrue(checkSum(tree.getPath(), sums, "vrf").contains("All items successfully check"));

		Files.write(new File(tree, "b.properties").toPath(), "x=2".getBytes("UTF-8"));
		assertTrue(checkSum(tree.getPath(), sums, "vrf").contains("1 errors occur while checking 3 items"));
	}

	@Test
	public void checkSumProgramHashesAFileWhoseNameContainsTheListName() throws Exception {
		File tree = tmp.newFolder("sso");
		Files.write(new File(tree, "old-sums.txt").toPath(), "a".getBytes("UTF-8"));
		String sums = tmp.getRoot() + "/sums.txt";

		checkSum(tree.getPath(), sums, "gen");
		// SHA-1 of "a"
		assertEquals(Arrays.asList("[-]" + tree + "/old-sums.txt::86f7e437faa5a7fce15d1ddcb9eaeaea377667b8"),
				Files.readAllLines(new File(sums).toPath()));
	}

	@Test
	public void randomGeneratorProgramPrintsTwelveDigitCodes() throws Exception {
		RandomGenerator.main(new String[0]);
		String[] lines = run.printed().trim().split("\n");
		assertEquals(100, lines.length);
		for (String line : lines) assertTrue(line, line.trim().matches("[0-9]{12}"));
	}
}
