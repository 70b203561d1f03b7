package com.sg.welleza.api.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.ProgramRun;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificateSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cms main() programs (SGEnvelopedDataTest, SGSignedAndEnvelopedDataTest, SGSignedDataTest) with test keys. */
public class CmsProgramsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public ProgramRun run = new ProgramRun();

	@Test
	public void envelopedDataProgramOpensTheEnvelopeForEachRecipient() throws Exception {
		NpkiFiles.write(run.cwd("cert"), "km", "CN=one,O=KICA,C=KR", "qwer1234");
		NpkiFiles.write(run.cwd("cert2"), "km", "CN=two,O=KICA,C=KR", "qwer1234");
		SGFile.writeBytes(SGFile.readBytes("cert2/kmPri.key"), run.cwd("newCert/init/kmPri.key"));
		run.cwd("d:");

		SGEnvelopedDataTest.main(new String[0]);

		String text = "decodedText = \nddddddddddddddsewefwsf12\ud55c\uae00#$";
		assertTrue(run.printed(), run.printed().indexOf(text) != run.printed().lastIndexOf(text));
	}

	@Test
	public void signedAndEnvelopedDataProgramRoundTrips() throws Exception {
		NpkiFiles.write(run.cwd("cert"), "sign", "CN=hong,O=KICA,C=KR", "<private-key-password>");
		NpkiFiles.write("cert", "km", "CN=hong,O=KICA,C=KR", "<private-key-password>");
		run.cwd("PKCS7.der");

		SGSignedAndEnvelopedDataTest.main(new String[0]);

		assertTrue(run.printed(), run.printed().contains("decodedBytes: \uc774\uac83\uc740 \uc6d0\ubb38\uc785\ub2c8\ub2e4....."));
	}

	@Test
	public void signedDataIsCountersignedAndVerifiedAndAChangedContentFails() throws Exception {
		String dir = tmp.getRoot().getPath();
		NpkiFiles.write(dir + "/a", "sign", "CN=first,O=KICA,C=KR", "pw1");
		NpkiFiles.write(dir + "/b", "sign", "CN=second,O=KICA,C=KR", "pw2");
		SGCertificateSet first = SGSignedDataTest.getCertificateSet(dir + "/a/signCert.der", dir + "/a/signPri.key", "pw1");
		SGCertificateSet second = SGSignedDataTest.getCertificateSet(dir + "/b/signCert.der", dir + "/b/signPri.key", "pw2");

		SGSignedDataGenerator encoder = new SGSignedDataGenerator();
		encoder.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		encoder.addSignerCertificate(first.getSignCertificate(), first.getSignPrivateKey());
		encoder.update("signed text".getBytes("UTF-8"));
		byte[] both = SGSignedDataTest.addSignTest(encoder.getEncoded(), second, "SHA1withRSA");

		assertArrayEquals("signed text".getBytes("UTF-8"), SGSignedDataTest.verifyTest(both));
		assertTrue(run.printed(), run.printed().contains("] cn=first,o=KICA,c=KR") && run.printed().contains("] cn=second,o=KICA,c=KR"));

		both[new String(both, "ISO-8859-1").indexOf("signed text")] ^= 1;
		try {
			SGSignedDataTest.verifyTest(both);
			fail("changed content verified");
		} catch (SGException expected) {
		}
	}

	@Test
	public void noAttributeSignersAddedBeforeInitSignAndVerify() throws Exception {
		String dir = tmp.getRoot().getPath();
		NpkiFiles.write(dir, "sign", "CN=hong,O=KICA,C=KR", "pw");
		NpkiFiles.write(dir, "km", "CN=hong,O=KICA,C=KR", "pw");
		SGCertificateSet sign = SGSignedDataTest.getCertificateSet(dir + "/signCert.der", dir + "/signPri.key", "pw");
		SGCertificateSet km = SGSignedDataTest.getCertificateSet(dir + "/kmCert.der", dir + "/kmPri.key", "pw");
		byte[] text = "signed text".getBytes("UTF-8");

		SGSignedDataGenerator sd = new SGSignedDataGenerator();
		sd.addSignerCertificate(sign.getSignCertificate(), sign.getSignPrivateKey());
		sd.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		sd.update(text);
		assertArrayEquals(text, SGSignedDataTest.verifyTest(sd.getEncoded()));

		SGSignedAndEnvelopedDataGenerator sae = new SGSignedAndEnvelopedDataGenerator("SEED/CBC/PKCS5", "SHA1");
		sae.addRecipient(km.getSignCertificate());
		sae.addSignerCertificate(sign.getSignCertificate(), sign.getSignPrivateKey());
		sae.init(SGSignedAndEnvelopedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		sae.update(text);
		sae.doFinal();
		assertArrayEquals(text, SGSignedAndEnvelopedDataTest.decodeTest(sae.getEncoded(), km.getSignCertificate(), km.getSignPrivateKey()));
	}
}
