package com.sg.welleza.api.key;

import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Decrypts configuration passwords stored encrypted ("encpasswd"): the value is Base64 of SEED/CBC/PKCS5
 * ciphertext under the installation's secret (system property "zenvetia.crypto.envkey", else the environment
 * variable ZENVETIA_CRYPTO_ENVKEY); key = SHA-256(secret)[0..16], IV = SHA-256(secret)[16..32].
 */
public class SGEnvCipher {
	public static String decrypt(String encrypted) throws SGCryptoException {
		String secret = System.getProperty("zenvetia.crypto.envkey", System.getenv("ZENVETIA_CRYPTO_ENVKEY"));
		if (secret == null) throw new SGCryptoException("no installation secret for encrypted passwords");
		SGMessageDigest sha = new SGMessageDigest("SHA-256");
		byte[] d = sha.digest(secret.getBytes(StandardCharsets.UTF_8));
		SGBlockCipher cipher = new SGBlockCipher("SEED/CBC/PKCS5");
		cipher.init(Cipher.DECRYPT_MODE, new SGSecretKey(Arrays.copyOf(d, 16), Arrays.copyOfRange(d, 16, 32)));
		return new String(cipher.doFinal(SGBase64.decode(encrypted)), StandardCharsets.UTF_8);
	}
}
