package com.ellazo.ucpid.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.UCPIDStatus;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.constants.Conts;
import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.util.Hex;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** The small ucpid/test programs, with the files they name made in the working directory and removed after. */
public class UcpidToolsTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final List<File> made = new ArrayList<File>();
	private PrintStream out;

	@Before
	public void capture() throws Exception {
		out = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
	}

	@After
	public void restore() {
		System.setOut(out);
		for (File f : made) NpkiFiles.delete(f);
	}

	private String cwd(String path) {
		File top = new File(path.split("/")[0]);
		if (!top.exists() && !made.contains(top)) made.add(top);
		return path;
	}

	private String printed() throws Exception {
		return printed.toString("UTF-8");
	}

	@Test
	public void linkageTestOpensTheExtendedAnswerOfItsFile() throws Exception {
		NpkiFiles.write(cwd("cert") + "/server", "sign", "CN=cp server,O=KICA,C=KR", "KEY_PASSWORD");
		NpkiFiles.write("cert/server", "km", "CN=cp server,O=KICA,C=KR", "KEY_PASSWORD");
		byte[] hash = Conts.getCaKeyHash(Conts.KICA);
		UCPIDStatus okay = new UCPIDStatus(Conts.REP_okay, "okay");
		UCPIDResponse res = new UCPIDResponse(hash, okay, ClientDataGenerator.getInstance().genRequest(Conts.KICA).getContentInfo());
		SGFile.writeBytes(new UCPIDResponseEx(1, okay, new byte[16], hash, "CAREQ1", res).getEncoded(), cwd("d:/file/unsigned_re.ber"));

		LinkageTest.main(new String[0]);

		assertTrue(printed(), printed().contains("EX cpRequestNumber: CAREQ1") && printed().contains("realName: 홍길동"));
		assertTrue(new File("d:/file/person.ber").isFile());
	}

	@Test
	public void signedTestVerifiesItsCmsFile() throws Exception {
		String dir = cwd("cert") + "/server";
		NpkiFiles.write(dir, "sign", "CN=cp server,O=KICA,C=KR", "pw");
		byte[] signed = new SignedData(new byte[] {1, 2, 3, 4, 5}, SGCertificateFactory.getInstance().generateCertificate(
				SGFile.readBytes(dir + "/signCert.der")), new NPKIPrivateKey(SGFile.readBytes(dir + "/signPri.key"), 0, "pw"), "SHA-256").getEncoded();
		SGFile.writeBytes(signed, cwd("D:\\UserHome\\Downloads\\새로운 폴더\\deocded_cms.ber"));

		SignedTest.main(new String[0]);
		assertEquals("5", printed().trim());
	}

	@Test
	public void getHashFromFilePrintsTheSha256OfEachLibrary() throws Exception {
		SGFile.writeBytes("jar".getBytes("UTF-8"), cwd("D:\\UserHome\\Downloads\\upcid_server\\lib") + "/a.jar");
		GetHashFromFile.main(new String[0]);
		assertEquals("a.jar=" + Hex.encode(MessageDigest.getInstance("SHA-256").digest("jar".getBytes("UTF-8"))), printed().trim());
	}

	@Test
	public void sgCertificateTestPrintsTheKeySize() throws Exception {
		KeyPair keys = TestCerts.keyPair();
		SGFile.writeBytes(TestCerts.cert("CN=web,O=KICA,C=KR", keys, "CN=web,O=KICA,C=KR", keys, 1, KeyUsage.digitalSignature)
				.getEncoded(), cwd("d:\\kica\\svr_cert\\web\\signCert.der"));
		SGCertificateTest.main(new String[0]);
		assertEquals("1024", printed().trim());
	}

	@Test
	public void smallProgramsPrintRandomBytesAMessageAndTheirTasks() throws Exception {
		OctetTest.main(new String[0]);
		com.ellazo.ucpid.test.Test.main(new String[0]);
		MyTask.main(new String[0]);
		Thread.sleep(1500);
		String[] lines = printed().split("\n");
		assertTrue(lines[0], lines[0].trim().matches("[0-9A-F]{128}"));
		assertTrue(lines[1], lines[1].trim().matches("[0-9A-F]{128}"));
		assertEquals("[2]", lines[2].trim());
		for (int i = 0; i < 3; i++) assertTrue(printed(), printed().contains("Task" + i + " Start") && printed().contains("Task" + i + " End"));
	}
}
