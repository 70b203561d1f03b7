package com.ellazo.crypto.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.gpki.gpkiapi.exception.GpkiApiException;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.security.KeyPair;

/** GPKICertVerify.main: GPKIRoot.der and 999testuser001.der in the working directory, checked by the GPKI stand-in. */
public class GPKICertVerifyTest {
	private static final String ROOT = "CN=GPKIRootCA1,OU=GPKI,O=Government of Korea,C=KR";

	@After
	public void clean() {
		new File("GPKIRoot.der").delete();
		new File("999testuser001.der").delete();
	}

	private static void write(KeyPair issuer, int usage) throws Exception {
		SGFile.writeBytes(TestCerts.cert(ROOT, issuer, ROOT, issuer, 1, KeyUsage.keyCertSign).getEncoded(), "GPKIRoot.der");
		SGFile.writeBytes(TestCerts.cert("CN=999testuser001,OU=people,O=Government of Korea,C=KR", TestCerts.keyPair(),
				ROOT, issuer, 2, usage).getEncoded(), "999testuser001.der");
	}

	@Test
	public void userCertificateOfTheTrustedRootIsVerified() throws Exception {
		write(TestCerts.keyPair(), KeyUsage.digitalSignature);
		GPKICertVerify.main(new String[0]);
	}

	@Test
	public void certificateWithoutSigningOrEnciphermentUsageIsRefused() throws Exception {
		write(TestCerts.keyPair(), KeyUsage.cRLSign);
		try {
			GPKICertVerify.main(new String[0]);
			fail("verified");
		} catch (GpkiApiException e) {
			assertEquals("Illegal KeyUsage, [cRLSign]", e.getMessage());
		}
	}
}
