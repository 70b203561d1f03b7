package com.ellazo.ucpid.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.ProgramRun;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import standin.UcpidServer;

/** The ucpid/test programs against the UCPID stand-in, with the server certificates under ./cert/server. */
public class UcpidProgramsTest {
	@Rule
	public ProgramRun run = new ProgramRun();
	private UcpidServer server;

	@Before
	public void setUp() throws Exception {
		NpkiFiles.write(run.cwd("cert") + "/server", "sign", "CN=cp server,O=KICA,C=KR", "KEY_PASSWORD");
		NpkiFiles.write("cert/server", "km", "CN=cp server,O=KICA,C=KR", "KEY_PASSWORD");
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) server.close();
	}

	@Test
	public void connectionThreadOpensThePersonInfoOfTheAnswer() throws Exception {
		server = new UcpidServer(0);
		new ConnectionThread("127.0.0.1", server.getPort()).run();

		String all = run.printed();
		assertTrue(all, all.contains("issuer 해쉬: AE52FD0E0E01F83086377EF618C649254A600970"));
		assertTrue(all, all.contains("personInfo certDn: cn=hong()0011,ou=personal,o=KICA,c=kr"));
		assertTrue(all, all.contains("personInfo realName: 홍길동"));
	}

	@Test
	public void connectionThreadExSignsTheExtendedRequestAndVerifiesTheAnswer() throws Exception {
		server = new UcpidServer(0).signWith(
				SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes("cert/server/signCert.der")),
				new NPKIPrivateKey(SGFile.readBytes("cert/server/signPri.key"), 0, "KEY_PASSWORD"));
		new ConnectionThreadEx("127.0.0.1", server.getPort()).run();

		String all = run.printed();
		assertTrue(all, all.contains("EX 상태: 0") && all.contains("EX CA KEY HASH: 12D3DE61B9F9328183563577ECB89AD55FE1DA2E"));
		assertTrue(all, all.contains("personInfo realName: 홍길동"));
	}

	@Test
	public void threadTestRunsItsThreadsAgainstTheNamedServer() throws Exception {
		// MultiThread names ucpid.example:9090; stubs/hosts resolves the name to this machine
		server = new UcpidServer(9090);
		new ThreadUCPIDTest().doJob("3", "1");

		String all = run.printed();
		assertEquals(all, 3, all.split("personInfo realName: 홍길동", -1).length - 1);
		assertTrue(all, all.contains("Error Thread Count: 0"));
	}

	@Test
	public void threadsWithoutAServerAreCountedAsErrors() throws Exception {
		new ThreadUCPIDTest().doJob("2", "1");
		assertTrue(run.printed(), run.printed().contains("Error Thread Count: 2"));
	}
}
