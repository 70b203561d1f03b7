package com.sg.welleza.api.cmp;

import com.sg.welleza.api.exception.SGCryptoException;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Ciphers of the CMP key archive: DES-OFB (zero IV) for the private key, RSA for the DES key. */
public class CipherFuncs {
	public static byte[] encryptDES_OFB(byte[] key, byte[] data) throws SGCryptoException {
		try {
			Cipher c = Cipher.getInstance("DES/OFB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public static byte[] encryptRSA(PublicKey key, byte[] data) throws SGCryptoException {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, key);
			return c.doFinal(data);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
