package com.ellazo.tls;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding helpers of the TLS 1.0 messages, the version check (TlsVersion) (big-endian integers, length-prefixed opaque fields)
 * and the TLS 1.0 pseudo-random function (RFC 2246 5: P_MD5 xor P_SHA1 over the two halves of
 * the secret).
 */
public class TlsUtils extends TlsVersion {

	public static void writeUint8(short i, OutputStream os) throws IOException {
		os.write(i);
	}

	public static void writeUint16(int i, OutputStream os) throws IOException {
		os.write(i >> 8);
		os.write(i);
	}

	public static void writeUint24(int i, OutputStream os) throws IOException {
		os.write(i >> 16);
		os.write(i >> 8);
		os.write(i);
	}

	public static void writeOpaque8(byte[] buf, OutputStream os) throws IOException {
		writeUint8((short) buf.length, os);
		os.write(buf);
	}

	public static void writeOpaque16(byte[] buf, OutputStream os) throws IOException {
		writeUint16(buf.length, os);
		os.write(buf);
	}

	public static short readUint8(InputStream is) throws IOException {
		int i = is.read();
		if (i < 0) {
			throw new EOFException();
		}
		return (short) i;
	}

	public static int readUint16(InputStream is) throws IOException {
		return (readUint8(is) << 8) | readUint8(is);
	}

	public static int readUint24(InputStream is) throws IOException {
		return (readUint8(is) << 16) | (readUint8(is) << 8) | readUint8(is);
	}

	public static void readFully(byte[] buf, InputStream is) throws IOException {
		int read = 0;
		while (read < buf.length) {
			int n = is.read(buf, read, buf.length - read);
			if (n < 0) {
				throw new EOFException();
			}
			read += n;
		}
	}

	public static byte[] readOpaque8(InputStream is) throws IOException {
		byte[] buf = new byte[readUint8(is)];
		readFully(buf, is);
		return buf;
	}

	public static byte[] readOpaque16(InputStream is) throws IOException {
		byte[] buf = new byte[readUint16(is)];
		readFully(buf, is);
		return buf;
	}

	/** ASCII bytes of a PRF label such as "master secret". */
	public static byte[] toByteArray(String label) {
		byte[] b = new byte[label.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) label.charAt(i);
		}
		return b;
	}

	/** Name of a handshake message type, for the logs. */
	public static String toTypeString(short type) {
		switch (type) {
		case 0: return "hello_request";
		case 1: return "client_hello";
		case 2: return "server_hello";
		case 11: return "certificate";
		case 12: return "server_key_exchange";
		case 13: return "certificate_request";
		case 14: return "server_hello_done";
		case 15: return "certificate_verify";
		case 16: return "client_key_exchange";
		case 20: return "finished";
		default: return "unknown(" + type + ")";
		}
	}

	/** Fills out with PRF(secret, label, seed). */
	public static void PRF(byte[] secret, byte[] label, byte[] seed, byte[] out) {
		int half = (secret.length + 1) / 2;
		byte[] s1 = new byte[half];
		byte[] s2 = new byte[half];
		System.arraycopy(secret, 0, s1, 0, half);
		System.arraycopy(secret, secret.length - half, s2, 0, half);
		byte[] ls = new byte[label.length + seed.length];
		System.arraycopy(label, 0, ls, 0, label.length);
		System.arraycopy(seed, 0, ls, label.length, seed.length);
		byte[] md5 = hmacHash("HmacMD5", s1, ls, out.length);
		byte[] sha1 = hmacHash("HmacSHA1", s2, ls, out.length);
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) (md5[i] ^ sha1[i]);
		}
	}

	/** P_hash of RFC 2246 5: HMAC(secret, A(i) + seed) for A(0) = seed, A(i) = HMAC(secret, A(i-1)). */
	private static byte[] hmacHash(String algorithm, byte[] secret, byte[] seed, int length) {
		try {
			Mac mac = Mac.getInstance(algorithm);
			mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, algorithm));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] a = seed;
			while (out.size() < length) {
				a = mac.doFinal(a);
				mac.update(a);
				out.write(mac.doFinal(seed));
			}
			byte[] result = new byte[length];
			System.arraycopy(out.toByteArray(), 0, result, 0, length);
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(algorithm + ": " + e.getMessage());
		}
	}
}
