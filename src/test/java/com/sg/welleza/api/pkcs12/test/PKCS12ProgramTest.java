package com.sg.welleza.api.pkcs12.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.ProgramRun;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.security.KeyPair;

/** PKCS12Test.main: NPKI files under ./newCert/init to a PFX and back to files under ./newCert/pfx. */
public class PKCS12ProgramTest {
	@Rule
	public ProgramRun run = new ProgramRun();

	@Test
	public void npkiFilesGoThroughAPfxAndComeBack() throws Exception {
		KeyPair sign = NpkiFiles.write(run.cwd("newCert") + "/init", "sign", "CN=hong()0011,OU=personal,O=yessign,C=KR", "a123456A");
		NpkiFiles.write("newCert/init", "km", "CN=hong()0011,OU=personal,O=yessign,C=KR", "a123456A");

		PKCS12Test.main(new String[0]);

		assertTrue(new File("newCert/pfx/savedCert.pfx").isFile());
		assertArrayEquals(SGFile.readBytes("newCert/init/signCert.der"), SGFile.readBytes("newCert/pfx/signCert.der"));
		assertArrayEquals(SGFile.readBytes("newCert/init/kmCert.der"), SGFile.readBytes("newCert/pfx/kmCert.der"));
		NPKIPrivateKey key = new NPKIPrivateKey(SGFile.readBytes("newCert/pfx/signPri.key"), 0, "a123456A");
		assertArrayEquals(sign.getPrivate().getEncoded(), key.getPrivateKey().getEncoded());
	}
}
