package com.sg.welleza.api.crypto;

import com.ellazo.security.KICAProvider;
import com.sg.welleza.api.exception.SGCryptoException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block cipher by algorithm name "CIPHER/MODE/PADDING" (e.g. "SEED/CBC/PKCS5"), default SEED/CBC/PKCS5.
 * Mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
 */
public class SGBlockCipher {
	private final String algorithm;
	private Cipher cipher;

	public SGBlockCipher() {
		this("SEED/CBC/PKCS5");
	}

	public SGBlockCipher(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void init(int mode, SGSecretKey key) throws SGCryptoException {
		try {
			KICAProvider.addProvider();
			String[] parts = algorithm.split("/");
			String transformation = algorithm;
			if (parts.length == 3 && parts[2].equalsIgnoreCase("PKCS5")) transformation = parts[0] + "/" + parts[1] + "/PKCS5Padding";
			cipher = Cipher.getInstance(transformation, KICAProvider.PROVIDER_NAME);
			SecretKeySpec spec = new SecretKeySpec(key.getKey(), parts[0]);
			if (key.getIv() != null && parts.length > 1 && !parts[1].equalsIgnoreCase("ECB")) {
				cipher.init(mode, spec, new IvParameterSpec(key.getIv()));
			} else {
				cipher.init(mode, spec);
			}
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public byte[] update(byte[] in, int off, int len) throws SGCryptoException {
		byte[] out = cipher().update(in, off, len);
		return out == null ? new byte[0] : out;
	}

	public byte[] doFinal() throws SGCryptoException {
		try {
			return cipher().doFinal();
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public byte[] doFinal(byte[] in) throws SGCryptoException {
		return doFinal(in, 0, in.length);
	}

	public byte[] doFinal(byte[] in, int off, int len) throws SGCryptoException {
		try {
			return cipher().doFinal(in, off, len);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public void reset() {
		cipher = null;
	}

	private Cipher cipher() throws SGCryptoException {
		if (cipher == null) throw new SGCryptoException("cipher is not initialized");
		return cipher;
	}
}
