package com.sg.welleza.api.crypto.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import standin.OcspResponder;

public class OCSPCertValidator2Test {
	private static final String CA = "CN=zenveTia CA2,OU=AccreditedCA,O=KICA,C=KR";
	private OcspResponder responder;
	private KeyPair ca;
	private X509Certificate caCert;

	@Before
	public void startResponder() throws Exception {
		ca = TestCerts.keyPair();
		caCert = TestCerts.cert(CA, ca, CA, ca, 1, KeyUsage.keyCertSign);
		KeyPair ocsp = TestCerts.keyPair();
		X509Certificate ocspCert = TestCerts.cert("CN=OCSP,OU=AccreditedCA,O=KICA,C=KR", ocsp, CA, ca, 2, KeyUsage.digitalSignature);
		responder = new OcspResponder(new InetSocketAddress("127.0.0.1", 0), caCert, ocspCert, ocsp.getPrivate());
	}

	@After
	public void stopResponder() {
		responder.close();
	}

	private OCSPCertValidator2 validator() throws Exception {
		OCSPCertValidator2 v = new OCSPCertValidator2();
		v.init(new OCSPValidateParameter(responder.url()));
		return v;
	}

	private SGCertificate user(long serial) throws Exception {
		return SGCertificateFactory.getInstance().generateCertificate(TestCerts.cert(
				"CN=hong()0011,OU=personal,O=KICA,C=KR", TestCerts.keyPair(), CA, ca, serial, KeyUsage.digitalSignature).getEncoded());
	}

	@Test
	public void goodCertificatePasses() throws Exception {
		validator().validate(user(100));
	}

	@Test
	public void revokedCertificateIsReported() throws Exception {
		responder.revoke(BigInteger.valueOf(101));
		try {
			validator().validate(user(101));
			fail("revoked certificate passed");
		} catch (CertValidatorException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("SN=101") && e.getMessage().contains("revoked"));
		}
	}
}
