package zenvetia.core.crypto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CipherUtilTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final byte[] IV = "fedcba9876543210".getBytes();

	@Test
	public void seedCbcRoundTrip() {
		byte[] plain = "NPKI private data".getBytes();
		CipherUtil enc = new CipherUtil("SEED/CBC/PKCS5");
		assertTrue(enc.encryptInit(KEY, IV));
		byte[] cipherText = enc.encryptUpdate(plain);
		enc.encryptFinal();
		assertEquals(32, cipherText.length);

		CipherUtil dec = new CipherUtil("SEED/CBC/PKCS5");
		assertTrue(dec.decryptInit(KEY, IV));
		assertArrayEquals(plain, dec.decryptUpdate(cipherText));
		dec.decryptFinal();
	}

	@Test
	public void rsaIsRefusedForSymmetricInit() {
		CipherUtil util = new CipherUtil("RSA");
		assertFalse(util.encryptInit(KEY, IV));
		assertNull(util.encryptUpdate("x".getBytes()));
	}
}
