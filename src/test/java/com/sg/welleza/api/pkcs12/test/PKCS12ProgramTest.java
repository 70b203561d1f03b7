package com.sg.welleza.api.pkcs12.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyPair;

/** PKCS12Test.main: NPKI files under ./newCert/init to a PFX and back to files under ./newCert/pfx. */
public class PKCS12ProgramTest {
	private final File made = new File("newCert").exists() ? null : new File("newCert");

	@After
	public void clean() {
		if (made != null) NpkiFiles.delete(made);
	}

	@Test
	public void npkiFilesGoThroughAPfxAndComeBack() throws Exception {
		KeyPair sign = NpkiFiles.write("newCert/init", "sign", "CN=hong()0011,OU=personal,O=yessign,C=KR", "a123456A");
		NpkiFiles.write("newCert/init", "km", "CN=hong()0011,OU=personal,O=yessign,C=KR", "a123456A");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			PKCS12Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		assertTrue(new File("newCert/pfx/savedCert.pfx").isFile());
		assertArrayEquals(SGFile.readBytes("newCert/init/signCert.der"), SGFile.readBytes("newCert/pfx/signCert.der"));
		assertArrayEquals(SGFile.readBytes("newCert/init/kmCert.der"), SGFile.readBytes("newCert/pfx/kmCert.der"));
		NPKIPrivateKey key = new NPKIPrivateKey(SGFile.readBytes("newCert/pfx/signPri.key"), 0, "a123456A");
		assertArrayEquals(sign.getPrivate().getEncoded(), key.getPrivateKey().getEncoded());
	}
}
