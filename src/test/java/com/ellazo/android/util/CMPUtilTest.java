package com.ellazo.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.Signature;

import standin.CmpServer;

public class CMPUtilTest {
	private static final String CA = "CN=yessignCA,OU=AccreditedCA,O=yessign,C=KR";
	private static final String USER = "cn=hong()0011,ou=personal,o=yessign,c=KR";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private CmpServer ca;
	private CMPUtil util;
	private String base;

	@Before
	public void startCa() throws Exception {
		KeyPair caKeys = TestCerts.keyPair();
		ca = new CmpServer(new InetSocketAddress("127.0.0.1", 0), TestCerts.cert(CA, caKeys, CA, caKeys, 1, KeyUsage.keyCertSign), caKeys.getPrivate());
		ca.register("12345678", "AUTH-CODE-1", USER);
		base = tmp.getRoot().getPath() + "/";
		util = new CMPUtil(new CMPConnection(ca.host(), ca.port()), base);
	}

	@After
	public void stopCa() throws Exception {
		ca.close();
	}

	private File signKey() {
		return new File(base + "yessign/USER/" + USER + "/signPri.key");
	}

	@Test
	public void issuedCertificatesAreSavedAsNpkiThenUpdatedAndHeld() throws Exception {
		UserInfo user = new UserInfo("12345678", "AUTH-CODE-1", "key-pass1!");
		util.doInitialize(user);

		File key = signKey();
		String dir = key.getParent();
		assertTrue(new File(dir, "CaPubs").isFile());
		assertArrayEquals(user.getRandom(), CMPUtil.getRbytes(key.getPath(), "key-pass1!"));
		byte[] data = "p12 bytes".getBytes("UTF-8");
		byte[] sig = CMPUtil.signData("auth", dir + "/signCert.der", key.getPath(), "key-pass1!", data);
		NPKICertificate cert = new NPKICertificate(SGFile.readBytes(dir + "/signCert.der"));
		Signature v = Signature.getInstance("SHA256withRSA");
		v.initVerify(cert.getX509Certificate().getPublicKey());
		v.update(data);
		assertTrue(v.verify(sig));

		// the update saves the renewed certificate in place of the first one and reports no failure
		user.setCurrent(cert, new NPKIPrivateKey(SGFile.readBytes(key.getPath()), 0, "key-pass1!"));
		util.doUpdate(user);
		SGCertificate renewed = new NPKICertificate(SGFile.readBytes(dir + "/signCert.der"));
		assertEquals(USER, renewed.getSubjectDN());
		assertNotEquals(cert.getSerialNumber(), renewed.getSerialNumber());

		user.setCurrent(renewed, new NPKIPrivateKey(SGFile.readBytes(key.getPath()), 0, "key-pass1!"));
		util.doCertificateHold(user);
		assertTrue(ca.isRevoked(new BigInteger(renewed.getSerialNumber())));
	}

	@Test
	public void wrongPasswordGivesNoRandomAndNoSignature() throws Exception {
		util.doInitialize(new UserInfo("12345678", "AUTH-CODE-1", "key-pass1!"));
		File key = signKey();
		assertNull(CMPUtil.getRbytes(key.getPath(), "wrong"));
		assertNull(CMPUtil.signData("auth", key.getParent() + "/signCert.der", key.getPath(), "wrong", new byte[] {1}));
	}
}
