package com.sg.welleza.api.pkcs12;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class SGPKCS12Test {
	private static final String CA = "CN=Test CA,O=yessign,C=KR";
	private static final String USER = "CN=hong()0011,OU=personal,O=yessign,C=KR";

	@Test
	public void pfxIsWrittenAsNpkiFiles() throws Exception {
		KeyPair ca = TestCerts.keyPair();
		KeyPair sign = TestCerts.keyPair();
		KeyPair km = TestCerts.keyPair();
		X509Certificate caCert = TestCerts.cert(CA, ca, CA, ca, 1, KeyUsage.keyCertSign);
		X509Certificate signCert = TestCerts.cert(USER, sign, CA, ca, 2, KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
		X509Certificate kmCert = TestCerts.cert(USER, km, CA, ca, 3, KeyUsage.keyEncipherment);

		// the KM entry comes first in the file: index 1 must still be the KM pair
		KeyStore ks = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		ks.load(null, null);
		ks.setKeyEntry("a-km", km.getPrivate(), "pfx-pass".toCharArray(), new Certificate[] {kmCert, caCert});
		ks.setKeyEntry("b-sign", sign.getPrivate(), "pfx-pass".toCharArray(), new Certificate[] {signCert, caCert});
		ByteArrayOutputStream pfx = new ByteArrayOutputStream();
		ks.store(pfx, "pfx-pass".toCharArray());

		SGPKCS12 p12 = new SGPKCS12();
		p12.load(pfx.toByteArray(), "pfx-pass");
		SGCertificate c0 = p12.getCertificate(0);
		SGCertificate c1 = p12.getCertificate(1);
		assertEquals("2", c0.getSerialNumber());
		assertEquals("3", c1.getSerialNumber());

		// as NPKI_Import does: key files encrypted with the password, read back by SGKeyFactory
		SGPrivateKey signKey = SGKeyFactory.getInstance().generatePrivate(0, p12.getPrivateKeyBytes(0, "pfx-pass"), "pfx-pass");
		SGPrivateKey kmKey = SGKeyFactory.getInstance().generatePrivate(0, p12.getPrivateKeyBytes(1, "pfx-pass"), "pfx-pass");
		assertArrayEquals(sign.getPrivate().getEncoded(), signKey.getPrivateKey().getEncoded());
		assertArrayEquals(km.getPrivate().getEncoded(), kmKey.getPrivateKey().getEncoded());

		ASN1Sequence caPubs = ASN1Sequence.getInstance(ASN1Object.fromByteArray(p12.getCaPubs()));
		assertEquals(1, caPubs.size());
		assertArrayEquals(caCert.getEncoded(), caPubs.getObjectAt(0).getDERObject().getEncoded());

		try {
			p12.getCertificate(2);
			fail("no third entry");
		} catch (SGPKCS12Exception expected) {
		}
	}

	@Test
	public void storedPairsLoadBackInTheirSlots() throws Exception {
		KeyPair ca = TestCerts.keyPair();
		KeyPair sign = TestCerts.keyPair();
		X509Certificate signCert = TestCerts.cert(USER, sign, CA, ca, 5, KeyUsage.digitalSignature);
		PKCS12Util util = new PKCS12Util();
		SGCertificate cert = new SGCertificate(signCert.getEncoded());
		util.setCertificate(0, cert, new com.sg.welleza.api.key.impl.RAWPrivateKey(sign.getPrivate(), null));

		SGPKCS12 p12 = new SGPKCS12();
		p12.load(util.encode("pw"), "pw");
		assertArrayEquals(cert.getEncoded(), p12.getCertificate(0).getEncoded());
		assertArrayEquals(sign.getPrivate().getEncoded(), p12.getPrivateKey(0, "pw").getPrivateKey().getEncoded());
		assertEquals(0, ASN1Sequence.getInstance(ASN1Object.fromByteArray(p12.getCaPubs())).size());
	}
}
