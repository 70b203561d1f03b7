package com.sg.welleza.api.crypto.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Test;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import standin.OcspResponder;

public class OCSPCertValidatorTest {
	private static final String CA = "CN=zenveTia CA2,OU=AccreditedCA,O=KICA,C=KR";
	private OcspResponder responder;
	private KeyPair ca;

	private void start(boolean ocspSigning) throws Exception {
		ca = TestCerts.keyPair();
		X509Certificate caCert = TestCerts.cert(CA, ca, CA, ca, 1, KeyUsage.keyCertSign);
		KeyPair ocsp = TestCerts.keyPair();
		responder = new OcspResponder(new InetSocketAddress("127.0.0.1", 0), caCert,
				TestCerts.ocspCert("CN=OCSP,OU=AccreditedCA,O=KICA,C=KR", ocsp, CA, ca, ocspSigning), ocsp.getPrivate());
	}

	@After
	public void stop() {
		responder.close();
	}

	private void validate(long serial) throws Exception {
		OCSPCertValidator v = new OCSPCertValidator();
		v.init(new OCSPValidateParameter(responder.url()));
		SGCertificate user = SGCertificateFactory.getInstance().generateCertificate(TestCerts.cert(
				"CN=hong()0011,OU=personal,O=KICA,C=KR", TestCerts.keyPair(), CA, ca, serial, KeyUsage.digitalSignature).getEncoded());
		v.validate(user);
	}

	@Test
	public void goodCertificatePassesAndRevokedIsReported() throws Exception {
		start(true);
		validate(100);
		responder.revoke(BigInteger.valueOf(101));
		try {
			validate(101);
			fail("revoked certificate passed");
		} catch (CertValidatorException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Certificate(SN=101) is revoked at "));
		}
	}

	@Test
	public void responderWithoutOcspSigningPurposeIsRefused() throws Exception {
		start(false);
		try {
			validate(100);
			fail("answer of a responder without authority accepted");
		} catch (CertValidatorException e) {
			assertEquals("generated message from respondents without authority.", e.getMessage());
		}
	}
}
