package com.sg.welleza.api.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.cmp.cmd.General;
import com.sg.welleza.api.cmp.cmd.Initialization;
import com.sg.welleza.api.cmp.cmd.KeyUpdate;
import com.sg.welleza.api.cmp.cmd.Revocation;
import com.sg.welleza.api.key.SGCertificate;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.util.Map;

import standin.CmpServer;

public class CMPCommandsTest {
	private static final String CA = "CN=yessignCA,OU=AccreditedCA,O=yessign,C=KR";
	private static final String USER = "cn=hong()0011,ou=personal,o=yessign,c=KR";
	private CmpServer ca;
	private CMPConnection conn;
	private Map result;

	@Before
	public void startCa() throws Exception {
		KeyPair caKeys = TestCerts.keyPair();
		ca = new CmpServer(new InetSocketAddress("127.0.0.1", 0), TestCerts.cert(CA, caKeys, CA, caKeys, 1, KeyUsage.keyCertSign), caKeys.getPrivate());
		ca.register("12345678", "AUTH-CODE-1", USER);
		conn = new CMPConnection(ca.host(), ca.port());
		conn.connect();
	}

	@After
	public void stopCa() throws Exception {
		conn.close();
		ca.close();
	}

	private SGCertificate issuer(UserInfo user) throws Exception {
		General g = new General(user);
		g.setConnection(conn);
		g.execute();
		return g.getIssuerCert();
	}

	private <T extends com.sg.welleza.api.cmp.cmd.CMPCommand> T run(T cmd, SGCertificate issuer) throws Exception {
		cmd.setConnection(conn);
		cmd.setIssuerCert(issuer);
		cmd.setListener(new CMPEventListener() {
			public void onSuccess(Object obj) {
				result = (Map) obj;
			}
		});
		cmd.execute();
		return cmd;
	}

	@Test
	public void issueUpdateAndRevoke() throws Exception {
		UserInfo user = new UserInfo("12345678", "AUTH-CODE-1", "key-pass");
		user.setIdn("8001011234567");
		SGCertificate caCert = issuer(user);
		run(new Initialization(user), caCert);
		SGCertificate sign = (SGCertificate) result.get("signCert");
		assertEquals(USER, sign.getSubjectDN());
		assertTrue(((SGCertificate) result.get("kmCert")).getX509Certificate().getKeyUsage()[2]);
		assertNotNull(result.get("caPubs"));
		assertEquals(20, user.getRandom().length);

		user.setCurrent(sign, user.getSignKeyPair().getPrivate());
		run(new KeyUpdate(user), issuer(user));
		SGCertificate renewed = (SGCertificate) result.get("signCert");
		assertEquals(USER, renewed.getSubjectDN());
		assertTrue(!renewed.getSerialNumber().equals(sign.getSerialNumber()));

		user.setCurrent(renewed, user.getSignKeyPair().getPrivate());
		Revocation rr = new Revocation(user);
		rr.setReason(1);
		run(rr, caCert);
		assertEquals(Integer.valueOf(0), result.get("status"));
		assertTrue(ca.isRevoked(new BigInteger(renewed.getSerialNumber())));
	}

	@Test
	public void wrongAuthorizationCodeIsRefusedWithTheCasAnswer() throws Exception {
		UserInfo user = new UserInfo("12345678", "WRONG", "key-pass");
		SGCertificate caCert = issuer(new UserInfo("12345678", "AUTH-CODE-1", "key-pass"));
		// before the CA certificate is known (General), then with it (Initialization)
		for (SGCertificate known : new SGCertificate[] {null, caCert}) {
			try {
				if (known == null) issuer(user);
				else run(new Initialization(user), known);
				fail("answered with a wrong authorization code");
			} catch (CMPException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("(status 2: bad reference number or authorization code)"));
			}
		}
		assertEquals(null, result);
	}
}
