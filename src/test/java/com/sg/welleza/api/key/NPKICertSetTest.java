package com.sg.welleza.api.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.security.provider.PKCS8Util;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.security.KeyPair;

public class NPKICertSetTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String writeNpki(KeyPair keys, byte[] random, String password) throws Exception {
		File dir = tmp.newFolder("USER");
		byte[] cert = TestCerts.cert("CN=hong()0011,OU=personal,O=yessign,C=KR", keys, "CN=CA,O=yessign,C=KR",
				keys, 11, KeyUsage.digitalSignature | KeyUsage.nonRepudiation).getEncoded();
		PKCS8Util p8 = new PKCS8Util(keys.getPrivate());
		p8.encrypt(password, random);
		SGFile.writeBytes(p8.getEncoded(), dir + "/signPri.key");
		SGFile.writeBytes(cert, dir + "/signCert.der");
		return dir.getPath();
	}

	@Test
	public void npkiKeyIsReadWithItsPasswordAndSigns() throws Exception {
		KeyPair keys = TestCerts.keyPair();
		byte[] random = {9, 8, 7, 6, 5};
		SGCertificateSet set = SGCertificateSet.createNPKICertSet(writeNpki(keys, random, "a1234567!"), "a1234567!");

		assertEquals("cn=hong()0011,ou=personal,o=yessign,c=KR", set.getSignCertificate().getSubjectDN());
		assertArrayEquals(keys.getPrivate().getEncoded(), set.getSignPrivateKey().getPrivateKey().getEncoded());
		assertArrayEquals(random, set.getSignPrivateKey().getRandom());

		SGSigner signer = new SGSigner(set.getSignCertificate().getSigAlgName());
		signer.init(set.getSignPrivateKey(), set.getSignCertificate());
		signer.update("data".getBytes());
		byte[] sig = signer.sign();
		SGSignVerifier verifier = new SGSignVerifier();
		verifier.init(set.getSignCertificate());
		verifier.update("data".getBytes());
		assertTrue(verifier.verify(sig));
		verifier.init(set.getSignCertificate());
		verifier.update("other".getBytes());
		assertFalse(verifier.verify(sig));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String dir = writeNpki(TestCerts.keyPair(), null, "right-pass");
		try {
			SGCertificateSet.createNPKICertSet(dir, "wrong-pass");
			fail("key opened with a wrong password");
		} catch (SGCryptoException expected) {
		}
	}
}
