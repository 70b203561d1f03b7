package com.ellazo.ucpid.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.UCPIDStatus;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.constants.Conts;
import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.ProgramRun;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;

/** The small ucpid/test programs, with the files they name made in the working directory. */
public class UcpidToolsTest {
	@Rule
	public ProgramRun run = new ProgramRun();

	@Test
	public void linkageTestOpensTheExtendedAnswerOfItsFile() throws Exception {
		NpkiFiles.write(run.cwd("cert") + "/server", "sign", "CN=cp server,O=KICA,C=KR", "KEY_PASSWORD");
		NpkiFiles.write("cert/server", "km", "CN=cp server,O=KICA,C=KR", "KEY_PASSWORD");
		byte[] hash = Conts.getCaKeyHash(Conts.KICA);
		UCPIDStatus okay = new UCPIDStatus(Conts.REP_okay, "okay");
		UCPIDResponse res = new UCPIDResponse(hash, okay, ClientDataGenerator.getInstance().genRequest(Conts.KICA).getContentInfo());
		SGFile.writeBytes(new UCPIDResponseEx(1, okay, new byte[16], hash, "CAREQ1", res).getEncoded(), run.cwd("d:/file/unsigned_re.ber"));

		LinkageTest.main(new String[0]);

		assertTrue(run.printed(), run.printed().contains("EX cpRequestNumber: CAREQ1") && run.printed().contains("realName: 홍길동"));
		assertTrue(new File("d:/file/person.ber").isFile());
	}

	@Test
	public void signedTestVerifiesItsCmsFile() throws Exception {
		String dir = run.cwd("cert") + "/server";
		NpkiFiles.write(dir, "sign", "CN=cp server,O=KICA,C=KR", "pw");
		byte[] signed = new SignedData(new byte[] {1, 2, 3, 4, 5}, SGCertificateFactory.getInstance().generateCertificate(
				SGFile.readBytes(dir + "/signCert.der")), new NPKIPrivateKey(SGFile.readBytes(dir + "/signPri.key"), 0, "pw"), "SHA-256").getEncoded();
		SGFile.writeBytes(signed, run.cwd("D:\\UserHome\\Downloads\\새로운 폴더\\deocded_cms.ber"));

		SignedTest.main(new String[0]);
		assertEquals("5", run.printed().trim());
	}
}
