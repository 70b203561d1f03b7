package com.ellazo.ucpid.test;

import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.ProgramRun;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import java.security.KeyPair;

import standin.OppRelayServer;

/** OppTest (UCPID OPP admin client of ca.example:4501, a name stubs/hosts gives this machine) against the OPP relay stand-in. */
public class OppProgramTest {
	private static final String DN = "cn=홍길동1,ou=센터RA,ou=KICA고객센터,ou=등록기관,ou=licensedCA,o=KICA,c=KR";

	@Rule
	public ProgramRun run = new ProgramRun();
	private OppRelayServer relay;

	@After
	public void tearDown() throws Exception {
		if (relay != null) relay.close();
	}

	private void adminFiles(KeyPair certKeys, KeyPair fileKeys) throws Exception {
		KeyPair ca = TestCerts.keyPair();
		SGFile.writeBytes(TestCerts.cert("CN=RCAAdmin,O=KICA,C=KR", certKeys, "CN=CA,O=KICA,C=KR", ca, 7, KeyUsage.digitalSignature).getEncoded(),
				run.cwd("cert") + "/racert/RCAAdmin.der");
		SGFile.writeBytes(fileKeys.getPrivate().getEncoded(), "cert/racert/RCAAdmin.key");
	}

	@Test
	public void mainLogsInAndPrintsTheRealNameAndSsnOfTheDn() throws Exception {
		KeyPair admin = TestCerts.keyPair();
		adminFiles(admin, admin);
		relay = new OppRelayServer(4501).person(DN, "홍길동", "8001011234567");

		OppTest.main(new String[0]);

		String[] lines = run.printed().split("\n");
		assertTrue(run.printed(), lines[0].startsWith("Response: ok$홍길동$"));
		assertTrue(run.printed(), lines[1].equals("홍길동") && lines[2].equals("8001011234567") && lines[3].equals(DN));
	}

	@Test
	public void aKeyNotOfTheCertificateFailsTheLogin() throws Exception {
		adminFiles(TestCerts.keyPair(), TestCerts.keyPair());
		relay = new OppRelayServer(4501).person(DN, "홍길동", "8001011234567");

		OppTest.main(new String[0]);

		assertTrue(run.printed(), run.printed().startsWith("OPP login failed"));
	}
}
