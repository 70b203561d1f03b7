package com.ellazo.tls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One RSA cipher suite of TLS 1.0 with a CBC block cipher and HMAC-SHA1 (RFC 2246 6.2): the keys
 * of both directions come from the master secret; records are MACed over sequence number, type,
 * version and length, padded and encrypted, the CBC chain running on from record to record.
 */
public class TlsCipherSuite {
	public static final int KE_RSA = 1;

	private final int code;
	private final String cipherName;
	private final int keySize;
	private final int blockSize;

	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private Mac writeMac;
	private Mac readMac;
	private long writeSeq = 0;
	private long readSeq = 0;

	public TlsCipherSuite(int code, String cipherName, int keySize, int blockSize) {
		this.code = code;
		this.cipherName = cipherName;
		this.keySize = keySize;
		this.blockSize = blockSize;
	}

	public int getCipherSuiteAlgorithm() {
		return code;
	}

	public int getKeyExchangeAlgorithm() {
		return KE_RSA;
	}

	/** Keys for the server side: writes with the server keys, reads with the client keys. */
	public void initServer(byte[] ms, byte[] clientRandom, byte[] serverRandom) {
		init(ms, clientRandom, serverRandom, false);
	}

	/** Keys for the client side. */
	public void initClient(byte[] ms, byte[] clientRandom, byte[] serverRandom) {
		init(ms, clientRandom, serverRandom, true);
	}

	private void init(byte[] ms, byte[] clientRandom, byte[] serverRandom, boolean client) {
		byte[] seed = new byte[64];
		System.arraycopy(serverRandom, 0, seed, 0, 32);
		System.arraycopy(clientRandom, 0, seed, 32, 32);
		byte[] kb = new byte[2 * 20 + 2 * keySize + 2 * blockSize];
		TlsUtils.PRF(ms, TlsUtils.toByteArray("key expansion"), seed, kb);
		int off = 0;
		SecretKeySpec clientMac = new SecretKeySpec(kb, off, 20, "HmacSHA1");
		SecretKeySpec serverMac = new SecretKeySpec(kb, off += 20, 20, "HmacSHA1");
		SecretKeySpec clientKey = new SecretKeySpec(kb, off += 20, keySize, cipherName);
		SecretKeySpec serverKey = new SecretKeySpec(kb, off += keySize, keySize, cipherName);
		IvParameterSpec clientIv = new IvParameterSpec(kb, off += keySize, blockSize);
		IvParameterSpec serverIv = new IvParameterSpec(kb, off += blockSize, blockSize);
		try {
			writeMac = Mac.getInstance("HmacSHA1");
			readMac = Mac.getInstance("HmacSHA1");
			encryptCipher = Cipher.getInstance(cipherName + "/CBC/NoPadding");
			decryptCipher = Cipher.getInstance(cipherName + "/CBC/NoPadding");
			writeMac.init(client ? clientMac : serverMac);
			readMac.init(client ? serverMac : clientMac);
			encryptCipher.init(Cipher.ENCRYPT_MODE, client ? clientKey : serverKey, client ? clientIv : serverIv);
			decryptCipher.init(Cipher.DECRYPT_MODE, client ? serverKey : clientKey, client ? serverIv : clientIv);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(cipherName + ": " + e.getMessage());
		}
		writeSeq = 0;
		readSeq = 0;
	}

	private static byte[] mac(Mac mac, long seq, short type, byte[] buf, int off, int len) throws IOException {
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		for (int i = 7; i >= 0; i--) {
			h.write((int) (seq >> (i * 8)));
		}
		TlsUtils.writeUint8(type, h);
		h.write(3);
		h.write(1);
		TlsUtils.writeUint16(len, h);
		mac.update(h.toByteArray());
		mac.update(buf, off, len);
		return mac.doFinal();
	}

	public byte[] encodePlaintext(short type, byte[] buf, int off, int len) throws IOException {
		byte[] m = mac(writeMac, writeSeq++, type, buf, off, len);
		int padding = blockSize - 1 - (len + m.length) % blockSize;
		byte[] plain = new byte[len + m.length + padding + 1];
		System.arraycopy(buf, off, plain, 0, len);
		System.arraycopy(m, 0, plain, len, m.length);
		for (int i = len + m.length; i < plain.length; i++) {
			plain[i] = (byte) padding;
		}
		return encryptCipher.update(plain);
	}

	public byte[] decodeCiphertext(short type, byte[] buf, int off, int len) throws IOException {
		if (len % blockSize != 0 || len < 20 + 1) {
			throw new IOException("bad record length");
		}
		byte[] plain = decryptCipher.update(buf, off, len);
		int padding = plain[plain.length - 1] & 0xFF;
		int dataLen = plain.length - padding - 1 - 20;
		boolean ok = dataLen >= 0;
		for (int i = Math.max(dataLen + 20, 0); i < plain.length; i++) {
			ok &= (plain[i] & 0xFF) == padding;
		}
		if (!ok) {
			dataLen = plain.length - 20;
		}
		byte[] expected = mac(readMac, readSeq++, type, plain, 0, dataLen);
		byte[] received = new byte[20];
		System.arraycopy(plain, dataLen, received, 0, 20);
		if (!MessageDigest.isEqual(expected, received) | !ok) {
			throw new IOException("bad record MAC");
		}
		byte[] data = new byte[dataLen];
		System.arraycopy(plain, 0, data, 0, dataLen);
		return data;
	}
}
