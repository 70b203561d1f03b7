package com.ellazo.ucpid.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.ProgramRun;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.security.KeyPair;

/** The ucpid/test probes that read a fixed file or print what they make, run as main(). */
public class UcpidProbesTest {
	@Rule
	public ProgramRun run = new ProgramRun();

	@Test
	public void getHashFromFilePrintsTheSha256OfEachFileOfItsFolder() throws Exception {
		// The Windows path is one file name here, made in the working directory
		File lib = new File(run.cwd("D:\\UserHome\\Downloads\\upcid_server\\lib"));
		lib.mkdir();
		SGFile.writeBytes("abc".getBytes("US-ASCII"), new File(lib, "a.jar").getPath());

		GetHashFromFile.main(new String[0]);
		assertEquals("a.jar=BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", run.printed().trim());
	}

	@Test
	public void sgCertificateTestPrintsTheKeySizeOfTheCertificate() throws Exception {
		KeyPair keys = TestCerts.keyPair();
		SGFile.writeBytes(TestCerts.cert("CN=server,O=KICA,C=KR", keys, "CN=server,O=KICA,C=KR", keys, 1, 128).getEncoded(),
				run.cwd("d:\\kica\\svr_cert\\web\\signCert.der"));

		SGCertificateTest.main(new String[0]);
		assertEquals("1024", run.printed().trim());
	}

	@Test
	public void nameTestEncodesTheCertificateSubjectAndReadsItBack() throws Exception {
		KeyPair keys = TestCerts.keyPair();
		SGFile.writeBytes(TestCerts.cert("CN=cp server,O=KICA,C=KR", keys, "CN=cp server,O=KICA,C=KR", keys, 1, 128).getEncoded(),
				run.cwd("d:\\kica\\svr_cert\\web\\signCert.der"));

		NameTest.main(new String[0]);
		String[] lines = run.printed().trim().split("\\R");
		assertEquals(run.printed(), 4, lines.length);
		assertEquals("cn=cp server,o=KICA,c=KR", lines[0]);
		assertEquals(lines[0], lines[3]);
	}

	@Test
	public void octetTestPrintsTwoDifferentRandomOctetStrings() throws Exception {
		OctetTest.main(new String[0]);
		String[] lines = run.printed().trim().split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].matches("[0-9A-F]{128}") && lines[1].matches("[0-9A-F]{128}"));
		assertNotEquals(lines[0], lines[1]);
	}

	@Test
	public void testPrintsTheMessageOfCode2AsUnknown() {
		com.ellazo.ucpid.test.Test.main(new String[0]);
		assertEquals("[2]", run.printed().trim());
	}

	@Test
	public void myTaskRunsEachSubmittedTaskToItsEnd() throws Exception {
		MyTask.main(new String[0]);
		// main shuts the pool down without waiting: the last task ends about a second later
		for (int i = 0; i < 40 && !run.printed().contains("Task2 End"); i++) Thread.sleep(100);

		String all = run.printed();
		int last = all.indexOf("[Submitting Tasks...]");
		for (int i = 0; i < 3; i++) {
			int start = all.indexOf("Task" + i + " Start"), end = all.indexOf("Task" + i + " End");
			assertTrue(all, last < start && start < end);
			last = start;
		}
	}
}
