package com.ellazo.smart.common.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.ProgramRun;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import standin.LoopbackRoutes;
import standin.OppRelayServer;

/** OppImportTest (OPP client of 203.0.113.10:9014) against the OPP relay stand-in, reached through LoopbackRoutes. */
public class OppImportProgramTest {
	@Rule
	public ProgramRun run = new ProgramRun();
	private OppRelayServer relay;

	@Before
	public void setUp() throws Exception {
		run.cwd("received.bin");
		NpkiFiles.write(run.cwd("cert"), "sign", "CN=hong,OU=personal,O=KICA,C=KR", "<KEY_PASSWORD>");
		NpkiFiles.write("cert", "km", "CN=hong,OU=personal,O=KICA,C=KR", "<KEY_PASSWORD>");
		relay = new OppRelayServer(0);
		LoopbackRoutes.install().route("203.0.113.10", 9014, relay.getPort()).socks();
	}

	@After
	public void tearDown() throws Exception {
		LoopbackRoutes.uninstall();
		relay.close();
	}

	@Test
	public void mainPushesTheSignAndKmPairsAsOnePkcs12UnderTheAuthNumber() throws Exception {
		OppImportTest.main(new String[0]);

		Map<String, String> bundle = relay.bundles.get("753876371077");
		assertEquals("<PKCS12_PASSWORD>", bundle.get("passwd"));
		assertTrue(bundle.get("user_dn"), bundle.get("user_dn").toLowerCase().contains("cn=hong"));
		KeyStore p12 = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		p12.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(bundle.get("pkcs12_pem"))), "<PKCS12_PASSWORD>".toCharArray());
		int keys = 0;
		for (String alias : Collections.list(p12.aliases())) if (p12.isKeyEntry(alias)) keys++;
		assertEquals(2, keys);
	}

	@Test
	public void thePhoneGetsTheBundleOnlyWithTheAuthNumberIssuedForIt() throws Exception {
		OppImportTest test = new OppImportTest();
		String auth = test.getCertAuth("01012345678", "8001011234567");
		test.doCertPushPC(auth);
		try {
			test.doCertRecvPhone(auth, "01099999999");
			fail("another phone got the bundle");
		} catch (IOException e) {
			assertEquals("request 1030 refused", e.getMessage());
		}
		test.doCertRecvPhone(auth, "01012345678");
		assertTrue(run.printed(), run.printed().contains("Password: <PKCS12_PASSWORD>"));
	}
}
